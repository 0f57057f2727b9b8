/*
 * Stand-in for the host server's list of the attributes a custom attribute table defines.
 */
package net.syralia.dp.attributes;

import java.util.List;

/**
 * The attributes of a table.
 */
public class AttributeList {
	private List attributes;

	public AttributeList(List attributes) {
		this.attributes = attributes;
	}

	/** The attributes, as a list the caller may reorder. */
	public List getAttributes() {
		return attributes;
	}
}
