/*
 * Stand-in for the host server's request parameter helper: finds a parameter as an attribute of
 * an element or as the text of a child element.
 */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.util.XMLUtil;
import net.syralia.util.xml.Formatter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads request parameters.
 */
public class AttributeHelper {

	/**
	 * @return the parameter of the root element, as its attribute or as a child element's text;
	 *         null if absent.
	 */
	public static String getText(Document params, String tagName) {
		return getText(params.getDocumentElement(), tagName);
	}

	/**
	 * @return the parameter of the element, as its attribute or as the text of its first
	 *         descendant element of that name; null if absent.
	 */
	public static String getText(Element params, String tagName) {
		if (params == null) {
			return null;
		}
		if (params.hasAttribute(tagName)) {
			return params.getAttribute(tagName);
		}
		NodeList nl = params.getElementsByTagName(tagName);
		return nl.getLength() > 0 ? getElementText(nl.item(0)) : null;
	}

	/**
	 * @return the parameter found in the first of the nodes that holds it, or null.
	 */
	public static String findText(NodeList params, String tagName) {
		for (int i = 0; i < params.getLength(); i++) {
			Node n = params.item(i);
			if (n instanceof Element) {
				if (tagName.equals(n.getNodeName())) {
					return getElementText(n);
				}
				String text = getText((Element) n, tagName);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	/** @return the trimmed text content of the node. */
	public static String getElementText(Node node) {
		return node.getTextContent().trim();
	}

	/**
	 * @return a new document with a root element of the given name that holds a copy of the
	 *         document's root element.
	 */
	public static Document formatResults(Document doc, String elementName) {
		Document result = XMLUtil.newDocument();
		Element root = result.createElement(elementName);
		result.appendChild(root);
		root.appendChild(result.importNode(doc.getDocumentElement(), true));
		return result;
	}

	/** @return the document as text, or the error if it cannot be written. */
	public static String dump(Document doc) {
		try {
			return new Formatter().format(doc);
		}
		catch (Formatter.FormatterException e) {
			return e.getMessage();
		}
	}

	/** @return the number of elements of that name in the document. */
	static int count(Document params, String tagName) {
		return params.getElementsByTagName(tagName).getLength();
	}
}
