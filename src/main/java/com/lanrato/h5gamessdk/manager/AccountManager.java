/*
 * Keeps the device's saved login accounts as one JSON array string in app preferences, and reads
 * two login-screen switches from the game's config file. Each change reads the whole list, edits
 * it in memory and writes it back whole. The list's order is therefore the save order, with the
 * newest last.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;

import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.SDKUtil;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts saved on this device (the newest last) and the login screens' settings of game.cfg.
 */
public class AccountManager {

    private static final String KEY_ACCOUNTS = "saved_accounts";

    private static AccountManager instance;

    private AccountManager() {
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public List<Account> getAccountsList(Context context) {
        List<Account> accounts = new ArrayList<Account>();
        try {
            // A missing preference reads as an empty array. A malformed entry ends the loop, and
            // the accounts parsed before it are still returned.
            JSONArray saved = new JSONArray(ApplicationPrefUtils.getString(context, KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject account = saved.getJSONObject(i);
                accounts.add(new Account(account.getString("name"), account.getString("pwd")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * Saves the account as the newest; an account of the same name is replaced.
     */
    public void saveAccount(Context context, Account account) {
        List<Account> accounts = getAccountsList(context);
        // Removing by name first keeps names unique, and adding at the end moves a re-saved
        // account to the newest place: with saved [a, b], saving a gives [b, a].
        remove(accounts, account.getName());
        accounts.add(account);
        save(context, accounts);
    }

    public void removeAccount(Context context, Account account) {
        List<Account> accounts = getAccountsList(context);
        // Only the name is compared, so the password held by the argument does not matter.
        remove(accounts, account.getName());
        save(context, accounts);
    }

    /**
     * Whether the login screens show the SDK's logo (game.cfg SDK_CONFIG_HASLOGO, shown unless 0).
     */
    public boolean isShowLogo() {
        // A missing file or key gives null, which is not "0", so the logo shows.
        return !"0".equals(getConfig(IGameSDK.CONFIG_KEY_SDK_CONFIG_SDK_HASLOGO));
    }

    /**
     * Whether guest login is offered (game.cfg SDK_CONFIG_LOGIN_GUEST is 1).
     */
    public boolean isGuestModel() {
        // Off unless the value is exactly "1", so a missing file or key turns guest login off.
        return "1".equals(getConfig(IGameSDK.CONFIG_KEY_SDK_CONFIG_LOGIN_GUEST));
    }

    private String getConfig(String key) {
        Properties properties = SDKUtil.readProperties(SDKAppManager.getInstance().getApplication(), IGameSDK.CONFIG_GAME_NAME);
        return properties == null ? null : properties.getProperty(key);
    }

    private static void remove(List<Account> accounts, String name) {
        // Walks from the end so that removing index i does not shift the entries still to be
        // checked.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getName().equals(name)) {
                accounts.remove(i);
            }
        }
    }

    private static void save(Context context, List<Account> accounts) {
        JSONArray saved = new JSONArray();
        try {
            for (Account account : accounts) {
                saved.put(new JSONObject().put("name", account.getName()).put("pwd", account.getPwd()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole list replaces the stored string, so an account left out of the list is gone
        // from the device.
        ApplicationPrefUtils.setString(context, KEY_ACCOUNTS, saved.toString());
    }
}
