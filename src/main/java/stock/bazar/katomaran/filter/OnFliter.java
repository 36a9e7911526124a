/*
 * Filter callback: onItemClick gets a chip's value, and onItemRemove gets a position.
 */
package stock.bazar.katomaran.filter;

public interface OnFliter {
    void onItemClick(String item);

    void onItemRemove(int pos);
}
