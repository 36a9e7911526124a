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
 * Ram chips of the filter sheet; a tap hands the value to the OnFliter.
 */
public class RamChipAdapter extends RecyclerView.Adapter<RamChipAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<RamBean> items;
    private final OnFliter listener;
    private String selected;

    public RamChipAdapter(Context context, ArrayList<RamBean> items, OnFliter listener, String selected) {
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
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ram_chip_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String value = items.get(position).getRam();
        boolean isSelected = value.equalsIgnoreCase(selected);
        holder.chip.setText(value);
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
            chip = itemView.findViewById(R.id.ram_chip);
        }
    }
}
