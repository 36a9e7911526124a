/*
 * Renders cart rows and turns taps into CartItemClick calls; it never edits the items itself. Each
 * bind picks one of three layouts from the item's strings: a price-tag JSON in quantity, a
 * bulk-tier JSON in bulkPrice, or a plain count. The owner changes the data in response to the
 * callbacks and passes the result back through notifyData, which redraws every row.
 */
package stock.bazar.katomaran.cart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import stock.bazar.katomaran.Acc.PriceTag;
import stock.bazar.katomaran.R;
import stock.bazar.katomaran.client.bulkPrice.BulkPriceBeen;

/**
 * Cart rows: name, price and quantity with +/-; a row with bulk tiers shows the tiers to pick
 * from, a dealer accessory row shows its chosen price tag.
 */
public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.ViewHolder> {
    private final Context context;
    private List<CartItems> items;
    private final CartItemClick click;

    public CartListAdapter(Context context, List<CartItems> items, CartItemClick click) {
        this.context = context;
        this.items = items;
        this.click = click;
    }

    /**
     * Replaces the list reference and redraws all rows; binding and getItemCount then read from
     * the new list.
     */
    public void notifyData(List<CartItems> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void notifyData(int removed) {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CartItems item = items.get(position);
        holder.name.setText(item.getName());
        // Rows are recycled, so the tier views and quantity controls left by a previous item are
        // cleared first, and each branch below turns on only what it needs.
        holder.tiers.removeAllViews();
        holder.qtyLayout.setVisibility(View.GONE);
        String quantity = item.getQuantity();
        // A quantity starting with '[' is a JSON list of price tags, and the price line shows the
        // selected tag, e.g. price 120 and tag Box gives "₹120 x Box".
        if (quantity != null && quantity.startsWith("[")) {
            List<PriceTag> tags = new Gson().fromJson(quantity, new TypeToken<List<PriceTag>>() {
            }.getType());
            for (PriceTag tag : tags)
                if (tag.isSelected())
                    holder.price.setText("\u20b9" + tag.getPrice() + " x " + tag.getTag());
        } else if (item.getBulkPrice() != null && item.getBulkPrice().startsWith("[")) {
            // With bulk tiers the price line is unit price times count, e.g. price 45 and quantity
            // "10" gives "₹45 x 10", and each tier becomes a tappable TextView below it.
            holder.price.setText("\u20b9" + item.getPrice() + " x " + quantity);
            List<BulkPriceBeen> tiers = new Gson().fromJson(item.getBulkPrice(), new TypeToken<List<BulkPriceBeen>>() {
            }.getType());
            for (BulkPriceBeen tier : tiers) {
                TextView view = new TextView(context);
                view.setText("\u20b9" + tier.getQty_price() + "/" + tier.getQuantity() + "qty");
                view.setPadding(16, 8, 16, 8);
                // Matching is by string equality: with quantity "10", the tier {"quantity":"10"}
                // is drawn blue with white text and every other tier grey.
                boolean selected = tier.getQuantity().equals(quantity);
                view.setBackgroundColor(selected ? Color.parseColor("#1565C0") : Color.parseColor("#EEEEEE"));
                view.setTextColor(selected ? Color.WHITE : Color.BLACK);
                view.setOnClickListener(v -> click.onPriceTagChange(holder.getAdapterPosition(), tier.getQuantity()));
                holder.tiers.addView(view);
            }
        } else {
            holder.price.setText("\u20b9" + item.getPrice());
            holder.qtyLayout.setVisibility(View.VISIBLE);
            holder.qty.setText(quantity);
        }
        // The listeners capture the quantity read at this bind, so taps compute from it until the
        // row is bound again: for "3", plus sends 4 and minus sends 2; for "1", minus sends
        // nothing.
        holder.plus.setOnClickListener(v -> click.OnQuantityChange(holder.getAdapterPosition(), count(quantity) + 1));
        holder.minus.setOnClickListener(v -> {
            if (count(quantity) > 1)
                click.OnQuantityChange(holder.getAdapterPosition(), count(quantity) - 1);
        });
        holder.delete.setOnClickListener(v -> click.ondeleteClick(holder.getAdapterPosition()));
    }

    /**
     * Parses the count, falling back to 1 when quantity is null or not a number, as with a JSON
     * price-tag list, for which plus then sends 2.
     */
    private static int count(String quantity) {
        try {
            return Integer.parseInt(quantity);
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, price, qty;
        final LinearLayout qtyLayout, tiers;
        final Button plus, minus, delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cart_name);
            price = itemView.findViewById(R.id.cart_price);
            qty = itemView.findViewById(R.id.cart_qty);
            qtyLayout = itemView.findViewById(R.id.cart_qty_layout);
            tiers = itemView.findViewById(R.id.cart_tiers);
            plus = itemView.findViewById(R.id.cart_plus);
            minus = itemView.findViewById(R.id.cart_minus);
            delete = itemView.findViewById(R.id.cart_delete);
        }
    }
}
