/*
 * Builds the game screen in onCreate: a RelativeLayout whose first child is a full-screen
 * GLSurfaceView rendered by this activity, so every frame goes to nativeRender on the GL thread.
 * Resume and pause are passed on to the GL view, CAdjustManager and CAdMob, and CAdMob is
 * destroyed before the activity.
 */
package norveNor;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base activity of the game: holds the view group that the ad and Noah views are added to, and a
 * GLSurfaceView whose frames are drawn by the native engine.
 */
public class dqActivity extends Activity implements GLSurfaceView.Renderer {

	static {
		// Runs once when the class is initialised, so the native nativeRender is bound before any
		// frame can call it.
		System.loadLibrary("game");
	}

	/**
	 * Replaced by each onCreate, so it points at the latest instance without keeping that instance
	 * alive.
	 */
	public static WeakReference<dqActivity> activityRef;

	private RelativeLayout mViewGroup;
	private GLSurfaceView mGLView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<dqActivity>(this);

		mViewGroup = new RelativeLayout(this);
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(this);
		// Added first, so views added to the group later draw above the game.
		mViewGroup.addView(mGLView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(mViewGroup);
	}

	public ViewGroup GetViewGroup() {
		return mViewGroup;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		CAdjustManager.resume();
		CAdMob.Resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		CAdjustManager.pause();
		CAdMob.Pause();
	}

	@Override
	protected void onDestroy() {
		CAdMob.Destroy();
		super.onDestroy();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeRender();
	}

	private static native void nativeRender();
}
