package net.syralia.rm.facade;

import net.syralia.protocol.common.Identifier;

/**
 * Called after a device has been registered with its accounts.
 */
public interface RegisterHook {
	/**
	 * Declared to throw plain Exception, so any checked exception reaches the caller.
	 */
	public void registerDevice(Identifier id) throws Exception;
}
