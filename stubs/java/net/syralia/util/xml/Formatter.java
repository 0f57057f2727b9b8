/*
 * Stand-in for the host server's XML formatter: writes a DOM document as indented text.
 */
package net.syralia.util.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Formats a DOM document as XML text.
 */
public class Formatter {

	/**
	 * Thrown when the document cannot be written.
	 */
	public static class FormatterException extends Exception {
		public FormatterException(String message) {
			super(message);
		}
	}

	public String format(Document doc) throws FormatterException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		}
		catch (Exception e) {
			throw new FormatterException("XML format error: " + e.getMessage());
		}
	}
}
