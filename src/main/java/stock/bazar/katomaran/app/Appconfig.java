/*
 * Holds the endpoint URLs, each built from BASE and passed through rewrite when the class loads,
 * so "shop.server" must be set before Appconfig is first used for the final ones to follow it.
 * Also holds the phone valuation tables, the price formulas, role checks on the "isDealer"
 * preference, a WhatsApp launcher, and an AsyncTask that downloads a product's images and opens a
 * share chooser with them.
 */
package stock.bazar.katomaran.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stock.bazar.katomaran.client.product.ProductListBean;

/**
 * Server URLs, price rules and small helpers shared by the screens. The system property
 * "shop.server" (base URL of the server, e.g. http://127.0.0.1:8080) is read only in rewrite.
 */
public class Appconfig {

    private static final String BASE = "http://shop.example";
    private static final String WHATSAPP_NUMBER = "910000000000";

    public static final String SHOP_LOGIN = rewrite(BASE + "/prisma/tmobile/login");
    public static final String CHANGE_PASSWORD = rewrite(BASE + "/prisma/tmobile/changePassword");
    public static final String DATAFETCHBRAND = rewrite(BASE + "/prisma/tmobile/exchangeBrand");
    public static final String DATAFETCHMODEL = rewrite(BASE + "/prisma/tmobile/exchangeModel");
    public static final String DATAFETCHRAM = rewrite(BASE + "/prisma/tmobile/exchangeRam");
    public static final String DATAFETCHROM = rewrite(BASE + "/prisma/tmobile/exchangeRom");
    /** Not final: AppController re-applies the setting, as this URL bypasses Volley. */
    public static String URL_IMAGE_UPLOAD_LATEST = rewrite(BASE + "/prisma/tmobile/fileUpload");
    public static final String CATEGORY = rewrite(BASE + "/prisma/tmobile/category");
    public static final String PLACE_ORDER = rewrite(BASE + "/prisma/tmobile/placeOrder");
    public static final String MY_ORDERS = rewrite(BASE + "/prisma/tmobile/myOrders");
    public static final String WALLET = rewrite(BASE + "/prisma/tmobile/wallet");
    public static final String UPDATE_ACC = rewrite(BASE + "/admin/update_acc.php");

    /** Whole rupees; CartActivity appends ".00" itself. */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0");

    /** Condition percentages of the phone price (added for kit parts, deducted for faults). */
    public static final Map<String, Integer> fullKitMap = new HashMap<>();
    /** Percentage deducted per warranty months left. */
    public static final Map<String, Integer> warentyPriceMap = new HashMap<>();

    static {
        // box + headphone + charger = 11, the base deduction of the valuation
        fullKitMap.put("fullkit", 5);
        fullKitMap.put("headphone", 3);
        fullKitMap.put("charger", 3);
        fullKitMap.put("damage", 60);
        fullKitMap.put("displayBroken", 40);
        fullKitMap.put("touchBroken", 25);
        fullKitMap.put("bend", 20);
        fullKitMap.put("mildScratch", 5);
        fullKitMap.put("overScratch", 15);
        fullKitMap.put("camera", 10);
        fullKitMap.put("network", 15);
        fullKitMap.put("key", 5);
        fullKitMap.put("battery", 8);
        fullKitMap.put("charging", 8);
        fullKitMap.put("headphoneHard", 3);
        fullKitMap.put("speaker", 5);
        fullKitMap.put("mic", 5);
        fullKitMap.put("fingerPrint", 5);
        fullKitMap.put("flash", 3);
        fullKitMap.put("hanging", 10);
        // With "10+" months of warranty left, nothing is deducted.
        warentyPriceMap.put("10+", 0);
        // Gives (10 - months) * 2: for example, 9 months maps to 2, 5 to 10 and 0 to 20 percent.
        for (int months = 9; months >= 0; months--)
            warentyPriceMap.put(String.valueOf(months), (10 - months) * 2);
    }

    /** Points an http(s) URL at the server named by "shop.server"; unset, the URL is unchanged. */
    public static String rewrite(String url) {
        // The property is read on every call, so rewrite follows its current value, while the
        // static URLs captured it at class load.
        String server = System.getProperty("shop.server");
        // A null or empty property, or a null url, returns the input unchanged.
        if (server == null || server.length() == 0 || url == null) return url;
        int scheme = url.indexOf("://");
        // Only URLs that start with "http" and contain "://" are rewritten; relative paths and
        // other schemes pass through as they are.
        if (!url.startsWith("http") || scheme < 0) return url;
        int path = url.indexOf('/', scheme + 3);
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static RetryPolicy getTimeOut() {
        // A 30-second timeout with zero retries, so a failed or slow request is reported once and
        // never sent again.
        return new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public static RetryPolicy getPolicy() {
        // The same as getTimeOut but with 60 seconds, for slower calls.
        return new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public static boolean isUserAsDealer(SharedPreferences sharedPreferences) {
        // One preference holds the role: "yes" marks a dealer and "admin" an admin; a missing key
        // defaults to "", which is neither.
        return "yes".equalsIgnoreCase(sharedPreferences.getString("isDealer", ""));
    }

    public static boolean isUserAsAdmin(SharedPreferences sharedPreferences) {
        return "admin".equalsIgnoreCase(sharedPreferences.getString("isDealer", ""));
    }

    /** The amount the category adds to a unit price: price * categoryPercent / 100. */
    public static float getPercentageByCategory(int price, String categoryPercent, int quantity) {
        float percent;
        try {
            // For example, price 1000 with "12.5" gives 125.0. A percent that is not a number,
            // including null or "", counts as 0 because the parse exception is caught.
            percent = Float.parseFloat(categoryPercent);
        } catch (Exception e) {
            percent = 0;
        }
        return price * percent / 100f;
    }

    /** The price plus the amount from getPercentageByCategory, rounded to a whole rupee. */
    public static int getRoundPrice(String price, float percentage) {
        // For example, "1000" plus 125.0 gives 1125, and 1124.5 also rounds up to 1125. A price
        // that is not a number throws NumberFormatException, which is not caught here.
        return Math.round(Float.parseFloat(price) + percentage);
    }

    /** The dealer's best price: the price less the percentage, rounded to a whole rupee. */
    public static int getBestPricephone(int price, float percent) {
        // For example, 1000 at 7.5 percent gives 1000 - 75 = 925, and 999 at 5 percent gives
        // 949.05, which rounds to 949.
        return Math.round(price - price * percent / 100f);
    }

    /** URL of an image file on the server; full URLs are only pointed at the server. */
    public static String getResizedImage(String name, boolean resized) {
        if (name != null && name.startsWith("http")) return rewrite(name);
        // A bare file name is joined to the uploads folder before rewriting.
        return rewrite(BASE + "/prisma/tmobile/uploads/" + name);
    }

    public static void openWhatsApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + WHATSAPP_NUMBER));
        // Starting an activity from a non-Activity context requires NEW_TASK; without it,
        // startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The link opens in any app that handles http links, so the toast appears only when no
            // app can take the intent at all.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "WhatsApp not installed");
        }
    }

    /** Downloads the product's images into the cache and shares them with its text. */
    public static class shareWithMedia extends AsyncTask<Void, Void, ArrayList<Uri>> {
        private final Activity activity;
        private final ProductListBean bean;
        private final ProgressDialog pDialog;

        public shareWithMedia(Activity activity, ProductListBean bean, ProgressDialog pDialog) {
            this.activity = activity;
            this.bean = bean;
            this.pDialog = pDialog;
        }

        @Override
        protected void onPreExecute() {
            pDialog.setMessage("Preparing ...");
            // Shows the caller's dialog unless it is already showing; onPostExecute dismisses it.
            if (!pDialog.isShowing()) pDialog.show();
        }

        @Override
        protected ArrayList<Uri> doInBackground(Void... voids) {
            ArrayList<Uri> uris = new ArrayList<>();
            List<String> images = bean.getImages();
            for (int i = 0; i < images.size(); i++) {
                // Files are named by index (share_0.jpg, share_1.jpg and so on), so each run
                // overwrites the previous share's files in the cache.
                File file = new File(activity.getCacheDir(), "share_" + i + ".jpg");
                try {
                    // Runs on the background thread. Each image goes through getResizedImage, so
                    // both bare names and full URLs reach the server.
                    HttpURLConnection connection = (HttpURLConnection) new URL(getResizedImage(images.get(i), false)).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    } finally {
                        connection.disconnect();
                    }
                    // getUriForFile needs a FileProvider registered under this authority that
                    // covers the cache directory. If there is none, it throws, and that image is
                    // skipped just like a failed download.
                    uris.add(FileProvider.getUriForFile(activity, "stock.bazar.katomaran.provider", file));
                } catch (Exception e) {
                    // an image that cannot be fetched is left out of the share
                }
            }
            return uris;
        }

        @Override
        protected void onPostExecute(ArrayList<Uri> uris) {
            // The chooser still opens when uris is empty, and then carries only the text.
            if (pDialog.isShowing()) pDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, bean.getBrand() + " " + bean.getModel() + "\n\u20b9" + bean.getPrice() + "\n" + bean.getDescription());
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // This grant lets the receiving app read the content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        }
    }
}
