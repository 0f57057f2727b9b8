package net.syralia.rm.facade;

/**
 * Carries the replacement offering name that was refused as the message.
 */
public class InvalidReplacementException extends Exception {
	public InvalidReplacementException(String message) {
		super(message);
	}
	public String toString() {
		// Reads as "invalid replacement offering: " followed by the name.
		return "invalid replacement offering: " + getMessage();
	}
}
