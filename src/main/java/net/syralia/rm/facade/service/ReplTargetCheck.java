package net.syralia.rm.facade.service;

import java.net.URL;

/**
 * The replication target is optional; only a given value must be a well-formed URL.
 */
public class ReplTargetCheck implements Verifier {

	public void verify(ServiceAction action) throws Exception   {
		String replTarget = action.getService().getReplTarget();
		if (replTarget != null && replTarget.length() > 0) {
			// constructing the URL throws MalformedURLException if it is invalid
			new URL(replTarget);
		}
	}

}
