/*
 * Sets a distinct value through each setter of a, then asserts that the JSON returned by c() holds
 * each value under a readable key.
 */
package com.cmic.sso.sdk.c;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class aTest {

    @Test
    public void eachValueThatWasSetStandsUnderItsKey() throws Exception {
        a report = new a();
        report.t("trace");
        report.u("reqTime");
        report.w("respTime");
        report.x("reqType");
        report.r("login");
        report.i("service");
        report.h("sdk");
        report.y("app");
        report.z("9.0");
        report.A("wifi");
        report.v("4G");
        report.p("device");
        report.q("system");
        report.o("operator");
        report.n("switch");
        report.m("2");
        // The test calls the overloaded a three times, with an array, a string and an object, and
        // expects them under exceptionStackTrace, caller and request.
        report.a(new JSONArray("[\"boom\"]"));
        report.j("u1");
        report.k("u2");
        report.b("name");
        report.c("1.0");
        report.d("list");
        report.f("10.0.0.2");
        report.e("mac");
        report.g("router");
        report.a("caller");
        report.a(new JSONObject("{\"q\":1}"));
        report.b(new JSONObject("{\"r\":2}"));
        report.l("on");

        JSONObject json = report.c();

        String[][] expected = {{"traceId", "trace"}, {"requestTime", "reqTime"}, {"responseTime", "respTime"},
                {"requestType", "reqType"}, {"loginType", "login"}, {"serviceType", "service"}, {"sdkType", "sdk"},
                {"appid", "app"}, {"sdkVersion", "9.0"}, {"networkType", "wifi"}, {"networkClass", "4G"},
                {"reqDevice", "device"}, {"reqSystem", "system"}, {"operatorType", "operator"},
                {"networkSwitchTime", "switch"}, {"simCardNum", "2"}, {"uid1", "u1"}, {"uid2", "u2"},
                {"appName", "name"}, {"appVersion", "1.0"}, {"appList", "list"}, {"wifiIPAdrr", "10.0.0.2"},
                {"wifiMac", "mac"}, {"routerMac", "router"}, {"caller", "caller"}, {"SMSAuthOn", "on"}};
        for (String[] pair : expected) {
            // The key also serves as the failure message, so a failing pair names its key.
            assertEquals(pair[0], pair[1], json.getString(pair[0]));
        }
        assertEquals("boom", json.getJSONArray("exceptionStackTrace").getString(0));
        assertEquals(1, json.getJSONObject("request").getInt("q"));
        assertEquals(2, json.getJSONObject("response").getInt("r"));
        // The no-argument a() is expected to give back the value set through y.
        assertEquals("app", report.a());
        // No value is set for passid, and the test expects that key to be absent rather than
        // empty.
        assertFalse(json.has("passid"));
    }
}
