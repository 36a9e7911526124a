/*
 * Callback that reports a clicked settings row by its list position.
 */
package stock.bazar.katomaran.about;

public interface OnAboutListener {
    void onItemClick(int position);
}
