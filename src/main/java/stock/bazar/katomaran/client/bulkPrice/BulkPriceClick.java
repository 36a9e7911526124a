/*
 * Callbacks that report a bulk price row action by its position.
 */
package stock.bazar.katomaran.client.bulkPrice;

public interface BulkPriceClick {
    public void onDeleteClick(int position);

    public void onTierClick(int position);

}
