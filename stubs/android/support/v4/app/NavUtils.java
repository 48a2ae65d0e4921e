/*
 * Stand-in for the support library's NavUtils. The library's own navigateUpFromSameTask goes up
 * through Activity.navigateUpTo, which Robolectric leaves undone; this one starts the parent
 * activity that the manifest names, above the ones on top of it, and finishes the activity.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class NavUtils {

	public static void navigateUpFromSameTask(Activity activity) {
		Intent upIntent = activity.getParentActivityIntent();
		upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(upIntent);
		activity.finish();
	}
}
