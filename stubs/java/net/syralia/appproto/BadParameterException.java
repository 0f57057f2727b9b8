/*
 * Stand-in for the host server's remote API error: a request parameter is missing or bad.
 */
package net.syralia.appproto;

/**
 * Thrown by a handler when a request parameter is missing or malformed.
 */
public class BadParameterException extends Exception {

	public BadParameterException(String message) {
		super(message);
	}
}
