package net.syralia.rm.facade;

/**
 * Reports that a restricted offering, service or device refused a change.
 */
public class RestrictedException extends Exception {
	public RestrictedException(String message) {
		super(message);
	}
	/**
	 * The prefix tells the kind of refusal apart in logs; getMessage() stays the bare message.
	 */
	public String toString() {
		return "restricted: " + getMessage();
	}
}
