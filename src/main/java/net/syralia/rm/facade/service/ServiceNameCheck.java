/*
 * Rejects a service action whose name is null or zero-length, throwing MissingParameterException
 * for the parameter "name".
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.facade.MissingParameterException;

public class ServiceNameCheck  implements Verifier {

	public void verify(ServiceAction action) throws Exception {		
		String name = action.getName();
		if (name == null || name.length() == 0) {
			throw new MissingParameterException("name");
		}
	}

}
