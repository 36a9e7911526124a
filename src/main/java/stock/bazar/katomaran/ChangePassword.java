/*
 * Lets a signed-in user set a new password: a click on submit checks the four fields, then
 * changePassword posts the mobile number, old password and new password to
 * Appconfig.CHANGE_PASSWORD through the shared Volley queue. The progress dialog, stored
 * preferences, showToast and logout come from BaseActivity. A reply with success 1 closes the
 * screen. Any reply that parses has its message toasted, and the exact message "Invalid authtoken"
 * signs the user out.
 */
package stock.bazar.katomaran;

import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.BaseActivity;

/**
 * Screen for changing the signed-in user's password. buildScreen overrides a BaseActivity hook and
 * builds the layout and toolbar.
 */
public class ChangePassword extends BaseActivity {

    EditText username, password,newCpassword,newpassword;

    @Override
    protected void buildScreen() {
        setContentView(R.layout.activity_changepsw);
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        newCpassword = findViewById(R.id.newCpassword);
        newpassword = findViewById(R.id.newpassword);

        // The username is prefilled from userNameKey only when a shop name is stored, which
        // LoginActivity writes on a real login; a guest session leaves the field empty.
        if (sharedpreferences.contains("shopNameKey")) {
            username.setText(sharedpreferences.getString("userNameKey", ""));
        }
        Button submitButton = findViewById(R.id.submitBtn);


        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks run in this order, and only the first failure is toasted: an empty new
                // password, then a mismatch with the confirmation, then an empty username or old
                // password. For example, new "abc" with confirmation "abd" gives "Password not
                // match" even if the old password is blank. Lengths are not trimmed, so a single
                // space passes.
                if (newpassword.getText().toString().length() <= 0) {
                    showToast("Enter the Password");
                }else if (!newpassword.getText().toString().equals(newCpassword.getText().toString())) {
                    showToast("Password not match");
                } else if (username.getText().toString().length() <= 0
                        || password.getText().toString().length() <= 0
                        ) {
                    showToast("Invalid Credentials");
                } else {
                    changePassword();
                }
            }
        });



    }

    private void changePassword() {

        // The success listener and the error listener both hide the dialog first, so it does not
        // stay up once a reply or error arrives.
        pDialog.setMessage("Updateing Password ...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Appconfig.CHANGE_PASSWORD, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                hideDialog();
                Log.d("Register Response: ", response);
                try {

                    // The reply must be JSON with an integer success and a string message; bad
                    // JSON or a missing field throws and is only logged, leaving the screen open
                    // with no toast.
                    JSONObject jObj = new JSONObject(response);
                    int status = jObj.getInt("success");
                    String message = jObj.getString("message");
                    Appconfig.showToast(getApplicationContext(),
                            message);

                    if (status == 1) {
                        finish();
                    }else{
                        // Only this exact message string triggers logout; any other failure just
                        // shows its message and keeps the screen open.
                        if (message.equals("Invalid authtoken")){
                            logout();
                        }
                    }

                } catch (Exception e) {

                    Log.e("xxxxxxxxxx", e.toString());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Appconfig.showToast(getApplicationContext(),"Slow network found.Try again later");
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to change password url
                Map<String, String> params = new HashMap<String, String>();
                // The username field is sent as mobile. The confirmation field is never sent,
                // because it is only compared on the device.
                params.put("mobile", username.getText().toString());
                params.put("oldpw", password.getText().toString());
                params.put("newpw", newpassword.getText().toString());

                return params;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating a menu leaves the toolbar with just the home arrow,
        // which onOptionsItemSelected handles by closing the screen.
        return true;
    }
}
