package net.syralia.rm.facade;

/**
 * Carries the name of the offering that already exists as the message.
 */
public class DuplicateOfferingException extends Exception {
	public DuplicateOfferingException(String message) {
		super(message);
	}
	public String toString() {
		// Reads as "duplicate offering: " followed by the name.
		return "duplicate offering: " + getMessage();
	}
}
