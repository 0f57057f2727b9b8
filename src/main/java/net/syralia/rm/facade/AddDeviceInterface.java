package net.syralia.rm.facade;

import net.syralia.protocol.common.Identifier;

/**
 * What an AddDeviceHook is told about a device, or a set of devices, being added.
 */
public interface AddDeviceInterface {
	/** The device's ID, or null when the whole set is described. */
	public Identifier getID();
	public DeviceTypeInfo getDeviceTypeInfo();
	public String getOfferingName();
	/**
	 * One flag for the device or the whole set alike.
	 */
	public boolean devicesRestricted();
}
