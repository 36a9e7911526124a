/*
 * Lists products as cards showing brand, model, price, first image and a wishlist heart. Tapping
 * the card's spare area calls ProductItemClick.onProductClick. Liking or unliking calls insertWish
 * or deleteWish. On every bind, the heart state is read back from DatabaseHelper for the product
 * id and the userId held in the "mypref" preferences. The notifyData overloads replace the list or
 * the selected position and then redraw all rows.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.List;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.DatabaseHelper;

public class AllProductAdapter extends RecyclerView.Adapter<AllProductAdapter.MyViewHolder> {
    public ProductItemClick productItemClick;
    private List<ProductListBean> productBeans;
    private final Context context;
    int selectedPosition = 0;
    SharedPreferences sharedpreferences;
    DatabaseHelper databaseHelper;

    public AllProductAdapter(Context context, List<ProductListBean> productBeans, ProductItemClick productItemClick, SharedPreferences sharedpreferences) {
        this.context = context;
        this.productBeans = productBeans;
        this.productItemClick = productItemClick;
        // Preferences come from the context's private "mypref" file; its "userId" entry keys the
        // wishlist lookups in onBindViewHolder.
        this.sharedpreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // One DatabaseHelper is created per adapter and reused for every bind.
        databaseHelper = new DatabaseHelper(context);
    }

    public void notifyData(List<ProductListBean> productBeans) {
        this.productBeans = productBeans;
        notifyDataSetChanged();
    }

    public void notifyData(int selectedPos) {
        this.selectedPosition = selectedPos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allproduct_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final ProductListBean productBean = productBeans.get(position);
        holder.brand.setText(productBean.getBrand());
        holder.model.setText(productBean.getModel());
        // The card is shown by default and hidden only when stock_update equals "Currently
        // Unavailable", ignoring case. stock_update must be non-null, or the comparison throws.
        holder.likeCard.setVisibility(View.VISIBLE);
        if (productBean.stock_update.equalsIgnoreCase("Currently Unavailable")) {
            holder.likeCard.setVisibility(View.GONE);
        } else {
            holder.likeCard.setVisibility(View.VISIBLE);

        }
        // A new Gson is built on each bind to parse the product's image field.
        Gson gson = new Gson();
        // image must be a JSON array of strings. Its first entry is the thumbnail; an empty array
        // clears the recycled view.
        List<String> imageList = gson.fromJson(productBean.image, List.class);
        Glide.with(context).load(imageList.isEmpty() ? null : Appconfig.getResizedImage(imageList.get(0),false)).into(holder.image);
        // A price of 250 is shown as "Rs.250".
        holder.price.setText("Rs." + productBean.getPrice());
        // Only the spare layout opens the product; the like button has its own listener below.
        holder.spare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productItemClick.onProductClick(productBean);
            }
        });

        // Liking and unliking only forward the product to the click handler, which is expected to
        // change the stored wishlist.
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
        // The heart is set from the database on every bind, so a recycled view shows this
        // product's wishlist state and not the previous row's.
        holder.like.setLiked(databaseHelper.isInWishProduct(productBean.getId(), sharedpreferences.getString("userId", "")));

    }

    @Override
    public int getItemCount() {
        return productBeans.size();
    }

    /**
     * Caches the row's views once per inflated layout; brand is written into the view with id
     * name.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView model;
        private final TextView price;
        private final TextView brand;
        private final ImageView image;
        private final RelativeLayout spare;
        private final LikeButton like;
        CardView likeCard;

        public MyViewHolder(View itemView) {
            super(itemView);
            model = itemView.findViewById(R.id.model);
            price = itemView.findViewById(R.id.price);
            brand = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
            spare = itemView.findViewById(R.id.spare);
            like = itemView.findViewById(R.id.wish_button);
            likeCard = itemView.findViewById(R.id.likeCard);

        }
    }

}
