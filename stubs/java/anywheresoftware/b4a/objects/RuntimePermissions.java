// Replacement for the B4A runtime's RuntimePermissions: asks through the visible activity; the answer
// reaches the module that asked as activity_permissionresult.
package anywheresoftware.b4a.objects;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public static BA asker;
	public final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

	public void CheckAndRequest(BA ba, String permission) {
		asker = ba;
		Activity visible = BA.visibleActivity();
		boolean granted = ba.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		if (granted || visible == null)
			ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", false, new Object[] {permission, granted});
		else
			visible.requestPermissions(new String[] {permission}, 1);
	}
}
