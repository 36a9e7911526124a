/*
 * Callbacks that carry either an attached image's id, string, bitmap and URI, or a position for
 * either delete action or a tap.
 */
package stock.bazar.katomaran.client.seller;

import android.graphics.Bitmap;
import android.net.Uri;

public  interface ImageClick {
    public void image_attachment(int id, String image, Bitmap bitmap, Uri uri);
    void onDeleteClick(int position);
    void onDeleteFClick(int position);
    void onImageClick(int position);

}
