package net.syralia.rm.facade.service;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * An empty or absent IP address passes, since AddParamCheck decides whether one is required.
 */
public class HostIPCheck implements Verifier {
	
	public void verify(ServiceAction action) throws MalformedURLException, Exception {
		String ipAddress = action.getService().getIpAddress();
		if (ipAddress != null && ipAddress.length() > 0) {
			// constructing the URL throws MalformedURLException if it is invalid
			new URL(ipAddress);
		}
	}

}
