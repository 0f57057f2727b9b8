/*
 * Stand-in for the host server's remote API result: the answer document.
 */
package net.syralia.appproto;

import org.w3c.dom.Document;

/**
 * The answer of a remote API request.
 */
public interface Result {

	/** @return the result document. */
	public Document getDocument();
}
