/*
 * Stand-in for the Noah reward-ad SDK, which no registry serves. It has only the members that
 * norveNor.CNoahGlue calls and uses no network: it keeps the listeners set last and answers through
 * them, SUCCESS (900) once connected and FAILURE (901) before or when there is nothing to give.
 * What the real SDK would show on screen (offer screen, review dialog) is logged under "Noah".
 */
package jp.noahapps.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class Noah {

	public static final int SUCCESS = 900;
	public static final int FAILURE = 901;
	private static final String TAG = "Noah";

	public interface OnConnectedListener {
		void onConnect(int code);
	}

	public interface OnCommittedListener {
		void onCommit(int code, String action_id);
	}

	public interface OnBannerListener {
		void onBanner(int code);
	}

	public interface OnGUIDListener {
		void onGUID(int code);
	}

	public interface OnRewardViewListener {
		void onRewardView(int code, View v);
	}

	public interface OnReviewListener {
		void onReview(int code);
	}

	private static OnConnectedListener connectedListener;
	private static OnCommittedListener committedListener;
	private static OnBannerListener bannerListener;
	private static OnGUIDListener guidListener;
	private static OnRewardViewListener rewardViewListener;
	private static OnReviewListener reviewListener;

	private static boolean debugMode;
	private static Context context;
	private static boolean offerShown;
	private static int rewardNum;
	private static int rewardEffect;
	private static int bannerEffect;

	public static void setDebugMode(boolean debug) { debugMode = debug; }
	public static void setOnConnectedListener(OnConnectedListener l) { connectedListener = l; }
	public static void setOnCommittedListener(OnCommittedListener l) { committedListener = l; }
	public static void setOnBannerListener(OnBannerListener l) { bannerListener = l; }
	public static void setOnGUIDListener(OnGUIDListener l) { guidListener = l; }
	public static void setOnRewardViewListener(OnRewardViewListener l) { rewardViewListener = l; }
	public static void setOnReviewListener(OnReviewListener l) { reviewListener = l; }
	public static void setRewardEffect(int effect) { rewardEffect = effect; }
	public static void setBannerEffect(int effect) { bannerEffect = effect; }

	private static int result() {
		return context != null ? SUCCESS : FAILURE;
	}

	/** Connects (no key is checked without a server) and commits the given action. */
	public static void connect(Context c, String appKey, String secretKey, int mode, String actionId) {
		context = c;
		Log.i(TAG, "connect " + appKey + (debugMode ? " (debug)" : ""));
		if (connectedListener != null) connectedListener.onConnect(SUCCESS);
		commit(actionId);
	}

	/** A committed action earns one reward. */
	public static void commit(String actionId) {
		int code = result();
		if (code == SUCCESS) rewardNum++;
		if (committedListener != null) committedListener.onCommit(code, actionId);
	}

	public static void setGUID(String id) {
		if (guidListener != null) guidListener.onGUID(result());
	}

	public static boolean hasNewOffer() {
		return getOfferFlag() && !offerShown;
	}

	public static boolean getOfferFlag() {
		return context != null;
	}

	public static void startOfferActivity(String id, int mode) {
		offerShown = true;
		Log.i(TAG, "offer screen for GUID " + id);
	}

	public static int getRewardNum() {
		return rewardNum;
	}

	public static void getRewardView() {
		View v = null;
		if (rewardNum > 0) {
			v = plainView("Reward x" + rewardNum + " (effect " + rewardEffect + ")", Color.rgb(255, 193, 7));
			rewardNum = 0;
		}
		if (rewardViewListener != null) rewardViewListener.onRewardView(v != null ? SUCCESS : FAILURE, v);
	}

	public static void showReviewDialog() {
		Log.i(TAG, "review dialog");
		if (reviewListener != null) reviewListener.onReview(result());
	}

	public static boolean getBannerFlag() {
		return context != null;
	}

	/** Gives a banner view once connected, else null. */
	public static View getBanner(int thirdPartyId) {
		View v = getBannerFlag() ? plainView("Noah banner " + thirdPartyId + " (effect " + bannerEffect + ")", Color.rgb(0, 121, 107)) : null;
		if (bannerListener != null) bannerListener.onBanner(v != null ? SUCCESS : FAILURE);
		return v;
	}

	public static void closeBanner() {
		Log.i(TAG, "banner closed");
	}

	public static void onPause() {
		Log.i(TAG, "paused");
	}

	private static View plainView(String text, int color) {
		TextView v = new TextView(context);
		v.setText(text);
		v.setTextColor(Color.WHITE);
		v.setBackgroundColor(color);
		return v;
	}
}
