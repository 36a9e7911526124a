/*
 * Robolectric tests that drive the accessory screens against the test server at server.baseUrl().
 * Helpers build one sample accessory, open activities with it as the data extra, store the user id
 * and dealer flag, advance the paused main looper, send synthetic taps and find list rows by their
 * text. Tests act only through views, menu items and dialogs. They then check the started Intents,
 * the local cart database, toasts or the server's stored list.
 */
package stock.bazar.katomaran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cocosw.bottomsheet.BottomSheet;
import com.evnodex.svlibraryacc.widgets.AppConfigAcc;
import com.evnodex.svlibraryacc.widgets.MaterialSearchViewAcc;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stock.bazar.katomaran.Acc.Accessories;
import stock.bazar.katomaran.Acc.List_Acc_acitvity;
import stock.bazar.katomaran.Acc.MainActivityAcc;
import stock.bazar.katomaran.Acc.UpdateActivityAcc;
import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.cart.CartActivity;

/** Accessories stock, accessory detail, update accessory, photo view. */
public class AccessoriesTest extends ShopTest {

    /** Accessory 1 of Sri Mobiles as the server lists it. */
    private Accessories item() {
        // The slider check later expects the second of these URLs to reach the photo screen.
        ArrayList<String> images = new ArrayList<>();
        images.add(server.baseUrl() + "/prisma/tmobile/uploads/acc1.png");
        images.add(server.baseUrl() + "/prisma/tmobile/uploads/acc1_1.png");
        Accessories a = new Accessories("1", "Type-C Cable 1m", "120", "Boat", "Fast charging and data cable", images, "Sri Mobiles");
        // These are the tier prices for the 10, 50 and 100 tags. The update form is expected to
        // prefill 100 for price50, and the dealer cart to record tag 50 at price 100.
        a.setPrice10("110");
        a.setPrice50("100");
        a.setPrice100("90");
        a.setInstock("yes");
        return a;
    }

    /**
     * Builds the activity with a fresh sample item as data and shop as type. setup runs the
     * lifecycle through resume and visible before any view is clicked. A null shop still adds a
     * type extra, holding null.
     */
    private <T extends Activity> T open(Class<T> c, String shop) {
        Intent i = new Intent(context(), c).putExtra("data", item()).putExtra("type", shop);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void user(String userId, String isDealer) {
        // commit writes synchronously, so a screen built right after this call reads the new
        // userId and isDealer.
        context().getSharedPreferences("mypref", 0).edit().putString("userId", userId).putString("isDealer", isDealer).commit();
    }

    private static void idle(long ms) {
        // Moves the paused main-looper clock forward by ms and runs every task due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap at the centre of view at, given to v (at or its parent). */
    private static void tap(View v, View at) {
        // Both events share one down time and are 50 ms apart in event time, so the view treats
        // them as a single short tap.
        long t = SystemClock.uptimeMillis();
        // Coordinates are in v's frame: for a child, its position in the parent plus half its
        // size; for v itself, just half its size. Example: a 100 by 40 child at (0, 80) is tapped
        // at (50, 100).
        float x = (at == v ? 0 : at.getX()) + at.getWidth() / 2f, y = (at == v ? 0 : at.getY()) + at.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row of a list showing this text, scrolled into view. */
    private static View row(RecyclerView rv, String text) {
        // Each position is scrolled to and given 20 ms so its holder gets bound, because
        // findViewHolderForAdapterPosition returns only holders that are laid out.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle(20);
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            // A row that is itself a TextView is matched on its own text. Any other row must have
            // an R.id.title child that holds the text.
            TextView t = v instanceof TextView ? (TextView) v : v.findViewById(R.id.title);
            // contentEquals compares against the CharSequence, so styled text still matches when
            // its characters are equal. The first matching row wins.
            if (text.contentEquals(t.getText())) return v;
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void stockGridChipsAreaRefreshAndSearch() {
        MainActivityAcc a = Robolectric.buildActivity(MainActivityAcc.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recyclerView), chips = a.findViewById(R.id.recycler_chips);
        waitFor(() -> grid.getAdapter().getItemCount() == 6 && chips.getAdapter().getItemCount() == 6);
        assertEquals("Accessories", a.getTitle().toString());

        row(chips, "Cable").performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Cable", a.getSupportActionBar().getSubtitle());
        // Refresh must undo the chip pick: all six items come back and the subtitle returns to
        // ALL.
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        waitFor(() -> grid.getAdapter().getItemCount() == 6 && "ALL".equals(a.getSupportActionBar().getSubtitle()));

        // area filter: "All" starts checked; only RS Puram (Star Cellular: items 3, 4) is kept
        areaFilter(a, "All", "RS Puram");
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, "Wired Earphone").findViewById(R.id.cardView).performClick();
        Intent detail = nextStarted(a);
        assertEquals(List_Acc_acitvity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", ((Accessories) detail.getSerializableExtra("data")).getId());
        // after a chip pick the area filter works on the chip's items (cables 1 and 6 are in Gandhipuram)
        row(chips, "Cable").performClick();
        // Ticks from the previous call persist in the dialog, so this call unticks one area and
        // ticks the other.
        areaFilter(a, "RS Puram", "Gandhipuram");
        assertEquals(2, grid.getAdapter().getItemCount());

        // search overlay: typed text reaches the server; a tap on a result opens the detail
        shadowOf(a).clickMenuItem(R.id.search);
        MaterialSearchViewAcc search = ReflectionHelpers.getField(a, "mSearchView");
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) search.getSearchView()).setText("fast charger");
        idle(500);
        RecyclerView results = search.findViewById(R.id.search_results);
        waitFor(() -> results.getChildCount() == 1);
        assertEquals("Fast Charger 18W", ((TextView) results.getChildAt(0).findViewById(R.id.version_nam)).getText().toString());
        // The tap goes through the list's touch handling at the row's centre, rather than calling
        // performClick on the row.
        tap(results, results.getChildAt(0));
        assertEquals("2", ((Accessories) nextStarted(a).getSerializableExtra("data")).getId());
        ((EditText) search.getSearchView()).setText("nothing like it");
        idle(500);
        waitFor(() -> search.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.search_back).performClick();
        assertEquals(View.GONE, search.getVisibility());
    }

    /** Ticks or unticks these areas in the filter dialog and applies it. */
    private static void areaFilter(MainActivityAcc a, String... toggle) {
        // Each call opens a fresh dialog from the menu. Only the named entries are toggled, so the
        // other areas keep their applied state.
        shadowOf(a).clickMenuItem(R.id.action_filter);
        idle(20);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView areas = d.getListView();
        // performItemClick toggles a tick as a tap would. Entries are matched by their exact text.
        for (int i = 0; i < areas.getCount(); i++)
            if (java.util.Arrays.asList(toggle).contains(areas.getItemAtPosition(i))) areas.performItemClick(null, i, i);
        // The positive button applies the ticks to the grid, and the short idle lets the grid
        // refresh before the caller counts rows.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(20);
    }

    @Test
    public void searchSendsTheWholeTermAndEndsProgressOnFailureOrClear() throws Exception {
        MainActivityAcc a = Robolectric.buildActivity(MainActivityAcc.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.search);
        MaterialSearchViewAcc search = ReflectionHelpers.getField(a, "mSearchView");
        EditText field = (EditText) search.getSearchView();
        View progress = search.findViewById(R.id.search_progress);
        RecyclerView results = search.findViewById(R.id.search_results);
        field.setText("cable & otg"); // "&" belongs to the term
        idle(500);
        // Waiting for both a hidden progress view and some rows avoids reading the count
        // mid-search. Exactly one row is expected for the full term.
        waitFor(() -> progress.getVisibility() == View.GONE && results.getChildCount() > 0);
        assertEquals(1, results.getChildCount());

        // The endpoint is a mutable static, so it is saved here and restored in finally for the
        // tests that run later.
        String url = AppConfigAcc.SEARCH_MOBILE_URL, path = "/prisma/tmobile/get_search_acc.php?search=";
        try {
            AppConfigAcc.SEARCH_MOBILE_URL = "http://127.0.0.1:1" + path; // nothing listens
            field.setText("cable");
            idle(500);
            waitFor(() -> progress.getVisibility() == View.GONE);
            // Port 0 picks a free port and the backlog is 1. Nothing calls accept, so the request
            // stays pending until the socket closes.
            try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) { // never answers
                AppConfigAcc.SEARCH_MOBILE_URL = "http://127.0.0.1:" + silent.getLocalPort() + path;
                field.setText("charger");
                idle(500);
                assertEquals(View.VISIBLE, progress.getVisibility());
                field.setText(""); // cleared while the search runs
            } // closing it ends the request
            // After the field is cleared and the socket closed, the progress view must end up
            // hidden.
            waitFor(() -> progress.getVisibility() == View.GONE);
        } finally {
            AppConfigAcc.SEARCH_MOBILE_URL = url;
        }
    }

    @Test
    public void detailContactCartImageAndUpdate() {
        // User 2 is not a dealer, so the detail shows the single price and the cart quantity is a
        // plain count.
        user("2", "no");
        // each screen keeps its own list
        MainActivityAcc all = Robolectric.buildActivity(MainActivityAcc.class).setup().get();
        waitFor(() -> ((RecyclerView) all.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 6);
        // the shop view lists the shop's stock and opens the detail with the shop
        MainActivityAcc shop = Robolectric.buildActivity(MainActivityAcc.class,
                new Intent(context(), MainActivityAcc.class).putExtra("type", "Sri Mobiles")).setup().get();
        RecyclerView grid = shop.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(6, ((RecyclerView) all.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Sri Mobiles Stock", shop.getTitle().toString());
        row(grid, "Type-C Cable 1m").findViewById(R.id.cardView).performClick();
        List_Acc_acitvity d = Robolectric.buildActivity(List_Acc_acitvity.class, nextStarted(shop)).setup().get();
        assertEquals("₹120", ((TextView) d.findViewById(R.id.price)).getText().toString());
        // The click is retried inside waitFor until a bottom sheet is the latest dialog, so a
        // click made before the detail is ready does not fail the test.
        waitFor(() -> {
            d.findViewById(R.id.edit).performClick();
            return ShadowDialog.getLatestDialog() instanceof BottomSheet;
        });
        TextView contact = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_title);
        assertEquals("Contact to :9876543210", contact.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // the call asked for from the sheet is placed once the permission is granted
        d.onRequestPermissionsResult(ReflectionHelpers.getStaticField(List_Acc_acitvity.class, "REQUEST_ID_MULTIPLE_PERMISSIONS"),
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting CALL_PHONE for the screen's own request code must start an ACTION_CALL to the
        // contact number.
        Intent call = nextStarted(d);
        assertEquals(Intent.ACTION_CALL + " tel:9876543210", call.getAction() + " " + call.getDataString());

        // The first tap stores one unit and relabels the button. The second tap, with the item
        // already in the cart, opens the cart screen.
        d.findViewById(R.id.addcartlin).performClick();
        assertEquals("Go to Cart", ((TextView) d.findViewById(R.id.addtocarttxt)).getText().toString());
        assertEquals("1", new DatabaseHelper(context()).getAllItemsByUserId("2").get(0).getQuantity());
        d.findViewById(R.id.addcartlin).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted(d).getComponent().getClassName());

        d.findViewById(R.id.slider).performClick();
        Intent photo = nextStarted(d);
        assertEquals(SimpleSampleActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/prisma/tmobile/uploads/acc1_1.png", photo.getStringExtra("imagecontent"));

        shadowOf(d).clickMenuItem(R.id.action_update);
        Intent update = nextStarted(d);
        assertEquals(UpdateActivityAcc.class.getName(), update.getComponent().getClassName());
        assertEquals("Sri Mobiles", update.getStringExtra("type"));

        // a dealer adds with the chosen price tag
        user("1", "yes");
        // Opened with a null shop. Choosing the 50 tag makes the stored cart quantity JSON that
        // records the tag and its price.
        List_Acc_acitvity dealer = open(List_Acc_acitvity.class, null);
        dealer.findViewById(R.id.price50).performClick();
        dealer.findViewById(R.id.addcartlin).performClick();
        assertTrue(new DatabaseHelper(context()).getAllItemsByUserId("1").get(0).getQuantity()
                .contains("{\"selected\":true,\"tag\":\"50\",\"price\":\"100\"}"));
    }

    @Test
    public void updateIsPostedAndScreenCloses() throws Exception {
        // The item belongs to another shop, so submit must show a refusal toast and leave the
        // screen open.
        UpdateActivityAcc other = open(UpdateActivityAcc.class, "Star Cellular");
        other.findViewById(R.id.submitBtn).performClick();
        waitForToast("Not an item of Star Cellular");
        assertFalse(other.isFinishing());

        UpdateActivityAcc u = open(UpdateActivityAcc.class, "Sri Mobiles");
        EditText price50 = u.findViewById(R.id.price50);
        assertEquals("100", price50.getText().toString());
        price50.setText("95");
        ((CheckBox) u.findViewById(R.id.instock)).setChecked(false);
        u.findViewById(R.id.submitBtn).performClick();
        // Finishing marks success. The shop's list is then fetched from the server to confirm what
        // was stored.
        waitFor(u::isFinishing);
        assertEquals("Updated", latestToast());
        try (InputStream in = new URL(server.baseUrl() + "/admin/get_all_sacc.php?shopname=Sri%20Mobiles").openStream()) {
            // A Scanner with delimiter \A reads the whole stream as one token.
            String list = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Only the edited fields change: price50 becomes 95 and instock becomes no, while
            // price10 stays 110.
            assertTrue(list.contains("\"instock\":\"no\",\"shopname\":\"Sri Mobiles\",\"price10\":\"110\",\"price50\":\"95\""));
        }
    }

    @Test
    public void photoLoadsWithPlaceholderAndTapReachesListener() {
        Intent i = new Intent(context(), SimpleSampleActivity.class)
                .putExtra("imagecontent", server.baseUrl() + "/prisma/tmobile/uploads/acc1_1.png");
        // Reference bitmap of the placeholder drawable. sameAs compares pixels, not object
        // identity.
        Bitmap logo = ((BitmapDrawable) context().getDrawable(R.drawable.sblogo)).getBitmap();
        // Only create runs here, so the placeholder must already be in the image view before the
        // activity starts.
        ActivityController<SimpleSampleActivity> c = Robolectric.buildActivity(SimpleSampleActivity.class, i).create();
        ImageView photo = c.get().findViewById(R.id.iv_photo);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(logo));
        c.start().resume().visible();
        // The downloaded image has arrived once the shown bitmap no longer matches the
        // placeholder.
        waitFor(() -> !((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(logo));
        // The view is tapped at its own centre, which is why the toast reports 50 % on both axes.
        tap(photo, photo);
        idle(400);
        assertEquals("Photo Tap! X: 50.00 % Y:50.00 % ID: " + R.id.iv_photo, latestToast());
    }
}
