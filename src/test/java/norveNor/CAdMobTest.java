/*
 * Checks CAdMob's static ad calls against a live AppActivity. A banner must appear at most once,
 * bottom-centre in GetViewGroup, and be removed on close or with its activity. An interstitial
 * must show only when a load callback finds it loaded. Banner counts come from adViews, and
 * ServedInterstitial supplies the load and show answers.
 */
package norveNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import jp.co.solbevo.windpuzzlecolorful.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CAdMobTest {

	/** The test's stand-in for the ad server's answer: no ad server is reachable here. */
	@Implements(InterstitialAd.class)
	public static class ServedInterstitial {
		/**
		 * Static so the test can set and read them; the test resets both before use, since static
		 * values can carry over from earlier tests.
		 */
		static boolean loaded;
		static int shown;

		@Implementation
		protected boolean isLoaded() {
			return loaded;
		}

		@Implementation
		protected void show() {
			shown++;
		}
	}

	/**
	 * Looks only at direct children, so an AdView nested inside another group is not counted.
	 */
	private static List<AdView> adViews(ViewGroup group) {
		List<AdView> found = new ArrayList<AdView>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AdView) {
				found.add((AdView) child);
			}
		}
		return found;
	}

	@Test
	public void bannerIsAddedOnceAtTheBottomCentreAndClosed() throws InterruptedException {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		CAdMob.ShowBanner();
		// A second request while one banner shows must not add another.
		CAdMob.ShowBanner();
		List<AdView> banners = adViews(activity.GetViewGroup());
		assertEquals(1, banners.size());
		assertEquals("YOUR_BANNER_AD_UNIT_ID", banners.get(0).getAdUnitId());
		int[] rules = ((RelativeLayout.LayoutParams) banners.get(0).getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertTrue(CAdMob.IsShowBanner());

		CAdMob.CloseBanner();
		assertTrue(adViews(activity.GetViewGroup()).isEmpty());
		assertFalse(CAdMob.IsShowBanner());

		// Twice from the game thread, before the UI thread runs either.
		Thread game = new Thread(() -> { CAdMob.ShowBanner(); CAdMob.ShowBanner(); });
		game.start();
		game.join();
		// Runs what the game thread posted; with both requests queued before either ran, there
		// must still be only one banner.
		ShadowLooper.idleMainLooper();
		assertEquals(1, adViews(activity.GetViewGroup()).size());
		CAdMob.CloseBanner();
	}

	@Test
	public void bannerGoesWithItsActivity() {
		ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
		CAdMob.ShowBanner();
		// Destroying the activity alone, with no CloseBanner, must clear the banner state.
		first.pause().stop().destroy();
		assertFalse(CAdMob.IsShowBanner());

		AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
		CAdMob.ShowBanner();
		// The next banner goes into the new activity's group, not the destroyed one's.
		assertEquals(1, adViews(next.GetViewGroup()).size());
		CAdMob.CloseBanner();
	}

	@Test
	@Config(shadows = ServedInterstitial.class)
	public void interstitialShowsItselfOnceLoaded() {
		Robolectric.buildActivity(AppActivity.class).setup();
		ServedInterstitial.loaded = false;
		ServedInterstitial.shown = 0;
		CAdMob.ShowInterstitial();
		assertTrue(CAdMob.IsVisibleInterstitial());

		CAdMob.interstitial.getAdListener().onAdLoaded();
		// A load callback that finds nothing loaded must not show the ad, and the request stays
		// pending.
		assertEquals(0, ServedInterstitial.shown);
		assertTrue(CAdMob.IsVisibleInterstitial());

		ServedInterstitial.loaded = true;
		CAdMob.interstitial.getAdListener().onAdLoaded();
		assertEquals(1, ServedInterstitial.shown);
		assertFalse(CAdMob.IsVisibleInterstitial());

		CAdMob.ShowInterstitial();
		// A failed load must clear the pending state, just as a show does.
		CAdMob.interstitial.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		assertFalse(CAdMob.IsVisibleInterstitial());
	}
}
