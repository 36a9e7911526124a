/*
 * Serializable bean for one accessory: the constructor fixes id, name, price, brand, purpose,
 * image list and shop name, while the dealer prices, category and stock flag start as null and are
 * filled in later through setters. Accessories copies every field out of an instance, and
 * UpdateActivityAcc receives one as a Serializable intent extra, so each field, the image list
 * included, has to stay serializable.
 */
package com.evnodex.svlibraryacc.widgets;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An accessory found by the search overlay; the app's Acc.Accessories is the same bean. name and category are
 * public because the app's screens read them as fields.
 */
public class AccessoriesAcc implements Serializable {
    private final String id;
    public final String name;
    private final String price;
    private final String brand;
    private final String purpose;
    private final ArrayList<String> image;
    private final String shopname;
    /**
     * These three are not set by the constructor, so they stay null until setPrice10/50/100 is
     * called; Accessories(AccessoriesAcc) copies them across.
     */
    private String price10;
    private String price50;
    private String price100;
    public String category;
    /**
     * UpdateActivityAcc compares this with "yes", ignoring case; any other value, null included,
     * reads as out of stock.
     */
    private String instock;

    public AccessoriesAcc(String id, String name, String price, String brand, String purpose, ArrayList<String> image, String shopname) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.brand = brand;
        this.purpose = purpose;
        this.image = image;
        this.shopname = shopname;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getBrand() {
        return brand;
    }

    public String getPurpose() {
        return purpose;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public String getShopname() {
        return shopname;
    }

    public String getPrice10() {
        return price10;
    }

    public void setPrice10(String price10) {
        this.price10 = price10;
    }

    public String getPrice50() {
        return price50;
    }

    public void setPrice50(String price50) {
        this.price50 = price50;
    }

    public String getPrice100() {
        return price100;
    }

    public void setPrice100(String price100) {
        this.price100 = price100;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getInstock() {
        return instock;
    }

    public void setInstock(String instock) {
        this.instock = instock;
    }
}
