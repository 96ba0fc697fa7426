/*
 * Holds the uid, account name and token of the logged-in user; a User made of three empty strings
 * stands for nobody logged in.
 */
package com.lanrato.h5gamessdk.model;

/**
 * The user logged in to the SDK.
 */
public class User {

    private String uid;
    private String login_account;
    private String token;

    public User(String uid, String login_account, String token) {
        this.uid = uid;
        this.login_account = login_account;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getLogin_account() {
        return login_account;
    }

    public String getToken() {
        return token;
    }
}
