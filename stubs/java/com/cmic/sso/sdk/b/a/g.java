// Stand-in for the China Mobile login SDK (outside code not available here): the base of its
// report records (com.cmic.sso.sdk.c.a), which give an app id, a second value and the record as JSON.
package com.cmic.sso.sdk.b.a;

import org.json.JSONObject;

public abstract class g {

    public abstract String a();

    public abstract String b();

    public abstract JSONObject c();
}
