/*
 * Stand-in for the host server's custom attribute: a name, a value and display properties.
 */
package net.syralia.dp.attributes;

import java.util.HashMap;
import java.util.Map;

/**
 * One attribute of a custom attribute table, with or without a value.
 */
public class Attribute {
	private String name;
	private String value;
	private Map properties = new HashMap();

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/** A display property such as "displayName" or "description"; null when not set. */
	public String getProperty(String key) {
		return (String) properties.get(key);
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}
}
