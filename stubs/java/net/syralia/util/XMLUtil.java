/*
 * Stand-in for the host server's XML utilities: creates empty DOM documents.
 */
package net.syralia.util;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * XML helpers.
 */
public class XMLUtil {

	/** @return a new empty document. */
	public static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException e) {
			throw new RuntimeException(e.toString());
		}
	}
}
