/*
 * Callbacks a list row fires for its tap and its delete action.
 */
package stock.bazar.katomaran.attachment;

public interface BaseClick {
    void onBaseClick(int position);

    void onDeleteClick(int position);
}
