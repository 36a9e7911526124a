/*
 * Callback that receives a chosen category's name and id.
 */
package stock.bazar.katomaran.client.category;

public interface OnCategory {
    public void onNameClick(String name, String id);
}
