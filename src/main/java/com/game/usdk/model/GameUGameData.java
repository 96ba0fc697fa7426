/*
 * Holds one report of role data, filled by the game through setters and read field by field by
 * DataReportManager.reportGameData. Unset strings stay null and unset numbers stay 0, and they are
 * sent that way.
 */
package com.game.usdk.model;

/**
 * A role's data that the game reports, of the kind dataType says (IGameSDK DATA_TYPE_*).
 */
public class GameUGameData {

    /**
     * Chooses the report: one of four IGameSDK types maps to a server URL, and any other value is
     * sent only to the third-party reporter.
     */
    private int dataType;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    /**
     * Sent as a decimal string, so level 0 goes out as "0".
     */
    private int roleLevel;
    /**
     * Float turned into a string by concatenation, so 100 goes out as "100.0".
     */
    private float balance;
    private String vipLevel;
    private String partyName;
    /**
     * Passed through unchanged as the "roleCTime" parameter.
     */
    private String roleCTime;
    /**
     * Passed through unchanged as the "roleLevelMTime" parameter.
     */
    private String roleLevelMTime;
    /**
     * Goes into the role Bundle under IGameSDK.EXTDATA, so both reports carry it.
     */
    private String extData;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
