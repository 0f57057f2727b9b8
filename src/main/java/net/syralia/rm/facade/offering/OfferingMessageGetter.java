/*
 * Reads an offering's first-time and unregistered messages. Each getter first runs the verifier
 * against this object, requiring a non-empty name and an existing offering, and reads the message
 * from the OfferingAction only if verify returns without throwing. A failed check therefore throws
 * before any message lookup happens.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingMessageGetter  implements Verifiable  {
	
	private OfferingAction action;
	private InputVerifier verifier;

	/**
	 * initVerifier runs before action is set, which is harmless because the checks read the action
	 * only later, when verify is called.
	 */
	public OfferingMessageGetter(String name) {
		initVerifier();
		action = new OfferingAction(name);
	}

	public String getFirstTimeMessage() 
	                                throws MissingParameterException, 
				                               UnknownOfferingException, 
				                               PersistenceException, Exception {
		verifier.verify(this);
		return action.getFirstTimeMessage();
	}

    public String getUnregisteredMessage() 
                                     throws MissingParameterException, 
				                                    UnknownOfferingException, 
				                                    PersistenceException, Exception {		
		verifier.verify(this);
		return action.getUnregisteredMessage();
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
	}
	

}
