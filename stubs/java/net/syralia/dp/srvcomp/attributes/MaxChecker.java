/*
 * Stand-in for the host server's check of the greatest number of an element in a request.
 */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

/**
 * Passes when the request holds at most the given number of elements of the name.
 */
public class MaxChecker implements Checker {

	private String name;
	private int max;

	public MaxChecker(String name, int max) {
		this.name = name;
		this.max = max;
	}

	public boolean check(Document params) {
		return AttributeHelper.count(params, name) <= max;
	}

	public String getInfo() {
		return "at most " + max + " '" + name + "' elements";
	}
}
