/*
 * Runs the name and existence checks, then setRestricted rereads the stored service and saves it
 * with only the restriction flag changed, so addresses and replication target stay as stored.
 */
package net.syralia.rm.facade.service;

/**
 * Restricts or unrestricts a stored service.
 */
public class ServiceStatusUpdater {

	private static final Verifier[] CHECKS = {
		new ServiceNameCheck(),
		new ServiceExistsCheck()
	};

	private ServiceAction action;

	public ServiceStatusUpdater(String name) {
		action = new ServiceAction(name);
	}

	public void restrict() throws Exception {
		action.verify(CHECKS);
		action.setRestricted(true);
	}

	public void unrestrict() throws Exception {
		action.verify(CHECKS);
		action.setRestricted(false);
	}
}
