/*
 * Tests SDKNetworkApi's three outcomes against GameServer, plus a device report sent through
 * DataReportManager. post sends one request with an Answer as its callback and pumps the main
 * looper until some callback has set outcome, so each test reads a settled result.
 */
package com.game.module.libs.net;

import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;
import com.branefen.standin.GameServer;
import com.game.module.channel.DataReportManager;
import com.game.module.channel.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class SDKNetworkApiTest extends AppTest {

    private static final String REPORT_URL = "https://collect.report.example/controller/pt.php?";

    /** Keeps what the API answered. */
    private static class Answer implements SDKNetworkApi.SDKNetworkCallback {
        String outcome;
        JSONObject json;

        @Override
        public void onSDKSuccess(JSONObject json) {
            // json is stored before outcome, so by the time await sees outcome set, the JSON is
            // already there.
            this.json = json;
            outcome = "success";
        }

        @Override
        public void onServerError(String errorMessage) {
            outcome = "server error: " + errorMessage;
        }

        @Override
        public void onNetworkError() {
            outcome = "network error";
        }
    }

    private Answer post(String url, HashMap<String, String> params) {
        TestSupport.server();
        final Answer answer = new Answer();
        new SDKNetworkApi(answer).postRequest(url, params);
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return answer.outcome != null;
            }
        });
        return answer;
    }

    @Test
    public void resultOneReachesOnSDKSuccessWithTheJson() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_id", "1001");
        params.put("device_info", "abc");
        Answer answer = post(REPORT_URL, params);
        assertEquals("success", answer.outcome);
        assertEquals(1, answer.json.getInt("result"));
    }

    @Test
    public void anotherResultReachesOnServerErrorWithTheMessage() {
        // With neither parameter, the server's reply is not result 1, and its message reaches
        // onServerError with the "server error: " prefix that Answer adds.
        Answer answer = post(REPORT_URL, new HashMap<String, String>());
        assertEquals("server error: game_id and device_info are required", answer.outcome);
    }

    @Test
    public void noServerReachesOnNetworkError() {
        // The same host on port 8443, where the test expects no server to answer, gives a network
        // error rather than a server error.
        Answer answer = post("https://collect.report.example:8443/controller/pt.php?", new HashMap<String, String>());
        assertEquals("network error", answer.outcome);
    }

    @Test
    public void deviceReportPostsTheChannelAndDeviceFields() {
        final GameServer server = TestSupport.server();
        // Counts the earlier requests first, so the wait below ends only on a new one, even if
        // other reports already reached this path.
        final int before = server.requests("collect.report.example", "/controller/pt.php").size();

        DataReportManager.getInstance(RuntimeEnvironment.getApplication()).reportDeviceInfo(REPORT_URL);

        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("collect.report.example", "/controller/pt.php").size() > before;
            }
        });
        List<GameServer.Request> received = server.requests("collect.report.example", "/controller/pt.php");
        // The newest request is the report just sent.
        GameServer.Request request = received.get(received.size() - 1);
        assertEquals("1001", request.params.get("game_id"));
        assertEquals("1.0.0", request.params.get("sdk_version"));
        assertEquals("h5_test", request.params.get("referer"));
        assertEquals("h5zy", request.params.get("pt_code"));
        // A second DeviceInfo in the same process must give the same string that was sent.
        assertEquals(new DeviceInfo().getDeviceInfo(), request.params.get("device_info"));
    }
}
