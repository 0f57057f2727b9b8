package net.syralia.rm.facade.service;

import net.syralia.rm.facade.Service;

/**
 * Adds a service after checking its name, its addresses and its replication target.
 */
public class ServiceAdder {

	/**
	 * The name and address checks come before the duplicate lookup, so a service without them is
	 * reported as missing a parameter.
	 */
	private static final Verifier[] CHECKS = {
		new ServiceNameCheck(),
		new AddParamCheck(),
		new DuplicateServiceCheck(),
		new HostURLCheck(),
		new HostIPCheck(),
		new ReplTargetCheck(),
		new DuplicateReplTargetCheck()
	};

	public void add(Service service) throws Exception {
		ServiceAction action = new ServiceAction(service);
		// Every check runs before anything is stored, so a failure leaves the store unchanged.
		action.verify(CHECKS);
		action.add();
	}
}
