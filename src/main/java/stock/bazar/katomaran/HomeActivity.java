/*
 * Start-up screen that decides where the app goes next. onCreate shows the installed version. It
 * then either opens the product named in an incoming link through fetchProduct or, with no link,
 * runs initHandler, which waits two seconds and asks UpdateManager for the store version code. A
 * newer code shows the update and skip buttons. No update, an equal or older code, or a tap on
 * skip calls goToNext, which routes to login or to the client home from stored preferences and
 * closes this screen. A failed product lookup falls back to initHandler.
 */
package stock.bazar.katomaran;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.sanojpunchihewa.updatemanager.UpdateManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.cart.PreferenceBean;
import stock.bazar.katomaran.client.product.ClientProductActivity;
import stock.bazar.katomaran.client.product.ProductListBean;

public class HomeActivity extends AppCompatActivity {

    UpdateManager mUpdateManager;
    TextView latestVersion;
    MaterialButton flexUpdate, skipUpdate;
    SharedPreferences sharedpreferences;
    ProgressBar productProgress;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // "mypref" is the same preference file LoginActivity writes, so the keys read in goToNext
        // come from there.
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        productProgress = findViewById(R.id.productProgress);

        mUpdateManager = UpdateManager.Builder(this);

        flexUpdate = findViewById(R.id.flexUpdate);
        skipUpdate = findViewById(R.id.skipUpdate);
        latestVersion = findViewById(R.id.latestVersion);

        PreferenceBean.getInstance().setInvoicePercent(10);

        // This fallback label is shown only if the package lookup throws; otherwise the manifest
        // version name replaces it.
        String version = "1.0.15";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView versionid = findViewById(R.id.versionid);
        versionid.setText("Version " + version);


        try {
            Intent appLinkIntent = getIntent();
            String appLinkAction = appLinkIntent.getAction();
            Uri appLinkData = appLinkIntent.getData();
            // A link launch carries both an action and a data URI. A plain launcher start has no
            // data, so it goes straight to the update check.
            if (appLinkAction != null && appLinkData != null) {
                String url = appLinkData.toString();
                url = url.replaceAll("http://", "");
                String[] arrs = url.split("/");
                fetchProduct(arrs[2]);
            } else {
                initHandler();
            }
        } catch (Exception ignored) {
            initHandler();
        }

        mUpdateManager.addFlexibleUpdateDownloadListener(new UpdateManager.FlexibleUpdateDownloadListener() {
            @Override
            public void onDownloadProgress(long downloaded, long totalSize) {
                // Shows raw byte counts from the flexible download, for example "Downloading:
                // 1048576 / 4194304".
                latestVersion.setText("Downloading: " + downloaded + " / " + totalSize);
            }
        });

        flexUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 = flexible update mode
                mUpdateManager.mode(0).start();
                latestVersion.setVisibility(View.VISIBLE);
            }
        });
        skipUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });

    }


    /**
     * A user with neither a shop name nor a skip flag stored has never logged in or skipped, so
     * login opens. Otherwise a missing userId is first filled with a full guest profile, and then
     * the client home opens. finish() removes this screen so Back does not return to it.
     */
    private void goToNext() {
        Intent i;

        if (!sharedpreferences.contains("shopNameKey") &&
                !sharedpreferences.contains("skipKey")) {
            i = new Intent(HomeActivity.this, LoginActivity.class);
        } else {
            // An empty userId here means a shop name or skip flag exists without a user id.
            // commit() writes the guest keys synchronously, so they are on disk before the next
            // screen reads them.
            if (sharedpreferences.getString("userId", "").equalsIgnoreCase("")) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("skipKey", "yes");
                editor.putBoolean("isLoginKey", true);
                editor.putString("configKey", "guest");
                editor.putString("phoneKey", "guest");
                editor.putString("userId", "guest");
                editor.putString("userNameKey", "guest");
                editor.putString("isDealer", "guest");
                editor.commit();
            }
            // Guests get no topic. A real user is subscribed to allDevices_ plus the id, the same
            // topic LoginActivity subscribes to on login.
            if(!"guest".equalsIgnoreCase(sharedpreferences.getString("userId",""))) {
                FirebaseMessaging.getInstance().subscribeToTopic("allDevices_" + sharedpreferences.getString("userId", ""));
            }
            i = new Intent(HomeActivity.this, stock.bazar.katomaran.client.HomeActivity.class);
        }
        startActivity(i);
        finish();

    }

    private void initHandler() {
        // The installed version code (49 in BuildConfig) is compared with the store code: a store
        // code of 50 shows the update prompt, while 49 or lower goes straight on.
        final int version = BuildConfig.VERSION_CODE;
        // The listener is registered only after a 2000 ms delay, so the start screen stays visible
        // at least that long before any routing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mUpdateManager.addUpdateInfoListener(new UpdateManager.UpdateInfoListener() {
                    @Override
                    public void onReceiveVersionCode(int code) {
                        if (code > version) {
                            skipUpdate.setVisibility(View.VISIBLE);
                            latestVersion.setVisibility(View.VISIBLE);
                            latestVersion.setText("Get More with new Update " + code);
                            flexUpdate.setVisibility(View.VISIBLE);
                        } else {
                            goToNext();
                        }

                    }

                    @Override
                    public void onReceiveStalenessDays(int code) {
                        // Staleness days are only logged and have no effect on routing.
                        Log.e("xxxxxxxxxx", "" + code);
                    }

                    @Override
                    public void onNoUpdate() {
                        goToNext();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Loads one product for an app link and opens it in ClientProductActivity. A failed reply, a
     * parse or network error returns to the normal start-up path.
     */
    private void fetchProduct(String proId) {
        productProgress.setVisibility(View.VISIBLE);
        // The id is URI-encoded before it is appended, so characters such as spaces or & cannot
        // break the query string.
        String url = "https://catalog.example/prisma/tmobile/fetchItemByIdNew?id=" + Uri.encode(proId) + "&type=product";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                productProgress.setVisibility(View.GONE);
                try {
                    // Any throw from here on lands in the catch and falls back to the update
                    // check; this includes a missing field, an empty data array or a non-integer
                    // price.
                    boolean success = response.getBoolean("success");
                    if (success) {
                        ProductListBean bean = new ProductListBean();
                        JSONArray details = response.getJSONArray("data");
                        JSONObject c = details.getJSONObject(0);
                        bean.setId(c.getString("id"));
                        bean.setBrand(c.getString("brand"));
                        bean.setModel(c.getString("model"));
                        bean.setDescription(c.getString("description"));
                        bean.setSelectshop(c.getString("selectshop"));
                        bean.setStock_update(c.getString("stockupdate"));
                        String price = c.getString("price");
                        String category = c.getString("categoryName");
                        if (!c.isNull("categoryName")) {
                            bean.setCategoryName(c.getString("categoryName"));
                        }
                        if (!c.isNull("category")) {
                            bean.setCategory(c.getString("category"));
                        }
                        // The per-category value is read from preferences keyed by the category
                        // name and defaults to "0" when none is stored. It is passed with the
                        // parsed price to Appconfig's percentage and rounding helpers.
                        String pc = sharedpreferences.getString(category, "0");
                        // Integer.parseInt needs a whole-number price, so a value like "199.5"
                        // throws and leads to initHandler.
                        bean.setPrice("" + Appconfig.getRoundPrice(price, Appconfig.getPercentageByCategory(Integer.parseInt(price), pc, 1)));
                        if (!c.isNull("quantity")) {
                            bean.setQty(c.getString("quantity"));
                        }
                        if (!c.isNull("categoryTag")) {
                            bean.setCategoryTag(c.getString("categoryTag"));
                        }
                        if (!c.isNull("bulkPrice")) {
                            bean.setBulkPrice(c.getString("bulkPrice"));
                        }
                        if (!c.isNull("incategory")) {
                            bean.setIncategory(c.getString("incategory"));
                        }
                        // The image field may be a JSON array or a single string. An array is
                        // filtered to non-empty names and stored as a JSON string, so ["a.jpg",""]
                        // becomes ["a.jpg"]. A plain string is stored as it is.
                        if (c.get("image") instanceof JSONArray) {
                            ArrayList<String> imageList = new ArrayList<>();
                            for (int j = 0; j < c.getJSONArray("image").length(); j++) {
                                String fileName = c.getJSONArray("image").getString(j);
                                if (fileName != null && fileName.length() > 0) {
                                    imageList.add(fileName);
                                }
                            }
                            bean.setImage(new Gson().toJson(imageList));
                        } else {
                            bean.setImage(c.getString("image"));
                        }

                        Intent intent = new Intent(getApplicationContext(), ClientProductActivity.class);
                        // The bean travels as an intent extra under "data", so it must be
                        // Parcelable or Serializable. "from" is set to "noti" for
                        // ClientProductActivity to read.
                        intent.putExtra("data", bean);
                        intent.putExtra("from", "noti");
                        startActivity(intent);

                    } else {
                        initHandler();
                    }
                } catch (Exception ex) {
                    initHandler();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error hides the spinner and continues with the normal
                // start-up path.
                productProgress.setVisibility(View.GONE);
                initHandler();
            }
        });

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }
}
