package stock.bazar.katomaran.Acc;

/**
 * A dealer price tag of an accessory in the cart: tag units (10/50/100) at price each.
 */
public class PriceTag {
    private final boolean selected;
    private final String tag;
    private final String price;

    public PriceTag(boolean selected, String tag, String price) {
        this.selected = selected;
        this.tag = tag;
        this.price = price;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTag() {
        return tag;
    }

    public String getPrice() {
        return price;
    }
}
