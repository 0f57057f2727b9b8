package net.syralia.rm.facade;

/**
 * Reports that a device is not provisioned; a device that is not provisioned is not registered
 * either, so callers that catch UnregisteredDeviceException catch this too.
 */
public class UnknownDeviceException extends UnregisteredDeviceException {
	public UnknownDeviceException(String message) {
		super(message);
	}
	/**
	 * Replaces the parent's prefix, so an unknown device is not reported as merely unregistered.
	 */
	public String toString() {
		return "unknown device: " + getMessage();
	}
}
