/*
 * Stand-in for the host server's assigned attribute: one row of a custom attribute table.
 */
package net.syralia.dp.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.syralia.dp.db.CustomEntityDB;

/**
 * The values one entity holds in one custom attribute table.
 */
public class AssignedAttribute {
	private String id;
	private Map values = new LinkedHashMap();

	public AssignedAttribute(String id) {
		this.id = id;
	}

	/** The identifier of the entity the row belongs to. */
	public String getId() {
		return id;
	}

	public void setAttribute(String name, String value) {
		values.put(name, value);
	}

	/** The value of an attribute, or null. */
	public String getAttribute(String name) {
		return (String) values.get(name);
	}

	/** The values of an attribute in this row: one, or none when it is not set. */
	public List getAttributeValues(String name) {
		List list = new ArrayList();
		if (values.get(name) != null)
			list.add(values.get(name));
		return list;
	}

	/** The identifier first, then each attribute of the row. */
	public List getAttributes() {
		List list = new ArrayList();
		list.add(new Attribute(CustomEntityDB.getIdName(), id));
		Iterator it = values.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			list.add(new Attribute((String) e.getKey(), (String) e.getValue()));
		}
		return list;
	}

}
