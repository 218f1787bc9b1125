/*
 * Shows a searchable list of countries fetched from the server and returns the one the user taps.
 * onCreate sets up the views and shows a progress dialog. When a network is available it calls
 * loadCountries, whose callback fills the countries list, builds a CountryAdapter over that same
 * list and dismisses the dialog. With no network, or on a failed or unsuccessful response, the
 * screen closes itself. Typing in the search field calls the adapter's filter, which rewrites the
 * shared list in place from its own full copy. Tapping a row stores the country in one of two
 * preference stores, chosen by the flag extra, and finishes with RESULT_OK.
 */
package com.zentalor.android.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.CountryListResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.CountryItem;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class Activity_Country extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView titleView;
    private EditText searchView;
    private FontHelper fontHelper;
    private ZentalorApi apiService;
    private RegisterSession locationPrefs;
    private UserSession userSession;
    private CustomProgressDialog progressDialog;
    /**
     * Id of the country already chosen, taken from the country_id extra; when it is null, no row
     * shows the check mark.
     */
    private String selectedCountryId;
    /**
     * Picks where a tapped country is stored. "1", which is also the default when the extra is
     * absent, writes to UserSession; any other value writes to RegisterSession.
     */
    private String flag;
    private CountryAdapter adapter;
    /**
     * The list the adapter displays. The adapter holds this same object and filter rewrites it in
     * place, so after a search it holds only the matching items.
     */
    private List<CountryItem> countries;
    private AppHelper appHelper;

    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;

    /**
     * Converts a dp value to whole pixels for the item decoration; with a value of 0 the result is
     * 0 px at any screen density.
     */
    private int getSpacingPx() {
        int pixels = 0;
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, getResources().getDisplayMetrics()));
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView_conList);
        titleView = findViewById(R.id.txt_pagetitle);
        searchView = findViewById(R.id.editTxt_conSearch);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fonts are applied in onStart, so they are set again each time the screen becomes
        // visible.
        fontHelper.applySemiBoldFont(titleView);
        fontHelper.applySansRegularFont(searchView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_country);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        fontHelper = new FontHelper(this);
        appHelper = new AppHelper(this);

        bindViews();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_right_48);
        // Keeps the keyboard hidden when the screen opens, so the search field does not raise it
        // at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(5);
        locationPrefs = new RegisterSession(this);
        userSession = new UserSession(this);
        progressDialog = new CustomProgressDialog(this);
        // The dialog stays up until loadCountries' callback dismisses it.
        progressDialog.show();
        selectedCountryId = getIntent().getStringExtra("country_id");
        if (getIntent().getStringExtra("flag") != null) {
            flag = getIntent().getStringExtra("flag");
        } else {
            flag = "1";
        }
        countries = new ArrayList<>();
        countries.clear();
        // A grid with a span count of 1 lays the rows out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getSpacingPx()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Without a network no request is made: a toast is shown and the screen closes at once.
        if (AppHelper.isNetworkConnected(this)) {
            loadCountries();
        } else {
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
            onBackPressed();
        }
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter is null until the first successful load, so typing before then has
                // no effect; filter lower-cases the text again, so matching ignores case either
                // way.
                String text = searchView.getText().toString().toLowerCase(Locale.getDefault());
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // The listener is attached here but only receives readings between onResume and onPause.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // On each detected shake this sets Instabug's shake threshold and opens its
                // reporting UI.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed in onPause, so the accelerometer is read only while the
        // screen is in front.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    /**
     * Requests the country list asynchronously. On Android, Retrofit runs onResponse and onFailure
     * on the main thread, so the callbacks can touch the list and views directly.
     */
    private void loadCountries() {
        apiService.getCountries("Yes", "No").enqueue(new Callback<CountryListResponse>() {
            @Override
            public void onResponse(@NonNull Call<CountryListResponse> call, @NonNull Response<CountryListResponse> response) {
                // isSuccessful means an HTTP 2xx status. The body's own success flag is checked
                // next, and a false flag closes the screen without a message.
                if (response.isSuccessful()) {
                    if (Objects.requireNonNull(response.body()).isSuccess()) {
                        if (Objects.requireNonNull(response.body()).getData() != null) {
                            // Each entry becomes a CountryItem with its id, name and code,
                            // appended to the shared list. A null data field leaves the list empty
                            // and sets no adapter, though the dialog is still dismissed.
                            for (int i = 0; i < Objects.requireNonNull(response.body()).getData().size(); i++) {
                                int id = Objects.requireNonNull(response.body()).getData().get(i).getId();
                                String name = Objects.requireNonNull(response.body()).getData().get(i).getName();
                                String code = Objects.requireNonNull(response.body()).getData().get(i).getCode();

                                CountryItem countryItem = new CountryItem(id, name, code);
                                countries.add(countryItem);
                            }
                            // The adapter copies the filled list into its full backup when it is
                            // constructed, so it must be built after the loop; otherwise filter
                            // would rebuild from an empty backup.
                            adapter = new CountryAdapter(Activity_Country.this, countries);
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                        }
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        onBackPressed();
                    }
                } else {
                    progressDialog.dismiss();
                    // A toast with the status message is shown only for the listed status codes;
                    // any other non-2xx status closes the screen silently.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404
                            || response.code() == 405 || response.code() == 422 || response.code() == 500
                            || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast(response.message() + "");
                    }
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CountryListResponse> call, @NonNull Throwable t) {
                // onFailure covers transport errors such as a lost connection or a timeout. The
                // throwable's message is shown, or the text "null" if it has none, before the
                // screen closes.
                appHelper.showToast(t.getMessage() + "");
                progressDialog.dismiss();
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen just like the
        // back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Holds two lists: countries, which is the same object the activity filled and the one shown,
     * and allCountries, a copy taken at construction that filter rebuilds from.
     */
    class CountryAdapter extends RecyclerView.Adapter {
        private final List<CountryItem> countries;
        private final ArrayList<CountryItem> allCountries;
        private CountryAdapter(Context context, List<CountryItem> countries) {
            this.countries = countries;
            allCountries = new ArrayList<>();
            allCountries.addAll(countries);
        }
        @NonNull
        public CountryViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_countrylist, parent, false);
            return new CountryViewHolder(view);
        }
        /**
         * Visibility is reset to GONE on every bind because RecyclerView reuses holders, and a
         * recycled row could otherwise keep another country's check mark. A row is checked when
         * its id as text equals selectedCountryId; for example, id 12 matches "12".
         */
        public void bindHolder(@NonNull CountryViewHolder holder, int position) {
            CountryItem country = countries.get(position);
            holder.nameView.setText(country.getName());
            holder.checkView.setVisibility(View.GONE);
            if (selectedCountryId != null) {
                if (selectedCountryId.equals(String.valueOf(country.getId()))) {
                    holder.checkView.setVisibility(View.VISIBLE);
                }
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With flag "1" the country goes to UserSession with two empty extra fields.
                    // Any other flag clears the registration data first and then stores the
                    // country there.
                    if (flag.equals("1")) {
                        userSession.setLocation(country.getName(), String.valueOf(country.getId()), "", "");
                    } else {
                        locationPrefs.resetRegistration();
                        locationPrefs.setLocation(country.getName(), String.valueOf(country.getId()));
                    }
                    // The result carries the tapped row and is set before the screen finishes.
                    Intent intent = new Intent();
                    intent.putExtra("country", country.getName());
                    intent.putExtra("country_id", String.valueOf(country.getId()));
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            });
        }
        @Override
        public int getItemCount() {
            return countries.size();
        }
        /**
         * Rebuilds the displayed list from the full copy. Empty text restores every country;
         * otherwise only names containing the text are kept. For example, "an" keeps "Japan" and
         * "Canada" but drops "Chile".
         */
        void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            countries.clear();
            if (charText.length() == 0) {
                countries.addAll(allCountries);
            } else {
                for (CountryItem item : allCountries) {
                    if (item.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        countries.add(item);
                    }
                }
            }
            // Redraws every row, because the whole list may have changed.
            notifyDataSetChanged();
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((CountryViewHolder) holder, position);
        }
        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
        class CountryViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;
            final ImageView checkView;
            final LinearLayout container;
            CountryViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.txt_country_name);
                checkView = itemView.findViewById(R.id.imgV_selectCon);
                checkView.setVisibility(View.GONE);
                container = itemView.findViewById(R.id.main_linear);
                // The font is applied once per inflated row rather than on each bind.
                fontHelper.applySansRegularFont(nameView);
            }
        }
    }
}
