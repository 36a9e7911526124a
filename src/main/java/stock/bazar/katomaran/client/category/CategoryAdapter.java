/*
 * Shows category names from two parallel lists it shares with the caller: names supplies the text
 * and ids the click value. getItemCount follows names only, so ids must hold at least as many
 * entries, in the same order. The lists are the caller's own, so the caller refills them and calls
 * notifyDataSetChanged to update the rows.
 */
package stock.bazar.katomaran.client.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import stock.bazar.katomaran.R;

/**
 * Category rows of the client home; a tap hands the category's name and id to OnCategory.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> names;
    private final ArrayList<String> ids;
    private final OnCategory onCategory;

    public CategoryAdapter(Context context, ArrayList<String> names, ArrayList<String> ids, OnCategory onCategory) {
        this.context = context;
        this.names = names;
        this.ids = ids;
        this.onCategory = onCategory;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.category_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        // The position is read at tap time and used for both lists, so the name and id sent come
        // from the same index even after rows shift.
        holder.itemView.setOnClickListener(v -> onCategory.onNameClick(names.get(holder.getAdapterPosition()), ids.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
        }
    }
}
