/*
 * Exercises client screens with Robolectric against the shared test server: home categories, wish
 * list and cart, settings rows by login, a web page, the wallet and change password. Login state
 * lives in the "mypref" shared preferences, which the helpers commit before a screen is built.
 * List rows are reached through row, which scrolls and idles so the view holder exists. Started
 * intents are awaited through nextStarted, because many actions first wait for a server answer.
 */
package stock.bazar.katomaran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stock.bazar.katomaran.about.AboutusActivity;
import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.cart.CartActivity;
import stock.bazar.katomaran.cart.CartItems;
import stock.bazar.katomaran.client.AllProductActivity;
import stock.bazar.katomaran.client.wallet.WalletActivity;
import stock.bazar.katomaran.client.wishlist.WishListActivity;
import stock.bazar.katomaran.web.WebActivity;

/** Client home, wish list, settings, web page, wallet, change password. */
public class HomeSettingsTest extends ShopTest {
    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return context().getSharedPreferences("mypref", 0);
    }

    private static void user(String userId, String isDealer) {
        // commit writes synchronously, so the next screen built reads these values. Shop and user
        // names are the same on every call; only the id and dealer flag vary.
        prefs().edit().putString("userId", userId).putString("isDealer", isDealer)
                .putString("shopNameKey", "Sri Mobiles").putString("userNameKey", "9876543210").commit();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The row at pos of a list, scrolled into view. */
    private static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        // Without the scroll and idle, a row off screen has no view holder;
        // findViewHolderForAdapterPosition then returns null and itemView throws
        // NullPointerException.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String started(Activity a, Class<?> c, String extra) {
        // Waits for the next started intent and asserts its target by class name. It returns the
        // named string extra, or null when extra is null.
        Intent i = nextStarted(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return extra == null ? null : i.getStringExtra(extra);
    }

    @Test
    public void homeListsCategoriesStoresPercentagesAndOpensProducts() {
        Activity home = start(stock.bazar.katomaran.client.HomeActivity.class, null);
        // The four categories come from the server. Once they show, the per-category percentages
        // can be read from prefs under each category name.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.category_list)).getAdapter().getItemCount() == 4);
        assertEquals("5", prefs().getString("Smartphones", "0"));
        assertEquals("10", prefs().getString("Accessories", "0"));
        // Row 1 is the second category; clicking it passes its type id and name as string extras.
        View r = row(home, R.id.category_list, 1);
        assertEquals("Keypad Phones", text(r, R.id.category_name));
        r.performClick();
        Intent i = nextStarted(home);
        assertEquals(AllProductActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("type"));
        assertEquals("Keypad Phones", i.getStringExtra("name"));
        shadowOf(home).clickMenuItem(R.id.home_search);
        // The search menu item starts a screen with the boolean extra isSearch set.
        assertTrue(nextStarted(home).getBooleanExtra("isSearch", false));
    }

    @Test
    public void wishListRemovesAndAddsToCartWhoseBackGoesHome() {
        user("2", "no");
        DatabaseHelper db = new DatabaseHelper(context());
        // Two wish rows for user 2 are written straight to the database before the list screen
        // opens.
        for (String id : new String[]{"11", "12"}) {
            CartItems c = new CartItems();
            c.setId(id);
            c.setName("Phone " + id);
            c.setPrice("1000");
            c.setQuantity("1");
            db.insertWish(c, "2");
        }
        WishListActivity wish = start(WishListActivity.class, null);
        row(wish, R.id.wish_list, 0).findViewById(R.id.wish_remove).performClick();
        // Removing row 0 leaves one row. Its id is read here, so the cart check below does not
        // depend on which row went.
        assertEquals(1, db.getWishCount("2"));
        String left = db.getAllWishItemsByUserId("2").get(0).getId();
        row(wish, R.id.wish_list, 0).findViewById(R.id.wish_add_cart).performClick();
        // Adding to cart opens the cart with from=wish and puts the item in user 2's cart.
        assertEquals("wish", started(wish, CartActivity.class, "from"));
        assertEquals(left, db.getAllItemsByUserId("2").get(0).getId());
        row(wish, R.id.wish_list, 0).findViewById(R.id.wish_remove).performClick();
        // After the last removal the empty-list view shows.
        assertEquals(View.VISIBLE, wish.findViewById(R.id.empty_wish).getVisibility());

        CartActivity cart = start(CartActivity.class, new Intent(context(), CartActivity.class).putExtra("from", "wish"));
        // A cart opened with from=wish goes back to client home instead of just closing.
        cart.onBackPressed();
        started(cart, stock.bazar.katomaran.client.HomeActivity.class, null);
    }

    private static void assertSettingsRows(int count, String first) {
        // A new settings screen is built on each call, so it reflects the prefs as they stand.
        AboutusActivity a = start(AboutusActivity.class, null);
        assertEquals(count, ((RecyclerView) a.findViewById(R.id.listview_flavor)).getAdapter().getItemCount());
        assertEquals(first, text(row(a, R.id.listview_flavor, 0), R.id.about_title));
    }

    @Test
    public void settingsRowsFollowTheLogin() {
        prefs().edit().putString("userId", "guest").putString("isDealer", "guest").commit();
        // Guest, client and dealer logins show 15, 17 and 18 rows, each with a different first
        // title.
        assertSettingsRows(15, "Contact us");
        user("2", "no");
        assertSettingsRows(17, "My orders");
        user("1", "yes");
        assertSettingsRows(18, "Change Password");
    }

    @Test
    public void settingsLogInLogOutWebRowAndCopy() {
        // Only userId is set to guest; the login dialog opens from the settings screen's login
        // button.
        prefs().edit().putString("userId", "guest").commit();
        AboutusActivity a = start(AboutusActivity.class, null);
        a.findViewById(R.id.login).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.txtUsername)).setText("9876543210");
        d.findViewById(R.id.radio_dealer).performClick();
        ((EditText) d.findViewById(R.id.txtPassword)).setText("dealer123");
        d.findViewById(R.id.btnLogin).performClick();
        // The login is answered by the server, so the test polls until userId becomes "1".
        waitFor(() -> "1".equals(prefs().getString("userId", "")));
        assertEquals("Sri Mobiles", ((TextView) a.findViewById(R.id.userPhoneHeader)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.isDealer).getVisibility());
        // TOPICS records subscribed topics. Login adds allDevices_ plus the user id, and logout
        // removes it again.
        assertTrue(FirebaseMessaging.TOPICS.contains("allDevices_1"));
        a.findViewById(R.id.logout).performClick();
        // Logout removes the shop name, dealer flag and login key, but sets userId to guest rather
        // than removing it.
        assertFalse(prefs().contains("shopNameKey") || prefs().contains("isDealer") || prefs().contains("isLoginKey"));
        assertEquals("guest", prefs().getString("userId", ""));
        assertFalse(FirebaseMessaging.TOPICS.contains("allDevices_1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.login).getVisibility());

        row(a, R.id.listview_flavor, 2).performClick(); // Facebook
        assertEquals("https://www.facebook.com/exampleshop", started(a, WebActivity.class, "url"));
        // This row copies the account number to the clipboard and shows a toast instead of opening
        // a screen.
        row(a, R.id.listview_flavor, 5).performClick(); // Bank Account Number
        ClipboardManager clip = context().getSystemService(ClipboardManager.class);
        assertEquals("000000000000000", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Account number copied", latestToast());
    }

    @Test
    public void webPageLoadsUrlWithTitleAndUpCloses() {
        String url = server.baseUrl() + "/terms.html";
        WebActivity w = start(WebActivity.class, new Intent(context(), WebActivity.class).putExtra("url", url).putExtra("name", "Terms"));
        // Robolectric's WebView only records the URL passed to loadUrl; the page itself is not
        // rendered.
        assertEquals(url, shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Terms", w.getTitle().toString());
        // Up (android.R.id.home) finishes the screen.
        shadowOf(w).clickMenuItem(android.R.id.home);
        assertTrue(w.isFinishing());
    }

    @Test
    public void walletShowsBalanceAndEntries() {
        user("1", "yes");
        WalletActivity w = start(WalletActivity.class, null);
        // The balance arrives from the server, so the wait ends when its text is non-empty.
        waitFor(() -> ((TextView) w.findViewById(R.id.balance)).length() > 0);
        assertEquals("₹600", ((TextView) w.findViewById(R.id.balance)).getText().toString());
        assertEquals(3, ((RecyclerView) w.findViewById(R.id.wallet_list)).getAdapter().getItemCount());
        View r = row(w, R.id.wallet_list, 2);
        assertEquals("Used on order 1004", text(r, R.id.wallet_note));
        // Row 2 is the third entry; a spend shows the rupee sign before the minus.
        assertEquals("₹-150", text(r, R.id.wallet_amount));
    }

    private static void submit(ChangePassword cp, String old, String nw, String confirm) {
        // Sets the screen's fields directly, then clicks submit.
        cp.password.setText(old);
        cp.newpassword.setText(nw);
        cp.newCpassword.setText(confirm);
        cp.findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void changePasswordChecksInOrderChangesItAndLogsOutOnWrongOldPassword() {
        user("1", "yes");
        ChangePassword cp = start(ChangePassword.class, null);
        assertEquals("9876543210", cp.username.getText().toString());
        // The checks run in order: empty fields, mismatched new passwords, then the old password.
        // So each toast below needs the earlier checks to pass.
        submit(cp, "", "", "");
        assertEquals("Enter the Password", latestToast());
        submit(cp, "", "a", "b");
        assertEquals("Password not match", latestToast());
        submit(cp, "", "a", "a");
        assertEquals("Invalid Credentials", latestToast());
        // The right old password changes it on the server; the screen then toasts and finishes.
        submit(cp, "dealer123", "n1", "n1");
        waitForToast("Password changed successfully");
        assertTrue(cp.isFinishing());

        ChangePassword again = start(ChangePassword.class, null);
        submit(again, "dealer123", "n2", "n2"); // the old password is n1 now
        // A wrong old password here brings the invalid-authtoken answer, and the app logs out. It
        // opens login, drops the shop name and sets userId to guest.
        waitForToast("Invalid authtoken");
        started(again, LoginActivity.class, null);
        assertFalse(prefs().contains("shopNameKey"));
        assertEquals("guest", prefs().getString("userId", ""));
    }
}
