/*
 * Shows an about screen with the app name and a fixed version tag. Tapping the image opens a link
 * through AppLinks: the one passed in the launching intent, or else this app's package name.
 */
package tool.item.nood.exception.js;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.app.AppCompatActivity;

import free.gfxtool.freefire.gamebooster.R;

import app.links.AppLinks;

public class AApp extends AppCompatActivity {
    public String link;
   public AppCompatTextView descriptionView;
    public AppCompatImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain textdesc and img views, since both are dereferenced right below
        // without a null check.
        setContentView(R.layout.activity_about_us);
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent, link stays null, and the click handler then treats it like
            // an empty string.
            this.link = intent.getStringExtra("link");
        }
        this.descriptionView = findViewById(R.id.textdesc);
        this.imageView = findViewById(R.id.img);
        this.descriptionView.setText(getResources().getString(R.string.app_name) + " V.3.0");
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from opening the link is printed, and the screen stays as it is.
                try {
                    // Falls back to the own package name when no link was passed.
                    if (AApp.this.link != null && !AApp.this.link.equals("")) {
                        AppLinks.openLink(AApp.this, AApp.this.link);
                    } else {
                        AppLinks.openLink(AApp.this, AApp.this.getPackageName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
