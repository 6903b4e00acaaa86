/* A small stand-in for the outside server settings, written for this project. */
package net.emulab.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The testbed server's address, from the setting "netlab.server" (by default this machine).
 */
public class ServerProperties {

	public static final String SERVER_SETTING = "netlab.server";

	private final String base;

	public ServerProperties() {
		String server = System.getProperty(SERVER_SETTING, "http://localhost:8080/");
		base = server.endsWith("/") ? server : server + "/";
	}

	/** The URL of a page of the server, with its query of name and value pairs. */
	public URL getURL(String page, String[] query) throws MalformedURLException, UnsupportedEncodingException {
		StringBuilder retval = new StringBuilder(base).append(page);
		for (int lpc = 0; lpc + 1 < query.length; lpc += 2) {
			retval.append(lpc == 0 ? '?' : '&').append(URLEncoder.encode(query[lpc], "UTF-8"))
					.append('=').append(URLEncoder.encode(query[lpc + 1], "UTF-8"));
		}
		return new URL(retval.toString());
	}
}
