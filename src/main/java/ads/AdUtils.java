package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.syralix.saxvideoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static ad configuration and helpers shared by the activities and ad listeners. The unit IDs
 * start empty and are filled by ListResponseCallback when the server replies. fbInterstitial and
 * admobInterstitial stay null until initFacebookInterstitial and initAdmob run.
 */
public class AdUtils {
    public static boolean enableAds = true;
    public static String bannerAdUnitId = "";
    public static String popUpAdUnitId = "";
    public static String nativeAdUnitId = "";
    public static String fbBannerAdUnitId = "";
    public static String fbPopUpAdUnitId = "";
    public static String fbNativeAdUnitId = "";
    public static String adNetwork = "Facebook";
    /**
     * Decides whether BaseActivity.showAdThenOpen tries an interstitial: 0 means try, 1 and 2 mean
     * skip. Listeners set 1 after an ad closes and 0 after a failure. So after one shown ad the
     * next two navigations go straight through (1 to 2, then 2 to 0), and the third tries again.
     */
    public static int adState = 0;
    public static boolean wasDisconnected;
    public static InterstitialAd fbInterstitial;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * overridePendingTransition must follow startActivity directly so the enter animations apply
     * to this launch.
     */
    public static void startActivityWithTransition(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter1, R.anim.enter2);
    }

    /**
     * Adds a Facebook banner to layout at once. If it fails, an AdMob banner is appended as well,
     * so the failed view stays in the layout beside it.
     */
    public static void loadFacebookBanner(final Activity activity, final LinearLayout layout)
    {
        AdView adView = new AdView(activity, fbBannerAdUnitId, AdSize.BANNER_HEIGHT_50);

        // Set a listener to get notified on changes or when the user interact with the ad.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: fall back to an AdMob banner
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                adView.setAdUnitId(AdUtils.bannerAdUnitId);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

// Create an ad request.
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);

                layout.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

// Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        // Added before the load completes, so the slot is in layout while the request is pending.
        layout.addView(adView);

    }

    /**
     * Same as loadFacebookBanner with the networks swapped: the overridden onAdFailedToLoad appends a Facebook
     * banner to the same layout. That Facebook banner has no listener, so nothing more happens if
     * it fails too.
     */
    public static void loadAdmobBanner(final Activity activity, final LinearLayout layout){

        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdUnitId(AdUtils.bannerAdUnitId);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

// Create an ad request.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        layout.addView(adView);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

                AdView view = new AdView(activity,AdUtils.fbBannerAdUnitId, AdSize.BANNER_HEIGHT_50);

                // Request a banner ad
                view.loadAd();
                layout.addView(view);

            }
        });
    }

    /**
     * Requests a Facebook native ad. On error it builds an AdMob native loader the same way as
     * loadAdmobNativeAd, but results go to FallbackNativeAdLoadedListener.
     */
    public static void loadFacebookNativeAd(final Activity activity, final LinearLayout layout)
    {
        NativeAd nativeAd = new NativeAd(activity, fbNativeAdUnitId);

// Set a listener to get notified on changes or when the user interacts with the ad.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load: fall back to an AdMob native ad
                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                videoOptionsBuilder.setStartMuted(false);
                VideoOptions videoOptions = videoOptionsBuilder.build();

                NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
                adOptionsBuilder.setVideoOptions(videoOptions);
                NativeAdOptions adOptions = adOptionsBuilder.build();

                String adUnitId = AdUtils.nativeAdUnitId;
                AdLoader.Builder loaderBuilder = new AdLoader.Builder(activity, adUnitId);
                FallbackNativeAdLoadedListener loadedListener = new FallbackNativeAdLoadedListener(activity, layout);
                loaderBuilder.forUnifiedNativeAd(loadedListener);
                // onAdFailedToLoad has an empty body here, so a failed AdMob fallback leaves the
                // layout as it is; there is no third attempt.
                com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                };
                loaderBuilder.withAdListener(adListener);
                loaderBuilder.withNativeAdOptions(adOptions);
                AdLoader adLoader = loaderBuilder.build();
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest adRequest = requestBuilder.build();
                adLoader.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Inflate Native Ad into Container
                NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
                layout.addView(nativeAdLayout);
                bindFacebookNativeAd(nativeAd,nativeAdLayout,activity);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());
    }

    /**
     * Requests an AdMob native ad for layout through NativeAdLoadedListener. When it fails to load, the
     * error is logged and a Facebook native ad is requested for the same layout instead.
     */
    public static void loadAdmobNativeAd(final Activity activity, final LinearLayout layout)
    {
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(false);
        VideoOptions videoOptions = videoOptionsBuilder.build();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();

        String adUnitId = nativeAdUnitId;
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(activity, adUnitId);
        NativeAdLoadedListener loadedListener = new NativeAdLoadedListener(activity, layout);
        loaderBuilder.forUnifiedNativeAd(loadedListener);

        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                Log.e("AdsUtility", "onAdFailedToLoad: " + loadError.toString());
                NativeAd nativeAd = new NativeAd(activity, fbNativeAdUnitId);

// Set a listener to get notified on changes or when the user interacts with the ad.
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                    }

                    // Empty, so this chain ends after the Facebook attempt.
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Native ad failed to load
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed
                        // Inflate Native Ad into Container
                        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
                        layout.addView(nativeAdLayout);
                        AdUtils.bindFacebookNativeAd(nativeAd,nativeAdLayout,activity);

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                    }
                };

                nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());


            }
        };
        loaderBuilder.withAdListener(adListener);
        loaderBuilder.withNativeAdOptions(adOptions);
        AdLoader adLoader = loaderBuilder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = requestBuilder.build();
        adLoader.loadAd(adRequest);

    }

    /**
     * Shows the AdMob interstitial if one is already loaded; otherwise it only starts a request.
     * In that case the ad is shown later by the listener passed to admobInterstitial.setAdListener,
     * whose onAdLoaded calls show(). initAdmob must have run first, since admobInterstitial is
     * dereferenced.
     */
    public static void showAdmobInterstitial(){
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();

        // Ask the interstitial whether an ad is already loaded.
        boolean loaded = admobInterstitial.isLoaded();

        if (!loaded) {
            admobInterstitial.loadAd(adRequest);
        }else{
            BaseActivity.dismissProgressDialog();
            admobInterstitial.show();
        }
    }

    /**
     * The ID passed to setAdUnitId is the value popUpAdUnitId holds at this moment. Set the ID first, and
     * call this again after it changes.
     */
    public static void initAdmob(Context context){
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(AdUtils.popUpAdUnitId);
    }

    /**
     * fbPopUpAdUnitId is read at construction, so set it first. Each call replaces the previous
     * interstitial object.
     */
    public static void initFacebookInterstitial(Context context){
        fbInterstitial = new InterstitialAd(context, AdUtils.fbPopUpAdUnitId);
    }

    /**
     * Fills R.layout.ad_layoutfb with the ad's assets inside nativeAdLayout and registers it. Only
     * the title and the call-to-action button are clickable; media and icon views are passed
     * separately.
     */
    public static void bindFacebookNativeAd(NativeAd nativeAd, NativeAdLayout nativeAdLayout, Activity activity){
        // Unregister last ad
        nativeAd.unregisterView();

// Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
// Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_layoutfb, nativeAdLayout, false);
        // Inflated with attachToRoot false and added here, so these full-width, wrap-height params
        // are the ones used.
        nativeAdLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Add the AdOptionsView
        LinearLayout choicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // Cleared first so the container holds exactly one AdOptionsView, even if it already had
        // children.
        choicesContainer.removeAllViews();
        choicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        com.facebook.ads.MediaView nativeAdIcon = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

// Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

// Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Returns false when no network is active (getActiveNetworkInfo gives null) or when the active
     * one is not connected.
     */
    public static boolean isNetworkConnected(Context context){
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * Binds a loaded AdMob native ad to adView. Asset views are registered first because every
     * later getter reads these views back. setNativeAd comes last, after all assets are filled.
     */
    public static void populateAdmobNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Headline, body and call to action are read from the remote ad.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Optional assets are hidden when missing.
        if (nativeAd.getIcon() == null) {
            // The icon uses GONE and collapses; price, store, rating and advertiser use INVISIBLE
            // and keep their space.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Attach the populated view to this native ad.
        adView.setNativeAd(nativeAd);
    }
}
