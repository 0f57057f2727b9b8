/*
 * Reads and changes an offering's restricted state and its replacement name. verify checks only
 * that the name is non-empty and the offering exists. None of the other methods call verify, so
 * each one passes straight through to the OfferingAction.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.InvalidReplacementException;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingStatusUpdater implements Verifiable {
	
	private OfferingAction action;
	private InputVerifier verifier;

	public OfferingStatusUpdater(String name) {
		initVerifier();
		action = new OfferingAction(name);
	}
	
	
	public void verify() throws MissingParameterException, UnknownOfferingException, Exception {		
		verifier.verify(this);
	}
	
	
	public boolean isRestricted() throws PersistenceException {
		return action.isRestricted();
	}
	
	public void unrestrict() throws PersistenceException {
		action.unrestrict();		
	}
	
	public void restrict() throws PersistenceException {
		action.restrict();
	}
	
	/**
	 * Unlike restrict(String), this setter applies no check to the replacement value.
	 */
	public void setReplacement(String replacement) throws PersistenceException {
		action.setReplacement(replacement);
	}
	
	public String getReplacement() throws PersistenceException {
		return action.getReplacement();
	}
	
	public void restrict(String replacement) 
	         throws InvalidReplacementException, PersistenceException {
		// The replacement must be non-null and differ from this offering's name: restricting
		// "basic" with replacement "basic" throws, while an empty string is not rejected here.
		if (replacement == null || action.getName().equals(replacement)) {
			throw new InvalidReplacementException(replacement);			
		}
		action.restrict(replacement);				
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
