/*
 * Displays a list of phone records in a RecyclerView, one inflated row per record showing name,
 * number, a rupee-prefixed price and a thumbnail loaded with Glide. The adapter keeps the list it
 * is given by reference and does not copy it. notifyData swaps in a new list and redraws every
 * row, and this is how search results reach the screen.
 */
package com.evnodex.svlibrary.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnodex.GlideApp;
import com.evnodex.svlibraryacc.R;
import com.evnodex.svlibraryacc.widgets.phone;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    /**
     * The list passed to the constructor or to notifyData, used as is; it must be non-null because
     * getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<phone> items;
    private Context mContext;

    String funname;
    String fundate;
    int mposition;

    private static final String TAG_SUCCESS = "success";
    private static final String LOG_TAG = RecyclerAdapter.class.getSimpleName();

    private ProgressDialog pDialog;

    /**
     * Looks up the row's child views once at inflation, so binding a recycled row does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView nameTextView;
        private final TextView numberTextView;
        private final ImageView imageicon;
        private final ImageView delete;
        private final TextView price;
        private final LinearLayout touch;

        public ViewHolder(View view) {
            super(view);
            delete = view.findViewById(R.id.delete);
            imageicon = view.findViewById(R.id.list_item_icon);
            nameTextView = view.findViewById(R.id.version_nam);
            numberTextView = view.findViewById(R.id.version_number);
            price = view.findViewById(R.id.price);
            touch = view.findViewById(R.id.touch);
        }


        @Override
        public void onClick(View v) {

            }

    }

    public RecyclerAdapter(Context context, ArrayList<phone> items) {
        this.items = items;
        mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false, so the row gets the parent's layout
        // params while the RecyclerView decides when to attach it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.copy_new, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The RecyclerView supplies i, which lies in 0..getItemCount()-1 for the current list.
        final phone item = items.get(i);
        viewHolder.nameTextView.setText(item.getPhoneName());
        viewHolder.numberTextView.setText(item.getmNumber());
        viewHolder.price.setText("₹" + item.getPrice());

        // Image failures are logged and swallowed, and the text fields are already set, so a bad
        // image entry never blanks the row; a null context skips the image entirely.
        try {
            if (mContext != null) {
                // the second image of the list is used as the thumbnail
                if (item.getImageResource().size() > 1)
                    GlideApp.with(mContext).load(item.getImageResource().get(1)).placeholder(R.drawable.profile).centerCrop().into(viewHolder.imageicon);
                else
                    GlideApp.with(mContext).load("").placeholder(R.drawable.profile).centerCrop().into(viewHolder.imageicon);
            }
        }
        catch (Exception e) {
            Log.e("Error", e.toString());

        }
    }





    /**
     * Replaces the backing list reference and redraws all rows; it does not merge, so a later page
     * replaces the earlier rows instead of adding to them.
     */
    public void notifyData(ArrayList<phone> items) {
        this.items = items;
        notifyDataSetChanged();
    }



}
