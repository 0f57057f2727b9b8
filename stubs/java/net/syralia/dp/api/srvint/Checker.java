/*
 * Stand-in for the host server's request parameter check.
 */
package net.syralia.dp.api.srvint;

import org.w3c.dom.Document;

/**
 * Checks one parameter of a request document.
 */
public interface Checker {

	/** @return true if the parameter is present and well-formed. */
	public boolean check(Document params);

	/** @return what the check looks for, for error messages. */
	public String getInfo();
}
