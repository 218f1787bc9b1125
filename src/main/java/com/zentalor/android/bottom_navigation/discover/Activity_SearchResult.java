/*
 * Hosts search results in a tabbed ViewPager of fragments, with two slide-up filter panels whose
 * category, language and country lists are fetched over Retrofit. onCreate picks keyword mode or
 * category mode from the intent, and the pager writes the search keyword into an AppState field
 * just before it creates each page. Apply normalizes the six filter selections, counts the active
 * ones and passes them to the listeners registered through setSearchListener and
 * setFilterListener. Back closes an open panel first; otherwise it clears those AppState fields
 * and leaves. A shake while resumed opens Instabug, and a "discover_finish" broadcast finishes the
 * screen.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.CategoryListResponse2;
import com.zentalor.android.api.response.CountryListResponse;
import com.zentalor.android.network.model.CollectionListResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.CountryItem;
import com.zentalor.android.holders.LanguageItem;
import com.zentalor.android.holders.ReadingProgress;
import com.zentalor.android.preferences.UserSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Declares itself as the interaction-listener type of each fragment class the pager can create,
 * alongside ComponentCallbacks2. The filter state below lives in this activity, and changes to it
 * are pushed out through the two listener fields.
 */
public class Activity_SearchResult extends AppCompatActivity implements ComponentCallbacks2, SmartPlaylistSearchFragment.OnFragmentInteractionListener, DiscoverBoardsFragment.OnFragmentInteractionListener, EpisodeListFragment.OnFragmentInteractionListener, EpisodeListFragment2.OnFragmentInteractionListener, PremiumShowsFragment.OnFragmentInteractionListener, DiscoverShowsFragment.OnFragmentInteractionListener, DiscoverUsersFragment.OnFragmentInteractionListener {

    private ViewPager viewPager;
    private FilterPagerAdapter filterPagerAdapter;
    private TabLayout tabLayout;
    /**
     * Editable keyword box shown only in keyword mode. Its text is handed back through
     * AppState.searchQuery when the screen is left.
     */
    private EditText searchWordField;
    /**
     * Labels come in Episodes/Shows pairs. The *Selected* labels show either the chosen title or
     * the placeholder filter_default_text, and these are the labels that Clear All resets.
     */
    private TextView searchedWordText, filterByEpisodesText, filterByShowsText, clearAllEpisodesText, clearAllShowsText,categoryHeaderText,
                    categorySelectedEpisodesText, categorySelectedShowsText,languageLabelEpisodesText, languageLabelShowsText, languageSelectedEpisodesText, languageSelectedShowsText, countryLabelEpisodesText, countryLabelShowsText, countrySelectedEpisodesText, countrySelectedShowsText,
                    categoryTitleEpisodesText, categoryTitleShowsText, languageTitleEpisodesText, languageTitleShowsText;
    private Toolbar searchToolbar;
    private Button applyEpisodesButton, cancelEpisodesButton, applyShowsButton, cancelShowsButton;
    /**
     * Each picker has a forward button that opens its list layout and a back button that hides it
     * again. backButton sits in the toolbar and routes to onBackPressed.
     */
    private ImageButton categoryEpisodesButton,categoryShowsButton, languageEpisodesButton,languageShowsButton, categoryBackEpisodesButton, categoryBackShowsButton, languageBackEpisodesButton, languageBackShowsButton,countryEpisodesButton , countryShowsButton , countryBackEpisodesButton , countryBackShowsButton , backButton;
    /**
     * Static, so the panels can be reached without an activity reference. onCreate rebuilds both
     * of them each time the screen is created, and onBackPressed checks both before it leaves.
     */
    public static com.mancj.slideup.SlideUp episodesSlideUp;
    public static com.mancj.slideup.SlideUp showsSlideUp;
    /**
     * Panel roots plus three picker layouts per panel. A picker layout is shown with the slide-in
     * animation and hidden by setting it to GONE.
     */
    private View episodesSlideView,showsSlideView, mainLayoutEpisodes, mainLayoutShows, categoryLayoutEpisodes, categoryLayoutShows, languageLayoutEpisodes,languageLayoutShows,countryLayoutEpisodes ,countryLayoutShows;
    private LinearLayout languageBackLayoutEpisodes, categoryBackLayoutEpisodes, countryBackLayoutEpisodes, languageBackLayoutShows, categoryBackLayoutShows, countryBackLayoutShows, filterLayoutEpisodes,filterLayoutShows;
    /**
     * One RecyclerView per picker. After a load, the Episodes and Shows lists of one kind share a
     * single adapter, so they show the same filtered rows.
     */
    private RecyclerView categoryListEpisodes, categoryListShows, languageListEpisodes, languageListShows, countryListEpisodes, countryListShows;
    private EditText categorySearchEpisodes,categorySearchShows, languageSearchEpisodes,languageSearchShows,countrySearchEpisodes,countrySearchShows;
    /**
     * Each adapter is null until the first successful load of its list, and every later load
     * replaces it.
     */
    private CategoryAdapter categoryAdapter;
    private LanguageAdapter languageAdapter;
    private CountryAdapter countryAdapter;
    /**
     * Backing lists that the load methods append into. Each picker button assigns a fresh empty
     * list before it loads, and the adapter then keeps this same list object as its visible rows.
     */
    private List<ReadingProgress> categoryList;
    private List<LanguageItem> languageList;
    private List<CountryItem> countryList;
    /**
     * Hides the keyboard and supplies the operating-system line of the feedback text.
     */
    private AppHelper viewHelper;

    /**
     * Static Retrofit service, rebuilt in every onCreate and used by all three load methods.
     */
    private static ZentalorApi apiService;
    private UserSession sessionManager;
    private CustomProgressDialog progressDialog;
    private FontHelper fontHelper;
    /**
     * Each selection is in one of three states. The placeholder string means unset and is the
     * state at start and after Clear All. "" also means unset and is written by Apply. Any other
     * value is a string set by a list row. Apply treats the first two states alike.
     */
    public String selectedCategoryEpisodes, selectedLanguageEpisodes, selectedCountryEpisodes, selectedCategoryShows, selectedLanguageShows, selectedCountryShows;
    /**
     * Counts of selections that are neither placeholder nor "". Apply recomputes them from zero
     * each time. Only the show count drives a visible badge in this class.
     */
    public int activeEpisodeFilterCount = 0, activeShowFilterCount = 0;
    private String apiToken,accessToken;
    /**
     * Fixed sort order sent with every filter change.
     */
    private final String sortOrder = "recency";
    public Boolean filtersVisible = true;
    /**
     * Reset to 1 before every listener call, so any filter change asks for the first page again.
     */
    private int pageNumber;
    /**
     * When true, the pager opens on position 1, which is the Shows page in keyword mode.
     */
    Boolean fromAutoComplete;
    private boolean fromTag = false;
    private BroadcastReceiver discoverFinishReceiver;
    /**
     * categoryId stays "" unless the intent carries category_id, and "" selects keyword mode in
     * onCreate and onBackPressed. searchKeyword is overwritten from the intent and is null if
     * SEARCH_KEYWORD is absent.
     */
    private String searchKeyword = "",categoryId = "";
    /**
     * Values sent when every episode selection is unset. Apply sets all three to "" right before
     * that call, so the request carries no episode filters.
     */
    private String episodeCategoryParamValue = "" ;
    private String episodeCountryParamValue = "" ;
    private String episodeLanguageParamValue = "" ;
    /**
     * Show-side counterparts of the episode values above, sent through onFilterChanged in the
     * all-unset case.
     */
    private String showCategoryParamValue = "" ;
    private String showCountryParamValue = "" ;
    private String showLanguageParamValue = "" ;
    /**
     * True gives the pager a single page with category-mode page mapping and hides the tab strip.
     */
    private Boolean calledByDiscoverCategories = false;
    public int pageLimit, pageOffset;

    //For Instabug
    private static SensorManager sensorManager;
    /**
     * Shake-to-report state is static. onCreate fills it, onResume registers shakeDetector on the
     * sensor, and onPause and onStop unregister it.
     */
    private static Sensor sensor;
    private static ShakeDetector shakeDetector;
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    /**
     * Emptied and rebuilt on each onCreate, so the device, version and email lines describe the
     * current session.
     */
    private static String feedbackBody = "";

    /**
     * Receives episode filter changes. Despite the parameter names, callers pass the strings
     * stored by the picker rows, or "" for unset. This class always passes "1" as pageNumber.
     */
    public interface SearchFilterListener {
        void onSearchChanged(String apiToken, String pageNumber, String sortOrder, String searchKeyword, String categoryName, String countryName, String languageName);
    }

    /**
     * Receives show filter changes with the same argument layout. Both Apply buttons call it right
     * after the episode listener.
     */
    public interface SearchRequestListener {
        void onFilterChanged(String apiToken, String pageNumber, String sortOrder, String searchKeyword, String categoryName, String countryName, String languageName);
    }

    /**
     * Null until something registers. Every call site checks for null, so an Apply with no
     * listener only updates local state.
     */
    private SearchFilterListener searchListener;
    private SearchFilterListener getSearchListener() {
        return searchListener;
    }

    /**
     * Replaces any previously registered episode listener, because only one is held at a time.
     */
    public void setSearchListener(SearchFilterListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Show-filter counterpart of searchListener, null-checked at every call in the same way.
     */
    private SearchRequestListener filterListener;
    private SearchRequestListener getFilterListener() {
        return filterListener;
    }

    public void setFilterListener(SearchRequestListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Looks up every view and creates the pager adapter on the support fragment manager. It must
     * run after setContentView and before any other code touches these fields, which is why
     * onCreate calls it right after inflating the layout.
     */
    private void bindViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        filterPagerAdapter = new FilterPagerAdapter(getSupportFragmentManager());
        searchWordField = (EditText) findViewById(R.id.editTxt_searched_word);
        searchedWordText = (TextView) findViewById(R.id.txt_searched_word);
        filterByEpisodesText = (TextView) findViewById(R.id.txt_filter_byEpisodes);
        filterByShowsText = (TextView) findViewById(R.id.txt_filter_byShows);
        clearAllEpisodesText = (TextView) findViewById(R.id.txt_clear_allEpisodes);
        clearAllShowsText = (TextView) findViewById(R.id.txt_clear_allShows);
        categoryHeaderText = (TextView) findViewById(R.id.txt_category);
        categorySelectedEpisodesText = (TextView) findViewById(R.id.txt_category_name1Episodes);
        categorySelectedShowsText = (TextView) findViewById(R.id.txt_category_name1Shows);
        languageLabelEpisodesText = (TextView) findViewById(R.id.txt_languageEpisodes);
        languageLabelShowsText = (TextView) findViewById(R.id.txt_languageShows);
        languageSelectedEpisodesText = (TextView) findViewById(R.id.txt_language_nameEpisodes);
        languageSelectedShowsText = (TextView) findViewById(R.id.txt_language_nameShows);
        countryLabelEpisodesText = (TextView) findViewById(R.id.txt_countryEpisodes);
        countryLabelShowsText = (TextView) findViewById(R.id.txt_countryShows);
        countrySelectedEpisodesText = (TextView) findViewById(R.id.txt_country_nameEpisodes);
        countrySelectedShowsText = (TextView) findViewById(R.id.txt_country_nameShows);
        categoryTitleEpisodesText = (TextView) findViewById(R.id.txt_categoryNameEpisodes);
        categoryTitleShowsText = (TextView) findViewById(R.id.txt_categoryNameShows);
        languageTitleEpisodesText = (TextView) findViewById(R.id.txt_languageNameEpisodes);
        languageTitleShowsText = (TextView) findViewById(R.id.txt_languageNameShows);
        searchToolbar = (Toolbar) findViewById(R.id.toolbar_search);
        cancelEpisodesButton = (Button) findViewById(R.id.btn_cancelEpisodes);
        applyEpisodesButton = (Button) findViewById(R.id.btn_applyEpisodes);
        cancelShowsButton = (Button) findViewById(R.id.btn_cancelShows);
        applyShowsButton = (Button) findViewById(R.id.btn_applyShows);
        countryEpisodesButton = (ImageButton) findViewById(R.id.imgB_ConEpisodes);
        countryShowsButton = (ImageButton) findViewById(R.id.imgB_ConShows);
        categoryEpisodesButton = (ImageButton) findViewById(R.id.imgB_CatEpisodes);
        categoryShowsButton = (ImageButton) findViewById(R.id.imgB_CatShows);
        languageEpisodesButton = (ImageButton) findViewById(R.id.imgB_LanEpisodes);
        languageShowsButton = (ImageButton) findViewById(R.id.imgB_LanShows);
        categoryBackEpisodesButton = (ImageButton) findViewById(R.id.imgB_CatbackEpisodes);
        categoryBackShowsButton = (ImageButton) findViewById(R.id.imgB_CatbackShows);
        languageBackEpisodesButton = (ImageButton) findViewById(R.id.imgB_LanbackEpisodes);
        languageBackShowsButton = (ImageButton) findViewById(R.id.imgB_LanbackShows);
        countryBackEpisodesButton = (ImageButton) findViewById(R.id.imgB_ConbackEpisodes);
        countryBackShowsButton = (ImageButton) findViewById(R.id.imgB_ConbackShows);
        episodesSlideView = findViewById(R.id.slideViewEpisodes);
        showsSlideView = findViewById(R.id.slideViewShows);
        mainLayoutEpisodes = findViewById(R.id.relative_mainLayoutEpisodes);
        mainLayoutShows = findViewById(R.id.relative_mainLayoutShows);
        categoryLayoutEpisodes = findViewById(R.id.relative_CategoryLayoutEpisodes);
        categoryLayoutShows = findViewById(R.id.relative_CategoryLayoutShows);
        languageLayoutEpisodes = findViewById(R.id.relative_LangaugeLayoutEpisodes);
        languageLayoutShows = findViewById(R.id.relative_LangaugeLayoutShows);
        countryLayoutEpisodes = findViewById(R.id.relative_CountryLayoutEpisodes);
        countryLayoutShows = findViewById(R.id.relative_CountryLayoutShows);
        categoryListEpisodes = (RecyclerView) findViewById(R.id.recyclerView_catListEpisodes);
        categoryListShows = (RecyclerView) findViewById(R.id.recyclerView_catListShows);
        languageListEpisodes = (RecyclerView) findViewById(R.id.recyclerView_lanListEpisodes);
        languageListShows = (RecyclerView) findViewById(R.id.recyclerView_lanListShows);
        countryListEpisodes = (RecyclerView) findViewById(R.id.recyclerView_conListEpisodes);
        countryListShows = (RecyclerView) findViewById(R.id.recyclerView_conListShows);
        categorySearchEpisodes = (EditText) findViewById(R.id.editTxt_catSearchEpisodes);
        categorySearchShows = (EditText) findViewById(R.id.editTxt_catSearchShows);
        languageSearchEpisodes = (EditText) findViewById(R.id.editTxt_lanSearchEpisodes);
        languageSearchShows = (EditText) findViewById(R.id.editTxt_lanSearchShows);
        countrySearchEpisodes = (EditText) findViewById(R.id.editTxt_conSearchEpisodes);
        countrySearchShows = (EditText) findViewById(R.id.editTxt_conSearchShows);
        categoryBackLayoutEpisodes = (LinearLayout) findViewById(R.id.linear_CatbackEpisodes);
        categoryBackLayoutShows = (LinearLayout) findViewById(R.id.linear_CatbackShows);
        languageBackLayoutEpisodes = (LinearLayout) findViewById(R.id.linear_LanbackEpisodes);
        languageBackLayoutShows = (LinearLayout) findViewById(R.id.linear_LanbackShows);
        countryBackLayoutEpisodes = (LinearLayout) findViewById(R.id.linear_ConbackEpisodes);
        countryBackLayoutShows = (LinearLayout) findViewById(R.id.linear_ConbackShows);
        filterLayoutEpisodes = (LinearLayout) findViewById(R.id.linear_CatFilterEpisodes);
        filterLayoutShows = (LinearLayout) findViewById(R.id.linear_CatFilterShows);
        backButton = (ImageButton) findViewById(R.id.imgB_back_collapsed);

        // The toolbar arrow shares onBackPressed, so it closes an open filter panel before it
        // leaves the screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    } //final end bracket

    /**
     * Reapplies the fonts on every start. It depends on fontHelper, which onCreate assigns, and
     * that works because onCreate runs before the first onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        fontHelper.applySemiBoldFont(searchWordField);
        fontHelper.applySansRegularFont(searchedWordText);
        fontHelper.applySemiBoldFont(filterByEpisodesText);
        fontHelper.applySemiBoldFont(filterByShowsText);
        fontHelper.applySemiBoldFont(clearAllEpisodesText);
        fontHelper.applySemiBoldFont(clearAllShowsText);
        fontHelper.applySansRegularFont(categoryHeaderText);
        fontHelper.applySansRegularFont(languageLabelEpisodesText);
        fontHelper.applySansRegularFont(languageLabelShowsText);
        fontHelper.applySansRegularFont(countryLabelEpisodesText);
        fontHelper.applySansRegularFont(countryLabelShowsText);
        fontHelper.applyLightFont(categorySelectedEpisodesText);
        fontHelper.applyLightFont(categorySelectedShowsText);
        fontHelper.applyLightFont(languageSelectedEpisodesText);
        fontHelper.applyLightFont(languageSelectedShowsText);
        fontHelper.applyLightFont(countrySelectedEpisodesText);
        fontHelper.applyLightFont(countrySelectedShowsText);
        fontHelper.applyBoldFont(applyEpisodesButton);
        fontHelper.applyBoldFont(cancelEpisodesButton);
        fontHelper.applyBoldFont(applyShowsButton);
        fontHelper.applyBoldFont(cancelShowsButton);
        fontHelper.applySansRegularFont(categorySearchEpisodes);
        fontHelper.applySansRegularFont(categorySearchShows);
        fontHelper.applySansRegularFont(languageSearchEpisodes);
        fontHelper.applySansRegularFont(languageSearchShows);
        fontHelper.applySansRegularFont(countrySearchEpisodes);
        fontHelper.applySansRegularFont(countrySearchShows);
        fontHelper.applySemiBoldFont(categoryTitleEpisodesText);
        fontHelper.applySemiBoldFont(categoryTitleShowsText);
        fontHelper.applySemiBoldFont(languageTitleEpisodesText);
        fontHelper.applySemiBoldFont(languageTitleShowsText);
    }

    /**
     * Order matters here. The layout is inflated before bindViews, the intent is read before the
     * mode branch, and fontHelper is created before onStart runs. The LOLLIPOP requirement matches
     * the status-bar and navigation-bar colour calls used by the panels.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Closes this screen when another component broadcasts the "discover_finish" action.
        discoverFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The IntentFilter below admits only this action, so the check repeats what the
                // filter already guarantees.
                if(intent.getAction().equals("discover_finish")){
                    finish();
                }
            }
        };
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(discoverFinishReceiver,new IntentFilter("discover_finish"));
        bindViews();
        viewHelper = new AppHelper(this);
        // Builds a Retrofit instance for this context and stores the API service in the static
        // field.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        new DatabaseHelper(this);
        sessionManager = new UserSession(this);
        // Session values read once here. apiToken goes into every listener call, while accessToken
        // is read again before each list load.
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        // Intent extras decide the mode. CALLED_BY_DISCOVER_CATEGORIES shapes the pager,
        // FromAutoComplete picks the opening tab, FromTag is stored, and category_id switches
        // keyword mode off.
        calledByDiscoverCategories = getIntent().getBooleanExtra("CALLED_BY_DISCOVER_CATEGORIES", false);
        searchKeyword = getIntent().getStringExtra("SEARCH_KEYWORD");
        fromAutoComplete = getIntent().getBooleanExtra("FromAutoComplete", false);
        fromTag = getIntent().getBooleanExtra("FromTag", false);
        // Only an extra that is present overwrites the "" default, so categoryId is never null
        // when the equals checks here and in onBackPressed run.
        if(getIntent().getStringExtra("category_id")!= null) {
            categoryId = getIntent().getStringExtra("category_id");
        }
        // In keyword mode, the editable field shows the keyword and both filter rows are visible.
        // In category mode, a read-only label shows the keyword, the field is emptied and both
        // filter rows are hidden.
        if(categoryId.equals("")){
            searchedWordText.setVisibility(View.GONE);
            searchWordField.setVisibility(View.VISIBLE);
            searchWordField.setText(searchKeyword);
            searchWordField.setTextColor(getResources().getColor(R.color.black));
            searchedWordText.setText(searchKeyword);
            filterLayoutEpisodes.setVisibility(View.VISIBLE);
            filterLayoutShows.setVisibility(View.VISIBLE);
            // Puts the cursor after the keyword. For example, a five-character keyword gives
            // selection index 5.
            searchWordField.setSelection(searchWordField.getText().length());
        }else{
            searchedWordText.setVisibility(View.VISIBLE);
            searchWordField.setVisibility(View.GONE);
            searchWordField.setText("");
            searchWordField.setTextColor(getResources().getColor(R.color.black));
            searchedWordText.setText(searchKeyword);
            filterLayoutEpisodes.setVisibility(View.GONE);
            filterLayoutShows.setVisibility(View.GONE);
        }
        // Tapping the read-only label behaves like back.
        searchedWordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping the field stores its current text and a true isPlaying flag in AppState, then
        // goes back. onBackPressed writes the same two values again in keyword mode.
        searchWordField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.isPlaying = true;
                AppState.searchQuery = searchWordField.getText().toString();
                onBackPressed();
            }
        });

        // All six selections start at the placeholder, which Apply reads as no filter.
        selectedCategoryEpisodes = getResources().getString(R.string.filter_default_text);
        selectedLanguageEpisodes = getResources().getString(R.string.filter_default_text);
        selectedCountryEpisodes = getResources().getString(R.string.filter_default_text);
        selectedCategoryShows = getResources().getString(R.string.filter_default_text);
        selectedLanguageShows = getResources().getString(R.string.filter_default_text);
        selectedCountryShows = getResources().getString(R.string.filter_default_text);
        // Each edit narrows the shared country adapter. Before the first successful loadCountries,
        // countryAdapter is null; the resulting exception is caught and printed, and the list is
        // left untouched.
        countrySearchEpisodes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // filterCountries lowercases its argument again, so matching ignores case
                    // whichever way the text arrives.
                    String text = countrySearchEpisodes.getText().toString().toLowerCase(Locale.getDefault());
                    countryAdapter.filterCountries(text);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Filters the same countryAdapter as the episodes field, because loadCountries attaches
        // one adapter to both lists. Typing in either box therefore changes both lists.
        countrySearchShows.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = countrySearchShows.getText().toString().toLowerCase(Locale.getDefault());
                    countryAdapter.filterCountries(text);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Language filtering works the same way. A null languageAdapter before the first load ends
        // in the catch block.
        languageSearchEpisodes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = languageSearchEpisodes.getText().toString().toLowerCase(Locale.getDefault());
                    languageAdapter.filterLanguages(text);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        languageSearchShows.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = languageSearchShows.getText().toString().toLowerCase(Locale.getDefault());
                    languageAdapter.filterLanguages(text);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Unlike the other watchers, this one checks for a null adapter.
        categorySearchEpisodes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = categorySearchEpisodes.getText().toString().toLowerCase(Locale.getDefault());
                    if (categoryAdapter!= null){
                        categoryAdapter.filterCategories(text);
                    }
                }catch (Exception e){
                    // On any exception, the full category list is restored by filtering with an
                    // empty string.
                    if (categoryAdapter!= null) {
                        categoryAdapter.filterCategories("");
                    }
                }
            }
        });
        // Shows-side category search. It filters the adapter shared with the episodes category
        // list.
        categorySearchShows.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = categorySearchShows.getText().toString().toLowerCase(Locale.getDefault());
                    categoryAdapter.filterCategories(text);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Created only here, after the watchers. onStart and all three view holder classes use it.
        fontHelper = new FontHelper(this);
        new StatusBarHelper(this).applyWindowTheme(5);

        //ViewPager
        viewPager.setAdapter(filterPagerAdapter);
        // The tabs take their labels from getPageTitle and stay in step with page swipes in both
        // directions.
        tabLayout.setupWithViewPager(viewPager);
        // Category mode has a single page, so the tab strip is hidden.
        if (calledByDiscoverCategories) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        // In keyword mode, index 1 is the Shows page.
        if (fromAutoComplete) {
            viewPager.setCurrentItem(1);
        }

        //Slide up settings
        episodesSlideUp = new com.mancj.slideup.SlideUpBuilder(episodesSlideView)
                .withListeners(new com.mancj.slideup.SlideUp.Listener[]{new com.mancj.slideup.SlideUp.Listener.Events() {
                    // A percent below 50 takes the first branch. For example, 30 gives a black
                    // status bar and a gradient over the toolbar, while 70 clears the toolbar
                    // foreground and makes the status bar transparent. The navigation bar is black
                    // either way. View.setForeground needs API 23, hence the M annotation.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSlide(float percent) {
                        // Recolor the status bar, navigation bar and toolbar as the panel slides
                        if (percent<50){
                            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
                            getWindow().setNavigationBarColor(Color.BLACK);
                            searchToolbar.setForeground(getResources().getDrawable(R.drawable.gradient_bottom));
                            mainLayoutEpisodes.setForeground(null);
                        }else{
                            searchToolbar.setForeground(null);
                            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                            getWindow().setNavigationBarColor(Color.BLACK);
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onVisibilityChanged(int visibility) {

                    }
                }})
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(false)
                .withGesturesEnabled(false)
                .withStartState(com.mancj.slideup.SlideUp.State.HIDDEN)
                .build();
        // Built like the episodes panel: anchored to the bottom, starting hidden, with drag
        // gestures and logging turned off. It therefore moves only when code calls show or hide.
        showsSlideUp = new com.mancj.slideup.SlideUpBuilder(showsSlideView)
                .withListeners(new com.mancj.slideup.SlideUp.Listener[]{new com.mancj.slideup.SlideUp.Listener.Events() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSlide(float percent) {
                        // Recolor the status bar, navigation bar and toolbar as the panel slides
                        if (percent<50){
                            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
                            getWindow().setNavigationBarColor(Color.BLACK);
                            searchToolbar.setForeground(getResources().getDrawable(R.drawable.gradient_bottom));
                            mainLayoutShows.setForeground(null);
                        }else{
                            // Here the toolbar reset is wrapped, so an exception from it is
                            // printed and the status bar is still made transparent afterwards.
                            try{
                                searchToolbar.setForeground(null);
                             }catch (Exception e){
                                e.printStackTrace();
                            }  getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                            getWindow().setNavigationBarColor(Color.BLACK);
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onVisibilityChanged(int visibility) {

                    }
                }})
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(false)
                .withGesturesEnabled(false)
                .withStartState(com.mancj.slideup.SlideUp.State.HIDDEN)
                .build();
        // One animation instance shared by all six picker layouts. Each picker button starts it on
        // its own layout.
        final Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);

        //ApplyEpisodes Button
        applyEpisodesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel and the keyboard before any filter work, so the listener calls
                // below run with the panel already closing.
                episodesSlideUp.hide();
                viewHelper.hideKeyboard(categoryBackLayoutEpisodes);
                    // Because && binds tighter than ||, this means either all three are
                    // placeholders or all three are "". A mix such as placeholder, "", placeholder
                    // matches neither. It goes to the else branch, which still ends with all three
                    // as "" and a count of 0.
                    if (selectedCategoryEpisodes.equals(getResources().getString(R.string.filter_default_text)) && selectedLanguageEpisodes.equals(getResources().getString(R.string.filter_default_text)) && selectedCountryEpisodes.equals(getResources().getString(R.string.filter_default_text)) || selectedCategoryEpisodes.equals("") && selectedLanguageEpisodes.equals("") && selectedCountryEpisodes.equals("")) {
                        activeEpisodeFilterCount = 0;
                        episodeCategoryParamValue = "";
                        episodeCountryParamValue = "";
                        episodeLanguageParamValue = "";
                        if (episodesSlideUp.isVisible()) {
                            episodesSlideUp.hide();
                        }
                        pageNumber = 1;
                        // Sends the three empty parameter values, so the request carries only the
                        // keyword, the page and the sort order.
                        if (getSearchListener() != null) {
                            getSearchListener().onSearchChanged(apiToken, String.valueOf(pageNumber), sortOrder, searchKeyword, episodeCategoryParamValue, episodeCountryParamValue, episodeLanguageParamValue);
                        }
                    } else {
                        // Counts the selections that are neither placeholder nor "" and rewrites
                        // the unset ones to "". For example, category "7", language placeholder
                        // and country "3" give a count of 2 and send "7", "3", "" in category,
                        // country, language order.
                        activeEpisodeFilterCount = 0;
                        if (selectedCategoryEpisodes.equals(getResources().getString(R.string.filter_default_text)) || selectedCategoryEpisodes.equals("")) {
                            selectedCategoryEpisodes = "";
                        } else {
                            activeEpisodeFilterCount++;
                        }
                        if (selectedLanguageEpisodes.equals(getResources().getString(R.string.filter_default_text)) || selectedLanguageEpisodes.equals("")) {
                            selectedLanguageEpisodes = "";
                        } else {
                            activeEpisodeFilterCount++;
                        }
                        if (selectedCountryEpisodes.equals(getResources().getString(R.string.filter_default_text)) || selectedCountryEpisodes.equals("")) {
                            selectedCountryEpisodes = "";
                        } else {
                            activeEpisodeFilterCount++;
                        }
                        pageNumber = 1;
                        if (getSearchListener() != null) {
                            // Arguments go category, country, language, matching the interface
                            // order rather than the order in which the selections were checked
                            // above.
                            getSearchListener().onSearchChanged(apiToken, String.valueOf(pageNumber), sortOrder, searchKeyword, selectedCategoryEpisodes, selectedCountryEpisodes, selectedLanguageEpisodes);
                        }}
                // The same Apply also recomputes and sends the show filters, so one tap refreshes
                // both kinds of result.
                viewHelper.hideKeyboard(categoryBackLayoutEpisodes);
                // Same two-part test as for episodes, applied to the show selections.
                if (selectedCategoryShows.equals(getResources().getString(R.string.filter_default_text)) && selectedLanguageShows.equals(getResources().getString(R.string.filter_default_text)) && selectedCountryShows.equals(getResources().getString(R.string.filter_default_text)) || selectedCategoryShows.equals("") && selectedLanguageShows.equals("") && selectedCountryShows.equals("")) {
                    activeShowFilterCount = 0;
                    showCategoryParamValue = "";
                    showCountryParamValue = "";
                    showLanguageParamValue = "";
                    ((TextView) findViewById(R.id.txt_filterShows)).setText(String.valueOf(activeShowFilterCount));
                    // The badge shows the count and is hidden at 0. In this branch the count was
                    // just set to 0, so the badge ends hidden.
                    if (activeShowFilterCount == 0) {
                        findViewById(R.id.txt_filterShows).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.txt_filterShows).setVisibility(View.VISIBLE);
                    }
                    if (showsSlideUp.isVisible()) {
                        showsSlideUp.hide();
                    }
                    viewPager.getCurrentItem();
                    pageNumber = 1;
                    if (getFilterListener() != null) {
                        getFilterListener().onFilterChanged(apiToken, String.valueOf(pageNumber), sortOrder, searchKeyword, showCategoryParamValue, showCountryParamValue, showLanguageParamValue);
                    }
                } else {
                    // Same counting rule as for episodes. Unset show selections become "", so this
                    // handler never sends the placeholder text to the listener.
                    activeShowFilterCount = 0;
                    if (selectedCategoryShows.equals(getResources().getString(R.string.filter_default_text)) || selectedCategoryShows.equals("")) {
                        selectedCategoryShows = "";
                    } else {
                        activeShowFilterCount++;
                    }
                    if (selectedLanguageShows.equals(getResources().getString(R.string.filter_default_text)) || selectedLanguageShows.equals("")) {
                        selectedLanguageShows = "";
                    } else {
                        activeShowFilterCount++;
                    }
                    if (selectedCountryShows.equals(getResources().getString(R.string.filter_default_text)) || selectedCountryShows.equals("")) {
                        selectedCountryShows = "";
                    } else {
                        activeShowFilterCount++;
                    }
                    ((TextView) findViewById(R.id.txt_filterShows)).setText(String.valueOf(activeShowFilterCount));
                    // For example, two chosen show filters set the badge text to "2" and make it
                    // visible.
                    if (activeShowFilterCount == 0) {
                        findViewById(R.id.txt_filterShows).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.txt_filterShows).setVisibility(View.VISIBLE);
                    }
                    if (showsSlideUp.isVisible()) {
                        showsSlideUp.hide();
                    }
                    pageNumber = 1;
                    if (getFilterListener() != null) {
                        // Unlike the first branch, this passes the normalized selections
                        // themselves rather than the stored parameter values.
                        getFilterListener().onFilterChanged(apiToken, String.valueOf(pageNumber), sortOrder, searchKeyword, selectedCategoryShows, selectedCountryShows, selectedLanguageShows);
                    }
                }
            }
        });

        //CancelEpisodes Button
        cancelEpisodesButton.setOnClickListener(new View.OnClickListener() {
            // Cancel does not restore earlier selections. It hides the keyboard and goes back,
            // which closes the open panel first.
            @Override
            public void onClick(View v) {
                viewHelper.hideKeyboard(categoryBackLayoutEpisodes);
                onBackPressed();
            }
        });

        //ApplyShows Button
        applyShowsButton.setOnClickListener(new View.OnClickListener() {
            // Same sequence as the episodes Apply, except that the shows panel is hidden first.
            // Both buttons recompute and send both the episode and the show filters.
            @Override
            public void onClick(View v) {
                showsSlideUp.hide();
                viewHelper.hideKeyboard(categoryBackLayoutEpisodes);
                // The rules are identical to the episodes Apply above. A change to one handler
                // must be mirrored here to keep the two buttons equivalent.
                if (selectedCategoryEpisodes.equals(getResources().getString(R.string.filter_default_text)) && selectedLanguageEpisodes.equals(getResources().getString(R.string.filter_default_text)) && selectedCountryEpisodes.equals(getResources().getString(R.string.filter_default_text)) || selectedCategoryEpisodes.equals("") && selectedLanguageEpisodes.equals("") && selectedCountryEpisodes.equals("")) {
                    activeEpisodeFilterCount = 0;
                    episodeCategoryParamValue = "";
                    episodeCountryParamValue = "";
                    episodeLanguageParamValue = "";
                    pageNumber = 1;
                    if (getSearchListener() != null) {
                        getSearchListener().onSearchChanged(apiToken, String.valueOf(pageNumber), sortOrder, searchKeyword, episodeCategoryParamValue, episodeCountryParamValue, episodeLanguageParamValue);
                    }
                } else {
                    activeEpisodeFilterCount = 0;
                    if (selectedCategoryEpisodes.equals(getResources().getString(R.string.filter_default_text)) || selectedCategoryEpisodes.equals("")) {
                        selectedCategoryEpisodes = "";
                    } else {
                        activeEpisodeFilterCount++;
                    }
                    if (selectedLanguageEpisodes.equals(getResources().getString(R.string.filter_default_text)) || selectedLanguageEpisodes.equals("")) {
                        selectedLanguageEpisodes = "";
                    } else {
                        activeEpisodeFilterCount++;
                    }
                    if (selectedCountryEpisodes.equals(getResources().getString(R.string.filter_default_text)) || selectedCountryEpisodes.equals("")) {
                        selectedCountryEpisodes = "";
                    } else {
                        activeEpisodeFilterCount++;
                    }
                    pageNumber = 1;
                    if (getSearchListener() != null) {
                        getSearchListener().onSearchChanged(apiToken, String.valueOf(pageNumber), sortOrder, searchKeyword, selectedCategoryEpisodes, selectedCountryEpisodes, selectedLanguageEpisodes);
                    }}
                viewHelper.hideKeyboard(categoryBackLayoutEpisodes);
                // Show-side test, identical to the one in the episodes Apply handler.
                if (selectedCategoryShows.equals(getResources().getString(R.string.filter_default_text)) && selectedLanguageShows.equals(getResources().getString(R.string.filter_default_text)) && selectedCountryShows.equals(getResources().getString(R.string.filter_default_text)) || selectedCategoryShows.equals("") && selectedLanguageShows.equals("") && selectedCountryShows.equals("")) {
                    activeShowFilterCount = 0;
                    showCategoryParamValue = "";
                    showCountryParamValue = "";
                    showLanguageParamValue = "";
                    ((TextView) findViewById(R.id.txt_filterShows)).setText(String.valueOf(activeShowFilterCount));
                    if (activeShowFilterCount == 0) {
                        findViewById(R.id.txt_filterShows).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.txt_filterShows).setVisibility(View.VISIBLE);
                    }
                    if (showsSlideUp.isVisible()) {
                        showsSlideUp.hide();
                    }
                    viewPager.getCurrentItem();
                    pageNumber = 1;
                    if (getFilterListener() != null) {
                        getFilterListener().onFilterChanged(apiToken, String.valueOf(pageNumber), sortOrder, searchKeyword, showCategoryParamValue, showCountryParamValue, showLanguageParamValue);
                    }
                } else {
                    // Show counting, as in the episodes Apply handler, including the rewrite of
                    // unset values to "".
                    activeShowFilterCount = 0;
                    if (selectedCategoryShows.equals(getResources().getString(R.string.filter_default_text)) || selectedCategoryShows.equals("")) {
                        selectedCategoryShows = "";
                    } else {
                        activeShowFilterCount++;
                    }
                    if (selectedLanguageShows.equals(getResources().getString(R.string.filter_default_text)) || selectedLanguageShows.equals("")) {
                        selectedLanguageShows = "";
                    } else {
                        activeShowFilterCount++;
                    }
                    if (selectedCountryShows.equals(getResources().getString(R.string.filter_default_text)) || selectedCountryShows.equals("")) {
                        selectedCountryShows = "";
                    } else {
                        activeShowFilterCount++;
                    }
                    ((TextView) findViewById(R.id.txt_filterShows)).setText(String.valueOf(activeShowFilterCount));
                    if (activeShowFilterCount == 0) {
                        findViewById(R.id.txt_filterShows).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.txt_filterShows).setVisibility(View.VISIBLE);
                    }
                    if (showsSlideUp.isVisible()) {
                        showsSlideUp.hide();
                    }
                    pageNumber = 1;
                    if (getFilterListener() != null) {
                        getFilterListener().onFilterChanged(apiToken, String.valueOf(pageNumber), sortOrder, searchKeyword, selectedCategoryShows, selectedCountryShows, selectedLanguageShows);
                    }
                }
            }
        });

        //CancelShows Button
        cancelShowsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the episodes cancel, including hiding the keyboard by way of the
                // episodes back layout.
                viewHelper.hideKeyboard(categoryBackLayoutEpisodes);
                onBackPressed();
            }
        });

        //Categories(Episodes) Button
        categoryEpisodesButton.setOnClickListener(new View.OnClickListener() {
            // Slides the category picker in, gives loadCategories an empty categoryList to append
            // into, sets a one-column grid and starts the fetch. Each tap repeats the fetch and,
            // on success, builds a new adapter.
            @Override
            public void onClick(View v) {
                categoryLayoutEpisodes.startAnimation(slideInAnimation);
                categoryLayoutEpisodes.setVisibility(View.VISIBLE);
                // Replacing the list first keeps a reload from appending onto the rows of the
                // previous fetch.
                categoryList = new ArrayList<>();
                categoryList.clear();
                GridLayoutManager layoutManager = new GridLayoutManager(Activity_SearchResult.this, 1);
                categoryListEpisodes.setLayoutManager(layoutManager);
                // getItemSpacing returns 0 px here, since 0 dp converts to 0 at any screen
                // density.
                categoryListEpisodes.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                categoryListEpisodes.setItemAnimator(new DefaultItemAnimator());
                loadCategories();
            }
        });

        //Categories(Shows) Button
        categoryShowsButton.setOnClickListener(new View.OnClickListener() {
            // Shows-side category picker. It loads into the same categoryList field, and the
            // resulting adapter is set on both category lists.
            @Override
            public void onClick(View v) {
                categoryLayoutShows.startAnimation(slideInAnimation);
                categoryLayoutShows.setVisibility(View.VISIBLE);
                categoryList = new ArrayList<>();
                categoryList.clear();
                GridLayoutManager layoutManager = new GridLayoutManager(Activity_SearchResult.this, 1);
                categoryListShows.setLayoutManager(layoutManager);
                categoryListShows.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                categoryListShows.setItemAnimator(new DefaultItemAnimator());
                loadCategories();
            }
        });

        //Categories(Episodes) Text
        categorySelectedEpisodesText.setOnClickListener(new View.OnClickListener() {
            // Tapping the chosen-value label reopens the picker through the button's own handler.
            @Override
            public void onClick(View v) {
                categoryEpisodesButton.performClick();
            }
        });

        //Categories(Shows) Text
        categorySelectedShowsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryShowsButton.performClick();
            }
        });

        //Categories(Episodes) BackButton
        categoryBackEpisodesButton.setOnClickListener(new View.OnClickListener() {
            // Hides the picker without touching the selection, so the panel keeps whatever was
            // chosen last.
            @Override
            public void onClick(View v) {
                categoryLayoutEpisodes.setVisibility(View.GONE);
            }
        });

        //Categories(Shows) BackButton
        categoryBackShowsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryLayoutShows.setVisibility(View.GONE);
            }
        });

        //Categories(Episodes) Back_Layout
        categoryBackLayoutEpisodes.setOnClickListener(new View.OnClickListener() {
            // The whole back row forwards to the arrow button. List rows also close their pickers
            // by clicking these rows.
            @Override
            public void onClick(View v) {
                categoryBackEpisodesButton.performClick();
            }
        });

        //Categories(Shows) Back_Layout
        categoryBackLayoutShows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryBackShowsButton.performClick();
            }
        });

        //Languages(Episodes) Button
        languageEpisodesButton.setOnClickListener(new View.OnClickListener() {
            // Language picker for episodes, set up like the category picker and loading into a
            // fresh languageList.
            @Override
            public void onClick(View v) {
                languageLayoutEpisodes.startAnimation(slideInAnimation);
                languageLayoutEpisodes.setVisibility(View.VISIBLE);
                languageList = new ArrayList<>();
                languageList.clear();
                GridLayoutManager layoutManager = new GridLayoutManager(Activity_SearchResult.this, 1);
                languageListEpisodes.setLayoutManager(layoutManager);
                languageListEpisodes.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                languageListEpisodes.setItemAnimator(new DefaultItemAnimator());
                loadLanguages();
            }
        });

        //Languages(Shows) Button
        languageShowsButton.setOnClickListener(new View.OnClickListener() {
            // Shows-side language picker. The loaded adapter is attached to both language lists.
            @Override
            public void onClick(View v) {
                languageLayoutShows.startAnimation(slideInAnimation);
                languageLayoutShows.setVisibility(View.VISIBLE);
                languageList = new ArrayList<>();
                languageList.clear();
                GridLayoutManager layoutManager = new GridLayoutManager(Activity_SearchResult.this, 1);
                languageListShows.setLayoutManager(layoutManager);
                languageListShows.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                languageListShows.setItemAnimator(new DefaultItemAnimator());
                loadLanguages();
            }
        });

        //Languages(Episodes) Text
        languageSelectedEpisodesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageEpisodesButton.performClick();
            }
        });

        //Languages(Shows) Text
        languageSelectedShowsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageShowsButton.performClick();
            }
        });

        //Languages(Episodes) BackButton
        languageBackEpisodesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageLayoutEpisodes.setVisibility(View.GONE);
            }
        });

        //Languages(Shows) BackButton
        languageBackShowsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageLayoutShows.setVisibility(View.GONE);
            }
        });

        //Languages(Episodes) Back_Layout
        languageBackLayoutEpisodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageBackEpisodesButton.performClick();
            }
        });

        //Languages(Shows) Back_Layout
        languageBackLayoutShows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageBackShowsButton.performClick();
            }
        });

        //Countries(Episodes) Button
        countryEpisodesButton.setOnClickListener(new View.OnClickListener() {
            // Country picker for episodes. loadCountries appends into the fresh countryList
            // assigned here.
            @Override
            public void onClick(View v) {
                countryLayoutEpisodes.startAnimation(slideInAnimation);
                countryLayoutEpisodes.setVisibility(View.VISIBLE);
                countryList = new ArrayList<>();
                countryList.clear();
                GridLayoutManager layoutManager = new GridLayoutManager(Activity_SearchResult.this, 1);
                countryListEpisodes.setLayoutManager(layoutManager);
                countryListEpisodes.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                countryListEpisodes.setItemAnimator(new DefaultItemAnimator());
                loadCountries();
            }
        });

        //Countries(Shows) Button
        countryShowsButton.setOnClickListener(new View.OnClickListener() {
            // Shows-side country picker, sharing countryList and the resulting adapter with the
            // episodes picker.
            @Override
            public void onClick(View v) {
                countryLayoutShows.startAnimation(slideInAnimation);
                countryLayoutShows.setVisibility(View.VISIBLE);
                countryList = new ArrayList<>();
                countryList.clear();
                GridLayoutManager layoutManager = new GridLayoutManager(Activity_SearchResult.this, 1);
                countryListShows.setLayoutManager(layoutManager);
                countryListShows.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                countryListShows.setItemAnimator(new DefaultItemAnimator());
                loadCountries();
            }
        });

        //Countries(Episodes) Text
        countrySelectedEpisodesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryEpisodesButton.performClick();
            }
        });

        //Countries(Shows) Text
        countrySelectedShowsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryShowsButton.performClick();
            }
        });

        //Countries(Episodes) BackButton
        countryBackEpisodesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only the country list layout. The country selection is left as it is.
                countryLayoutEpisodes.setVisibility(View.GONE);
            }
        });

        //Countries(Shows) BackButton
        countryBackShowsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryLayoutShows.setVisibility(View.GONE);
            }
        });

        //Countries(Episodes) Back_Layout
        countryBackLayoutEpisodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryBackEpisodesButton.performClick();
            }
        });

        //Countries(Shows) Back_Layout
        countryBackLayoutShows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryBackShowsButton.performClick();
            }
        });

        //Clear All(Episodes) Button
        clearAllEpisodesText.setOnClickListener(new View.OnClickListener() {
            // Resets both panels at once: both counts go to 0, the shows badge is hidden, and all
            // six selections and labels return to the placeholder. No listener is called, so the
            // results change only on the next Apply.
            @Override
            public void onClick(View v) {
                activeEpisodeFilterCount = 0;
                activeShowFilterCount = 0;
                ((TextView) findViewById(R.id.txt_filterShows)).setText(String.valueOf(activeShowFilterCount));
                if (activeShowFilterCount == 0) {
                    findViewById(R.id.txt_filterShows).setVisibility(View.GONE);
                }
                selectedCategoryEpisodes = getResources().getString(R.string.filter_default_text);
                selectedLanguageEpisodes = getResources().getString(R.string.filter_default_text);
                selectedCountryEpisodes = getResources().getString(R.string.filter_default_text);
                categorySelectedEpisodesText.setText(getResources().getString(R.string.filter_default_text));
                languageSelectedEpisodesText.setText(getResources().getString(R.string.filter_default_text));
                countrySelectedEpisodesText.setText(getResources().getString(R.string.filter_default_text));
                selectedCategoryShows = getResources().getString(R.string.filter_default_text);
                selectedLanguageShows = getResources().getString(R.string.filter_default_text);
                selectedCountryShows = getResources().getString(R.string.filter_default_text);
                categorySelectedShowsText.setText(getResources().getString(R.string.filter_default_text));
                languageSelectedShowsText.setText(getResources().getString(R.string.filter_default_text));
                countrySelectedShowsText.setText(getResources().getString(R.string.filter_default_text));
            }
        });

        //Clear All(Shows) Button
        clearAllShowsText.setOnClickListener(new View.OnClickListener() {
            // Same full reset as the episodes Clear All, so either link clears both panels.
            @Override
            public void onClick(View v) {
                activeEpisodeFilterCount = 0;
                activeShowFilterCount = 0;
                ((TextView) findViewById(R.id.txt_filterShows)).setText(String.valueOf(activeShowFilterCount));
                if (activeShowFilterCount == 0) {
                    findViewById(R.id.txt_filterShows).setVisibility(View.GONE);
                }
                selectedCategoryEpisodes = getResources().getString(R.string.filter_default_text);
                selectedLanguageEpisodes = getResources().getString(R.string.filter_default_text);
                selectedCountryEpisodes = getResources().getString(R.string.filter_default_text);
                categorySelectedEpisodesText.setText(getResources().getString(R.string.filter_default_text));
                languageSelectedEpisodesText.setText(getResources().getString(R.string.filter_default_text));
                countrySelectedEpisodesText.setText(getResources().getString(R.string.filter_default_text));
                selectedCategoryShows = getResources().getString(R.string.filter_default_text);
                selectedLanguageShows = getResources().getString(R.string.filter_default_text);
                selectedCountryShows = getResources().getString(R.string.filter_default_text);
                categorySelectedShowsText.setText(getResources().getString(R.string.filter_default_text));
                languageSelectedShowsText.setText(getResources().getString(R.string.filter_default_text));
                countrySelectedShowsText.setText(getResources().getString(R.string.filter_default_text));
            }
        });

        //Instabug
        Date date = new Date();
        // hh is a 12-hour clock, so the a field adds the AM/PM marker that tells morning from
        // evening.
        @SuppressLint("SimpleDateFormat")
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String currentDate = dateFormat.format(date);
        feedbackSubject = feedbackSubject;
        // Readable device model name from the device-names library. It is the first detail line of
        // the feedback text.
        String currentDevice = com.jaredrummler.android.device.DeviceName.getDeviceName();
        // Operating-system line produced by AppHelper.
        String operatingSystem = viewHelper.getDeviceInfo();
        String code = "Version Code: ";
        int currentVersion = 103;
        String version = " Version : ";
        String currentVersionName = "2.9.0";
        // Joins the hard-coded version code and version name with their labels into one line.
        String versionDetails = code + currentVersion + version + currentVersionName;
        // Read from the session map. If the key is missing, the concatenation below writes the
        // text "null".
        String userMail = user.get("email");
        feedbackBody = "";
        // The text is laid out as a prompt, a block of empty lines for the user to type into, a
        // separator, then the device, OS, version line and timestamp, an empty username label, and
        // the email.
        feedbackBody +=
                "\n" + "PLEASE TYPE YOUR FEEDBACK BELOW" +
                        "\n\n\n\n\n\n\n\n\n\n\n\n" + "\n\n\n\n\n\n\n\n\n\n\n" +
                        "\n" + "________________________" + "\n" +
                        currentDevice + "\n" +
                        operatingSystem + "\n" +
                        versionDetails + "\n" +
                        currentDate + "\n" +
                        "Username: " + "\n" +
                        "Email Id: " + userMail + "\n\n\n";
        // The manager, sensor and detector are set up here, but shakes are only listened to
        // between onResume and onPause.
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // Shake detection reads the default accelerometer.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // Each detected shake sets Instabug's shaking threshold and opens the Instabug UI. The
        // count argument is not read.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
        if(fromTag){
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters again at stop, after onPause has already done so, so no shake callbacks
        // reach a stopped screen.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops shake detection whenever the screen leaves the foreground.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers on every resume. SENSOR_DELAY_UI asks for a sampling rate suited to UI
        // updates.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    ///////////////////////////////////////////////////////////////////////

    //Country Adapter
    class CountryAdapter extends RecyclerView.Adapter {

        private final Context context;
        /**
         * countries is the visible list. It is the same object as the activity's countryList, and
         * filtering changes it in place. allCountries is a snapshot taken at construction and is
         * the only list filterCountries reads from.
         */
        private final List<CountryItem> countries;
        private final ArrayList<CountryItem> allCountries;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is a single view type, so onBindViewHolder can cast every holder to
            // CountryViewHolder.
            return createCountryHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindCountryHolder((CountryViewHolder) holder, position);
        }

        /**
         * Copies the initial rows into allCountries. Rows added to countries later would not be
         * searchable.
         */
        private CountryAdapter(Context context, List<CountryItem> countries) {
            this.context = context;
            this.countries = countries;
            allCountries = new ArrayList<>();
            allCountries.addAll(countries);
        }

        //CountryAdapter CreateViewHolder
        @NonNull
        public CountryViewHolder createCountryHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_countrylist, parent, false);
            // Inflates with attachToRoot set to false, because RecyclerView attaches the row views
            // itself.
            return new CountryViewHolder(view);
        }

        //CountryAdapter BindViewHolder
        public void bindCountryHolder(@NonNull final CountryViewHolder holder, int position) {
            // A tap sets the country for both panels at once. The id, as a string, goes into both
            // selections and the title into both labels, and clicking the back rows closes both
            // country pickers.
            final CountryItem country = countries.get(position);
            holder.nameText.setText(country.getTitle());
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCountryEpisodes = String.valueOf(country.getId());
                    countrySelectedEpisodesText.setText(country.getTitle());
                    countryBackLayoutEpisodes.performClick();
                    selectedCountryShows = String.valueOf(country.getId());
                    countrySelectedShowsText.setText(country.getTitle());
                    countryBackLayoutShows.performClick();
                }
            });
        }

        //CountryAdapter ItemCount
        @Override
        public int getItemCount() {
            // Counts the filtered rows, not allCountries.
            return countries.size();
        }

        //CountryAdapter SearchFilter
        void filterCountries(String charText) {
            // Clears the visible rows and refills them. An empty query restores every country;
            // otherwise titles that contain the lowercase query anywhere are kept. For example,
            // "an" keeps Canada and Japan. The order follows allCountries.
            charText = charText.toLowerCase(Locale.getDefault());
            countries.clear();
            // An empty query also brings back rows removed by an earlier search, because
            // allCountries is never filtered.
            if (charText.length() == 0) {
                countries.addAll(allCountries);
            } else {
                for (CountryItem country: allCountries) {
                    if (country.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        countries.add(country);
                    }
                }
            }
            // Full refresh, since rows may have been removed anywhere in the list.
            notifyDataSetChanged();
        }

        //CountryAdapter ViewHolder
        class CountryViewHolder extends RecyclerView.ViewHolder {
            /**
             * The check icon is hidden for every row, and the name text carries the click.
             */
            final TextView nameText;
            final ImageView checkIcon;

            CountryViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.txt_country_name);
                checkIcon = (ImageView) itemView.findViewById(R.id.imgV_selectCon);
                checkIcon.setVisibility(View.GONE);
                // The font comes from the activity's fontHelper, so holders can only be created
                // after onCreate has set it.
                fontHelper.applySansRegularFont(nameText);
            }
        }
    } //final end bracket (CountryAdapter)

    ///////////////////////////////////////////////////////////////////////

    //Language Adapter
    class LanguageAdapter extends RecyclerView.Adapter {

        private final Context context;
        /**
         * Visible rows and construction-time snapshot, playing the same roles as in
         * CountryAdapter.
         */
        private final List<LanguageItem> languages;
        private final ArrayList<LanguageItem> allLanguages;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createLanguageHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindLanguageHolder((LanguageViewHolder) holder, position);
        }

        /**
         * The constructor keeps the caller's list by reference and copies its rows into the
         * snapshot used for searching.
         */
        private LanguageAdapter(Context context, List<LanguageItem> languages) {
            this.context = context;
            this.languages = languages;
            allLanguages = new ArrayList<>();
            allLanguages.addAll(languages);
        }

        //LanguageAdapter CreateViewHolder
        @NonNull
        public LanguageAdapter.LanguageViewHolder createLanguageHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_languagelist, parent, false);
            return new LanguageAdapter.LanguageViewHolder(view);
        }

        //LanguageAdapter BindViewHolder
        public void bindLanguageHolder(@NonNull final LanguageAdapter.LanguageViewHolder holder, int position) {
            // Selecting a language updates the language selection and label of both panels, then
            // closes both language pickers.
            final LanguageItem language = languages.get(position);
            holder.nameText.setText(language.getTitle());
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedLanguageEpisodes = String.valueOf(language.getId());
                    languageSelectedEpisodesText.setText(language.getTitle());
                    languageBackLayoutEpisodes.performClick();
                    selectedLanguageShows = String.valueOf(language.getId());
                    languageSelectedShowsText.setText(language.getTitle());
                    languageBackLayoutShows.performClick();
                }
            });
        }

        //LanguageAdapter ItemCount
        @Override
        public int getItemCount() {
            return languages.size();
        }

        //LanguageAdapter SearchFilter
        void filterLanguages(String charText) {
            // Substring match, as in filterCountries. For example, "sh" keeps English and Spanish.
            charText = charText.toLowerCase(Locale.getDefault());
            languages.clear();
            if (charText.length() == 0) {
                languages.addAll(allLanguages);
            } else {
                for (LanguageItem language: allLanguages) {
                    if (language.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        languages.add(language);
                    }
                }
            }
            notifyDataSetChanged();
        }

        //LanguageAdapter ViewHolder
        class LanguageViewHolder extends RecyclerView.ViewHolder {
            /**
             * The check icon is hidden in the constructor, so rows show only the name.
             */
            final TextView nameText;
            final ImageView checkIcon;

            LanguageViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.txt_language_name);
                checkIcon = (ImageView) itemView.findViewById(R.id.imgV_selectLan);
                checkIcon.setVisibility(View.GONE);
                fontHelper.applySansRegularFont(nameText);
            }
        }
    } //final end bracket (LanguageAdapter)

    //////////////////////////////////////////////////////////////////////

    //Category Adapter
    class CategoryAdapter extends RecyclerView.Adapter {

        /**
         * Visible and snapshot lists, as in the other adapters. The constructor's context argument
         * is not stored.
         */
        private final List<ReadingProgress> categories;
        private final ArrayList<ReadingProgress> allCategories;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createCategoryHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindCategoryHolder((CategoryViewHolder) holder, position);
        }

        /**
         * Snapshot taken once at construction. loadCategories builds a new adapter for each fetch,
         * so the snapshot matches that fetch's rows.
         */
        private CategoryAdapter(Context context, List<ReadingProgress> categories) {
            this.categories = categories;
            allCategories = new ArrayList<>();
            allCategories.addAll(categories);
        }

        //CategoryAdapter CreateViewHolder
        @NonNull
        public CategoryAdapter.CategoryViewHolder createCategoryHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_categorylist, parent, false);
            return new CategoryAdapter.CategoryViewHolder(view);
        }

        //CategoryAdapter BindViewHolder
        public void bindCategoryHolder(@NonNull final CategoryAdapter.CategoryViewHolder holder, int position) {
            // Unlike the other pickers, the stored selection is the row's getPosition() value
            // rather than an id. It goes to both panels and both labels, and then both category
            // pickers close.
            final ReadingProgress category = categories.get(position);
            holder.nameText.setText(category.getTitle());
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCategoryEpisodes = String.valueOf(category.getPosition());
                    selectedCategoryShows = String.valueOf(category.getPosition());
                    categorySelectedEpisodesText.setText(category.getTitle());
                    categorySelectedShowsText.setText(category.getTitle());
                    categoryBackLayoutEpisodes.performClick();
                    categoryBackLayoutShows.performClick();
                }
            });
        }

        //CategoryAdapter ItemCount
        @Override
        public int getItemCount() {
            return categories.size();
        }

        //CategoryAdapter SearchFilter
        void filterCategories(String charText) {
            // Same filter rule as the other adapters. An empty string, which the category watcher
            // passes after an exception, restores the full list.
            charText = charText.toLowerCase(Locale.getDefault());
            categories.clear();
            if (charText.length() == 0) {
                categories.addAll(allCategories);
            } else {
                for (ReadingProgress category: allCategories) {
                    if (category.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        categories.add(category);
                    }
                }
            }
            notifyDataSetChanged();
        }

        //CategoryAdapter ViewHolder
        class CategoryViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds the name and check-icon views. The name carries the click set in
             * bindCategoryHolder.
             */
            final TextView nameText;
            final ImageView checkIcon;
            CategoryViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.txt_category_name);
                checkIcon = (ImageView) itemView.findViewById(R.id.imgV_selectCat);
                checkIcon.setVisibility(View.GONE);
                fontHelper.applySansRegularFont(nameText);
            }
        }
    } //final end bracket (CategoryAdapter)

    //////////////////////////////////////////////////////////////////////

    class FilterPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Uses the single-argument FragmentStatePagerAdapter constructor with the activity's
         * support fragment manager.
         */
        FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Before creating each page, writes the keyword into the AppState field paired with that
         * page; in category mode, categoryId also goes into AppState.appVersion. Keyword mode maps
         * 0 to EpisodeListFragment, 1 to DiscoverShowsFragment and 2 to 6 to the remaining
         * fragment types. Positions outside the switch return null.
         */
        @Override
        public Fragment getItem(int position) {
            // Category mode puts the shows page first, with the keyword in AppState.shareUrl.
            if(calledByDiscoverCategories) {
                switch (position) {
                    case 0:
                        AppState.shareUrl = searchKeyword;
                        AppState.appVersion = categoryId;
                        return new DiscoverShowsFragment();
                    case 1:
                        AppState.sessionId = searchKeyword;
                        AppState.appVersion = categoryId;
                        return new EpisodeListFragment();
                }
            } else {
                switch (position) {
                    case 1:
                        AppState.shareUrl = searchKeyword;
                        return new DiscoverShowsFragment();
                    case 0:
                        AppState.sessionId = searchKeyword;
                        return new EpisodeListFragment();
                    case 2:
                        AppState.titleText = searchKeyword;
                        return new DiscoverBoardsFragment();
                    case 3:
                        AppState.descriptionText = searchKeyword;
                        return new SmartPlaylistSearchFragment();
                    case 4:
                        AppState.errorMessage = searchKeyword;
                        return new DiscoverUsersFragment();
                    case 5:
                        AppState.lastSearchTerm = searchKeyword;
                        return new EpisodeListFragment2();
                    case 6:
                        AppState.thumbnailUrl = searchKeyword;
                        return new PremiumShowsFragment();
                }
            }
            // Reached only for positions the switch does not list.
            return null;
        }

        @Override
        public int getCount() {
            // Category mode shows one page, position 0, which is Shows. Keyword mode shows all
            // seven.
            if(calledByDiscoverCategories){
                return 1;
            } else {
                return 7;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position mapping as getItem, so tab 0 reads Episodes in
            // keyword mode but Shows in category mode.
            if(calledByDiscoverCategories) {
                switch (position) {
                    case 0:
                        return "Shows";
                    case 1:
                        return "Episodes";
                }
            }else{
                switch (position) {
                    case 1:
                        return "Shows";
                    case 0:
                        return "Episodes";
                    case 2:
                        return "Playlists";
                    case 3:
                        return "Smart Playlists";
                    case 4:
                        return "Users";
                    case 5:
                        return "Premium Episodes";
                    case 6:
                        return "Premium Shows";
                }
            }
            return null;
        }
    } //final end bracket (FilterPagerAdapter)

    //Back Button
    @Override
    public void onBackPressed() {
        // Back unwinds in layers. An open episodes panel closes first, then an open shows panel.
        // Only when both are hidden are the AppState fields reset and default back handling run.
        if (episodesSlideUp.isVisible()) {
            episodesSlideUp.hide();
        } else {
            if (showsSlideUp.isVisible()) {
                showsSlideUp.hide();
            } else {
                // Empties AppState fields that getItem wrote the keyword or categoryId into.
                AppState.sessionId = "";
                AppState.titleText = "";
                AppState.shareUrl = "";
                AppState.errorMessage = "";
                AppState.appVersion = "";
                AppState.lastSearchTerm = "";
                AppState.thumbnailUrl = "";
                // Only keyword mode hands the edited text back through AppState.searchQuery.
                if(categoryId.equals("")) {
                    AppState.isPlaying = true;
                    AppState.searchQuery = searchWordField.getText().toString();
                }
                // Reached only after both panels are hidden and the state above has been cleared.
                super.onBackPressed();
            }
        }
    }

    private int getItemSpacing() {
        // Converts 0 dp to pixels using the display density; 0 times any density rounds to 0.
        // Raising the dp value widens the gap that SpacingItemDecoration adds between rows.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home item goes through the same layered back logic.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with registerReceiver in onCreate.
        unregisterReceiver(discoverFinishReceiver);
        super.onDestroy();
    }

    //Load Countries
    private void loadCountries() {
        // Shows a new progress dialog and requests the country list. On a successful response with
        // a true status and non-null data, it appends each row to countryList and builds one
        // adapter for both country lists. Every outcome, including onFailure, dismisses the
        // dialog.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        HashMap<String, String> user = sessionManager.getUserData();
        // Re-reads the access token from the session, although this request does not send it.
        accessToken = user.get("access_token");
        retrofit2.Call<CountryListResponse> call = apiService.getCountries("Yes","No");
        call.enqueue(new retrofit2.Callback<CountryListResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<CountryListResponse> apiCall, @NonNull retrofit2.Response<CountryListResponse> result) {
                // A successful HTTP code alone is not enough: the body's status must also be true
                // and its data non-null before any row is added.
                if(result.isSuccessful()){
                    if (result.body().getStatus()){
                        if (result.body().getData() != null) {
                            for (int i = 0; i < result.body().getData().size(); i++) {
                                // Each response row becomes a CountryItem built from its id, title
                                // and countriesIsoCode3 value.
                                int id = result.body().getData().get(i).getId();
                                String title = result.body().getData().get(i).getTitle();
                                String countriesIsoCode3 = result.body().getData().get(i).getCountriesIsoCode3();

                                CountryItem country = new CountryItem(id, title, countriesIsoCode3);
                                countryList.add(country);
                            }
                            // One adapter is set on both RecyclerViews, so a search in either
                            // country field filters both lists and a tap selects for both panels.
                            countryAdapter = new CountryAdapter(Activity_SearchResult.this, countryList);
                            countryAdapter.notifyDataSetChanged();
                            countryListEpisodes.setAdapter(countryAdapter);
                            countryListShows.setAdapter(countryAdapter);

                        }
                    }
                } else {
                    progressDialog.dismiss();
                    //noinspection ConstantConditions
                    int status = result.code();
                    switch (status) {
                        case 401:
                            break;
                        case 403:
                            break;
                        case 404:
                            break;
                        case 405:
                            break;
                        case 422:
                            break;
                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;
                        default:
                            break;
                    }
                }
                // Runs on success and on error alike, which also covers a successful response
                // whose status is false.
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<CountryListResponse> apiCall, @NonNull Throwable t) {
                // A network or parsing failure only closes the dialog, and the list stays empty.
                progressDialog.dismiss();
            }
        });
    }

    //Load Languages
    private void loadLanguages() {
        // Same flow as loadCountries, for languages, using the CategoryListResponse2 response
        // type. Rows become LanguageItems built from id, title and short code.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        retrofit2.Call<CategoryListResponse2> call = apiService.getLanguages("Yes","No");
        call.enqueue(new retrofit2.Callback<CategoryListResponse2>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<CategoryListResponse2> apiCall, @NonNull retrofit2.Response<CategoryListResponse2> result) {
                // Logs the raw data at error level whenever the body has data, before success is
                // checked.
                if (result.body() != null && result.body().getData() != null) {
                    Log.e("Datas",result.body().getData().toString());
                }
                // From here on the checks match loadCountries: HTTP success, a true status and
                // non-null data.
                if(result.isSuccessful()){
                    if (result.body().getStatus()){
                        if (result.body().getData() != null) {
                            for (int i = 0; i < result.body().getData().size(); i++) {
                                int id = result.body().getData().get(i).getId();
                                String title = result.body().getData().get(i).getTitle();
                                String shortCode = result.body().getData().get(i).getShortCode();

                                LanguageItem language = new LanguageItem(id,title,shortCode);
                                languageList.add(language);
                            }
                            // Assigning languageAdapter here is what lets the language search
                            // watchers start filtering.
                            languageAdapter = new LanguageAdapter(Activity_SearchResult.this, languageList);
                            languageAdapter.notifyDataSetChanged();
                            languageListEpisodes.setAdapter(languageAdapter);
                            languageListShows.setAdapter(languageAdapter);

                        }
                    }
                } else {
                    progressDialog.dismiss();
                    //noinspection ConstantConditions
                    int status = result.code();
                    switch (status) {
                        case 401:
                            break;
                        case 403:
                            break;
                        case 404:
                            break;
                        case 405:
                            break;
                        case 422:
                            break;
                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;
                        default:
                            break;
                    }
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<CategoryListResponse2> apiCall, @NonNull Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    //Load Categories
    private void loadCategories() {
        // Same flow for categories. This request passes the session access token along with two
        // numeric arguments, and rows become ReadingProgress items built from id and title.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        // accessToken is refreshed from the session immediately before this call, so a token
        // changed since onCreate is the one sent.
        retrofit2.Call<CollectionListResponse> call = apiService.getCategories("Yes","No",accessToken,1,100);
        call.enqueue(new retrofit2.Callback<CollectionListResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<CollectionListResponse> apiCall, @NonNull retrofit2.Response<CollectionListResponse> result) {
                if(result.isSuccessful()){
                    if (result.body().getStatus()){
                        if (result.body().getData() != null) {
                            for (int i = 0; i < result.body().getData().size(); i++) {
                                int id = result.body().getData().get(i).getId();
                                String title = result.body().getData().get(i).getTitle();

                                // The id and title from the response are the only fields kept for
                                // each category row.
                                ReadingProgress category = new ReadingProgress(id, title);
                                categoryList.add(category);
                                // Prints each category title to standard output as it is added.
                                System.out.println("category " + category.getTitle());
                            }
                            // Assigning categoryAdapter here is what lets the category search
                            // watchers start filtering.
                            categoryAdapter = new CategoryAdapter(Activity_SearchResult.this, categoryList);
                            categoryAdapter.notifyDataSetChanged();
                            categoryListEpisodes.setAdapter(categoryAdapter);
                            categoryListShows.setAdapter(categoryAdapter);

                        }
                    }
                } else {
                    progressDialog.dismiss();
                    //noinspection ConstantConditions
                    int status = result.code();
                    switch (status) {
                        case 401:
                            break;
                        case 403:
                            break;
                        case 404:
                            break;
                        case 405:
                            break;
                        case 422:
                            break;
                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;
                        default:
                            break;
                    }
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<CollectionListResponse> apiCall, @NonNull Throwable t) {
                // A network or parsing failure only closes the dialog. Any earlier adapter stays
                // attached, holding its own list from the previous fetch.
                progressDialog.dismiss();
            }
        });
    }
}
