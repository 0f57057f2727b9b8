/*
 * Rejects a service action whose service info already exists, raising DuplicateServiceException
 * with the action's name.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.facade.DuplicateServiceException;
import net.syralia.rm.facade.PersistenceException;

public class DuplicateServiceCheck implements Verifier {

	public void verify(ServiceAction action) 
	            throws DuplicateServiceException, PersistenceException, Exception {
			
			if (action.getServiceInfo().exists()) {
				throw new DuplicateServiceException(action.getName());
			}
	}

}
