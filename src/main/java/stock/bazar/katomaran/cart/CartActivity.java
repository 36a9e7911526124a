/*
 * Cart screen. It loads the current user's items from the local database, totals them and shows
 * checkout only above a minimum value. Row callbacks from CartItemClick (quantity, delete, price
 * tag) each write to the database, notify an optional listener and call getAllCart, which rebuilds
 * the list and total from storage. A guest who proceeds gets a login dialog. A successful login
 * stores the session in "mypref", re-files the "guest" cart rows under the new user id and then
 * opens the address screen.
 */
package stock.bazar.katomaran.cart;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stock.bazar.katomaran.Acc.PriceTag;
import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.client.HomeActivity;
import stock.bazar.katomaran.client.bulkPrice.BulkPriceBeen;

public class CartActivity extends AppCompatActivity implements CartItemClick {
    TextView grandtotal;
    RecyclerView cart_list;
    CartListAdapter cartListAdapter;
    ProgressDialog pDialog;
    Button order;
    private DatabaseHelper db;
    SharedPreferences sharedpreferences;
    /**
     * Replaced by a fresh list from the database on every getAllCart. Row callbacks index into it
     * by adapter position, so it must match what the adapter shows.
     */
    private List<CartItems> productList = new ArrayList<CartItems>();
    NestedScrollView nestedScrollView;
    CardView continueCard;
    LinearLayout empty_product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        db = new DatabaseHelper(this);
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        grandtotal = findViewById(R.id.grandtotal);
        cart_list = findViewById(R.id.cart_list);
        // The activity passes itself as the CartItemClick that receives row events.
        cartListAdapter = new CartListAdapter(this, productList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        cart_list.setLayoutManager(layoutManager);
        cart_list.setAdapter(cartListAdapter);
        order = findViewById(R.id.proceed);
        order.setOnClickListener(v -> {
            // A missing key defaults to "guest", so someone counts as a guest unless both a user
            // id and a phone are stored.
            if (sharedpreferences.getString("userId", "guest").equals("guest")||sharedpreferences.getString("phoneKey", "guest").equals("guest")){
                callLoginFun();
            }else {
                getToPayment();
            }
        });
        nestedScrollView = findViewById(R.id.nested);
        continueCard = findViewById(R.id.continueCard);
        empty_product = findViewById(R.id.empty_product);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getAllCart();
    }

    /**
     * Passes the text shown in grandtotal, e.g. a "₹…" string, not a number. Later screens get it
     * as display text.
     */
    private void getToPayment() {
        Intent intent = new Intent(CartActivity.this, AddreassRegister.class);
        intent.putExtra("total", grandtotal.getText().toString());
        startActivity(intent);
    }

    /**
     * Items whose quantity is JSON (starts with "[") are priced from their selected tag. Other
     * items use price times quantity. The sum then decides whether checkout is shown and which
     * panels are visible.
     */
    private void getAllCart() {
        productList.clear();
        productList = db.getAllItemsByUserId(sharedpreferences.getString("userId", ""));
        Float totalPrice = 0.0f;
        for (int i = 0; i < productList.size(); i++) {
            Float itemTotal = 0.0f;
            String quantity = productList.get(i).quantity;
            if (quantity.startsWith("[")) {
                List<PriceTag> priceTags = new Gson().fromJson(quantity, new TypeToken<List<PriceTag>>() {
                }.getType());
                // Plain assignment, not a sum, so only the last selected tag counts. Example: a
                // selected tag with price "50" and tag "3" gives 150.
                for (int j = 0; j < priceTags.size(); j++)
                    if (priceTags.get(j).isSelected())
                        itemTotal = Float.parseFloat(priceTags.get(j).getPrice()) * Float.parseFloat(priceTags.get(j).getTag());
            } else {
                try {
                    // Any quantity that is not a plain signed decimal is treated as 1. Example:
                    // "abc" becomes 1, while "2.5" is kept.
                    if (quantity == null || !quantity.matches("-?\\d+(\\.\\d+)?")) {
                        quantity = "1";
                    }
                } catch (Exception e) {
                }
                // Example: price "45" with quantity "2" adds 90 to the total.
                itemTotal = Float.parseFloat(productList.get(i).price) * Float.parseFloat(quantity);
            }
            totalPrice += itemTotal;
        }

        // A total of exactly 100 counts as too low. An empty cart skips both branches and leaves
        // the button's visibility unchanged.
        if (totalPrice > 100) {
            order.setVisibility(View.VISIBLE);
        } else if (totalPrice <= 100 && productList.size() != 0) {
            order.setVisibility(View.GONE);
            Appconfig.showToast(getApplicationContext(), "Minimum order value should greater than Rs.200");
        }
        // The formatted total gets a fixed ".00" suffix appended.
        grandtotal.setText("₹" + Appconfig.decimalFormat.format(totalPrice) + ".00");
        cart_list.setAdapter(cartListAdapter);
        cartListAdapter.notifyData(productList);

        // An empty cart shows the empty-state view and hides both the list and the continue card.
        if (productList.size() == 0) {
            empty_product.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
            continueCard.setVisibility(View.GONE);
        } else {
            empty_product.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.VISIBLE);
            continueCard.setVisibility(View.VISIBLE);
        }
    }

    private void hideDialog() {
        // The isShowing guards let both helpers be called repeatedly without a double show or
        // dismiss.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Stores the new count as a string, saves the row for the current user, notifies any listener,
     * then reloads so the total reflects the change.
     */
    @Override
    public void OnQuantityChange(int idx, int quantity) {
        productList.get(idx).setQuantity(quantity + "");

        db.updateCartItem(productList.get(idx), sharedpreferences.getString("userId", ""));
        if (onCartItemChange != null)
            onCartItemChange.onCartChange();
        getAllCart();
    }

    @Override
    public void ondeleteClick(int idx) {
        // The item is read at idx before removal, so the database delete must come first.
        // getAllCart afterwards reloads the list from storage anyway.
        db.deleteCartItemByUserId(productList.get(idx), sharedpreferences.getString("userId", ""));
        productList.remove(idx);
        cartListAdapter.notifyData(idx);
        Appconfig.showToast(getApplicationContext(), "Deleted Successfully");
        getAllCart();
        if (onCartItemChange != null)
            onCartItemChange.onCartChange();
    }

    /**
     * bulkPrice holds a JSON list of options. Exactly the entries whose quantity matches tag
     * (ignoring case) are marked selected, and their quantity and qty_price are copied onto the
     * item. Example: options "10" and "25" with tag "25" select only "25", and the item takes
     * quantity "25" and that entry's price. The re-serialized list is then saved and the cart
     * reloaded.
     */
    @Override
    public void onPriceTagChange(int idx, String tag) {
        List<BulkPriceBeen> bulkPrices = new Gson().fromJson(productList.get(idx).getBulkPrice(), new TypeToken<List<BulkPriceBeen>>() {
        }.getType());
        for (int j = 0; j < bulkPrices.size(); j++) {
            if (bulkPrices.get(j).getQuantity().equalsIgnoreCase(tag)) {
                bulkPrices.get(j).setSelected(true);
                productList.get(idx).setQuantity(bulkPrices.get(j).getQuantity());
                productList.get(idx).setPrice(bulkPrices.get(j).getQty_price());
            } else {
                bulkPrices.get(j).setSelected(false);
            }
        }
        productList.get(idx).setBulkPrice(new Gson().toJson(bulkPrices));
        db.updateCartItem(productList.get(idx), sharedpreferences.getString("userId", ""));
        if (onCartItemChange != null)
            onCartItemChange.onCartChange();
        getAllCart();
    }

    /**
     * Optional observer told after any quantity, delete or price-tag change.
     */
    public interface OnCartItemChange {
        public void onCartChange();
    }

    /**
     * Stays null unless assigned from outside, and every caller checks for null first.
     */
    OnCartItemChange onCartItemChange;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.support_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as Back. The call item opens the dialer without placing a call. The WhatsApp
        // item is handled by Appconfig.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_call:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:5550100100"));
                startActivity(intent);
                return true;
            case R.id.action_whatsapp:
                Appconfig.openWhatsApp(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the login dialog. Both radio options keep the password field visible, and the dealer
     * radio only changes the username hint and the "yes"/"no" flag sent on login.
     */
    private void callLoginFun() {
        final Dialog login = new Dialog(this);
        login.setContentView(R.layout.shop_login_dialog);
        login.setTitle("Login");
        Button dialogButton = login.findViewById(R.id.btnLogin);
        Button cancelButton = login.findViewById(R.id.btnCancel);
        EditText username = login.findViewById(R.id.txtUsername);
        EditText password = login.findViewById(R.id.txtPassword);

        CheckBox mCbShowPwd = login.findViewById(R.id.cbShowPwd);

        RadioButton radio_seller = login.findViewById(R.id.radio_seller);
        RadioButton radio_dealer = login.findViewById(R.id.radio_dealer);

        password.setVisibility(View.VISIBLE);
        mCbShowPwd.setVisibility(View.VISIBLE);

        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecked masks the password, checked shows it as plain text.
                if (!b) {
                    // hide password
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        // Keeps exactly one of the two radios checked and sets the username hint to match.
        View.OnClickListener radioListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radio_dealer.isChecked()) {
                    username.setHint("Enter User/Shop Name");
                    radio_dealer.setChecked(true);
                    radio_seller.setChecked(false);
                    password.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                } else {
                    username.setHint("Enter User Name");
                    radio_dealer.setChecked(false);
                    radio_seller.setChecked(true);
                    password.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                }
            }
        };
        radio_dealer.setOnClickListener(radioListener);
        radio_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radio_seller.isChecked()) {
                    username.setHint("Enter User Name");
                    radio_dealer.setChecked(false);
                    radio_seller.setChecked(true);
                    password.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                } else {
                    radio_dealer.setChecked(true);
                    radio_seller.setChecked(false);
                    password.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                }
            }
        });
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-blank after trimming. The trimmed values are sent, with
                // "yes" when dealer is checked.
                if (username.getText().toString().trim().length() > 0 && password.getText().toString().trim().length() > 0) {
                    LoginUser(username.getText().toString().trim(), password.getText().toString().trim(), login, radio_dealer.isChecked() ? "yes" : "no");
                } else {
                    Appconfig.showToast(getApplicationContext(), "Please enter Username and Password");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login.dismiss();
            }
        });

        login.show();
    }

    /**
     * POSTs the credentials. On success = 1 it reads the first "shop" entry and replaces the
     * stored session. Guest cart rows move to the new user, the dialog closes, and 500 ms later
     * the address screen opens.
     */
    private void LoginUser(final String user, final String pass, Dialog alertDialog, final String isDealer) {
        pDialog.setMessage("Login ...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Appconfig.SHOP_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("FrontActivity", "Login Response: " + response);
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getInt("success") == 1) {
                        JSONObject shop = jObj.getJSONArray("shop").getJSONObject(0);

                        // Runs before the editor overwrites "userId", so it unsubscribes the
                        // previous id's topic.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("allDevices_" + sharedpreferences.getString("userId", ""));

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("isLoginKey", true);
                        editor.putString("configKey", user);
                        editor.putString("phoneKey", shop.getString("mobile"));
                        editor.putString("userId", shop.getString("userId"));
                        editor.putString("shopNameKey", shop.getString("shopname"));
                        editor.putString("userNameKey", shop.getString("mobile"));
                        editor.putString("isDealer", shop.getString("isDealer"));
                        // Synchronous commit, so the getString("userId") calls below already see
                        // the new id.
                        editor.commit();

                        FirebaseMessaging.getInstance().subscribeToTopic("allDevices_" + shop.getString("userId"));
                        // Move the guest cart items to the logged-in user
                        ArrayList<CartItems> list = db.getAllItemsByUserId("guest");
                        for (int i = 0; i < list.size(); i++) {
                            db.insertCart(list.get(i), sharedpreferences.getString("userId", ""));
                        }
                        // Removing the guest rows after the copy leaves the items stored only
                        // under the logged-in user.
                        db.deleteAllCartItems("guest");

                        // Delays the switch to the address screen by 500 ms after a successful
                        // login.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getToPayment();
                            }
                        }, 500);

                        alertDialog.dismiss();
                    } else {
                        Appconfig.showToast(getApplicationContext(), "Invalid credentials");
                    }
                } catch (JSONException e) {
                    // A malformed response is reported the same way as rejected credentials.
                    Appconfig.showToast(getApplicationContext(), "Invalid credentials");
                    // JSON error
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures show Volley's message and close the progress dialog.
                Log.e("FrontActivity", "Login Error: " + error.getMessage());
                Appconfig.showToast(getApplicationContext(), error.getMessage());
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", user);
                params.put("password", pass);
                params.put("isDealer", isDealer);
                return params;
            }

        };
        // Timeout and retry behaviour come from Appconfig.getTimeOut().
        strReq.setRetryPolicy(Appconfig.getTimeOut());
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    @Override
    protected void onStart() {
        // Reloads whenever the screen becomes visible, so changes made on other screens show up
        // here.
        getAllCart();
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // When opened from the wish list, Back goes to HomeActivity and finishAffinity clears the
        // task's activities. Otherwise Back behaves normally.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("wish")) {
            startActivity(new Intent(CartActivity.this, HomeActivity.class));
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }


}
