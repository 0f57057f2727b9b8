/*
 * Stand-in for the host server's custom attribute: a name and a value.
 */
package net.syralia.dp.attributes;

/**
 * One attribute of a custom attribute table, with or without a value.
 */
public class Attribute {
	private String name;
	private String value;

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

	/**
	 * A display property such as "displayName" or "description"; the stand-in's attribute tables
	 * define none, so it is null.
	 */
	public String getProperty(String key) {
		return null;
	}
}
