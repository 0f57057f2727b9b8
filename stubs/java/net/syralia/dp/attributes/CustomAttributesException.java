/*
 * Stand-in for the host server's custom attribute error.
 */
package net.syralia.dp.attributes;

/**
 * A custom attribute could not be read or written.
 */
public class CustomAttributesException extends Exception {

	public CustomAttributesException(String message) {
		super(message);
	}

	public CustomAttributesException(Throwable cause) {
		super(cause.toString(), cause);
	}
}
