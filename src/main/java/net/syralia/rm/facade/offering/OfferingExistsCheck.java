/*
 * Verifier that fails with UnknownOfferingException, carrying the offering's name, when the
 * offering named by the verifiable's action does not exist.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingExistsCheck implements Verifier {

	public void verify(Verifiable verifiable) throws UnknownOfferingException, Exception {
		
			OfferingInfo offeringInfo = verifiable.getAction().getOfferingInfo();		
			if (!offeringInfo.exists()) {
				throw new UnknownOfferingException(offeringInfo.getName());			
			}

	}

}
