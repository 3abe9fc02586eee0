/*
 * Runs GCM registration off the UI thread for CPushNotificationRegister, sharing its static gcm,
 * regid and cppinstance fields. doInBackground registers with the sender id, saves the id and
 * reports it to native code. onPostExecute then clears regid.
 */
package norveNor;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegisterTask extends AsyncTask<Void, Void, String> {

	@Override
	protected String doInBackground(Void... params) {
		// The client is built once and kept in the shared static field for later tasks.
		if (CPushNotificationRegister.gcm == null) {
			CPushNotificationRegister.gcm = GoogleCloudMessaging.getInstance(dqActivity.activityRef.get()); 				
		}
		
		// The id is saved under REGID_KEY and sent to native code from the background thread. On
		// IOException, nothing is saved or sent.
		try {
	          // register blocks on the network, which is why it runs in the background.
	          CPushNotificationRegister.regid = CPushNotificationRegister.gcm.register(CPushNotificationRegister.Settings.SENDER_ID);   
	          SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(dqActivity.activityRef.get());
	          pref.edit().putString(CPushNotificationRegister.REGID_KEY, CPushNotificationRegister.regid).commit();
	          CPushNotificationRegister.onRegistCompleted(CPushNotificationRegister.cppinstance, CPushNotificationRegister.regid);
		} catch (IOException e) {
	          e.printStackTrace();
	    }
		
		// The return value is not used. onPostExecute runs on the UI thread whether registration
		// succeeded or failed.
		return null;
	}
	
	 protected void onPostExecute(String result) {
		 CPushNotificationRegister.regid = null;
	 }
}
