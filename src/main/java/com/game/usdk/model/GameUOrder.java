/*
 * Carries one payment order from the game to GameUSDK.pay, which hands it to the platform
 * unchanged. It is a plain bean: the game fills it through setters and the platform reads it back.
 * Every field starts as null or 0 except roleLevel, which starts as "0", so an order that never
 * sets a level still carries a value.
 */
package com.game.usdk.model;

/**
 * An order of the game: what is bought, for which role, and the game's own order data.
 */
public class GameUOrder {

    /**
     * The game's own order number, kept separate from any order number the server assigns.
     */
    private String cpOrderId;
    private String productId;
    private String productName;
    /**
     * Stored as a float, the same type as the money field of the order request.
     */
    private float realPayMoney;
    private int radio;
    /**
     * An int here, while GameUGameData keeps its zone id as a String.
     */
    private int serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Defaults to "0" instead of null; setRoleLevel(null) still clears it.
     */
    private String roleLevel = "0";
    private String roleBronLevel;
    private String roleType;
    private String partyName;
    private String roleLevelMTime;
    private String orderTime;
    /**
     * Stored exactly as the game supplies it; nothing in this class computes or checks it.
     */
    private String sign;
    /**
     * Free-form data from the game, stored without parsing.
     */
    private String ext;
    private String childGameId;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(float realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public int getRadio() {
        return radio;
    }

    public void setRadio(int radio) {
        this.radio = radio;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBronLevel() {
        return roleBronLevel;
    }

    public void setRoleBronLevel(String roleBronLevel) {
        this.roleBronLevel = roleBronLevel;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getChildGameId() {
        return childGameId;
    }

    public void setChildGameId(String childGameId) {
        this.childGameId = childGameId;
    }
}
