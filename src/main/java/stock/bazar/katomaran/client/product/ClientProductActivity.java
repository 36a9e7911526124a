/*
 * Shows one product's detail page and lets the user pick a price tier and add the product to the
 * local cart. The product comes either as a bean passed in the launching intent or from a fetch by
 * id over the network. buildScreen picks the source; fetchProduct parses the server JSON into a
 * ProductListBean and hands it to renderProductInfo, which fills the views, applies the category
 * percentage to the bulk tiers and wires every button. The field selectedPosition is shared by the
 * tier callbacks, the base price box and the cart and buy handlers, which read it at tap time to
 * choose quantity and price. A thumbnail tap comes back through onViewClick and swaps the large
 * image.
 */
package stock.bazar.katomaran.client.product;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphFloatingActionButton;
import soup.neumorphism.NeumorphTextView;

import stock.bazar.katomaran.HomeActivity;
import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.BaseActivity;
import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.cart.CartActivity;
import stock.bazar.katomaran.cart.CartItems;
import stock.bazar.katomaran.client.bulkPrice.BulkPriceAdapter;
import stock.bazar.katomaran.client.bulkPrice.BulkPriceBeen;
import stock.bazar.katomaran.client.bulkPrice.BulkPriceClick;
import stock.bazar.katomaran.condition.MobileConditionActivity;

/**
 * Implements ViewClick so the attachment grid adapter can report which thumbnail was tapped.
 */
public class ClientProductActivity extends BaseActivity implements ViewClick {

    TextView product_name, product_descrpition, product_price, model, incategory,tag,productID,brand;

    private PhotoView photoView;
    NeumorphTextView edit;
    NeumorphCardView exchange;

    private RecyclerView baseList, pricelist;

    private AttachmentViewAdapter attachmentBaseAdapter;
    ArrayList<ProductListBean> productListBeans = new ArrayList<>();

    SharedPreferences sharedpreferences;
    NeumorphFloatingActionButton cart;

    NeumorphTextView buy;
    LinearLayout qtyLayout,bulkPriceLi,incategoryLin;
    TextView outOfStock;

    /**
     * Index of the image first shown in the large viewer; it stays 0, so the first image of the
     * list is loaded.
     */
    int currentImage = 0;
    LinearLayout priceTxt;
    /**
     * Bulk price tiers of the shown product, after the category percentage is applied and the
     * single-quantity tier is dropped; selectedPosition indexes this list.
     */
    ArrayList<BulkPriceBeen> bulkPriceBeens = new ArrayList<>();
    private DatabaseHelper db;
    BulkPriceAdapter bulkPriceAdapter;
    LinearLayout r_submittxt;
    View s_update;
    NeumorphFloatingActionButton shareImg;
    /**
     * -1 means the base single-unit price is chosen; 0 or more is an index into bulkPriceBeens,
     * set by a tier tap.
     */
    private int selectedPosition=-1;

    @Override
    protected void buildScreen() {
        setContentView(R.layout.client_product_activity);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Permits every operation on the main thread, so StrictMode raises no penalty for disk or
        // network work done there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        db = new DatabaseHelper(this);
        // Holds the user id under "userId" and per-category percentages keyed by category name,
        // both read later in this class.
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        product_name = findViewById(R.id.product_name);
        model = findViewById(R.id.model);
        product_price = findViewById(R.id.product_price);
        priceTxt = findViewById(R.id.priceTxt);
        incategory = findViewById(R.id.incategory);
        product_descrpition = findViewById(R.id.product_descrpition);
        outOfStock = findViewById(R.id.outOfStock);
        incategoryLin = findViewById(R.id.incategoryLin);
        buy = findViewById(R.id.buy);
        tag = findViewById(R.id.tag);
        r_submittxt = findViewById(R.id.r_submittxt);
        r_submittxt.setVisibility(View.VISIBLE);
        cart = findViewById(R.id.cart);
        qtyLayout = findViewById(R.id.qtyLayout);
        productID=findViewById(R.id.productID);
        shareImg=findViewById(R.id.shareimg);
        bulkPriceLi=findViewById(R.id.bulkPriceLi);
        brand =findViewById(R.id.brand);

        cart.setVisibility(View.VISIBLE);
        shareImg.setVisibility(View.VISIBLE);

        // Any exception here, such as a missing "data" extra or a malformed field during
        // rendering, is swallowed and leaves the screen partly filled.
        try {

            // A non-null "id" extra means the product must be fetched, with the "type" extra
            // passed along; otherwise the whole bean is expected as the serializable "data" extra.
            if (getIntent() != null && getIntent().getStringExtra("id") != null) {
                fetchProduct(getIntent().getStringExtra("id"), getIntent().getStringExtra("type"));
            } else {
                ProductListBean bean = (ProductListBean) getIntent().getSerializableExtra("data");
                // Sets the title to the brand for now; renderProductInfo later replaces it with
                // the model.
                getSupportActionBar().setTitle(bean.getBrand());

                renderProductInfo(bean);

            }
        }
        catch(Exception e){
        }

    }

    /**
     * Fills every view from the bean and wires all the buttons, called either directly from
     * buildScreen or from the network response. It also rewrites the bean's bulk price JSON so the
     * cart handlers read the adjusted tier list.
     */
    private void renderProductInfo(ProductListBean bean) {
        // bean.image holds a JSON array of image URLs, and parsing it with the raw List type
        // yields plain strings. An empty array makes images.get(0) below throw, which the caller's
        // catch handles.
        Type listType = List.class;
        List<String> images = new Gson().fromJson(bean.image, listType);

        photoView = findViewById(R.id.product_image);
        Glide.with(getApplicationContext()).load(Appconfig.getResizedImage(images.get(currentImage), false)).into(photoView);


        product_name.setText(bean.getBrand());
        brand.setText(bean.getBrand());
        // For a price of 500 the text is "₹500/1qty"; indexOf("/") is 4, so the rupee sign and
        // digits are drawn 1.4 times larger and "/1qty" keeps the normal size.
        SpannableString priceText = new SpannableString("\u20b9" + bean.getPrice() + "/1qty");
        priceText.setSpan(new RelativeSizeSpan(1.4f), 0, priceText.toString().indexOf("/"), 0);
        product_price.setText(priceText);
        tag.setText(bean.getCategoryTag());
        productID.setText(bean.getId());
        model.setText(bean.getModel());

        incategoryLin.setVisibility(View.GONE);
        // The in-category row is shown only when its text is non-null and non-empty.
        if(bean.getIncategory()!=null && bean.getIncategory().length()>0){
            incategoryLin.setVisibility(View.VISIBLE);
        }
        incategory.setText(bean.getIncategory());
        s_update=findViewById(R.id.s_update);
        s_update.setVisibility(View.GONE);
        // A stock status of "Currently Unavailable", compared ignoring case, hides the add, cart
        // and share controls and shows the out-of-stock views; any other status shows them.
        if(bean.getStock_update().equalsIgnoreCase("Currently Unavailable")){
            outOfStock.setVisibility(View.VISIBLE);
            s_update.setVisibility(View.VISIBLE);
            r_submittxt.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            shareImg.setVisibility(View.GONE);
        }
        else{
            outOfStock.setVisibility(View.GONE);
            s_update.setVisibility(View.GONE);
            r_submittxt.setVisibility(View.VISIBLE);
            cart.setVisibility(View.VISIBLE);
            shareImg.setVisibility(View.VISIBLE);
        }


        pricelist = findViewById(R.id.sizelist);


        // Gson first parses the bulk price JSON into plain maps and lists, then Jackson converts
        // those into BulkPriceBeen objects.
        bulkPriceBeens = new ObjectMapper().convertValue(new Gson().fromJson(bean.getBulkPrice(), Object.class),  new TypeReference<ArrayList<BulkPriceBeen>>() {
        });
        if(bulkPriceBeens.size()>=1){
            bulkPriceLi.setVisibility(View.VISIBLE);
        }
        else{
            bulkPriceLi.setVisibility(View.GONE);
        }

        // The category's percentage string is read from preferences keyed by category name,
        // defaulting to "0" when none is stored.
        String categoryPercent= sharedpreferences.getString(bean.categoryName,"0");
        for (int i = 0; i < bulkPriceBeens.size(); i++) {
            // Each tier price and quantity must parse as integers, or NumberFormatException ends
            // rendering. The tier price, the percentage string and the quantity go to
            // Appconfig.getPercentageByCategory, and its result is applied to the tier price
            // through Appconfig.getRoundPrice.
            float perce= Appconfig.getPercentageByCategory(Integer.parseInt(bulkPriceBeens.get(i).getQty_price()),categoryPercent,Integer.parseInt(bulkPriceBeens.get(i).getQuantity()));
            bulkPriceBeens.get(i).setQty_price(""+Appconfig.getRoundPrice(bulkPriceBeens.get(i).getQty_price(),perce));
        }

        // Drop the first single-quantity tier from the bulk price list
        for (int i = 0; i < bulkPriceBeens.size(); i++) {
            // Only the first tier with quantity "1" is removed, and the break stops the loop
            // before the removal can shift indexes. Tiers [1, 5, 10] become [5, 10] and keep the
            // panel visible, while a lone [1] becomes empty and hides it.
            if(bulkPriceBeens.get(i).getQuantity().equalsIgnoreCase("1")){
                bulkPriceBeens.remove(i);
                if(bulkPriceBeens.size()>=1){
                    bulkPriceLi.setVisibility(View.VISIBLE);
                }
                else{
                    bulkPriceLi.setVisibility(View.GONE);
                }
                break;
            }
        }

        // Writes the adjusted, filtered list back into the bean, so the cart and buy handlers
        // rebuild tiers with the same prices and indexes as bulkPriceBeens.
        bean.setBulkPrice(new Gson().toJson(bulkPriceBeens));
        bulkPriceAdapter = new BulkPriceAdapter(this, bulkPriceBeens, new BulkPriceClick() {
            @Override
            public void onTierClick(int pos) {
                // Tapping the tier that is already chosen clears the choice back to -1; tapping
                // another tier selects it and restyles the base price box as not chosen.
                if(pos == selectedPosition){
                    selectedPosition=-1;
                }
                else{
                    selectedPosition=pos;
                    product_price.setBackgroundResource(R.drawable.textbg_radius);
                    product_price.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                bulkPriceAdapter.notifyData(pos);
            }

            @Override
            public void onDeleteClick(int pos) {
                // Removes the tier from the local list only; the bean's bulk price JSON written
                // above is not changed.
                bulkPriceBeens.remove(pos);
                bulkPriceAdapter.notifyData(bulkPriceBeens);
            }
        },false, categoryPercent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pricelist.setLayoutManager(layoutManager);
        pricelist.setAdapter(bulkPriceAdapter);
        bulkPriceAdapter.notifyData(0);
        priceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the base price gives it the selected style and sets selectedPosition
                // back to -1, so the cart handlers use the single-unit price.
                product_price.setBackgroundResource(R.drawable.rectangle_box_select);
                product_price.setTextColor(Color.WHITE);
                selectedPosition=-1;
                bulkPriceAdapter.notifyData(selectedPosition);

            }
        });

        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write-storage permission the tap only requests it, with request code
                // 100; a later tap shares once the permission is granted.
                if (ContextCompat.checkSelfPermission(ClientProductActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ClientProductActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    // Starts Appconfig.shareWithMedia with the bean and the progress dialog
                    // pDialog.
                    new Appconfig.shareWithMedia(ClientProductActivity.this, bean, pDialog).execute();
                }
            }
        });

        product_descrpition.setText(bean.getDescription());
        baseList = findViewById(R.id.attachmentList);
        // Passing this as the click listener routes thumbnail taps to onViewClick.
        attachmentBaseAdapter = new AttachmentViewAdapter(this, images, this);

        // Thumbnails are laid out three per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        baseList.setLayoutManager(mLayoutManager);
        baseList.setAdapter(attachmentBaseAdapter);
        CardView cardLabel = findViewById(R.id.cardBase);
        cardLabel.setVisibility(View.VISIBLE);
        // The thumbnail card is kept only when there is more than one image, since a single image
        // is already in the large viewer.
        if (images.size() > 1) cardLabel.setVisibility(View.VISIBLE);
        else cardLabel.setVisibility(View.GONE);

        getSupportActionBar().setTitle(bean.getModel());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartItems cartItems = new CartItems();
                ArrayList<BulkPriceBeen> tBulkPriceBeans=null;
                // When a tier is chosen, the bean's bulk price JSON is parsed again and only the
                // entry at selectedPosition is flagged as selected before the list is stored on
                // the cart item. With no tier chosen, the cart item carries no bulk price.
                if(selectedPosition>=0){
                    tBulkPriceBeans=new Gson().fromJson(bean.getBulkPrice(), new TypeToken<List<BulkPriceBeen>>(){}.getType());
                    for (int i = 0; i < tBulkPriceBeans.size(); i++) {
                        tBulkPriceBeans.get(i).setSelected(i==selectedPosition);
                    }
                    cartItems.setBulkPrice(new Gson().toJson(tBulkPriceBeans));
                }
                else{
                    cartItems.setBulkPrice(null);
                }


                // The base choice adds quantity "1" at the bean price. A tier adds its own
                // quantity at its adjusted tier price, so a tier of 5 priced 450 gives quantity
                // "5" and price "450".
                if(selectedPosition==-1){
                    cartItems.setQuantity("1");
                    cartItems.setPrice(bean.price);
                }
                else {
                    cartItems.setQuantity(bulkPriceBeens.get(selectedPosition).getQuantity());
                    cartItems.setPrice(bulkPriceBeens.get(selectedPosition).getQty_price());
                }

                cartItems.setImage(bean.getImage());
                cartItems.setId(bean.getId());
                cartItems.setDescription(bean.getDescription());
                cartItems.setName(bean.getBrand() + " " + bean.getModel());

                // The row is saved locally for the user id from preferences, or for "" when none
                // is stored.
                db.insertCart(cartItems, sharedpreferences.getString("userId", ""));
                Appconfig.showToast(getApplicationContext(), "Item added successfully");
            }
        });
        // Builds the cart item the same way as the cart button, then opens the cart screen instead
        // of showing a toast.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartItems cartItems = new CartItems();
                ArrayList<BulkPriceBeen> tBulkPriceBeans=null;
                if(selectedPosition>=0) {
                    tBulkPriceBeans = new Gson().fromJson(bean.getBulkPrice(), new TypeToken<List<BulkPriceBeen>>() {
                    }.getType());
                    for (int i = 0; i < tBulkPriceBeans.size(); i++) {
                        tBulkPriceBeans.get(i).setSelected(i == selectedPosition);
                    }
                    cartItems.setBulkPrice(new Gson().toJson(tBulkPriceBeans));
                }
                else{
                    cartItems.setBulkPrice(null);
                }

                if(selectedPosition==-1){
                    cartItems.setQuantity("1");
                    cartItems.setPrice(bean.price);
                }
                else {
                    cartItems.setQuantity(bulkPriceBeens.get(selectedPosition).getQuantity());
                    cartItems.setPrice(bulkPriceBeens.get(selectedPosition).getQty_price());
                }

                cartItems.setImage(bean.getImage());
                cartItems.setId(bean.getId());
                cartItems.setDescription(bean.getDescription());
                cartItems.setName(bean.getBrand() + " " + bean.getModel());

                db.insertCart(cartItems, sharedpreferences.getString("userId", ""));
                Intent i = new Intent(ClientProductActivity.this, CartActivity.class);
                startActivity(i);
            }
        });


        exchange = findViewById(R.id.exchange);
        // The exchange card is shown only for category "1" or "2".
        if(bean.category.equalsIgnoreCase("1") || bean.category.equalsIgnoreCase("2")){
            exchange.setVisibility(View.VISIBLE);
        }
        else{
            exchange.setVisibility(View.GONE);
        }

        edit = findViewById(R.id.edit);
        // Opens the mobile condition screen.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ClientProductActivity.this, MobileConditionActivity.class);
                startActivity(i);
            }
        });

    }


    /**
     * Called by the attachment adapter with the tapped image URL; the resized image replaces the
     * one in the large viewer.
     */
    @Override
    public void onViewClick(String url) {
        Glide.with(this).load(Appconfig.getResizedImage(url, false)).into(photoView);
    }

    /**
     * The toolbar home arrow is sent through onBackPressed, so the notification rule applies to it
     * too, and the event is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        if (item.getItemId() == android.R.id.home)
            this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a notification ("from" is "noti"), back starts the home
        // screen and finishAffinity closes this activity and those below it with the same
        // affinity, so the user lands on home instead of leaving the app.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("noti")) {
            startActivity(new Intent(ClientProductActivity.this, HomeActivity.class));
            finishAffinity();
        } else {
            if ("offer".equalsIgnoreCase(getIntent().getStringExtra("from"))) {
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Loads one product by id and type and renders it, showing the progress dialog until the
     * response or error arrives. On any parse failure or network error it logs and calls
     * onBackPressed, so the screen closes instead of staying empty.
     */
    private void fetchProduct(String id, String type) {

        pDialog.setMessage("Loading ...");
        showDialog();
        // Both values are URL-encoded, so ids with spaces or symbols keep the query string intact.
        String url = "https://shop.example/prisma/tmobile/fetchItemByIdNew?id=" + Uri.encode(id) + "&type=" + Uri.encode(type);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    hideDialog();
                    boolean status = response.getBoolean("success");
                    // A false "success" only hides the dialog and leaves the screen unfilled.
                    if (status) {
                        JSONArray listings = response.getJSONArray("data");

                        {
                            // Only the first entry of the "data" array is used; an empty array
                            // throws and takes the failure path.
                            JSONObject jsonDataObj = listings.getJSONObject(0);
                            ProductListBean bean = new ProductListBean();

                            bean.setId(jsonDataObj.getString("id"));
                            bean.setBrand(jsonDataObj.getString("brand"));

                            bean.setModel(jsonDataObj.getString("model"));
                            bean.setDescription(jsonDataObj.getString("description"));
                            bean.setSelectshop(jsonDataObj.getString("selectshop"));bean.setStock_update(jsonDataObj.getString("stockupdate"));

                            String price=jsonDataObj.getString("price");
                            // categoryName is read unconditionally here, so a response without
                            // that key throws JSONException and takes the failure path; the null
                            // checks below guard only the bean fields.
                            String category=jsonDataObj.getString("categoryName");

                            if (!jsonDataObj.isNull("categoryName")) {
                                bean.setCategoryName(jsonDataObj.getString("categoryName"));
                            }
                            if (!jsonDataObj.isNull("category")) {
                                bean.setCategory(jsonDataObj.getString("category"));
                            }
                            String categoryPercent= sharedpreferences.getString(category,"0");
                            // The list price goes through the same category percentage adjustment
                            // as the bulk tiers, with quantity 1, and must parse as an integer.
                            price=""+Appconfig.getRoundPrice(price,Appconfig.getPercentageByCategory(Integer.parseInt(price),categoryPercent,1));
                            bean.setPrice(price);


                            if (!jsonDataObj.isNull("quantity")) {
                                bean.setQty(jsonDataObj.getString("quantity"));
                            }


                            if (!jsonDataObj.isNull("categoryTag")) {
                                bean.setCategoryTag(jsonDataObj.getString("categoryTag"));
                            }
                            if (!jsonDataObj.isNull("bulkPrice")) {
                                bean.setBulkPrice(jsonDataObj.getString("bulkPrice"));
                            }
                            if (!jsonDataObj.isNull("incategory")) {
                                bean.setIncategory(jsonDataObj.getString("incategory"));
                            }
                            // An image array keeps only its non-empty strings and is stored as a
                            // JSON array string, the form renderProductInfo parses; any other
                            // value is stored as its string form unchanged.
                            if (jsonDataObj.get("image") instanceof JSONArray) {
                                List<String> images = new ArrayList<>();
                                for (int i = 0; i < jsonDataObj.getJSONArray("image").length(); i++) {
                                    String s = jsonDataObj.getJSONArray("image").getString(i);
                                    if (s != null && s.length() > 0)
                                        images.add(s);
                                }
                                bean.setImage(new Gson().toJson(images));
                            } else {
                                bean.setImage(jsonDataObj.getString("image"));
                            }

                            renderProductInfo(bean);
                        }


                    }
                } catch (Exception e) {
                    hideDialog();
                    Log.e("xxxxxxxxxxxErr", e.toString());
                    onBackPressed();
                }
                hideDialog();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Log.e("xxxxxxxxxxx", error.toString());
                onBackPressed();
            }
        });

        // The retry and timeout policy comes from Appconfig.getTimeOut, and the tag names the
        // request in AppController's shared Volley queue.
        jsonObjReq.setRetryPolicy(Appconfig.getTimeOut());
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "Request single Product");

    }

}
