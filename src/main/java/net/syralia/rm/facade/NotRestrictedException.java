package net.syralia.rm.facade;

/**
 * Reports that an offering or service must be restricted first, as for its removal.
 */
public class NotRestrictedException extends Exception {
	public NotRestrictedException(String message) {
		super(message);
	}
	public String toString() {
		// Reads as "not restricted: " followed by the message.
		return "not restricted: " + getMessage();
	}
}
