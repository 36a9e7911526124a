/*
 * Immutable holder of one price string for the filter sheet's chips.
 */
package stock.bazar.katomaran.filter;

public class PriceBean {
    private final String price;

    public PriceBean(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
