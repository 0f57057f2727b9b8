package net.syralia.rm.facade;

/**
 * Told after a service has been removed.
 */
public interface ServiceRemovedListener {
	/**
	 * May throw any exception, and gets only the name of the removed service.
	 */
	public void serviceRemoved(String serviceName) throws Exception;
}
