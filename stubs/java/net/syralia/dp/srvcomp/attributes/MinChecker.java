/*
 * Stand-in for the host server's check of the least number of an element in a request.
 */
package net.syralia.dp.srvcomp.attributes;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

/**
 * Passes when the request holds at least the given number of elements of the name.
 */
public class MinChecker implements Checker {

	private String name;
	private int min;

	public MinChecker(String name, int min) {
		this.name = name;
		this.min = min;
	}

	public boolean check(Document params) {
		return AttributeHelper.count(params, name) >= min;
	}

	public String getInfo() {
		return "at least " + min + " '" + name + "' elements";
	}
}
