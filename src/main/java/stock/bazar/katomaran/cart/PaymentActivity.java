/*
 * Takes the user from the cart total to a placed order. onCreate shows the total passed in the
 * "total" extra and the name, phone and address stored in mypref. placeOrder posts these to
 * PLACE_ORDER together with the user's cart items from DatabaseHelper. On a success reply the
 * local cart is emptied and the orders screen replaces this one.
 */
package stock.bazar.katomaran.cart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.DatabaseHelper;

/**
 * Shows the total and the saved address; "Place order" sends the cart as a cash on delivery order.
 */
public class PaymentActivity extends AppCompatActivity {
    TextView total, address;
    Button placeOrder;
    ProgressDialog pDialog;
    SharedPreferences sharedpreferences;
    private DatabaseHelper db;
    /**
     * Built once in onCreate and used both for display and as the address parameter, so the shown
     * and sent address always agree.
     */
    String addressTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        db = new DatabaseHelper(this);
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        total = findViewById(R.id.total);
        address = findViewById(R.id.address);
        placeOrder = findViewById(R.id.placeOrder);
        total.setText(getIntent().getStringExtra("total"));
        // Parts are joined with ", " and the pincode with " - ", e.g. "12, Main Rd, Temple, Pune,
        // MH - 411001".
        addressTxt = sharedpreferences.getString("houseTxt", "") + ", " + sharedpreferences.getString("areaTxt", "") + ", "
                + sharedpreferences.getString("nearbyTxt", "") + ", " + sharedpreferences.getString("cityTxt", "") + ", "
                + sharedpreferences.getString("stateTxt", "") + " - " + sharedpreferences.getString("pincodeTxt", "");
        address.setText(sharedpreferences.getString("nameTxt", "") + "\n" + sharedpreferences.getString("phoneTxt", "") + "\n" + addressTxt);
        placeOrder.setOnClickListener(v -> placeOrder());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void placeOrder() {
        // Read once per tap and captured by getParams and the success handler, so the order and
        // the cart clearing refer to the same user.
        String userId = sharedpreferences.getString("userId", "");
        pDialog.setMessage("Placing order ...");
        if (!pDialog.isShowing())
            pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Appconfig.PLACE_ORDER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("PaymentActivity", "Order Response: " + response);
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    Appconfig.showToast(getApplicationContext(), jObj.getString("message"));
                    // The server's message is toasted whatever the outcome. Only success 1 clears
                    // this user's cart, opens MyOrderActivity and finishes this screen, so Back
                    // does not return here.
                    if (jObj.getInt("success") == 1) {
                        db.deleteAllCartItems(userId);
                        startActivity(new Intent(PaymentActivity.this, MyOrderActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    Appconfig.showToast(getApplicationContext(), "Some Network Error.Try after some time");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Appconfig.showToast(getApplicationContext(), "Some Network Error.Try after some time");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("name", sharedpreferences.getString("nameTxt", ""));
                params.put("phone", sharedpreferences.getString("phoneTxt", ""));
                params.put("address", addressTxt);
                // The amount is the total string handed in by the caller, unchanged; it is not
                // recomputed from the items.
                params.put("amount", getIntent().getStringExtra("total"));
                params.put("items", new Gson().toJson(db.getAllItemsByUserId(userId)));
                return params;
            }
        };
        strReq.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(strReq, "req_order");
    }

    /**
     * Guarded so a dismissal after the dialog is already gone does nothing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
