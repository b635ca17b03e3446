/*
 * Plain data holder for a product's id, type, texts, price and offerToken.
 */
package com.belnofen.test.pay_base.base;

public class ProductInfo {
    public String productId;
    public String productType;
    public String name;
    public String desc;
    public String amount;
    public String offerToken;
    public String formattedPrice;
    public String unit;
}
