/*
 * Verifier that passes only when the offering is restricted; otherwise it throws
 * NotRestrictedException with the text "<name> not restricted.". OfferingRemover uses it.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.facade.NotRestrictedException;

public class RestrictedCheck implements Verifier {

	public void verify(Verifiable verifiable) throws NotRestrictedException, Exception {
		
		OfferingAction action = verifiable.getAction();			
		OfferingInfo offeringInfo = action.getOfferingInfo();
		if (!offeringInfo.isRestricted()) {
			throw new NotRestrictedException(action.getName() + " not restricted.");
		}
	}

}
