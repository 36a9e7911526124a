/*
 * Shows an accessories catalogue as a three-column grid, with category chips, an area filter
 * dialog and an overlay search view. onCreate picks the stock URL from the optional "type" extra,
 * wires the adapters and calls getAllShop. getAllShop loads the shop-to-area map and the area set,
 * and only on success chains into getAllAccessories, which fills permanantList (the full result)
 * and arrayList (the shown list), builds the chips once and resets filterData. Chip picks rebuild
 * arrayList from permanantList, and the area dialog filters arrayList by looking up each item's
 * shopname in shopAreaMap, so area filtering depends on the shop fetch having finished. Item taps
 * from the grid or the search results open List_Acc_acitvity with the item and the same type.
 */
package stock.bazar.katomaran.Acc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evnodex.svlibraryacc.interfaces.onSearchListenerAcc;
import com.evnodex.svlibraryacc.interfaces.onSimpleSearchActionsListenerAcc;
import com.evnodex.svlibraryacc.widgets.AccessoriesAcc;
import com.evnodex.svlibraryacc.widgets.MaterialSearchViewAcc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;

/**
 * Serves as its own grid item listener and as both search listeners registered on the overlay
 * search view.
 */
public class MainActivityAcc extends AppCompatActivity implements RecyclerAccAdapter.ItemListener, onSimpleSearchActionsListenerAcc, onSearchListenerAcc {


    private MenuItem searchItem;

    private MaterialSearchViewAcc mSearchView;
    private WindowManager mWindowManager;
    private Toolbar mToolbar;
    /**
     * True only when a "type" extra is supplied; passed to the adapter, where it lets taps on the
     * out-of-stock badge reach onItemClick.
     */
    private boolean customerEdit = false;
    RecyclerView recyclerView, recycler_chips;
    private RecyclerAccAdapter adapter;
    /**
     * Currently displayed list; each fetch, chip pick and area filter replaces it with a new list
     * rather than changing it, then hands it to the adapter.
     */
    ArrayList<Accessories> arrayList = new ArrayList<>();
    /**
     * Distinct areas from the shop fetch plus "All"; as a HashSet, its order in the filter dialog
     * follows hash iteration, not server order.
     */
    Set<String> areas = new HashSet<>();
    /**
     * Comma-joined areas from the last area OK that actually filtered; used to pre-check the
     * dialog. Starts as "All", so that entry is checked the first time.
     */
    String filterText = "All";
    /**
     * Base list for area filtering. It is captured on the first OK after the list changes (a chip
     * pick or a fetch empties it) and reused afterwards, so filters never stack on earlier results.
     */
    private ArrayList<Accessories> filterData = new ArrayList<>();
    private ProgressDialog pDialog;
    private String stockUrl = "";
    /**
     * Guards the single addView of the overlay search view and tells onDestroy whether it must
     * remove it.
     */
    private boolean mSearchViewAdded = false;
    private boolean searchActive = false;
    ChipAdapter chipAdapter;
    private String type = null;

    /**
     * Maps shopname to area from the shop fetch; items whose shop is absent from it never pass any
     * area filter.
     */
    private LinkedHashMap<String, String> shopAreaMap = new LinkedHashMap<>();
    private ArrayList<ChipBean> chipBeans = new ArrayList<>();
    /**
     * Current chip; "ALL" matches the first chip built after a fetch and, compared ignoring case,
     * the "all" test in the chip listener.
     */
    private String selectedType = "ALL";

    /**
     * Distinct item categories from the last fetch, used to build the chips.
     */
    private Set<String> subCategories = new HashSet<>();
    /**
     * Complete result of the last accessories fetch; chip picks always filter from it, so chip
     * filters never stack on each other.
     */
    private List<Accessories> permanantList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_grid);
        // Not cancelable, so it stays up until a response or error handler hides it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mSearchView = new MaterialSearchViewAcc(this);
        mSearchView.setOnSearchListener(this);
        mSearchView.setSearchResultsListener(this);
        mSearchView.setHintText("Search");
        // The search view is added as its own window through WindowManager; posting to the toolbar
        // delays this until the activity window is attached, and the flag prevents a second add.
        if (mToolbar != null)
            mToolbar.post(new Runnable() {
                @Override
                public void run() {
                    if (!mSearchViewAdded && mWindowManager != null) {
                        mWindowManager.addView(mSearchView, MaterialSearchViewAcc.getSearchViewLayoutParams(MainActivityAcc.this));
                        mSearchViewAdded = true;
                    }
                }
            });

        // A non-null type switches to one shop's stock; the shop name is URL-encoded into the
        // query, e.g. "A B" becomes "A%20B".
        type = getIntent().getStringExtra("type");

        if (type != null) {
            setTitle(type + " Stock");
            stockUrl = "http://stock-catalog.example/admin/get_all_sacc.php?shopname=" + Uri.encode(type);
            customerEdit = true;
        } else {
            setTitle("Accessories");
            stockUrl = "http://stock-catalog.example/admin/get_all_acc.php";
        }

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter holds this same list object until notifyData swaps it.
        arrayList = new ArrayList<>();
        adapter = new RecyclerAccAdapter(this, arrayList, this, customerEdit); //pass context and data to adapter
        recyclerView.setAdapter(adapter); //set adapter to recyclerview
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        chipBeans = new ArrayList<>();

        recycler_chips = findViewById(R.id.recycler_chips);
        recycler_chips.setVisibility(View.VISIBLE);

        chipAdapter = new ChipAdapter(MainActivityAcc.this, chipBeans, new OnChip() {
            @Override
            public void onItemClick(String name) {
                // Rebuilds arrayList from permanantList: "ALL" keeps every item, any other chip
                // keeps items whose category equals it ignoring case. Any area filter is dropped,
                // and filterData is emptied so the next area OK takes this chip result as its
                // base.
                selectedType = name;
                getSupportActionBar().setSubtitle(selectedType);
                chipAdapter.notifyData(selectedType);
                arrayList = new ArrayList<>();
                for (int i = 0; i < permanantList.size(); i++) {
                    Accessories accessory = permanantList.get(i);
                    if (selectedType.equalsIgnoreCase("all")) {
                        arrayList.add(accessory);
                        continue;
                    }
                    if (selectedType.equalsIgnoreCase(accessory.category)) {
                        arrayList.add(accessory);
                    }
                }
                adapter.notifyData(arrayList);
                filterData = new ArrayList<>();
            }
        }, selectedType);

        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivityAcc.this, LinearLayoutManager.HORIZONTAL, false);
        recycler_chips.setLayoutManager(layoutManager);
        recycler_chips.setAdapter(chipAdapter);

        // Starts the fetch chain; the accessories request is sent only from the shop fetch's
        // success branch.
        getAllShop();

    }


    /**
     * POSTs with no parameters and expects {"success":1,"shops":[{"shopname","area"},...]}. On
     * success it replaces shopAreaMap and areas, seeding "All", then calls getAllAccessories. On
     * success 0 it shows the server message; on bad JSON or a network error it shows a generic
     * toast. In those cases no accessories are loaded.
     */
    private void getAllShop() {

        pDialog.setMessage("Fetching ...");
        showDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://stock-catalog.example/admin/get_all_shop.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Register Response: ", response);
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    if (success == 1) {
                        JSONArray jsonArray = jObj.getJSONArray("shops");
                        shopAreaMap = new LinkedHashMap<>();
                        areas = new HashSet<>();
                        areas.add("All");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // A shopname repeated in the array keeps the area of its last entry;
                            // the set ignores repeated areas.
                            shopAreaMap.put(jsonObject.getString("shopname"), jsonObject.getString("area"));
                            areas.add(jsonObject.getString("area"));

                        }
                        // The progress dialog was hidden above and is shown again by this call.
                        getAllAccessories();

                    } else {

                        String errorMsg = jObj.getString("message");
                        Toast.makeText(MainActivityAcc.this,
                                errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    Log.e("xxxxxxxxxxx", e.toString());

                    Toast.makeText(MainActivityAcc.this, "Some Network Error.Try after some time", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivityAcc.this, "Some Network Error.Try after some time", Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };

        stringRequest.setRetryPolicy(Appconfig.getTimeOut());
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_register");
    }

    @Override
    public void onItemClick(Accessories item) {

        // Grid tap. Starting an activity from the application context, which is not an activity,
        // needs FLAG_ACTIVITY_NEW_TASK; type may be null here.
        Intent mainIntent = new Intent(getApplicationContext(), List_Acc_acitvity.class);
        mainIntent.putExtra("data", item);
        mainIntent.putExtra("type", type);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(mainIntent);
    }


    /**
     * POSTs to stockUrl and expects {"success":1,"mobiles":[...]}. Each entry becomes an
     * Accessories added to both arrayList and permanantList, and its category is collected. The
     * refresh menu item also runs this, leaving shop data untouched.
     */
    private void getAllAccessories() {

        pDialog.setMessage("Fetching...");
        showDialog();


        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                stockUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("tag", "Register Response: " + response);
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");

                    if (success == 1) {

                        JSONArray mobiles = jObj.getJSONArray("mobiles");

                        // The lists are replaced before parsing. A JSONException from any missing
                        // field (name, purpose, price, brand, id, shopname, price10/50/100,
                        // category) jumps to the catch, which only prints the stack trace and
                        // leaves the adapter unnotified.
                        arrayList = new ArrayList<>();
                        permanantList = new ArrayList<>();
                        subCategories = new HashSet<>();
                        for (int i = 0; i < mobiles.length(); i++) {

                            JSONObject object = mobiles.getJSONObject(i);
                            ArrayList<String> images = new ArrayList<>();

                            // isNull is true for both a missing key and a JSON null, so such items
                            // get an empty image list.
                            if (!object.isNull("image")) {

                                JSONArray image = object.getJSONArray("image");


                                for (int j = 0; j < image.length(); j++) {
                                    images.add(image.getString(j));
                                }
                            }

                            Accessories model;

                            String name = object.getString("name");
                            String purpose = object.getString("purpose");
                            String price = object.getString("price");
                            String brand = object.getString("brand");
                            String id = object.getString("id");
                            // Defaults to "yes" when instock is missing or null, which the adapter
                            // treats as in stock.
                            String instock = "yes";
                            if (!object.isNull("instock")) {
                                instock = object.getString("instock");
                            }
                            String shopname = object.getString("shopname");


                            model = new Accessories(id, name, price, brand, purpose, images, shopname);

                            model.setInstock(instock);

                            model.setPrice10(object.getString("price10"));
                            model.setPrice50(object.getString("price50"));
                            model.setPrice100(object.getString("price100"));

                            model.setCategory(object.getString("category"));

                            subCategories.add(model.category);
                            arrayList.add(model);
                            permanantList.add(model);

                        }

                        adapter.notifyData(arrayList);
                        // Emptied so the next area OK captures the fresh list as its base.
                        filterData = new ArrayList<>();

                        // Chips are built only while the chip list is empty, i.e. on the first
                        // successful fetch; a refresh keeps the existing chips even if categories
                        // changed. "ALL" comes first, then categories in HashSet order.
                        if (chipBeans.size() <= 0) {
                            chipBeans = new ArrayList<>();
                            chipBeans.add(new ChipBean("ALL"));

                            for (String item : subCategories) {
                                chipBeans.add(new ChipBean(item));
                            }

                            chipAdapter.notifyData(chipBeans);
                        }

                        // Every successful fetch shows the full list, so the chip selection and
                        // subtitle are reset to match.
                        selectedType = "ALL";
                        getSupportActionBar().setSubtitle(selectedType);
                        chipAdapter.notifyData(selectedType);
                    } else {

                        String errorMsg = jObj.getString("message");
                        Toast.makeText(getApplicationContext(),
                                errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", "Fetch Error: " + error.getMessage());

                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        stringRequest.setRetryPolicy(Appconfig.getTimeOut());
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_posting");

    }


    /**
     * dismiss() keeps the same dialog instance, so showDialog can show it again.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }


    private void showDialog() {
        // Skips show when already visible, so the chained fetches reuse one dialog.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_list, menu);


        searchItem = menu.findItem(R.id.search);

        // Returning true consumes the click, so for this item onOptionsItemSelected is not reached
        // through this path.
        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mSearchView.display();
                openKeyboard();
                return true;
            }
        });

        // A menu rebuild reopens the search view while searchActive is set.
        if (searchActive)
            mSearchView.display();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.search:
                mSearchView.display();
                openKeyboard();
                return true;

            case R.id.action_filter:
                multiSelectionModule(this);
                return true;

            case R.id.action_refresh:
                // Reloads only accessories; shops and areas keep their earlier values.
                getAllAccessories();
                return true;

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCancelSearch() {
        // Clears the flag so a later menu rebuild does not reopen the search view.
        searchActive = false;
        mSearchView.hide();
    }

    @Override
    public void onScroll() {

    }

    @Override
    public void error(String localizedMessage) {

    }


    @Override
    public void searchViewOpened() {

    }

    @Override
    public void searchViewClosed() {

    }


    @Override
    public void onItemClicked(AccessoriesAcc item) {

        // Search result tap: wraps the library item in an Accessories and opens the same detail
        // screen as a grid tap.
        Intent mainIntent = new Intent(getApplicationContext(), List_Acc_acitvity.class);
        mainIntent.putExtra("data", new Accessories(item));
        mainIntent.putExtra("type", type);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(mainIntent);
    }


    @Override
    public void onSearch(String query) {
    }

    private void openKeyboard() {
        Handler handler = new Handler();
        // After 200 ms, giving display() time to show the field, sends a synthetic touch down and
        // up at (0,0) on the search field, as a user tap would.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchView.getSearchView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                mSearchView.getSearchView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 200);
    }

    /**
     * Shows a multi-choice dialog of areas. Entries matching a comma-separated part of filterText
     * are pre-checked and preloaded into seletedItems, which the check listener then keeps in step
     * with the boxes.
     */
    private void multiSelectionModule(Context context) {

        // Copies the area set into a String[] for the dialog, keeping the set's iteration order.
        final String[] items = Arrays.copyOf(areas.toArray(), areas.size(),
                String[].class);


        ArrayList<String> seletedItems = new ArrayList<>();
        boolean[] checkedItems = new boolean[items.length];

        // E.g. filterText "North,South" with items [All, South, North] checks South and North and
        // adds them to seletedItems in filterText order.
        String[] split = filterText.split(",");

        for (int k = 0; k < split.length; k++) {

            for (int j = 0; j < items.length; j++) {

                if (items[j].equals(split[k])) {
                    checkedItems[j] = true;
                    seletedItems.add(items[j]);
                    break;
                }
            }
        }

        TextView title = new TextView(context);
        title.setText("Select Area to Filter");
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(19);
        title.setTextColor(Color.BLACK);


        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setMultiChoiceItems(items, checkedItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int position, boolean isChecked) {

                                if (isChecked) {
                                    seletedItems.add(items[position]);
                                } else if (seletedItems.contains(items[position])) {
                                    seletedItems.remove(items[position]);
                                }


                            }
                        }).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {


                                // The first OK after a chip pick or fetch captures the current
                                // list, which may already be chip-filtered, as the base. Later
                                // OKs restore from that base before filtering.
                                if (filterData.size() == 0) {
                                    // filterData now refers to the same list object as arrayList;
                                    // later filters assign new lists to arrayList instead of
                                    // changing this one, so the base stays intact.
                                    filterData = arrayList;
                                } else {
                                    arrayList = filterData;
                                }
                                StringBuffer sb = new StringBuffer();
                                ArrayList<Accessories> tempList = new ArrayList<>();
                                boolean showAll = false;

                                // With nothing checked, the whole base list is shown and
                                // filterText keeps its old value.
                                if (seletedItems.size() == 0) {
                                    showAll = true;
                                    dialog.dismiss();
                                    adapter.notifyData(arrayList);

                                }
                                // For each checked area, in check order, appends its name to sb
                                // and copies every base item whose shop maps to that area into
                                // tempList, so items come out grouped by area. E.g. base [a(S1),
                                // b(S2), c(S1)] with S1→North and S2→South, checked [South,
                                // North], gives [b, a, c] and filterText "South,North".
                                for (int i = 0; i < seletedItems.size(); i++) {


                                    sb.append(seletedItems.get(i));

                                    if (seletedItems.get(i).equals("All")) {
                                        // "All" shows the full list and keeps the previous filter text
                                        showAll = true;
                                        dialog.dismiss();
                                        adapter.notifyData(arrayList);
                                        break;

                                    }

                                    for (int j = 0; j < arrayList.size(); j++) {

                                        String shopname = arrayList.get(j).getShopname();
                                        String item = seletedItems.get(i);
                                        if (shopAreaMap.containsKey(shopname)) {
                                            if (shopAreaMap.get(shopname).equals(item)) {
                                                tempList.add(arrayList.get(j));
                                            }
                                        }

                                    }
                                    // Separator after every name but the last.
                                    if (i != seletedItems.size() - 1) {
                                        sb.append(",");
                                    }

                                }


                                // Only a real area filter replaces arrayList and records
                                // filterText.
                                if (!showAll) {
                                    arrayList = tempList;
                                    adapter.notifyData(arrayList);
                                    filterText = sb.toString();
                                }


                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        // The overlay was added through WindowManager rather than the layout, so it is removed
        // here before the activity goes; failures are logged and ignored.
        hideDialog();
        if (mWindowManager != null && mSearchView != null) {
            if (mSearchViewAdded) {
                try {
                    mSearchView.hide();
                    mWindowManager.removeViewImmediate(mSearchView);
                } catch (Exception ex) {
                    Log.e("xxxxxx", ex.toString());
                }
            }
        }
        super.onDestroy();
    }
}
