/*
 * Drives the phone-condition valuation screen through Robolectric. Each test builds the activity,
 * optionally with string extras that preset the phone, then picks dropdown items the way a list
 * tap does and taps condition boxes while they are pressed. It then polls the main looper until
 * the shown final price reaches the expected value. The first test follows the save path to the
 * exchange record the server received, the uploaded image and the share intent. The language test
 * changes the process-wide locale, so it sets the first supported locale again before it ends.
 */
package stock.bazar.katomaran;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.franmontiel.localechanger.LocaleChanger;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.condition.MobileConditionActivity;

/** Exchange valuation. */
public class ExchangeTest extends ShopTest {

    /**
     * Each poll also moves the main looper clock 100 ms ahead, so work posted with a delay comes
     * due, unlike waitFor alone, which only runs work already due. The condition is checked after
     * every advance, and waitFor's 10 s limit still applies.
     */
    private static void until(BooleanSupplier c) {
        waitFor(() -> { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); return c.getAsBoolean(); });
    }

    /**
     * Keeps only the activity and drops the controller; languageMenuSwitchesToTamil uses
     * controller directly because it must see the activity being recreated.
     */
    private static MobileConditionActivity start(String... extras) {
        return controller(extras).get();
    }

    /**
     * Extras are read as name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException
     * on the last name (three extras: k = 2 reads extras[3]). The storage permission is granted
     * before setup(), which takes the activity through create, start, resume and visible.
     */
    private static ActivityController<MobileConditionActivity> controller(String... extras) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = new Intent(context(), MobileConditionActivity.class);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(MobileConditionActivity.class, i).setup();
    }

    /** Picks an item of a dropdown as a tap on the list does. */
    private static void choose(MobileConditionActivity a, int id, String item) {
        choose((AutoCompleteTextView) a.findViewById(id), item);
    }

    private static void choose(AutoCompleteTextView s, String item) {
        // The adapter may be filled only after looper work, so the wait comes first. The dropdown
        // is then opened and the looper idled so the popup exists. performItemClick fires the
        // item-click listener as a real tap does, which setText on the field would not.
        until(() -> indexOf(s.getAdapter(), item) >= 0);
        s.showDropDown();
        ShadowLooper.idleMainLooper();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(indexOf(s.getAdapter(), item));
    }

    private static int indexOf(ListAdapter adapter, String item) {
        // Items are matched with equals, so adapter items must be the same strings. It returns -1
        // when the item is absent.
        for (int k = 0; k < adapter.getCount(); k++) if (item.equals(adapter.getItem(k))) return k;
        return -1;
    }

    /** A finger tap: the box listeners act only while the box is pressed. */
    private static void tap(MobileConditionActivity a, int id) {
        View v = a.findViewById(id);
        // The pressed flag is cleared right after the click, so later changes to the box made in
        // code are not read as taps.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    private static String text(MobileConditionActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void valuesPhoneThenSavesAndShares() {
        MobileConditionActivity a = start();
        choose(a, R.id.brandname, "Samsung");
        choose(a, R.id.modelname, "Galaxy M12");
        choose(a, R.id.ram, "4GB");
        choose(a, R.id.rom, "64GB");
        // Once brand, model, RAM and storage are chosen, the warranty field shows an error, and a
        // condition tap without a warranty only brings up a toast.
        assertEquals("Please select warranty", ((TextView) a.findViewById(R.id.warrantytime)).getError().toString());
        tap(a, R.id.camera);
        assertEquals("Please Select Warranty", latestToast());
        choose(a, R.id.warrantytime, "10+");
        until(() -> text(a, R.id.finalPrice).equals("\u20b9 4740"));
        tap(a, R.id.fullkitbox);
        tap(a, R.id.headphone);
        tap(a, R.id.charger);
        // Ticking the box and two accessories raises 4740 to 5400, and the background turns this
        // green.
        until(() -> text(a, R.id.finalPrice).equals("\u20b9 5400"));
        assertEquals(0xFF8BC34A, ((ColorDrawable) a.findViewById(R.id.background).getBackground()).getColor());
        ((TextView) a.findViewById(R.id.whatsapp)).setText("9876543210");
        a.findViewById(R.id.saveandshare).performClick();
        // The share intent is started after the server calls, so waiting for it means the single
        // exchange record can be checked next.
        Intent share = nextStarted(a);
        assertEquals(1, server.exchanges().size());
        JsonObject ex = server.exchanges().get(0).getAsJsonObject();
        // Expected fields as name/value pairs. Each list entry keeps a trailing comma ("Camera,"),
        // an unticked group is sent as an empty string, and price is the shown text with its sign.
        String[] want = {"brand", "Samsung", "model", "Galaxy M12", "ram", "4GB", "rom", "64GB", "warranty", "10+",
                "box", "Box Available", "accessories", "Headphones,Charger,", "mobileCondition", "", "hardwareProblem", "Camera,",
                "softwareChanged", "No", "whatsapp", "9876543210", "price", "\u20b9 5400"};
        for (int k = 0; k < want.length; k += 2) assertEquals(want[k], want[k + 1], ex.get(want[k]).getAsString());
        String image = ex.get("image").getAsString();
        // The file name is the part after "/uploads/", which is 9 characters long. A PNG file
        // starts with one signature byte and then the letters PNG, which are bytes 1 to 3.
        assertEquals("PNG", new String(server.file(image.substring(image.indexOf("/uploads/") + 9)), 1, 3));
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        // The link carries the shop phone number and the URL-encoded message: the image URL, an
        // underscore, a newline, then brand, model and price.
        assertEquals("http://api.whatsapp.com/send?phone=910000012345&text=" + Uri.encode(image + "_ \nSamsung, Galaxy M12, \u20b9 5400"), share.getDataString());
    }

    /** Opens the screen for a priced phone, as the product screen does (warranty 10+, full kit). */
    private static MobileConditionActivity priced(String price) {
        // The extras preset the phone and its price, so the screen opens already priced and needs
        // no dropdown picks. The wait ends only when the shown price equals the price that was
        // passed in.
        MobileConditionActivity a = start("brand", "Samsung", "model", "Galaxy A52", "ram", "8GB", "rom", "256GB", "price", price);
        until(() -> text(a, R.id.finalPrice).equals("\u20b9 " + price));
        return a;
    }

    @Test
    public void fullDamageCoversItsPartsAndDisplayChangeDependsOnPrice() {
        MobileConditionActivity a = priced("6000");
        tap(a, R.id.damage);
        // 6000 - 20% (warranty forced to 0) - 11% + 11% (kit) - 60% (damage only, not its parts)
        until(() -> text(a, R.id.finalPrice).equals("\u20b9 1200"));
        // Full damage also ticks its display and scratch boxes, yet they add no further cut. It
        // also hides the warranty and storage fields.
        assertTrue(((CheckBox) a.findViewById(R.id.displayBroken)).isChecked() && ((CheckBox) a.findViewById(R.id.overScratch)).isChecked());
        assertEquals("0", text(a, R.id.warrantytime));
        assertEquals(View.GONE, a.findViewById(R.id.warrantytime).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rom).getVisibility());
        // Heavy damage shows this red background, while a display change at 6000 shows orange
        // below.
        assertEquals(0xFFD32F2F, ((ColorDrawable) a.findViewById(R.id.background).getBackground()).getColor());

        MobileConditionActivity b = priced("6000");
        tap(b, R.id.displayChanged);
        until(() -> text(b, R.id.finalPrice).equals("\u20b9 3000"));
        assertEquals(0xFFF57C00, ((ColorDrawable) b.findViewById(R.id.background).getBackground()).getColor());
        MobileConditionActivity c = priced("18500");
        tap(c, R.id.displayChanged);
        // The display-change cut depends on the price: at 6000 it leaves 3000 (50%), at 18500 it
        // leaves 5550 (30%).
        until(() -> text(c, R.id.finalPrice).equals("\u20b9 5550"));
    }

    /** The price extra may use the thousands shorthand ("6k"). */
    @Test
    public void dealerSeesMrpAndBestPrice() {
        // The dealer flag is committed before the activity is built.
        context().getSharedPreferences("mypref", 0).edit().putString("isDealer", "yes").commit();
        MobileConditionActivity a = start("brand", "Samsung", "model", "Galaxy A52", "ram", "8GB", "rom", "256GB", "price", "6k");
        // "6k" reads as 6000. A dealer sees 6000 × 0.92 = 5520, the 8% best price, with 6000 shown
        // as MRP.
        until(() -> text(a, R.id.finalPrice).equals("\u20b9 5520"));
        assertEquals("\u20b9 6000", text(a, R.id.product_rupee_mrp));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mrp_price).getVisibility());
    }

    @Test
    public void noWhatsappNumberGivesToast() {
        MobileConditionActivity a = priced("6000");
        a.findViewById(R.id.saveandshare).performClick();
        // With no number entered, save only brings up this toast: no exchange is sent and no share
        // intent starts.
        until(() -> "Enter valid whatsapp no".equals(latestToast()));
        assertEquals(0, server.exchanges().size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void languageMenuSwitchesToTamil() {
        ActivityController<MobileConditionActivity> c = controller();
        MobileConditionActivity a = c.get();
        // The spinner lives in the window's decor view rather than the content layout, and it can
        // appear only after looper work, so the test waits for it.
        until(() -> a.getWindow().getDecorView().findViewById(R.id.spinner) != null);
        choose((AutoCompleteTextView) a.getWindow().getDecorView().findViewById(R.id.spinner), "Tamil");
        // Picking a language recreates the activity, so the controller then holds a new instance.
        // The wait needs both a different object and its spinner in place.
        until(() -> c.get() != a && c.get().getWindow().getDecorView().findViewById(R.id.spinner) != null);
        MobileConditionActivity b = c.get();
        // The recreated activity's configuration carries the Tamil locale, and its spinner shows
        // the chosen name.
        assertEquals("ta", b.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Tamil", ((TextView) b.getWindow().getDecorView().findViewById(R.id.spinner)).getText().toString());
        LocaleChanger.setLocale(AppController.SUPPORTED_LOCALES.get(0)); // later tests start in English
    }
}
