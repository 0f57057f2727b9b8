/*
 * Stand-in for the host server's device identifier factory: makes the iterators over ranges of
 * device IDs.
 */
package net.syralia.protocol.common;

public class DeviceIdentifierFactory {

	public DeviceIDIterator createDeviceIDIterator(String startId, int count) {
		return new DeviceIDIterator(startId, count);
	}

	public DeviceIDIterator createDeviceIDIterator(String startId, String endId) {
		return new DeviceIDIterator(startId, endId);
	}
}
