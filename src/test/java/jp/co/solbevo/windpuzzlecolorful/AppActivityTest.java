/*
 * Checks under Robolectric that AppActivity hands frames to the engine only while Play services
 * report available. It also checks that a missing-services dialog keeps coming back until an OK
 * activity result arrives.
 */
package jp.co.solbevo.windpuzzlecolorful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;

import engine.Engine;
import engine.PlayServices;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Before
	public void resetHost() {
		// CALLS and the availability code are static, so each test starts with no calls and with
		// SUCCESS.
		Engine.reset();
	}

	@Test
	public void framesReachTheEngineWhenPlayServicesAreAvailable() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// dqActivity's onDrawFrame ignores its GL argument, so null is enough.
		activity.onDrawFrame(null);
		assertEquals(Collections.singletonList("nativeRender()"), Engine.CALLS);
	}

	@Test
	public void missingPlayServicesShowTheErrorDialogUntilResolved() {
		PlayServices.setAvailability(ConnectionResult.SERVICE_MISSING);
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		activity.onDrawFrame(null);
		assertTrue(Engine.CALLS.isEmpty());

		// A cancelled result for request 9000 must bring up a fresh dialog, not leave the old one
		// in place.
		activity.onActivityResult(9000, Activity.RESULT_CANCELED, null);
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		activity.onActivityResult(9000, Activity.RESULT_OK, null);
		activity.onDrawFrame(null);
		assertEquals(Arrays.asList("nativeRender()"), Engine.CALLS);

		dialog.cancel();
		// The effect of the cancel is expected only after the main looper has run what the cancel
		// queued.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
