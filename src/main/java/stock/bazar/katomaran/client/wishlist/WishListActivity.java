/*
 * Lists the wish rows that the local database holds for the userId stored in the mypref
 * preferences, and shows an empty-state text when there are none. getAllWish reloads the whole
 * list and runs again after each removal, so positions match the stored rows. Add to cart passes
 * the row to the database's cart insert for the same user and then opens the cart screen with
 * from=wish. It does not delete the wish row.
 */
package stock.bazar.katomaran.client.wishlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.cart.CartActivity;
import stock.bazar.katomaran.cart.CartItems;

/**
 * The user's wish rows; Remove deletes one, Add to cart copies it to the cart and opens the cart.
 */
public class WishListActivity extends AppCompatActivity {
    RecyclerView wish_list;
    TextView empty_wish;
    SharedPreferences sharedpreferences;
    private DatabaseHelper db;
    /**
     * Replaced on each reload rather than edited. The adapter and both click handlers index into
     * it by position.
     */
    private ArrayList<CartItems> wishList = new ArrayList<>();
    private final WishAdapter wishAdapter = new WishAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        setTitle(R.string.wish_list);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        db = new DatabaseHelper(this);
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        wish_list = findViewById(R.id.wish_list);
        empty_wish = findViewById(R.id.empty_wish);
        wish_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        wish_list.setAdapter(wishAdapter);
        getAllWish();
    }

    private void getAllWish() {
        // Each call reads fresh rows. With no stored userId, the query uses an empty string as the
        // user.
        wishList = db.getAllWishItemsByUserId(sharedpreferences.getString("userId", ""));
        wishAdapter.notifyDataSetChanged();
        // Recomputed after every reload, so removing the last item makes the empty text visible.
        empty_wish.setVisibility(wishList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void remove(int idx) {
        // Deletes by the row's id and the user, then reloads the list instead of removing the
        // index locally, which keeps positions in step with the database.
        db.deleteWishItemByUserId(wishList.get(idx).getId(), sharedpreferences.getString("userId", ""));
        getAllWish();
    }

    private void addToCart(int idx) {
        // The wish entry stays in the database, so it is still listed when the user comes back.
        db.insertCart(wishList.get(idx), sharedpreferences.getString("userId", ""));
        Intent intent = new Intent(this, CartActivity.class);
        intent.putExtra("from", "wish");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, and the result still comes from super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class WishAdapter extends RecyclerView.Adapter<WishAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(WishListActivity.this).inflate(R.layout.wish_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The price is shown as stored, with the rupee sign in front.
            holder.name.setText(wishList.get(position).getName());
            holder.price.setText("₹" + wishList.get(position).getPrice());
            // getAdapterPosition is read when the tap happens rather than captured at bind time,
            // so the handler uses the row's position after any list change.
            holder.remove.setOnClickListener(v -> remove(holder.getAdapterPosition()));
            holder.addCart.setOnClickListener(v -> addToCart(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return wishList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView name, price;
            final Button remove, addCart;

            ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.wish_name);
                price = itemView.findViewById(R.id.wish_price);
                remove = itemView.findViewById(R.id.wish_remove);
                addCart = itemView.findViewById(R.id.wish_add_cart);
            }
        }
    }
}
