/*
 * Plain data holder for an order: product, price and text fields, plus busOrderId, uid and attach
 * strings.
 */
package com.belnofen.meowsdk.room;

public class OrderInfo {
    public String productId;
    public String productType;
    public String name;
    public String desc;
    public String amount;
    public String formattedPrice;
    public String unit;
    public String offerToken;
    public String busOrderId;
    public String uid;
    public String attach;
}
