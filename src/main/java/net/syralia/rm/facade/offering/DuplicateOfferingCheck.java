/*
 * Verifier that fails when the offering named by the verifiable's action already exists, so a new
 * offering cannot reuse an existing name.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.facade.DuplicateOfferingException;

public class DuplicateOfferingCheck  implements Verifier  {

	public void verify(Verifiable verifiable) throws DuplicateOfferingException, Exception {
			OfferingInfo offeringInfo = verifiable.getAction().getOfferingInfo();
			if (offeringInfo.exists()) {
				throw new DuplicateOfferingException(offeringInfo.getName());
			}
	}

}
