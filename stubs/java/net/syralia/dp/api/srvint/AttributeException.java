/*
 * Stand-in for the host server's attribute manager error.
 */
package net.syralia.dp.api.srvint;

/**
 * The attribute manager could not do what was asked.
 */
public class AttributeException extends Exception {

	public AttributeException(Throwable cause) {
		super(cause.toString(), cause);
	}
}
