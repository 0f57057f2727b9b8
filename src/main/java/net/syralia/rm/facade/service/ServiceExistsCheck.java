/*
 * Fails with UnknownServiceException, carrying the name from the service info, when the service
 * the action refers to does not exist.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.facade.UnknownServiceException;

public class ServiceExistsCheck implements Verifier {

	public void verify(ServiceAction action) throws Exception {
		ServiceInfo serviceInfo = action.getServiceInfo();		
		if (!serviceInfo.exists()) {
			throw new UnknownServiceException(serviceInfo.getName());			
		}
	}

}
