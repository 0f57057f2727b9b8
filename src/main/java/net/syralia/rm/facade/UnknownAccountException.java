package net.syralia.rm.facade;

/**
 * Reports that a device has no account with the given name.
 */
public class UnknownAccountException extends Exception {
	public UnknownAccountException(String message) {
		super(message);
	}
	/**
	 * The prefix is for logs; getMessage() stays the bare account message.
	 */
	public String toString() {
		return "unknown account: " + getMessage();
	}
}
