/*
 * Collects a phone number and postal address, prefilled from a Data extra when one is passed, and
 * saves it through the API. onCreate binds the views, reads the "fromcart" extra, the access token
 * and the API service, then fills the country spinner from AppHelper's country list. Proceed runs
 * validateForm and, if it passes, calls either submitCartAddress or submitAddress; on a successful
 * response the activity returns RESULT_OK with the new Data under "data" and finishes about a
 * second later.
 */
package com.zentalor.android.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.models.Data;
import com.zentalor.android.models.MessageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import pl.utkala.searchablespinner.SearchableSpinner;

public class PayTabAddressActivity extends AppCompatActivity {

    ImageView backButton;
    EditText phoneNumberEditText;
    EditText addressEditText;
    EditText cityEditText;
    EditText postalCodeEditText;
    EditText stateEditText;
    Button proceedButton;
    SearchableSpinner countrySpinner;
    /**
     * Entries from AppHelper.getCountryList: getOrderId gives the name shown in the spinner and
     * getProductId the code sent to the server.
     */
    ArrayList<PaymentRecord> countries;
    private ImageView extraImage;
    AppHelper toastHelper;
    private Data addressData;
    private Activity activity;
    private UserSession session;
    private HashMap<String, String> headers;
    private String accessToken;
    private ZentalorApi apiService;
    /**
     * Stays "no" unless the launching Intent carries a "fromcart" extra; only the exact value
     * "fromcart" selects the cart endpoint.
     */
    private String fromCart = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_tab_address);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The view fields must be bound before the listeners below are attached to them.
        initViews();

        // An exception while reading the extra is swallowed, and fromCart keeps "no".
        try {
            if (getIntent().hasExtra("fromcart"))
                fromCart = getIntent().getExtras().getString("fromcart");
        } catch (Exception e) {
        }

        activity = this;
        session = new UserSession(activity);
        headers = session.getUserData();
        accessToken = headers.get("access_token");
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        toastHelper = new AppHelper(PayTabAddressActivity.this);

        Log.d(PayTabAddressActivity.class.getSimpleName(), "PayTabAddressActivity");

        // Prefills the form when a Data parcel is passed; the "" + prefix turns each value into a
        // String, so a null field shows as the text null.
        addressData = getIntent().getParcelableExtra("data");
        if (addressData != null) {
            phoneNumberEditText.setText("" + addressData.getPhoneNumber());
            addressEditText.setText("" + addressData.getAddress());
            cityEditText.setText("" + addressData.getCity());
            stateEditText.setText("" + addressData.getState());
            postalCodeEditText.setText("" + addressData.getPostalCode());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateForm()) {
                    if (fromCart.equals("fromcart")) {
                        submitCartAddress(accessToken);
                    } else {
                        submitAddress(accessToken);
                    }
                }
            }
        });

        extraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //empty button
            }
        });

        // The spinner lists names in the same order as countries, so a submit can map the selected
        // name back to its entry.
        countries = toastHelper.getCountryList();

        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            names.add(countries.get(i).getOrderId());
        }

        ArrayAdapter<String> countriesSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names);
        countrySpinner.setAdapter(countriesSpinnerAdapter);
    }

    /**
     * findViewById searches the layout set in onCreate, so this must run after setContentView; a
     * missing id leaves its field null.
     */
    public void initViews() {
        backButton = findViewById(R.id.backBt);
        proceedButton = findViewById(R.id.proceedBt);
        phoneNumberEditText = findViewById(R.id.phoneNumberET);
        addressEditText = findViewById(R.id.addressET);
        cityEditText = findViewById(R.id.cityET);
        stateEditText = findViewById(R.id.stateET);
        countrySpinner = findViewById(R.id.countryET);
        extraImage = findViewById(R.id.imageView8);
        postalCodeEditText = findViewById(R.id.postalCodeET);
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast: phone, address,
     * city, state, country, postal code. The phone must be 6 to 14 characters, so "12345" (5) and
     * a 15-character number fail while "123456" passes. Country fails when the selection is empty
     * or equals "Select Country" in any case. The other fields are only checked for emptiness, so
     * text of spaces alone passes.
     */
    public Boolean validateForm() {
        String address = addressEditText.getText().toString();
        String city = cityEditText.getText().toString();
        String country = countrySpinner.getSelectedItem().toString();
        String phoneNumber = phoneNumberEditText.getText().toString();
        String postalCode = postalCodeEditText.getText().toString();
        String state = stateEditText.getText().toString();

        if (phoneNumber.isEmpty()) {
            toastHelper.showToast( "Enter Valid Phone Number");
            return false;
        } else if (phoneNumber.length() < 6 || phoneNumber.length() > 14) {
            toastHelper.showToast( "Enter Valid Phone Number");
            return false;
        } else if (address.isEmpty()) {
            toastHelper.showToast( "Enter Valid Address");
            return false;
        } else if (city.isEmpty()) {
            toastHelper.showToast( "Enter Valid City");
            return false;
        } else if (state.isEmpty()) {
            toastHelper.showToast( "Enter Valid State");
            return false;
        } else if (country.isEmpty() || country.equalsIgnoreCase("Select Country")) {
            toastHelper.showToast( "Select Valid Country");
            return false;
        } else if (postalCode.isEmpty()) {
            toastHelper.showToast( "Enter Valid Postal Code");
            return false;
        }

        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Saves the address through saveAddress, showing a progress dialog until a response or a
     * failure arrives.
     */
    public void submitAddress(String accessToken) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(activity);
        progressDialog.show();
        String countryDropdown = countrySpinner.getSelectedItem().toString();
        // If the selected name matches no entry in countries, this default is sent; the first
        // case-insensitive match on getOrderId replaces it with that entry's getProductId.
        String code = "IND";

        for (int i = 0; i < countries.size(); i++) {
            if (countryDropdown.equalsIgnoreCase(countries.get(i).getOrderId())) {
                code = countries.get(i).getProductId();
                break;
            }
        }

        // Built from the same field values before the call and returned to the caller under "data"
        // on success; its argument order differs from the API call below.
        final Data data = new Data(addressEditText.getText().toString(), cityEditText.getText().toString(), code, phoneNumberEditText.getText().toString(), postalCodeEditText.getText().toString(), stateEditText.getText().toString());
        apiService.saveAddress(accessToken, phoneNumberEditText.getText().toString(), addressEditText.getText().toString(), cityEditText.getText().toString(), stateEditText.getText().toString(), code, postalCodeEditText.getText().toString(), "en").enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponse> call, @NonNull Response<MessageResponse> apiResponse) {
                progressDialog.dismiss();
                // When apiResponse.isSuccessful() is false, the dialog closes and the form stays
                // open with no message.
                if (apiResponse.isSuccessful()) {
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    setResult(RESULT_OK, intent);
                    // The result is set before finishing so the caller receives RESULT_OK and
                    // data; the toast shows while the finish delay runs.
                    finishAfterDelay();
                    Toast.makeText(activity, apiResponse.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MessageResponse> call, @NonNull Throwable th) {
                // A network or conversion failure only closes the dialog; the user sees no message
                // and can try again.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as submitAddress but posts to saveCartAddress; chosen when fromCart is "fromcart".
     */
    public void submitCartAddress(String accessToken) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(activity);
        progressDialog.show();
        String countryDropdown = countrySpinner.getSelectedItem().toString();
        String code = "IND";

        for (int i = 0; i < countries.size(); i++) {
            if (countryDropdown.equalsIgnoreCase(countries.get(i).getOrderId())) {
                code = countries.get(i).getProductId();
                break;
            }
        }
        final Data data = new Data(addressEditText.getText().toString(), cityEditText.getText().toString(), code, phoneNumberEditText.getText().toString(), postalCodeEditText.getText().toString(), stateEditText.getText().toString());
        apiService.saveCartAddress(accessToken, phoneNumberEditText.getText().toString(), addressEditText.getText().toString(), cityEditText.getText().toString(), stateEditText.getText().toString(), code, postalCodeEditText.getText().toString(), "en").enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponse> call, @NonNull Response<MessageResponse> apiResponse) {
                progressDialog.dismiss();
                if (apiResponse.isSuccessful()) {
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    setResult(RESULT_OK, intent);
                    finishAfterDelay();
                    Toast.makeText(activity, apiResponse.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MessageResponse> call, @NonNull Throwable th) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Finishes the activity about one second after the call, using a Runnable that reposts itself.
     * The counter sits in a one-element array because the anonymous Runnable can only capture
     * effectively final locals.
     */
    public void finishAfterDelay() {
        final int[] i = {1};
        // new Handler() attaches to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread on which the response callbacks call it.
        final Handler handler = new Handler();
        // Trace: the first run, posted at once, moves i[0] from 1 to 2 and reschedules itself for
        // one second later; that second run moves it to 3, reschedules again, then calls finish
        // and removeCallbacks, which cancels the run just scheduled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                i[0]++;
                handler.postDelayed(this, 1000);
                if (i[0] == 3) {
                    finish();
                    handler.removeCallbacks(this);
                }
            }
        });

    }
}
