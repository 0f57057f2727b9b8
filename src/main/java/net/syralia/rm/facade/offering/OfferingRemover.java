/*
 * Removes an offering, but only one that exists and is restricted. verify runs the name, existence
 * and restricted checks against this object. remove performs no checks, so callers run verify
 * first. RestrictedCheck here is the offering-package class, which throws NotRestrictedException
 * when the offering is not restricted.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.NotRestrictedException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingRemover implements Verifiable {
	
	private OfferingAction action;
	private InputVerifier verifier;

	public OfferingRemover(String name) {
		initVerifier();
		action = new OfferingAction(name);
	}

	public void verify() throws MissingParameterException, 
			                                UnknownOfferingException, 
			                                NotRestrictedException, 
			                                PersistenceException, Exception {
		verifier.verify(this);
	}
	
	public void remove() throws PersistenceException {
		action.remove();
	}

	public String getName() {
		return action.getName();		
	}

	public OfferingAction getAction() {
		return action;
	}
	
	private void initVerifier() {
		verifier = new InputVerifier();
		verifier.add(new OfferingNameCheck());
		verifier.add(new OfferingExistsCheck());
		verifier.add(new RestrictedCheck());
	}

}
