/*
 * Stand-in for the host server's properties manager: module properties loaded at start, each
 * overridden by a Java system property of the same name.
 */
package net.syralia.util;

import java.util.Properties;

/**
 * Holds the properties the modules loaded; a system property of the same name wins.
 */
public class PropertiesManager {

	private static final PropertiesManager instance = new PropertiesManager();

	private Properties properties = new Properties();

	public static PropertiesManager getInstance() {
		return instance;
	}

	/** Adds the given properties, replacing values loaded before under the same names. */
	public synchronized void addProperties(Properties props) {
		properties.putAll(props);
	}

	/**
	 * @return the system property of that name if set, else the loaded property, else the default.
	 */
	public synchronized String getProperty(String name, String defaultValue) {
		String value = System.getProperty(name);
		if (value == null) {
			value = properties.getProperty(name, defaultValue);
		}
		return value;
	}
}
