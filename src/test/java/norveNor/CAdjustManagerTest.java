/*
 * Checks that AppActivity's setup and pause, and CAdjustManager.SendTrackEvent, reach Adjust in
 * order. First comes one config made from the activity, the app token and the production
 * environment at INFO level, then resume, pause and the event. The shadows record into static
 * fields that the test reads afterwards.
 */
package norveNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CAdjustManagerTest.AdjustEntry.class, CAdjustManagerTest.AdjustSettings.class})
public class CAdjustManagerTest {

	/** The test's stand-in for Adjust's entry points: the placeholder token keeps the SDK from starting. */
	@Implements(Adjust.class)
	public static class AdjustEntry {
		/**
		 * Static and shared by every test here, so the test clears it first.
		 */
		static final List<Object> received = new ArrayList<Object>();

		@Implementation protected static void onCreate(AdjustConfig config) { received.add(config); }
		@Implementation protected static void onResume() { received.add("resume"); }
		@Implementation protected static void onPause() { received.add("pause"); }
		@Implementation protected static void trackEvent(AdjustEvent event) { received.add(event); }
	}

	/** Keeps what the config is made from: the real one drops it for the placeholder token. */
	@Implements(AdjustConfig.class)
	public static class AdjustSettings {
		static List<Object> madeFrom;
		static LogLevel level;

		/**
		 * Robolectric's hook for a constructor: it records the three arguments in place of
		 * building the config.
		 */
		@Implementation protected void __constructor__(Context context, String appToken, String environment) {
			madeFrom = Arrays.asList(context, appToken, environment);
		}
		@Implementation protected void setLogLevel(LogLevel logLevel) { level = logLevel; }
	}

	@Test
	public void setupLifecycleAndEventsReachAdjust() throws ReflectiveOperationException {
		AdjustEntry.received.clear();
		// setup runs create through resume, which yields the config and the resume; pause then
		// adds the third entry.
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		controller.pause();
		CAdjustManager.SendTrackEvent("abc123");

		List<Object> received = AdjustEntry.received;
		// Exactly four entries, so any extra or repeated call to Adjust fails here.
		assertEquals(4, received.size());
		assertTrue(received.get(0) instanceof AdjustConfig);
		assertEquals(Arrays.asList(controller.get(), "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION),
				AdjustSettings.madeFrom);
		assertEquals(LogLevel.INFO, AdjustSettings.level);
		assertEquals("resume", received.get(1));
		assertEquals("pause", received.get(2));
		// The token is read by reflection from the event's eventToken field; setAccessible lets it
		// be read whatever its access.
		Field token = AdjustEvent.class.getDeclaredField("eventToken");
		token.setAccessible(true);
		assertEquals("abc123", token.get(received.get(3)));
	}
}
