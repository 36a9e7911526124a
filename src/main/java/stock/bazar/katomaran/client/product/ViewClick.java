package stock.bazar.katomaran.client.product;

/**
 * Callback that receives the id of the clicked view.
 */
public interface ViewClick {
    public void onViewClick(String id);
}
