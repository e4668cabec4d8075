// Replacement for the B4A runtime's Msgbox: the open modal dialog and progress dialog, closed when the activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
	public static boolean isDismissing;
	public static Dialog dialog, progress;

	public static void dismiss(boolean includeProgress) {
		isDismissing = true;
		if (dialog != null)
			dialog.dismiss();
		if (includeProgress && progress != null)
			progress.dismiss();
	}
}
