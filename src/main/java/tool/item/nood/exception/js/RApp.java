/*
 * onCreate binds the views, paints each toggle from its stored state, and starts loading the
 * promoted-app list. Online the list comes from AppListLoader; offline it comes from PrefStore's
 * cached JSON, and showApp renders it into the card. onPause writes the spinner positions to
 * PrefStore, and onResume reads them back after calling RamBooster.clearRam. The first online tap
 * on Next shows a non-cancelable dialog, which a one-second task dismisses before possibly showing
 * an ad; the second tap launches the game package. onDestroy dismisses the dialog and drops
 * pending handler callbacks.
 */
package tool.item.nood.exception.js;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.memory.RamBooster;
import app.memory.AdCallback;
import app.loader.AppListLoader;
import app.loader.PrefStore;

import app.links.AppLinks;

import com.bumptech.glide.Glide;

import free.gfxtool.freefire.gamebooster.R;
import free.gfxtool.freefire.gamebooster.act.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings screen: three spinners and four toggles, the first three stored in PrefStore, a
 * two-step Next button that launches the game, and a promoted-app card.
 */
public class RApp extends AppCompatActivity implements View.OnClickListener {
    /**
     * The first three toggles mirror PrefStore booleans. The fourth mirrors only the option4On
     * field.
     */
    public AppCompatTextView cpuTurboView, gpuTurboView, option3View, option4View, nextButton;

    public AppCompatSpinner resSpinner, fpsSpinner, graphicsSpinner;
    public PrefStore prefs;
    /**
     * This is 0 until the first online tap on Next and 1 after it; the next online tap launches
     * the game. It is never reset within this activity instance.
     */
    public int clickCount = 0;
    public RamBooster ramBooster;
    public CardView appCard;
    public AppCompatTextView appName, appDesc;
    public AppCompatImageView appIcon;
    public AppCompatButton downloadButton;
    /**
     * showApp fills these from the chosen JSON entry. A card or button click tries appLink first
     * and webLink as the fallback. appColor sets the button's colour.
     */
    public String appLink,
            webLink, appColor;
    /**
     * Only the exact string "show" makes the card visible. Any other value hides it.
     */
    public String display;
    public AlertDialog progressDialog;
    /**
     * This main-thread Handler runs the delayed task from showLoadingThenAd and is cleared in
     * onDestroy.
     */
    public Handler handler;
    public Runnable dismissTask;
    /**
     * This is read once in onCreate from the "show_ad" pref, with "show" as the default. An ad is
     * requested only when the value equals "show".
     */
    public String showAd;
    public AppListLoader adLoader;
    /**
     * This is held only in memory, so each new activity instance starts with option 4 off.
     */
    public boolean option4On = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res);
        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        handler = new Handler();
        prefs = new PrefStore(this);
        showAd = prefs.prefs.getString("show_ad", "show");

        ramBooster = new RamBooster(this);


        resSpinner = findViewById(R.id.spRes);
        fpsSpinner = findViewById(R.id.spFps);
        graphicsSpinner = findViewById(R.id.spGrap);
        nextButton = findViewById(R.id.nextBtn);
        cpuTurboView = findViewById(R.id.radioButton1);
        gpuTurboView = findViewById(R.id.radioButton2);
        option3View = findViewById(R.id.radioButton3);
        option4View = findViewById(R.id.radioButton4);
        appCard = findViewById(R.id.layout);
        downloadButton = findViewById(R.id.btn);
        appName = findViewById(R.id.appname);
        appDesc = findViewById(R.id.appdesc);
        appIcon = findViewById(R.id.appicon);
        adLoader = new AppListLoader();
        // The card load starts before the toggles are styled. Online, the result arrives through
        // the AdCallback built in loadAd.
        loadAppOrAd();


        try {
            // Text colours and backgrounds are set in separate try blocks, so a failure in one
            // does not skip the other. Option 4 gets the unselected text colour because option4On
            // starts false.
            setTextColorByState(cpuTurboView, prefs.isCpuTurbo());
            setTextColorByState(gpuTurboView, prefs.isGpuTurbo());
            setTextColorByState(option3View, prefs.isSpIn());
            option4View.setTextColor(getResources().getColor(R.color.text));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cpuTurboView.setBackgroundDrawable(prefs.isCpuTurbo() ? getResources().getDrawable(R.drawable.ract_btn) : getResources().getDrawable(R.drawable.square_white));
            gpuTurboView.setBackgroundDrawable(prefs.isGpuTurbo() ? getResources().getDrawable(R.drawable.ract_btn) : getResources().getDrawable(R.drawable.square_white));
            option3View.setBackgroundDrawable(prefs.isSpIn() ? getResources().getDrawable(R.drawable.ract_btn) : getResources().getDrawable(R.drawable.square_white));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three spinners restyle their shown item on every selection, through the shared
        // styleSpinner.
        resSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                styleSpinner(parent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        fpsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                styleSpinner(parent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        graphicsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                styleSpinner(parent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // One onClick serves all seven views and switches on the view id.
        cpuTurboView.setOnClickListener(this);
        gpuTurboView.setOnClickListener(this);
        option3View.setOnClickListener(this);
        option4View.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        appCard.setOnClickListener(this);

    }
    @Override
    public void onPause() {
        super.onPause();

        try {
            // Each position is committed right after it is put. The keys rsPro, fpsPro and reQu
            // must match the ones onResume reads.
            prefs.editor.putInt("rsPro", resSpinner.getSelectedItemPosition());
            prefs.editor.commit();
            prefs.editor.putInt("fpsPro", fpsSpinner.getSelectedItemPosition());
            prefs.editor.commit();
            prefs.editor.putInt("reQu", graphicsSpinner.getSelectedItemPosition());
            prefs.editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (ramBooster != null) {
                // clearRam runs on every resume, including the first one right after onCreate.
                ramBooster.clearRam();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A key that was never saved restores position 0.
            resSpinner.setSelection(prefs.prefs.getInt("rsPro", 0));
            fpsSpinner.setSelection(prefs.prefs.getInt("fpsPro", 0));
            graphicsSpinner.setSelection(prefs.prefs.getInt("reQu", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton1:

                try {
                    // The stored flag is read, its opposite is committed and the background is
                    // swapped. The flag is then read again for the text colour, so the colour
                    // follows what was stored.
                    if (prefs.isCpuTurbo()) {
                        prefs.editor.putBoolean("cpuTurbo", false);
                        prefs.editor.commit();
                        setUnselectedStyle(cpuTurboView);

                    } else {
                        prefs.editor.putBoolean("cpuTurbo", true);
                        prefs.editor.commit();
                        setSelectedStyle(cpuTurboView);

                    }
                    setTextColorByState(cpuTurboView, prefs.isCpuTurbo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.radioButton2:


                try {
                    // This is the same toggle as CPU turbo, under the gpuTurbo key.
                    if (prefs.isGpuTurbo()) {
                        prefs.editor.putBoolean("gpuTurbo", false);
                        prefs.editor.commit();
                        setUnselectedStyle(gpuTurboView);
                    } else {
                        prefs.editor.putBoolean("gpuTurbo", true);
                        prefs.editor.commit();
                        setSelectedStyle(gpuTurboView);
                    }
                    setTextColorByState(gpuTurboView, prefs.isGpuTurbo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.radioButton3:
                try {
                    // This toggle goes through PrefStore's getter and setter instead of writing a
                    // key with the editor.
                    if (prefs.isSpIn()) {
                        prefs.setSpIn(false);
                        setUnselectedStyle(option3View);
                    } else {
                        prefs.setSpIn(true);
                        setSelectedStyle(option3View);
                    }
                    setTextColorByState(option3View, prefs.isSpIn());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.radioButton4:
                try {
                    if (option4On) {
                        option4On = false;
                        // Option 4 keeps its state in option4On and leaves option 3's SpIn pref
                        // as it is.
                        setUnselectedStyle(option4View);
                    } else {
                        option4On = true;
                        setSelectedStyle(option4View);
                    }
                    setTextColorByState(option4View, option4On);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.nextBtn:
                try {
                    // With no connection the tap only shows the no-internet message, and
                    // clickCount does not advance.
                    if (AppLinks.isOnline(this)) {
                        // This finish runs whether or not launchGame found the game.
                        if (clickCount == 1) {
                            launchGame();
                            finish();

                            return;
                        }
                        // First online tap: the tap is recorded, the button switches to its start
                        // label and background, and then the dialog and delayed ad follow.
                        clickCount = 1;
                        nextButton.setText(getResources().getString(R.string.stGame));
                        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_btn));


                        try {
                            showLoadingThenAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        AppLinks.showNoInternet(nextButton, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case R.id.btn:
            case R.id.layout:

                try {
                    // appLink is tried first. If building or starting that intent throws, for
                    // example because the link is null or no activity handles it, webLink is
                    // opened only when some activity resolves it.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
                    startActivity(i);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } catch (Exception e2) {
                        // The toast appears only when the web intent throws, not when nothing
                        // resolves it.
                        AppLinks.showToast(this, getResources().getString(R.string.toast_msg));
                        e2.printStackTrace();
                    }


                }

                break;


        }
    }

    /**
     * The two style helpers change only the background. setTextColorByState sets the text colour
     * separately.
     */
    public final void setUnselectedStyle(AppCompatTextView view) {
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
    }

    public final void setSelectedStyle(AppCompatTextView view) {
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ract_btn));
    }

    public final void setTextColorByState(AppCompatTextView view, boolean selected) {//true = white, false = regular text colour
        view.setTextColor(selected ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // This adds the share item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_share, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        try {
            // The dialog is dismissed here, so its window doesn't outlive the activity.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Passing null removes every pending callback and message. A queued dismissTask
            // therefore cannot touch the dialog or request an ad after teardown.
            handler.removeCallbacksAndMessages(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_share) {
            AppLinks.shareApp(this);

        } else if (item.getItemId() == android.R.id.home) {

            // The up arrow finishes the activity directly.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadAd() {

        // A loaded list goes to showApp along with the loader's cached flag. A failure hides the
        // card.
        adLoader.loadAppList(this, prefs, new AdCallback() {
            @Override
            public void onAppsLoaded(String json, boolean cached) {
                showApp(json, cached);
            }

            @Override
            public void onLoadFailed() {
                appCard.setVisibility(View.GONE);
            }
        });

    }

    public void launchGame() {
        try {
            // RAM is cleared before the game lookup, so the clear happens even when the game is
            // not installed.
            if (ramBooster != null) {
                ramBooster.clearRam();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The lookup uses a fixed package name. A null intent means there is no launchable
            // activity for it, and the error toast is shown instead.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.dts.freefireth");
            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
                finish();
            } else
                Toast.makeText(this, R.string.app_boosted_error, Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void loadAppOrAd() {
        try {
            if (AppLinks.isOnline(this))
                loadAd();
            else {
                // Offline, the cached JSON is shown with cached set to true, so the rotation
                // counter still advances. With nothing cached, the card is hidden.
                if (prefs.getAppJson() != null) {

                    showApp(prefs.getAppJson(), true);

                } else
                    appCard.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showApp(String appJson, boolean cached) {
        try {

            // Invalid JSON throws here into the outer catch. That catch hides the card and skips
            // the counter update.
            JSONArray apps = new JSONArray(appJson);
            // appCount is the index of the entry to show. If it is out of range, getJSONObject
            // throws and the card is hidden, but the counter still advances and wraps.
            int pos = prefs.prefs.getInt("appCount", 0);
            try {
                JSONObject app = apps.getJSONObject(pos);

                // A missing key throws from getString, and the inner catch hides the card. Fields
                // assigned before that key keep their new values.
                display = app.getString("display");
                appLink = app.getString("app_link");
                webLink = app.getString("web_link");
                appColor = app.getString("app_color");

                appName.setText(app.getString("app_name"));
                appDesc.setText(app.getString("app_desc"));

                // Glide shows the launcher icon as a placeholder until the icon URL loads.
                Glide.with(RApp.this).load(app.getString("app_icon")).placeholder(R.mipmap.ic_launcher).into(appIcon);
                try {
                    // makeRoundedBackground throws if the colour cannot be parsed, and the button
                    // gets the fallback colour.
                    downloadButton.setBackgroundDrawable(makeRoundedBackground(appColor));
                } catch (Exception e) {
                    downloadButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }


                // A display value other than "show" hides the card even when every field parsed.
                if (display.equals("show"))
                    appCard.setVisibility(View.VISIBLE);
                else
                    appCard.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
                appCard.setVisibility(View.GONE);
            }

            // The rotation wraps. With 3 entries the counter goes 0→1, 1→2, 2→0, and an index
            // already past the end, left by a longer list, goes back to 0.
            // The counter is written only when cached is true.
            int next = pos + 1;
            if (cached) {
                if (next >= apps.length()) {
                    prefs.editor.putInt("appCount", 0);
                } else {
                    prefs.editor.putInt("appCount", next);
                }
                prefs.editor.commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
            appCard.setVisibility(View.GONE);
        }
    }

    public LayerDrawable makeRoundedBackground(String color) {

        LayerDrawable backLayer = null;
        try {
            // There are eight radii, an x and y pair for each corner, all 50. The inset is null,
            // so no inner hole is cut and inR has no effect.
            float[] outR = new float[]{50, 50, 50, 50, 50, 50, 50, 50};
            float[] inR = new float[]{50, 50, 50, 50, 50, 50, 50, 50};


            // Both layers use the same colour. d1 fills the bounds with no padding, and d2 is
            // anti-aliased with 10 px padding on each side.
            ShapeDrawable d1 = new ShapeDrawable(new RoundRectShape(outR, null, inR));
            d1.getPaint().setColor(Color.parseColor(color));
            d1.getPaint().setStyle(Paint.Style.FILL);
            d1.setPadding(0, 0, 0, 0);

            ShapeDrawable d2 = new ShapeDrawable(new RoundRectShape(outR, null, inR));
            d2.getPaint().setColor(Color.parseColor(color));
            d2.getPaint().setStyle(Paint.Style.FILL);
            d2.getPaint().setAntiAlias(true);
            Drawable[] l = {d1, d2};
            d2.setPadding(10, 10, 10, 10);
            backLayer = new LayerDrawable(l);


        } catch (Exception e) {
            // An invalid colour string makes parseColor throw IllegalArgumentException. This sets
            // the fallback colour and passes the error on, so the caller keeps that colour.
            downloadButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));

            e.printStackTrace();
            throw e;
        }
        return backLayer;
    }

    public final void styleSpinner(AdapterView<?> parent) {

        // The spinner's shown item is its first child. If that child is null or not an
        // AppCompatTextView, the call throws, the error is only logged, and the default style
        // stays.
        try {
            ((AppCompatTextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);

            ((AppCompatTextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.text));

            ((AppCompatTextView) parent.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

            ((AppCompatTextView) parent.getChildAt(0)).setTextSize(14f);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showLoadingThenAd() {

        // A finishing activity gets no dialog, but the delayed task is still posted below.
        if (!isFinishing()) {

            try {
                // When a dialog is already showing, the whole method returns, so no second dialog
                // or timer starts.
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                View view = LayoutInflater.from(this).inflate(R.layout.progress_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                progressDialog = builder.create();
                progressDialog.setView(view);
                progressDialog.setCancelable(false);
                // The transparent window background leaves only the inflated layout visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Each call builds a new task and stores it in dismissTask.
        dismissTask = new Runnable() {
            public void run() {
                try {
                    if (!RApp.this.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // The ad request does not depend on whether the dialog was dismissed. The
                    // catch repeats it, so a failed dismiss does not skip the ad.
                    if (showAd != null && showAd.equals("show")) {
                        MyApp.getInstance().showAd();
                    }

                } catch (Exception e) {
                    if (showAd != null && showAd.equals("show")) {
                        MyApp.getInstance().showAd();
                    }
                    e.printStackTrace();
                }
            }
        };


        // The task runs one second later on the main-thread handler.
        handler.postDelayed(dismissTask, 1000);
    }

}
