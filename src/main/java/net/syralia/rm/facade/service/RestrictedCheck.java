/*
 * Passes only for a restricted service; an unrestricted one raises NotRestrictedException with the
 * text "<name> not restricted.", built from the action's name.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.facade.NotRestrictedException;

public class RestrictedCheck implements Verifier {

		public void verify(ServiceAction action)  throws Exception {
			ServiceInfo serviceInfo = action.getServiceInfo();
			if (!serviceInfo.isRestricted()) {			
				throw new NotRestrictedException(action.getName() + " not restricted.");
			}
			
		}

					
}
