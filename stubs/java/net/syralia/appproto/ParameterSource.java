/*
 * Stand-in for the host server's remote API request: the parsed request document.
 */
package net.syralia.appproto;

import org.w3c.dom.Document;

/**
 * The parameters of a remote API request.
 */
public interface ParameterSource {

	/** @return the request document; its root element names the request. */
	public Document getDocument();
}
