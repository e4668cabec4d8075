// Replacement for B4A's PackageManagerWrapper.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class PackageManagerWrapper {
	@SuppressWarnings("deprecation")
	public int GetVersionCode(String packageName) throws PackageManager.NameNotFoundException {
		return BA.applicationContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
	}
}
