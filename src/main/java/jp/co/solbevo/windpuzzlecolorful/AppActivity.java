/*
 * Holds back frame drawing until Google Play services are reported available. It checks at
 * creation and again whenever the library's resolution flow returns without RESULT_OK. The flag
 * written by the check and by onActivityResult is the only gate on onDrawFrame, and cancelling the
 * error dialog finishes the activity.
 */
package jp.co.solbevo.windpuzzlecolorful;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import norveNor.CAdjustManager;
import norveNor.dqActivity;

import javax.microedition.khronos.opengles.GL10;

public class AppActivity extends dqActivity {
	private static final int REQUEST = 9000;
	
	private boolean mGooglePlayServicesAvailable;
	
	public AppActivity() {
		mGooglePlayServicesAvailable = false;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkServiceAvailable();
		CAdjustManager.Setup();
	}
	
    @Override
    public void onDrawFrame(GL10 gl) {
    	// While the flag is false the frame is skipped entirely, so nothing is rendered until the
    	// check or the dialog's result succeeds.
    	if (mGooglePlayServicesAvailable) {
    		super.onDrawFrame(gl);
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
        if (REQUEST == requestCode) {
        	if (Activity.RESULT_OK == resultCode) {
        		mGooglePlayServicesAvailable = true;
        	} else {
        		// Any other result code reruns the check, which may show the error dialog again.
        		checkServiceAvailable();
        	}
        }
	}
	
	private void checkServiceAvailable() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == resultCode) {
    		mGooglePlayServicesAvailable = true;
        } else {
        	Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, REQUEST, new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
        	errorDialog.show();
        }
	}
}
