/*
 * Verifier that rejects a null or zero-length name with MissingParameterException for the
 * parameter "name"; a name made only of spaces still passes.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.MissingParameterException;

public class OfferingNameCheck implements Verifier {
	

	public void verify(Verifiable verifiable) throws MissingParameterException, Exception {
		String name = verifiable.getName();
		if (name == null || name.length() == 0) {
			throw new MissingParameterException("name");
		}
	}	

}
