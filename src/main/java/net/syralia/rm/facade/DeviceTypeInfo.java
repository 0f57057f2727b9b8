package net.syralia.rm.facade;

/**
 * The type of the devices being added.
 */
public class DeviceTypeInfo {

	private String deviceType;

	/**
	 * The type name is kept as given, null included.
	 */
	public DeviceTypeInfo(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceType() {
		return deviceType;
	}
}
