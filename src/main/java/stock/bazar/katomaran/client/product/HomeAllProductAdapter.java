/*
 * Binds a list of products into rows showing image, names, price and a wishlist toggle, and
 * forwards taps and like changes to a ProductItemClick. Each bind reads the wishlist state from
 * the local database for the user id stored in preferences, so the toggle reflects saved wishes
 * even after rows are recycled. notifyData(List) swaps the whole list and redraws every row.
 */
package stock.bazar.katomaran.client.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class HomeAllProductAdapter extends RecyclerView.Adapter<HomeAllProductAdapter.MyViewHolder> {

    private final Context context;
    private List<ProductListBean> productBeans;
    public ProductItemClick productItemClick;
    SharedPreferences sharedpreferences;
    int selectedPosition = 0;
    DatabaseHelper databaseHelper;


    /**
     * The preferences used are read from the "mypref" file of the given context; the preferences
     * argument itself is not stored.
     */
    public HomeAllProductAdapter(Context mainActivity, List<ProductListBean> bean, ProductItemClick productItemClick, SharedPreferences sharedpreferences) {
        this.context = mainActivity;
        this.productBeans = bean;
        this.productItemClick = productItemClick;
        this.sharedpreferences = mainActivity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        databaseHelper = new DatabaseHelper(mainActivity);
    }

    public void notifyData(List<ProductListBean> bean) {
        this.productBeans = bean;
        notifyDataSetChanged();
    }

    public void notifyData(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.homeallproduct_adapter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ProductListBean bean = productBeans.get(position);
        holder.name.setText(bean.getModel());
        holder.model.setText(bean.getBrand());
        // A product with no images loads a null model, so the cell gets no product picture;
        // otherwise the first image is loaded in resized form.
        GlideApp.with(context).load(bean.getImages().isEmpty() ? null : Appconfig.getResizedImage(bean.getImages().get(0), false)).into(holder.productimage);
        holder.price.setText("\u20b9" + bean.getPrice());

        holder.likeRl.setVisibility(View.VISIBLE);

        // Unavailable stock hides the wishlist toggle; the status text is compared ignoring case.
        if(bean.stock_update.equalsIgnoreCase("Currently Unavailable")){
            holder.likeRl.setVisibility(View.GONE);
        }else{
            holder.likeRl.setVisibility(View.VISIBLE);
        }

        holder.access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productItemClick.onProductClick(bean);
            }
        });

        // Liking adds the product to the wishlist through the callback, and unliking removes it.
        holder.like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                productItemClick.insertWish(bean);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                productItemClick.deleteWish(bean);
            }
        });
        // The liked state is set from the database on every bind, because a recycled holder would
        // otherwise show the previous product's state.
        holder.like.setLiked(databaseHelper.isInWishProduct(bean.getId(), sharedpreferences.getString("userId", "")));
    }

    @Override
    public int getItemCount() {
        return productBeans.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView model, price, name;
        private final RelativeLayout access;
        private final ImageView productimage;
        private final LikeButton like;
         private final RelativeLayout likeRl;

        public MyViewHolder(View view) {
            super(view);
            model = view.findViewById(R.id.model);
            price = view.findViewById(R.id.price);
            name = view.findViewById(R.id.name);
            productimage = view.findViewById(R.id.image);
            access = view.findViewById(R.id.access);
            like = view.findViewById(R.id.wish_button);
            likeRl=view.findViewById(R.id.likeRl);

        }
    }


}
