/*
 * Adds a named service to an existing, unrestricted offering. verify runs the name, existence and
 * not-restricted checks against this object. add calls the action directly without those checks,
 * so verify must come first. The service name passed to add is not checked here.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RestrictedException;
import net.syralia.rm.facade.UnknownOfferingException;

public class ServiceAdder implements Verifiable {
	
	private OfferingAction action;
	private InputVerifier verifier;

	public ServiceAdder(String name) {
		initVerifier();
		action = new OfferingAction(name);
	}

	public void verify() throws MissingParameterException,
				                                UnknownOfferingException, 
                                                RestrictedException, Exception {		
		verifier.verify(this);
	}

	public void add(String serviceName) throws PersistenceException {
		action.addService(serviceName);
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
