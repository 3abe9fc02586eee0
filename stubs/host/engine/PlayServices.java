/*
 * Stand-in for the Play services app on the device, which Robolectric lacks: answers
 * GooglePlayServicesUtil.isGooglePlayServicesAvailable with SUCCESS unless a test's own call to
 * setAvailability sets another code (Engine.reset gives SUCCESS back). Listed in robolectric.properties.
 */
package engine;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtil.class)
public class PlayServices {

	private static int availability = ConnectionResult.SUCCESS;

	public static void setAvailability(int code) {
		availability = code;
	}

	@Implementation
	protected static int isGooglePlayServicesAvailable(Context context) {
		return availability;
	}
}
