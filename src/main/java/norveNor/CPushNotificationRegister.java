/*
 * Registers the device with Google Cloud Messaging and turns incoming push messages into
 * status-bar notifications. Initialize stores a native handle. StartRegistration checks Google
 * Play services on the calling thread; if they are available, getregId starts a RegisterTask from
 * the UI thread. That task reports the id back through the native onRegistCompleted. Separately,
 * GcmBroadcastReceiver hands each received intent to GcmIntentService under a wake lock. The
 * service posts a notification for plain messages and then releases the lock. Registration state
 * lives in static fields shared with RegisterTask.
 */
package norveNor;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import jp.co.solbevo.windpuzzlecolorful.R;

public class CPushNotificationRegister {
    
    /**
     * Register Sender ID 
     */
    public class Settings {
    	/**
    	 * Used as the sender id for registration and also as the worker thread name of
    	 * GcmIntentService.
    	 */
    	static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 
    }
    
    
    /**
     * Native handle set by Initialize and passed back to onRegistCompleted; zero until Initialize
     * runs.
     */
    static long cppinstance; 
    
    /**
     * Created by RegisterTask on first use, then reused by later registrations.
     */
    static GoogleCloudMessaging gcm = null;
    /**
     * Reset to empty by StartRegistration. RegisterTask writes the new id here, and its
     * onPostExecute sets it to null.
     */
    static String regid = "";
    static AsyncTask<Void,Void,String> registtask = null;

    
    static void Initialize(long instance) {
    	cppinstance = instance;
    }
    
    static void Finalize() { 
    }
    
    /**
     * Preference key under which RegisterTask saves the registration id, which is why it is
     * package-visible.
     */
    final static String REGID_KEY = "REG_ID";
    final static private String VER_KEY = "VER_KEY";
    
    /**
     * Request code passed to the Play services error dialog, so the activity can tell that
     * dialog's result apart.
     */
    private static  final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    
    /**
     * Returns true only on SUCCESS. Otherwise it shows the error dialog when the user can fix the
     * problem, and returns false in either case, so no registration starts.
     */
    private static boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(dqActivity.activityRef.get());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, dqActivity.activityRef.get(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }
    
    /**
     * Compares the stored versionCode with the installed one. The stored value reads as -1 when
     * nothing is stored, so the first call returns true and saves the current version. For
     * example, with 3 stored and 4 installed, it saves 4 and returns true; the next call then
     * returns false.
     */
    private static boolean IsChangeVersion() {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(dqActivity.activityRef.get());
    	int version = pref.getInt(VER_KEY, -1);
    	
    	PackageManager pm = dqActivity.activityRef.get().getPackageManager();
    	PackageInfo packageInfo = null;
    	try {
    	 packageInfo = pm.getPackageInfo(dqActivity.activityRef.get().getPackageName(), 0);
    	} catch (PackageManager.NameNotFoundException e) {
    	 e.printStackTrace();
    	}

    	int package_version = packageInfo.versionCode;
    	if (package_version == version) {
    		return false;
    	}

    	// commit writes synchronously, so the new version is stored before true is returned.
    	pref.edit().putInt(VER_KEY, package_version).commit();
    	return true;
    }
    
    
    /**
     * bChangeReg is true, so each call checks Play services and, if they are available, starts a
     * new registration.
     */
    public static void StartRegistration() {
    	
    	regid = "";
    	boolean bChangeReg = true;
    	
        if (bChangeReg) {
        	 if (checkPlayServices()) {
        	        getregId();
        	    }
        }
        else
        {
        	onRegistCompleted(cppinstance, regid);
        }
    }
    
    /**
     * An AsyncTask must be created and executed on the UI thread, so the task is started from a
     * posted runnable.
     */
    public static void getregId() {
    	
    	dqActivity.activityRef.get().runOnUiThread(new Runnable() {
    		public void run() {
	        	   new RegisterTask().execute();
    		}
    	});

    }
    
    /**
     * Implemented in native code. It is called from RegisterTask's background thread with the
     * stored handle and the new id.
     */
    static native  void onRegistCompleted(long cppinstance, String registrationId);
    
    /**
     * Points each received intent at GcmIntentService by setting its component, then starts the
     * service with a wake lock that the service releases.
     */
    public static class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Explicitly specify that GcmIntentService will handle the intent.
            ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, (intent.setComponent(comp)));
            // Marks the broadcast as handled for senders of ordered broadcasts.
            setResultCode(Activity.RESULT_OK);
        }
    }

    /**
     * An IntentService runs onHandleIntent on a worker thread, one intent at a time.
     */
    public static class GcmIntentService extends IntentService {

        public GcmIntentService() {
            super(Settings.SENDER_ID);
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);
           
            // An intent with empty extras skips all handling but still reaches the wake-lock
            // release below.
            if (!extras.isEmpty()) {
                // has effect of unparcelling Bundle
                /**
                 * Filter messages based on message type. Ignore any message types 
                 * that are not handled here.
                 */
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) { 
                    //Nothing to do
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equalsIgnoreCase(messageType)) {
                    // Nothing to do
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    // Extract the message that was received
                    String msg = extras.getString("message");
                    // Bundle.getString returns null when the "message" key is missing, and that
                    // null becomes the notification text.
                    sendNotification(msg);
                }
               
            }

            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }

        // Put the message into a notification and post it.
        private void sendNotification(String msg) {
            NotificationManager notim = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notif = new Notification(R.drawable.ic_launcher, msg, System.currentTimeMillis());
            // Tapping the notification opens the app's launch activity.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            PendingIntent cont = PendingIntent.getActivity(this, 0, intent, 0);
            notif.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name), msg, cont);
            // Every notification uses the same fixed id, so each new message replaces the previous
            // notification.
            notim.notify(R.string.app_name, notif);
        }
    }
}
