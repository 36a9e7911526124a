/*
 * Loads categories from the server into a list and routes menu picks to the search, cart, wish
 * list and settings screens. onCreate hands the names and ids lists to CategoryAdapter by
 * reference. getCategories then refills those same lists from the reply and notifies the adapter,
 * so the two lists must be cleared and filled together to keep index i of each pointing at the
 * same category. Category taps come back through OnCategory.
 */
package stock.bazar.katomaran.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.about.AboutusActivity;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.cart.CartActivity;
import stock.bazar.katomaran.client.category.CategoryAdapter;
import stock.bazar.katomaran.client.category.OnCategory;
import stock.bazar.katomaran.client.wishlist.WishListActivity;

/**
 * Client home: the server's categories; each category's percentage is kept in prefs under its
 * name for the product screens. A tap opens that category's products.
 */
public class HomeActivity extends AppCompatActivity implements OnCategory {
    RecyclerView category_list;
    CategoryAdapter categoryAdapter;
    ProgressDialog pDialog;
    SharedPreferences sharedpreferences;
    private final ArrayList<String> names = new ArrayList<>();
    /**
     * Parallel to names: ids.get(i) is the id of names.get(i), which is how onNameClick receives a
     * matching pair.
     */
    private final ArrayList<String> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_home);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        category_list = findViewById(R.id.category_list);
        categoryAdapter = new CategoryAdapter(this, names, ids, this);
        category_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        category_list.setAdapter(categoryAdapter);
        getCategories();
    }

    private void getCategories() {
        pDialog.setMessage("Loading ...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.GET, Appconfig.CATEGORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before parsing so the dialog goes away on every reply, good or bad.
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getInt("success") == 1) {
                        JSONArray data = jObj.getJSONArray("data");
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Cleared first so a reload replaces the list instead of appending a
                        // second copy of every category.
                        names.clear();
                        ids.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject category = data.getJSONObject(i);
                            // The name is the key, so of two categories with the same name the
                            // later one's percentage stays. E.g. {"name":"Paint","percentage":"5"}
                            // stores "5" under "Paint".
                            editor.putString(category.getString("name"), category.getString("percentage"));
                            names.add(category.getString("name"));
                            ids.add(category.getString("id"));
                        }
                        // commit writes synchronously, so the percentages are stored before any
                        // product screen can be opened from the refreshed list.
                        editor.commit();
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        Appconfig.showToast(getApplicationContext(), jObj.optString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; no toast is shown.
                    Log.e("HomeActivity", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Appconfig.showToast(getApplicationContext(), "Slow network found.Try again later");
            }
        });
        strReq.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(strReq, "req_category");
    }

    @Override
    public void onNameClick(String name, String id) {
        Intent intent = new Intent(this, AllProductActivity.class);
        // The category id travels as the "type" extra and its name as "name".
        intent.putExtra("type", id);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * Both helpers check isShowing, so repeated calls neither show the dialog twice nor dismiss
     * one that is not up.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home_search:
                // Search reuses AllProductActivity with isSearch true and no category extras.
                startActivity(new Intent(this, AllProductActivity.class).putExtra("isSearch", true));
                return true;
            case R.id.home_cart:
                startActivity(new Intent(this, CartActivity.class));
                return true;
            case R.id.home_wish:
                startActivity(new Intent(this, WishListActivity.class));
                return true;
            case R.id.home_settings:
                startActivity(new Intent(this, AboutusActivity.class));
                return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
