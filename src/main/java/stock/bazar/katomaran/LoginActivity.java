/*
 * Signs a dealer or seller in, or lets the user continue as a guest. Both paths write the shared
 * "mypref" preferences that HomeActivity's router reads and then open the client home. LoginUser
 * posts the name, password and dealer flag to Appconfig.SHOP_LOGIN. On success it moves the
 * notification topic from the old user id to the new one, stores the shop profile and reassigns
 * guest cart rows in the local database to the new user. The progress dialog is shown for the
 * request and hidden when either listener runs.
 */
package stock.bazar.katomaran;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.cart.CartItems;

/**
 * Login for dealers and sellers (name plus password), with a skip that continues as
 * guest.
 */
public class LoginActivity extends AppCompatActivity {

    DatabaseHelper db;
    SharedPreferences sharedpreferences;
    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        db = new DatabaseHelper(LoginActivity.this);
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        pDialog = new ProgressDialog(this);
        // The dialog is not cancelable, so the user cannot dismiss it and send a second login
        // while one is in flight.
        pDialog.setCancelable(false);

        Button loginButton = findViewById(R.id.btnLogin);
        Button skipButton = findViewById(R.id.skip);
        EditText txtUsername = findViewById(R.id.txtUsername);
        EditText txtPassword = findViewById(R.id.txtPassword);
        CheckBox mCbShowPwd = findViewById(R.id.cbShowPwd);

        RadioButton radio_dealer = findViewById(R.id.radio_dealer);
        RadioButton radio_seller = findViewById(R.id.radio_seller);

        // The password field and the show-password box stay shown: sellers and dealers each type
        // their own password.
        txtPassword.setVisibility(View.VISIBLE);
        mCbShowPwd.setVisibility(View.VISIBLE);

        // The two radio listeners keep exactly one option checked and switch the hint to match.
        radio_dealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radio_dealer.isChecked()) {
                    radio_dealer.setChecked(true);
                    radio_seller.setChecked(false);
                    // Dealers may enter a user or shop name and sellers a user name; only the hint
                    // changes, and the field is the same.
                    txtUsername.setHint("Enter User/Shop Name");
                    txtPassword.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                } else {
                    radio_dealer.setChecked(false);
                    radio_seller.setChecked(true);
                    txtPassword.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                }
            }
        });
        radio_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radio_seller.isChecked()) {
                    radio_dealer.setChecked(false);
                    radio_seller.setChecked(true);
                    txtUsername.setHint("Enter User Name");
                    txtPassword.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                } else {
                    radio_dealer.setChecked(true);
                    radio_seller.setChecked(false);
                    txtPassword.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                }
            }
        });

        skipButton.setText("Skip");
        // Skip login and continue as guest
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These guest keys match the ones HomeActivity writes, except phoneKey, which is
                // not set here. No notification topic is subscribed for a guest.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("skipKey", "yes");
                editor.putBoolean("isLoginKey", true);
                editor.putString("configKey", "guest");
                editor.putString("userId", "guest");
                editor.putString("userNameKey", "guest");
                editor.putString("isDealer", "guest");
                editor.commit();
                // This activity is not finished, so Back from the client home returns to the login
                // screen.
                Intent i = new Intent(LoginActivity.this, stock.bazar.katomaran.client.HomeActivity.class);
                startActivity(i);
            }
        });
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state: unchecked masks the password, and checked shows it
                // as plain text.
                if (!b) {
                    // hide password
                    txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The trimmed username and password are both required.
                if (txtUsername.getText().toString().trim().length() <= 0 || txtPassword.getText().toString().trim().length() <= 0) {
                    Appconfig.showToast(getApplicationContext(), "Please enter Username and Password");
                } else {
                    // The typed password is sent with isDealer "yes" for dealers, "no" for sellers.
                    LoginUser(txtUsername.getText().toString().trim(),
                            txtPassword.getText().toString().trim(),
                            radio_dealer.isChecked() ? "yes" : "no");
                }
            }
        });


    }

    /**
     * Both guards make repeat calls harmless, because dismissing a hidden dialog or showing a
     * visible one does nothing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }


    /**
     * mobile is the trimmed text from the username field, which may be a shop name rather than a
     * phone number; it is sent under the key "mobile".
     */
    private void LoginUser(final String mobile, final String password, final String isDealer) {

        pDialog.setMessage("Login ...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Appconfig.SHOP_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("FrontActivity", "Login Response: " + response);
                // The dialog is hidden before parsing, so it disappears even when the reply is bad
                // JSON.
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    int status = jObj.getInt("success");
                    // Only success 1 counts. Any other value, or a JSONException from parsing,
                    // shows "Invalid credentials".
                    if (status == 1) {
                        JSONArray shop = jObj.getJSONArray("shop");

                        // Only the first entry of the shop array is used.
                        JSONObject s = shop.getJSONObject(0);
                        // The unsubscribe must run before the commit below, while userId still
                        // holds the previous id (for example "guest"). After the commit that id is
                        // overwritten and the old topic can no longer be named.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("allDevices_" + sharedpreferences.getString("userId", ""));
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("isLoginKey", true);
                        // configKey keeps the name as typed, while userNameKey stores the mobile
                        // value returned by the server.
                        editor.putString("configKey", mobile);
                        editor.putString("phoneKey", s.getString("phone"));
                        editor.putString("userId", s.getString("userId"));
                        editor.putString("shopNameKey", s.getString("shopname"));
                        editor.putString("userNameKey", s.getString("mobile"));
                        editor.putString("isDealer", s.getString("isDealer"));
                        editor.commit();
                        FirebaseMessaging.getInstance().subscribeToTopic("allDevices_" + s.getString("userId"));


                        // Moves each guest cart row to the logged-in user.
                        ArrayList<CartItems> product = db.getAllItemsByUserId("guest");
                        // The rows are copied before the guest rows are deleted; deleting first
                        // would leave nothing to copy.
                        for (int i = 0; i < product.size(); i++) {
                            // The id is read back from preferences, which now hold the server
                            // userId committed above.
                            db.insertCart(product.get(i), sharedpreferences.getString("userId", ""));
                        }
                        db.deleteAllCartItems("guest");


                        getSupportActionBar().setSubtitle(s.getString("shopname"));
                        Intent i = new Intent(LoginActivity.this, stock.bazar.katomaran.client.HomeActivity.class);
                        // The shop name is passed as "type" to the client home, together with
                        // isLogin "true".
                        i.putExtra("type", s.getString("shopname"));
                        i.putExtra("isLogin", "true");
                        startActivity(i);
                        invalidateOptionsMenu();
                    } else {
                        Appconfig.showToast(
                                getApplicationContext(),
                                "Invalid credentials");
                    }

                } catch (JSONException e) {
                    // A malformed reply is reported the same way as rejected credentials.
                    Appconfig.showToast(
                            getApplicationContext(),
                            "Invalid credentials");
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("FrontActivity", "Login Error: " + error.getMessage());
                // The toast shows Volley's error message text unchanged.
                Appconfig.showToast(
                        getApplicationContext(),
                        error.getMessage());
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                params.put("password", password);
                params.put("isDealer", isDealer);

                return params;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

}
