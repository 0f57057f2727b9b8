/*
 * Fails when the action reports a duplicate repl target, putting that target value in the
 * DuplicateReplTargetException.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.facade.DuplicateReplTargetException;
import net.syralia.rm.facade.Service;

public class DuplicateReplTargetCheck implements Verifier {

	public void verify(ServiceAction action) throws Exception {
		if (action.hasDuplicateReplTarget()) {
			Service service = action.getService();
			throw new DuplicateReplTargetException(service.getReplTarget());
		}
	}

}
