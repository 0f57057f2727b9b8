/*
 * Stand-in for the host server's check that a request parameter has a value.
 */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

/**
 * Passes when the parameter is present with a non-empty value.
 */
public class ValueChecker implements Checker {

	private String name;

	public ValueChecker(String name) {
		this.name = name;
	}

	public boolean check(Document params) {
		String value = AttributeHelper.getText(params, name);
		return value != null && value.trim().length() > 0;
	}

	public String getInfo() {
		return "a value for '" + name + "'";
	}
}
