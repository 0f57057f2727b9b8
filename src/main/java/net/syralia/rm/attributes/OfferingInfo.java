/*
 * Holds the settings for one named offering: a first-time message and an unregistered-device
 * message, both defaulting to resource texts, a restriction flag kept as "yes" or "no" text, and
 * an optional replacement offering name. The restrict and unrestrict calls keep the flag and the
 * replacement in step, while setRestrictedText and setReplacementOffering store raw values as
 * loaded from storage.
 */
package net.syralia.rm.attributes;

/**

        Class providing bean containing information relating to the settings
        for an offering.
 **/
public class OfferingInfo {
    private static final String DEF_FIRST_TIME = ResourceHelper.getString("default.offering.message.welcome");
    private static final String DEF_UNREG_ERROR = ResourceHelper.getString("default.offering.message.unregistered");
    private static final String NOT_RESTRICTED = "no";
    private static final String RESTRICTED = "yes";

    private boolean exists = false;
    private String name;
    private String firstTime = DEF_FIRST_TIME;
    private String unregDevice = DEF_UNREG_ERROR;
    private String restricted = NOT_RESTRICTED;
    private String replacement;

    public OfferingInfo(String name) {
	this.name = name;
    }

    public String getName() {
	return name;
    }

    public void setExists(boolean b) {
	exists = b;
    }

    public boolean exists() {
	return exists;
    }

    public void setUnregDeviceMessage(String um) {
	unregDevice = um;
    }

    /**
     * Marks the offering restricted and records r as its replacement; the no-argument form keeps
     * any replacement already set.
     */
    public void restrict(String r) {
	restricted = RESTRICTED;
	replacement = r;
    }

    public void restrict() {
	restricted = RESTRICTED;
    }

    /**
     * Clears the replacement along with the flag, so getReplacementOffering returns null
     * afterwards.
     */
    public void unrestrict() {
	restricted = NOT_RESTRICTED;
	replacement = null;
    }

    public String getUnregDeviceMessage() {
	return unregDevice;
    }

    /**
     * Compares case-sensitively, so stored text "YES" reads as not restricted.
     */
    public boolean isRestricted() {
	// Throws NullPointerException if setRestrictedText stored null.
	return restricted.equals(RESTRICTED);
    }

    public void setReplacementOffering(String r) {
	replacement = r;
    }

    public String getReplacementOffering() {
	return replacement;
    }

    public void setFirstTimeMessage(String f) {
	firstTime = f;
    }

    public String getFirstTimeMessage() {
	return firstTime;
    }

    public void setRestrictedText(String r) {
	restricted = r;
    }

    public String getRestrictedText() {
        return restricted;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Offering name: ");
	sb.append(name);
	sb.append("\n");
	sb.append("  first time:  ");
	sb.append(firstTime);
	sb.append("\n");
	sb.append("  unregistered:  ");
	sb.append(unregDevice);
	sb.append("\n");
	sb.append("  restricted:   ");
	sb.append(restricted);
	sb.append("\n");
	sb.append("  replacement: ");
	sb.append(replacement);
	sb.append("\n");
	return sb.toString();
    }
}
