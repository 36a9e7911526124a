/*
 * Callback for a brand choice and a price tap, each passed as a string.
 */
package stock.bazar.katomaran.client.product;

public interface OnBrandFilter {
    public void onSltBrand(String brand);
    public void onPriceClick(String price);
}
