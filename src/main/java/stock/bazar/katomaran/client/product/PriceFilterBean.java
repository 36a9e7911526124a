/*
 * Immutable holder of one price string, the value a product-list price chip shows and reports.
 */
package stock.bazar.katomaran.client.product;

public class PriceFilterBean {
    private final String price;

    public PriceFilterBean(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
