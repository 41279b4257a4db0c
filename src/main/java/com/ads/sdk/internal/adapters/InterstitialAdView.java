/*
 * Loads and shows a full-screen interstitial ad through one of two paths, chosen by the ad data.
 * When the data carries markup, an AdView is started and the ad is ready at once. Otherwise an
 * AdCompatibilityChecker loads a native ad, reports readiness in its callbacks and is registered
 * in the shared activeViews map under this instance's adId. show launches InterstitialActivity
 * with that id, and the activity type depends on whether a registered holder exists. load must run
 * before show, and release drops the registration.
 */
package com.ads.sdk.internal.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.ads.sdk.AdEvent;
import com.ads.sdk.FallbackActivity;
import com.ads.sdk.InterstitialActivity;
import com.ads.sdk.listeners.AdEventListener2;
import com.browser.icons.AdRequestParams;
import com.browser.icons.AdSizeChecker;
import com.a.a.b.video.AdActivityHolder;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

public class InterstitialAdView extends InterstitialAd {

    /**
     * Static so the launched activity can find the holder through the "uniqueId" extra. Entries
     * are added when the view is ready and removed on dismiss or release.
     */
    private static final ConcurrentMap<String, AdActivityHolder> activeViews =
            new ConcurrentHashMap<>();

    /**
     * Returns null when nothing is registered under the id, for example after dismissal or
     * release.
     */
    public static AdActivityHolder getActiveView(String uniqueId) {
        return activeViews.get(uniqueId);
    }

    /**
     * Random per instance; it keys the activeViews entry and is passed to the activity as the
     * uniqueId extra.
     */
    private final String adId = UUID.randomUUID().toString();

    private Context context;

    private AdListener listener;

    private boolean ready = false;

    private AdView adView;

    /**
     * Stays null when the markup has no orientation option, which computeOrientation treats like
     * VERTICAL.
     */
    private Orientation orientation;

    private AdMarkup adMarkup;

    @Override
    public void load(final Context context, AdListener listener, Map<String,Object> adData, AdRequestParams query) {

        this.context = context;
        this.listener = listener;

        // Expects a JSONObject under the "data" key; whether it has a markup field decides between
        // the display path and the native path below.
        JSONObject data = (JSONObject) adData.get("data");
        if (data.has("markup")) {
            adMarkup = AdMarkup.fromJson(data);

            // An incompatible ad is reported as failed before any view is created, leaving ready
            // false so a later show reports NOT_READY.
            if (AdSizeChecker.isIncompatible(context, adMarkup)) {
                listener.onAdFailed(this, AdEvent.INCOMPATIBLE);
                return;
            }

            adView = new AdView(context, adId, this, listener);
            adView.start();

            Map<String, String> options = adMarkup.getOptions();
            if (options.containsKey("orientation")) {
                orientation = Orientation.fromValue(Integer.parseInt(options.get("orientation")));
            }

            ready = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        } else {

            final AdCompatibilityChecker checker = new AdCompatibilityChecker();
            // In this path readiness and the activeViews registration arrive in separate
            // callbacks. Each event is forwarded to the listener with this interstitial in place
            // of the instream ad.
            checker.start(context, new AdEventListener2() {
                @Override
                public void onAdLoaded(InstreamAd ad)  {
                    ready = true;
                    if (InterstitialAdView.this.listener != null) {
                        InterstitialAdView.this.listener.onAdLoaded(InterstitialAdView.this);
                    }
                }

                @Override
                public void onAdViewReady(InstreamAd ad, View view) {
                    orientation = checker.getOrientation();
                    activeViews.put(adId, checker);
                }

                @Override
                public void onAdFailed(InstreamAd ad, AdEvent event) {
                    InterstitialAdView.this.listener.onAdFailed(InterstitialAdView.this, event);
                }

                @Override
                public void onAdAction(InstreamAd ad)  {
                    InterstitialAdView.this.listener.onAdAction(InterstitialAdView.this,"", true);
                }

                @Override
                public void onAdShown(InstreamAd ad)  {
                    InterstitialAdView.this.listener.onAdShown(InterstitialAdView.this);
                    // A shown event is reported to the listener both as shown and as an
                    // impression.
                    InterstitialAdView.this.listener.onAdImpression(InterstitialAdView.this);
                }

                @Override
                public void onAdDismissed(InstreamAd ad)  {
                    activeViews.remove(adId);
                    InterstitialAdView.this.listener.onAdDismissed(InterstitialAdView.this);
                }
            },adData,query);
        }

    }

    @Override
    public void release() {
        activeViews.remove(adId);
        if (adView != null) {
            adView.release();
        }
    }

    @Override
    public boolean show () {
        if (!ready) {
            if (listener != null) {
                listener.onAdFailed(this, AdEvent.NOT_READY);
            }
            return false;
        }

        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.putExtra("predefinedOrientationKey", computeOrientation());
        intent.putExtra("uniqueId", adId);
        // NATIVE is chosen only after onAdViewReady has registered the checker; otherwise the
        // markup is written into the intent for a display view.
        if (activeViews.containsKey(adId)) {
            intent.putExtra("viewType", InterstitialActivity.ActivityViewType.NATIVE);
        } else {
            intent.putExtra("viewType", InterstitialActivity.ActivityViewType.DISPLAY);
            adMarkup.putInto(intent);
        }

        // Required to start an activity from a context that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent.setClass(context, FallbackActivity.class);
            context.startActivity(intent);
        }
        return true;

    }

    /**
     * Picks a fixed orientation on the side the device is currently turned to. HORIZONTAL gives
     * reverse landscape at 180 or 270 degrees and landscape otherwise. Any other value except
     * UNSPECIFIED, including null, gives reverse portrait at 180 degrees and portrait otherwise;
     * for example HORIZONTAL at ROTATION_90 yields SCREEN_ORIENTATION_LANDSCAPE.
     */
    private int computeOrientation() {
        int requestOrientation;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();

        if (orientation == Orientation.UNSPECIFIED) {
            requestOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } else if (orientation == Orientation.HORIZONTAL) {
            switch (rotation) {
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    requestOrientation =  ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    requestOrientation =  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_180:
                    requestOrientation =  ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }

        return requestOrientation;
    }

    public enum Orientation {

        UNSPECIFIED,
        VERTICAL,
        HORIZONTAL;

        public static Orientation fromValue (int value) {
            // Only 2 maps to HORIZONTAL; every other value, such as 0 or 1, maps to VERTICAL, so
            // UNSPECIFIED never comes from here.
            return value == 2 ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        }
    }
}
