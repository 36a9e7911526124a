/*
 * Tests the launch screen's routing and the login screen. launch builds the launch screen, checks
 * its version label and that nothing starts before two seconds of looper time pass, then returns
 * the class it routes to. The routing test calls it three times and changes prefs between calls,
 * each time on a fresh screen. The login tests fill the shared login field, pick dealer or seller,
 * and check the stored user prefs, the moved guest cart and the topic set.
 */
package stock.bazar.katomaran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.cart.CartItems;

/** Launch, log in, skip as guest. */
public class LaunchLoginTest extends ShopTest {
    /**
     * Full name of the client home, which is a different class from this package's HomeActivity
     * that launch builds.
     */
    private static final String CLIENT_HOME = stock.bazar.katomaran.client.HomeActivity.class.getName();

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("mypref", 0);
    }

    /** Launches, checks the version label, lets the 2 s pass and returns the screen it opens. */
    private static String launch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        assertEquals("Version 6.0.3", ((TextView) home.findViewById(R.id.versionid)).getText().toString());
        // Nothing is started before the clock moves, so routing waits for the 2 s timer.
        assertNull(shadowOf(home).getNextStartedActivity());
        // idleFor moves the looper clock ahead and runs the delayed routing without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the store stand-in reports no update: no update buttons, routing goes on
        assertEquals(View.GONE, home.findViewById(R.id.flexUpdate).getVisibility());
        // The launch screen finishes itself once it routes.
        assertTrue(home.isFinishing());
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchRoutesByPrefs() {
        // Cleared so the guest check below sees only what launch adds.
        FirebaseMessaging.TOPICS.clear();
        // With empty prefs, launch routes to login.
        assertEquals(LoginActivity.class.getName(), launch());

        // With the skip flag, launch routes home and writes guest as user and dealer, without
        // subscribing to any topic.
        prefs().edit().putString("skipKey", "yes").commit();
        assertEquals(CLIENT_HOME, launch());
        assertEquals("guest", prefs().getString("userId", ""));
        assertEquals("guest", prefs().getString("isDealer", ""));
        assertTrue(FirebaseMessaging.TOPICS.isEmpty());

        // clear() drops the skip flag. A stored shop name and user id route home and subscribe to
        // allDevices_1.
        prefs().edit().clear().putString("shopNameKey", "Sri Mobiles").putString("userId", "1").commit();
        assertEquals(CLIENT_HOME, launch());
        assertTrue(FirebaseMessaging.TOPICS.contains("allDevices_1"));
    }

    /**
     * Set by startLogin, which each test must call before it types or clicks.
     */
    private LoginActivity login;

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private void startLogin() {
        login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    @Test
    public void radiosAndEmptyFields() {
        startLogin();
        // With both fields empty, the button only brings up a toast.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter Username and Password", latestToast());
        type(R.id.txtUsername, "Sri Mobiles");
        // sellers, as dealers, type their own password: a name alone sends no login
        String[] hints = {"Enter User/Shop Name", "Enter User Name"};
        int[] radios = {R.id.radio_dealer, R.id.radio_seller};
        // Each radio changes the hint, and the password field and show-password box stay visible
        // for both.
        for (int k = 0; k < 2; k++) {
            login.findViewById(radios[k]).performClick();
            assertEquals(hints[k], ((TextView) login.findViewById(R.id.txtUsername)).getHint().toString());
            assertEquals(View.VISIBLE, login.findViewById(R.id.txtPassword).getVisibility());
            assertEquals(View.VISIBLE, login.findViewById(R.id.cbShowPwd).getVisibility());
            // Reset so latestToast cannot return the toast left by the previous click.
            ShadowToast.reset();
            login.findViewById(R.id.btnLogin).performClick();
            assertEquals("Please enter Username and Password", latestToast());
        }
    }

    @Test
    public void dealerLoginCopiesGuestCartAndSwitchesTopic() {
        FirebaseMessaging.TOPICS.clear();
        // The guest topic and a guest cart row of quantity 2 exist before login.
        FirebaseMessaging.TOPICS.add("allDevices_guest");
        prefs().edit().putString("userId", "guest").commit();
        CartItems row = new CartItems();
        row.setId("101");
        row.setName("Galaxy");
        row.setPrice("1000");
        row.setQuantity("2");
        new DatabaseHelper(context()).insertCart(row, "guest");

        startLogin();
        login.findViewById(R.id.radio_dealer).performClick();
        type(R.id.txtUsername, "Sri Mobiles");
        type(R.id.txtPassword, "dealer123");
        login.findViewById(R.id.btnLogin).performClick();
        // nextStarted waits for the server's answer before the home intent appears.
        Intent next = nextStarted(login);

        assertEquals(CLIENT_HOME, next.getComponent().getClassName());
        assertEquals("1", prefs().getString("userId", ""));
        assertEquals("yes", prefs().getString("isDealer", ""));
        assertEquals("Sri Mobiles", prefs().getString("shopNameKey", ""));
        assertEquals("9876543210", prefs().getString("userNameKey", ""));
        // After a dealer login, configKey holds the same shop name as shopNameKey.
        assertEquals("Sri Mobiles", prefs().getString("configKey", ""));
        // The guest row shows up in user 1's cart with its quantity kept.
        assertEquals("2", new DatabaseHelper(context()).getAllItemsByUserId("1").get(0).getQuantity());
        assertEquals(0, new DatabaseHelper(context()).getCartCount("guest")); // moved, not copied again later
        assertTrue(FirebaseMessaging.TOPICS.contains("allDevices_1"));
        // The guest topic is replaced by the user's own topic.
        assertFalse(FirebaseMessaging.TOPICS.contains("allDevices_guest"));
    }

    @Test
    public void sellerLoginAndWrongPassword() {
        startLogin();
        login.findViewById(R.id.radio_dealer).performClick();
        type(R.id.txtUsername, "9876543210");
        type(R.id.txtPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // The wrong password is turned down by the server, so the test waits for the toast;
        // nothing is started.
        waitForToast("Invalid credentials");
        assertNull(shadowOf(login).getNextStartedActivity());

        // A seller login with a phone number stores userId 2 and dealer flag no.
        login.findViewById(R.id.radio_seller).performClick();
        type(R.id.txtUsername, "9123456780");
        type(R.id.txtPassword, "1234");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(CLIENT_HOME, nextStarted(login).getComponent().getClassName());
        assertEquals("2", prefs().getString("userId", ""));
        assertEquals("no", prefs().getString("isDealer", ""));
    }

    @Test
    public void skipAsGuest() {
        startLogin();
        login.findViewById(R.id.skip).performClick();
        // The intent is read without waiting, so skip starts home at once. It writes the same
        // guest prefs as a launch with skip set, plus skipKey itself.
        assertEquals(CLIENT_HOME, shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("guest", prefs().getString("userId", ""));
        assertEquals("yes", prefs().getString("skipKey", ""));
        assertEquals("guest", prefs().getString("isDealer", ""));
    }
}
