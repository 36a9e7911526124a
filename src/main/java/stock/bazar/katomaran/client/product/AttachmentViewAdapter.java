/*
 * Binds image file names to thumbnail rows. Appconfig.getResizedImage, with its flag set to true,
 * turns each name into what Glide loads, and a tap reports the name itself through ViewClick.
 * Unlike the attachment package's adapter of the same name, this one takes a List and hands back a
 * name, not a position.
 */
package stock.bazar.katomaran.client.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.Appconfig;

/**
 * Thumbnails of a product's images; a tap hands the image's file name to the ViewClick.
 */
public class AttachmentViewAdapter extends RecyclerView.Adapter<AttachmentViewAdapter.ViewHolder> {
    private final Context context;
    private final List<String> images;
    private final ViewClick viewClick;

    public AttachmentViewAdapter(Context context, List<String> images, ViewClick viewClick) {
        this.context = context;
        this.images = images;
        this.viewClick = viewClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.attachment_view_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The name is captured at bind time, so a click always reports the name this row was bound
        // with, while the thumbnail shows the resized form.
        String name = images.get(position);
        Glide.with(context).load(Appconfig.getResizedImage(name, true)).into(holder.image);
        holder.image.setOnClickListener(v -> viewClick.onViewClick(name));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.attachment_image);
        }
    }
}
