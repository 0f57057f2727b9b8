package net.syralia.rm.facade.device;

/**
 * One check on a device action; it throws when the check fails.
 */
public interface Verifier {
	/**
	 * Any exception rejects the action; returning normally means the check passed.
	 */
	public void verify(DeviceAction action) throws Exception;
}
