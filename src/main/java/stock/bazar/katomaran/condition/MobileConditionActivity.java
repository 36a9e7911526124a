/*
 * Drives a valuation form for a used phone. Brand, model, RAM and ROM are picked from dropdowns
 * that are filled one after another from server lists. Condition checkboxes and a warranty choice
 * feed calculatePrice, which derives an offer from the ROM's list price and animates it into
 * finalPrice. Saving draws the whole form to a PNG, uploads it with UploadFileToServer, and on
 * success posts the answers with exchangeMobileCondition, then opens a chat link with the image
 * URL and price. One ProgressDialog, pDialog, is shown by every request and hidden by its
 * callbacks, and the filename field links the saved image to the URL built after upload.
 */
package stock.bazar.katomaran.condition;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.app.AndroidMultiPartEntity;
import stock.bazar.katomaran.app.AppController;
import stock.bazar.katomaran.app.Appconfig;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MobileConditionActivity extends AppCompatActivity {
    /**
     * Simple class name, used to tag the list requests queued through AppController so they share
     * one tag.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Dropdowns in pick order brand, model, RAM, ROM; warrantytime holds strings that are looked
     * up as keys in Appconfig.warentyPriceMap.
     */
    MaterialBetterSpinner brandname, modelName, ram, rom, warrantytime;
    /**
     * Accessory boxes; when ticked, each adds a percentage of the list price taken from
     * Appconfig.fullKitMap.
     */
    CheckBox fullkitbox, headphone, charger;
    /**
     * Condition boxes that subtract percentages in calculatePrice; the five cosmetic ones (broken,
     * displayBroken, bend, mildScratch, overScratch) are kept in step with damage by their
     * listeners.
     */
    CheckBox broken, bend, mildScratch, damage, overScratch, displayChanged, camera, network, key, battery, charging
            , headphoneHard, speaker, mic, fingerPrint, flash, hanging, displayBroken;
    /**
     * Contact number typed by the user; exchangeMobileCondition refuses to post while it is empty.
     */
    TextInputEditText whatsapp;
    /**
     * finalText is a caption drawn into the screenshot; it holds the price only while print
     * captures the form, then goes back to the title.
     */
    TextView product_rupee_mrp, finalText;
    NestedScrollView scrollview;
    /**
     * Shared by every network call; it is not cancelable, so it stays until the callback that
     * hides it runs.
     */
    ProgressDialog pDialog;

    /**
     * Warranty choices, highest first. Each string must exist as a key in
     * Appconfig.warentyPriceMap, otherwise calculatePrice ends in its catch; "0" is also written
     * by calculatePrice on heavy damage and "10+" by the intent prefill.
     */
    private final String[] WARRENTY = {"10+", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0"};
    /**
     * Maps a ROM label to its price string with "k" expanded, e.g. "12k" becomes "12000";
     * fetchRomName rebuilds it from scratch, so it only holds prices for the current brand, model
     * and RAM, or the single entry put by the intent prefill.
     */
    Map<String, String> modelPriceMap = new HashMap<>();
    TextView finalPrice;

    /**
     * Read by setPriceTxt for the dealer and admin role checks.
     */
    SharedPreferences sharedpreferences;
    /**
     * Frame around the list price, visible only when setPriceTxt applies the dealer or admin
     * margin.
     */
    FrameLayout mrp_price;
    /**
     * Its colour shows the offer band chosen in calculatePrice.
     */
    LinearLayout background;
    /**
     * Placeholders that take the place of the warranty, RAM and ROM dropdowns when calculatePrice
     * hides those.
     */
    TextView ramNot, romNot, warrantytimeNot;
    /**
     * Destination number for the chat link; onCreate strips it to digits only.
     */
    String toNumber = "";
    /**
     * Name of the last saved screenshot; set in print and read in UploadFileToServer.onPostExecute
     * to build the uploaded image's URL.
     */
    String filename = "";
    /**
     * Placeholder entry shown until fetchBrandName replaces both the array and its adapter; the
     * three arrays below work the same way with their own fetch methods.
     */
    private String[] BRANDNAME = {
            "Loading"
    };
    private String[] MODELNAME = {
            "Loading"
    };
    private String[] RAM = {
            "Loading"
    };
    private String[] ROM = {
            "Loading"
    };

    /**
     * Binds every view, wires the dropdown cascade and the checkbox listeners, and asks for
     * storage permission up front. It ends with fetchBrandName, whose response may prefill the
     * form from intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_condition);

        // The title is rendered from HTML so the app name shows in white.
        this.getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>"));
        sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        toNumber = "+91 00000 12345";
        // Removes the plus sign and the spaces, leaving only digits for the phone parameter of the
        // chat link built in exchangeMobileCondition.
        toNumber = toNumber.replace("+", "").replaceAll(" ", "");
        pDialog = new ProgressDialog(this);
        // Non-cancelable: only a request's success or error callback dismisses it.
        pDialog.setCancelable(false);

        background = findViewById(R.id.background);
        warrantytimeNot = findViewById(R.id.warrantytimeNot);
        ramNot = findViewById(R.id.ramNot);
        romNot = findViewById(R.id.romNot);
        mrp_price = findViewById(R.id.mrp_price);

        ram = findViewById(R.id.ram);
        rom = findViewById(R.id.rom);
        brandname = findViewById(R.id.brandname);
        warrantytime = findViewById(R.id.warrantytime);
        fullkitbox = findViewById(R.id.fullkitbox);
        headphone = findViewById(R.id.headphone);
        charger = findViewById(R.id.charger);
        whatsapp = findViewById(R.id.whatsapp);
        broken = findViewById(R.id.broken);
        displayBroken = findViewById(R.id.displayBroken);
        bend = findViewById(R.id.bend);
        mildScratch = findViewById(R.id.mildScratch);
        overScratch = findViewById(R.id.overScratch);
        displayChanged = findViewById(R.id.displayChanged);
        damage = findViewById(R.id.damage);
        camera = findViewById(R.id.camera);
        network = findViewById(R.id.network);
        key = findViewById(R.id.key);
        battery = findViewById(R.id.battery);
        charging = findViewById(R.id.charging);
        headphoneHard = findViewById(R.id.headphoneHard);
        speaker = findViewById(R.id.speaker);
        mic = findViewById(R.id.mic);
        fingerPrint = findViewById(R.id.fingerPrint);
        flash = findViewById(R.id.flash);
        hanging = findViewById(R.id.hanging);
        product_rupee_mrp = findViewById(R.id.product_rupee_mrp);
        finalPrice = findViewById(R.id.finalPrice);
        finalText = findViewById(R.id.finalText);

        modelName = findViewById(R.id.modelname);
        // The adapter starts on the placeholder array; fetchModelName installs a fresh adapter
        // when the real list arrives.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, MODELNAME);
        modelName.setAdapter(adapter);
        modelName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a model loads its RAM options; that request sends both the model and the
                // brand text.
                fetchRAMName();
            }
        });

        ArrayAdapter<String> warrantyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, WARRENTY);
        this.warrantytime.setAdapter(warrantyAdapter);
        this.warrantytime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Warranty is the only dropdown whose pick recalculates the price directly.
                calculatePrice();
            }
        });

        ArrayAdapter<String> brandAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, BRANDNAME);
        this.brandname.setAdapter(brandAdapter);
        this.brandname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a brand starts the cascade; on success fetchModelName clears model, RAM
                // and ROM so no earlier pick survives.
                fetchModelName();
            }
        });

        ArrayAdapter<String> ramAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, RAM);
        this.ram.setAdapter(ramAdapter);
        this.ram.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a RAM size loads the ROM sizes along with their prices for
                // modelPriceMap.
                fetchRomName();
            }
        });

        ArrayAdapter<String> romAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, ROM);
        this.rom.setAdapter(romAdapter);
        this.rom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the ROM field at click time, so it sees the array fetchRomName installed
                // last. Picking a ROM does not recalculate; when a price exists but no warranty is
                // chosen it only flags the warranty dropdown, whose pick then runs calculatePrice.
                if (modelPriceMap.containsKey(ROM[position]) && warrantytime.getText().toString().length() <= 0) {
                    warrantytime.setError("Please select warranty");
                }
            }
        });

        scrollview = findViewById(R.id.scrollview);
        // Saves the form image, uploads it and then submits the record, through print.
        FloatingTextButton saveandshare = findViewById(R.id.saveandshare);
        // Asked once on start so the save button usually works on the first tap; the button checks
        // again because the user may have denied it.
        if (!checkPermission()) {
            requestPermission();
        }
        saveandshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkPermission()) {
                    requestPermission();
                } else {
                    // Puts the price above the title in the caption so it appears in the
                    // screenshot; print restores the title after writing the file, whether or not
                    // that worked.
                    finalText.setText(finalPrice.getText().toString() + "\n" + getResources().getString(R.string.title));
                    print();
                }
            }
        });

        fullkitbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed is true only during a user touch, so programmatic setChecked calls,
                // such as the intent prefill ticking this box, do not recalculate; headphone and
                // charger use the same guard.
                if (!fullkitbox.isPressed()) {
                    return;
                }
                calculatePrice();
            }
        });
        headphone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!headphone.isPressed()) {
                    return;
                }
                calculatePrice();
            }
        });
        charger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!charger.isPressed()) {
                    return;
                }
                calculatePrice();
            }
        });

        damage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The guard matters here too: the cosmetic boxes' listeners set damage
                // programmatically, and without it those calls would re-run this handler and
                // overwrite all five boxes.
                if (!damage.isPressed()) {
                    return;
                }
                // Full damage implies every cosmetic fault, so ticking it ticks all five boxes and
                // unticking clears them; their own listeners return early because those boxes are
                // not pressed.
                if (b) {
                    displayBroken.setChecked(true);
                    bend.setChecked(true);
                    broken.setChecked(true);
                    mildScratch.setChecked(true);
                    overScratch.setChecked(true);

                } else {
                    displayBroken.setChecked(false);
                    bend.setChecked(false);
                    broken.setChecked(false);
                    mildScratch.setChecked(false);
                    overScratch.setChecked(false);
                }
                calculatePrice();
            }
        });

        displayBroken.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!displayBroken.isPressed()) {
                    return;
                }
                // A broken display counts as broken touch too, so broken follows this box first,
                // and damage is then derived from all five cosmetic boxes.
                broken.setChecked(b);
                damage.setChecked(b && bend.isChecked() && mildScratch.isChecked() && overScratch.isChecked() && broken.isChecked());
                calculatePrice();
            }
        });
        broken.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!broken.isPressed()) {
                    return;
                }
                // damage stays ticked only while all five cosmetic boxes are ticked. Unticking
                // broken after full damage leaves the other four ticked with damage off.
                damage.setChecked(b && bend.isChecked() && mildScratch.isChecked() && overScratch.isChecked() && displayBroken.isChecked());
                calculatePrice();
            }
        });
        bend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!bend.isPressed()) {
                    return;
                }
                // Same five-box rule; inside this handler b and bend.isChecked() have the same
                // value.
                damage.setChecked(b && bend.isChecked() && mildScratch.isChecked() && overScratch.isChecked() && broken.isChecked() && displayBroken.isChecked());
                calculatePrice();
            }
        });
        mildScratch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!mildScratch.isPressed()) {
                    return;
                }
                damage.setChecked(b && bend.isChecked() && broken.isChecked() && overScratch.isChecked() && displayBroken.isChecked());
                calculatePrice();
            }
        });
        overScratch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!overScratch.isPressed()) {
                    return;
                }
                damage.setChecked(b && bend.isChecked() && broken.isChecked() && mildScratch.isChecked() && displayBroken.isChecked());
                calculatePrice();
            }
        });

        // The hardware boxes have no isPressed guard, so any change to them recalculates, whether
        // it comes from the user or from code.
        camera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        key.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        battery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        charging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        headphoneHard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        speaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        mic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        fingerPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        flash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        hanging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });
        displayChanged.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calculatePrice();
            }
        });

        // Starts the first list load; the rest of the form waits on user picks or on this
        // response's prefill.
        fetchBrandName();

    }

    /**
     * Shows a price string in finalPrice, ignoring anything that is not numeric, so every
     * animation frame and prefill value must be a plain number. Users who are neither dealer nor
     * admin, and any price of "0", see the value as is with the MRP frame hidden; dealers and
     * admins see Appconfig.getBestPricephone applied with 8f and the raw value in
     * product_rupee_mrp.
     */
    private void setPriceTxt(String price) {
        if (!isValidNumber(price)) {
            return;
        }
        // Reads as (not dealer and not admin) or price is "0", since && binds tighter than ||; a
        // dealer with price "0" also takes this first branch.
        if (!Appconfig.isUserAsDealer(sharedpreferences) && !Appconfig.isUserAsAdmin(sharedpreferences) || price.equalsIgnoreCase("0")) {
            finalPrice.setText("₹ " + price);
            product_rupee_mrp.setText("");
            mrp_price.setVisibility(View.INVISIBLE);
        } else {
            // Integer.parseInt needs a whole number; values from calculatePrice always are,
            // because its evaluator rounds to Integer.
            finalPrice.setText("₹ " + Appconfig.getBestPricephone(Integer.parseInt(price), 8f));
            product_rupee_mrp.setText("₹ " + price);
            mrp_price.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Accepts an optional minus sign, digits and an optional fractional part: "8400", "-120" and
     * "12.5" pass, while "", "₹ 10" and "1,000" do not.
     */
    private boolean isValidNumber(String value) {
        if (!value.matches("-?\\d+(\\.\\d+)?")) {
            return false;
        }
        return true;
    }

    /**
     * Renders the form to a PNG named after the current time, keeps that name in filename, then
     * shows pDialog and starts the upload. If writing fails, only the local progress is dismissed
     * and a toast is shown, and no upload starts.
     */
    private void print() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Saving...");
        progress.show();

        // Captured while finalText still holds the price; the caption reset at the end of this
        // method runs only after the image is taken.
        Bitmap bm = takeScreenShot(scrollview);
        try {
            File myDir = new File(getCacheDir().getAbsolutePath() + "/Your_Folder");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // A millisecond timestamp keeps names apart between saves; the exists check below
            // covers a repeat within the same millisecond.
            filename = System.currentTimeMillis() + ".png";
            File f = new File(myDir, filename);

            if (f.exists()) {
                f.delete();
                f = new File(myDir, filename);
            }

            FileOutputStream fo = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fo);
            fo.flush();
            fo.close();
            progress.dismiss();
            // pDialog stays up through the upload: UploadFileToServer writes percentages into it
            // and its onPostExecute hides it.
            showDialog();
            // Only the path crosses to the background thread; the URL built afterwards relies on
            // filename having been set just above.
            new UploadFileToServer().execute(f.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            Appconfig.showToast(getApplicationContext(), "Fail to Save");
        }
        finalText.setText(getResources().getString(R.string.title));
    }

    /**
     * Draws the scroll view's first child at its full laid-out height, not only the visible part,
     * onto an ARGB_8888 bitmap. The child must already be laid out with non-zero size, because
     * Bitmap.createBitmap rejects zero width or height. At 4 bytes per pixel, a 1080 by 5000 pixel
     * form needs about 21.6 MB.
     */
    private Bitmap takeScreenShot(NestedScrollView u) {
        int totalHeight = u.getChildAt(0).getHeight();

        Bitmap b = Bitmap.createBitmap(u.getChildAt(0).getWidth(), totalHeight, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        u.getChildAt(0).draw(c);
        return b;
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked; both onCreate and the save button rely on this
     * check.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request code 100 is the one onRequestPermissionsResult matches.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives the chat activity's return under code 100 and does nothing beyond the default
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles only request code 100 with a non-empty result; the platform returns an empty array
     * when the request is interrupted, and that case is ignored. On denial, when a rationale
     * should be shown, an OK/Cancel dialog lets the user ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestcode, String[] permissions, int[] grantResults) {
        if (requestcode == 100 && grantResults.length > 0) {
            boolean allow = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (allow) {
                Appconfig.showToast(getApplicationContext(), "Permission Granted, Now you can share Screenshots.");
            } else {
                Appconfig.showToast(getApplicationContext(), "Permission Denied, Now you can share Screenshots.");
                // shouldShowRequestPermissionRationale and requestPermissions on the activity
                // exist only from API 23 (M), hence the version checks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                        showMessageOKCancel("You need to allow access to both the permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE},
                                                    100);
                                        }
                                    }
                                });
                    }

                }
            }
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Sends a fixed cache file named myImage.png through a share chooser as a file URI; it does
     * not use the name kept in filename.
     */
    private void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        String path = getCacheDir() + "/myImage.png";
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(share, "Share Image!"));
    }

    /**
     * The null and showing checks let this run from any callback or from onDestroy without error.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Guarded so that back-to-back requests reuse the one visible dialog instead of calling show
     * again.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    //    BRANDNAME
    private void fetchBrandName() {
        // Loads the brand list with an empty POST body. On success it clears model, RAM and ROM,
        // installs the new brands, then applies the optional intent extras brand, model, ram and
        // rom (with price) to prefill the form.
        pDialog.setMessage("fetching...");
        showDialog();

        StringRequest request = new StringRequest(Request.Method.POST, Appconfig.DATAFETCHBRAND, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("tag", "Register Response: " + response);
                hideDialog();
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when "success" is missing, which lands in the
                    // JSONException catch that only logs.
                    boolean success = jsonObject.getBoolean("success");
                    if (!success) {
                        String temp = jsonObject.getString("data");
                        Appconfig.showToast(getApplicationContext(), "Payment Failed");
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The field array is replaced, not resized; the dropdown shows the new
                        // adapter built from it below.
                        BRANDNAME = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++)
                            BRANDNAME[i] = jsonArray.getString(i);
                        modelName.setText("");
                        ram.setText("");
                        rom.setText("");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MobileConditionActivity.this,
                                android.R.layout.simple_dropdown_item_1line, BRANDNAME);
                        brandname.setAdapter(adapter);

                        // Extras prefill the fields as text only; no model, RAM or ROM list is
                        // fetched for them, so modelPriceMap gets its one price from the price
                        // extra.
                        if (getIntent().getStringExtra("brand") != null && getIntent().getStringExtra("brand").length() > 0) {
                            brandname.setText(getIntent().getStringExtra("brand"));
                        }
                        if (getIntent().getStringExtra("model") != null && getIntent().getStringExtra("model").length() > 0) {
                            modelName.setText(getIntent().getStringExtra("model"));
                        }
                        if (getIntent().getStringExtra("ram") != null && getIntent().getStringExtra("ram").length() > 0) {
                            ram.setText(getIntent().getStringExtra("ram"));
                        }
                        try {
                            if (getIntent().getStringExtra("rom") != null && getIntent().getStringExtra("rom").length() > 0) {
                                rom.setText(getIntent().getStringExtra("rom"));
                                // A prefilled ROM starts from the top offer: warranty "10+" and
                                // all three accessories ticked. The accessory listeners return
                                // early because these calls are not presses.
                                warrantytime.setText("10+");
                                fullkitbox.setChecked(true);
                                headphone.setChecked(true);
                                charger.setChecked(true);
                                // The price extra gets the same "k" expansion as server prices,
                                // e.g. "15k" becomes "15000". A missing price extra throws
                                // NullPointerException here; the empty catch swallows it, so the
                                // fields stay set but no price is shown.
                                modelPriceMap.put(getIntent().getStringExtra("rom"), getIntent().getStringExtra("price").replace("k", "000"));
                                setPriceTxt(getIntent().getStringExtra("price").replace("k", "000"));
                            } else {
                                // Without a prefilled ROM the price starts at "0", which
                                // setPriceTxt shows as is with the MRP frame hidden.
                                setPriceTxt("0");
                            }
                        } catch (Exception e) {

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only log, toast and hide the dialog; the brand dropdown keeps its
                // previous adapter.
                Log.e("tag", "Fetch Error: " + error.getMessage());
                Appconfig.showToast(getApplicationContext(), error.getMessage());
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // Timeout and retry settings come from Appconfig.getTimeOut, and the request is queued
        // under TAG.
        request.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Loads the models for the brand text now in brandname, sent as key. Success clears model, RAM
     * and ROM so no stale pick from an earlier brand survives.
     */
    private void fetchModelName() {
        pDialog.setMessage("fetching...");
        showDialog();

        StringRequest request = new StringRequest(Request.Method.POST, Appconfig.DATAFETCHMODEL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("tag", "Register Response: " + response);
                hideDialog();
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (!success) {
                        String temp = jsonObject.getString("data");
                        // Unlike the brand request, the failure toast here shows the server's data
                        // string.
                        Appconfig.showToast(getApplicationContext(), temp);
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        MODELNAME = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++)
                            MODELNAME[i] = jsonArray.getString(i);
                        ram.setText("");
                        rom.setText("");
                        modelName.setText("");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MobileConditionActivity.this,
                                android.R.layout.simple_dropdown_item_1line, MODELNAME);
                        modelName.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", "Fetch Error: " + error.getMessage());
                Appconfig.showToast(getApplicationContext(), error.getMessage());
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", brandname.getText().toString());
                return params;
            }
        };

        request.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Loads the RAM options for the current model (sent as key) and brand. Success clears only
     * ROM; the RAM text stays until the user picks again.
     */
    private void fetchRAMName() {
        pDialog.setMessage("fetching...");
        showDialog();

        StringRequest request = new StringRequest(Request.Method.POST, Appconfig.DATAFETCHRAM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                Log.d("tag", "Register Response: " + response);
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (!success) {
                        String temp = jsonObject.getString("data");
                        Appconfig.showToast(getApplicationContext(), temp);
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        RAM = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++)
                            RAM[i] = jsonArray.getString(i);
                        rom.setText("");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MobileConditionActivity.this,
                                android.R.layout.simple_dropdown_item_1line, RAM);
                        ram.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", "Fetch Error: " + error.getMessage());
                Appconfig.showToast(getApplicationContext(), error.getMessage());
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", modelName.getText().toString());
                params.put("brand", brandname.getText().toString());
                return params;
            }
        };

        request.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Loads ROM options for the current RAM (sent as key), brand and model. Each row must be an
     * object with "rom" and "price" fields; a missing field throws JSONException, and then the new
     * adapter is not installed.
     */
    private void fetchRomName() {
        pDialog.setMessage("fetching...");
        showDialog();

        StringRequest request = new StringRequest(Request.Method.POST, Appconfig.DATAFETCHROM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("tag", "Register Response: " + response);
                hideDialog();
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (!success) {
                        String temp = jsonObject.getString("data");
                        Appconfig.showToast(getApplicationContext(), temp);
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        ROM = new String[jsonArray.length()];
                        // A fresh map drops the prices from the previous RAM choice, so
                        // calculatePrice can price only a ROM from the current list.
                        modelPriceMap = new HashMap<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonrow = jsonArray.getJSONObject(i);
                            ROM[i] = jsonrow.getString("rom");
                            // e.g. a row {"rom":"64GB","price":"12k"} maps "64GB" to "12000"; a
                            // price without "k" is kept as is.
                            modelPriceMap.put(jsonrow.getString("rom"), jsonrow.getString("price").replace("k", "000"));
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MobileConditionActivity.this,
                                android.R.layout.simple_dropdown_item_1line, ROM);
                        rom.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", "Fetch Error: " + error.getMessage());
                Appconfig.showToast(getApplicationContext(), error.getMessage());
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", ram.getText().toString());
                params.put("brand", brandname.getText().toString());
                params.put("model", modelName.getText().toString());
                return params;
            }
        };

        request.setRetryPolicy(Appconfig.getTimeOut());
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Applies the layout rules for the damage flags and checks that model, RAM, ROM and warranty
     * are filled. It then derives the offer in integer percentages of the ROM's list price and
     * animates finalPrice from 0 to it. Any exception, such as a ROM with no entry in
     * modelPriceMap or a warranty key missing from Appconfig.warentyPriceMap, resets the price to
     * "0" and toasts.
     */
    private void calculatePrice() {
        try {
            // Any heavy cosmetic fault or a changed display voids the warranty: it is forced to
            // "0" and the dropdown is swapped for its placeholder. Mild scratches alone do not do
            // this.
            if (overScratch.isChecked() || broken.isChecked() || displayBroken.isChecked() || bend.isChecked() || damage.isChecked() || displayChanged.isChecked()) {
                warrantytime.setText("0");
                warrantytime.setVisibility(View.GONE);
                warrantytimeNot.setVisibility(View.VISIBLE);
            } else {
                warrantytime.setVisibility(View.VISIBLE);
                warrantytimeNot.setVisibility(View.GONE);
            }

            // Full damage or a broken display hides the RAM and ROM dropdowns; their text is kept
            // and is still used for the price lookup below.
            if (damage.isChecked() || displayBroken.isChecked()) {
                ram.setVisibility(View.GONE);
                rom.setVisibility(View.GONE);
                ramNot.setVisibility(View.VISIBLE);
                romNot.setVisibility(View.VISIBLE);
            } else {
                ram.setVisibility(View.VISIBLE);
                rom.setVisibility(View.VISIBLE);
                ramNot.setVisibility(View.GONE);
                romNot.setVisibility(View.GONE);
            }

            // The checks run in pick order and stop at the first empty field, so only one toast
            // appears.
            if (modelName.getText().toString().length() <= 0) {
                Appconfig.showToast(getApplicationContext(), "Please Select Valid Model");
            } else if (ram.getText().toString().length() <= 0) {
                Appconfig.showToast(getApplicationContext(), "Please Select Valid RAM");
            } else if (rom.getText().toString().length() <= 0) {
                Appconfig.showToast(getApplicationContext(), "Please Select Valid ROM");
            } else if (warrantytime.getText().toString().length() <= 0) {
                Appconfig.showToast(getApplicationContext(), "Please Select Warranty");
            } else {
                // A warranty text with no entry gives null, and unboxing it throws; a ROM with no
                // price gives parseInt(null), which throws NumberFormatException. Both end in the
                // catch at the bottom.
                int warrentyPrice = Appconfig.warentyPriceMap.get(warrantytime.getText().toString());
                int price = Integer.parseInt(modelPriceMap.get(rom.getText().toString()));

                // Base offer is the list price minus the warranty percentage minus a flat 11
                // percent. Each term multiplies before dividing, so truncation happens once per
                // term; e.g. price 10000 with a warranty entry of 5 gives 10000 - 500 - 1100 =
                // 8400.
                int sum = price - warrentyPrice * price / 100 - 11 * price / 100;

                // Each accessory adds its percentage of the list price, e.g. a fullkit entry of 3
                // on 10000 adds 300.
                if (fullkitbox.isChecked())
                    sum = sum + Appconfig.fullKitMap.get("fullkit") * price / 100;
                if (headphone.isChecked())
                    sum = sum + Appconfig.fullKitMap.get("headphone") * price / 100;
                if (charger.isChecked())
                    sum = sum + Appconfig.fullKitMap.get("charger") * price / 100;
                // Full damage takes one combined deduction, and the !damage checks below skip the
                // separate cosmetic deductions, so the five faults it implies are not charged
                // twice.
                if (damage.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("damage") * price / 100;
                // A broken display likewise replaces the touch-broken deduction, since its
                // listener ticks broken as well.
                if (!damage.isChecked() && displayBroken.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("displayBroken") * price / 100;
                if (!damage.isChecked() && !displayBroken.isChecked() && broken.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("touchBroken") * price / 100;
                if (!damage.isChecked() && bend.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("bend") * price / 100;
                if (!damage.isChecked() && mildScratch.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("mildScratch") * price / 100;
                if (!damage.isChecked() && overScratch.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("overScratch") * price / 100;
                if (camera.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("camera") * price / 100;
                if (network.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("network") * price / 100;
                if (key.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("key") * price / 100;
                if (battery.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("battery") * price / 100;
                if (charging.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("charging") * price / 100;
                if (headphoneHard.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("headphoneHard") * price / 100;
                if (speaker.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("speaker") * price / 100;
                if (mic.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("mic") * price / 100;
                if (fingerPrint.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("fingerPrint") * price / 100;
                if (flash.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("flash") * price / 100;
                if (hanging.isChecked())
                    sum = sum - Appconfig.fullKitMap.get("hanging") * price / 100;
                // A changed display costs half the list price above 15000 and 30 percent
                // otherwise, e.g. 20000 loses 10000, while 15000 loses 4500.
                if (displayChanged.isChecked()) {
                    if (price > 15000) {
                        int deduction = 50 * price / 100;
                        sum = sum - deduction;
                    } else {
                        int deduction = 30 * price / 100;
                        sum = sum - deduction;
                    }
                }

                // Colour band by the offer as a share of the list price: up to 25, 50, 75 and 100
                // percent. A negative offer falls in the first band, and an offer above the list
                // price matches none, so the previous colour stays; e.g. 8400 of 10000 lands in
                // the last band.
                if (sum <= 25 * price / 100) {
                    background.setBackgroundColor(Color.parseColor("#D32F2F"));
                } else if (sum <= 50 * price / 100) {
                    background.setBackgroundColor(Color.parseColor("#F57C00"));
                } else if (sum <= 75 * price / 100) {
                    background.setBackgroundColor(Color.parseColor("#FBC02D"));
                } else if (sum <= 100 * price / 100) {
                    background.setBackgroundColor(Color.parseColor("#8BC34A"));
                }

                // Counts up from 0 to sum over 400 ms. setObjectValues has no default evaluator,
                // hence the custom one below. Each frame passes through setPriceTxt, so the role
                // margin is applied to every intermediate figure.
                ValueAnimator anim = new ValueAnimator();
                anim.setObjectValues(0, sum);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        setPriceTxt(String.valueOf(valueAnimator.getAnimatedValue()));
                    }
                });
                anim.setEvaluator(new TypeEvaluator<Integer>() {
                    @Override
                    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                        // Linear interpolation rounded to a whole number, e.g. halfway from 0 to
                        // 8400 gives 4200, so each frame's string passes isValidNumber and
                        // Integer.parseInt.
                        return Math.round(startValue + (endValue - startValue) * fraction);
                    }
                });
                anim.setDuration(400);
                anim.start();
            }
        } catch (Exception e) {
            // Any failure above shows "0" and the model prompt, whichever field actually caused
            // it.
            setPriceTxt("0");
            Appconfig.showToast(getApplicationContext(), "Please Select Valid Model");
        }
    }

    /**
     * Uploads the saved screenshot as multipart form data on a background thread and reports
     * percentages into pDialog. On a successful JSON reply it hands the image URL built from that
     * reply to exchangeMobileCondition. filepath and totalSize are set inside doInBackground
     * before the transfer starts.
     */
    private class UploadFileToServer extends AsyncTask<String, Integer, String> {
        String filepath;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Called on the main thread with each value from publishProgress, so updating pDialog here
         * is allowed.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // updating percentage value
            pDialog.setMessage("Phone Mart Loading..." + (progress[0]));
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first path passed to execute is used.
            filepath = strings[0];
            return uploadFile();
        }

        /**
         * Performs the blocking POST and returns one of three strings: the body of a 200 reply, an
         * error text with the status code, or the exception's text. onPostExecute tells them apart
         * only by trying to parse JSON.
         */
        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Appconfig.URL_IMAGE_UPLOAD_LATEST);

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Percent of bytes sent, e.g. 50000 of 200000 gives 25; totalSize
                                // is assigned before execute, so it holds the entity length by the
                                // time transfers are reported.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

                File sourceFile = new File(filepath);

                // Adding file data to http body
                entity.addPart("model", new StringBody("exchange"));
                // The file part goes under "image", next to a fixed "model" value of "exchange".
                entity.addPart("image", new FileBody(sourceFile));

                // The length is read after both parts are added, so it covers the whole body.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                // Runs on every path, so the client's connections are released even after an
                // exception.
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;
        }

        /**
         * An ordinary field of the task even though it is declared after use; it stays zero until
         * doInBackground measures the entity.
         */
        public long totalSize = 0;

        /**
         * An empty warranty throws the upload result away and only prompts. Otherwise the reply
         * must be JSON with "error" false, and the URL is built from its "model" folder plus the
         * filename saved by print. Non-JSON results, such as the status or exception texts from
         * uploadFile, end in the "Image not uploaded" toast.
         */
        @Override
        protected void onPostExecute(String result) {
            if (warrantytime.getText().toString().length() <= 0) {
                Appconfig.showToast(getApplicationContext(), "Please Select Warranty");
                hideDialog();
            } else {
                Log.e("Response from server: ", result);
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(result);
                    boolean success = !jObj.getBoolean("error");

                    if (success) {
                        // e.g. a reply model of "exchange" and filename "123.png" give a URL
                        // ending in uploads/exchange/123.png.
                        String imageurl = "http://exchange-shop.example/prisma/tmobile/uploads/" + jObj.getString("model") + "/" + filename;
                        exchangeMobileCondition(imageurl);
                    } else {
                        Appconfig.showToast(getApplicationContext(), jObj.getString("message"));
                    }
                } catch (Exception e) {
                    Appconfig.showToast(getApplicationContext(), "Image not uploaded");
                }
                super.onPostExecute(result);
            }
        }
    }

    /**
     * Paired with ActivityRecreationHelper.recreate in the language menu, so a locale switch takes
     * effect when the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityRecreationHelper.onResume(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale chosen through LocaleChanger, so resources load
        // in that language.
        super.attachBaseContext(LocaleChanger.configureBaseContext(newBase));
    }

    /**
     * Adds a language dropdown to the action bar and preselects the entry whose language matches
     * the current default locale; only the first two supported locales are compared. A pick sets
     * that locale and recreates the activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        // Inflate the menu, this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.lan_menu, menu);

        MenuItem item = menu.findItem(R.id.spinner);
        // The menu item's action view is the dropdown itself, so the spinner item in lan_menu must
        // use a MaterialBetterSpinner as its action view.
        MaterialBetterSpinner langSpinner = (MaterialBetterSpinner) MenuItemCompat.getActionView(item);


        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, AppController.SUPPORTED_LOCALESITEM);

        Log.e("xxxxxxxxxxxxxxxxxxxx", Locale.getDefault().toString());
        if (Locale.getDefault().getLanguage().equals(AppController.SUPPORTED_LOCALES.get(0).getLanguage())) {
            langSpinner.setText(AppController.SUPPORTED_LOCALESITEM.get(0));
        } else if (Locale.getDefault().getLanguage().equals(AppController.SUPPORTED_LOCALES.get(1).getLanguage())) {
            langSpinner.setText(AppController.SUPPORTED_LOCALESITEM.get(1));
        }

        langSpinner.setTextColor(Color.WHITE);

        langSpinner.setAdapter(adapter);
        langSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> ada, View view, int position, long id) {
                // The list position indexes AppController.SUPPORTED_LOCALES, so that list must
                // line up with SUPPORTED_LOCALESITEM, which fills the adapter.
                LocaleChanger.setLocale(AppController.SUPPORTED_LOCALES.get(position));
                ActivityRecreationHelper.recreate(MobileConditionActivity.this, true);
            }
        });

        return true;
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column of the first row.
     * When the query returns no cursor, it falls back to the URI's own path.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String imgPath = cursor.getString(column_index);
            cursor.close();
            return imgPath;
        } else
            return uri.getPath();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared dialog before the window goes away, so it does not outlive the
        // activity.
        hideDialog();
        super.onDestroy();
    }

    /**
     * Collects ticked boxes into three comma-terminated strings, e.g. headphone and charger give
     * "Headphones,Charger,". fullkitbox and hanging are sent as separate fields, and nothing is
     * posted while the whatsapp field is empty.
     */
    private void exchangeMobileCondition(String imageurl) {
        StringBuilder stringAccessVal = new StringBuilder();
        if (headphone.isChecked()) {
            stringAccessVal.append("Headphones,");
        }
        if (charger.isChecked()) {
            stringAccessVal.append("Charger,");
        }

        StringBuilder stringMobileVal = new StringBuilder();
        if (mildScratch.isChecked()) {
            stringMobileVal.append("Mild Scratch,");
        }
        if (overScratch.isChecked()) {
            stringMobileVal.append("Over Scratch,");
        }
        if (broken.isChecked()) {
            stringMobileVal.append("Touch Broken,");
        }
        if (displayBroken.isChecked()) {
            stringMobileVal.append("Display Broken,");
        }
        if (bend.isChecked()) {
            stringMobileVal.append("Bend,");
        }
        // Full damage is listed in addition to the five cosmetic labels it ticks, so a fully
        // damaged phone sends all six.
        if (damage.isChecked()) {
            stringMobileVal.append("Full Damage,");
        }

        StringBuilder stringHardwareVal = new StringBuilder();
        if (camera.isChecked()) {
            stringHardwareVal.append("Camera,");
        }
        if (network.isChecked()) {
            stringHardwareVal.append("Network,");
        }
        if (key.isChecked()) {
            stringHardwareVal.append("Key,");
        }
        if (battery.isChecked()) {
            stringHardwareVal.append("Battery,");
        }
        if (charging.isChecked()) {
            stringHardwareVal.append("Charging,");
        }
        if (headphoneHard.isChecked()) {
            stringHardwareVal.append("Headphones,");
        }
        if (speaker.isChecked()) {
            stringHardwareVal.append("Speaker,");
        }
        if (mic.isChecked()) {
            stringHardwareVal.append("Mic,");
        }
        if (fingerPrint.isChecked()) {
            stringHardwareVal.append("Finger Print,");
        }
        if (flash.isChecked()) {
            stringHardwareVal.append("Flash,");
        }
        if (displayChanged.isChecked()) {
            stringHardwareVal.append("Display Changed,");
        }
        if (whatsapp.getText().length() > 0) {
            exchangeMobileCondition(stringAccessVal.toString(), stringMobileVal.toString(), stringHardwareVal.toString(), imageurl);
        } else Toast.makeText(getApplicationContext(), "Enter valid whatsapp no", Toast.LENGTH_SHORT).show();
    }

    //    Exchange Phone
    private void exchangeMobileCondition(String stringAccessVal,
                                         String stringMobileVal,
                                         String stringHardwareVal,
                                         String imageurl) {
        // Posts brand, picks, warranty, box, the three condition strings, contact number, image
        // URL and the displayed price text with its ₹ sign as form fields. On success it opens a
        // chat link to toNumber whose text is the image URL, brand, model and price.
        pDialog.setMessage("Updateing ...");
        showDialog();

        StringRequest request = new StringRequest(Request.Method.POST, "http://exchange-shop.example/prisma/tmobile/exchange", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Register Response: ", response);
                hideDialog();

                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");

                    if (success) {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        // Uri.encode escapes the newline, commas and ₹ sign, so the whole message
                        // stays a single query parameter.
                        sendIntent.setData(Uri.parse(
                                "http://api.whatsapp.com/send" +
                                        "?phone=" + toNumber + "&text=" + Uri.encode(imageurl + "_ \n" +
                                        brandname.getText().toString() + ", " +
                                        modelName.getText().toString() + ", " +
                                        finalPrice.getText().toString())));

                        // Request code 100 is shared with the permission request; onActivityResult
                        // only forwards to super, so the result is not acted on.
                        startActivityForResult(sendIntent, 100);

                        Appconfig.showToast(getApplicationContext(), "Start Sharing phonemart");
                    }
                    // The server message is shown on both outcomes; on success it follows the
                    // sharing toast.
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Some Network Error.Try after some time", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Registration Error: ", String.valueOf(error.getMessage()));
                Toast.makeText(getApplicationContext(), "Some Network Error.Try after some time", Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("brand", brandname.getText().toString());
                params.put("model", modelName.getText().toString());
                params.put("ram", ram.getText().toString());
                params.put("rom", rom.getText().toString());
                params.put("warranty", warrantytime.getText().toString());
                params.put("box", fullkitbox.isChecked() ? "Box Available" : "No");
                params.put("accessories", stringAccessVal);
                params.put("mobileCondition", stringMobileVal);
                params.put("hardwareProblem", stringHardwareVal);
                params.put("whatsapp", whatsapp.getText().toString());
                params.put("image", imageurl);
                params.put("price", finalPrice.getText().toString());
                // Hanging is sent in this field rather than in the hardware list.
                params.put("softwareChanged", hanging.isChecked() ? "Software Hanging" : "No");
                return params;
            }
        };

        // Uses Appconfig.getPolicy instead of getTimeOut, and is queued without TAG.
        request.setRetryPolicy(Appconfig.getPolicy());
        AppController.getInstance().addToRequestQueue(request);
    }
}
