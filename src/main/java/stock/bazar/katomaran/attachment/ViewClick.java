/*
 * Callback a list row fires to view the item at a position.
 */
package stock.bazar.katomaran.attachment;

public interface ViewClick
{
    void onViewClick(int position);
}
