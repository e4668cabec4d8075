// Replacement for B4A's HttpUtils2 service module: httpjob does the work, on its own thread, so there is nothing to set up.
package anywheresoftware.b4a.samples.httputils2;

public class httputils2service {
	public static String _process_globals() throws Exception {
		return "";
	}
}
