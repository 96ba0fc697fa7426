/*
 * Accumulates request, device, network and app values through one setter per field and serializes
 * them on demand in c() into a single JSON object. Setter names do not follow the JSON keys they
 * feed, so the mapping is found by matching each setter's field to the key that c() writes for it.
 * Setters may run in any order and more than once; c() reads whatever values are current when it
 * is called.
 */
package com.cmic.sso.sdk.c;

import com.cmic.sso.sdk.b.a.g;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a extends g {

    /**
     * Static, so every instance of this class shares this one list rather than holding its own.
     */
    public static ArrayList<Throwable> a = new ArrayList<>();
    private String F = null;
    private JSONArray t = null;
    private String e = null;
    private String y;
    private String v;
    private String b = null;
    private String c = null;
    private String d = null;
    private JSONObject f = null;
    private JSONObject g = null;

    private String h = null;
    private String i = null;
    private String j = null;
    private String k = null;
    private String l = null;
    private String m = null;
    private String n = null;
    private String o = null;
    private String p = null;
    private String q = null;
    private String r = null;
    private String s = null;
    private String w;
    private String x;
    private String u = null;
    private String z = null;
    private String A = null;
    private String B = null;
    private String C = null;
    private String D = null;
    private String E = null;


    /**
     * This setter fills j, which c() writes under the key networkType.
     */
    public void A(String networkType) {
        this.j = networkType;
    }


    /**
     * Returns h, the value set through y(String) and written as appid in c().
     */
    @Override
    public String a() {
        return h;
    }


    /**
     * The three a overloads are chosen by argument type: a String goes to caller, a JSONArray to
     * exceptionStackTrace, and a JSONObject to request.
     */
    public void a(String caller) {
        this.F = caller;
    }


    public void a(JSONArray exceptionStackTrace) {
        this.t = exceptionStackTrace;
    }


    public void a(JSONObject request) {
        this.f = request;
    }

    /**
     * Always returns null, whatever fields have been set.
     */
    @Override
    public String b() {
        return null;
    }


    /**
     * As with a, the argument type picks the field: a String sets appName and a JSONObject sets
     * response.
     */
    public void b(String appName) {
        this.z = appName;
    }

    public void b(JSONObject response) {
        this.g = response;
    }

    /**
     * Builds a fresh JSONObject on every call, so an object already returned does not change after
     * later setter calls. With org.json, putting a null value removes the key, so a field that was
     * never set is left out of the output rather than written as null.
     */
    @Override
    public JSONObject c() {
        JSONObject extPrivateInfo = new JSONObject();
        try {
            extPrivateInfo.put("traceId", b);
            extPrivateInfo.put("requestTime", c);
            extPrivateInfo.put("responseTime", d);

            extPrivateInfo.put("requestType", this.e);
            extPrivateInfo.put("loginType", l);
            extPrivateInfo.put("serviceType", v);
            extPrivateInfo.put("sdkType", y);
            extPrivateInfo.put("appid", h);
            extPrivateInfo.put("sdkVersion", i);
            extPrivateInfo.put("networkType", j);
            extPrivateInfo.put("networkClass", q);
            extPrivateInfo.put("reqDevice", m);
            extPrivateInfo.put("reqSystem", n);
            extPrivateInfo.put("deviceId", r);
            extPrivateInfo.put("passid", k);
            extPrivateInfo.put("operatorType", o);
            extPrivateInfo.put("networkSwitchTime", p);
            extPrivateInfo.put("simCardNum", s);
            extPrivateInfo.put("exceptionStackTrace", t);
            extPrivateInfo.put("uid1", w);
            extPrivateInfo.put("uid2", x);
            extPrivateInfo.put("appName", z);
            extPrivateInfo.put("appVersion", A);
            extPrivateInfo.put("appList", B);
            // The letters cross here: D, set by f, goes to wifiIPAdrr, and C, set by e, goes to
            // wifiMac.
            extPrivateInfo.put("wifiIPAdrr", D);
            extPrivateInfo.put("wifiMac", C);
            extPrivateInfo.put("routerMac", E);
            extPrivateInfo.put("caller", F);
            extPrivateInfo.put("request", f);
            extPrivateInfo.put("response", g);
            extPrivateInfo.put("SMSAuthOn", u);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extPrivateInfo;
    }


    public void c(String appVersion) {
        this.A = appVersion;
    }

    public void d(String appList) {
        this.B = appList;
    }

    public void e(String wifiMac) {
        this.C = wifiMac;
    }

    public void f(String wifiIPAdrr) {
        this.D = wifiIPAdrr;
    }

    public void g(String routerMac) {
        this.E = routerMac;
    }

    public void h(String sdkType) {
        this.y = sdkType;
    }

    public void i(String serviceType) {
        this.v = serviceType;
    }

    public void j(String uid1) {
        this.w = uid1;
    }

    public void k(String uid2) {
        this.x = uid2;
    }


    public void l(String smsAuthOn) {
        this.u = smsAuthOn;
    }

    public void m(String simCardNum) {
        this.s = simCardNum;
    }

    public void n(String networkSwitchTime) {
        this.p = networkSwitchTime;
    }

    public void o(String operatorType) {
        this.o = operatorType;
    }

    public void p(String reqDevice) {
        this.m = reqDevice;
    }

    public void q(String reqSystem) {
        this.n = reqSystem;
    }

    public void r(String loginType) {
        this.l = loginType;
    }

    public void t(String traceId) {
        this.b = traceId;
    }

    public void u(String requestTime) {
        this.c = requestTime;
    }

    public void v(String networkClass) {
        this.q = networkClass;
    }

    public void w(String responseTime) {
        this.d = responseTime;
    }

    public void x(String requestType) {
        this.e = requestType;
    }

    public void y(String appid) {
        this.h = appid;
    }


    public void z(String sdkVersion) {
        this.i = sdkVersion;
    }

}
