// Replacement for B4A's HttpUtils2 HttpJob: downloads on a background thread with HttpURLConnection and
// raises JobDone(job) on the target module on the main thread.
package anywheresoftware.b4a.samples.httputils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class httpjob {
	public String _jobname = "";
	public boolean _success;
	public String _errormessage = "";
	private BA target;
	/**
	 * The body is held in memory, while B4A's HttpJob writes it to a file in HttpUtils2Service's
	 * temp folder.
	 */
	private byte[] response;

	public String _initialize(BA ba, String name, Object targetModule) throws Exception {
		_jobname = name;
		target = (BA) ((Class<?>) targetModule).getField("processBA").get(null);
		return "";
	}

	public String _download(final String link) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
						throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + link);
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try (InputStream in = connection.getInputStream()) {
						in.transferTo(body);
					}
					response = body.toByteArray();
					_success = true;
				} catch (Exception e) {
					_errormessage = e.toString();
				}
				target.raiseEventFromDifferentThread(httpjob.this, null, 0, "jobdone", true, new Object[] {httpjob.this});
			}
		}.start();
		return "";
	}

	public String _getstring() {
		return new String(response, StandardCharsets.UTF_8);
	}

	public File.InputStreamWrapper _getinputstream() {
		File.InputStreamWrapper in = new File.InputStreamWrapper();
		in.setObject(new ByteArrayInputStream(response));
		return in;
	}

	public String _release() {
		response = null;
		return "";
	}
}
