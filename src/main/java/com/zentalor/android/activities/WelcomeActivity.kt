/*
 * Shows a four-page welcome pager with dot indicators, logs page and launch events to Firebase
 * Analytics, and sends the user either to the landing screen or through guest registration.
 * onCreate builds the sessions, API client, dialog and helper, reads the device token and
 * ANDROID_ID, then wires the pager, its page listener and the Skip and Next buttons. Every view
 * lookup goes through findViewCached, which keeps one map from id to view for the activity's life.
 * guestRegistration and registerGuest rely on fields that onCreate sets, and the registration
 * reply is saved to RegisterSession and, when the server asks for it, to UserSession before the
 * main screen opens.
 */
package com.zentalor.android.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.zentalor.android.R
import com.zentalor.android.api2.ZentalorApi
import com.zentalor.android.api2.RetrofitProvider
import com.zentalor.android.constant_apis.AppHelper
import com.zentalor.android.constant_apis.CustomProgressDialog
import com.zentalor.android.preferences.RegisterSession
import com.zentalor.android.preferences.UserSession
import com.zentalor.android.preferences.WelcomeSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WelcomeActivity : AppCompatActivity() {
    /**
     * Page order follows this array, and its size sets the page count, the number of dots and the
     * limit the Next button checks against.
     */
    val layoutIds = intArrayOf(
            R.layout.welcome_screen_one,
            R.layout.welcome_screen_two,
            R.layout.welcome_screen_three,
            R.layout.welcome_screen_four
    )
    private var pagerAdapter: WelcomePagerAdapter? = null
    /**
     * Readable from outside but set only here. It stays null until onCreate creates it, which is
     * why the calls on it use the safe-call operator.
     */
    var welcomeSession: WelcomeSession? = null
        private set
    /**
     * Created on the first findViewCached call rather than at construction.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    private var registeSession: RegisterSession? = null
    private var userSession: UserSession? = null
    private var apiInterface: ZentalorApi? = null
    private var progressBar: CustomProgressDialog? = null
    private var cm: AppHelper? = null
    /**
     * Stays null when onCreate cannot get a token, and guestRegistration then tries again.
     */
    private var device_token: String? = null
    private var android_id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome_activity_main)

        // On API 23 and up, the layout flags let content extend under the status bar, and stable
        // insets keep it from shifting when system bars change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        registeSession = RegisterSession(this)
        registeSession!!.registrationData
        userSession = UserSession(this)
        apiInterface = RetrofitProvider.buildRetrofit(this).create<ZentalorApi>(ZentalorApi::class.java)
        progressBar = CustomProgressDialog(this@WelcomeActivity)
        cm = AppHelper(this@WelcomeActivity)

        try {
            // The not-null assertion turns a null token into an exception, which the catch
            // swallows and leaves device_token null.
            device_token = FirebaseInstanceId.getInstance().token!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Read once here. guestRegistration asserts it is non-null.
        android_id = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        pagerAdapter = WelcomePagerAdapter(this)
        welcomeSession = WelcomeSession(this)
        val viewPager = findViewCached(R.id.viewPager) as ViewPager
        viewPager.adapter = pagerAdapter
        // Draws the first dots by hand, because onPageSelected runs only when the page changes,
        // not for the page shown at start.
        showDots(0)

        (findViewCached(R.id.viewPager) as ViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each selection redraws the dots and logs one event named after the page index, 0 to
            // 3. All four pages share the same ITEM_NAME value, and an index above 3 would log
            // nothing.
            override fun onPageSelected(position: Int) {
                showDots(position)
                // send data to firebase
                val siteParams = Bundle()
                siteParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "eventPRSwipeView")
                if (position == 0) {
                    firebaseAnalytics!!.logEvent("eventPRSwpView1", siteParams)
                } else if (position == 1) {
                    firebaseAnalytics!!.logEvent("eventPRSwpView2", siteParams)
                } else if (position == 2) {
                    firebaseAnalytics!!.logEvent("eventPRSwpView3", siteParams)
                } else if (position == 3) {
                    firebaseAnalytics!!.logEvent("eventPRSwpView4", siteParams)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val btnSkip = findViewCached(R.id.btnSkip) as Button
        btnSkip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openLandingScreen()
            }
        })
        val btnNext = findViewCached(R.id.btnNext) as Button
        btnNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Index of the following page. On page 2 this gives 3, which is less than 4, so
                // the pager moves to the last page. On page 3 it gives 4, so the landing screen
                // opens instead.
                val current = currentPageOffset(1)
                if (current < layoutIds!!.size) {
                    (findViewCached(R.id.viewPager) as ViewPager).setCurrentItem(current)
                } else {
                    openLandingScreen()
                }
            }
        })

        // send data to firebase
        val appInsatllLaunch = welcomeSession!!.welcomeScreenAppInstall

        // The install flag is cleared right after logging, so the first-install event is sent once
        // and every later launch logs the repeat event.
        if (appInsatllLaunch) {
            val siteParams = Bundle()
            siteParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "On App Launch")
            firebaseAnalytics!!.logEvent("eventFirstInstallLaunch", siteParams)
            welcomeSession?.setWelcomeScreenAppInstall(false)
        } else {
            val siteParams = Bundle()
            siteParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "On App Launch")
            firebaseAnalytics!!.logEvent("eventPreRollRepeatLaunch", siteParams)
        }
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return super.onCreateView(name, context, attrs)
    }

    /**
     * Takes the same steps as openLandingScreen. The flags are written before the new screen
     * starts, and finish removes this activity so Back does not return to it.
     */
    fun lounchHomeScreen(view: View) {
        welcomeSession?.setWelcomeScreen(false)
        welcomeSession?.setLandingScreenEvent(true)
        startActivity(Intent(this, Activity_Landing::class.java))
        finish()
    }

    private fun openLandingScreen() {
        welcomeSession?.setWelcomeScreen(false)
        welcomeSession?.setLandingScreenEvent(true)
        startActivity(Intent(this@WelcomeActivity, Activity_Landing::class.java))
        finish()
    }

    /**
     * With no network this only shows a toast and changes no session flags.
     */
    fun guestRegistration(view: View) {
        if (AppHelper.isNetworkConnected(this@WelcomeActivity)) {

            try {
                // The token is read again only if none was obtained in onCreate. registerGuest
                // needs the ANDROID_ID to be non-null; a token still not had is sent empty.
                if (device_token == null) {
                    device_token = FirebaseInstanceId.getInstance().token!!
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The welcome flags are set before the request is sent, so they stay set even if
            // registration later fails.
            welcomeSession?.setWelcomeScreen(false)
            welcomeSession?.setLandingScreenEvent(true)
            // The dialog stays up until onResponse or onFailure dismisses it.
            progressBar!!.show()
            registerGuest(android_id!!, device_token ?: "")

        } else {
            cm!!.showToast(resources.getString(R.string.noInternetConnection))
        }
    }

    /*guest registration with api call*/
    private fun registerGuest(android_id: String, device_id: String) {
        // Only the device ids and the IP address from AppHelper vary. The other arguments are
        // fixed values, and enqueue runs the call asynchronously.
        val call = apiInterface!!.guestRegister("No", "No", android_id,
                device_id, "android", "en", cm!!.getActiveIpAddress(this@WelcomeActivity))

        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.isSuccessful) {
                    progressBar!!.dismiss()
                    val jsonObject = response.body()

                    if (jsonObject != null) {
                        // The reply must carry both status and navigate. navigate is read even
                        // when status is false.
                        val status = jsonObject["status"].asBoolean
                        val from = jsonObject["navigate"].asString
                        if (status) {
                            // Every field below must be present and not a JSON null. Otherwise the
                            // Gson accessor or Kotlin's null check throws inside the callback.
                            val loginData = jsonObject["data"].asJsonObject

                            val user_name = loginData["first_name"].asString
                            val user_id = loginData["id"].asString
                            val userName = loginData["username"].asString
                            val user_city = loginData["city"].asString
                            val user_state = loginData["state"].asString
                            val user_country = loginData["country"].asString
                            val discreetMode = loginData["discreet"].asString
                            val socialProvider = loginData["provider"].asString
                            val socialProviderId = loginData["provider_id"].asString
                            val user_email = loginData["email"].asString
                            val userType = loginData["type"].asString
                            val country_id = loginData["country_id"].asString
                            val access_token = loginData["access_token"].asString
                            val refresh_token = loginData["refresh_token"].asString
                            val expires_in = loginData["expires_in"].asLong

                            // The old registration is cleared before the new one is saved, with
                            // the fixed value "11" and user type guest.
                            registeSession!!.resetRegistration()
                            registeSession!!.saveRegistration(user_name, user_email, user_country, country_id, "11")
                            registeSession!!.setUserType("guest")
                            welcomeSession?.setWelcomeScreen(false)
                            welcomeSession?.setLandingScreenEvent(true)

                            // Only navigate equal to "select_category" stores the login and opens
                            // Activity_Main. Any other value saves the registration but leaves the
                            // user on this screen.
                            if (from == "select_category") {
                                val session = UserSession(this@WelcomeActivity)
                                // The old login is cleared before the guest login is saved, so no
                                // earlier session fields carry over.
                                session.clearAll()
                                session.saveLogin(user_id, socialProvider, socialProviderId, user_name, "", "",
                                        country_id, userType, "", user_country, userName, "", "N",
                                        user_state, user_city, access_token, refresh_token, expires_in, false, "")
                                val intent = Intent(this@WelcomeActivity, Activity_Main::class.java)
                                // NEW_TASK with CLEAR_TASK starts a fresh task and removes this
                                // activity and everything under it from the back stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                            }
                        }
                    }
                } else {
                    progressBar!!.dismiss()
                    // Only these status codes show the HTTP reason phrase. Any other unsuccessful
                    // code just closes the dialog without a message.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 ||
                            response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 ||
                            response.code() == 429) {
                        cm!!.showToast(response.message().toString() + "")
                    }
                }
                if (progressBar!!.isShowing) {
                    progressBar!!.dismiss()
                }
            }

            // Covers network and conversion failures. A throwable with no message shows the text
            // "null", since a null String plus "" gives "null".
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                progressBar!!.dismiss()
                cm!!.showToast(t.message + "")
            }
        })

    }

    /**
     * Not clamped to the page count: on the last page, 3 + 1 returns 4. Callers must check the
     * result against layoutIds.size.
     */
    private fun currentPageOffset(i: Int): Int {
        val viewPager = findViewCached(R.id.viewPager) as ViewPager
        return viewPager.currentItem + i
    }

    /**
     * Inner class, so it reads the activity's layoutIds directly.
     */
    inner class WelcomePagerAdapter(private val context: Context) : PagerAdapter() {
        private var inflater: LayoutInflater? = null

        /**
         * Inflates the layout for the position, adds it to the container and returns the view
         * itself as the page key. isViewFromObject then matches by equality, and destroyItem
         * removes that same view.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The inflater is fetched again on every call and kept only in this field.
            inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
            val view = inflater?.inflate(layoutIds[position], container, false)
            container.addView(view)
            return view!!
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return layoutIds.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as View
            container.removeView(view)
        }
    }

    /**
     * Rebuilds every dot on each call by clearing the container and adding one bullet TextView per
     * page. Both color arrays are indexed by position, so each needs at least as many entries as
     * there are pages. For position 2, all four dots get colorsInactive[2] and dot 2 then gets
     * activeDots[2].
     */
    fun showDots(position: Int) {
        val dotsCount = layoutIds.size
        val dots = arrayOfNulls<TextView>(dotsCount)

        val activeDots = getResources().getIntArray(R.array.colot_active)
        val colorsInactive = getResources().getIntArray(R.array.color_inactive)

        (findViewCached(R.id.layout_dots) as LinearLayout).removeAllViews()

        for (i in dots!!.indices) {
            dots[i] = TextView(applicationContext)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The entity renders a bullet character. API 24 and up needs the flag overload of
                // fromHtml.
                dots[i]!!.text = Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY)
            } else {
                dots[i]!!.text = Html.fromHtml("&#8226;")
            }
            dots[i]!!.textSize = 37f
            dots[i]!!.setTextColor(colorsInactive[position])
            (findViewCached(R.id.layout_dots) as LinearLayout).addView(dots[i])
            // This runs inside the loop, so dots[position] is still null until the loop reaches it
            // and the safe call skips it. From iteration i = position on, the active color is set
            // again each pass.
            if (dots!!.size > 0) {
                dots[position]?.setTextColor(activeDots[position])
            }
        }
    }

    /**
     * Returns the same instance on repeat lookups, such as the several viewPager and layout_dots
     * lookups. A null result is stored too, but the null check means that id is searched again on
     * the next call.
     */
    fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap()
        viewCache = cache
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache.put(id, view)
        }
        return view
    }
}
