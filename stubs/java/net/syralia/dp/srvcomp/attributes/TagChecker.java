/*
 * Stand-in for the host server's check that a request holds an element.
 */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

/**
 * Passes when the request holds at least one element of the name.
 */
public class TagChecker implements Checker {

	private String name;

	public TagChecker(String name) {
		this.name = name;
	}

	public boolean check(Document params) {
		return AttributeHelper.count(params, name) > 0;
	}

	public String getInfo() {
		return "an element '" + name + "'";
	}
}
