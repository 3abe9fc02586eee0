/*
 * Stand-in for the game's native engine (the C++ library that dqActivity loads, not in this repo).
 * Robolectric makes each native method of norveNor a no-op; these shadows, listed in
 * robolectric.properties, receive every such call with its arguments, keep them in order in
 * CALLS and print them.
 */
package engine;

import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import norveNor.CNoahGlue;
import norveNor.CPushNotificationRegister;
import norveNor.dqActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class Engine {

	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	/** Forgets the calls and gives Play services back; Robolectric runs no resetter of these shadows. */
	public static void reset() {
		CALLS.clear();
		PlayServices.setAvailability(ConnectionResult.SUCCESS);
	}

	/** Waits for work on AsyncTask's serial executor (RegisterTask), then runs what it posted. */
	public static void awaitBackgroundWork() throws Exception {
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
		ShadowLooper.idleMainLooper();
	}

	static void call(String name, Object... args) {
		StringBuilder s = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			s.append(i > 0 ? ", " : "").append(args[i]);
		}
		String line = s.append(')').toString();
		CALLS.add(line);
		System.out.println("engine <- " + line);
	}

	@Implements(dqActivity.class)
	public static class Frames extends ShadowActivity {
		@Implementation
		protected static void nativeRender() {
			call("nativeRender");
		}
	}

	@Implements(CNoahGlue.class)
	public static class NoahGlue {
		@Implementation protected void CallbackOnConnect(long instance, int status_code) { call("CallbackOnConnect", instance, status_code); }
		@Implementation protected void CallbackOnCommit(long instance, int status_code) { call("CallbackOnCommit", instance, status_code); }
		@Implementation protected void CallbackOnSetGUID(long instance, int status_code) { call("CallbackOnSetGUID", instance, status_code); }
		@Implementation protected void CallbackOnOffer(long instance, int status_code) { call("CallbackOnOffer", instance, status_code); }
		@Implementation protected void CallbackOnReward(long instance, int status_code) { call("CallbackOnReward", instance, status_code); }
		@Implementation protected void CallbackOnReview(long instance, int status_code) { call("CallbackOnReview", instance, status_code); }
		@Implementation protected void CallbackOnBanner(long instance, int status_code) { call("CallbackOnBanner", instance, status_code); }
	}

	@Implements(CPushNotificationRegister.class)
	public static class Push {
		@Implementation
		protected static void onRegistCompleted(long cppinstance, String registrationId) {
			call("onRegistCompleted", cppinstance, registrationId);
		}
	}
}
