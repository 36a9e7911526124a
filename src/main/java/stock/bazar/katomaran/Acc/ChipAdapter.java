package stock.bazar.katomaran.Acc;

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
 * Category chips of the accessories screen; a tap hands the category to the OnChip.
 */
public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<ChipBean> chips;
    private final OnChip onChip;
    private String selected;

    public ChipAdapter(Context context, ArrayList<ChipBean> chips, OnChip onChip, String selected) {
        this.context = context;
        this.chips = chips;
        this.onChip = onChip;
        this.selected = selected;
    }

    public void notifyData(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void notifyData(ArrayList<ChipBean> chips) {
        this.chips = chips;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.chip_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String category = chips.get(position).getCategory();
        boolean isSelected = category.equalsIgnoreCase(selected);
        holder.chip.setText(category);
        holder.chip.setBackgroundColor(isSelected ? Color.parseColor("#1565C0") : Color.parseColor("#EEEEEE"));
        holder.chip.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
        holder.chip.setOnClickListener(v -> onChip.onItemClick(category));
    }

    @Override
    public int getItemCount() {
        return chips.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView chip;

        ViewHolder(View itemView) {
            super(itemView);
            chip = itemView.findViewById(R.id.category_chip_text);
        }
    }
}
