/*
 * Stand-in for the host server's handler of the devices' en:// URL scheme: makes java.net.URL
 * accept en:// addresses, which name services on the devices' network and are never opened by
 * the host. register() is called once when the host's ServerInfo is first used.
 */
package net.syralia.protocol.common;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import net.syralia.util.log.Log;

public class EnURLStreamHandler extends URLStreamHandler {
	private static boolean registered = false;

	/** Registers the en:// scheme with java.net.URL; later calls do nothing. */
	public static synchronized void register() {
		if (registered)
			return;
		registered = true;
		try {
			URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
				public URLStreamHandler createURLStreamHandler(String protocol) {
					return "en".equals(protocol) ? new EnURLStreamHandler() : null;
				}
			});
		} catch (Error e) {
			// another URL stream handler factory was set first
			Log.log(EnURLStreamHandler.class, "en:// URLs not registered: " + e, 4, 0);
		}
	}

	protected URLConnection openConnection(URL url) throws IOException {
		throw new IOException("en:// addresses are not opened by the host: " + url);
	}
}
