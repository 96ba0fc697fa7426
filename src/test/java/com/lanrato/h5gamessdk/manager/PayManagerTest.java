package com.lanrato.h5gamessdk.manager;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.branefen.h5.GameActivity;
import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;
import com.lanrato.h5gamessdk.Constant;
import com.lanrato.h5gamessdk.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

public class PayManagerTest extends AppTest {

    private final List<String> results = new ArrayList<>();

    /** The game's pay: the server's order in the SDK's pay page, which the user closes. */
    private void payAndClose(boolean paid) throws Exception {
        GameActivity game = TestSupport.loggedIn();
        GameUOrder order = new GameUOrder();
        order.setRealPayMoney(6);
        order.setRadio(10);
        order.setRoleLevel("1");
        order.setProductName("60元宝");
        GameUSDK.getInstance().pay(game, order, new GameUPayListener() {
            public void paySuccess() {
                results.add("paid");
            }

            public void payFail(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        Intent intent = TestSupport.started(WebViewActivity.class);
        assertTrue(intent.getStringExtra("url").startsWith(Constant.SDK_PAY_URL + "?payData="));
        String payData = Uri.parse(intent.getStringExtra("url")).getQueryParameter("payData");
        String orderId = new JSONObject(new String(Base64.decode(payData, Base64.NO_WRAP), "UTF-8")).getString("order_id");

        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        if (paid) {
            TestSupport.server().markPaid(orderId);
        }
        page.get().onBackPressed();
        page.pause().stop().destroy();
        TestSupport.await(() -> !results.isEmpty());
    }

    @Test
    public void aPaidOrderReachesPaySuccess() throws Exception {
        payAndClose(true);
        assertEquals("[paid]", results.toString());
    }

    @Test
    public void anUnpaidOrderReachesPayFail() throws Exception {
        payAndClose(false);
        assertEquals(1, results.size());
        assertTrue(results.get(0).endsWith(" 订单未支付"));
    }
}
