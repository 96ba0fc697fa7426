package com.lanrato.h5gamessdk.model;

/**
 * An account saved on this device, offered again on the login screen.
 */
public class Account {

    public String name;
    /**
     * Saved as given, with the name, in the saved accounts.
     */
    public String pwd;

    public Account(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }
}
