package norveNor;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * All state is static, so there is one banner and one interstitial per process. Every view change
 * is posted to the activity's UI thread.
 */
public class CAdMob {

	private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static AdView banner = null;
	static InterstitialAd interstitial = null;
	static boolean isVisibleInterstitial = false;
		
	
	/**
	 * True from the moment the banner is created until CloseBanner's posted work runs or the
	 * activity is destroyed. It does not depend on whether an ad has loaded.
	 */
	public static boolean IsShowBanner(){
		return banner != null;
	}
	
	public static void ShowBanner(){
		
		// A banner already exists, so nothing is added. The posted work checks again, since calls
		// from the game thread can both pass here before either has run.
		if(banner != null)
			return;
		
		dqActivity.activityRef.get().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(banner != null)
					return;
				banner = new AdView(dqActivity.activityRef.get());
				banner.setAdUnitId(BANNER_AD_UNIT_ID);
				banner.setAdSize(AdSize.SMART_BANNER);
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				dqActivity.activityRef.get().GetViewGroup().addView(banner,params);
				
				AdRequest adRequest = new AdRequest.Builder().build();
				banner.loadAd(adRequest);
			}
		});
	}
	
	/**
	 * The check and the nulling run on the UI thread, so IsShowBanner keeps returning true until
	 * that posted work runs.
	 */
	public static void CloseBanner(){
		dqActivity.activityRef.get().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				if (IsShowBanner() ) {
					dqActivity.activityRef.get().GetViewGroup().removeView(banner);
					banner = null;
				}
			}
		});
	}

	
	   public static void Resume(){
		   if (banner != null)
		   		banner.resume();
	   }
	   
	   public static void Pause(){
		   if (banner != null)
	   			banner.pause();		   
	   }
	   
	   public static void Destroy(){
		   if (banner != null)
	   			banner.destroy();		   
		   banner = null;
	   }
	
	   
	   
		/**
		 * Each call builds a new interstitial that shows itself as soon as it loads. The flag is
		 * set at once, before loading, and cleared when show is called or the ad fails to load.
		 */
		public static void ShowInterstitial(){
			dqActivity.activityRef.get().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					interstitial = new InterstitialAd(dqActivity.activityRef.get());
					interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
					interstitial.setAdListener(new AdListener() {
						public void onAdLoaded()
						{
							displayInterstitial();
						}
						public void onAdFailedToLoad(int errorCode)
						{
							isVisibleInterstitial = false;
						}
					});
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
				}
			});
			isVisibleInterstitial = true;
		}
		
		/**
		 * If the ad has not loaded, this does nothing and the flag stays set.
		 */
		static void displayInterstitial(){
			if(interstitial.isLoaded()){
		        interstitial.show();
		        isVisibleInterstitial = false;
		    }
		}
		
		public static boolean IsVisibleInterstitial(){
			return isVisibleInterstitial;
		}
		
}
