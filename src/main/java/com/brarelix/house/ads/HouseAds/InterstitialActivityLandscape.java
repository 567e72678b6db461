/*
 * Shows a full-screen landscape image ad whose image URL comes in extra "Extra2" and whose click
 * target comes in "Extra1". On creation it takes the HouseAdsInterstitial waiting in the
 * SharedMethode slot, if that object implements SharedHouseInterCallback, then empties the slot
 * and reports "ON_SHOW". Tapping the image opens the target, either a web link or a store page. A
 * successful tap, the close button and back all finish the activity and report "ON_CLOSE".
 */
package com.brarelix.house.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.house.R;
import com.brarelix.house.ads.Analistic.Stuff;
import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;
import com.squareup.picasso.Picasso;

public class InterstitialActivityLandscape extends AppCompatActivity  {
    private SharedHouseInterCallback sharedCallback;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.house_landscape_interstitial);

        // The slot is emptied whether or not the held object is a callback, so the next
        // SharedMethode.setContext call can register; setContext ignores calls while the slot is
        // occupied.
        if (SharedMethode.getInstance().contextAssigned()) {
            if (SharedMethode.getInstance().getContext() instanceof SharedHouseInterCallback) {
                sharedCallback = (SharedHouseInterCallback) SharedMethode.getInstance().getContext();
            }
            SharedMethode.getInstance().freeContext();
        }

        if (sharedCallback != null) {
            sharedCallback.setSharedData("ON_SHOW");
        }


        ImageView img = (ImageView) findViewById(R.id.image);
        ImageView img2 = (ImageView) findViewById(R.id.button_close);

        // Extra1 is either an http link or an app package name; the click handler branches on its
        // prefix.
        final String getUrl = getIntent().getStringExtra("Extra2");
         packageName = getIntent().getStringExtra("Extra1");

        Picasso.get().load(getUrl).into(img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YandexAnalistic.SendEvent(Stuff.HouseAds,"InterClick",packageName);
                // Links open in Chrome when it is installed, otherwise in whatever app handles
                // ACTION_VIEW for the link.
                if (packageName.startsWith("http")) {
                    Intent chrome = new Intent("android.intent.action.VIEW",
                            Uri.parse(packageName));
                    chrome.setPackage("com.android.chrome");
                    if (chrome.resolveActivity(getPackageManager()) != null) {
                        startActivity(chrome);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(packageName)));
                    }
                    finish();
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + packageName)));
                        finish();
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                }
            }
        });

        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dropping the reference keeps this activity from holding on to the interstitial object
        // after it is destroyed.
        sharedCallback = null;
        super.onDestroy();
    }

    /**
     * Back finishes directly and reports ON_CLOSE, the same as the close button.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (sharedCallback != null) {
            sharedCallback.setSharedData("ON_CLOSE");
        }
    }
}
