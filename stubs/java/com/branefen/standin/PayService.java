package com.branefen.standin;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the pay servers: an order gets an id and the pay data of the SDK's pay page; an
 * order stays unpaid until the pay provider (a test's own call) marks it paid. Each user has the
 * welcome voucher.
 */
class PayService implements GameServer.Service {

    private final AccountService accounts;
    private final Map<String, Boolean> orders = new ConcurrentHashMap<String, Boolean>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    PayService(AccountService accounts) {
        this.accounts = accounts;
    }

    @Override
    public String answer(GameServer.Request request) throws Exception {
        Map<String, String> p = request.params;
        String call = request.host + request.path + "?c=" + p.get("c") + "&a=" + p.get("a");
        if (call.equals("pay-api.example/index.php?c=order_android_sdk&a=create_order")) {
            return createOrder(p);
        } else if (call.equals("apipayh5.gamesdk.example/index.php?c=order_android_sdk&a=get_order_status")) {
            return status(p.get("payData"));
        } else if (call.equals("apipay.gamesdk.example/api.php?c=rebate&a=list")) {
            int count = accounts.byUid(String.valueOf(p.get("uid"))) == null ? 0 : 1;
            return GameServer.answer(1, "ok", new JSONObject().put("count", count));
        }
        return null;
    }

    void markPaid(String orderId) {
        orders.put(orderId, true);
    }

    private String createOrder(Map<String, String> p) throws Exception {
        if (accounts.byUid(String.valueOf(p.get("uid"))) == null) {
            return GameServer.answer(0, "用户不存在", null);
        }
        double money;
        try {
            money = Double.parseDouble(p.get("money"));
        } catch (Exception e) {
            money = 0;
        }
        if (money <= 0) {
            return GameServer.answer(0, "金额错误", null);
        }
        String orderId = "SDK" + String.format("%08d", nextOrder.getAndIncrement());
        orders.put(orderId, false);
        JSONObject pdata = new JSONObject().put("order_id", orderId).put("money", p.get("money")).put("subject", p.get("subject"));
        return GameServer.answer(1, "ok", new JSONObject().put("order_id", orderId).put("pdata", pdata));
    }

    /**
     * The pay page's pay data is Base64 of the order's pay data JSON.
     */
    private String status(String payData) throws Exception {
        String orderId;
        try {
            orderId = new JSONObject(new String(Base64.decode(payData, Base64.NO_WRAP), Charset.forName("UTF-8"))).getString("order_id");
        } catch (Exception e) {
            return GameServer.answer(0, "订单不存在", null);
        }
        Boolean paid = orders.get(orderId);
        if (paid == null) {
            return GameServer.answer(0, "订单不存在", null);
        }
        return GameServer.answer(1, paid ? "支付成功" : "订单未支付", new JSONObject().put("order_id", orderId).put("status", paid ? 1 : 0));
    }
}
