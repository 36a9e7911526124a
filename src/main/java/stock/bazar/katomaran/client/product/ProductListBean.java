/*
 * Holds one product as read from JSON. Gson fills the fields by name, except that the keys
 * stockupdate and quantity land in stock_update and qty. Every field is a string, price and
 * quantity included, so any parsing or arithmetic belongs to callers. The class is Serializable,
 * so a whole product can be passed as one object, such as an Intent extra. getImages turns the
 * image text into a list of file names and accepts either a JSON array or one plain name.
 */
package stock.bazar.katomaran.client.product;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product of the shop. image holds the JSON text of the list of image file names (or one raw
 * name); price is the customer price (category percentage applied by the screens).
 */
public class ProductListBean implements Serializable {
    String id;
    String brand;
    String model;
    String description;
    String selectshop;
    @SerializedName("stockupdate")
    String stock_update;
    String price;
    String categoryName;
    String category;
    @SerializedName("quantity")
    String qty;
    String categoryTag;
    String bulkPrice;
    String incategory;
    String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSelectshop(String selectshop) {
        this.selectshop = selectshop;
    }

    public String getStock_update() {
        return stock_update;
    }

    public void setStock_update(String stock_update) {
        this.stock_update = stock_update;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getCategoryTag() {
        return categoryTag;
    }

    public void setCategoryTag(String categoryTag) {
        this.categoryTag = categoryTag;
    }

    public String getBulkPrice() {
        return bulkPrice;
    }

    public void setBulkPrice(String bulkPrice) {
        this.bulkPrice = bulkPrice;
    }

    public String getIncategory() {
        return incategory;
    }

    public void setIncategory(String incategory) {
        this.incategory = incategory;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** The image file names: image parsed as a JSON list, or image itself when it is not one. */
    public List<String> getImages() {
        try {
            // Gson gives null for null input and a list for array text. For example,
            // ["a.png","b.png"] yields two names, while a bare a.png is not an array, so it throws
            // and lands in the catch.
            List<String> images = new Gson().fromJson(image, new TypeToken<List<String>>() {
            }.getType());
            if (images != null) return images;
        } catch (Exception e) {
            // a single raw file name
        }
        // On this fallback path a null image gives an empty list and a raw name gives a
        // one-element list, so the method never returns null.
        List<String> images = new ArrayList<>();
        if (image != null) images.add(image);
        return images;
    }
}
