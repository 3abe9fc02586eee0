/*
 * Wraps the Adjust SDK in static calls. Setup builds a config from the activity held in
 * dqActivity.activityRef and starts the SDK. resume and pause forward lifecycle events.
 * SendTrackEvent sends one event, given by its token.
 */
package norveNor;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

public class CAdjustManager {

	public static void resume() {
		Adjust.onResume();
	}
	
	public static void pause() {
		Adjust.onPause();
	}
	
	/**
	 * Must run before resume, pause or SendTrackEvent. The production environment is always used.
	 */
	public static void Setup() {
		
	    String app_token = "YOUR_ADJUST_APP_TOKEN";
	    String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		
		AdjustConfig config = new AdjustConfig(dqActivity.activityRef.get(), app_token, environment);
		config.setLogLevel(LogLevel.INFO); 
		Adjust.onCreate(config);
	}
	
	
	/**
	 * A new event is built on each call, with no revenue or parameters attached.
	 */
	public static void SendTrackEvent( String event ) {
		AdjustEvent trackevent = new AdjustEvent(event);
		Adjust.trackEvent(trackevent);
	}
	
}
