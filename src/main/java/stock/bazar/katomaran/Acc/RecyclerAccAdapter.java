/*
 * Binds a list of Accessories to grid cards showing the name, an "RS" price, the id, a thumbnail
 * and an out-of-stock badge, and reports taps through ItemListener. notifyData replaces the whole
 * list and refreshes every row. A card tap always reaches the listener, while a badge tap does so
 * only when customerEdit is true.
 */
package stock.bazar.katomaran.Acc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnodex.GlideApp;

import java.util.List;

import stock.bazar.katomaran.R;

public class RecyclerAccAdapter extends RecyclerView.Adapter<RecyclerAccAdapter.ViewHolder> {

    /** Each adapter instance keeps its own list. */
    private List<Accessories> accessories;
    private final Context mContext;
    private boolean customerEdit = false;
    /**
     * May be null; both click handlers check it before calling.
     */
    protected ItemListener mListener;

    public RecyclerAccAdapter(Context context, List<Accessories> accessories, ItemListener listener, boolean customerEdit) {
        this.accessories = accessories;
        this.mContext = context;
        this.mListener = listener;
        this.customerEdit = customerEdit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.activity_list_acitvity, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(accessories.get(position));
    }

    public void notifyData(List<Accessories> accessories) {
        // Swaps in the new list reference and redraws every row; there is no diffing or per-item
        // notification.
        this.accessories = accessories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return accessories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {



        public ImageView thumbnail, overflow;
        public TextView title, price, product_rupee_mrp;
        public TextView number;
        public FrameLayout mrp_price;
        private View outOfStock;
        private final LinearLayout cardView;


        Accessories item;

        public ViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.price);
            thumbnail = view.findViewById(R.id.thumbnail);
            product_rupee_mrp = view.findViewById(R.id.product_rupee_mrp);
            number = view.findViewById(R.id.number);
            mrp_price = view.findViewById(R.id.mrp_price);
            outOfStock = view.findViewById(R.id.outOfStock);

            cardView = view.findViewById(R.id.cardView);
        }

        public void setData(final Accessories item) {

            // Each bind creates new click handlers that forward the item currently shown.
            this.item = item;
            title.setText(item.getName());
            price.setText("RS " + item.getPrice());
            number.setText(item.getId());

            // The MRP price block is always hidden.
            mrp_price.setVisibility(View.GONE);

            // Uses the second image as the thumbnail; with fewer than two images it loads an empty
            // string, so Glide shows the placeholder.
            if (item.getImage().size() > 1)
                GlideApp
                        .with(mContext)
                        .load(item.getImage().get(1))
                        .placeholder(R.drawable.icon)
                        .centerCrop()
                        .into(thumbnail);
            else
                GlideApp.with(mContext)
                        .load("")
                        .placeholder(R.drawable.icon)
                        .centerCrop()
                        .into(thumbnail);


            String stock = item.getInstock();

            // Only "yes", in any case, hides the badge; any other value shows it.
            if (stock.equalsIgnoreCase("yes")) {
                outOfStock.setVisibility(View.GONE);
            } else
                outOfStock.setVisibility(View.VISIBLE);

            // Listeners are set again on every bind, replacing those left on a recycled row from
            // its previous item.
            outOfStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (customerEdit)
                        if (mListener != null)
                            mListener.onItemClick(item);
                }
            });

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClick(item);
                }
            });


        }


    }


    /**
     * Implemented by the activity to open the detail screen.
     */
    public interface ItemListener {
        void onItemClick(Accessories item);
    }


}
