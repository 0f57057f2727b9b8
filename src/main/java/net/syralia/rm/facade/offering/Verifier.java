package net.syralia.rm.facade.offering;

/**
 * One check on an offering; it throws when the check fails.
 */
public interface Verifier {
	/**
	 * A failing check throws; returning normally means it passed.
	 */
	public void verify(Verifiable verifiable) throws Exception;
}
