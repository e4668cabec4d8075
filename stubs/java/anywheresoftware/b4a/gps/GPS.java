// Replacement for B4A's GPS library: raises <event>_LocationChanged (Location) from the GPS provider.
package anywheresoftware.b4a.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import anywheresoftware.b4a.BA;

public class GPS {
	private String event;
	private BA ba;
	private final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			LocationWrapper lw = new LocationWrapper();
			lw.setObject(location);
			ba.raiseEvent(GPS.this, event, lw);
		}
	};

	private static LocationManager manager() {
		return BA.applicationContext.getSystemService(LocationManager.class);
	}

	public void Initialize(String eventName) {
		event = eventName.toLowerCase(BA.cul) + "_locationchanged";
	}

	/** Starts listening, or changes how often; Android refuses it until the location permission is granted. */
	public void Start(BA ba, long minimumTime, float minimumDistance) {
		this.ba = ba;
		manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener);
	}

	public boolean getGPSEnabled() {
		return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
