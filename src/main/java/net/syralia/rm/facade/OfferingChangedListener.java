package net.syralia.rm.facade;

/**
 * Told before a device moves to another offering; throwing stops the move.
 */
public interface OfferingChangedListener {
	/**
	 * Declared to throw plain Exception, so any checked exception can refuse the move.
	 */
	public void offeringChangePending(DeviceIdentifier id, String oldOffering, String newOffering)
		throws Exception;
}
