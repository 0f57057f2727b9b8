/*
 * Stand-in for the host server's protocol plug-in: the devices' protocol, here only as the
 * source of the device identifier factory.
 */
package net.syralia.protocol.common;

public class ProtocolPlugin {
	private DeviceIdentifierFactory factory = new DeviceIdentifierFactory();

	public DeviceIdentifierFactory getDeviceIdentifierFactory() {
		return factory;
	}
}
