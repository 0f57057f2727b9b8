/*
 * Stand-in for the host server's request validator: runs parameter checks on a request document.
 */
package net.syralia.dp.srvcomp.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

/**
 * Runs its checkers on a request; remembers the first that failed.
 */
public class Validator {

	private List checkers = new ArrayList();
	private Checker bad;

	public void add(Checker c) {
		checkers.add(c);
	}

	/** @return true if every checker passes. */
	public synchronized boolean isValid(Document params) {
		bad = null;
		Iterator it = checkers.iterator();
		while (it.hasNext()) {
			Checker c = (Checker) it.next();
			if (!c.check(params)) {
				bad = c;
				return false;
			}
		}
		return true;
	}

	/** @return what the failed checker looked for, or an empty string. */
	public synchronized String getBadCheckerInfo() {
		return bad == null ? "" : bad.getInfo();
	}
}
