package com.branefen.standin;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's account server and the game's login server: accounts register and log in
 * with their password, phones with the SMS code sent to them, a device with its guest account, a
 * one-key login with the number its token carries; a token logs in again and verifies to its user.
 */
class AccountService implements GameServer.Service {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    static class Account {
        final String uid;
        final String name;
        final String pwd;

        Account(String uid, String name, String pwd) {
            this.uid = uid;
            this.name = name;
            this.pwd = pwd;
        }
    }

    private final Map<String, Account> byName = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final Random random = new Random();
    private int nextUid = 100001;

    @Override
    public String answer(GameServer.Request request) throws Exception {
        Map<String, String> p = request.params;
        String call = request.host + request.path + "?c=" + p.get("c") + "&a=" + p.get("a");
        if (call.startsWith("mysdk.gamesdk.example/index.php?c=api-register&a=act_register")) {
            return register(p.get("login_account"), p.get("password"));
        } else if (call.startsWith("mysdk.gamesdk.example/index.php?c=api-login&a=act_login")) {
            Account account = byName.get(String.valueOf(p.get("login_account")));
            if (account == null || !account.pwd.equals(p.get("password"))) {
                return GameServer.answer(0, "账号或密码错误", null);
            }
            return login(account, false);
        } else if (call.startsWith("mysdk.gamesdk.example/index.php?c=api-login&a=check_pst")) {
            Account account = byToken.get(String.valueOf(p.get("app_pst")));
            return account == null ? GameServer.answer(0, "登录已过期，请重新登录", null) : login(account, false);
        } else if (call.startsWith("mysdk.gamesdk.example/index.php?c=api-youke&a=act_try")) {
            return guest(p.get("dev"));
        } else if (call.startsWith("mysdk.gamesdk.example/index.php?c=api-phone_login&a=act_send_phone_code")) {
            return sendCode(decode(p.get("phone")));
        } else if (call.startsWith("mysdk.gamesdk.example/index.php?c=api-phone_login&a=act_login")) {
            String phone = decode(p.get("phone"));
            String code = codes.get(phone);
            if (code == null || !code.equals(p.get("code"))) {
                return GameServer.answer(0, "验证码错误", null);
            }
            codes.remove(phone);
            Account account = byName.get(phone);
            return account == null ? login(create(phone, ""), true) : login(account, false);
        } else if (call.startsWith("mysdk.gamesdk.example/index.php?c=api-flash&a=login")) {
            return oneKey(decode(p.get("token")));
        } else if (call.startsWith("login-api.example/index.php?c=sdk-login&a=act_login")) {
            return verify(p.get("ptoken"), p.get("puid"));
        }
        return null;
    }

    String smsCode(String phone) {
        return codes.get(phone);
    }

    Account byUid(String uid) {
        for (Account account : byName.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    private String register(String name, String pwd) throws Exception {
        if (GameServer.isEmpty(name) || GameServer.isEmpty(pwd)) {
            return GameServer.answer(0, "账号和密码不能为空", null);
        }
        if (byName.containsKey(name)) {
            return GameServer.answer(0, "该账号已被注册", null);
        }
        return login(create(name, pwd), true);
    }

    /**
     * A device's guest account, made on its first guest login with a password of its own.
     */
    private String guest(String dev) throws Exception {
        if (GameServer.isEmpty(dev)) {
            return GameServer.answer(0, "设备信息缺失", null);
        }
        String name = "guest_" + dev.substring(0, Math.min(8, dev.length()));
        Account account = byName.get(name);
        boolean isNew = account == null;
        if (isNew) {
            account = create(name, UUID.randomUUID().toString().substring(0, 8));
        }
        JSONObject user = user(account, isNew);
        user.put("password", account.pwd);
        return GameServer.answer(1, "登录成功", user);
    }

    private String sendCode(String phone) throws Exception {
        if (phone == null || !phone.matches("\\d{11}")) {
            return GameServer.answer(0, "手机号码格式错误", null);
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return GameServer.answer(1, "验证码已发送", "");
    }

    /**
     * A one-key token is Base64 of "appId:phone". A number without an account must pass an SMS
     * check first (code 20002).
     */
    private String oneKey(String token) throws Exception {
        int colon = token == null ? -1 : token.indexOf(':');
        if (colon < 0) {
            return GameServer.answer(0, "token无效", null);
        }
        String phone = token.substring(colon + 1);
        Account account = byName.get(phone);
        if (account == null) {
            return GameServer.answer(20002, "请验证手机号", new JSONObject().put("phone", phone));
        }
        return login(account, false);
    }

    /**
     * The game's login server: the SDK's token must belong to the platform user it names.
     */
    private String verify(String ptoken, String puid) throws Exception {
        Account account = ptoken == null ? null : byToken.get(ptoken);
        if (account == null || !account.uid.equals(puid)) {
            return GameServer.answer(0, "登录校验失败", null);
        }
        JSONObject userinfo = new JSONObject().put("uid", account.uid).put("puid", account.uid).put("login_account", account.name);
        JSONObject data = new JSONObject().put("userinfo", userinfo).put("app_pst", token(account)).put("pdata", "");
        return GameServer.answer(1, "ok", data);
    }

    private synchronized Account create(String name, String pwd) {
        Account account = new Account("" + nextUid++, name, pwd);
        byName.put(name, account);
        return account;
    }

    private String login(Account account, boolean isNew) throws Exception {
        return GameServer.answer(1, isNew ? "注册成功" : "登录成功", user(account, isNew));
    }

    private JSONObject user(Account account, boolean isNew) throws Exception {
        return new JSONObject().put("uid", account.uid).put("login_account", account.name)
                .put("app_pst", token(account)).put("is_new", isNew ? 1 : 0);
    }

    private String token(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, account);
        return token;
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.decode(base64, Base64.NO_WRAP), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
