/*
 * Lists the orders of the user whose userId is kept in mypref, and turns a tapped order into a PDF
 * shown by an outside viewer. onCreate wires the list click and starts fetchOrders, which posts
 * the userId, parses the reply's data array into MyorderBean objects with Gson and sets an
 * ArrayAdapter over them. The orders field is shared by the reply handler and the click listener,
 * so a tapped position indexes the same list the adapter draws. openInvoice writes the file with
 * iText and hands it out through a FileProvider URI.
 */
package stock.bazar.katomaran.cart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.PdfConfig;

/**
 * The user's orders from the server; a tap writes the order's invoice PDF to the cache and opens it.
 */
public class MyOrderActivity extends AppCompatActivity {
    ListView orderList;
    ProgressDialog pDialog;
    SharedPreferences sharedpreferences;
    /**
     * Starts empty, so the list has no rows and no clicks until the reply arrives; the reply then
     * replaces this list rather than filling it.
     */
    private List<MyorderBean> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        orderList = findViewById(R.id.orderList);
        orderList.setOnItemClickListener((parent, view, position, id) -> openInvoice(orders.get(position)));
        getSupportActionBar().setTitle(R.string.my_orders);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fetchOrders();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void fetchOrders() {
        pDialog.setMessage("Loading ...");
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, Appconfig.MY_ORDERS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a bad reply, caught below, still leaves the screen
                // usable.
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Only the data array is read and no success flag is checked; a reply without
                    // data makes getJSONArray throw and lands in the catch with the network toast.
                    orders = new Gson().fromJson(jObj.getJSONArray("data").toString(), new TypeToken<List<MyorderBean>>() {
                    }.getType());
                    orderList.setAdapter(new ArrayAdapter<MyorderBean>(MyOrderActivity.this, R.layout.my_order_row, orders) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Reuses a recycled row when the ListView offers one and inflates
                            // my_order_row only otherwise.
                            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.my_order_row, parent, false);
                            MyorderBean bean = getItem(position);
                            ((TextView) row.findViewById(R.id.orderId)).setText("Order #" + bean.getId());
                            ((TextView) row.findViewById(R.id.orderDate)).setText(bean.getCreatedOn());
                            ((TextView) row.findViewById(R.id.orderAmount)).setText("\u20b9" + bean.getAmount());
                            return row;
                        }
                    });
                } catch (Exception e) {
                    Appconfig.showToast(getApplicationContext(), "Some Network Error.Try after some time");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Appconfig.showToast(getApplicationContext(), "Some Network Error.Try after some time");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", sharedpreferences.getString("userId", ""));
                return params;
            }
        };
        strReq.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(strReq, "req_orders");
    }

    private void openInvoice(MyorderBean bean) {
        try {
            // One file per order id in the app cache, e.g. invoice_57.pdf. FileOutputStream
            // truncates it, so tapping the same order again rewrites it.
            File file = new File(getCacheDir(), "invoice_" + bean.getId() + ".pdf");
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // iText needs open before content is added and close after it, which finishes the PDF
            // before the viewer is started.
            document.open();
            new PdfConfig();
            PdfConfig.addContent(document, bean, this);
            document.close();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match the FileProvider declared for the app, and that provider
            // must share the cache path; otherwise getUriForFile throws and the catch shows the
            // toast.
            intent.setDataAndType(FileProvider.getUriForFile(this, "stock.bazar.katomaran.provider", file), "application/pdf");
            // Lets the receiving viewer read the content URI without a storage permission of its
            // own. With no PDF viewer installed, startActivity throws and the same toast is shown.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("MyOrderActivity", e.toString());
            Appconfig.showToast(getApplicationContext(), "Unable to open the invoice");
        }
    }
}
