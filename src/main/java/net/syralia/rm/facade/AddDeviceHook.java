package net.syralia.rm.facade;

/**
 * Lets another module check and follow the adding of devices.
 */
public interface AddDeviceHook {
	/**
	 * Called once for a set before anything is stored; throwing refuses the whole set.
	 */
	public void preflightAddDeviceHook(AddDeviceInterface info) throws AddDeviceHookException;

	/**
	 * Called for each device after it is stored with its offering.
	 */
	public void addDevice(AddDeviceInterface info) throws AddDeviceHookException;
}
