/*
 * Shows the wallet of the user whose id is stored under userId in the mypref preferences. onCreate
 * attaches the inner adapter to the list and starts one POST to the wallet endpoint. The response
 * handler writes the balance text, replaces the entries array the adapter reads, and notifies the
 * adapter. A reply whose success is not 1 only shows its message, and a network failure only shows
 * a toast. A progress dialog the user cannot cancel stays up from the request until either
 * listener runs.
 */
package stock.bazar.katomaran.client.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;

/**
 * The user's wallet balance and its entries (date, amount, note) as the server gives them.
 */
public class WalletActivity extends AppCompatActivity {
    TextView balance;
    RecyclerView wallet_list;
    ProgressDialog pDialog;
    SharedPreferences sharedpreferences;
    /**
     * Starts as an empty array, so the list shows no rows before the first reply. Only onResponse
     * replaces it, by assigning a new array rather than editing this one.
     */
    private JSONArray entries = new JSONArray();
    /**
     * Created with the activity and reads entries at bind time, so assigning a new array and
     * calling notifyDataSetChanged is enough to refresh it.
     */
    private final WalletAdapter walletAdapter = new WalletAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setTitle(R.string.wallet);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        balance = findViewById(R.id.balance);
        wallet_list = findViewById(R.id.wallet_list);
        wallet_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        wallet_list.setAdapter(walletAdapter);
        getWallet();
    }

    private void getWallet() {
        pDialog.setMessage("Loading ...");
        // The guard avoids calling show on a dialog that is already showing.
        if (!pDialog.isShowing())
            pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, Appconfig.WALLET, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // success must be the integer 1, and any other value shows the reply's
                    // message. A missing success key throws JSONException, which is only logged.
                    if (jObj.getInt("success") == 1) {
                        // The balance is shown as received, with the rupee sign in front and no
                        // number formatting, so "1500.5" displays as ₹1500.5.
                        balance.setText("₹" + jObj.getString("balance"));
                        // If data is missing or is not an array, getJSONArray throws after the
                        // balance is already set. The list then keeps its previous entries.
                        entries = jObj.getJSONArray("data");
                        walletAdapter.notifyDataSetChanged();
                    } else {
                        Appconfig.showToast(getApplicationContext(), jObj.optString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed or incomplete JSON ends here. The dialog is already dismissed and
                    // the user sees nothing.
                    Log.e("WalletActivity", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                // Every Volley error, including HTTP error statuses and timeouts under the app's
                // retry policy, shows this same message.
                Appconfig.showToast(getApplicationContext(), "Slow network found.Try again later");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // When no userId is stored, an empty string is sent rather than omitting the
                // parameter.
                params.put("userId", sharedpreferences.getString("userId", ""));
                return params;
            }
        };
        strReq.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(strReq, "req_wallet");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, but the result still comes from super rather than returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(WalletActivity.this).inflate(R.layout.wallet_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Fields missing from an entry show as empty text, because optString returns "" for
            // them. The amount gets the rupee prefix.
            JSONObject entry = entries.optJSONObject(position);
            holder.note.setText(entry.optString("note"));
            holder.date.setText(entry.optString("date"));
            holder.amount.setText("₹" + entry.optString("amount"));
        }

        @Override
        public int getItemCount() {
            return entries.length();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView note, date, amount;

            ViewHolder(View itemView) {
                super(itemView);
                note = itemView.findViewById(R.id.wallet_note);
                date = itemView.findViewById(R.id.wallet_date);
                amount = itemView.findViewById(R.id.wallet_amount);
            }
        }
    }
}
