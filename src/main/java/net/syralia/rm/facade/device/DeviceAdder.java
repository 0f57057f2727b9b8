package net.syralia.rm.facade.device;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.protocol.common.Identifier;

/**
 * Stores the offering of a device that has just been provisioned.
 */
public class DeviceAdder {

	private DeviceAction action;

	public DeviceAdder(Identifier id) {
		action = new DeviceAction(id);
	}

	/**
	 * Only the offering is stored; no check on the device or the offering runs here.
	 */
	public void add(String offering) throws CustomAttributesException {
		action.setOffering(offering);
	}
}
