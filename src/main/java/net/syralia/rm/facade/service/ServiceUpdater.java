package net.syralia.rm.facade.service;

import net.syralia.rm.facade.Service;

/**
 * Updates a stored service after checking its name, its addresses and its replication target.
 */
public class ServiceUpdater {

	/**
	 * No duplicate-service check: the service must already exist, unlike when adding.
	 */
	private static final Verifier[] CHECKS = {
		new ServiceNameCheck(),
		new ServiceExistsCheck(),
		new AddParamCheck(),
		new HostURLCheck(),
		new HostIPCheck(),
		new ReplTargetCheck(),
		new DuplicateReplTargetCheck()
	};

	public void update(Service service) throws Exception {
		ServiceAction action = new ServiceAction(service);
		action.verify(CHECKS);
		action.update();
	}
}
