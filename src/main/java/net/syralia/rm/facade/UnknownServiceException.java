package net.syralia.rm.facade;

/**
 * Carries the name of the service that is not stored as the message.
 */
public class UnknownServiceException extends Exception {
	public UnknownServiceException(String message) {
		super(message);
	}
	/**
	 * The message is the service name; the prefix says why it failed.
	 */
	public String toString() {
		return "unknown service: " + getMessage();
	}
}
