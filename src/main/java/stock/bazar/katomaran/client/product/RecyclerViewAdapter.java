/*
 * Shows a paged product list in a RecyclerView. Each non-null ProductListBean becomes a card with
 * name, brand, first image, price and a like button, and each null entry becomes a loading row.
 * Taps and like changes go to the ProductItemClick callback. Each card's liked state is read from
 * DatabaseHelper using the product id and the user id saved in preferences. Callers change the
 * list and then hand it back through addItems or removeItems, which trigger the refresh.
 */
package stock.bazar.katomaran.client.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.evnodex.GlideApp;

import java.util.List;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.DatabaseHelper;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    private List<ProductListBean> mProductBeans;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    public ProductItemClick productItemClick;
    int selectedPosition=0;
    DatabaseHelper databaseHelper;

    SharedPreferences sharedpreferences;

    public RecyclerViewAdapter(Context context, List<ProductListBean> mProductBeans,
                               ProductItemClick productItemClick, SharedPreferences sharedpreferences) {

        this.context = context;
        this.mProductBeans = mProductBeans;
        this.productItemClick = productItemClick;
        // The preferences are always opened from the private "mypref" file, so the
        // sharedpreferences argument is not kept; the "userId" entry there is used for the
        // wishlist lookup.
        this.sharedpreferences=context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        databaseHelper=new DatabaseHelper(context);

    }

    /**
     * The given list must already lack the removed entry. Only position n is announced, so later
     * rows shift up by one with a removal animation.
     */
    public  void removeItems(int n,List<ProductListBean> mProductBeans)
    {
        this.mProductBeans=mProductBeans;
        notifyItemRemoved(n);
    }

    public void addItems(List<ProductListBean> mProductBeans)
    {
        this.mProductBeans=mProductBeans;
        // The page may hold any number of entries, and the caller may have grown the same list,
        // so every row is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // selectedPosition is 0, which matches VIEW_TYPE_ITEM, so type 0 inflates a product card
        // and type 1 inflates a loading row.
        if (viewType ==selectedPosition) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homeallproduct_adapter,
                    parent, false);
            viewHolder = new RecyclerViewAdapter.ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading,
                    parent, false);
            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewAdapter.ItemViewHolder) {
            populateItemRows((RecyclerViewAdapter.ItemViewHolder) holder, position);
        } else if (holder instanceof RecyclerViewAdapter.LoadingViewHolder) {
            showLoadingView((RecyclerViewAdapter.LoadingViewHolder )holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mProductBeans == null ? 0 : mProductBeans.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Null entries act as placeholders, so a list of [p1, p2, null] yields two cards followed
        // by one loading row.
        return mProductBeans.get(position)==null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Looks up each child view once, when the row is inflated, so binding only has to set values.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView model,price,name;
        private ImageView productimage;
        private RelativeLayout access,likeRl;
        private LikeButton like;
        public ItemViewHolder(View itemView) {
            super(itemView);
            model =  itemView.findViewById(R.id.model);
            price = itemView.findViewById(R.id.price);
            name=itemView.findViewById(R.id.name);
            productimage=itemView.findViewById(R.id.image);
            access=itemView.findViewById(R.id.access);
            like=itemView.findViewById(R.id.wish_button);
            likeRl=itemView.findViewById(R.id.likeRl);

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar =  itemView.findViewById(R.id.progressBar);
        }
    }

    private void populateItemRows(RecyclerViewAdapter.ItemViewHolder holder, int position) {

        final ProductListBean productBean = mProductBeans.get(position);

        // The name view shows the model and the model view shows the brand.
        holder.name.setText(productBean.getModel());
        holder.model.setText(productBean.getBrand());
        try {

            // A product with no image clears the recycled view. Any other exception is ignored so
            // the text and price still bind.
            GlideApp.with(context).load(productBean.getImages().isEmpty() ? null : Appconfig.getResizedImage(productBean.getImages().get(0), false)).into(holder.productimage);
        }catch (Exception e) {}
        // The price is prefixed with a currency symbol; a null price would appear as the text
        // null.
        holder.price.setText("\u20b9"+productBean.getPrice());

        // Visibility is reset on every bind because rows are recycled. stock_update must be
        // non-null, and a value of "Currently Unavailable" in any letter case hides the like area.
        holder.likeRl.setVisibility(View.VISIBLE);
        if (productBean.stock_update.equalsIgnoreCase("Currently Unavailable")) {
            holder.likeRl.setVisibility(View.GONE);
        }
        else{
            holder.likeRl.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on each bind so that a recycled row reports the bean it now
        // shows, not an earlier one.
        holder.access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                productItemClick.onProductClick(productBean);

            }
        });

        holder.like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                productItemClick.insertWish(productBean);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                productItemClick.deleteWish(productBean);
            }
        });

        // The liked state comes from the local wishlist table for this product and the stored
        // user, and it overrides whatever the recycled button showed before.
        holder.like.setLiked(databaseHelper.isInWishProduct(productBean.getId(),sharedpreferences.getString("userId","")));

    }

    /**
     * Loading rows need no data; the inflated progress bar is shown as laid out.
     */
    private void showLoadingView(RecyclerViewAdapter.LoadingViewHolder viewHolder, int position) {

    }

}
