/*
 * Checks that registration stores the id under REG_ID in the default shared preferences and
 * reports it with the instance to the engine's onRegistCompleted, and does neither without Play
 * services. It also checks that the GCM intent service turns only normal messages into a
 * notification that opens AppActivity.
 */
package norveNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import engine.Engine;
import engine.PlayServices;

import java.util.Collections;

import jp.co.solbevo.windpuzzlecolorful.AppActivity;
import jp.co.solbevo.windpuzzlecolorful.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class CPushNotificationRegisterTest {

	@Before
	public void resetHost() {
		Engine.reset();
	}

	/**
	 * Returns only after the registration's background work, and what it posted to the main
	 * thread, have run, so the checks see its results.
	 */
	private static void register() throws Exception {
		CPushNotificationRegister.StartRegistration();
		Engine.awaitBackgroundWork();
	}

	@Test
	public void registrationSavesTheIdAndHandsItToTheEngine() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		// 42 is the instance the engine must get back along with the id.
		CPushNotificationRegister.Initialize(42);
		register();
		String id = pref.getString("REG_ID", null);
		assertNotNull(id);
		// The id is whatever was saved, so it is read back rather than fixed here.
		assertEquals(Collections.singletonList("onRegistCompleted(42, " + id + ")"), Engine.CALLS);
		assertNull(CPushNotificationRegister.regid);

		pref.edit().clear().commit();
		Engine.CALLS.clear();
		// With Play services reported missing, registration must neither save an id nor call the
		// engine.
		PlayServices.setAvailability(ConnectionResult.SERVICE_MISSING);
		register();
		assertNull(pref.getString("REG_ID", null));
		assertTrue(Engine.CALLS.isEmpty());
	}

	@Test
	public void onlyNormalMessagesBecomeNotifications() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Hello"));
		ShadowLooper.idleMainLooper();
		// The test expects the broadcast to have started a service, and takes that service's
		// intent as the message.
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		CPushNotificationRegister.GcmIntentService service =
				Robolectric.buildService(CPushNotificationRegister.GcmIntentService.class).create().get();
		ShadowNotificationManager notifications =
				shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

		// Two of these carry a dropped message type. The third has no message_type, so it counts
		// as a plain gcm message, but its extras bundle is empty.
		for (Intent dropped : new Intent[] {
				new Intent().putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR).putExtra("message", "x"),
				new Intent().putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_DELETED).putExtra("message", "x"),
				new Intent().putExtras(new Bundle())}) {
			service.onHandleIntent(dropped);
		}
		assertEquals(0, notifications.size());

		service.onHandleIntent(started);
		// The notification is looked up by the id R.string.app_name.
		Notification notification = notifications.getNotification(R.string.app_name);
		assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification must open AppActivity.
		notification.contentIntent.send();
		assertEquals(AppActivity.class.getName(),
				shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
