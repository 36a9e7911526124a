package stock.bazar.katomaran.client.product;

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
 * Price chips of the product list ("ALL" or an upper price); a tap reports it through onPriceClick.
 */
public class PriceFilterAdapter extends RecyclerView.Adapter<PriceFilterAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<PriceFilterBean> prices;
    private final OnBrandFilter listener;
    private String selected;

    public PriceFilterAdapter(Context context, ArrayList<PriceFilterBean> prices, OnBrandFilter listener, String selected) {
        this.context = context;
        this.prices = prices;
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
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.price_filter_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String price = prices.get(position).getPrice();
        boolean isSelected = price.equalsIgnoreCase(selected);
        holder.chip.setText(price.equalsIgnoreCase("ALL") ? price : "Under \u20b9" + price);
        holder.chip.setBackgroundColor(isSelected ? Color.parseColor("#1565C0") : Color.parseColor("#EEEEEE"));
        holder.chip.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
        holder.chip.setOnClickListener(v -> listener.onPriceClick(price));
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView chip;

        ViewHolder(View itemView) {
            super(itemView);
            chip = itemView.findViewById(R.id.price_chip);
        }
    }
}
