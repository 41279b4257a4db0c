/*
 * Tests the ad adapter layer: AdFactory and AdNetwork lookups, the InterstitialAdView path from
 * load through show to InterstitialActivity, and how GalleryAdapter binds image items. A dynamic
 * proxy stands in for AdListener and records every callback in events, so each test can compare
 * the exact order of callbacks. load wraps a JSON string into the adData map under the key "data",
 * where the adapter reads it. The gallery test writes a real PNG to a temporary folder and pumps
 * the main looper until its image load completes.
 */
package com.ads.sdk.internal.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.a.a.b.video.GalleryViewHolder;
import com.a.a.b.video.SquareImageView;
import com.ads.loader.AdType;
import com.ads.sdk.AdItem;
import com.ads.sdk.InterstitialActivity;
import com.ads.sdk.internal.video.gallery.AdGalleryView;
import com.browser.icons.AdRequestParams;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    /** Records each call as its name, with the event of onAdFailed. */
    private final AdListener listener = (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
            new Class[] {AdListener.class}, (proxy, m, args) -> {
                // A two-argument call such as onAdFailed also records its second argument, giving
                // entries such as "onAdFailed NO_FILL".
                events.add(m.getName() + (args.length == 2 ? " " + args[1] : ""));
                return null;
            });

    private InterstitialAdView load(String data) throws Exception {
        InterstitialAdView ad = new InterstitialAdView();
        // The adapter reads its markup, size and options from the JSON object stored under "data".
        Map<String, Object> adData = Collections.singletonMap("data", new JSONObject(data));
        ad.load(app, listener, adData, new AdRequestParams());
        return ad;
    }

    @Test
    public void factoryCreatesRegisteredAdaptersByNetwork() {
        assertTrue(AdFactory.createAd(AdNetwork.AN, AdType.INTERSTITIAL) instanceof InterstitialAdView);
        assertTrue(AdFactory.createAdFromName("an", AdType.INTERSTITIAL) instanceof InterstitialAdView);
        // AN has an interstitial adapter but no banner, so the banner lookup gives null.
        assertNull(AdFactory.createAd(AdNetwork.AN, AdType.BANNER));
        // The AdMob banner's class does not load, so its entry was dropped.
        assertNull(AdFactory.createAdFromName("admob", AdType.BANNER));
        assertEquals("AN", AdFactory.getNetworkNames(AdType.INTERSTITIAL));
        // No network supplies a banner, so the list of names is empty rather than null.
        assertEquals("", AdFactory.getNetworkNames(AdType.BANNER));
        assertEquals(AdNetwork.YAHOO, AdNetwork.parse("Yahoo"));
        // Null, empty and unknown names all map to UNKNOWN instead of throwing.
        for (String name : new String[] {null, "", "nope"}) {
            assertEquals(AdNetwork.UNKNOWN, AdNetwork.parse(name));
        }
    }

    @Test
    public void loadedMarkupIsShownInInterstitialActivity() throws Exception {
        InterstitialAdView ad = load("{'markup':'<b>Ad</b>','width':300,'height':250,'options':{'orientation':'2'}}");
        assertTrue(ad.show());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(InterstitialActivity.ActivityViewType.DISPLAY, intent.getSerializableExtra("viewType"));
        assertEquals("<b>Ad</b>", intent.getStringExtra("markup"));
        // The option orientation '2' becomes landscape in the intent.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, intent.getIntExtra("predefinedOrientationKey", -1));
        // Creating and then destroying the activity is what produces onAdShown, onAdImpression and
        // onAdDismissed after the onAdLoaded from load.
        Robolectric.buildActivity(InterstitialActivity.class, intent).setup().destroy();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdDismissed"), events);
    }

    @Test
    public void showFailsWhenTooBigOrNotLoaded() throws Exception {
        // A width of 2000 makes load report INCOMPATIBLE, so the show that follows fails.
        InterstitialAdView ad = load("{'markup':'<b>Ad</b>','width':2000,'height':250}");
        assertFalse(ad.show());
        assertFalse(load("{}").show()); // no ad service for the native path
        assertNull(shadowOf(app).getNextStartedActivity());
        // Each bad load reports its own failure, and each show of an ad that never loaded adds
        // NOT_READY, giving four events in call order.
        assertEquals(Arrays.asList("onAdFailed INCOMPATIBLE", "onAdFailed NOT_READY", "onAdFailed NO_FILL",
                "onAdFailed NOT_READY"), events);
    }

    @Test
    public void galleryHoldsSquareImagesWithMarginsDimmedOnceLoadedAndNotOnceRebound() throws Exception {
        File png = tmp.newFile("ad.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // The 8 passed here sets the margins checked below: outer edges get 16 and inner edges get
        // 8.
        AdGalleryView gallery = new AdGalleryView(app, 8);
        GalleryAdapter adapter = new GalleryAdapter(gallery,
                Arrays.asList(new AdItem("one", png.toURI().toString()), new AdItem("two", null)));
        assertEquals(2, adapter.getItemCount());
        // A recycled slot bound again while its first item's image still loads.
        GalleryViewHolder slot = (GalleryViewHolder) adapter.onCreateViewHolder(gallery, 0);
        adapter.onBindViewHolder(slot, 0);
        adapter.onBindViewHolder(slot, 1);
        GalleryViewHolder[] holders = new GalleryViewHolder[2];
        for (int i = 0; i < 2; i++) {
            holders[i] = (GalleryViewHolder) adapter.onCreateViewHolder(gallery, 0);
            assertTrue(holders[i].image instanceof SquareImageView);
            assertEquals(ImageView.ScaleType.CENTER_CROP, holders[i].image.getScaleType());
            adapter.onBindViewHolder(holders[i], i);
        }
        ImageView first = holders[0].image, last = holders[1].image;
        assertEquals("one", first.getContentDescription());
        assertEquals(1, first.getPaddingLeft());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) first.getLayoutParams();
        // The first item gets the doubled margin on its left and the last item gets it on its
        // right.
        assertEquals(Arrays.asList(16, 8), Arrays.asList(lp.leftMargin, lp.rightMargin));
        lp = (ViewGroup.MarginLayoutParams) last.getLayoutParams();
        assertEquals(Arrays.asList(8, 16), Arrays.asList(lp.leftMargin, lp.rightMargin));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) first.getBackground()).getColor());
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper so the posted
        // image result can be applied.
        for (int i = 0; i < 500 && first.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(first.getDrawable());
        // Once its image is in, the background turns black with alpha 51 out of 255, about 20
        // percent.
        assertEquals(Color.argb(51, 0, 0, 0), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) last.getBackground()).getColor());
        // Gives the stale load started for the rebound slot time to finish; it must not write into
        // the slot that now shows item two.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(slot.image.getDrawable());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) slot.image.getBackground()).getColor());
    }
}
