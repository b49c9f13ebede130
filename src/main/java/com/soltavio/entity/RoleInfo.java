/*
 * Holds a player role as string fields plus an int channel, parsed from JSON; it is used for role
 * reports and as the game info sent with a payment.
 */
package com.soltavio.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo {
    public String serverName;
    public String serverId;
    public String roleName;
    public String gameRoleID;
    public String vipLevel;
    public String roleLevel;
    public String power;
    public String balance;
    public String partyName;
    public String roleCreateTime; // 角色创建时间
    public String partyId;
    public String sex;
    public String partyRoleId;
    public String partyRoleName;
    public String professionId;
    public String profession;
    /**
     * Starts at 100, but fromJson always overwrites it, so the 100 only holds for roles built with
     * the constructor.
     */
    public int roleChannel = 100;

    /**
     * All keys but roleChannel are optional: a missing server, role name, id or creation time
     * becomes empty text, levels and ids become "1", and names become "default". For example
     * {"roleName":"A","roleChannel":3} gives vipLevel "1", partyName "default" and roleChannel 3,
     * while JSON without roleChannel throws JSONException.
     */
    public static RoleInfo fromJson(JSONObject jobj) throws JSONException {
        RoleInfo role = new RoleInfo();
        role.serverName = jobj.optString("serverName", "");
        role.serverId = jobj.optString("serverId", "");
        role.roleName = jobj.optString("roleName", "");
        role.gameRoleID = jobj.optString("gameRoleID", "");
        role.vipLevel = jobj.optString("vipLevel", "1");
        role.roleLevel = jobj.optString("roleLevel", "1");
        role.power = jobj.optString("power", "1");
        role.balance = jobj.optString("balance", "1");
        role.partyName = jobj.optString("partyName", "default");
        role.roleCreateTime = jobj.optString("roleCreateTime", "");
        role.partyId = jobj.optString("partyId", "1");
        role.sex = jobj.optString("sex", "1");
        role.partyRoleId = jobj.optString("partyRoleId", "1");
        role.partyRoleName = jobj.optString("partyRoleName", "default");
        role.professionId = jobj.optString("professionId", "1");
        role.profession = jobj.optString("profession", "default");
        role.roleChannel = jobj.getInt("roleChannel");
        return role;
    }
}
