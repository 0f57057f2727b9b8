/*
 * Adds a new offering. The constructor builds a verifier holding the name check and the duplicate
 * check, and wraps the name in an OfferingAction. verify runs that verifier against this object,
 * while add performs no checks of its own, so verify has to be called before add.
 */
package net.syralia.rm.facade.offering;

import java.util.List;

import net.syralia.rm.facade.DuplicateOfferingException;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;

public class OfferingAdder implements Verifiable {
	
	private OfferingAction action;
	private InputVerifier verifier;

	
	public OfferingAdder(String name) {
		initVerifier();
		action = new OfferingAction(name);
	}

	public void verify() throws MissingParameterException, DuplicateOfferingException, Exception {		
		verifier.verify(this);
	}

	public void add(List services) throws PersistenceException {
		// The offering is added first and then the given services; the list is passed on
		// unchecked, so a null list reaches the action.
		action.addOffering();
		action.addOfferingServices(services);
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
		verifier.add(new DuplicateOfferingCheck());
	}
	

}
