/*
 * Builds a house-promotion banner inside a view supplied by the caller. loadAds takes the current
 * BannerCustom from InitCustomAds, inflates the house_banner layout into that view, checks the
 * ad's text and image URL, fills in the title and description, and loads the same image through
 * Picasso into both the icon and the header. The header load decides the result: it sets
 * isAdLoaded and reports onAdLoaded or onAdLoadFailed to the BannerAdListener. Taps on the button
 * or the icon go to the call-to-action listener when one is set, and otherwise open the ad's link
 * or store page. Call setBannerView, and setSize if needed, before loadAds.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.brarelix.house.R;
import com.brarelix.house.ads.Analistic.Stuff;
import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.listener.BannerAdListener;
import com.brarelix.house.ads.model.BannerCustom;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class HouseAdsBanner {

    private Context mContext;
    /**
     * Must be a ViewGroup, because setUp casts it and inflates the banner layout into it as the
     * parent.
     */
    private View customNativeView;
    private BannerAdListener mBannerAdListener;
    /**
     * Only when this is true does a successful icon load tint the call-to-action with the icon's
     * dominant colour.
     */
    private boolean usePalette = false;
    private BannerCustom bannerCustom;
    /**
     * Set to true only when the header image loads; loadAds and either load failure set it back to
     * false.
     */
    private boolean isAdLoaded = false;
    /**
     * Picasso keeps only a weak reference to a Target, so the field keeps the header callback
     * alive until the load finishes.
     */
    private Target headerTarget;
    private BannerAdListener.CallToActionListener ctaListener;
    /**
     * Banner size in dp. The parent is resized only when both values are positive, so 0 leaves the
     * layout size as it is.
     */
    private int width = 0;
    private int height = 0;

    public HouseAdsBanner(Context context) {
        mContext = context;
    }

    public void setBannerView(View view) {
        customNativeView = view;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void setVisibility(int visibility) {
        if (customNativeView != null)
            customNativeView.setVisibility(visibility);
    }

    /**
     * When no view has been set, this reports VISIBLE.
     */
    public int getVisibility() {
        if (customNativeView != null) {
            return customNativeView.getVisibility();
        }
        return View.VISIBLE;
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.mBannerAdListener = listener;
    }

    public void setCallToActionListener(BannerAdListener.CallToActionListener listener) {
        this.ctaListener = listener;
    }

    public void loadAds() {
        // The flag is cleared before anything else. If InitCustomAds has no banner, nothing is
        // built and no listener is called.
        isAdLoaded = false;
        bannerCustom = InitCustomAds.getBannerCustom();
        if (bannerCustom != null) {
            setUp();
        }
    }

    private void setUp() {
        ViewGroup parent = ((ViewGroup) customNativeView);
        View view = View.inflate(mContext, R.layout.house_banner, parent);

        if (width > 0 && height > 0) {
            try {
                ViewGroup.LayoutParams params = parent.getLayoutParams();
                float scale = parent.getResources().getDisplayMetrics().density;
                // Converts dp to pixels and rounds to the nearest pixel. For example, 51 dp at
                // density 1.5 gives 76.5, plus 0.5 makes 77.0, which truncates to 77.
                params.height = (int) ((height * scale) + 0.5f);
                params.width = (int) ((width * scale) + 0.5f);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        YandexAnalistic.SendEvent(Stuff.HouseAds, "Banner", "create");

        final TextView titleView = view.findViewById(R.id.houseAds_title);
        final TextView descView = view.findViewById(R.id.houseAds_description);
        final View cta = view.findViewById(R.id.houseAds_cta);

        final ImageView icon = view.findViewById(R.id.houseAds_app_icon);
        final ImageView headerImage = view.findViewById(R.id.houseAds_header_image);

        // The image URL must be non-blank and contain "http" somewhere, and the title and
        // description must be non-blank. A failed check throws out of loadAds.
        if (bannerCustom.getImgUrl().trim().isEmpty() || !bannerCustom.getImgUrl().trim().contains("http")) {
            throw new IllegalArgumentException("Icon URL should not be Null or Blank & should start with \"http\"");
        }
        if (bannerCustom.getTitle().trim().isEmpty() || bannerCustom.getDesc().trim().isEmpty()) {
            throw new IllegalArgumentException("Title & description should not be Null or Blank.");
        }

        // This load only fills the icon and, optionally, tints the button. It does not touch
        // isAdLoaded on success.
        Picasso.get().load(bannerCustom.getImgUrl())
                .into(icon, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (usePalette) {
                            Palette palette = Palette
                                    .from(((BitmapDrawable) icon.getDrawable()).getBitmap())
                                    .generate();
                            int defaultColors = ContextCompat.getColor(mContext, R.color.colorAccent);
                            int color = palette.getDominantColor(defaultColors);

                            // A plain colour background can't take setColor, so it is swapped for
                            // a GradientDrawable. The cast below requires the background to be a
                            // GradientDrawable by this point.
                            if (cta.getBackground() instanceof ColorDrawable) {
                                // setBackground exists only from API 16; older devices use the
                                // deprecated setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    cta.setBackground(new GradientDrawable());
                                } else {
                                    cta.setBackgroundDrawable(new GradientDrawable());
                                }
                            }
                            ((GradientDrawable) cta.getBackground()).setColor(color);
                            YandexAnalistic.SendEvent(Stuff.HouseAds, "Banner", "load");

                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        isAdLoaded = false;
                        YandexAnalistic.SendError(Stuff.HouseAds, e);
                        // The URL cannot be empty after the checks above, so this reports failure
                        // only when the layout has no header image, or after release(), when
                        // the listener is gone. Otherwise the header load below reports it, so
                        // onAdLoadFailed is not sent twice.
                        if (headerImage == null || bannerCustom == null || bannerCustom.getImgUrl().isEmpty())
                            if (mBannerAdListener != null) {
                                mBannerAdListener.onAdLoadFailed(e);
                            }
                    }
                });

        if (!bannerCustom.getImgUrl().trim().isEmpty()) {
            // Loads the same URL again into a Target, so the bitmap's arrival or failure can be
            // turned into the banner's load result.
            Picasso.get().load(bannerCustom.getImgUrl())
                    .into(headerTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (headerImage != null) {
                                headerImage.setVisibility(View.VISIBLE);
                                headerImage.setImageBitmap(bitmap);
                            }
                            // The header image and the loaded flag are set before onAdLoaded runs,
                            // so the listener sees a complete banner.
                            isAdLoaded = true;
                            if (mBannerAdListener != null) {
                                mBannerAdListener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            if (mBannerAdListener != null) {
                                mBannerAdListener.onAdLoadFailed(e);
                            }
                            isAdLoaded = false;
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        } else {
            if (headerImage != null) {
                headerImage.setVisibility(View.GONE);
            }
        }

        titleView.setText(bannerCustom.getTitle());
        descView.setText(bannerCustom.getDesc());

        // When a custom listener is set, it takes the click entirely. Otherwise a value starting
        // with "http" opens as a web link, and any other value is treated as a package id.
        cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YandexAnalistic.SendEvent(Stuff.HouseAds, "BannerClick", bannerCustom.getCom());

                if (ctaListener != null) {
                    ctaListener.onCallToActionClicked(view);
                } else {
                    String rate = bannerCustom.getCom();
                    if (rate.trim().startsWith("http")) {
                        mContext.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(rate)));
                    } else {
                        try {
                            mContext.startActivity(new Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + rate)));
                        } catch (ActivityNotFoundException anfe) {
                            mContext.startActivity(new Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + rate)));
                        }
                    }
                }
            }
        });

        // A tap on the icon follows the same route as the call-to-action button, including the
        // click analytics event.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YandexAnalistic.SendEvent(Stuff.HouseAds, "BannerClick", bannerCustom.getCom());


                if (ctaListener != null) {
                    ctaListener.onCallToActionClicked(view);
                } else {
                    String rate = bannerCustom.getCom();
                    if (rate.trim().startsWith("http")) {
                        mContext.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(rate)));
                    } else {
                        try {
                            mContext.startActivity(new Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + rate)));
                        } catch (ActivityNotFoundException anfe) {
                            mContext.startActivity(new Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + rate)));
                        }
                    }
                }
            }
        });


    }

    /**
     * Drops the context, the view, the ad data and both listeners. Picasso callbacks still pending
     * after this find the listener null and notify no one.
     */
    public void release() {
        mBannerAdListener = null;
        bannerCustom = null;
        ctaListener = null;
        mContext = null;
        customNativeView = null;
    }

}
