/*
 * Binds each AboutUs in the list to an inflated aboutus_row and reports taps by position. The list
 * is stored as passed, not copied, so a caller that changes it must notify the adapter for the
 * rows to follow.
 */
package stock.bazar.katomaran.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import stock.bazar.katomaran.R;

/**
 * Settings rows (icon, title, subtitle); a tap hands the position to the OnAboutListener.
 */
public class AboutusAdapter extends RecyclerView.Adapter<AboutusAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AboutUs> rows;
    private final OnAboutListener listener;

    public AboutusAdapter(Context context, ArrayList<AboutUs> rows, OnAboutListener listener) {
        this.context = context;
        this.rows = rows;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params but attach is false, because RecyclerView adds
        // the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.aboutus_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AboutUs row = rows.get(position);
        holder.icon.setImageDrawable(row.getIcon());
        holder.title.setText(row.getTitle());
        holder.subtitle.setText(row.getSubtitle());
        // The position is read at click time with getAdapterPosition, so it reflects moves made
        // since binding; it is NO_POSITION (-1) while the row is being removed, and the listener
        // has to handle that value.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title, subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.about_icon);
            title = itemView.findViewById(R.id.about_title);
            subtitle = itemView.findViewById(R.id.about_subtitle);
        }
    }
}
