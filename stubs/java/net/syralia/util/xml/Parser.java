/*
 * Stand-in for the host server's XML parser: parses a String or a stream into a DOM document.
 */
package net.syralia.util.xml;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses XML text into a DOM document.
 */
public class Parser {

	/**
	 * Thrown when the text is not well-formed XML.
	 */
	public static class ParserException extends Exception {
		public ParserException(String message) {
			super(message);
		}
	}

	public Document parse(String xml) throws ParserException {
		return parse(new InputSource(new StringReader(xml)));
	}

	public Document parse(InputStream in) throws ParserException {
		return parse(new InputSource(in));
	}

	private Document parse(InputSource source) throws ParserException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		}
		catch (Exception e) {
			throw new ParserException("XML parse error: " + e.getMessage());
		}
	}
}
