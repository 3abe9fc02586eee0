/*
 * The start (not a test; the default test run leaves it out): launches AppActivity as Android's
 * launcher does, then makes the calls the native engine makes through JNI when the game starts,
 * and prints the screen and the calls that reached the engine's stand-in.
 * Run: mvn -q test -Dtest=GameStart
 */
package norveNor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.solbevo.windpuzzlecolorful.AppActivity;
import jp.co.solbevo.windpuzzlecolorful.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
		long instance = 1;
		CNoahGlue glue = new CNoahGlue(instance, BuildConfig.DEBUG);
		glue.ConnectAndCommit();
		CPushNotificationRegister.Initialize(instance);
		CPushNotificationRegister.StartRegistration();
		Engine.awaitBackgroundWork();
		activity.onDrawFrame(null);

		System.out.println("screen of " + activity.getClass().getSimpleName() + ":");
		print(activity.GetViewGroup(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? dialog : "none"));
		System.out.println("engine calls: " + Engine.CALLS);
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
