package stock.bazar.katomaran.client.product;

/**
 * Callback that receives the image (file name or URL) of the tapped thumbnail.
 */
public interface ViewClick {
    public void onViewClick(String url);
}
