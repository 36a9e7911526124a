/*
 * Shows a list of AccessoriesAcc items as RecyclerView rows, each with name, id, a rupee price and
 * an image loaded through Glide. The adapter keeps the list reference it is given, and notifyData
 * swaps in a new list and redraws every row. onCreateViewHolder inflates a row, ViewHolder looks
 * up its child views once, and onBindViewHolder fills them for one position.
 */
package com.evnodex.svlibraryacc.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnodex.GlideApp;
import com.evnodex.svlibraryacc.R;

import java.util.ArrayList;

public class RecyclerAdapterAcc extends RecyclerView.Adapter<RecyclerAdapterAcc.ViewHolder> {

    private final static String LOG_TAG = RecyclerAdapterAcc.class.getSimpleName();
    private static final String TAG_SUCCESS = "success";
    String fundate, funname;
    int mposition;
    /**
     * Must not be null, since getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<AccessoriesAcc> items;
    private Context mContext;
    private ProgressDialog pDialog;

    public RecyclerAdapterAcc(Context context, ArrayList<AccessoriesAcc> items) {
        this.items = items;
        this.mContext = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so layout params apply.
        View listItem = LayoutInflater.from(mContext).inflate(R.layout.copy_new, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AccessoriesAcc item = items.get(position);

        holder.nameTextView.setText(item.getName());
        holder.numberTextView.setText(item.getId());
        // Prefixes the sign with no space, so a price of 499 shows as ₹499.
        holder.price.setText("\u20B9" + item.getPrice());
        try {
            if (mContext != null) {
                // Uses the second image, index 1, so it needs at least two entries; with only one
                // image the else branch runs.
                if (item.getImage().size() > 1) {
                    GlideApp
                            .with(mContext)
                            .load(item.getImage().get(1))
                            .placeholder(R.drawable.profile)
                            .centerCrop()
                            .into(holder.imageicon);
                } else {
                    // Still loads into the view so any image a recycled holder showed is replaced,
                    // with the placeholder drawable.
                    GlideApp
                            .with(mContext)
                            .load("")
                            .placeholder(R.drawable.profile)
                            .centerCrop()
                            .into(holder.imageicon);

                }
            }
        } catch (Exception e) {
            // A failed image load is only logged; the row's text stays set.
            Log.e("Error", e.toString());
        }

    }

    /**
     * Takes the new list by reference and refreshes every row, not just changed ones.
     */
    public void notifyData(ArrayList<AccessoriesAcc> myList) {
        this.items = myList;
        notifyDataSetChanged();
    }


    /**
     * Looks up its child views once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView nameTextView;
        private final TextView price;
        private final TextView numberTextView;
        private final ImageView imageicon;
        private final LinearLayout touch;
        private final ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            delete = itemView.findViewById(R.id.delete);
            imageicon = itemView.findViewById(R.id.list_item_icon);
            nameTextView = itemView.findViewById(R.id.version_nam);
            numberTextView = itemView.findViewById(R.id.version_number);
            touch = itemView.findViewById(R.id.touch);
            price = itemView.findViewById(R.id.price);



        }

        @Override
        public void onClick(View view) {


        }


    }
}
