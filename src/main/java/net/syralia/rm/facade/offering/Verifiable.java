package net.syralia.rm.facade.offering;

/**
 * Something the offering checks can verify: it names an offering and reaches it through its
 * action.
 */
public interface Verifiable {
	public String getName();

	/**
	 * The action reads the stored offering again on each call.
	 */
	public OfferingAction getAction();
}
