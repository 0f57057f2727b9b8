/*
 * Stand-in for the host server's remote API handler: one named request of an application.
 */
package net.syralia.appproto;

/**
 * Handles one named request of the remote API.
 */
public interface Handler {

	/** @return the request name (the root element of the request). */
	public String getName();

	/** @return the name of the application the handler belongs to. */
	public String getAppName();

	/**
	 * Runs the request.
	 * @param request the request parameters.
	 * @return the result document.
	 * @throws BadParameterException a parameter was missing or malformed.
	 */
	public Result execute(ParameterSource request) throws BadParameterException;
}
