/*
 * Requires a service to carry an IP address or a host name; it fails only when both are null or
 * empty.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.Service;

public class AddParamCheck implements Verifier {

	public void verify(ServiceAction action) throws Exception {
		Service service = action.getService();
		if (!hasIP(service) &&  !hasHost(service)) {
			throw new MissingParameterException("missing host or ip");
		}		
	}
	

	private boolean hasIP(Service service) {
		return valid(service.getIpAddress());
	}
	
	private boolean hasHost(Service service) {
		return valid(service.getHostName());
	}
	
	/**
	 * Present means non-null with at least one character, so a string of spaces counts as present.
	 */
	private boolean valid(String value) {
		return (value != null && value.length() > 0);
	}
	
}
