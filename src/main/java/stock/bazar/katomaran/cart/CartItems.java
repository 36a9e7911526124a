/*
 * Plain holder for one cart or wish entry: Gson fills it when MyorderBean reads an order's
 * productBeans, and the cart screens read it back through the getters. Every value is kept as a
 * String, so counts and prices are parsed where they are used, as CartListAdapter does with
 * quantity.
 */
package stock.bazar.katomaran.cart;

/**
 * A cart or wish row. quantity is a count, or the JSON of a List of Acc.PriceTag for dealer
 * accessories; bulkPrice is null or the JSON of a List of BulkPriceBeen with one selected.
 */
public class CartItems {
    /**
     * Only id is public; the other fields are package-private, so code outside the cart package
     * must go through the getters and setters.
     */
    public String id;
    String userId;
    String wish;
    String name;
    String price;
    String image;
    String description;
    /**
     * CartListAdapter tells the two forms apart by a leading '[': "3" is shown as a count, while
     * "[...]" is parsed as a list of price tags.
     */
    String quantity;
    String maxCount;
    String minQuantity;
    String bulkPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWish() {
        return wish;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }

    public String getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(String minQuantity) {
        this.minQuantity = minQuantity;
    }

    public String getBulkPrice() {
        return bulkPrice;
    }

    public void setBulkPrice(String bulkPrice) {
        this.bulkPrice = bulkPrice;
    }
}
