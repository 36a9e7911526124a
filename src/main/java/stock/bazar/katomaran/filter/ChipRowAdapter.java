/*
 * Binding maps each item to a string through value, displays label of that string, and compares it
 * case-insensitively with the stored selection to choose the highlighted or plain colours. A tap
 * only calls onChip. The highlight moves when the owner calls notifyData with a new selection, and
 * the other notifyData overload swaps the whole list. Both overloads rebind every row.
 */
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
 * A row of text chips with the selected one highlighted; each subclass gives a chip's value, its label and what a
 * tap does.
 */
public abstract class ChipRowAdapter<T> extends RecyclerView.Adapter<ChipRowAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<T> items;
    /**
     * May be null. equalsIgnoreCase with null is false, so in that case no chip is highlighted.
     */
    private String selected;

    protected ChipRowAdapter(Context context, ArrayList<T> items, String selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    /**
     * Must not return null, because binding calls equalsIgnoreCase on the result.
     */
    protected abstract String value(T item);

    protected abstract void onChip(String value);

    protected String label(String value) {
        return value;
    }

    public void notifyData(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void notifyData(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.chip_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String value = value(items.get(position));
        // Example: a selected value of "all" highlights the chip whose value is "ALL", because
        // case is ignored.
        boolean isSelected = value.equalsIgnoreCase(selected);
        holder.chip.setText(label(value));
        holder.chip.setBackgroundColor(isSelected ? Color.parseColor("#1565C0") : Color.parseColor("#EEEEEE"));
        holder.chip.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
        // The listener captures the value bound here, so a recycled holder gets a fresh listener
        // on every bind.
        holder.chip.setOnClickListener(v -> onChip(value));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView chip;

        ViewHolder(View itemView) {
            super(itemView);
            chip = itemView.findViewById(R.id.chip);
        }
    }
}
