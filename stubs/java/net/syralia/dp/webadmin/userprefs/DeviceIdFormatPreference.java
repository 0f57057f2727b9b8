// Stand-in for the host server's device ID format preference: how many characters of a device ID
// the lists show (setting dp.deviceid.length, default 35).
package net.syralia.dp.webadmin.userprefs;

public class DeviceIdFormatPreference {

	public int getLength() {
		return Integer.getInteger("dp.deviceid.length", 35).intValue();
	}
}
