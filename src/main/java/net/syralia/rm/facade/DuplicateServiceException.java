package net.syralia.rm.facade;

/**
 * Carries the name of the service that already exists as the message.
 */
public class DuplicateServiceException extends Exception {
	public DuplicateServiceException(String message) {
		super(message);
	}
	public String toString() {
		// Reads as "duplicate service: " followed by the name.
		return "duplicate service: " + getMessage();
	}
}
