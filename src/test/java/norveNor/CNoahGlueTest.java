/*
 * Checks CNoahGlue against the Noah class, which answers 900 (SUCCESS) once connected and 901
 * (FAILURE) otherwise. It covers status-code mapping, the callbacks reaching the engine for
 * instance 5, reward and banner views in the glue's layouts, and Resume taking the listeners back.
 * Each test starts with cleared engine calls, a set-up AppActivity and a fresh glue.
 */
package norveNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import engine.Engine;

import java.util.Arrays;

import jp.co.solbevo.windpuzzlecolorful.AppActivity;
import jp.noahapps.sdk.Noah;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CNoahGlueTest {

	/** The test's own banner answers, null among them. */
	@Implements(Noah.class)
	public static class BannerAnswers {
		/**
		 * The view the next getBanner returns; this shadow calls no banner listener.
		 */
		static View next;

		@Implementation
		protected static View getBanner(int thirdPartyId) {
			return next;
		}
	}

	private AppActivity activity;
	private CNoahGlue glue;

	@Before
	public void startGame() {
		Engine.reset();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		glue = new CNoahGlue(5, true);
	}

	@Test
	public void statusCodesMapAsTheNativeSideExpects() {
		// Pairs of a Noah code and its expected result; 905 is not among the mapped codes and
		// gives -1.
		int[][] pairs = {{800, 0}, {901, 1}, {900, 2}, {600, 3}, {700, 4}, {701, 5}, {904, 6}, {903, 7}, {902, 8}, {905, -1}};
		for (int[] pair : pairs) {
			assertEquals("code " + pair[0], pair[1], glue.ConvertStatusCode(pair[0]));
		}
	}

	@Test
	public void connectionGuidReviewAndOfferReachTheEngine() {
		glue.ConnectAndCommit();
		glue.Commit();
		glue.SetGUID("guid-1");
		glue.ShowReview();
		// Each 900 answer maps to 2, hence status 2 throughout; ConnectAndCommit gives both a
		// connect callback and a commit callback.
		assertEquals(Arrays.asList("CallbackOnConnect(5, 2)", "CallbackOnCommit(5, 2)", "CallbackOnCommit(5, 2)",
				"CallbackOnSetGUID(5, 2)", "CallbackOnReview(5, 2)"), Engine.CALLS);

		glue.ShowOffer();
		// The offer call must carry the GUID set above.
		assertTrue(ShadowLog.getLogsForTag("Noah").stream().anyMatch(log -> log.msg.equals("offer screen for GUID guid-1")));
	}

	@Test
	public void rewardViewIsPlacedOnlyForSuccess() {
		glue.ConnectAndCommit();
		assertTrue(glue.GetNewRewardNum() > 0);
		// Drops the connect and commit callbacks so that only the reward ones are compared.
		Engine.CALLS.clear();
		glue.ShowNewReward();
		assertEquals(1, glue.m_reward_layout.getChildCount());
		View placed = glue.m_reward_layout.getChildAt(0);

		// A FAILURE answer (901, mapped to 1) reaches the engine but must leave the placed view
		// alone.
		glue.onRewardView(901, new View(activity));
		assertSame(placed, glue.m_reward_layout.getChildAt(0));
		assertEquals(1, glue.m_reward_layout.getChildCount());
		assertEquals(Arrays.asList("CallbackOnReward(5, 2)", "CallbackOnReward(5, 1)"), Engine.CALLS);
	}

	@Test
	@Config(shadows = BannerAnswers.class)
	public void bannerKeepsAtMostOneViewAndANullViewKeepsTheOld() {
		View first = new View(activity);
		View second = new View(activity);
		BannerAnswers.next = first;
		glue.ShowBanner();
		BannerAnswers.next = second;
		glue.ShowBanner();
		// A null answer must keep the current banner rather than clear it.
		BannerAnswers.next = null;
		glue.ShowBanner();
		assertEquals(1, glue.m_banner_layout.getChildCount());
		assertSame(second, glue.m_banner_layout.getChildAt(0));

		glue.CloseBanner();
		assertEquals(0, glue.m_banner_layout.getChildCount());
	}

	@Test
	public void resumeTakesTheListenersBack() {
		// Noah keeps only the listeners set last, so this glue for instance 6 takes the review
		// answer until glue.Resume sets instance 5's listeners back.
		new CNoahGlue(6, true);
		glue.ShowReview();
		glue.Resume();
		glue.ShowReview();
		assertEquals(Arrays.asList("CallbackOnReview(6, 2)", "CallbackOnReview(5, 2)"), Engine.CALLS);
	}
}
