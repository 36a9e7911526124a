/*
 * Callbacks a product list raises for opening a product, the cart, wishlist actions and quantity
 * changes at a row position.
 */
package stock.bazar.katomaran.client.product;

public interface ProductItemClick {
    void onProductClick(ProductListBean bean);
    void onCartClick(ProductListBean bean);
    void insertWish(ProductListBean bean);
    void deleteWish(ProductListBean bean);
    void updateWish(ProductListBean bean);
    void OnQuantityChange(int position,int qty);
}
