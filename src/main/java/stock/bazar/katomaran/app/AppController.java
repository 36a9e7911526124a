/*
 * onCreate stores the instance for getInstance and points two mutable URLs at the configured
 * server. The Volley queue is only created the first time a request is added. Requests are tagged
 * so they can be cancelled by tag, and a null or empty tag falls back to the class name.
 */
package stock.bazar.katomaran.app;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.evnodex.svlibraryacc.widgets.AppConfigAcc;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The application: holds the Volley queue (every request URL goes through Appconfig.rewrite)
 * and the languages the exchange screen offers.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /** The exchange screen's languages; it labels the one whose language code is the default locale's. */
    public static final List<Locale> SUPPORTED_LOCALES = Arrays.asList(new Locale("en"), new Locale("ta"));
    public static final List<String> SUPPORTED_LOCALESITEM = Arrays.asList("English", "Tamil");

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // These are reassigned here because they are not final. rewrite gives the same result on a
        // URL that already points at the server, so applying it again is harmless.
        AppConfigAcc.SEARCH_MOBILE_URL = Appconfig.rewrite(AppConfigAcc.SEARCH_MOBILE_URL);
        Appconfig.URL_IMAGE_UPLOAD_LATEST = Appconfig.rewrite(Appconfig.URL_IMAGE_UPLOAD_LATEST);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built with the Application as context, so the queue outlives every activity that
            // adds to it.
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(url -> Appconfig.rewrite(url)));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // TextUtils.isEmpty treats null and "" alike, and both get TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
