package net.syralia.rm.facade.service;

/**
 * One check on a service action; it throws when the check fails.
 */
public interface Verifier {
	/**
	 * Throw to reject; the callers stop at the first check that throws.
	 */
	public void verify(ServiceAction action) throws Exception;
}
