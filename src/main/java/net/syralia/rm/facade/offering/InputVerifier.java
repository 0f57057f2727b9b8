package net.syralia.rm.facade.offering;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs its checks in the order they were added; the first failure is thrown and the later checks
 * are not run.
 */
public class InputVerifier implements Verifier {

	private List verifiers = new ArrayList();

	public void add(Verifier verifier) {
		verifiers.add(verifier);
	}

	/**
	 * With no checks added, every input passes; a check that throws ends the loop.
	 */
	public void verify(Verifiable verifiable) throws Exception {
		for (Iterator i = verifiers.iterator(); i.hasNext();) {
			((Verifier) i.next()).verify(verifiable);
		}
	}
}
