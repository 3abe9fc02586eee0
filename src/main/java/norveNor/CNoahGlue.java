/*
 * Bridges the Noah SDK to native code. The constructor stores a native handle and registers this
 * object as each of the six SDK listeners. It also adds two empty layouts to the activity's view
 * group on the UI thread: one for banners and one for reward views. Most public methods post their
 * SDK call to the UI thread; the flag and count queries and Suspend call the SDK directly on the
 * caller's thread. Every SDK callback converts its code through ConvertStatusCode and passes it,
 * with the stored handle, to the matching native method.
 */
package norveNor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.noahapps.sdk.Noah;

public class CNoahGlue implements Noah.OnConnectedListener, Noah.OnCommittedListener, Noah.OnBannerListener, Noah.OnGUIDListener, Noah.OnRewardViewListener, Noah.OnReviewListener {

	class Settings {
		static final String APP_KEY = "YOUR_NOAH_APP_KEY";
		static final String SECRET_KEY = "YOUR_NOAH_SECRET_KEY";
		static final String ACTION_ID = "YOUR_NOAH_ACTION_ID";		
	}
	
	/**
	 * Handle received from native code and passed back unchanged as the first argument of every
	 * native callback.
	 */
	long m_instance;
	
	/**
	 * Kept so that the runnables in SetGUID and ShowOffer read the value stored by the latest
	 * SetGUID call.
	 */
	String m_guid;
	
	/**
	 * Both layouts stay null until the constructor's posted runnable runs on the UI thread.
	 */
	LinearLayout m_banner_layout;
	LinearLayout m_reward_layout;
	
	CNoahGlue(long cinstance, boolean debug_mode) {
		
		this.m_instance = cinstance;
		// Set a debug mode
		Noah.setDebugMode(debug_mode);
		// Set listeners
		Noah.setOnConnectedListener(this);
		Noah.setOnCommittedListener(this);
		Noah.setOnBannerListener(this);
		Noah.setOnGUIDListener(this);
		Noah.setOnRewardViewListener(this);
		Noah.setOnReviewListener(this);		
		
		// Views are created and attached on the UI thread because Android requires it. Later
		// posted work, such as ShowBanner, is queued behind this runnable.
		dqActivity.activityRef.get().runOnUiThread( new Runnable(){

			@Override
			public void run() {
				m_banner_layout = new LinearLayout(dqActivity.activityRef.get());
				m_reward_layout = new LinearLayout(dqActivity.activityRef.get());
				dqActivity.activityRef.get().GetViewGroup().addView(m_banner_layout);
				dqActivity.activityRef.get().GetViewGroup().addView(m_reward_layout);
			}
			
		});
	}
	
	/**
	 * Only connects to the SDK; no commit is made here. The result arrives later through
	 * onConnect.
	 */
	public void ConnectAndCommit() {
		dqActivity.activityRef.get().runOnUiThread( new Runnable(){

			@Override
			public void run() {
				// コンテキストを引数で渡して接続
				Noah.connect( dqActivity.activityRef.get(), Settings.APP_KEY, Settings.SECRET_KEY, 0, Settings.ACTION_ID );
			}
			
		});
	}
	
	/**
	 * The result arrives in onCommit. The action id reported there is not forwarded to native
	 * code.
	 */
	public void Commit() {
		dqActivity.activityRef.get().runOnUiThread( new Runnable(){

			@Override
			public void run() {
				Noah.commit( Settings.ACTION_ID );
			}
			
		});
	}
	
	/**
	 * The field is set on the calling thread before posting, so the runnable and any later
	 * ShowOffer use this GUID. The result comes back through onGUID.
	 */
	public void SetGUID( String guid ) {
		m_guid = guid;
		dqActivity.activityRef.get().runOnUiThread( new Runnable(){

			@Override
			public void run() {
				// GUID設定
				Noah.setGUID( m_guid );
			}
			
		});
	}	
	
	/**
	 * Queried directly on the caller's thread, unlike the calls that change the UI.
	 */
	public boolean HasNewOffer() {
		return Noah.hasNewOffer();
	}
	

	public boolean OfferAvailable() {
		return Noah.getOfferFlag();
	}
	
	/**
	 * Passes the GUID stored by SetGUID, which is null if SetGUID was never called.
	 */
	public void ShowOffer() {
		dqActivity.activityRef.get().runOnUiThread( new Runnable(){

			@Override
			public void run() {
				Noah.startOfferActivity( m_guid, 0 );
			}
			
		});
	}


	public int GetNewRewardNum() {
		return Noah.getRewardNum();
	}	

	/**
	 * Only requests the view. It arrives in onRewardView, which places it on screen.
	 */
	public void ShowNewReward() {
		dqActivity.activityRef.get().runOnUiThread( new Runnable(){
			@Override
			public void run() {
				Noah.getRewardView();
			}
		});
	}

	
	public void ShowReview() {
		dqActivity.activityRef.get().runOnUiThread( new Runnable(){
			@Override
			public void run() {
				// レビューダイアログ表示
				Noah.showReviewDialog();
			}
			
		});
	}

	
	// Native Method
	native void CallbackOnConnect(long instance, int status_code);
	native void CallbackOnCommit(long instance, int status_code);
	native void CallbackOnSetGUID(long instance, int status_code);
	native void CallbackOnOffer(long instance, int status_code);
	native void CallbackOnReward(long instance, int status_code);
	native void CallbackOnReview(long instance, int status_code);
	native void CallbackOnBanner(long instance, int status_code);
	
	
	// Maps a Noah SDK status code to the status code used by the native side
	int ConvertStatusCode(int code) {
		
		// Codes missing from the switch keep this -1. For example, 800 gives 0 and 901 gives 1,
		// while 999 gives -1.
		int status_code = -1;
		
		switch (code) {
		
		case 800:
			status_code = 0;
			break;

		case 901:
			status_code = 1;
			break;
			
		case 900:
			status_code = 2;
			break;
			
		case 600:
			status_code = 3;
			break;
			
		case 700:
			status_code = 4;
			break;
			
		case 701:
			status_code = 5;
			break;
			
		case 904:
			status_code = 6;
			break;
			
		case 903:
			status_code = 7;
			break;
			
		case 902:
			status_code = 8;
			break;			
		}		
		
		return status_code;
	}
	// Override

	@Override
	public void onConnect(int code) {
		CallbackOnConnect(m_instance, ConvertStatusCode(code));
	}

	@Override
	public void onBanner(int code) {
		CallbackOnBanner(m_instance, ConvertStatusCode(code));		
	}

	@Override
	public void onCommit(int code, String action_id) {
		
		CallbackOnCommit(m_instance, ConvertStatusCode(code));
	}

	@Override
	public void onGUID(int code) {
		CallbackOnSetGUID(m_instance, ConvertStatusCode(code));
	}

	@Override
	public void onRewardView(int code, View v) {
		
		// Only code 900 places the view. Earlier reward views are removed first, so the layout
		// holds at most one. The native callback below runs for every code, after any layout
		// change.
		if (code == 900) {
			Noah.setRewardEffect(400);
			m_reward_layout.removeAllViews();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT );
			params.addRule( RelativeLayout.CENTER_HORIZONTAL );
			params.addRule( RelativeLayout.ALIGN_PARENT_TOP );		
			m_reward_layout.addView( v, params );
		}
		
		CallbackOnReward(m_instance, ConvertStatusCode(code));		
	}


	@Override
	public void onReview(int code) {
		CallbackOnReview(m_instance, ConvertStatusCode(code));		
	}
	
	public boolean GetBannerFlag() {
		return Noah.getBannerFlag();
	}
	
	public void ShowBanner() {
		dqActivity.activityRef.get().runOnUiThread( new Runnable(){
			@Override
			public void run() {
				// バナー
				Noah.setBannerEffect(401);
				int third_party_id = 100;
				View v =  Noah.getBanner(third_party_id);
				// If getBanner returns null, the current banner is left as it is.
				if (v!=null)
				{
					// Clearing first keeps at most one banner in the layout.
					m_banner_layout.removeAllViews();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
					params.addRule( RelativeLayout.CENTER_HORIZONTAL );
					params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
					m_banner_layout.setLayoutParams( params );
					m_banner_layout.addView(v);
				}
			}
				
			
		});
	}
	
	public void CloseBanner() {
		dqActivity.activityRef.get().runOnUiThread( new Runnable(){
			@Override
			public void run() {
				// The view is removed locally before the SDK is told the banner is closed.
				m_banner_layout.removeAllViews();
				Noah.closeBanner();
			}
		});
	}
	
	/**
	 * Calls Noah.onPause on the caller's thread. Resume makes no matching SDK call.
	 */
	public void Suspend() {
		Noah.onPause();
	}	
	
	/**
	 * Registers this object again as each of the six listeners, as the constructor does.
	 */
	public void Resume() {
    	Noah.setOnConnectedListener(this);
        Noah.setOnCommittedListener(this);
        Noah.setOnBannerListener(this);
        Noah.setOnGUIDListener(this);
        Noah.setOnRewardViewListener(this);
        Noah.setOnReviewListener(this);	
	}
}
