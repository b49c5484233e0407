/*
 * Builds a screen of 53 decorated copies of a nickname, one per character map, and copies a tapped
 * one to the clipboard. Each line is prefixMark + middleMark + the name restyled by styleText(i,
 * ...) + suffixMark + endMark. resetDefaults fills the lines with a sample, afterTextChanged
 * rebuilds them as the user types, and each of the four spinners swaps one mark through its
 * replace method. Every click passes through handleClickCount, which on alternate clicks shows a
 * progress dialog and posts dismissTask on handler; about a second later that task closes the
 * dialog and may call showAd. onDestroy clears both the dialog and pending tasks.
 */
package tool.item.nood.exception.js;

import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import free.gfxtool.freefire.gamebooster.R;
import free.gfxtool.freefire.gamebooster.act.MyApp;

import java.util.HashMap;
import java.util.Random;

import app.links.AppLinks;
import app.loader.TextPool;
import app.memory.CharMapper;
import app.text.TextJoiner;
import tool.item.nood.exception.okhttp.CustomText;

public class NApp extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    /**
     * Read in onCreate from the app_pref preferences under show_ad, defaulting to "show".
     * dismissTask calls showAd only when this equals exactly "show".
     */
    public String showAdSetting;
    /**
     * The four marks are wrapped around each styled name in the order prefixMark, middleMark,
     * name, suffixMark, endMark. Each spinner overwrites one of them, and every replace method
     * reads the other three from these fields.
     */
    public String middleMark;
    public String suffixMark;
    public String endMark;
    public String prefixMark;
    public int randomCount = 1;
    /**
     * Sized 53 in onCreate. Index i holds the line styled with CharMapper.getMap(i) and belongs to
     * button b_font(i+1).
     */
    public TextView[] fontViews;
    /**
     * Created by showProgressAndAd. A call made while this dialog is still showing returns early
     * instead of building another.
     */
    public AlertDialog progressDialog;
    public AppCompatEditText inputText;
    public AppCompatSpinner prefixSpinner;
    public AppCompatSpinner middleSpinner;
    public AppCompatSpinner suffixSpinner;
    public AppCompatSpinner endSpinner;
    /**
     * Alternates between 0 and 1 across clicks; 0 means the next click shows the dialog.
     */
    public int clickCount;
    public TextPool textPool;

    /**
     * The most recent task posted by showProgressAndAd. onDestroy clears it through
     * removeCallbacksAndMessages(null), not by this reference.
     */
    public Runnable dismissTask;

    /**
     * Created in onCreate on the main thread, so posted tasks run on the UI thread and may touch
     * the dialog.
     */
    public Handler handler;

    @Override
    public void onClick(View view) {
        int i;
        // Every b_font button copies the text of its own line. Any other view id skips the copy
        // but still counts toward handleClickCount.
        if (view.getId() == R.id.b_font1 || view.getId() == R.id.b_font2 || view.getId() == R.id.b_font3 || view.getId() == R.id.b_font4 || view.getId() == R.id.b_font5 || view.getId() == R.id.b_font6 || view.getId() == R.id.b_font7 || view.getId() == R.id.b_font8 || view.getId() == R.id.b_font9 || view.getId() == R.id.b_font10 || view.getId() == R.id.b_font11 || view.getId() == R.id.b_font12 || view.getId() == R.id.b_font13 || view.getId() == R.id.b_font14 || view.getId() == R.id.b_font15 || view.getId() == R.id.b_font16 || view.getId() == R.id.b_font17 || view.getId() == R.id.b_font18 || view.getId() == R.id.b_font19 || view.getId() == R.id.b_font20 || view.getId() == R.id.b_font21 || view.getId() == R.id.b_font22 || view.getId() == R.id.b_font23 || view.getId() == R.id.b_font24 || view.getId() == R.id.b_font25 || view.getId() == R.id.b_font26 || view.getId() == R.id.b_font27 || view.getId() == R.id.b_font28 || view.getId() == R.id.b_font29 || view.getId() == R.id.b_font30 || view.getId() == R.id.b_font31 || view.getId() == R.id.b_font32 || view.getId() == R.id.b_font33 || view.getId() == R.id.b_font34 || view.getId() == R.id.b_font35 || view.getId() == R.id.b_font36 || view.getId() == R.id.b_font37 || view.getId() == R.id.b_font38 || view.getId() == R.id.b_font39 || view.getId() == R.id.b_font40 || view.getId() == R.id.b_font41 || view.getId() == R.id.b_font42 || view.getId() == R.id.b_font43 || view.getId() == R.id.b_font44 || view.getId() == R.id.b_font45 || view.getId() == R.id.b_font46 || view.getId() == R.id.b_font47 || view.getId() == R.id.b_font48 || view.getId() == R.id.b_font49 || view.getId() == R.id.b_font50 || view.getId() == R.id.b_font51 || view.getId() == R.id.b_font52 || view.getId() == R.id.b_font53) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Button b_fontN maps to index N-1; for example, b_font7 gives 6 and copies
                // fontViews[6]. The final else can only be b_font53, because the outer test admits
                // no other id, so it gives 52.
                if (view.getId() == R.id.b_font1) {
                    i = 0;
                } else if (view.getId() == R.id.b_font2) {
                    i = 1;
                } else if (view.getId() == R.id.b_font3) {
                    i = 2;
                } else if (view.getId() == R.id.b_font4) {
                    i = 3;
                } else if (view.getId() == R.id.b_font5) {
                    i = 4;
                } else if (view.getId() == R.id.b_font6) {
                    i = 5;
                } else if (view.getId() == R.id.b_font7) {
                    i = 6;
                } else if (view.getId() == R.id.b_font8) {
                    i = 7;
                } else if (view.getId() == R.id.b_font9) {
                    i = 8;
                } else if (view.getId() == R.id.b_font10) {
                    i = 9;
                } else if (view.getId() == R.id.b_font11) {
                    i = 10;
                } else if (view.getId() == R.id.b_font12) {
                    i = 11;
                } else if (view.getId() == R.id.b_font13) {
                    i = 12;
                } else if (view.getId() == R.id.b_font14) {
                    i = 13;
                } else if (view.getId() == R.id.b_font15) {
                    i = 14;
                } else if (view.getId() == R.id.b_font16) {
                    i = 15;
                } else if (view.getId() == R.id.b_font17) {
                    i = 16;
                } else if (view.getId() == R.id.b_font18) {
                    i = 17;
                } else if (view.getId() == R.id.b_font19) {
                    i = 18;
                } else if (view.getId() == R.id.b_font20) {
                    i = 19;
                } else if (view.getId() == R.id.b_font21) {
                    i = 20;
                } else if (view.getId() == R.id.b_font22) {
                    i = 21;
                } else if (view.getId() == R.id.b_font23) {
                    i = 22;
                } else if (view.getId() == R.id.b_font24) {
                    i = 23;
                } else if (view.getId() == R.id.b_font25) {
                    i = 24;
                } else if (view.getId() == R.id.b_font26) {
                    i = 25;
                } else if (view.getId() == R.id.b_font27) {
                    i = 26;
                } else if (view.getId() == R.id.b_font28) {
                    i = 27;
                } else if (view.getId() == R.id.b_font29) {
                    i = 28;
                } else if (view.getId() == R.id.b_font30) {
                    i = 29;
                } else if (view.getId() == R.id.b_font31) {
                    i = 30;
                } else if (view.getId() == R.id.b_font32) {
                    i = 31;
                } else if (view.getId() == R.id.b_font33) {
                    i = 32;
                } else if (view.getId() == R.id.b_font34) {
                    i = 33;
                } else if (view.getId() == R.id.b_font35) {
                    i = 34;
                } else if (view.getId() == R.id.b_font36) {
                    i = 35;
                } else if (view.getId() == R.id.b_font37) {
                    i = 36;
                } else if (view.getId() == R.id.b_font38) {
                    i = 37;
                } else if (view.getId() == R.id.b_font39) {
                    i = 38;
                } else if (view.getId() == R.id.b_font40) {
                    i = 39;
                } else if (view.getId() == R.id.b_font41) {
                    i = 40;
                } else if (view.getId() == R.id.b_font42) {
                    i = 41;
                } else if (view.getId() == R.id.b_font43) {
                    i = 42;
                } else if (view.getId() == R.id.b_font44) {
                    i = 43;
                } else if (view.getId() == R.id.b_font45) {
                    i = 44;
                } else if (view.getId() == R.id.b_font46) {
                    i = 45;
                } else if (view.getId() == R.id.b_font47) {
                    i = 46;
                } else if (view.getId() == R.id.b_font48) {
                    i = 47;
                } else if (view.getId() == R.id.b_font49) {
                    i = 48;
                } else if (view.getId() == R.id.b_font50) {
                    i = 49;
                } else if (view.getId() == R.id.b_font51) {
                    i = 50;
                } else if (view.getId() == R.id.b_font52) {
                    i = 51;
                } else {
                    i = 52;
                }
                // The copied text is the line as displayed, marks included, so it matches what the
                // user sees.
                clipboardManager.setText(this.fontViews[i].getText().toString());
                Toast.makeText(this, "Copied !", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The click is counted whether or not the copy threw. The return then keeps it from
            // being counted a second time below.
            handleClickCount();
            return;
        }
        handleClickCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        // The handler must exist before any click, because handleClickCount may post dismissTask
        // to it.
        this.handler = new Handler();
        SharedPreferences sharedPreferences = getSharedPreferences("app_pref", MODE_PRIVATE);
        this.showAdSetting = sharedPreferences.getString("show_ad", "show");
        Toolbar toolbar = findViewById(R.id.toolbar);

        CustomText customText = toolbar.findViewById(R.id.toolbar_title);
        customText.setText(getResources().getString(R.string.name_title));

        setSupportActionBar(toolbar);
        // The built-in title is hidden, and the title text is set on the toolbar_title view above
        // instead. The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        this.inputText = findViewById(R.id.editTxt);
        this.prefixSpinner = findViewById(R.id.sppiner_1);
        this.middleSpinner = findViewById(R.id.sppiner_2);
        this.suffixSpinner = findViewById(R.id.sppiner_3);
        this.endSpinner = findViewById(R.id.sppiner_4);
        // From here on, any change to the field reruns afterTextChanged and rebuilds all 53 lines,
        // including the setText done by the random button.
        this.inputText.addTextChangedListener(this);
        this.textPool = new TextPool();
        // This length fixes how many lines every loop walks. Adding a font means growing this
        // array, the view lookups, the button wiring and the index chain in onClick together.
        this.fontViews = new TextView[53];
        this.fontViews[0] = findViewById(R.id.font1);
        this.fontViews[1] = findViewById(R.id.font2);
        this.fontViews[2] = findViewById(R.id.font3);
        this.fontViews[3] = findViewById(R.id.font4);
        this.fontViews[4] = findViewById(R.id.font5);
        this.fontViews[5] = findViewById(R.id.font6);
        this.fontViews[6] = findViewById(R.id.font7);
        this.fontViews[7] = findViewById(R.id.font8);
        this.fontViews[8] = findViewById(R.id.font9);
        this.fontViews[9] = findViewById(R.id.font10);
        this.fontViews[10] = findViewById(R.id.font11);
        this.fontViews[11] = findViewById(R.id.font12);
        this.fontViews[12] = findViewById(R.id.font13);
        this.fontViews[13] = findViewById(R.id.font14);
        this.fontViews[14] = findViewById(R.id.font15);
        this.fontViews[15] = findViewById(R.id.font16);
        this.fontViews[16] = findViewById(R.id.font17);
        this.fontViews[17] = findViewById(R.id.font18);
        this.fontViews[18] = findViewById(R.id.font19);
        this.fontViews[19] = findViewById(R.id.font20);
        this.fontViews[20] = findViewById(R.id.font21);
        this.fontViews[21] = findViewById(R.id.font22);
        this.fontViews[22] = findViewById(R.id.font23);
        this.fontViews[23] = findViewById(R.id.font24);
        this.fontViews[24] = findViewById(R.id.font25);
        this.fontViews[25] = findViewById(R.id.font26);
        this.fontViews[26] = findViewById(R.id.font27);
        this.fontViews[27] = findViewById(R.id.font28);
        this.fontViews[28] = findViewById(R.id.font29);
        this.fontViews[29] = findViewById(R.id.font30);
        this.fontViews[30] = findViewById(R.id.font31);
        this.fontViews[31] = findViewById(R.id.font32);
        this.fontViews[32] = findViewById(R.id.font33);
        this.fontViews[33] = findViewById(R.id.font34);
        this.fontViews[34] = findViewById(R.id.font35);
        this.fontViews[35] = findViewById(R.id.font36);
        this.fontViews[36] = findViewById(R.id.font37);
        this.fontViews[37] = findViewById(R.id.font38);
        this.fontViews[38] = findViewById(R.id.font39);
        this.fontViews[39] = findViewById(R.id.font40);
        this.fontViews[40] = findViewById(R.id.font41);
        this.fontViews[41] = findViewById(R.id.font42);
        this.fontViews[42] = findViewById(R.id.font43);
        this.fontViews[43] = findViewById(R.id.font44);
        this.fontViews[44] = findViewById(R.id.font45);
        this.fontViews[45] = findViewById(R.id.font46);
        this.fontViews[46] = findViewById(R.id.font47);
        this.fontViews[47] = findViewById(R.id.font48);
        this.fontViews[48] = findViewById(R.id.font49);
        this.fontViews[49] = findViewById(R.id.font50);
        this.fontViews[50] = findViewById(R.id.font51);
        this.fontViews[51] = findViewById(R.id.font52);
        this.fontViews[52] = findViewById(R.id.font53);
        // Button ids are passed to TextJoiner two at a time, with this activity as the listener.
        // b_font53 is left over from the pairs, so its listener is set directly below.
        TextJoiner.setClickListeners(this, R.id.b_font1, this, R.id.b_font2, this);
        TextJoiner.setClickListeners(this, R.id.b_font3, this, R.id.b_font4, this);
        TextJoiner.setClickListeners(this, R.id.b_font5, this, R.id.b_font6, this);
        TextJoiner.setClickListeners(this, R.id.b_font7, this, R.id.b_font8, this);
        TextJoiner.setClickListeners(this, R.id.b_font9, this, R.id.b_font10, this);
        TextJoiner.setClickListeners(this, R.id.b_font11, this, R.id.b_font12, this);
        TextJoiner.setClickListeners(this, R.id.b_font13, this, R.id.b_font14, this);
        TextJoiner.setClickListeners(this, R.id.b_font15, this, R.id.b_font16, this);
        TextJoiner.setClickListeners(this, R.id.b_font17, this, R.id.b_font18, this);
        TextJoiner.setClickListeners(this, R.id.b_font19, this, R.id.b_font20, this);
        TextJoiner.setClickListeners(this, R.id.b_font21, this, R.id.b_font22, this);
        TextJoiner.setClickListeners(this, R.id.b_font23, this, R.id.b_font24, this);
        TextJoiner.setClickListeners(this, R.id.b_font25, this, R.id.b_font26, this);
        TextJoiner.setClickListeners(this, R.id.b_font27, this, R.id.b_font28, this);
        TextJoiner.setClickListeners(this, R.id.b_font29, this, R.id.b_font30, this);
        TextJoiner.setClickListeners(this, R.id.b_font31, this, R.id.b_font32, this);
        TextJoiner.setClickListeners(this, R.id.b_font33, this, R.id.b_font34, this);
        TextJoiner.setClickListeners(this, R.id.b_font35, this, R.id.b_font36, this);
        TextJoiner.setClickListeners(this, R.id.b_font37, this, R.id.b_font38, this);
        TextJoiner.setClickListeners(this, R.id.b_font39, this, R.id.b_font40, this);
        TextJoiner.setClickListeners(this, R.id.b_font41, this, R.id.b_font42, this);
        TextJoiner.setClickListeners(this, R.id.b_font43, this, R.id.b_font44, this);
        TextJoiner.setClickListeners(this, R.id.b_font45, this, R.id.b_font46, this);
        TextJoiner.setClickListeners(this, R.id.b_font47, this, R.id.b_font48, this);
        TextJoiner.setClickListeners(this, R.id.b_font49, this, R.id.b_font50, this);
        TextJoiner.setClickListeners(this, R.id.b_font51, this, R.id.b_font52, this);
        findViewById(R.id.b_font53).setOnClickListener(this);
        // resetDefaults writes into fontViews, so it has to run after the lookups above. The
        // spinner listeners are attached after it.
        resetDefaults();
        // Android spinners report their initial selection once laid out, so the first item of each
        // spinner can replace the default mark set by resetDefaults.
        setupPrefixSpinner();
        setupMiddleSpinner();
        setupSuffixSpinner();
        setupEndSpinner();
        findViewById(R.id.random).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Puts a random name from the pool into the input field.
                    Random random = new Random();
                    // With a pool of 10 names the index falls in 0..9. nextInt throws when the
                    // pool is empty, and the catch then leaves the field unchanged.
                    int index = random.nextInt(textPool.names.size());
                    inputText.setText(textPool.names.get(index));
                    NApp.this.randomCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action_share item from this menu is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        try {
            // The dialog is dismissed here, so its window doesn't outlive the activity.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Passing null removes every pending callback and message, so a posted dismissTask
            // cannot run after the activity is destroyed.
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_share) {
            AppLinks.shareApp(this);
        } else if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow closes this screen; the item is still passed to super afterwards.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public void resetDefaults() {
        // Sets all four marks back to fixed defaults, overwriting any spinner choice, then fills
        // every line with the sample NickName in its own character map.
        this.prefixMark = "\ua9c1";
        this.middleMark = "\u2606";
        this.suffixMark = "\u2606";
        this.endMark = "\ua9c2";
        try {
            int i = 0;
            while (true) {
                if (i < this.fontViews.length) {
                    // For i = 0, the line is prefixMark + middleMark + styleText(0, "NickName") +
                    // suffixMark + endMark.
                    this.fontViews[i].setText(this.prefixMark + this.middleMark + styleText(i, "NickName") + this.suffixMark + this.endMark);
                    i++;
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Replaces letters by the glyphs of the given font; other characters are kept.
    public String styleText(int i, String text) 
	{
        String styled = "";
        // Map i is keyed by letter code point (for example 65 for 'A'), and each value is the
        // replacement string appended for that letter.
        HashMap<Integer, String> glyphs = CharMapper.getMap(i);
        try
        {
            for (int index = 0; index < text.length(); ++index)
            {
                int codePoint = text.codePointAt(index);
                // Only ASCII letters are looked up; digits, spaces and other characters pass
                // through unchanged. For example, "Ab 1" becomes get(65) + get(98) + " 1".
                if ((codePoint >= 'A' && codePoint <= 'Z') || (codePoint >= 'a' && codePoint <= 'z'))
                {
                    styled = styled.concat(glyphs.get(codePoint));
                }
                else {
                    styled = styled.concat(String.valueOf(text.charAt(index)));
                }
            }
        }
        catch (Exception e)
        {
            // If any step throws, the text built up to that point is returned, so the line ends
            // early rather than the caller failing.
            e.printStackTrace();
        }
        return styled;
    }

    
    
    // Shows the progress dialog and ad on the first click and then on every other one.
    public void handleClickCount() {
        try {
            // Trace from 0: click 1 sets the count to 1 and shows the dialog. Click 2 raises it to
            // 2, which resets it to 0 with nothing shown. Click 3 shows the dialog again.
            if (this.clickCount != 0) {
                this.clickCount++;
                if (this.clickCount == 2) {
                    this.clickCount = 0;
                }
                return;
            }
            this.clickCount = 1;
            showProgressAndAd();
        } catch (Exception e) {
            // If showing failed, a dialog left open is dismissed, unless the activity is already
            // finishing.
            try {
                if (!isFinishing()) {
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fallback text shown whenever there is no typed name to style.
        String sample = "NickName";
        int i = 0;
        try {
            // With no prefix set, the lines get the sample. Otherwise they get the typed text, or
            // the sample again once the field is cleared. For example, typing "Ab" restyles all 53
            // lines with "Ab", and deleting back to empty shows NickName again.
            if (this.prefixMark == null) {
                while (true) {
                    if (i >= this.fontViews.length) {
                        return;
                    }
                    this.fontViews[i].setText(this.prefixMark + this.middleMark + styleText(i, sample) + this.suffixMark + this.endMark);
                    i++;
                }
            } else if (!editable.toString().isEmpty()) {
                while (true) {
                    if (i >= this.fontViews.length) {
                        return;
                    }
                    this.fontViews[i].setText(this.prefixMark + this.middleMark + styleText(i, editable.toString()) + this.suffixMark + this.endMark);
                    i++;
                }
            } else {
                while (true) {
                    if (i >= this.fontViews.length) {
                        return;
                    }
                    this.fontViews[i].setText(this.prefixMark + this.middleMark + styleText(i, sample) + this.suffixMark + this.endMark);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupPrefixSpinner() {
        // Each choice restyles the spinner's shown item, stores the mark, and rebuilds the lines
        // only when the field has text. With an empty field, the stored mark appears on the next
        // text change.
        this.prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Child 0 is the spinner's selected-item view. Its casts run before the mark is
                // stored, so if a cast throws, the old prefix is kept.
                try {
                    ((AppCompatTextView) adapterView.getChildAt(0)).setTextSize(12.0f);
                    ((AppCompatTextView) adapterView.getChildAt(0)).setGravity(Gravity.CENTER);
                    NApp.this.prefixMark = adapterView.getItemAtPosition(position).toString();
                    if (!NApp.this.inputText.getText().toString().isEmpty()) {
                        replacePrefix(prefixMark);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void replacePrefix(String prefix) {
        try {
            // The typed text is read once and restyled for each character map. The other three
            // marks come from the fields, so they must already be current.
            String input = this.inputText.getText().toString();
            int i = 0;
            while (true) {
                if (i < this.fontViews.length) {
                    // The line is rebuilt from the stored marks with the new prefix in front.
                    this.fontViews[i].setText(prefix + this.middleMark + styleText(i, input) + this.suffixMark + this.endMark);
                    i++;
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            // The try wraps the whole loop, so the first failure stops the rebuild and later lines
            // keep their old text.
            e.printStackTrace();
        }
    }

    public void setupMiddleSpinner() {
        // Same pattern as setupPrefixSpinner, for the mark placed just before the styled name.
        this.middleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    ((AppCompatTextView) adapterView.getChildAt(0)).setGravity(Gravity.CENTER);
                    ((AppCompatTextView) adapterView.getChildAt(0)).setTextSize(12.0f);
                    NApp.this.middleMark = adapterView.getItemAtPosition(position).toString();
                    if (!NApp.this.inputText.getText().toString().isEmpty()) {
                        replaceMiddle(middleMark);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void replaceMiddle(String middle) {
        String input = this.inputText.getText().toString();
        int i = 0;
        while (true) {
            // The try sits inside the loop, but its catch returns, so one failure still ends the
            // rebuild for all remaining lines.
            try {
                if (i < this.fontViews.length) {
                    // The other marks and the styled name are rebuilt from the stored values.
                    this.fontViews[i].setText(this.prefixMark + middle + styleText(i, input) + this.suffixMark + this.endMark);
                    i++;
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public void setupSuffixSpinner() {
        // Same pattern as the other spinners, for the mark placed just after the styled name.
        this.suffixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    ((AppCompatTextView) adapterView.getChildAt(0)).setGravity(Gravity.CENTER);
                    ((AppCompatTextView) adapterView.getChildAt(0)).setTextSize(12.0f);
                    NApp.this.suffixMark = adapterView.getItemAtPosition(position).toString();
                    if (!NApp.this.inputText.getText().toString().isEmpty()) {
                        replaceSuffix(suffixMark);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void replaceSuffix(String suffix) {
        String input = this.inputText.getText().toString();
        int i = 0;
        while (true) {
            try {
                if (i < this.fontViews.length) {
                    // Only the suffix slot takes the argument. Choosing X gives prefix + middle +
                    // name + X + end on every line, and one failure ends the loop as in
                    // replaceMiddle.
                    this.fontViews[i].setText(this.prefixMark + this.middleMark + styleText(i, input) + suffix + this.endMark);
                    i++;
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public void setupEndSpinner() {
        // Same pattern as the other spinners, for the outermost closing mark.
        this.endSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    ((AppCompatTextView) adapterView.getChildAt(0)).setGravity(Gravity.CENTER);
                    ((AppCompatTextView) adapterView.getChildAt(0)).setTextSize(12.0f);
                    NApp.this.endMark = adapterView.getItemAtPosition(position).toString();
                    if (!NApp.this.inputText.getText().toString().isEmpty()) {
                        replaceEnd(endMark);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void replaceEnd(String end) {
        // The typed text is read once; restyling is repeated per line because each index uses a
        // different map.
        String input = this.inputText.getText().toString();
        int i = 0;
        while (true) {
            try {
                if (i < this.fontViews.length) {
                    // The new end mark is appended to the line rebuilt from the stored marks.
                    this.fontViews[i].setText(this.prefixMark + this.middleMark + styleText(i, input) + this.suffixMark + end);
                    i++;
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public final void showProgressAndAd() {
        // When the activity is finishing, the dialog step is skipped, but the delayed task below
        // is still posted.
        if (!isFinishing()) {
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    // An already visible dialog returns from the whole method, so no second
                    // dismissTask is posted while it is up.
                    return;
                }
                View inflate = LayoutInflater.from(this).inflate(R.layout.progress_layout, null);
                this.progressDialog = new AlertDialog.Builder(this).create();
                this.progressDialog.setView(inflate);
                // Not cancelable, so only dismissTask or the error path in handleClickCount closes
                // it.
                this.progressDialog.setCancelable(false);
                // A transparent window background leaves only the progress_layout content visible.
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each call replaces this field. An earlier task still pending stays queued in the handler
        // and runs as well.
        this.dismissTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!NApp.this.isFinishing()) {
                        if (NApp.this.progressDialog != null && NApp.this.progressDialog.isShowing()) {
                            NApp.this.progressDialog.dismiss();
                        }
                    }
                    // Dismissal is skipped once the activity is finishing, but the showAd check
                    // still runs.
                    if (NApp.this.showAdSetting != null && NApp.this.showAdSetting.equals("show")) {
                        MyApp.getInstance().showAd();
                    }
                } catch (Exception e) {
                    // If dismissing threw, showAd is still attempted under the same setting check.
                    if (NApp.this.showAdSetting != null && NApp.this.showAdSetting.equals("show")) {
                        MyApp.getInstance().showAd();
                    }
                    e.printStackTrace();
                }
            }
        };
        // The 1000 ms delay keeps the dialog up for about one second before the task closes it.
        this.handler.postDelayed(this.dismissTask, 1000);
    }
}
