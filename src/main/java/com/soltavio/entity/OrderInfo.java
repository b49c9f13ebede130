/*
 * Holds one purchase order as public fields and fills them from JSON; the activity's pay call
 * passes the "order_info" part of its request here.
 */
package com.soltavio.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    public String goodsID;
    public String goodsName;
    public String callbackUrl;
    public int count;
    public int amount;
    public String cpOrderID;
    public String goodsDesc;
    public String extrasParams;
    public int price;

    /**
     * Every key is required, so one missing key, or a count, amount or price that can't be read as
     * a number, throws JSONException and no order is returned.
     */
    public static OrderInfo formJson(JSONObject jobj) throws JSONException {
        OrderInfo info = new OrderInfo();
        info.goodsID = jobj.getString("goodsID");
        info.goodsName = jobj.getString("goodsName");
        info.cpOrderID = jobj.getString("cpOrderID");
        info.count = jobj.getInt("count");
        info.amount = jobj.getInt("amount");
        info.price = jobj.getInt("price");
        info.goodsDesc = jobj.getString("goodsDesc");
        info.extrasParams= jobj.getString("extrasParams");
        info.callbackUrl= jobj.getString("callbackUrl");
        return info;
    }
}
