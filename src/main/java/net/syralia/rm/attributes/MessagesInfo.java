/*
 * Holds the four device message texts for a named message set, each starting from a default read
 * from the resource bundle when the class loads. Setters replace a text with whatever is passed,
 * null included. The exists flag is set by the caller to mark a set that was loaded from storage.
 */
package net.syralia.rm.attributes;

/**

        Bean for Messages settings.

	The default messages are stored in the Resources bundle.
**/

public class MessagesInfo {
    /**
     * Resolved once at class load through ResourceHelper; without a bundle each default becomes
     * "Missing resources for " plus the key, while a bundle lacking the key makes
     * ResourceBundle.getString throw during class initialization.
     */
    private static final String DEF_CONNECT_MSG = ResourceHelper.getString("default.device.message.connected");
    private static final String DEF_UPDATING_CONFIG = ResourceHelper.getString("default.device.message.updatingconfig");
    private static final String DEF_NO_DIAL_PROF = ResourceHelper.getString("default.device.message.nodialingprofiles");
    private static final String DEF_RESTRICTED = ResourceHelper.getString("default.device.message.restricted");

    private boolean exists = false;
    private String name;
    private String connected = DEF_CONNECT_MSG;
    private String updatingConfig = DEF_UPDATING_CONFIG;
    private String noDialingProfiles = DEF_NO_DIAL_PROF;
    private String restricted = DEF_RESTRICTED;

    public MessagesInfo(String n) {
	name = n;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Messages: ");
	sb.append(name);
	sb.append("\n");
	sb.append("  connected: ");
	sb.append(connected);
	sb.append("\n");
	sb.append("  updatingConfig: ");
	sb.append(updatingConfig);
	sb.append("\n");
	sb.append("  noDialingProfiles: ");
	sb.append(noDialingProfiles);
	sb.append("\n");
	sb.append("  restricted: ");
	sb.append(restricted);
	sb.append("\n");
	return sb.toString();
    }

    public String getName() {
	return name;
    }

    /**
     * Not derived from the fields; MessagesManager sets it true only when stored attributes were
     * found.
     */
    public void setExists(boolean b) {
	exists = b;
    }

    public boolean exists() {
	return exists;
    }

    public void setNoDialingProfilesError(String m) {
	noDialingProfiles = m;
    }

    public void setUpdatingConfig(String m) {
	updatingConfig = m;
    }

    public void setRestrictedMessage(String m) {
	restricted = m;
    }

    public String getConnectedMessage() {
	return connected;
    }

    public void setConnectedMessage(String m) {
	connected = m;
    }

    public String getNoDialingProfilesError() {
	return noDialingProfiles;
    }

    public String getUpdatingConfig() {
	return updatingConfig;
    }

    public String getRestrictedMessage() {
	return restricted;
    }
}
