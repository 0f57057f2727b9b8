/*
 * Replaces the service list of an existing, unrestricted offering. setServices runs the verifier
 * first, then rejects a null list, then hands the list to the action.
 */
package net.syralia.rm.facade.offering;

import java.util.List;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingServicesUpdater implements Verifiable {
	
	private OfferingAction action;
	private InputVerifier verifier;

	public OfferingServicesUpdater(String name) {
		initVerifier();
		action = new OfferingAction(name);
	}

	public void setServices(List services) 
		                                   throws MissingParameterException, 
		                                          UnknownOfferingException, 
		                                          PersistenceException,
		                                          Exception {
		verifier.verify(this);
		// The list is checked only after the offering checks, so a bad name or an unknown offering
		// is reported ahead of a missing list; an empty list is allowed.
		if (services == null) {
			throw new MissingParameterException("services");
		}
		action.setServices(services);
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
		verifier.add(new NotRestrictedCheck());
	}

}
