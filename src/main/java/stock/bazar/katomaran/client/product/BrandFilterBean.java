/*
 * Immutable holder of one brand string, the value a brand chip shows and reports.
 */
package stock.bazar.katomaran.client.product;

public class BrandFilterBean {
    private final String brand;

    public BrandFilterBean(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }
}
