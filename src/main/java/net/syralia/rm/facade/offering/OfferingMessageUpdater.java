/*
 * Sets an offering's first-time and unregistered messages. Each setter first runs the verifier
 * against this object: the name must be non-empty, the offering must exist, and it must not be
 * restricted. The message is written through the OfferingAction only if verify returns without
 * throwing, so a restricted offering's messages cannot be changed here.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RestrictedException;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingMessageUpdater implements Verifiable {
	
	private OfferingAction action;
	private InputVerifier verifier;

	public OfferingMessageUpdater(String name) {		
		initVerifier();
		action = new OfferingAction(name);
	}

	public void setFirstTimeMessage(String message) 
	                                       throws MissingParameterException, 
				                                      UnknownOfferingException, 
				                                      PersistenceException,
				                                      RestrictedException, Exception {
        verifier.verify(this);
		// The message itself is not checked, so a null or empty message is passed straight through
		// to the action.
		action.setFirstTimeMessage(message);
	}

	public void setUnregisteredMessage(String message) 
	                                          throws MissingParameterException,
				                                             UnknownOfferingException, 
				                                             PersistenceException,
				                                             RestrictedException, Exception {
		verifier.verify(this);
		action.setUnregisteredMessage(message);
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
