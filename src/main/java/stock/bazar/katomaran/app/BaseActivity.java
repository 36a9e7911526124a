/*
 * onCreate opens the "mypref" preferences and a non-cancelable progress dialog, then calls
 * buildScreen, which subclasses override to set their layout. Both fields can therefore be used
 * inside buildScreen. showDialog and hideDialog check isShowing, so repeated calls do not show or
 * dismiss the dialog twice. logout clears the stored login state, unsubscribes from the user's
 * push topic and restarts at the login screen.
 */
package stock.bazar.katomaran.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import stock.bazar.katomaran.LoginActivity;

/**
 * Base of the screens that build their UI in buildScreen(): prefs and progress dialog are ready
 * before it runs.
 */
public class BaseActivity extends AppCompatActivity {

    protected SharedPreferences sharedpreferences;
    protected ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        pDialog = new ProgressDialog(this);
        // The back key cannot dismiss it, so every showDialog needs a matching hideDialog,
        // including on error paths.
        pDialog.setCancelable(false);
        buildScreen();
    }

    protected void buildScreen() {
    }

    public void showToast(String message) {
        // Uses the application context so the toast still shows after the activity finishes, as
        // UpdateActivityAcc does right after toasting.
        Appconfig.showToast(getApplicationContext(), message);
    }

    public void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public void hideDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /** Removes the login keys (as the settings screen's logout does) and opens the login screen. */
    public void logout() {
        // This runs before userId is overwritten with "guest" below; in the reverse order it would
        // unsubscribe from "allDevices_guest" instead.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("allDevices_" + sharedpreferences.getString("userId", ""));
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("userId", "guest");
        editor.remove("isLoginKey");
        editor.remove("userNameKey");
        editor.remove("shopNameKey");
        editor.remove("phoneKey");
        editor.remove("isDealer");
        editor.remove("skipKey");
        // commit writes synchronously, so the login screen already sees the cleared keys.
        editor.commit();
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back cannot
        // return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
