/*
 * Stand-in for the host server's console registry: keeps the console configuration files that
 * plug-ins registered, found on the classpath.
 */
package net.syralia.dp.webadmin.extension;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import net.syralia.dp.webadmin.component.UIComponent;
import net.syralia.util.log.Log;

/**
 * The console configurations of the plug-ins.
 */
public class UIComponentRegistry {

	/** File name to its location, in the order registered. */
	private static Map configs = new LinkedHashMap();

	/** Registers the configuration file of that name on the classpath; a missing file is logged. */
	public static synchronized void register(String file) {
		URL url = UIComponentRegistry.class.getClassLoader().getResource(file);
		if (url == null) {
			Log.log(UIComponentRegistry.class, "Console configuration not found: " + file, 4, 0);
			return;
		}
		configs.put(file, url);
	}

	public static synchronized void unregister(String file) {
		configs.remove(file);
	}

	/** @return the elements of that tag in the registered configuration files, in the order registered. */
	public static synchronized List getElements(String tag) throws Exception {
		List elements = new ArrayList();
		for (Iterator it = configs.values().iterator(); it.hasNext();) {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(it.next().toString()).getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++)
				elements.add(nodes.item(i));
		}
		return elements;
	}

	/**
	 * @return the device list's functions: a UIComponent (label key, action) per <function> entry
	 *         of the registered configuration files, in the order registered.
	 */
	public static Iterator getItems() throws Exception {
		List items = new ArrayList();
		for (Iterator it = getElements("function").iterator(); it.hasNext();) {
			Element f = (Element) it.next();
			items.add(new UIComponent(f.getAttribute("label"), f.getAttribute("action")));
		}
		return items.iterator();
	}
}
