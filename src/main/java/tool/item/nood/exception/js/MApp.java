/*
 * Drives the main screen. On creation it loads stored counters, runs the launch flow, asks for
 * storage permission, styles the navigation drawer, starts a repeating ping display and fetches
 * remote settings. The remote fetch feeds saveAdSettings, which settles the version, ad state and
 * link, stores the version and ad state and, when the ad state is "show", loads a native ad into
 * the screen; a version above 3 leads to the update dialog. Both main buttons pass through the
 * storage check and an online check before opening another screen. The ping loop and the native ad
 * are shared across lifecycle callbacks: onPause and onDestroy stop the loop, and onResume
 * restarts it.
 */
package tool.item.nood.exception.js;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import free.gfxtool.freefire.gamebooster.R;
import free.gfxtool.freefire.gamebooster.act.MyApp;

import app.loader.PrefStore;
import app.typeface.StyledTypefaceSpan;
import app.links.AppLinks;

import java.util.ArrayList;
import java.util.List;

import kit.app.android.api.tasks.SettingsStore;
import kit.app.android.api.tasks.LaunchFlow;
import kit.app.android.api.tasks.PingTask;

/**
 * Acts as its own click listener for the four views wired in onCreate and dispatches on the view
 * id in onClick.
 */
public class MApp extends AppCompatActivity implements View.OnClickListener{

    /**
     * Thread that makes the first ping run; null means the loop is stopped, which onResume uses to
     * decide whether to start a new one.
     */
    public Thread t;
    public AppCompatTextView pingTxt;
    public DrawerLayout drawerLayout;

    public String link;
    public String currentVersion;
    /**
     * Defaults to "show", so saveAdSettings loads the ad unless remote config supplies another
     * value.
     */
    public String adState = "show";
    /**
     * Latest version number from remote config or storage; showUpdateIfNeeded compares it with 3.
     */
    public int version;

    /**
     * Recomputed from the stored update-cancelable setting each time showUpdateDialog runs; false
     * hides the later button and keeps the dialog open after the store button is pressed.
     */
    public boolean update_cancelable = true;

    public PrefStore prefs;
    public SettingsStore settings;
    public NativeAd nativeAd;

    public Dialog rateDialog;
    public Dialog updateDialog;
    /**
     * Created on the UI thread in onCreate and onResume, so the runnables it posts run on the main
     * looper.
     */
    public Handler handler;
    public AsyncTask<Void,Void,String> pingTask;

    /**
     * 0 means no rating choice has been stored; read once in onCreate and not refreshed when the
     * rate dialog stores a new value.
     */
    public int rateState = 0;
    /**
     * Stored launch counter read in onCreate; handleLaunchCount advances it and wraps 5 back to 1.
     */
    public int launch_count = 0;

    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The stores are created first because LaunchFlow, the permission check, the ping setup
        // and handleLaunchCount all read them; if this block fails they stay null and the later
        // try blocks catch the resulting exceptions.
        try {
            settings = new SettingsStore(MApp.this);
            prefs = new PrefStore(MApp.this);
            rateState = prefs.getRater();
            launch_count = prefs.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            new LaunchFlow(MApp.this,settings).callOnCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request code 200 routes the user's answer to onRequestPermissionsResult, which repeats
        // this check while access is still denied.
        checkStoragePermission(MApp.this,200);

        setupNavigation();

        pingTxt = findViewById(R.id.pingValue);
        try {
            // Shows the last stored ping at once, before the first measured value arrives.
            String ping_value = prefs.getPing();
            if(!TextUtils.isEmpty(ping_value)) pingTxt.setText(ping_value);
            // The handler is built before the thread starts because pingerTask posts itself
            // through it.
            handler = new Handler();
            t = new Thread(new pingerTask());
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        findViewById(R.id.rateItem).setOnClickListener(this);
        findViewById(R.id.menuItem).setOnClickListener(this);

        // The result arrives later through the task listeners; until then link is null, and the
        // sixth drawer item passes it on as it is.
        initRemoteConfig();

        if(!AppLinks.isOnline(MApp.this)){
            AppLinks.showNoInternet(pingTxt,MApp.this);
        }

        // finish() only schedules the close, so the launch counter and the application callback
        // below still run in this pass; the zero transition values suppress the closing animation.
        if(AppLinks.signatureInvalid){
            finish();
            overridePendingTransition(0, 0);
        }

        handleLaunchCount();

        MyApp.getInstance().onMainOpened();
    }

    public void initRemoteConfig(){
        try {
            // If any setup step here throws, the fetch is never started, so saveAdSettings does
            // not run and no ad is loaded.
            FirebaseApp.initializeApp(MApp.this);
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // With a 3600-second minimum interval, a fetch within an hour of the last successful
            // one is served from the cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // The XML defaults are what getString returns for keys absent from the fetched values.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            fetchRemoteConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchRemoteConfig(){
        try {
            // fetchAndActivate makes the fetched values readable through getString inside the
            // listeners. Because each listener is tied to this activity, it is dropped when the
            // activity stops.
            Task<Boolean> task = mFirebaseRemoteConfig.fetchAndActivate();
            task.addOnCompleteListener(MApp.this,new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    // On success the three remote values replace the fields before saveAdSettings
                    // normalises them, and showUpdateIfNeeded then reads the parsed version.
                    if (task.isSuccessful()) {
                        currentVersion = mFirebaseRemoteConfig.getString("current_version");
                        adState = mFirebaseRemoteConfig.getString("current_adstate");
                        link = mFirebaseRemoteConfig.getString("current_link");
                        saveAdSettings();
                        // If saveAdSettings already opened the update dialog, this second call
                        // returns early because that dialog is showing.
                        showUpdateIfNeeded();
                    }else {
                        // When the fetch did not succeed and the stored setting makes updates
                        // mandatory, the stored version alone decides whether the update dialog
                        // appears, so a forced update still shows after a failed fetch.
                        if(settings.getUpdateCancelable() != null && settings.getUpdateCancelable().equals("false")){
                            try {
                                version = prefs.getVersion();
                                showUpdateIfNeeded();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // A cancelled or failed fetch still runs saveAdSettings, which falls back to the
            // stored version and the defaults because currentVersion is still null.
            task.addOnCanceledListener(MApp.this, new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    saveAdSettings();
                }
            });
            // onComplete also fires for a failed task, so one failure can run both its
            // unsuccessful branch and this call.
            task.addOnFailureListener(MApp.this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    saveAdSettings();
                }
            });
        } catch (Exception e) {
            // If even starting the fetch throws, settings are still saved from stored values so
            // the ad can load.
            e.printStackTrace();
            saveAdSettings();
        }
    }

    public void setupNavigation(){
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_hader);
        // The cast expects the drawer background to be a MaterialShapeDrawable; rounding only its
        // two right corners by 40 pixels leaves the left edge square against the screen.
        MaterialShapeDrawable backgroundDrawable = (MaterialShapeDrawable) navigationView.getBackground();
        backgroundDrawable.setShapeAppearanceModel(
                backgroundDrawable.getShapeAppearanceModel()
                        .toBuilder()
                        .setTopRightCorner(CornerFamily.ROUNDED, 40)
                        .setBottomRightCorner(CornerFamily.ROUNDED, 40)
                        .build());
        // A null tint list lets the menu icons keep their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        Menu menu = navigationView.getMenu();
        try {
            // The font is loaded from assets again on every pass; if the file cannot be loaded,
            // the exception stops styling at that item and leaves the earlier items already
            // styled.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                applyMenuFont(menuItem, Typeface.createFromAsset(getAssets(), "mollen_bold.otf"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                try {
                    // After any id, listed or not, the drawer is closed unless the chosen action
                    // throws, and true marks the selection as handled.
                    switch (menuItem.getItemId()) {

                        case R.id.nav_menu1:
                            AppLinks.onNavMenu1(MApp.this);
                            break;

                        case R.id.nav_menu2:
                            // If no activity can open the address, the toast replaces the failed
                            // launch.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                            } catch (Exception e) {
                                AppLinks.showToast(MApp.this, MApp.this.getResources().getString(R.string.toast_msg));
                            }
                            break;

                        case R.id.nav_menu3:
                            AppLinks.openStore(MApp.this);
                            break;

                        case R.id.nav_menu4:
                            AppLinks.onNavMenu4(MApp.this);
                            break;

                        case R.id.nav_menu5:
                            startActivity(new Intent(MApp.this, PApp.class));
                            break;

                        case R.id.nav_menu6:
                            try {
                                // Passes the remote link. It is null before the fetch finishes,
                                // and it is the package name when remote config gave none.
                                Intent intent = new Intent(MApp.this, AApp.class);
                                intent.putExtra("link",link);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }
                    drawerLayout.closeDrawer(GravityCompat.START);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    public void saveAdSettings(){
        try {
            // Worked cases: remote "7" sets version 7; an empty remote value with 5 stored keeps 5
            // and opens the update dialog at once; an empty value with 2 stored sets 3, which
            // never triggers the dialog. A value that does not parse as a number throws, which
            // skips storing the ad state and version but still reaches the ad load below.
            if(currentVersion != null && !currentVersion.equals("")) {
                version = Integer.valueOf(currentVersion);
            } else {
                if(prefs.getVersion() > 3){
                    version = prefs.getVersion();
                    showUpdateIfNeeded();
                } else {
                    version = 3;
                }
            }
            // An empty ad state counts as "show" and an empty link becomes this app's package
            // name; only the ad state and version are written to prefs.
            if (adState.equals(""))adState = "show";
            if(link == null || link.equals("")) link = getPackageName();
            prefs.setAdState(adState);
            prefs.setVersion(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Loads into the main screen's ad slot with no exit card to hide; any other ad state
            // leaves the slot untouched.
            if(adState != null && adState.equals("show")){
                loadNativeAd(null,findViewById(R.id.layoutAd));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Offers the rate dialog when the launch counter is at 1 and no rating was given yet
    public void handleLaunchCount(){
        try {
            // Trace: a stored 1 shows the dialog 1500 ms later and stores 2; the next launches
            // store 3, 4 and then 5, which is replaced by 1. So while no rating is stored, the
            // dialog returns every fourth launch. This path passes rate value 1, which either
            // dialog button stores through setReter.
            if(launch_count == 1 && rateState == 0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRateDialog(1);
                    }
                }, 1500);
                // Only the stored value moves to 2; the in-memory counter keeps 1, which nothing
                // reads afterwards.
                prefs.setCount(2);
            } else {
                launch_count++;
                prefs.setCount(launch_count);
                if(launch_count == 5){
                    launch_count = 1;
                    prefs.setCount(launch_count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 3 is the threshold: versions up to 3 count as current, and anything higher opens the update
     * dialog.
     */
    public void showUpdateIfNeeded(){
        if(version > 3) showUpdateDialog();
    }

    public void showUpdateDialog(){

        String msg = getResources().getString(R.string.update_desc);

        try {
            // A stored "update" text replaces the default description; if reading it fails, the
            // resource string is used.
            if(settings.preferences.getString("update", null) != null){
                msg = settings.preferences.getString("update", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = getResources().getString(R.string.update_desc);
        }

        try {
            // Only the exact string "false" makes the dialog mandatory; null or any other value
            // keeps it cancelable.
            if(settings.getUpdateCancelable() != null && settings.getUpdateCancelable().equals("false")){
                update_cancelable = false;
            } else {
                update_cancelable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            update_cancelable = true;
        }

        try {
            // A dialog already on screen is left alone. A built but dismissed one is shown again
            // unchanged, so its message, cancelable flag and later-button visibility stay as first
            // built even if the stored values have changed.
            if(updateDialog != null && updateDialog.isShowing()){
                return;
            }
            if(updateDialog != null) {
                updateDialog.show();
                return;
            }

            // No dialog is built for an activity that is already finishing.
            if (!isFinishing()) {
                updateDialog = new Dialog(MApp.this);
                updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background, so only the custom layout is visible.
                updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                updateDialog.setCancelable(update_cancelable);
                updateDialog.setContentView(R.layout.update_dialog);

                final AppCompatTextView text_desc = updateDialog.findViewById(R.id.text_desc);
                text_desc.setText(msg);

                if(!update_cancelable){
                    View laylater = updateDialog.findViewById(R.id.laylater);
                    // INVISIBLE rather than GONE keeps the button's space, so the remaining layout
                    // does not shift.
                    laylater.setVisibility(View.INVISIBLE);
                }

                // After the store opens, the dialog is dismissed only when cancelable, so a
                // mandatory update is still showing when the user comes back.
                updateDialog.findViewById(R.id.layrate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLinks.openStore(MApp.this);
                        if (!isFinishing()) {
                            if(update_cancelable) {
                                try {
                                    updateDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                updateDialog.findViewById(R.id.laylater).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFinishing()) {
                            try {
                                updateDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                if (!isFinishing()) {
                    try {
                        updateDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rate is the value either button stores: 1 from the launch-counter path, and 0 or 1 from the
     * rate item depending on rateState. A new dialog is built on every call.
     */
    public void showRateDialog(final int rate) {
        try {
            if (!isFinishing()) {
                rateDialog = new Dialog(MApp.this);
                rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rateDialog.setContentView(R.layout.rate_dialog);

                rateDialog.findViewById(R.id.layrate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market scheme opens the store app directly. If no activity
                            // handles it, the web address is tried, and if that fails too a toast
                            // is shown.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (Exception e) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            } catch (Exception exception) {
                                AppLinks.showToast(MApp.this, MApp.this.getResources().getString(R.string.toast_msg));
                            }
                        }
                        if (!isFinishing()) {
                            try {
                                rateDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Stored after the attempt whether or not a store page actually opened.
                        prefs.setReter(rate);
                    }
                });

                rateDialog.findViewById(R.id.laylater).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isFinishing()) {
                            try {
                                rateDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        prefs.setReter(rate);
                    }
                });

                if (!isFinishing()) {
                    try {
                        rateDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyMenuFont(MenuItem menuItem, Typeface mfont) {
        try {
            SpannableString menuName = new SpannableString(menuItem.getTitle());
            // The span covers the whole title with inclusive ends, so text later inserted at
            // either edge takes the same font; a title that cannot be wrapped throws and leaves
            // the item unchanged.
            menuName.setSpan(new StyledTypefaceSpan("", mfont), 0, menuName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(menuName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadNativeAd(final CardView exitview,final RelativeLayout layout) {
        try {
            // An already loaded ad is reused: given a target layout, it is populated at once
            // without a new request.
            if(layout != null && nativeAd != null && nativeAd.isAdLoaded()){
                populateAdView(exitview,layout);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Only the first call creates and loads the ad. Later calls made while it is still
            // loading just replace the listener, so the latest exitview and layout are the ones
            // filled when loading ends.
            boolean isNew = nativeAd == null;
            if(isNew){
                nativeAd = new NativeAd(MApp.this,getResources().getString(R.string.nativItem));
            }
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On error the card is filled only from an ad that has loaded before.
                    try {
                        if(layout != null && nativeAd.isAdLoaded()){
                            nativeAd.downloadMedia();
                            populateAdView(exitview,layout);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        // A null layout means the ad is only loaded and kept, so a later call that
                        // supplies a layout can populate it straight away.
                        if(layout != null){
                            nativeAd.downloadMedia();
                            populateAdView(exitview,layout);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onAdClicked(Ad ad) {
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Loaded once its listener is set: the SDK reports the load to the listener it has then.
            if(isNew) nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void populateAdView(final CardView exitview, RelativeLayout layout) {
        try {
            // Each call inflates a fresh ad view and appends it to the layout, then binds the
            // text, the choices icon and the click targets from the loaded nativeAd.
            View adView = LayoutInflater.from(MApp.this).inflate(R.layout.ad_unitiy, null);
            layout.addView(adView);
            ((TextView) adView.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdvertiserName());
            ((TextView) adView.findViewById(R.id.native_ad_social_context)).setText(nativeAd.getAdSocialContext());
            ((TextView) adView.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
            ((AppCompatButton) adView.findViewById(R.id.native_ad_call_to_action)).setText(nativeAd.getAdCallToAction());
            // When the ad has no call to action, INVISIBLE hides the button but keeps its space.
            if (nativeAd.hasCallToAction()) {
                adView.findViewById(R.id.native_ad_call_to_action).setVisibility(View.VISIBLE);
            } else {
                adView.findViewById(R.id.native_ad_call_to_action).setVisibility(View.INVISIBLE);
            }
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(MApp.this, nativeAd, (NativeAdLayout) adView.findViewById(R.id.layout_ad_native));
            adChoicesContainer.addView(adOptionsView);
            // Only the icon, title and call-to-action button are registered as clickable; the
            // media view is registered for display.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adView.findViewById(R.id.native_ad_icon));
            clickableViews.add(adView.findViewById(R.id.native_ad_title));
            clickableViews.add(adView.findViewById(R.id.native_ad_call_to_action));
            nativeAd.registerViewForInteraction(adView.findViewById(R.id.layoutFbNativeContainer), (MediaView) adView.findViewById(R.id.native_ad_media), (AdIconView) adView.findViewById(R.id.native_ad_icon), clickableViews);
            // The exit card is hidden and the ad container revealed only after registration, so a
            // failure above leaves their visibility as it was.
            if(exitview != null) exitview.setVisibility(View.INVISIBLE);
            adView.findViewById(R.id.layoutFbNativeContainer).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkNecessity(final boolean isNN) {
        try {
            // The storage check comes first, and a denied check also shows a toast here, on top of
            // any dialog or request the check itself started. isNN true opens RApp; false opens
            // NApp.
            if (checkStoragePermission(this,200)) {
                if(AppLinks.isOnline(MApp.this)){
                    if(isNN){
                        startActivity(new Intent(MApp.this,RApp.class));
                    } else {
                        startActivity(new Intent(MApp.this,NApp.class));
                    }
                } else {
                    AppLinks.showNoInternet(pingTxt,MApp.this);
                }
            } else {
                AppLinks.showToast(MApp.this, getString(R.string.parmission));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean checkStoragePermission(final Activity activity,final int req) {
        try {
            // Below API 23 permissions are granted at install, so the runtime check is skipped and
            // the method returns true.
            int access = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") :
                    PackageManager.PERMISSION_GRANTED;

            if (access != PackageManager.PERMISSION_GRANTED) {
                // There are three denied cases. If the system wants a rationale, a dialog offers
                // the request again. If the stored flag shows no request was made yet, the system
                // prompt appears directly. Otherwise the user has chosen not to be asked again,
                // and a dialog sends them to the app's settings screen.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (!isFinishing()) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialogBuilder.setTitle("Need Storage Permission");
                        alertDialogBuilder.setMessage("This app needs storage permission.");
                        // Both buttons of this dialog request the permission with code 200
                        // regardless of req, so onRequestPermissionsResult runs this check again.
                        alertDialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 200);
                            }
                        });
                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 200);
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                } else if (!prefs.getStorage()) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, req);
                }  else {
                    if (!isFinishing()) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialogBuilder.setTitle("Need Storage Permission");
                        alertDialogBuilder.setMessage("This app needs storage permission.");
                        alertDialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Code 201 brings the return from settings to onActivityResult,
                                // which finishes the activity if access is still missing.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, 201);
                                AppLinks.showToast(MApp.this, getString(R.string.grant));
                            }
                        });
                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining at this stage closes the activity.
                                dialog.cancel();
                                AppLinks.showToast(MApp.this, getResources().getString(R.string.parmission));
                                finish();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
                // Marks that a request has happened, which steers the next denied check away from
                // the direct request.
                prefs.setStorage(true);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception during the check counts as not granted.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 201 falls through to 200, so both codes share one check: access that is still
            // missing closes the activity with a toast.
            case 201:
            case 200:
                try {
                    if (ContextCompat.checkSelfPermission(MApp.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        AppLinks.showToast(MApp.this, getResources().getString(R.string.parmission));
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only request 200 is handled. While access is still denied the check runs again, and
            // since the stored flag is now set it shows the rationale or settings dialog; granting
            // ends the loop.
            if ((ContextCompat.checkSelfPermission(MApp.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && requestCode == 200) {
                checkStoragePermission(MApp.this,200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                checkNecessity(false);
                break;
            case R.id.btn2:
                checkNecessity(true);
                break;
            case R.id.menuItem:
                if(drawerLayout.isDrawerOpen(GravityCompat.START)){
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.rateItem:
                // With no stored rating the dialog stores 0, which keeps the launch-counter offer
                // active; otherwise it stores 1.
                if(rateState == 0){
                    showRateDialog(0);
                } else {
                    showRateDialog(1);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Interrupting the thread does not stop runs already posted to the handler, so pending
            // callbacks are removed as well; if onPause already did this, t is null and the block
            // is skipped.
            if(t != null) {
                t.interrupt();
                t = null;
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (nativeAd != null) {
                // unregisterView detaches the ad from the views it was registered with before the
                // ad object is released.
                nativeAd.unregisterView();
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if(t != null) {
                t.interrupt();
                // Waits for the thread's first run to post, so the removal below catches it.
                t.join();
                // Clearing t lets onResume start a fresh loop.
                t = null;
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The null check avoids a second loop on the first resume, because onCreate has
            // already started one; after onPause both the handler and the thread are replaced.
            if(t == null) {
                handler = new Handler();
                t = new Thread(new pingerTask());
                t.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each run starts a PingTask given the prefs and the ping text view, then reposts itself 2000
     * ms later. The first run happens on thread t, and every later run on the main looper through
     * handler, until its callbacks are removed.
     */
    public class pingerTask implements Runnable {
        @Override
        public void run() {
            try {
                pingTask = new PingTask(prefs,pingTxt).execute();
                handler.postDelayed(this, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
