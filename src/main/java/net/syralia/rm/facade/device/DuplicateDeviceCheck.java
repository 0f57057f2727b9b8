/*
 * Rejects a device action whose device info already exists, throwing DuplicateDeviceException with
 * the device ID as text.
 */
package net.syralia.rm.facade.device;

import net.syralia.rm.facade.DuplicateDeviceException;

public class DuplicateDeviceCheck  implements Verifier   {

	public void verify(DeviceAction action) throws Exception  { 
		if (action.getDeviceInfo().exists()) {
			throw new DuplicateDeviceException(action.getDeviceID().toString());
		}
	}

}
