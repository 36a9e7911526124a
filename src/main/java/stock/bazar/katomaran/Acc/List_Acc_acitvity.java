/*
 * Shows one accessory's detail screen: the item passed in the "data" extra fills the name, brand,
 * description, price and image gallery, and the buttons let the user share, add to a local cart or
 * contact the shop. onCreate wires every view and starts fetchShopContact, whose network reply
 * fills shopMobile, which the contact sheet needs before it opens. Cart state lives in
 * DatabaseHelper under the key "acc" plus the item id, scoped to the "userId" preference; the cart
 * label and badge are read from it in onCreate, after each add and in onRestart. Dealers and
 * admins see three bulk price tiers, and the tapped tier is stored in selectedPrice for addToCart.
 */
package stock.bazar.katomaran.Acc;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.evnodex.GlideApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.SimpleSampleActivity;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.attachment.AttachmentViewAdapter;
import stock.bazar.katomaran.attachment.ViewClick;
import stock.bazar.katomaran.cart.CartActivity;
import stock.bazar.katomaran.cart.CartItems;

public class List_Acc_acitvity extends AppCompatActivity implements ViewClick {
    TextView addcartTxt;
    /**
     * Item being shown, read from the launching intent; every view and cart entry is built from
     * it, so onCreate assumes the extra is present.
     */
    Accessories accessories = null;
    private TextView minputName;
    private TextView minputPrice;
    private TextView mdescrp;
    FloatingTextButton buy_likethis;
    ImageView imagemain;
    /**
     * Gallery images shown in the grid; after onCreate it holds the images from the second one
     * onward, or nothing when the item has one image or none.
     */
    private ArrayList<String> bases = new ArrayList<>();
    private TextView cart_badge;
    DatabaseHelper db;
    /**
     * URL of the image currently in the main view, handed to the full-screen viewer when the main
     * image is tapped.
     */
    String imageContent;
    LinearLayout qtyLayout;
    private RecyclerView baseList;
    private AttachmentViewAdapter attachmentBaseAdapter;

    /**
     * Optional "type" extra; when present it makes the update menu item visible and is forwarded
     * to the editor.
     */
    private String type = null;
    /**
     * Shop phone number, null until fetchShopContact gets a successful reply; the contact button
     * does nothing while it is null.
     */
    private String shopMobile = null;
    private ProgressDialog pDialog;

    /**
     * Request code that links the permission request in checkAndRequestPermissions to
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 401;

    private TextView price10, price50, price100;
    /**
     * Bulk tier chosen by the dealer: "10", "50" or "100". It starts at "10" to match the tier
     * that onCreate highlights at first.
     */
    private String selectedPrice = "10";

    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_description);
        accessories = (Accessories) getIntent().getSerializableExtra("data");
        db = new DatabaseHelper(this);
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        qtyLayout = findViewById(R.id.qtyLayout);

        minputName = findViewById(R.id.iphone);
        minputPrice = findViewById(R.id.price);
        mdescrp = findViewById(R.id.description2);
        TextView mbrand = findViewById(R.id.brand2);
        TextView mname2 = findViewById(R.id.name2);

        TextView mstatus = findViewById(R.id.status);
        type = getIntent().getStringExtra("type");

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        price10 = findViewById(R.id.price10);
        price50 = findViewById(R.id.price50);
        price100 = findViewById(R.id.price100);


        // Started early, while the other views are being wired, so the shop number has time to
        // arrive before the user taps contact; the progress dialog blocks the screen until the
        // reply or an error comes back.
        fetchShopContact();

        ImageView mshareimg = findViewById(R.id.shareimg);
        TextView mshareTxt = findViewById(R.id.sharetxt);
        LinearLayout mshareLin = findViewById(R.id.sharelin);


        // The share image, text and row each open the same plain-text chooser carrying the invite
        // string.
        mshareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite));
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });


        mshareLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite));
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        mshareTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite));
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });


        ImageView mcartImage = findViewById(R.id.addcartimg);
        addcartTxt = findViewById(R.id.addtocarttxt);
        LinearLayout mcartLin = findViewById(R.id.addcartlin);

        // The label reflects whether this item's "acc"-prefixed key is already in this user's
        // cart; checkAndAddtoCart and onRestart use the same key.
        if (db.isInCartProduct("acc" + accessories.getId(), sharedpreferences.getString("userId", "")))
            addcartTxt.setText("Go to Cart");
        else
            addcartTxt.setText("Add to Cart");

        // The three cart views add the item and stay on this screen; only the buy button passes
        // true, which also opens the cart afterwards.
        mcartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndAddtoCart(false);
            }
        });
        addcartTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndAddtoCart(false);
            }
        });
        mcartLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndAddtoCart(false);
            }
        });


        FloatingTextButton edit = findViewById(R.id.edit);

        TextView mnumber = findViewById(R.id.number);
        mnumber.setText(accessories.getId());

        buy_likethis = findViewById(R.id.buy);

        buy_likethis.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _view) {
                checkAndAddtoCart(true);
            }
        });


        edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _view) {
                // No sheet is shown until fetchShopContact has stored a number.
                if (shopMobile != null)
                    new BottomSheet.Builder(List_Acc_acitvity.this)
                            .title("Contact to :" + shopMobile)
                            .sheet(R.menu.menu_dialog)
                            .listener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case R.id.call:
                                            // For a call, checkAndRequestPermissions returns false
                                            // and asks for CALL_PHONE when it is missing, and the
                                            // call is then placed from onRequestPermissionsResult.
                                            // When it is already granted, the call starts here
                                            // straight away.
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + shopMobile));
                                            if (checkAndRequestPermissions()) {
                                                if (ActivityCompat.checkSelfPermission(List_Acc_acitvity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                    return;
                                                }
                                                startActivity(intent);
                                            }
                                            break;
                                        case R.id.whatsapp:
                                            // openWhatsApp adds the country code itself
                                            openWhatsApp(shopMobile);
                                            break;
                                    }
                                }
                            }).show();
            }

        });


        mbrand.setText(accessories.getBrand());

        mname2.setText(accessories.getName());

        minputName.setText(accessories.getName());


        mdescrp.setText(accessories.getPurpose());


        imagemain = findViewById(R.id.slider);

        bases = accessories.getImage();

        // With images [a, b, c], b is shown, imageContent becomes b, and removing index 0 leaves
        // [b, c] for the grid. With a single image the list is replaced by an empty one, so the
        // grid shows nothing and tapping the main image does nothing.
        if (bases.size() > 1) {

            GlideApp.with(getApplicationContext())
                    .load(bases.get(1))
                    .placeholder(R.drawable.icon)
                    .into(imagemain);

            imageContent = bases.get(1);

            bases.remove(0);

        } else {
            bases = new ArrayList<>();
        }

        imagemain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                if (bases.size() > 0) {
                    Intent intent = new Intent(List_Acc_acitvity.this, SimpleSampleActivity.class);
                    intent.putExtra("imagecontent", imageContent);
                    startActivity(intent);
                }
            }
        });

        baseList = findViewById(R.id.attachmentList);

        // The adapter reports grid taps back through onViewClick, using positions in bases.
        attachmentBaseAdapter = new AttachmentViewAdapter(this, bases, this);

        baseList.setLayoutManager(new GridLayoutManager(this, 3));
        baseList.setAdapter(attachmentBaseAdapter);

        // Dealers and admins get the three tier prices with the 10-unit tier selected; everyone
        // else sees the single price and no tier row.
        if (Appconfig.isUserAsDealer(sharedpreferences) || Appconfig.isUserAsAdmin(sharedpreferences)) {


            SpannableString ss = new SpannableString("₹" + accessories.getPrice10() + "/10qty");
            // The span runs from the rupee sign up to the slash, so in "₹250/10qty" indexOf("/")
            // is 4 and "₹250" is drawn 1.4 times larger while "/10qty" keeps the normal size.
            ss.setSpan(new RelativeSizeSpan(1.4f), 0, ss.toString().indexOf("/"), 0); // set size
            price10.setText(ss);

            ss = new SpannableString("₹" + accessories.getPrice50() + "/50qty");
            ss.setSpan(new RelativeSizeSpan(1.4f), 0, ss.toString().indexOf("/"), 0); // set size
            price50.setText(ss);

            ss = new SpannableString("₹" + accessories.getPrice100() + "/100qty");
            ss.setSpan(new RelativeSizeSpan(1.4f), 0, ss.toString().indexOf("/"), 0); // set size
            price100.setText(ss);

            price10.setBackgroundResource(R.drawable.rectangle_blue);
            price10.setTextColor(Color.WHITE);

            price50.setBackgroundResource(R.drawable.rectangle);
            price50.setTextColor(Color.BLACK);

            price100.setBackgroundResource(R.drawable.rectangle);
            price100.setTextColor(Color.BLACK);

            qtyLayout.setVisibility(View.VISIBLE);
            minputPrice.setText("");


        } else {
            minputPrice.setText("₹" + accessories.getPrice());
            qtyLayout.setVisibility(View.GONE);
        }

        // Each tier listener highlights its own box, resets the other two and records its tier in
        // selectedPrice. The listeners are set for every user, but the row is only visible to
        // dealers and admins.
        price10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price10.setBackgroundResource(R.drawable.rectangle_blue);
                price10.setTextColor(Color.WHITE);

                price50.setBackgroundResource(R.drawable.rectangle);
                price50.setTextColor(Color.BLACK);

                price100.setBackgroundResource(R.drawable.rectangle);
                price100.setTextColor(Color.BLACK);
                selectedPrice = "10";
            }
        });

        price50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price50.setBackgroundResource(R.drawable.rectangle_blue);
                price50.setTextColor(Color.WHITE);

                price10.setBackgroundResource(R.drawable.rectangle);
                price10.setTextColor(Color.BLACK);

                price100.setBackgroundResource(R.drawable.rectangle);
                price100.setTextColor(Color.BLACK);
                selectedPrice = "50";
            }
        });

        price100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price100.setBackgroundResource(R.drawable.rectangle_blue);
                price100.setTextColor(Color.WHITE);

                price10.setBackgroundResource(R.drawable.rectangle);
                price10.setTextColor(Color.BLACK);

                price50.setBackgroundResource(R.drawable.rectangle);
                price50.setTextColor(Color.BLACK);
                selectedPrice = "100";
            }
        });

    }


    /**
     * cart_badge stays null until onCreateOptionsMenu inflates the menu, so calls made before that
     * do nothing. A count of 0 hides the badge, and larger counts are capped for display, so 150
     * items show as 99.
     */
    private void setupBadge() {
        int count = db.getCartCount(sharedpreferences.getString("userId", ""));

        if (cart_badge != null) {
            if (count == 0) {
                if (cart_badge.getVisibility() != View.GONE) {
                    cart_badge.setVisibility(View.GONE);
                }
            } else {
                cart_badge.setText(String.valueOf(Math.min(count, 99)));
                if (cart_badge.getVisibility() != View.VISIBLE) {
                    cart_badge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * When the item is already in the cart, every button just opens the cart. Otherwise the item
     * is stored, the label and badge are refreshed, and the cart opens only when check is true,
     * which is the buy button.
     */
    private void checkAndAddtoCart(boolean check) {
        if (db.isInCartProduct("acc" + accessories.getId(), sharedpreferences.getString("userId", ""))) {
            Intent intent = new Intent(List_Acc_acitvity.this, CartActivity.class);
            startActivity(intent);
        } else {
            addToCart(accessories);
            addcartTxt.setText("Go to Cart");
            setupBadge();
            if (check) {
                Intent intent = new Intent(List_Acc_acitvity.this, CartActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * Builds the cart row from the accessory. The id gets the "acc" prefix used by the
     * isInCartProduct checks, and the price field always holds the single retail price.
     */
    private void addToCart(Accessories accessory) {
        CartItems cartItems = new CartItems();

        List<PriceTag> priceTags = new ArrayList<>();

        // One tag per tier, each holding its quantity label and tier price; only the tag matching
        // selectedPrice is flagged. If "50" was chosen, only the second tag is flagged.
        priceTags.add(new PriceTag(selectedPrice.equalsIgnoreCase("10"), "10", accessory.getPrice10()));
        priceTags.add(new PriceTag(selectedPrice.equalsIgnoreCase("50"), "50", accessory.getPrice50()));
        priceTags.add(new PriceTag(selectedPrice.equalsIgnoreCase("100"), "100", accessory.getPrice100()));

        // For dealers and admins the quantity field holds the three tags serialized as JSON; for
        // other users it holds the plain quantity "1".
        if (Appconfig.isUserAsDealer(sharedpreferences) || Appconfig.isUserAsAdmin(sharedpreferences))
            cartItems.setQuantity(new Gson().toJson(priceTags));
        else
            cartItems.setQuantity("1");


        // The first image of the accessory's list is used when there is one; otherwise no image is
        // set on the row.
        if (accessory.getImage().size() > 0)
            cartItems.setImage(accessory.getImage().get(0));

        cartItems.setId("acc" + accessory.getId());
        cartItems.setDescription(accessory.getPurpose());
        cartItems.setName(accessory.getName());
        cartItems.setPrice(accessory.getPrice());

        db.insertCart(cartItems, sharedpreferences.getString("userId", ""));

        Toast.makeText(getApplication(), "Item added successfully", Toast.LENGTH_SHORT).show();
    }


    /**
     * Prefixes "91" to the number. It first sends an smsto intent and then a send link with a
     * prefilled "Need <name>. Thanks" message, both aimed at the business WhatsApp package. If
     * either start throws ActivityNotFoundException, the same link is sent to the regular WhatsApp
     * package instead; an exception from that fallback is not caught.
     */
    private void openWhatsApp(String smsNumber) {
        try {
            Uri uri = Uri.parse("smsto:" + "91" + smsNumber);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.setPackage("com.whatsapp.w4b");
            startActivity(i);

            Intent waIntent = new Intent(Intent.ACTION_VIEW);
            waIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + "91" + smsNumber + "&text=" + "Need " + accessories.name + ". Thanks"));
            waIntent.setPackage("com.whatsapp.w4b");
            startActivity(waIntent);

        } catch (ActivityNotFoundException e) {
            Intent waIntent = new Intent(Intent.ACTION_VIEW);
            waIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + "91" + smsNumber + "&text=" + "Need " + accessories.name + ". Thanks"));
            waIntent.setPackage("com.whatsapp");
            startActivity(waIntent);
        }
    }


    /**
     * Reports whether a package is installed: getPackageInfo throws NameNotFoundException for
     * unknown packages, which maps to false.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts the system request
     * and returns false, and the result arrives asynchronously in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int permissionSendMessage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // The call asked for from the contact sheet goes ahead once it is allowed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopMobile)));
            }
        }
    }

    /**
     * True only when there is an active network that is both available and connected; no active
     * network gives false.
     */
    private boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * Null-safe, and a no-op when the dialog is already hidden, so both the response and error
     * paths and onDestroy can call it.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }


    /**
     * Inflates the menu, shows the update action only when a type extra was given, and binds the
     * cart badge view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.update_menu, menu);

        menu.findItem(R.id.action_update).setVisible(type != null);

        final MenuItem menuItem = menu.findItem(R.id.cart);

        View actionView = menuItem.getActionView();
        // The badge lives in the cart item's custom action view, so setupBadge can update it only
        // after this point.
        cart_badge = actionView.findViewById(R.id.cart_badge);

        setupBadge();

        // Taps on a custom action view do not reach onOptionsItemSelected by themselves, so the
        // click is forwarded to open the cart.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_update:

                // Hands the same accessory and type to the editor. finish() removes this screen
                // from the back stack, so going back from the editor does not return to this
                // screen.
                Intent intent1 = new Intent(List_Acc_acitvity.this, UpdateActivityAcc.class);
                intent1.putExtra("data", accessories);
                intent1.putExtra("type", type);
                startActivity(intent1);
                finish();
                return true;

            case R.id.cart:
                Intent intent = new Intent(List_Acc_acitvity.this, CartActivity.class);
                startActivity(intent);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * POSTs the accessory's shop name and expects JSON with "success" and a "shop" array. When
     * success is 1, the first shop's "mobile" becomes shopMobile. Any other value leaves it null.
     * A malformed reply or an empty array raises a JSONException that is only printed, so
     * shopMobile also stays null then.
     */
    private void fetchShopContact() {

        final String url = "http://shopapp.example/admin/get_shopname_details.php";
        pDialog.setMessage("Login ...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("AutoscrollActivity", "Login Response: " + response);
                // The dialog is dismissed before parsing, so a parse failure cannot leave the
                // screen blocked.
                hideDialog();


                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    if (success == 1) {
                        JSONArray jArr = jObj.getJSONArray("shop");
                        JSONObject jObjin = jArr.getJSONObject(0);
                        shopMobile = jObjin.getString("mobile");


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("AutoscrollActivity", "Login Error: " + error.getMessage());
                // On a network failure only the dialog is closed; shopMobile stays null and the
                // contact sheet stays unavailable.
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", accessories.getShopname());
                return params;
            }

        };

        // The shared timeout policy from Appconfig applies, and the request is queued under the
        // tag "req_login".
        strReq.setRetryPolicy(Appconfig.getTimeOut());
// Adding request to request queue
        AppController.getInstance().

                addToRequestQueue(strReq, "req_login");
    }

    /**
     * A tap on grid position p shows bases[p] in the main view and makes it the image the
     * full-screen viewer opens. With bases [b, c], position 1 shows c.
     */
    @Override
    public void onViewClick(int position) {
        GlideApp.with(getApplicationContext())
                .load(bases.get(position))
                .placeholder(R.drawable.icon)
                .into(imagemain);

        imageContent = bases.get(position);
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog if a request is still running, so it is not left attached to
        // a finished activity.
        hideDialog();
        super.onDestroy();
    }

    /**
     * Refreshes the cart label and badge when the user returns, since the cart may have changed in
     * CartActivity in the meantime.
     */
    @Override
    protected void onRestart() {
        if (accessories != null) {
            if (db.isInCartProduct("acc" + accessories.getId(), sharedpreferences.getString("userId", "")))
                addcartTxt.setText("Go to Cart");
            else
                addcartTxt.setText("Add to Cart");
        }

        setupBadge();

        super.onRestart();
    }
}
