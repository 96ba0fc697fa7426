package com.branefen.standin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the game's report and configuration servers: each report is taken when it carries
 * its key field; the configuration answers are this server's settings.
 */
class ReportService implements GameServer.Service {

    /**
     * Report addresses (host, path and the c/a of the query) and the field each one needs.
     */
    private final Map<String, String> reports = new HashMap<String, String>();

    /**
     * The configuration answers: whether the floating ball shows, and how often (seconds) the
     * online time is reported.
     */
    volatile boolean floatShown = true;
    volatile int onlineTimeRate = 60;

    ReportService() {
        reports.put("datain.datahub.example/api/v1/gn/sqw/platform/startup", "ACTION");
        reports.put("datain.datahub.example/api/v1/gn/sqw/platform/online", "online_time");
        reports.put("gameapi.gamesdk.example/?c=app-messagepush&a=userpush", "device_token");
        reports.put("gameapi.gamesdk.example/?c=app-messagepush&a=heartbeat", "device_token");
        reports.put("datain.eventhub.example/api/v1/gn/yd/game/event", "event");
        reports.put("datain.example/api/v1/gn/sqw/platform/commom_event_collect", "event");
        reports.put("pushdata.gamesdk.example/?c=h5-entergame", "dataType");
        reports.put("pushdata.gamesdk.example/?c=h5-push&a=enter_game_server", "dataType");
        reports.put("pushdata.gamesdk.example/?c=h5-push&a=enter_game_after", "dataType");
        reports.put("pushdata.gamesdk.example/?c=h5-push&a=create_role", "dataType");
    }

    @Override
    public String answer(GameServer.Request request) throws Exception {
        String address = request.host + request.path;
        String action = request.params.get("c") == null ? "" : "?c=" + request.params.get("c")
                + (request.params.get("a") == null ? "" : "&a=" + request.params.get("a"));
        if (address.equals("collect.report.example/controller/pt.php")) {
            return deviceReport(request);
        }
        if ((address + action).equals("gameapi.gamesdk.example/index.php?c=h5-showassistant&a=apptimerate")) {
            return GameServer.answer(1, "ok", new JSONObject().put("rate", onlineTimeRate));
        }
        if ((address + action).equals("gameapi.gamesdk.example/index.php?c=app-pakageinfo")) {
            return initConfig(request);
        }
        String needed = reports.containsKey(address) ? reports.get(address) : reports.get(address + action);
        if (needed == null) {
            return null;
        }
        if (GameServer.isEmpty(request.params.get(needed))) {
            return GameServer.answer(0, needed + " is required", null);
        }
        return GameServer.answer(1, "ok", null);
    }

    /**
     * The device report of the channel module (result 1 when it names the game and the device).
     */
    private String deviceReport(GameServer.Request request) throws Exception {
        JSONObject answer = new JSONObject();
        if (GameServer.isEmpty(request.params.get("game_id")) || GameServer.isEmpty(request.params.get("device_info"))) {
            answer.put("result", 0);
            answer.put("msg", "game_id and device_info are required");
        } else {
            answer.put("result", 1);
            answer.put("msg", "ok");
        }
        return answer.toString();
    }

    /**
     * The SDK's start-up configuration for a game: the floating ball as set.
     */
    private String initConfig(GameServer.Request request) throws Exception {
        if (GameServer.isEmpty(request.params.get("game_id"))) {
            return GameServer.answer(0, "game_id is required", null);
        }
        return GameServer.answer(1, "ok", new JSONObject().put("float", new JSONObject().put("is_show", floatShown ? 1 : 0)));
    }
}
