package net.syralia.rm.facade;

/**
 * Reports that a device's offering does not allow the service.
 */
public class ServiceNotAllowedException extends Exception {
	public ServiceNotAllowedException(String message) {
		super(message);
	}
	/**
	 * The prefix names the refusal; getMessage() still returns the bare message.
	 */
	public String toString() {
		return "service not allowed: " + getMessage();
	}
}
