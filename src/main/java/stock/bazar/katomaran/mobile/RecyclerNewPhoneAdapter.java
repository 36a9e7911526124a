/*
 * Binds a list of Mobile items to rows of a RecyclerView, inflating one ViewHolder per row from
 * activity_list_acitvity. onBindViewHolder hands each row's Mobile to ViewHolder.setData. setData
 * fills the name, number and thumbnail, picks which prices to show using Appconfig.isUserAsDealer
 * and isUserAsAdmin on the shared preferences, toggles the out-of-stock overlay, and wires taps to
 * the ItemListener. notifyData swaps in a new list and redraws every row. The customerEdit flag
 * only decides whether taps on the out-of-stock overlay reach the listener.
 */
package stock.bazar.katomaran.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnodex.GlideApp;

import java.util.ArrayList;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.Appconfig;

public class RecyclerNewPhoneAdapter  extends RecyclerView.Adapter<RecyclerNewPhoneAdapter.ViewHolder> {

    /** Each adapter instance keeps its own list. */
    private ArrayList<Mobile> albumList;
    private Context mContext;
    protected ItemListener mListener;
    SharedPreferences sharedPreferences;
    /**
     * When false, taps on the out-of-stock overlay are ignored, but taps on the card still reach
     * the listener.
     */
    private boolean customerEdit;

    public RecyclerNewPhoneAdapter(Context mContext, ArrayList<Mobile> albumList, ItemListener listener, SharedPreferences sharedPreferences, boolean customerEdit) {
        // Stores the caller's list reference rather than a copy, so later changes the caller makes
        // to that list show up here once the adapter is notified.
        this.albumList = albumList;
        this.mContext = mContext;
        this.mListener = listener;
        this.sharedPreferences=sharedPreferences;
        this.customerEdit=customerEdit;
    }


    public class ViewHolder extends RecyclerView.ViewHolder   {
        public TextView title, count ,product_rupee_mrp, number;
        public ImageView thumbnail, overflow;
        private final LinearLayout cardView;
        public FrameLayout mrp_price;
        private View outOfStock;
        /**
         * Holds the item last bound; the click listeners use setData's parameter, which is the
         * same object.
         */
        Mobile item;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.price);
            product_rupee_mrp = view.findViewById(R.id.product_rupee_mrp);
            thumbnail = view.findViewById(R.id.thumbnail);
            number = view.findViewById(R.id.number);
            mrp_price = view.findViewById(R.id.mrp_price);
            this.outOfStock = view.findViewById(R.id.outOfStock);
            cardView = view.findViewById(R.id.cardView);

        }

        public void setData(final Mobile item) {
            this.item = item;
            title.setText(item.getPhoneName());

            // Dealers and admins see two prices: the stored price in the MRP slot, and the result
            // of Appconfig.getDiscountPrice(price, status) in the main slot. Every other user sees
            // only the stored price, with the MRP frame hidden; for example, a price of "15000"
            // shows as "Rs. 15000".
            if (Appconfig.isUserAsDealer(sharedPreferences) || Appconfig.isUserAsAdmin(sharedPreferences)) {
                product_rupee_mrp.setText("Rs. " + item.getPrice());
                mrp_price.setVisibility(View.VISIBLE);
                count.setText("Rs. " + Appconfig.getDiscountPrice(item.getPrice(), item.getStatus()));

            }else{

                mrp_price.setVisibility(View.GONE);
                count.setText("Rs. " + item.getPrice());

            }

            number.setText(item.getmNumber());

            // The second image is used as the thumbnail
            if(item.getImageResource().size() > 1) {
                // Index 1 exists only when the list has two or more URLs; with three URLs, the
                // second one loads. getImageResource must not return null here, because size() is
                // called on it.
                GlideApp.with(mContext)
                        .load(item.getImageResource().get(1))
                        .placeholder(R.drawable.icon)
                        .centerCrop()
                        .into(thumbnail);
            }else {
                // Reached when the list has zero or one URL: nothing from the list is loaded, and
                // the placeholder and crop match the branch above.
                GlideApp.with(mContext)
                        .load("")

                        .placeholder(R.drawable.icon)
                        .centerCrop()
                        .into(thumbnail);

            }

            // Any value other than a case-insensitive "yes", such as "No" or "", shows the
            // overlay. getInstock must not return null here, because equalsIgnoreCase is called on
            // it.
            if (item.getInstock().equalsIgnoreCase("yes")) {
                outOfStock.setVisibility(View.GONE);
            } else {
                outOfStock.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on each bind because holders are recycled. Each new listener
            // captures the item now bound and replaces the one left from the row's previous item.
            outOfStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(customerEdit) {
                        if (mListener != null) {
                            mListener.onItemClick(item);
                        }
                    }
                }
            });

            // Card taps reach the listener whatever customerEdit is; if no listener was given,
            // taps do nothing.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(item);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerNewPhoneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent supplies only the layout params; passing false for attachToRoot leaves adding the
        // view to the RecyclerView.
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.activity_list_acitvity, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(albumList.get(position));
    }
    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row rebinds and
     * getItemCount reads the new size.
     */
    public void notifyData(ArrayList<Mobile> list){
        this.albumList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Callback for row taps; it receives the Mobile bound to the tapped row.
     */
    public interface ItemListener {
        void onItemClick(Mobile item);
    }



}
