package net.syralia.rm.facade;

/**
 * Carries the ID of the device that is already provisioned, or a description of the clash.
 */
public class DuplicateDeviceException extends Exception {
	public DuplicateDeviceException(String message) {
		super(message);
	}
	public String toString() {
		// Reads as "duplicate device: " followed by the message.
		return "duplicate device: " + getMessage();
	}
}
