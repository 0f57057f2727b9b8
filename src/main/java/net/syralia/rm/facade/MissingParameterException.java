package net.syralia.rm.facade;

/**
 * Carries the name of the missing parameter as the message.
 */
public class MissingParameterException extends Exception {
	public MissingParameterException(String message) {
		super(message);
	}
	public String toString() {
		// Reads as "missing parameter: " followed by the name.
		return "missing parameter: " + getMessage();
	}
}
