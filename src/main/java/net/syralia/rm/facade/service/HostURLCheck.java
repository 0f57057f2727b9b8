package net.syralia.rm.facade.service;

import java.net.URL;

/**
 * An empty or absent host name passes; only a given value must be a well-formed URL.
 */
public class HostURLCheck implements Verifier {

	public void verify(ServiceAction action) throws Exception {
		String host = action.getService().getHostName();
		if (host != null && host.length() >  0) {
			// constructing the URL throws MalformedURLException if it is invalid
			new URL(host);
		}
	}

}
