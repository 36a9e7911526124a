/*
 * Shows a paged two-column grid of products from a remote stock endpoint, and lets the user
 * search, filter, add items to the cart or wish list, and send a product enquiry. buildScreen
 * wires the views and the brand and price chip rows. onStart, reaching the bottom of the scroll
 * view, the search box and chip taps all lead to fetchProductList, which builds a GET request from
 * the shared fields selectedType, selectPrice, selectedBrand and the page counter offset. Search,
 * search close and chip taps set offset to 0 first, so the response replaces the list instead of
 * appending to it. Each response fills productList, which the adapter shows, and permanantList,
 * which filterItems narrows locally; cart and wish edits go to DatabaseHelper keyed by the stored
 * userId and then refresh the toolbar badges.
 */
package stock.bazar.katomaran.client;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialog;
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.BaseActivity;
import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.cart.CartActivity;
import stock.bazar.katomaran.cart.CartItems;
import stock.bazar.katomaran.client.category.OnCategory;
import stock.bazar.katomaran.client.product.AllProductAdapter;
import stock.bazar.katomaran.client.product.BrandFilterAdapter;
import stock.bazar.katomaran.client.product.BrandFilterBean;
import stock.bazar.katomaran.client.product.ClientProductActivity;
import stock.bazar.katomaran.client.product.OnBrandFilter;
import stock.bazar.katomaran.client.product.PriceFilterAdapter;
import stock.bazar.katomaran.client.product.PriceFilterBean;
import stock.bazar.katomaran.client.product.ProductItemClick;
import stock.bazar.katomaran.client.product.ProductListBean;
import stock.bazar.katomaran.client.wishlist.WishListActivity;
import stock.bazar.katomaran.filter.OnFliter;
import stock.bazar.katomaran.filter.PriceBean;
import stock.bazar.katomaran.filter.PriceChipAdapter;
import stock.bazar.katomaran.filter.RamBean;
import stock.bazar.katomaran.filter.RamChipAdapter;
import stock.bazar.katomaran.filter.RomBean;
import stock.bazar.katomaran.filter.RomChipAdapter;

/**
 * Passes itself as the listener to the product adapter and both chip adapters, so their taps come
 * back through the callback methods below.
 */
public class AllProductActivity extends BaseActivity implements ProductItemClick, OnCategory, OnBrandFilter {
  private final String TAG = this.getClass().getSimpleName();
  private DatabaseHelper db;
  RecyclerView recycler_product;
  AllProductAdapter productListAdapter;
  RomChipAdapter romChipAdapter;
  RamChipAdapter ramChipAdapter;
  SharedPreferences sharedpreferences;
  private SearchView searchView;
  ProgressDialog pDialog;
  /**
   * Gets every fetched bean appended to it and, unlike permanantList, is never cleared in this
   * class.
   */
  private final List<ProductListBean> pricePermanantList = new ArrayList<>();
  /**
   * Holds the values for the horizontal price chip row; it is filled once in buildScreen, with
   * "ALL" first.
   */
  private final ArrayList<PriceFilterBean> priceFilterBean = new ArrayList<>();
  /**
   * Supplies the enquiry form's district dropdown; the form will not submit until some district
   * text is present.
   */
  private final String[] DISTRICT = new String[]{"Ariyalur", "Chennai", "Coimbatore", "Cuddalore", "Dharmapuri", "Dindigul", "Erode", "Kanchipuram", "Kanyakumari",
          "Karur", "Krishnagiri", "Madurai", "Nagapattinam", "Namakkal", "Nilgiris", "Perambalur", "Pudukkottai", "Ramanathapuram", "Salem", "Sivaganga", "Thanjavur",
          "Theni", "Thoothukudi", "Tiruchirappalli", "Tirunelveli", "Tiruppur", "Tiruvallur", "Tenkasi", "Tiruvannamalai", "Tiruvarur", "Vellore",
          "Viluppuram", "Virudhunagar", "Others"};
  /**
   * Is notified after cart changes only when non-null; nothing in this class assigns it.
   */
  CartActivity.OnCartItemChange onCartItemChange;
  private TextView cart_badge;
  private TextView wish_badge;
  LinearLayout empty_product;
  ProgressBar productProgress;
  private GravitySnapRecyclerView recycler_brand, recycler_price;
  PriceChipAdapter priceChipAdapter;
  BrandFilterAdapter brandFilterAdapter;
  PriceFilterAdapter priceFilterAdapter;
  FloatingActionButton filter;
  RoundedBottomSheetDialog bottomSheetDialog;
  /**
   * Set true when a request starts and cleared on both response and error; only the scroll
   * listener checks it before fetching.
   */
  boolean isAlreadyLoading;
  /**
   * Holds a page index rather than an item index: the request sends offset * 10, so page 2 asks
   * for items from 20 onward.
   */
  int offset = 0;
  /**
   * Holds the list the adapter is showing: it is replaced on page 0, appended to for later pages,
   * and replaced again by filterItems.
   */
  private List<ProductListBean> productList = new ArrayList<>();
  /**
   * Sent as the "category" query value; it starts from the intent's "type" extra and changes in
   * onNameClick.
   */
  private String selectedType = null;
  private ArrayList<PriceBean> priceBean = new ArrayList<>();
  /**
   * "0" means no limit in filterItems; selectedRam and selectedRom below use the same convention.
   */
  private String selectedPrice = "0";
  private ArrayList<RamBean> ramBean = new ArrayList<>();
  private String selectedRam = "0";
  private ArrayList<RomBean> romBean = new ArrayList<>();
  private String selectedRom = "0";
  /**
   * Holds an unfiltered copy of every loaded page, so filterItems can be applied again with other
   * selections without refetching.
   */
  private ArrayList<ProductListBean> permanantList = new ArrayList<>();
  private ArrayList<BrandFilterBean> brandBean = new ArrayList<>();
  /**
   * Upper-cased brand names from the responses; being a set, "Abc" and "ABC" collapse into one
   * chip.
   */
  private Set<String> subBrand = new HashSet<>();
  /**
   * Sent as the "selectPrice" query value and changed by the price chip row; the literal "ALL" is
   * sent when nothing is chosen.
   */
  private String selectPrice = "ALL";
  private String selectedBrand = "ALL";
  MaterialButton enquiry;
  /**
   * Holds the intent's "name" extra; it is used for the title and as the first word of the enquiry
   * message, where null becomes "".
   */
  String name="";

  /**
   * Only builds views, adapters and listeners; the first product request is made from onStart, not
   * here.
   */
  @Override
  protected void buildScreen() {
    setContentView(R.layout.activity_all_product);
    pDialog = new ProgressDialog(getApplicationContext());
    pDialog.setCancelable(false);
    sharedpreferences = getApplicationContext().getSharedPreferences("mypref",
            Context.MODE_PRIVATE);
    // Writes userId back with its own value, so afterwards the key always exists, as "" if it was
    // absent.
    SharedPreferences.Editor editor = sharedpreferences.edit();
    editor.putString("userId", sharedpreferences.getString("userId", ""));
    editor.commit();
    db = new DatabaseHelper(getApplicationContext());
    recycler_product = findViewById(R.id.recycler_product);
    productList = new ArrayList<>();
    // The adapter gets the current list object, but productList is later reassigned, so every
    // refresh passes the new list through notifyData.
    productListAdapter = new AllProductAdapter(getApplicationContext(), productList, this, sharedpreferences);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplication(), 2);
    recycler_product.setLayoutManager(gridLayoutManager);
    recycler_product.setAdapter(productListAdapter);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    String type = getIntent().getStringExtra("type");
     name = getIntent().getStringExtra("name");
    String shopname = getIntent().getStringExtra("shopname");
    empty_product = findViewById(R.id.empty_product);
    enquiry = findViewById(R.id.enquiry);
    enquiry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        enquiryBottom();
      }
    });
    filter = findViewById(R.id.filter);
    filter.setOnClickListener(v -> filterBottom());
    // The title uses the category name if given, else the app name; when there is no "type" extra,
    // the shop name (or app name) replaces it.
    getSupportActionBar().setTitle(name == null? getString(R.string.app_name):name);
    selectedType = type;
    if (type == null){
      getSupportActionBar().setTitle(shopname == null? getString(R.string.app_name):shopname);
    }
    productProgress = findViewById(R.id.productRecycle);
    NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollview);
    nestedScrollView.setNestedScrollingEnabled(false);
    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // load the next page once the bottom of the list is reached
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
          // When scrollY equals the child's height minus the viewport height, the view is at the
          // bottom; for example, a 3000px child in an 1800px viewport triggers at 1200. Paging
          // repeats the current query only while the search view is expanded and non-empty, so
          // later pages stay within the same search.
          if (!isAlreadyLoading) {
            if (searchView != null && !searchView.isIconified() && searchView.getQuery().toString().length() > 0) {
              fetchProductList(searchView.getQuery().toString(), "nested");
            } else {
              fetchProductList("", "nested");
            }
          }
        }
      }

    });
    brandBean = new ArrayList<>();
    recycler_brand = findViewById(R.id.category_chip);
    // Starts with an empty list; the chips are filled after the first successful response.
    brandFilterAdapter = new BrandFilterAdapter(this, brandBean, this, selectedBrand);
    LinearLayoutManager horizontalLayoutManager
            = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    recycler_brand.setLayoutManager(horizontalLayoutManager);
    recycler_brand.setAdapter(brandFilterAdapter);

    // Each value is sent as selectPrice exactly as written, so "ALL" reaches the server literally.
    priceFilterBean.add(new PriceFilterBean("ALL"));
    priceFilterBean.add(new PriceFilterBean("1000"));
    priceFilterBean.add(new PriceFilterBean("3000"));
    priceFilterBean.add(new PriceFilterBean("5000"));
    priceFilterBean.add(new PriceFilterBean("7000"));
    priceFilterBean.add(new PriceFilterBean("10000"));
    priceFilterBean.add(new PriceFilterBean("15000"));
    priceFilterBean.add(new PriceFilterBean("20000"));
    priceFilterBean.add(new PriceFilterBean("30000"));
    priceFilterBean.add(new PriceFilterBean("40000"));
    priceFilterBean.add(new PriceFilterBean("50000"));
    priceFilterBean.add(new PriceFilterBean("60000"));
    priceFilterBean.add(new PriceFilterBean("70000"));
    priceFilterBean.add(new PriceFilterBean("80000"));
    priceFilterBean.add(new PriceFilterBean("90000"));
    priceFilterBean.add(new PriceFilterBean("100000"));
    recycler_price = findViewById(R.id.recycler_price);
    // The initial highlight is given selectedBrand, whose starting value "ALL" matches the first
    // price chip.
    priceFilterAdapter = new PriceFilterAdapter(this, priceFilterBean, this, selectedBrand);
    LinearLayoutManager priceLayoutManager
            = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    recycler_price.setLayoutManager(priceLayoutManager);
    recycler_price.setAdapter(priceFilterAdapter);
  }

  /**
   * The second argument only labels the log output; the request itself depends on searchKey and
   * the fields.
   */
  private void fetchProductList(String searchKey, String what) {
    Log.e("xxxxx", what);
    Log.e("xxxxx", offset + "");
    fetchProductList(searchKey);
  }

  /**
   * Reads the filter fields and offset at call time, so callers must update them before calling;
   * the fields are rebuilt from the response on the main thread by Volley's listeners.
   */
  private void fetchProductList(String searchKey) {
    isAlreadyLoading = true;
    productProgress.setVisibility(View.VISIBLE);
    // Each value is URL-encoded so spaces or ampersands in a search or brand name cannot split the
    // query string.
    StringRequest strReq = new StringRequest(Request.Method.GET,
            "https://shop-api.example/prisma/tmobile/stock?searchkey=" +
                    Uri.encode(searchKey) + "&offset=" + (offset * 10) + "&category=" + Uri.encode(selectedType) + "&selectPrice=" + Uri.encode(selectPrice) + "&selectBrand=" + Uri.encode(selectedBrand), new Response.Listener<String>() {

      @Override
      public void onResponse(String response) {
        Log.e("xxxx", "response");
        // Page 0 means a new query, so the old results and brand set are dropped before the new
        // page is parsed in.
        if (offset == 0) {
          productList = new ArrayList<>();
          permanantList = new ArrayList<>();
          subBrand = new HashSet<>();
        }
        try {
          JSONObject jObj = new JSONObject(response);
          int success = jObj.getInt("success");
          // A server-supplied item offset overrides the local page: 30 becomes page 3, and after
          // parsing it becomes 4. If it works out to 0, the lists are cleared again.
          if (jObj.has("offset")) {
            offset = (jObj.getInt("offset") / 10);
            if (offset == 0) {
              productList = new ArrayList<>();
              permanantList = new ArrayList<>();
              subBrand = new HashSet<>();
            }
          }
          if (success == 1) {
            JSONArray jsonArray = jObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject object = jsonArray.getJSONObject(i);
              ProductListBean bean = new ProductListBean();
              bean.setId(object.getString("id"));
              bean.setBrand(object.getString("brand"));
              bean.setModel(object.getString("model"));
              bean.setDescription(object.getString("description"));
              bean.setSelectshop(object.getString("selectshop"));
              bean.setStock_update(object.getString("stockupdate"));

              if(!object.isNull("categoryTag")) {
                bean.setCategoryTag(object.getString("categoryTag"));
              }
              // The price string is parsed as an int for the markup step below, so it must be a
              // plain integer.
              String price = object.getString("price");

              // Read before the null check because it is also the preferences key under which a
              // per-category percentage is stored, defaulting to "0".
              String cat_name = object.getString("categoryName");
              if(!object.isNull("categoryName")) {
                bean.setCategoryName(object.getString("categoryName"));
              }
              if (!object.isNull("category")) {
                bean.setCategory(object.getString("category"));
              }
              String percentage = sharedpreferences.getString(cat_name, "0");
              // Stores the price after Appconfig applies the category percentage and rounds it, so
              // the grid and filterItems both work with the adjusted price, not the raw one.
              bean.setPrice("" + Appconfig.getRoundPrice(price, Appconfig.getPercentageByCategory(Integer.parseInt(price), percentage, 1)));
              if (!object.isNull("quantity")) {
                bean.setQty(object.getString("quantity"));
              }
              if (!object.isNull("bulkPrice")) {
                bean.setBulkPrice(object.getString("bulkPrice"));
              }
              // An image array is reduced to its non-empty names and stored as a JSON string; any
              // other value is stored as given.
              if (object.get("image") instanceof JSONArray) {
                ArrayList<String> list = new ArrayList<>();
                for (int s = 0; s < object.getJSONArray("image").length(); s++) {
                  String fileName = object.getJSONArray("image").getString(s);
                  if (fileName != null) {
                    if (fileName.length() > 0) {
                      list.add(fileName);
                    }
                  }
                }
                bean.setImage(new Gson().toJson(list));
              } else {
                bean.setImage(object.getString("image"));
              }
              // The same bean object goes into all three lists, so a quantity set through one list
              // shows in the others.
              productList.add(bean);
              permanantList.add(bean);
              pricePermanantList.add(bean);

            }
            // Brand names are upper-cased before insertion so case variants merge; empty names are
            // skipped.
            JSONArray brand = jObj.getJSONArray("brand");
            if (brand != null) {
              for (int s = 0; s < brand.length(); s++) {
                String brand_it = brand.getString(s);
                if (brand_it.length() > 0) {
                  subBrand.add(brand_it.toUpperCase());
                }
              }
            }
            empty_product.setVisibility(View.GONE);
            productListAdapter.notifyData(productList);
            // Advances to the next page only after a successful parse, so a failed or rejected
            // response lets the next scroll retry the same page.
            offset = offset + 1;
            Log.e("xxx", productList.size() + ":" + offset);
            if (productList.size() <= 0) {
              empty_product.setVisibility(View.VISIBLE);
              recycler_product.setVisibility(View.GONE);
            } else {
              empty_product.setVisibility(View.GONE);
              recycler_product.setVisibility(View.VISIBLE);
            }
            // Brand chips are built only while brandBean is empty, which happens on the first
            // successful response; later responses leave the chip row unchanged. Their order
            // follows HashSet iteration, not the alphabet.
            if (brandBean.size() <= 0) {
              brandBean = new ArrayList<>();
              brandBean.add(new BrandFilterBean("ALL"));
              Iterator<String> value = subBrand.iterator();
              while (value.hasNext()) {
                brandBean.add(new BrandFilterBean(value.next()));
              }
              brandFilterAdapter.notifyData(brandBean);
              // Resets the price chip to "ALL" and shows it as the subtitle when the brand row is
              // first built.
              selectPrice = "ALL";
              getSupportActionBar().setSubtitle(selectPrice);
              brandFilterAdapter.notifyData(selectPrice);
            }
          } else {
            Appconfig.showToast(getApplicationContext(), jObj.getString("message"));
          }
        } catch (JSONException e) {
          Log.e("xxxxxxxxxxx", e.toString());
          Appconfig.showToast(getApplicationContext(), "Some Network Error.Try after some time");
        }
        // Cleared after both success and failure paths so scrolling can request again.
        isAlreadyLoading = false;
        productProgress.setVisibility(View.GONE);
      }
    }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError error) {
        isAlreadyLoading = false;
        productProgress.setVisibility(View.GONE);
        Appconfig.showToast(getApplicationContext(), "Some Network Error.Try after some time");
      }
    }) {

      // Volley sends getParams only as a POST or PUT body, so for this GET all filter values
      // travel in the URL instead.
      @Override
      protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

        return params;
      }
    };
    // The tag passed to the shared queue can be used to cancel requests that share it.
    strReq.setRetryPolicy(Appconfig.getPolicy());
    AppController.getInstance().addToRequestQueue(strReq,
            "req_register");
  }

  /**
   * Every cart add starts at quantity 1; DatabaseHelper.isInProduct stores it under the current
   * userId before the badge and grid are refreshed.
   */
  private void addToCart(ProductListBean bean) {
    bean.setQty("1");
    db.isInProduct(bean, sharedpreferences.getString("userId", ""));
    Appconfig.showToast(getApplicationContext(), "Item added successfully");
    if (onCartItemChange != null) {
      onCartItemChange.onCartChange();
    }
    setupBadge();
    productListAdapter.notifyDataSetChanged();
  }

  @Override
  public void onProductClick(ProductListBean bean) {
    try {
      Intent intent = new Intent(this, ClientProductActivity.class);
      intent.putExtra("data", bean);
      startActivity(intent);
    } catch (Exception e) {
      Appconfig.showToast(getApplicationContext(), "Please Wait, Try again");
      Log.e("xxxxxxxxxxxxx", e.toString());
    }
  }

  /**
   * pos indexes productList, the shown and possibly filtered list. A quantity of zero or less
   * removes the row from the cart table. Otherwise the new quantity is set on the bean and the
   * cart listener is notified; that notification happens only in the positive branch.
   */
  @Override
  public void OnQuantityChange(int pos, int qty) {
    if (qty <= 0) {
      db.deleteCartItemByUserId(productList.get(pos).getId(), sharedpreferences.getString("userId", ""));
    } else {
      productList.get(pos).setQty("" + qty);
      db.isInCartProduct(productList.get(pos).getId(), sharedpreferences.getString("userId", ""));
      if (onCartItemChange != null) {
        onCartItemChange.onCartChange();
      }
    }
    productListAdapter.notifyData(productList);
    setupBadge();
  }

  @Override
  public void insertWish(ProductListBean bean) {
    // Copies the product into a CartItems record with quantity 1, and builds the display name as
    // brand, space, model, e.g. "Abc X1".
    CartItems items = new CartItems();
    items.setQuantity("1");
    items.setImage(bean.getImage());
    items.setId(bean.getId());
    items.setDescription(bean.getDescription());
    items.setPrice(bean.getPrice());
    items.setName(bean.getBrand() + " " + bean.getModel());
    db.insertWish(items, sharedpreferences.getString("userId", ""));
    Appconfig.showToast(getApplicationContext(), "Item added successfully");
    setupWishBadge();
  }

  @Override
  public void deleteWish(ProductListBean bean) {
    // Removes by product id and user, then redraws the grid so the item's wish state can update.
    db.deleteWishItemByUserId(bean.getId(), sharedpreferences.getString("userId", ""));
    setupWishBadge();
    productListAdapter.notifyData(productList);
  }

  @Override
  public void updateWish(ProductListBean bean) {

  }

  @Override
  public void onCartClick(ProductListBean bean) {
    addToCart(bean);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Search, cart and wish views exist only after this runs, so badge updates made before it find
    // null badges and do nothing.
    getMenuInflater().inflate(R.menu.product_menu, menu);
    SearchManager searchManager =
            (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    MenuItem item = menu.findItem(R.id.search);
    searchView = (SearchView) item.getActionView();
    searchView.setSearchableInfo(
            searchManager.getSearchableInfo(getComponentName()));
    searchView.setMaxWidth(Integer.MAX_VALUE);
    searchView.setOnCloseListener(new SearchView.OnCloseListener() {
      @Override
      public boolean onClose() {
        // Closing the search returns to page 0 with no search key.
        offset = 0;
        fetchProductList("", "close");
        return false;
      }
    });
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        // Only queries longer than two characters search, and an empty query reloads everything;
        // "ab" is ignored while "abc" fetches. Typing and submitting follow the same rule.
        if (query.length() > 2) {
          offset = 0;
          fetchProductList(query, "query >2 submit");
        } else if (query.length() == 0) {
          offset = 0;
          fetchProductList("", "query 0");
        }
        return false;
      }

      @Override
      public boolean onQueryTextChange(String query) {
        if (query.length() > 2) {
          offset = 0;
          fetchProductList(query, "query >2");
        } else if (query.length() == 0) {
          offset = 0;
          fetchProductList("", "query 0");
        }
        return false;
      }
    });
    // The cart item uses a custom action view, so its click is passed on to onOptionsItemSelected
    // by hand to reuse the same navigation.
    MenuItem cart = menu.findItem(R.id.cart);
    View actionView = cart.getActionView();
    cart_badge = actionView.findViewById(R.id.cart_badge);
    setupBadge();
    actionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onOptionsItemSelected(cart);
      }
    });
    MenuItem wish = menu.findItem(R.id.wishlst);
    View wishactionView = wish.getActionView();
    wish_badge = wishactionView.findViewById(R.id.wish_badge);
    setupWishBadge();
    wishactionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(AllProductActivity.this, WishListActivity.class);
        startActivity(intent);
      }
    });

    // An "isSearch" extra opens the search box as soon as the menu is built.
    if (getIntent() != null) {
      if (getIntent().getBooleanExtra("isSearch", false))
        searchView.setIconified(false);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home finishes the screen and then still reaches super; cart and wish return true straight
    // away.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.cart:
        startActivity(new Intent(this, CartActivity.class));
        return true;
      case R.id.wishlst:
        startActivity(new Intent(this, WishListActivity.class));
        return true;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Shows the cart count capped at 99, so 120 items show as "99", and hides the badge at 0.
   * Visibility is set only when it changes.
   */
  private void setupBadge() {
    int mCartItemCount = db.getCartCount(sharedpreferences.getString("userId", ""));
    if (cart_badge != null) {
      if (mCartItemCount == 0) {
        if (cart_badge.getVisibility() != View.GONE) {
          cart_badge.setVisibility(View.GONE);
        }
      } else {
        cart_badge.setText(String.valueOf(Math.min(mCartItemCount, 99)));
        if (cart_badge.getVisibility() != View.VISIBLE) {
          cart_badge.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Follows the same rules as setupBadge, but for the wish-list count.
   */
  private void setupWishBadge() {
    int mWishItemCount = db.getWishCount(sharedpreferences.getString("userId", ""));
    if (wish_badge != null) {
      if (mWishItemCount == 0) {
        if (wish_badge.getVisibility() != View.GONE) {
          wish_badge.setVisibility(View.GONE);
        }
      } else {
        wish_badge.setText(String.valueOf(Math.min(mWishItemCount, 99)));
        if (wish_badge.getVisibility() != View.VISIBLE) {
          wish_badge.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Fetches using the current offset, which is 0 only on first start or after a reset, then
   * refreshes both badges.
   */
  @Override
  protected void onStart() {
    super.onStart();
    fetchProductList("", "on start");
    setupBadge();
    setupWishBadge();
  }

  /**
   * Builds a new sheet on every call, but the selections live in fields, so reopening highlights
   * the previous choices.
   */
  private View filterBottom() {
    bottomSheetDialog = new RoundedBottomSheetDialog(this);
    View view = getLayoutInflater().inflate(R.layout.activity_dialog_filter, null);
    Button submit = view.findViewById(R.id.submit);
    ImageView cancel = view.findViewById(R.id.cancel);
    // This local price list belongs to the sheet and hides the field of the same name.
    RecyclerView recycler_price = view.findViewById(R.id.recycler_price);
    RecyclerView recycler_ram = view.findViewById(R.id.recycler_ram);
    RecyclerView recycler_rom = view.findViewById(R.id.recycler_rom);

    priceBean = new ArrayList<>();
    priceBean.add(new PriceBean("5000"));
    priceBean.add(new PriceBean("10000"));
    priceBean.add(new PriceBean("15000"));
    priceBean.add(new PriceBean("20000"));
    priceBean.add(new PriceBean("25000"));
    priceBean.add(new PriceBean("30000"));
    priceBean.add(new PriceBean("35000"));
    priceBean.add(new PriceBean("40000"));
    priceBean.add(new PriceBean("50000"));
    priceChipAdapter = new PriceChipAdapter(this, priceBean, new OnFliter() {
      @Override
      public void onItemClick(String item) {
        // A tap changes the selection at once, before submit, so cancelling the sheet keeps it for
        // the next filterItems.
        selectedPrice = item;
        priceChipAdapter.notifyData(selectedPrice);
      }

      @Override
      public void onItemRemove(int pos) {
      }
    }, selectedPrice);
    recycler_price.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
    recycler_price.setAdapter(priceChipAdapter);


    ramBean = new ArrayList<>();
    ramBean.add(new RamBean("2GB"));
    ramBean.add(new RamBean("4GB"));
    ramBean.add(new RamBean("6GB"));
    ramBean.add(new RamBean("8GB"));
    ramBean.add(new RamBean("12GB"));
    ramBean.add(new RamBean("16GB"));
    ramChipAdapter = new RamChipAdapter(this, ramBean, new OnFliter() {
      @Override
      public void onItemClick(String item) {
        selectedRam = item;
        ramChipAdapter.notifyData(selectedRam);
      }

      @Override
      public void onItemRemove(int pos) {
      }
    }, selectedRam);
    recycler_ram.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
    recycler_ram.setAdapter(ramChipAdapter);


    romBean = new ArrayList<>();
    romBean.add(new RomBean("8GB"));
    romBean.add(new RomBean("16GB"));
    romBean.add(new RomBean("32GB"));
    romBean.add(new RomBean("64GB"));
    romBean.add(new RomBean("128GB"));
    romChipAdapter = new RomChipAdapter(this, romBean, new OnFliter() {
      @Override
      public void onItemClick(String item) {
        selectedRom = item;
        romChipAdapter.notifyData(selectedRom);
      }

      @Override
      public void onItemRemove(int pos) {
      }
    }, selectedRom);
    recycler_rom.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
    recycler_rom.setAdapter(romChipAdapter);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bottomSheetCancel();
      }
    });
    // Submit filters the already loaded items locally, with no network request, then closes the
    // sheet.
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        filterItems();
        bottomSheetCancel();
      }
    });
    bottomSheetDialog.setContentView(view);
    bottomSheetDialog.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // Posting with zero delay runs the expand after the show completes, when the material sheet
    // container can be found and forced to its expanded state.
    bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
          public void run() {
            FrameLayout bottomSheet =
                    (FrameLayout) ((BottomSheetDialog) dialog)
                            .findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior bottomSheetBehavior =
                    BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
          }
        };
        handler.postDelayed(r, 0);
      }
    });
    bottomSheetDialog.show();
    return view;
  }

  /**
   * Works only on the pages loaded so far in permanantList. RAM and storage match as lowercase
   * substrings of the description, so "8GB" also matches text containing "128gb". Price keeps
   * items at or below the cap: a cap of 10000 keeps 10000 and drops 10001.
   */
  private void filterItems() {

    productList = new ArrayList<>();
    for (int i = 0; i < permanantList.size(); i++) {
      ProductListBean permanantItem = permanantList.get(i);
      if (selectedRam.equalsIgnoreCase("0") || (selectedRam.length() > 0 && permanantList.get(i).getDescription().toLowerCase().contains(selectedRam.toLowerCase()))) {
        if (selectedRom.equalsIgnoreCase("0") || (selectedRom.length() > 0 && permanantItem.getDescription().toLowerCase().contains(selectedRom.toLowerCase()))) {
          int selectedPriceInt = Integer.parseInt(selectedPrice);
          int permanant_price = Integer.parseInt(permanantItem.getPrice());
          if (selectedPriceInt == 0 || selectedPriceInt >= permanant_price)
            productList.add(permanantItem);
        }
      }
    }
    productListAdapter.notifyData(productList);
  }

  /**
   * Closes whichever sheet was opened last, since both sheets share the field.
   */
  private void bottomSheetCancel() {
    if (bottomSheetDialog != null) {
      bottomSheetDialog.cancel();
    }
  }

  @Override
  public void onSltBrand(String brand) {
    selectedBrand = brand;
    // The subtitle shows the brand and the chip count, which includes "ALL"; five brands give
    // "ABC/6".
    getSupportActionBar().setSubtitle(selectedBrand + "/" + brandFilterAdapter.getItemCount());
    brandFilterAdapter.notifyData(selectedBrand);
    // Changing the brand starts again from page 0 with no search key.
    offset = 0;
    fetchProductList("", "onSltBrand");
  }

  @Override
  public void onPriceClick(String price) {
    // Sets the server-side price filter, separate from the local cap in filterItems, then reloads
    // from page 0.
    selectPrice = price;
    priceFilterAdapter.notifyData(selectPrice);
    offset = 0;
    fetchProductList("", "onPriceClick");
  }

  @Override
  public void onNameClick(String category_name, String shortName) {
    // Switches the category sent to the server and shows it as the title before reloading from
    // page 0.
    selectedType = category_name;
    getSupportActionBar().setTitle(selectedType);
    offset = 0;
    fetchProductList("", "onNameClick");
  }

  /**
   * Builds the enquiry sheet each time and reuses the shared bottomSheetDialog field, so this
   * sheet's buttons close whichever sheet opened last.
   */
  private View enquiryBottom() {
    bottomSheetDialog = new RoundedBottomSheetDialog(this);
    View view = getLayoutInflater().inflate(R.layout.enquery_bottom_sheet, null);
    TextInputEditText details = view.findViewById(R.id.details);
    TextInputEditText product_name = view.findViewById(R.id.product_name);
    TextInputEditText qty = view.findViewById(R.id.qty);
    TextInputEditText whatsapp_number = view.findViewById(R.id.whatsapp_number);
    MaterialBetterSpinner district = view.findViewById(R.id.district);
    Button submit = view.findViewById(R.id.submit);
    Button cancel = view.findViewById(R.id.cancel);
    ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, DISTRICT);
    district.setAdapter(stringArrayAdapter);
    district.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      }
    });
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bottomSheetCancel();
      }
    });
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Fields are checked in order and only the first failing one gets an error. The number
        // must be exactly 10 characters, so 9 or 11 digits are rejected.
        if (product_name.getText().length() <= 0) {
          product_name.setError("Enter valid product name");
        } else if (details.getText().length() <= 0) {
          details.setError("Enter valid details");
        } else if (qty.getText().length() <= 0) {
          qty.setError("Enter valid quantity");
        } else if (whatsapp_number.getText().length() <= 0) {
          whatsapp_number.setError("Enter valid whatsapp number");
        } else if (whatsapp_number.getText().length() != 10) {
          whatsapp_number.setError("Enter valid whatsapp number");
        }else if (district.getText().length() <= 0) {
          district.setError("Enter valid district");
        } else {
          enquiryRegister(product_name.getText().toString(),details.getText().toString(),qty.getText().toString(),
                  whatsapp_number.getText().toString(),district.getText().toString(),bottomSheetDialog);
        }
      }
    });

    bottomSheetDialog.setContentView(view);
    bottomSheetDialog.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
          public void run() {
            FrameLayout bottomSheet =
                    (FrameLayout) ((BottomSheetDialog) dialog)
                            .findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior bottomSheetBehavior =
                    BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
          }
        };
        handler.postDelayed(r, 0);
      }
    });
    bottomSheetDialog.show();
    return view;
  }

  /**
   * Posts the form to the enquiry endpoint. This response reports success as a boolean, unlike the
   * product list's integer. On success it opens a chat send link with the message pre-filled and
   * closes the sheet; the server's message is shown as a toast in every parsed case.
   */
  private void enquiryRegister(String product_name,String details,String qty,String whatsapp_number,
                               String district, RoundedBottomSheetDialog dialog) {
    StringRequest strReq = new StringRequest(Request.Method.POST,
            "http://shop-api.example/prisma/tmobile/enquiry", new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.d("Register Response: ", response);
        try {
          JSONObject jObj = new JSONObject(response);
          boolean success = jObj.getBoolean("success");
          String message = jObj.getString("message");
          if (success) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            // Builds an upper-cased, line-separated message; a product "ab" with quantity "2"
            // appears as "PRODUCT NAME : AB" and "QUANTITY : 2". The whole text is URL-encoded
            // below so the newlines survive in the link.
            String text = (name == null ? "" : name).toUpperCase(Locale.ROOT)+" need \nProduct Name : ".toUpperCase(Locale.ROOT) + product_name.toUpperCase(Locale.ROOT)+
                    ",\nQuantity : ".toUpperCase(Locale.ROOT)+qty.toUpperCase(Locale.ROOT)+",\nDistrict : ".toUpperCase(Locale.ROOT)+district.toUpperCase(Locale.ROOT)+
                    ",\nDescription : ".toUpperCase(Locale.ROOT)+details.toUpperCase(Locale.ROOT);
            String url = "http://api.whatsapp.com/send?phone=" + "910000000000" + "&text=" + Uri.encode(text);
            intent1.setData(Uri.parse(url));
            // Opens the link with ACTION_VIEW, so whichever installed app or browser handles it
            // receives the text.
            startActivityForResult(intent1, 100);
            Appconfig.showToast(getApplicationContext(), "Start Sharing shopapp");
            bottomSheetCancel();
          }
          Appconfig.showToast(getApplicationContext(), message);
        } catch (JSONException e) {
          Appconfig.showToast(getApplicationContext(), "Some Network Error.Try after some time");
        }

      }
    }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e("Registration Error: ", String.valueOf(error.getMessage()));
        Appconfig.showToast(getApplicationContext(), "Some Network Error.Try after some time");
        hideDialog();
      }
    }) {

      @Override
      protected Map<String, String> getParams() {
        // These values go in the POST body as form fields; the URL carries no query string.
        Map<String, String> params = new HashMap<>();
        params.put("product_name", product_name);
        params.put("details", details);
        params.put("qty", qty);
        params.put("whatsapp_number", whatsapp_number);
        params.put("district", district);
        return params;
      }
    };
    strReq.setRetryPolicy(Appconfig.getPolicy());
    AppController.getInstance().addToRequestQueue(strReq);
  }
}
