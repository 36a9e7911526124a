/*
 * Events a cart row raises; idx is the row's position in the cart list.
 */
package stock.bazar.katomaran.cart;

public interface CartItemClick {
    void OnQuantityChange(int idx, int qty);
    void ondeleteClick(int idx);
    void onPriceTagChange(int idx, String tag);
}
