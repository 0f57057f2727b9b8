package net.syralia.rm.facade;

/**
 * Reports that a device is not registered.
 */
public class UnregisteredDeviceException extends Exception {
	public UnregisteredDeviceException(String message) {
		super(message);
	}
	/**
	 * UnknownDeviceException overrides this prefix with its own text.
	 */
	public String toString() {
		return "unregistered device: " + getMessage();
	}
}
