package net.syralia.rm.facade.service;

/**
 * Removes a stored service; only a restricted service may be removed.
 */
public class ServiceRemover {

	/**
	 * Order matters: the name is checked before the lookup, and existence before the restriction.
	 */
	private static final Verifier[] CHECKS = {
		new ServiceNameCheck(),
		new ServiceExistsCheck(),
		new RestrictedCheck()
	};

	private ServiceAction action;

	public ServiceRemover(String name) {
		action = new ServiceAction(name);
	}

	public void remove() throws Exception {
		action.verify(CHECKS);
		action.remove();
	}
}
