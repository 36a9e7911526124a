package stock.bazar.katomaran.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import stock.bazar.katomaran.R;

/**
 * Price chips of the filter sheet; a tap hands the value to the OnFliter.
 */
public class PriceChipAdapter extends RecyclerView.Adapter<PriceChipAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<PriceBean> items;
    private final OnFliter listener;
    private String selected;

    public PriceChipAdapter(Context context, ArrayList<PriceBean> items, OnFliter listener, String selected) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selected = selected;
    }

    public void notifyData(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.price_chip_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String value = items.get(position).getPrice();
        boolean isSelected = value.equalsIgnoreCase(selected);
        holder.chip.setText("Under \u20b9" + value);
        holder.chip.setBackgroundColor(isSelected ? Color.parseColor("#1565C0") : Color.parseColor("#EEEEEE"));
        holder.chip.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
        holder.chip.setOnClickListener(v -> listener.onItemClick(value));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView chip;

        ViewHolder(View itemView) {
            super(itemView);
            chip = itemView.findViewById(R.id.price_chip);
        }
    }
}
