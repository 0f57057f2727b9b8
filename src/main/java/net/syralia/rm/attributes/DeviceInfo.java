/*
 * Holds per-device settings: the identifier, the offering name, and whether the welcome was shown,
 * kept as the text "yes" or "no". The one-argument constructor starts with an empty offering and
 * "no", and exists stays false until a caller sets it.
 */
package net.syralia.rm.attributes;

/**

        Bean for device info (offering name)
 **/

public class DeviceInfo {
    private String deviceID;
    private String welcome;
    private String offering;
    private boolean exists = false;

    public DeviceInfo(String id) {
	deviceID = id;
	offering = "";
	welcome = "no";
    }

    public DeviceInfo(String id, String w, String o) {
	deviceID = id;
	offering = o;
	welcome = w;
    }

    public boolean exists() {
	return exists;
    }

    public void setExists(boolean b) {
	exists = b;
    }

    /**
     * True only for the exact text "yes"; any other value, including null passed to the
     * three-argument constructor, reads as false.
     */
    public boolean welcomeDisplayed() {
	return "yes".equals(welcome);
    }

    public String getWelcomeDisplayed() {
	return welcome;
    }

    public void setWelcomeDisplayed(boolean b) {
	if (b) {
	    this.welcome = "yes";
	} else {
	    this.welcome = "no";
	}
    }

    public String getDeviceID() {
	return deviceID;
    }

    public void setOffering(String name) {
	offering = name;
    }

    public String getOfferingName() {
	return offering;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Device ID: ");
	sb.append(deviceID);
	sb.append("\n");
	sb.append("  offering: ");
	sb.append(offering);
	sb.append("\n");
	return sb.toString();
    }

}
