/*
 * Holds one category name, which ChipAdapter shows as a chip and passes to its OnChip on tap.
 */
package stock.bazar.katomaran.Acc;

public class ChipBean {
    private final String category;

    public ChipBean(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
