/*
 * Callback interface that hands a clicked item's name string to its implementer.
 */
package stock.bazar.katomaran.Acc;

public interface OnChip {
    void onItemClick(String name);
}
