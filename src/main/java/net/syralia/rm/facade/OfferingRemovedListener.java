package net.syralia.rm.facade;

/**
 * Told before an offering is removed, with the offering that replaces it.
 */
public interface OfferingRemovedListener {
	/**
	 * Declared to throw plain Exception, so any checked exception can stop the removal.
	 */
	public void offeringRemoved(String offeringName, String replacement) throws Exception;
}
