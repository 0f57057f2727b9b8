/*
 * Verifier that lets an offering pass only while it is not restricted; a restricted offering
 * raises RestrictedException with a message naming it.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.facade.RestrictedException;

public class NotRestrictedCheck implements Verifier {

	public void verify(Verifiable verifiable) throws RestrictedException, Exception {
		OfferingInfo offering = verifiable.getAction().getOfferingInfo();
		if (offering.isRestricted()) {			
			throw new RestrictedException("Offering: " + offering.getName() + " is restricted"); 
		}
		
	}
	

}
