/*
 * buildScreen reads the accessory and shop name from the intent, fills the four price fields and
 * the stock box, and wires the submit button to update. update posts the current field values and
 * the accessory id to Appconfig.UPDATE_ACC while the progress dialog is showing. The reply's
 * message is toasted, and the screen closes only when success is 1. A network error shows a toast
 * and leaves the form open for another try.
 */
package stock.bazar.katomaran.Acc;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.BaseActivity;

/**
 * Shop view: edits an accessory's prices and stock (extra "data") and posts them with the shop
 * name (extra "type").
 */
public class UpdateActivityAcc extends BaseActivity {

    EditText price, price10, price50, price100;
    CheckBox instock;
    Accessories accessories;
    String type;

    @Override
    protected void buildScreen() {
        setContentView(R.layout.activity_update_acc);
        getSupportActionBar().setTitle("Update");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Callers must put an Accessories under "data": the cast fails for a plain AccessoriesAcc,
        // and a missing extra makes getName below throw.
        accessories = (Accessories) getIntent().getSerializableExtra("data");
        type = getIntent().getStringExtra("type");

        ((TextView) findViewById(R.id.name)).setText(accessories.getName());
        price = findViewById(R.id.price);
        price10 = findViewById(R.id.price10);
        price50 = findViewById(R.id.price50);
        price100 = findViewById(R.id.price100);
        instock = findViewById(R.id.instock);

        price.setText(accessories.getPrice());
        price10.setText(accessories.getPrice10());
        price50.setText(accessories.getPrice50());
        price100.setText(accessories.getPrice100());
        // Only "yes", in any case, ticks the box; null or any other value leaves it unticked, and
        // update writes back only "yes" or "no".
        instock.setChecked("yes".equalsIgnoreCase(accessories.getInstock()));

        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update();
            }
        });
    }

    private void update() {
        pDialog.setMessage("Updating ...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Appconfig.UPDATE_ACC, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // hideDialog runs first in both listeners, so the non-cancelable dialog closes
                // whatever the outcome.
                hideDialog();
                try {
                    // The reply is expected as JSON with "message" and "success". If it is not
                    // JSON or lacks "message", the error is only logged and no toast appears. If
                    // it has "message" but no "success", the toast shows and the screen stays
                    // open.
                    JSONObject jObj = new JSONObject(response);
                    showToast(jObj.getString("message"));
                    if (jObj.getInt("success") == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    Log.e("UpdateActivityAcc", e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("Slow network found.Try again later");
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", accessories.getId());
                params.put("type", type);
                params.put("price", price.getText().toString());
                params.put("price10", price10.getText().toString());
                params.put("price50", price50.getText().toString());
                params.put("price100", price100.getText().toString());
                params.put("instock", instock.isChecked() ? "yes" : "no");
                return params;
            }
        };
        // getTimeOut gives 30 seconds and no retries, so a slow server is reported once through
        // the error toast instead of the update being posted again.
        strReq.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(strReq, "req_update");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes the screen, and unsaved edits are lost.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
