/*
 * Drives the shopping screens end to end under Robolectric. Each test seeds shared preferences
 * ("mypref") and the local cart through DatabaseHelper, then builds an activity with setup(). It
 * lets the main looper run in 50 ms steps until a list size or a text shows that the screen's
 * asynchronous load has finished. It then clicks views found by id or by visible text and checks
 * one of three outcomes: rows in the database, the intent the screen started, or a toast. The
 * helpers take alternating key and value strings, and the address and payment tests take the order
 * total as a "total" extra, just as the cart test sees the cart hand it on.
 */
package stock.bazar.katomaran;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.like.LikeButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.cart.*;
import stock.bazar.katomaran.client.AllProductActivity;
import stock.bazar.katomaran.client.product.AllProductAdapter;
import stock.bazar.katomaran.client.product.ClientProductActivity;
import stock.bazar.katomaran.client.product.HomeAllProductAdapter;
import stock.bazar.katomaran.client.product.ProductListBean;
import stock.bazar.katomaran.client.product.RecyclerViewAdapter;

/** App link, product list, enquiry, product detail, cart, address, order, my orders and invoice. */
public class ShoppingTest extends ShopTest {
    /**
     * Shares the test's context, so carts seeded here are the ones the cart and payment screens
     * load, and wish and cart counts can be read back after a tap.
     */
    private final DatabaseHelper db = new DatabaseHelper(context());

    /** FileProvider keeps each authority's roots (cache dir) in a static map that outlives a test's app here. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // Reflection reaches the private static field. Clearing the map before each test makes the
        // provider look up its roots again, so share images and invoices resolve against this
        // test's cache directory and not one from an app built by an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Each poll first runs main-looper work due within the next 50 ms, so posted callbacks and
     * delayed tasks get to update the views before the condition is checked; how long polling
     * lasts is up to waitFor.
     */
    private static void until(BooleanSupplier c) {
        waitFor(() -> { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); return c.getAsBoolean(); });
    }

    /**
     * Extras come in key, value pairs: start(X, "id", "101", "type", "product") puts id=101 and
     * type=product, and an odd count reads past the end of the array and throws. setup() takes the
     * activity through create, start and resume and makes it visible, so its first load is already
     * under way when this returns.
     */
    private static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent i = new Intent(context(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Uses the same pairing as start; each pair is committed synchronously, so it is stored before
     * the next activity is built and reads it.
     */
    private static void prefs(String... kv) {
        for (int k = 0; k < kv.length; k += 2) context().getSharedPreferences("mypref", 0).edit().putString(kv[k], kv[k + 1]).commit();
    }

    /**
     * Waits for the exact count, so a list that ends up longer than n never matches.
     */
    private static void rows(RecyclerView list, int n) {
        until(() -> list.getAdapter().getItemCount() == n);
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * Walks depth-first, parent before children and root included, so get(0) is the first match in
     * layout order.
     */
    private static <T extends View> List<T> all(View v, Class<T> c, List<T> out) {
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) all(((ViewGroup) v).getChildAt(k), c, out);
        return out;
    }

    /**
     * Clicks only the first TextView, in that order, whose whole text equals the string; chips and
     * price labels are found this way, and no match fails the test.
     */
    private static void tap(View root, String text) {
        for (TextView t : all(root, TextView.class, new ArrayList<>())) if (t.getText().toString().equals(text)) { t.performClick(); return; }
        fail("no " + text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * bulk is a JSON list of quantity tiers, or null for an item with one price; qty may itself be
     * a JSON list of options, as the cart test shows.
     */
    private void cart(String user, String id, String name, String price, String qty, String bulk) {
        CartItems c = new CartItems();
        c.setId(id); c.setName(name); c.setPrice(price); c.setQuantity(qty); c.setBulkPrice(bulk);
        db.insertCart(c, user);
    }

    @Test
    public void appLinkOpensProductElseNormalStart() {
        // Product 101 exists, so the link opens its detail screen at once, with from set to
        // "noti".
        Intent next = nextStarted(link("101"));
        assertEquals(ClientProductActivity.class.getName(), cls(next));
        assertEquals("noti", next.getStringExtra("from"));
        // For id 999 no product screen opens, and the normal start reaches login only after looper
        // work, hence the wait before the started intent is read.
        Activity b = link("999");
        until(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), cls(nextStarted(b)));
    }

    /**
     * The product id is the last path segment of the VIEW link.
     */
    private static Activity link(String id) {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/product/" + id))).setup().get();
    }

    @Test
    public void productListPagesSearchChipsFilterAndWish() {
        prefs("userId", "2");
        AllProductActivity a = start(AllProductActivity.class, "name", "All");
        RecyclerView list = a.findViewById(R.id.recycler_product);
        // The first page holds 10 products.
        rows(list, 10);
        // Submitting the filter dialog with nothing chosen must leave the same 10 rows.
        a.findViewById(R.id.filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals(10, list.getAdapter().getItemCount());
        NestedScrollView nsv = a.findViewById(R.id.nestedScrollview);
        // Scrolling only moves once the content is taller than the viewport, so this waits for
        // layout to get there.
        until(() -> nsv.getChildAt(0).getMeasuredHeight() > nsv.getMeasuredHeight());
        // Scrolling to the very bottom loads the next page, which adds 2 rows: 10 + 2 = 12.
        nsv.scrollTo(0, nsv.getChildAt(0).getMeasuredHeight() - nsv.getMeasuredHeight());
        rows(list, 12);
        View decor = a.getWindow().getDecorView();
        SearchView search = all(decor, SearchView.class, new ArrayList<>()).get(0);
        search.setIconified(false);
        // Search narrows the list to 2 matches; clearing it gives back the first page of 10, not
        // the 12 loaded by scrolling.
        search.setQuery("galaxy", false);
        rows(list, 2);
        search.setQuery("", false);
        rows(list, 10);
        // Chip text is matched exactly, in upper case: NOKIA gives 2 rows and ALL restores 10.
        tap(a.findViewById(R.id.category_chip), "NOKIA");
        rows(list, 2);
        tap(a.findViewById(R.id.category_chip), "ALL");
        rows(list, 10);
        tap(a.findViewById(R.id.recycler_price), "Under \u20b91000");
        rows(list, 1);
        // The one product under ₹1000 is liked, which takes user 2's wish count to 1 and shows "1"
        // on the badge; a second tap removes it and hides the badge.
        LikeButton like = all(list, LikeButton.class, new ArrayList<>()).get(0);
        like.performClick();
        assertEquals(1, db.getWishCount("2"));
        assertEquals("1", ((TextView) decor.findViewById(R.id.wish_badge)).getText().toString());
        like.performClick();
        assertEquals(0, db.getWishCount("2"));
        assertEquals(View.GONE, decor.findViewById(R.id.wish_badge).getVisibility());
    }

    @Test
    public void enquiryValidatesThenSends() {
        AllProductActivity a = start(AllProductActivity.class, "shopname", "Sri Mobiles"); // a shop listing has no name
        a.findViewById(R.id.enquiry).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.product_name, R.id.details, R.id.qty, R.id.whatsapp_number, R.id.whatsapp_number, R.id.district};
        String[] values = {"Galaxy M12", "Blue", "5", "98765", "9876543210", "Chennai"};
        // Each round clears the field's error, submits, and expects the error back because this
        // field is still empty or invalid, then fills the field. The WhatsApp field appears twice:
        // the fourth round sets "98765", and the fifth expects that five-digit number to be
        // refused before the ten-digit one goes in.
        for (int k = 0; k < ids.length; k++) {
            TextView field = d.findViewById(ids[k]);
            field.setError(null);
            d.findViewById(R.id.submit).performClick();
            assertNotNull(field.getError());
            field.setText(values[k]);
        }
        d.findViewById(R.id.submit).performClick();
        // With every field valid, the enquiry opens a WhatsApp link whose text is the form
        // upper-cased and percent-encoded, in the order product name, quantity, district,
        // description.
        assertEquals("http://api.whatsapp.com/send?phone=910000000000&text=%20NEED%20%0APRODUCT%20NAME%20%3A%20GALAXY%20M12%2C%0AQUANTITY%20%3A%205"
                + "%2C%0ADISTRICT%20%3A%20CHENNAI%2C%0ADESCRIPTION%20%3A%20BLUE", nextStarted(a).getDataString());
        waitForToast("Enquiry sent successfully");
    }

    @Test
    public void productDetailPriceTiersStockExchangeAndShare() throws Exception {
        prefs("userId", "2", "Smartphones", "5");
        ClientProductActivity p = start(ClientProductActivity.class, "id", "101", "type", "product");
        // The single-unit price reads ₹10499/1qty once the product has loaded.
        until(() -> text(p, R.id.product_price).equals("\u20b910499/1qty"));
        RecyclerView tiers = p.findViewById(R.id.sizelist);
        // There are two quantity tiers, and the first is 5 units at ₹10290 each.
        until(() -> tiers.getChildCount() == 2);
        assertEquals("\u20b910290/5qty", ((TextView) tiers.getChildAt(0).findViewById(R.id.size_price)).getText().toString());
        // Choosing that tier before adding to the cart stores quantity 5 at the tier price 10290,
        // not 1 at 10499.
        tiers.getChildAt(0).findViewById(R.id.sizeLinear).performClick();
        p.findViewById(R.id.cart).performClick();
        CartItems row = db.getAllItemsByUserId("2").get(0);
        assertEquals("5 10290", row.getQuantity() + " " + row.getPrice());
        assertEquals(View.VISIBLE, p.findViewById(R.id.exchange).getVisibility());
        // The storage permission is granted first, so sharing goes on to write the images rather
        // than asking for it.
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        p.findViewById(R.id.shareimg).performClick();
        // Share starts a chooser. The send intent sits in its EXTRA_INTENT and carries the name in
        // its text and two image URIs from the app's FileProvider authority.
        Intent send = nextStarted(p).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Galaxy M12"));
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        assertEquals("stock.bazar.katomaran.provider", images.get(0).getAuthority());
        // Product 104 is out of stock: the label shows and the cart button is hidden.
        ClientProductActivity out = start(ClientProductActivity.class, "id", "104", "type", "product");
        until(() -> out.findViewById(R.id.outOfStock).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, out.findViewById(R.id.cart).getVisibility());
        ClientProductActivity acc = start(ClientProductActivity.class, "id", "301", "type", "product");
        // Waiting on the shown id proves product 301 has loaded before the hidden exchange option
        // is checked.
        until(() -> text(acc, R.id.productID).equals("301"));
        assertEquals(View.GONE, acc.findViewById(R.id.exchange).getVisibility());
    }

    /** Rows bind products with no image, and a page of any size is added whole. */
    @Test
    public void productRowsWithoutImagesAndPagesOfAnySize() {
        // "[]" is an empty image list, the case each adapter must bind without failing.
        ProductListBean p = new ProductListBean();
        p.setId("9"); p.setBrand("Lava"); p.setModel("A1"); p.setPrice("999"); p.setStock_update("Available"); p.setImage("[]");
        List<ProductListBean> one = new ArrayList<>(Collections.singletonList(p));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        a.setContentView(rv);
        RecyclerViewAdapter paged = new RecyclerViewAdapter(a, one, null, null);
        // The same single product goes through all three adapters on one RecyclerView, and each
        // must lay out one row.
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(new AllProductAdapter(a, one, null, null), new HomeAllProductAdapter(a, one, null, null), paged)) {
            rv.setAdapter(adapter);
            until(() -> rv.getChildCount() == 1);
        }
        // The paged adapter gets three more items at once, making 1 + 3 = 4 positions; position 2
        // gets a holder only if more than one of them was added.
        paged.addItems(new ArrayList<>(Arrays.asList(p, p, p)));
        rv.scrollToPosition(2);
        until(() -> rv.findViewHolderForAdapterPosition(2) != null);
    }

    @Test
    public void cartTotalsProceedDeleteAndGuestLogin() {
        prefs("userId", "2", "phoneKey", "9123456780");
        cart("2", "202", "Lava A1", "60", "1", null);
        cart("2", "acc7", "Cover", "0", "[{\"tag\":\"10\",\"price\":\"90\"},{\"selected\":true,\"tag\":\"50\",\"price\":\"20\"}]", null);
        cart("2", "101", "Samsung Galaxy M12", "10290", "5", "[{\"quantity\":\"5\",\"qty_price\":\"10290\",\"isSelected\":true}]");
        CartActivity c = start(CartActivity.class);
        // ₹52510.00 = 60 × 1 for the Lava, plus 50 × 20 = 1000 for the cover's selected option
        // (the unselected 10 × 90 does not count), plus 10290 × 5 = 51450 for the phone at its
        // selected tier.
        assertEquals("\u20b952510.00", text(c, R.id.grandtotal));
        // Proceed hands the formatted total to the address screen as the "total" extra.
        c.findViewById(R.id.proceed).performClick();
        Intent address = nextStarted(c);
        assertEquals(AddreassRegister.class.getName(), cls(address));
        assertEquals("\u20b952510.00", address.getStringExtra("total"));
        RecyclerView rows = c.findViewById(R.id.cart_list);
        // Deletes from the last row back to the second, so the remaining indices stay valid, and
        // waits each time for the row count (3, then 2) before clicking.
        for (int k = 2; k >= 1; k--) {
            int n = k + 1;
            until(() -> rows.getChildCount() == n);
            rows.getChildAt(k).findViewById(R.id.cart_delete).performClick();
        }
        // Only the Lava at ₹60 is left; below the ₹200 minimum the proceed button is hidden and a
        // toast explains why.
        assertEquals("\u20b960.00", text(c, R.id.grandtotal));
        assertEquals(View.GONE, c.findViewById(R.id.proceed).getVisibility());
        assertEquals("Minimum order value should greater than Rs.200", latestToast());
        prefs("userId", "guest", "phoneKey", "guest");
        // A guest cart takes a fractional quantity: 1000 × 1.5 = ₹1500.00.
        cart("guest", "202", "Lava A1", "1000", "1.5", null);
        CartActivity g = start(CartActivity.class);
        assertEquals("\u20b91500.00", text(g, R.id.grandtotal));
        // The guest total passes the minimum, but proceeding opens a login dialog.
        g.findViewById(R.id.proceed).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin));
    }

    @Test
    public void addressErrorsThenSavesAndOpensPayment() {
        AddreassRegister r = start(AddreassRegister.class, "total", "\u20b91499.00");
        int[] ids = {R.id.name, R.id.phone, R.id.house, R.id.area, R.id.city, R.id.state, R.id.nearby, R.id.pincode};
        // Each submit must flag the first field still empty, in the order of ids, before that
        // field is filled with "v0" to "v7".
        for (int k = 0; k < ids.length; k++) {
            TextView field = r.findViewById(ids[k]);
            r.findViewById(R.id.submit).performClick();
            assertNotNull(field.getError());
            field.setText("v" + k);
        }
        // With all eight filled, submit opens payment with the total passed through and saves the
        // pincode, "v7", in preferences.
        r.findViewById(R.id.submit).performClick();
        Intent pay = nextStarted(r);
        assertEquals(PaymentActivity.class.getName(), cls(pay));
        assertEquals("\u20b91499.00", pay.getStringExtra("total"));
        assertEquals("v7", context().getSharedPreferences("mypref", 0).getString("pincodeTxt", ""));
    }

    /**
     * The address comes from the preferences the address screen writes, and the cart holds 2 ×
     * 1499 = 2998 to match the total extra. The activity is returned after the order tap so
     * callers check what follows.
     */
    private PaymentActivity placeOrder(String user) {
        prefs("userId", user, "nameTxt", "Ravi", "phoneTxt", "9123456780", "houseTxt", "12", "cityTxt", "Salem");
        cart(user, "201", "Nokia 105", "1499", "2", null);
        PaymentActivity p = start(PaymentActivity.class, "total", "\u20b92998.00");
        assertEquals("\u20b92998.00", text(p, R.id.total));
        assertTrue(text(p, R.id.address).contains("Salem"));
        p.findViewById(R.id.placeOrder).performClick();
        return p;
    }

    @Test
    public void placeOrderEmptiesCartOrShowsServerMessage() {
        // User 2's order opens my orders, shows a toast and empties the cart.
        assertEquals(MyOrderActivity.class.getName(), cls(nextStarted(placeOrder("2"))));
        waitForToast("Order placed");
        assertEquals(0, db.getCartCount("2"));
        // A guest order is refused with the server's message; the cart keeps its one item and no
        // screen is started.
        PaymentActivity failed = placeOrder("guest");
        waitForToast("Please login to place the order");
        assertEquals(1, db.getCartCount("guest"));
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void myOrdersListAndInvoicePdf() throws Exception {
        // Places an order first and takes its started intent off the queue, so the order list has
        // one entry.
        nextStarted(placeOrder("2"));
        MyOrderActivity m = start(MyOrderActivity.class);
        ListView list = m.findViewById(R.id.orderList);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Order #1001", ((TextView) row.findViewById(R.id.orderId)).getText().toString());
        // Clicking the row writes invoice_1001.pdf to the cache dir and opens it through the
        // FileProvider, with read permission granted to the viewer.
        list.performItemClick(row, 0, 0);
        Intent view = nextStarted(m);
        assertEquals("application/pdf stock.bazar.katomaran.provider", view.getType() + " " + view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The PDF is read back to check that its text holds the product, the total and the order
        // id.
        PdfReader reader = new PdfReader(new File(m.getCacheDir(), "invoice_1001.pdf").getPath());
        String pdf = PdfTextExtractor.getTextFromPage(reader, 1);
        assertTrue(pdf, pdf.contains("Nokia 105") && pdf.contains("2998.00") && pdf.contains("Order Id :1001"));
        // every text is set in the bundled font, embedded as a subset ("ABCDEF+Name")
        PdfDictionary fonts = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
        for (PdfName f : fonts.getKeys()) assertTrue(fonts.getAsDict(f).getAsName(PdfName.BASEFONT).toString().contains("+"));
    }
}
