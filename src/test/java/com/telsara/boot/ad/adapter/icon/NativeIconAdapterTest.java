/*
 * Robolectric tests for NativeIconAdapter on a real activity window. They check the load results
 * for ids from the system-property inventory and where the icon is placed on the decor view. At
 * layout 1 only, they also check a tips badge. Further checks cover which callbacks and report
 * lines each view produces and the removal of both views on destroy.
 */
package com.telsara.boot.ad.adapter.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telsara.boot.R;
import com.telsara.boot.ad.adapter.Events;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeIconAdapterTest {
    private final NativeIconAdapter adapter = new NativeIconAdapter();
    private final Events events = new Events();
    private Activity activity;
    private ViewGroup decor;

    @Before
    public void setUp() {
        // Only the mark is set, so the loaded data carries an empty image list.
        System.setProperty("mimo.ad.icon-1.mark", "AD");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
    }

    private void loadAndShow(int layoutId) throws Exception {
        adapter.load("icon-1", "home", events);
        Events.awaitLoad();
        Thread.sleep(600); // an unhurried show: the close button is bound only then
        // 0.8f is the alpha expected on the icon photo; layoutId picks the placement.
        adapter.showAd(activity, "icon-1", "home", layoutId, 0.8f, events);
    }

    @Test
    public void loadFillGivesReadyAndTheAdData() throws Exception {
        adapter.load("icon-1", "home", events);
        Events.awaitLoad();

        assertEquals(Arrays.asList("ready"), events.names);
        assertEquals("AD", adapter.getmNativeAdData().getAdMark());
        assertTrue(adapter.getmNativeAdData().getImageList().isEmpty());
        assertTrue(Events.reports().contains("requestStart adId=icon-1 adFrom=home\nrequestSuccess adId=icon-1 adFrom=home"));
    }

    @Test
    public void loadNoFillAndEmptyIdGiveFailed() throws Exception {
        // A null id fails at once, like an empty one, before any report line.
        adapter.load(null, "home", events);
        assertEquals(Arrays.asList("failed"), events.names);
        assertEquals("", Events.reports());

        // An unknown id reaches the SDK, which answers no fill once the worker has run and the
        // main looper idles.
        adapter.load("not-held", "home", events);
        Events.awaitLoad();
        assertEquals(Arrays.asList("failed", "failed"), events.names);
        assertTrue(Events.reports().contains("requestFail adId=not-held adFrom=home msg=no ad for id not-held"));
    }

    @Test
    public void showAtLayoutOneLaysTheIconAndTheTipsBadge() throws Exception {
        loadAndShow(1);

        View photo = decor.findViewById(R.id.im_ad_des_photo);
        // The icon container is the photo's parent and sits directly on the decor view.
        View icon = (View) photo.getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(decor, icon.getParent());
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        // Size is 15% of each screen side and the right margin is 23% of the height, truncated: a
        // 470 px height gives (int)(470*0.23f)=108.
        assertEquals((int) (width * 0.15f), params.width);
        assertEquals((int) (height * 0.15f), params.height);
        assertEquals((int) (height * 0.23f), params.rightMargin);
        assertEquals(0.8f, photo.getAlpha(), 0f);

        View speed = decor.findViewById(R.id.iv_speed);
        // The badge is iv_speed's parent, added as a second decor child at the bottom right with
        // the icon_cc background and its more-welfare text hidden.
        View badge = (View) speed.getParent();
        FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams) badge.getLayoutParams();
        assertEquals(decor, badge.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, badgeParams.gravity);
        assertEquals(R.drawable.icon_cc, shadowOf(speed.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, decor.findViewById(R.id.tv_more_welfare).getVisibility());

        // Icon and badge each give a show and a click, and the icon's close button ends the
        // sequence with one close.
        icon.performClick();
        badge.performClick();
        decor.findViewById(R.id.im_native_close).performClick();
        assertEquals(Arrays.asList("ready", "show", "show", "click", "click", "close"), events.names);
        // Only an exposure followed by a click is required; the number of exposure lines is not
        // checked for this layout.
        assertTrue(Events.reports().contains("adExposed adId=icon-1 adFrom=home\nadClick adId=icon-1 adFrom=home\n"));
    }

    @Test
    public void showAtAnotherLayoutHasNoBadge() throws Exception {
        loadAndShow(2);

        View icon = (View) decor.findViewById(R.id.im_ad_des_photo).getParent();
        // RIGHT|TOP is the same value as TOP|RIGHT, so this layout places the icon like layout 1.
        assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) icon.getLayoutParams()).gravity);
        assertNull(decor.findViewById(R.id.iv_speed));
        assertEquals(Arrays.asList("ready", "show"), events.names);
        // Splitting on the event name yields one more piece than there are occurrences, so this
        // asserts exactly one exposure line.
        assertEquals(1, Events.reports().split("adExposed").length - 1);
    }

    @Test
    public void destroyTakesTheIconAndTheBadgeOffTheScreen() throws Exception {
        loadAndShow(1);
        adapter.destroy();

        // destroy removes the badge as well as the icon.
        assertNull(decor.findViewById(R.id.im_ad_des_photo));
        assertNull(decor.findViewById(R.id.iv_speed));
    }
}
