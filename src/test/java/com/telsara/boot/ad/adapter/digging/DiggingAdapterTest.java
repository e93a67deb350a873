/*
 * Robolectric tests that drive DiggingAdapter through load, show and destroy on a real activity
 * window. The ad inventory comes from system properties read by NativeAd. Each test checks the
 * callbacks recorded by Events, the view placed on the decor view and the report log lines. A load
 * answers only after Events.awaitLoad, so every assertion about a fill comes after that call.
 */
package com.telsara.boot.ad.adapter.digging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telsara.boot.R;
import com.telsara.boot.ad.adapter.Events;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiggingAdapterTest {
    private final DiggingAdapter adapter = new DiggingAdapter();
    private final Events events = new Events();
    private Activity activity;
    private ViewGroup decor;

    @Before
    public void setUp() {
        // Makes dig-1 a held ad with mark AD; the two image paths need not exist, as the test
        // checks only the list.
        System.setProperty("mimo.ad.dig-1.mark", "AD");
        System.setProperty("mimo.ad.dig-1.images", "/no/such/a.png,/no/such/b.png");
        // setup() takes the activity to resumed, so views added to its decor view are attached to
        // the window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
    }

    private void loadAndShow() throws Exception {
        adapter.load("dig-1", "home", events);
        Events.awaitLoad();
        Thread.sleep(600); // an unhurried show: the close button is bound only then
        // 0.5f is the alpha the subject image is expected to get.
        adapter.showAd(activity, "dig-1", "home", 0.5f, 3, events);
    }

    @Test
    public void loadFillGivesReadyAndTheAdData() throws Exception {
        adapter.load("dig-1", "home", events);
        Events.awaitLoad();

        assertEquals(Arrays.asList("ready"), events.names);
        assertEquals("AD", adapter.getmNativeAdData().getAdMark());
        assertEquals(Arrays.asList("/no/such/a.png", "/no/such/b.png"), adapter.getmNativeAdData().getImageList());
        assertTrue(Events.reports().contains("requestStart adId=dig-1 adFrom=home\nrequestSuccess adId=dig-1 adFrom=home"));
    }

    @Test
    public void loadNoFillAndEmptyIdGiveFailed() throws Exception {
        // An empty id fails without going through the worker, so no awaitLoad is needed and
        // nothing is reported.
        adapter.load("", "home", events);
        assertEquals(Arrays.asList("failed"), events.names);
        assertEquals("", Events.reports());

        // An unknown id does reach the SDK, which answers no fill on the main thread once the
        // worker has run.
        adapter.load("not-held", "home", events);
        Events.awaitLoad();
        assertEquals(Arrays.asList("failed", "failed"), events.names);
        // A failed load leaves no ad data.
        assertNull(adapter.getmNativeAdData());
        assertTrue(Events.reports().contains("requestFail adId=not-held adFrom=home msg=no ad for id not-held"));
    }

    @Test
    public void showLaysTheAdOverTheActivity() throws Exception {
        loadAndShow();

        View ad = decor.findViewById(R.id.native_ad_container);
        assertEquals(decor, ad.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        // Width, height and bottom margin are each 20% of a screen side, truncated by the int
        // cast: a 320 px width gives (int)(320*0.2f)=64.
        assertEquals((int) (width * 0.2f), params.width);
        assertEquals((int) (height * 0.2f), params.height);
        assertEquals((int) (height * 0.2f), params.bottomMargin);
        assertEquals(0.5f, ad.findViewById(R.id.iv_ad_subject).getAlpha(), 0f);
        assertEquals("AD", ((TextView) ad.findViewById(R.id.iv_ad_label)).getText().toString());

        // A click on the container reaches the SDK's click listener, and the close button then
        // adds close.
        ad.performClick();
        ad.findViewById(R.id.ad_close).performClick();
        assertEquals(Arrays.asList("ready", "show", "click", "close"), events.names);
        // Close adds no report line, so the log ends with exposure then click.
        assertTrue(Events.reports().endsWith("adExposed adId=dig-1 adFrom=home\nadClick adId=dig-1 adFrom=home\n"));
    }

    @Test
    public void showBeforeAFillAddsNothing() {
        // Shown with no fill: the decor keeps its child count and no callback fires.
        int children = decor.getChildCount();
        adapter.showAd(activity, "dig-1", "home", 1f, 1, events);
        assertEquals(children, decor.getChildCount());
        assertTrue(events.names.isEmpty());
    }

    @Test
    public void destroyTakesTheAdOffTheScreen() throws Exception {
        loadAndShow();
        adapter.destroy();

        // destroy both detaches the ad view and drops the loaded data.
        assertNull(decor.findViewById(R.id.native_ad_container));
        assertNull(adapter.getmNativeAdData());
    }
}
