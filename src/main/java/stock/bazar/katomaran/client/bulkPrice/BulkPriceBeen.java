package stock.bazar.katomaran.client.bulkPrice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A price tier of a product: quantity units at qty_price each. JSON (Gson and Jackson):
 * {"quantity":"10","qty_price":"450","isSelected":false}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BulkPriceBeen {
    @JsonProperty("quantity")
    String quantity;
    @JsonProperty("qty_price")
    String qty_price;
    @JsonProperty("isSelected")
    boolean isSelected;

    public String getQuantity() {
        return quantity;
    }

    public String getQty_price() {
        return qty_price;
    }

    public void setQty_price(String qty_price) {
        this.qty_price = qty_price;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
