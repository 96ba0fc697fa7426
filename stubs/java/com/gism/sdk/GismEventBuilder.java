// Stand-in for the UC GISM SDK (outside code not available here): an event (name and values) for
// GismSDK.onEvent.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    final String name;
    final Map<String, Object> values = new LinkedHashMap<>();

    private GismEventBuilder(String name) {
        this.name = name;
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        return put("isRegisterSuccess", success);
    }

    public GismEventBuilder registerType(String type) {
        return put("registerType", type);
    }

    public GismEventBuilder contentNum(int num) {
        return put("contentNum", num);
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        return put("isPaySuccess", success);
    }

    public GismEventBuilder payAmount(int amount) {
        return put("payAmount", amount);
    }

    public GismEventBuilder level(int level) {
        return put("level", level);
    }

    public GismEventBuilder build() {
        return this;
    }

    private GismEventBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
