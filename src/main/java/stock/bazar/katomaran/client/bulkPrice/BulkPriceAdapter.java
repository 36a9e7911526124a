/*
 * Shows bulk pricing tiers as rows in a RecyclerView, each reading as a rupee price per quantity.
 * A row is highlighted as selected unless the adapter is in edit mode. A tap only reports the row
 * position to BulkPriceClick.onTierClick. The caller then pushes a new selection through
 * notifyData(int) or a new list through notifyData(list), and each redraws every row.
 */
package stock.bazar.katomaran.client.bulkPrice;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import stock.bazar.katomaran.R;

public class BulkPriceAdapter extends RecyclerView.Adapter<BulkPriceAdapter.MyViewHolder> {
    private final Context context;
    private ArrayList<BulkPriceBeen> bulkPrices;
    BulkPriceClick bulkPriceClick;
    /**
     * When true, no row is ever drawn as selected, whatever selectedPosition or the items' flags
     * say.
     */
    boolean isEdit;
    String categoryPercent;
    /**
     * No row has position -1, so at first only items whose own isSelected flag is set are
     * highlighted.
     */
    int selectedPosition = -1;

    public BulkPriceAdapter(Context context, ArrayList<BulkPriceBeen> bulkPrices, BulkPriceClick bulkPriceClick, boolean isEdit, String categoryPercent) {
        this.context = context;
        this.bulkPrices = bulkPrices;
        this.bulkPriceClick = bulkPriceClick;
        this.isEdit = isEdit;
        this.categoryPercent = categoryPercent;
    }

    /**
     * Keeps the given list reference, without copying it, and rebinds all rows. The list must be
     * non-null, since its size is logged first.
     */
    public void notifyData(ArrayList<BulkPriceBeen> bulkPrices) {
        Log.d("notifyData ", bulkPrices.size() + "");
        this.bulkPrices = bulkPrices;
        notifyDataSetChanged();
    }

    /**
     * Any earlier highlighted position is dropped, because the full rebind compares every row
     * against this one value.
     */
    public void notifyData(int selectedPos) {
        this.selectedPosition = selectedPos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bulk_price_row, parent, false);
        return new BulkPriceAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final BulkPriceBeen bulkPrice = bulkPrices.get(position);

        SpannableString s;
        // For qty_price 500 and quantity 10 this builds "₹500/10qty". The "/" is at index 4, so
        // the span below enlarges "₹500".
        s = new SpannableString("\u20B9" + bulkPrice.qty_price + "/" + bulkPrice.getQuantity() + "qty");

        // Enlarge the price part before the "/"
        s.setSpan(new RelativeSizeSpan(1.4f), 0, s.toString().indexOf("/"), 0);
        holder.size_price.setText(s);

        // A row is highlighted if it matches selectedPosition or its own isSelected flag is set.
        // Both branches set the background and text colour so that recycled views never keep a
        // previous row's look.
        if (!isEdit && (selectedPosition == position || bulkPrice.isSelected == true)) {
            holder.sizeLinear.setBackgroundResource(R.drawable.rectangle_box_select);
            holder.size_price.setTextColor(Color.WHITE);
        } else {
            holder.sizeLinear.setBackgroundResource(R.drawable.rectangle_box);
            holder.size_price.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        }
        holder.sizeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is not changed here; the listener decides and calls notifyData(int) if
                // it wants the highlight moved.
                bulkPriceClick.onTierClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return bulkPrices.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView size_price;
        LinearLayout sizeLinear;

        public MyViewHolder(View itemView) {
            super(itemView);

            sizeLinear = itemView.findViewById(R.id.sizeLinear);
            size_price = itemView.findViewById(R.id.size_price);

        }
    }

}
