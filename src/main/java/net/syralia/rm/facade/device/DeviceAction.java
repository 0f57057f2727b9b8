package net.syralia.rm.facade.device;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.protocol.common.Identifier;
import net.syralia.rm.attributes.DeviceInfo;
import net.syralia.rm.attributes.DeviceInfoManager;

/**
 * Reads and writes the module's record of one device through DeviceInfoManager.
 */
public class DeviceAction {

	private Identifier id;
	private DeviceInfoManager dim = new DeviceInfoManager();

	public DeviceAction(Identifier id) {
		this.id = id;
	}

	public Identifier getDeviceID() {
		return id;
	}

	/**
	 * The stored record; when none is stored, its exists() is false.
	 */
	public DeviceInfo getDeviceInfo() throws CustomAttributesException {
		// The record is keyed by the identifier's string form.
		return dim.getDeviceInfo(id.toString());
	}

	/**
	 * Stores the device's offering, keeping whether its welcome message was displayed.
	 */
	public void setOffering(String offering) throws CustomAttributesException {
		// The record is read first and saved whole, so its other fields, such as whether the
		// welcome message was shown, are kept.
		DeviceInfo info = getDeviceInfo();
		info.setOffering(offering);
		dim.save(info);
	}
}
