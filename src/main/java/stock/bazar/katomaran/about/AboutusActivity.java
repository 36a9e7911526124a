/*
 * Settings screen that reads the session from the "mypref" shared preferences to show either a
 * login button or the logged-in header, and lists contact, payment, policy and version rows.
 * onCreate builds the rows by role and by whether userId is "guest", then passes them and this
 * activity to AboutusAdapter. onItemClick turns a clicked position back into a row title and acts
 * on that title. Login sends a Volley POST from a dialog. On success it rewrites the session keys,
 * moves the push topic subscription and the guest cart to the new user id, and refreshes the
 * header. Calling needs CALL_PHONE: doCall requests it when it is missing, and
 * onRequestPermissionsResult calls doCall again once it is granted.
 */
package stock.bazar.katomaran.about;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stock.bazar.katomaran.ChangePassword;
import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.cart.CartItems;
import stock.bazar.katomaran.cart.MyOrderActivity;
import stock.bazar.katomaran.client.wallet.WalletActivity;
import stock.bazar.katomaran.web.WebActivity;

public class AboutusActivity extends AppCompatActivity implements OnAboutListener{
    AboutusAdapter aboutusAdapter;
    /**
     * Rows in display order; onItemClick indexes this same list by position, so it must stay in
     * step with what the adapter shows.
     */
    ArrayList<AboutUs> aboutUsArrayList = new ArrayList<>();
    RecyclerView listView;
    /**
     * Non-cancelable progress window shown while the login request is in flight.
     */
    private ProgressDialog pDialog;
    /**
     * Session store holding userId, name, shop and dealer keys; Appconfig's role checks read from
     * it as well.
     */
    SharedPreferences sharedpreferences;
    ImageView isDealer;
    MaterialButton logoutImg, login;
    TextView name, shopName;
    LinearLayout loginLayout;
    /**
     * Local cart database; on login its rows are copied from user "guest" to the new user id.
     */
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setTitle("Settings");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        db = new DatabaseHelper(this);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        isDealer = findViewById(R.id.isDealer);
        loginLayout = findViewById(R.id.loginLayout);
        login = findViewById(R.id.login);
        name = findViewById(R.id.userNameHeader);
        shopName = findViewById(R.id.userPhoneHeader);
        logoutImg = findViewById(R.id.logout);
        // The presence of shopNameKey decides the logged-in state; login writes this key and
        // logout removes it.
        if (sharedpreferences.contains("shopNameKey")) {
            login.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            shopName.setText(sharedpreferences.getString("shopNameKey", ""));
            name.setText(sharedpreferences.getString("userNameKey", ""));
            // The dealer badge is shown only when Appconfig reports the stored user as a dealer.
            if(Appconfig.isUserAsDealer(sharedpreferences)){
                isDealer.setVisibility(View.VISIBLE);
            }else{
                isDealer.setVisibility(View.GONE);
            }
        }else{
            login.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLoginFun();
            }
        });
        logoutImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic name is built from the current userId, so the unsubscribe must run
                // before userId is overwritten below.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("allDevices_"+sharedpreferences.getString("userId",""));
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // userId is reset to "guest" rather than removed, so the guest checks in onCreate
                // and the cart rows keyed by "guest" apply afterwards.
                editor.putString("userId", "guest");
                editor.remove("isLoginKey");
                editor.remove("userNameKey");
                editor.remove("shopNameKey");
                editor.remove("phoneKey");
                editor.remove("isDealer");
                editor.remove("skipKey");
                editor.commit();
                // Only the header is switched back here; the row list built in onCreate stays as
                // it is until the activity is created again.
                login.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                shopName.setText("");
                name.setText("");
            }
        });
        // Fallback text shown in the Version row if the package lookup below throws.
        String versionName="1.0.15";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName  = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Change Password row is added only for admin or dealer users.
        if(Appconfig.isUserAsAdmin(sharedpreferences) || Appconfig.isUserAsDealer(sharedpreferences)) {
            aboutUsArrayList.add(new AboutUs("Change Password", "Change Password to secure stocks", getResources().getDrawable(R.drawable.ic_outline_lock_24)));
        }
        // A missing userId defaults to "guest", so a fresh install gets neither the order row nor
        // the wallet row.
        if(!sharedpreferences.getString("userId","guest").equalsIgnoreCase("guest")) {
            aboutUsArrayList.add(new AboutUs("My orders", "Track your orders", getResources().getDrawable(R.drawable.ic_outline_shopping_cart_24)));
            aboutUsArrayList.add(new AboutUs("Wallets", "My Wallets", getResources().getDrawable(R.drawable.ic_baseline_account_balance_wallet_24)));
        }
        // Each title here must match a string tested in onItemClick, ignoring case; a renamed
        // title makes its row do nothing when tapped.
        aboutUsArrayList.add(new AboutUs("Contact us", " 55 5010 0000\n"+" Buy, Service, Exchange & Others", getResources().getDrawable(R.drawable.ic_call_black_24dp)));
        aboutUsArrayList.add(new AboutUs("Whatsapp", "Buy, Service, Exchange & Others", getResources().getDrawable(R.drawable.ic_icons_whatsapp)));
        aboutUsArrayList.add(new AboutUs("Facebook", "exampleshop", getResources().getDrawable(R.drawable.ic_icons_facebook)));
        aboutUsArrayList.add(new AboutUs("Youtube", "Follow us on Youtube", getResources().getDrawable(R.drawable.ic_outline_videocam_24)));
        aboutUsArrayList.add(new AboutUs("Instagram", "example_shop", getResources().getDrawable(R.drawable.ic_icons_instagram)));
        aboutUsArrayList.add(new AboutUs("Bank Account Number", "000000000000000", getResources().getDrawable(R.drawable.ic_baseline_store_24)));
        aboutUsArrayList.add(new AboutUs("IFSC Code", "ABCD0000000", getResources().getDrawable(R.drawable.ic_event_note_black_24dp)));
        aboutUsArrayList.add(new AboutUs("We are located at", "10.0000000,70.0000000", getResources().getDrawable(R.drawable.ic_event_note_black_24dp)));
        aboutUsArrayList.add(new AboutUs("Terms and Conditions", "Terms and Conditions", getResources().getDrawable(R.drawable.ic_event_note_black_24dp)));
        aboutUsArrayList.add(new AboutUs("Privacy Policy", "Privacy Policy", getResources().getDrawable(R.drawable.ic_event_note_black_24dp)));
        aboutUsArrayList.add(new AboutUs("Shipping Policy", "Shipping Policy", getResources().getDrawable(R.drawable.ic_event_note_black_24dp)));
        aboutUsArrayList.add(new AboutUs("About Us", "About Us", getResources().getDrawable(R.drawable.ic_event_note_black_24dp)));
        aboutUsArrayList.add(new AboutUs("Refunds/Cancellations policy", "Refunds/Cancellations policy", getResources().getDrawable(R.drawable.ic_event_note_black_24dp)));
        aboutUsArrayList.add(new AboutUs("Contact As", " ( along with email ID, operating address and phone number)", getResources().getDrawable(R.drawable.ic_event_note_black_24dp)));
        // The Version row has no branch in onItemClick, so tapping it does nothing.
        aboutUsArrayList.add(new AboutUs("Version", versionName, getResources().getDrawable(R.drawable.ic_phone_android_black_24dp)));
        listView = findViewById(R.id.listview_flavor);
        aboutusAdapter = new AboutusAdapter(this, aboutUsArrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(aboutusAdapter);
    }
    /**
     * Request code that onRequestPermissionsResult checks to recognise the CALL_PHONE request.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 401;

    /**
     * Returns true when CALL_PHONE is already granted. Otherwise it starts an asynchronous
     * permission request and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCall = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCall != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only one permission is ever requested, so index 0 is the whole answer. An interrupted
        // request can deliver an empty array, which the length check skips; on a grant, doCall now
        // passes its check and places the call.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS
                && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doCall();
        }
    }
    /**
     * Builds a new login dialog on every tap; the dialog's fields are captured by its listeners
     * and LoginUser dismisses it only on success.
     */
    private void callLoginFun() {
        final Dialog loginDialog = new Dialog(this);
        loginDialog.setContentView(R.layout.shop_login_dialog);
        loginDialog.setTitle("Login");
        Button loginButton = loginDialog.findViewById(R.id.btnLogin);
        Button cancelButton = loginDialog.findViewById(R.id.btnCancel);
        final EditText txtUsername = loginDialog.findViewById(R.id.txtUsername);
        final EditText txtPassword= loginDialog.findViewById(R.id.txtPassword);
        final CheckBox mCbShowPwd= loginDialog.findViewById(R.id.cbShowPwd);
        final RadioButton radio_seller= loginDialog.findViewById(R.id.radio_seller);
        final RadioButton radio_dealer= loginDialog.findViewById(R.id.radio_dealer);
        txtPassword.setVisibility(View.VISIBLE);
        mCbShowPwd.setVisibility(View.VISIBLE);
        // When the box is checked the password shows as plain text; when unchecked it is masked
        // again.
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (!isChecked) {
                    txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

            }
        });
        // Both radio handlers set the two buttons explicitly so that exactly one stays checked.
        // The dealer choice changes the username hint, and the password field and toggle stay
        // visible in every branch.
        radio_dealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(radio_dealer.isChecked()){
                    txtUsername.setHint("Enter User/Shop Name");
                    radio_dealer.setChecked(true);
                    radio_seller.setChecked(false);
                    txtPassword.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                }else{
                    txtUsername.setHint("Enter User Name");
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
                if(radio_seller.isChecked()){
                    txtUsername.setHint("Enter User Name");
                    radio_dealer.setChecked(false);
                    radio_seller.setChecked(true);
                    txtPassword.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                }else{
                    radio_dealer.setChecked(true);
                    radio_seller.setChecked(false);
                    txtPassword.setVisibility(View.VISIBLE);
                    mCbShowPwd.setVisibility(View.VISIBLE);
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both trimmed fields must be non-empty. The trimmed values are what get sent, so
                // leading or trailing spaces in a password are dropped. The dealer radio maps to
                // "yes" and anything else to "no".
                if(txtUsername.getText().toString().trim().length()>0 &&
                        txtPassword.getText().toString().trim().length()>0) {
                    // Sellers and dealers send the password they typed
                    LoginUser(txtUsername.getText().toString().trim(),
                            txtPassword.getText().toString().trim(), loginDialog,
                            radio_dealer.isChecked()?"yes":"no");
                }else{
                    Appconfig.showToast(getApplicationContext(), "Please enter Username and Password");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });
        loginDialog.show();
    }

    /**
     * Posts the credentials as form fields. isdealer is "yes" or "no", and alertDialog is closed
     * only when the server reports success.
     */
    private void LoginUser(final String username, final String password, final Dialog alertDialog, final String isdealer) {
        String tag_string_req = "req_login";
        pDialog.setMessage("Login ...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Appconfig.SHOP_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("FrontActivity", "Login Response: " + response);
                // Hidden before parsing so the progress window closes on every server reply,
                // whether it succeeds or fails.
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Success needs "success" equal to 1; the user record is read from the first
                    // element of the "shop" array.
                    if(jObj.getInt("success")==1){
                        JSONObject objLogin = jObj.getJSONArray("shop").getJSONObject(0);
                        // Leaves the topic of the previous userId, which may be "guest", before
                        // the editor below replaces it.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("allDevices_"+sharedpreferences.getString("userId","")) ;
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("isLoginKey", true);
                        editor.putString("configKey", username);
                        editor.putString("phoneKey", objLogin.getString("mobile"));
                        editor.putString("userId", objLogin.getString("userId"));
                        editor.putString("shopNameKey", objLogin.getString("shopname"));
                        // userNameKey also receives the mobile number, so the header's name line
                        // shows the phone rather than a separate name.
                        editor.putString("userNameKey", objLogin.getString("mobile"));
                        editor.putString("isDealer", objLogin.getString("isDealer"));
                        // commit writes synchronously, so the userId read back in the cart loop
                        // below is already the new one.
                        editor.commit();
                        FirebaseMessaging.getInstance().subscribeToTopic("allDevices_"+objLogin.getString("userId")) ;
                        // Move the guest cart to the logged-in user
                        ArrayList<CartItems> cartValues=db.getAllItemsByUserId("guest");
                        // Each guest row is inserted again under the new userId; rows are copied
                        // one by one with no merge step.
                        for(int i=0;i<cartValues.size();i++){
                            db.insertCart(cartValues.get(i), sharedpreferences.getString("userId",""));
                        }
                        // Guest rows are deleted only after all copies are inserted, so the cart
                        // is not emptied before it has been moved.
                        db.deleteAllCartItems("guest");
                        login.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.VISIBLE);
                        shopName.setText(sharedpreferences.getString("shopNameKey", ""));
                        name.setText(sharedpreferences.getString("userNameKey", ""));
                        if(Appconfig.isUserAsDealer(sharedpreferences)){
                            isDealer.setVisibility(View.VISIBLE);
                        }else{
                            isDealer.setVisibility(View.GONE);
                        }
                        // On failure the dialog stays open so the user can correct the input and
                        // try again.
                        alertDialog.dismiss();
                    }else{
                        Appconfig.showToast(getApplicationContext(), "Invalid credentials");
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key gives the same message as wrong
                    // credentials.
                    Appconfig.showToast(getApplicationContext(), "Invalid credentials");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts arrive here; the dialog is hidden and the Volley
                // error message is shown as a toast.
                Log.e("FrontActivity", "Login Error: " + error.getMessage());
                Appconfig.showToast(getApplicationContext(), error.getMessage());
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form-encoded POST fields; the server receives the username under the key
                // "mobile".
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", username);
                params.put("password", password);
                params.put("isDealer", isdealer);
                return params;
            }

        };
        // Timeout and retry settings come from Appconfig.
        strReq.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Guarded so a second login tap while a request is running does not show the window twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so an open progress window does not outlive the activity's
        // window.
        hideDialog();
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // Dispatch depends on the displayed title and not on the position, because the rows above
        // a given row vary with the user's role and login state.
        String title=aboutUsArrayList.get(position).getTitle();
        if(title.equalsIgnoreCase("Facebook")){
            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://www.facebook.com/exampleshop");
            intent.putExtra("name", "Facebook");
            startActivity(intent);
        }else if(title.equalsIgnoreCase("Youtube")){
            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://youtu.be/exampleVideo");
            intent.putExtra("name", "Youtube");
            startActivity(intent);
        }else if(title.equalsIgnoreCase("Instagram")){
            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://instagram.com/example_shop?utm_medium=copy_link");
            intent.putExtra("name", "Instagram");
            startActivity(intent);
        }else if(title.equalsIgnoreCase("We are located at")){
            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://www.google.com/maps/search/Example+Shop/@10.0000000,70.0000000,15z/data=!4m3!2m2!5m1!4e9");
            intent.putExtra("name", "We are located at");
            startActivity(intent);
        }else if(title.equalsIgnoreCase("Whatsapp")){
            Appconfig.openWhatsApp(this);
        }else if(title.equalsIgnoreCase("Contact us")){
            doCall();
        }else if(title.equalsIgnoreCase("Bank Account Number")){
            // Copies a fixed account string, the same text shown as the row's subtitle.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("account", "000000000000000");
            clipboard.setPrimaryClip(clip);
            Appconfig.showToast(getApplicationContext(), "Account number copied");
        }else if(title.equalsIgnoreCase("IFSC Code")){
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("ifsc", "ABCD0000000");
            clipboard.setPrimaryClip(clip);
            Appconfig.showToast(getApplicationContext(), "Ifsc code copied");
        }else if(title.equalsIgnoreCase("Change Password")){
            startActivity(new Intent(this, ChangePassword.class));
        }else if(title.equalsIgnoreCase("My orders")){
            startActivity(new Intent(this, MyOrderActivity.class));
        }else if(title.equalsIgnoreCase("Wallets")){
            startActivity(new Intent(this, WalletActivity.class));
        }else if(title.equalsIgnoreCase("Terms and Conditions")){
            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://shop.example/terms.html");
            intent.putExtra("name", "Terms and Conditions");
            startActivity(intent);
        }else if(title.equalsIgnoreCase("Privacy Policy")){
            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://shop.example/privacy.html");
            intent.putExtra("name", "Privacy Policy");
            startActivity(intent);
        }else if(title.equalsIgnoreCase("Shipping Policy")){
            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://shop.example/shipping.html");
            intent.putExtra("name", "Shipping Policy");
            startActivity(intent);
        }else if(title.equalsIgnoreCase("About Us")){
            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://shop.example/about.html");
            intent.putExtra("name", "About Us");
            startActivity(intent);
        }else if(title.equalsIgnoreCase("Refunds/Cancellations policy")){
            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://shop.example/return.html");
            intent.putExtra("name", "Refunds/Cancellations policy");
            startActivity(intent);
        }else if(title.equalsIgnoreCase("Contact As")){
            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://shop.example/contact.html");
            intent.putExtra("name", "Contact Us");
            startActivity(intent);
        }
    }
    /**
     * The intent is built before the permission check. If the check fails nothing starts now, and
     * the call is placed later through onRequestPermissionsResult.
     */
    private void doCall() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        String contact = "tel:" + "5550100000";
        callIntent.setData(Uri.parse(contact));
        if(checkAndRequestPermissions()) {
            startActivity(callIntent);
        }
    }
    /**
     * Up arrow closes this screen and returns to the previous activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
