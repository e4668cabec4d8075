/*
 * A runnable entry for inspecting the app by hand. After five seconds of app clock it prints the
 * title, every visible tagged view (with its text for text views) and the first menu item's title.
 */
package Valdera.App;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, run by `mvn -q test -Dtest=Start`. It does the host's part only: launches main from the
 * launcher intent, starts the services that the app asks for, points https at the care service's
 * stand-in, lets the app's clock run, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		main screen = Host.launch().get();
		Host.run(5000);
		System.out.println("Screen: " + screen.getTitle());
		show(screen.layout, "  ");
		System.out.println("Menu: " + shadowOf(screen).getOptionsMenu().getItem(0).getTitle());
	}

	static void show(View view, String indent) {
		// A hidden view ends the walk for its whole subtree, so children of a hidden group never
		// print even when they are visible themselves.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Only tagged views print, but untagged groups are still walked; all levels share one
		// indent, so the output is flat.
		if (view.getTag() != null)
			System.out.println(indent + view.getTag() + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i), indent);
	}
}
