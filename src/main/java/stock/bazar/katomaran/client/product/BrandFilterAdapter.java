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
 * Brand chips of the product list; a tap reports the brand through onSltBrand.
 */
public class BrandFilterAdapter extends RecyclerView.Adapter<BrandFilterAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<BrandFilterBean> brands;
    private final OnBrandFilter listener;
    private String selected;

    public BrandFilterAdapter(Context context, ArrayList<BrandFilterBean> brands, OnBrandFilter listener, String selected) {
        this.context = context;
        this.brands = brands;
        this.listener = listener;
        this.selected = selected;
    }

    public void notifyData(ArrayList<BrandFilterBean> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    public void notifyData(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.brand_filter_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String brand = brands.get(position).getBrand();
        boolean isSelected = brand.equalsIgnoreCase(selected);
        holder.chip.setText(brand);
        holder.chip.setBackgroundColor(isSelected ? Color.parseColor("#1565C0") : Color.parseColor("#EEEEEE"));
        holder.chip.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
        holder.chip.setOnClickListener(v -> listener.onSltBrand(brand));
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView chip;

        ViewHolder(View itemView) {
            super(itemView);
            chip = itemView.findViewById(R.id.brand_chip);
        }
    }
}
