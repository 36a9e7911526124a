/*
 * Delivery-address form used during checkout, between the cart and payment. Fields are prefilled
 * from the shared "mypref" preferences. On submit, each field is checked for emptiness in a fixed
 * order and the first empty one gets an error. When all are filled, the values are written back to
 * preferences and PaymentActivity opens, carrying the "total" extra this screen received
 * unchanged.
 */
package stock.bazar.katomaran.cart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import stock.bazar.katomaran.R;

public class AddreassRegister extends AppCompatActivity {
    TextView submit;
    TextInputEditText  name, phone, house, area, city, pincode, nearby;
    private String nameAd, phoneAd, houseAd, areaAd, cityAd, stateAd, pincodeAd, nearbyAd;
    BetterSpinner state;
    /**
     * Entries for the state dropdown. Only the text in the field is validated and saved, so a
     * state prefilled from preferences also passes.
     */
    private final String[] STATE = new String[]{
            "Andaman and Nicobar Islands", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli", "Daman and Diu", "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Ladakh", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"
    };
    SharedPreferences sharedPreferences;
    String total;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_reg);
        // Same preferences file the cart screen uses for login data such as "phoneKey" and
        // "userId", so values saved at login can prefill this form.
        sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        submit = findViewById(R.id.submit);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        house = findViewById(R.id.house);
        area = findViewById(R.id.area);
        city = findViewById(R.id.city);
        state = findViewById(R.id.state);
        pincode = findViewById(R.id.pincode);
        nearby = findViewById(R.id.nearby);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, STATE);
        state.setAdapter(adapter);
        state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Display text of the cart's grand total, forwarded as-is to payment. It is null if the
        // caller sent no "total" extra.
        total = getIntent().getStringExtra("total");
        // Each field falls back to "" when nothing is saved, so a first visit starts blank. Phone
        // is read from "phoneKey", the mobile number stored at login.
        name.setText(sharedPreferences.getString("nameTxt", ""));
        phone.setText(sharedPreferences.getString("phoneKey", ""));
        house.setText(sharedPreferences.getString("houseTxt", ""));
        area.setText(sharedPreferences.getString("areaTxt", ""));
        city.setText(sharedPreferences.getString("cityTxt", ""));
        state.setText(sharedPreferences.getString("stateTxt", ""));
        pincode.setText(sharedPreferences.getString("pincodeTxt", ""));
        nearby.setText(sharedPreferences.getString("nearbyTxt", ""));

        // Checks run name, phone, house, area, city, state, nearby, pincode and stop at the first
        // empty field. Example: with name and city both empty, only name shows an error on this
        // tap.
        submit.setOnClickListener(v -> {
            // Only length 0 fails, so text made only of spaces is accepted.
            if (name.getText().toString().length() <= 0) {
                name.setError("Enter First Name");
            } else if (phone.getText().toString().length() <= 0) {
                phone.setError("Enter Phone");
            } else if (house.getText().toString().length() <= 0) {
                house.setError("House / Building No");
            } else if (area.getText().toString().length() <= 0) {
                area.setError("Road Name / Area ");
            } else if (city.getText().toString().length() <= 0) {
                city.setError("City");
            } else if (state.getText().toString().length() <= 0) {
                state.setError("State");
            } else if (nearby.getText().toString().length() <= 0) {
                nearby.setError("Nearby Location");
            } else if (pincode.getText().toString().length() <= 0) {
                pincode.setError("Enter Pincode");
            }
            else {
                nameAd = name.getText().toString();
                phoneAd = phone.getText().toString();

                houseAd = house.getText().toString();
                areaAd = area.getText().toString();
                cityAd = city.getText().toString();
                stateAd = state.getText().toString();
                nearbyAd = nearby.getText().toString();
                pincodeAd = pincode.getText().toString();

                saveAddress(nameAd, phoneAd, houseAd, areaAd, cityAd, stateAd, nearbyAd, pincodeAd);
            }
        });
    }

    /**
     * commit writes synchronously, so the new values are stored before PaymentActivity starts.
     * This activity is not finished, so Back from payment returns to the filled form.
     */
    private void saveAddress(String nameAd, String phoneAd, String houseAd, String areaAd, String cityAd, String stateAd, String nearbyAd, String pincodeAd) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("nameTxt", nameAd);
        editor.putString("phoneTxt", phoneAd);
        editor.putString("houseTxt", houseAd);
        editor.putString("areaTxt", areaAd);
        editor.putString("cityTxt", cityAd);
        editor.putString("stateTxt", stateAd);
        editor.putString("nearbyTxt", nearbyAd);
        editor.putString("pincodeTxt", pincodeAd);
        editor.commit();

        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("total", total);
        startActivity(intent);
    }
}
