/*
 * Holds the settings for one named service: host name, IP address, replication target, a
 * replication status number, and two yes/no flags kept as text for restriction and required
 * registration. Boolean setters write the "yes" or "no" constants, while the text setters store
 * raw values as loaded from storage. The caller fills in exists and replStatus, and replStatus
 * stays 0 until set.
 */
package net.syralia.rm.attributes;

/**
 *

            Bean for holding information about a service.
 **/

public class ServiceInfo {
    private boolean exists = false;
    private String name;
    private String hostName;
    private String ipAddress;
    private String replTarget;
    /**
     * The static constants declared below are usable here because they are initialized before any
     * instance field.
     */
    private String restricted = NOT_RESTRICTED;
    private String regRequired = REG_NOT_REQUIRED;

    private int replStatus = 0;

    public static final String RESTRICTED = "yes";
    public static final String NOT_RESTRICTED = "no";
    public static final String REG_REQUIRED = "yes";
    public static final String REG_NOT_REQUIRED = "no";

    public ServiceInfo(String name) {
	this.name = name;
    }

    public void setExists(boolean b) {
	exists = b;
    }

    public boolean exists() {
	return exists;
    }

    /**
     * Null-safe because the constant is the receiver; any text other than exactly "yes" means not
     * required.
     */
    public boolean isRegistrationRequired() {
        return REG_REQUIRED.equals(regRequired);
    }

    public String getRegistrationRequired() {
        return regRequired;
    }

    public void setRegistrationRequired(boolean b) {
        if (b) {
            regRequired = REG_REQUIRED;
        } else {
            regRequired = REG_NOT_REQUIRED;
        }
    }

    /**
     * A null value is ignored and the earlier value kept, so a missing stored attribute leaves the
     * default "no".
     */
    public void setRegistrationRequiredText(String r) {
        if (r != null)
            regRequired = r;
    }

    public String getName() {
	return name;
    }

    public String getHostName() {
	return hostName;
    }

    public void setHostName(String h) {
	hostName = h;
    }

    public void restrict() {
	restricted = RESTRICTED;
    }

    public void unrestrict() {
	restricted = NOT_RESTRICTED;
    }

    public void setRestricted(boolean b) {
        if (b)
            restrict();
        else
            unrestrict();
    }

    public String getIPAddress() {
	return ipAddress;
    }

    public void setIPAddress(String i) {
	ipAddress = i;
    }

    public boolean isRestricted() {
	// Throws NullPointerException if setRestrictedText stored null.
	return restricted.equals(RESTRICTED);
    }

    public void setReplTarget(String r) {
	replTarget = r;
    }

    public String getReplTarget() {
	return replTarget;
    }

    /**
     * Stores the value unchecked, unlike setRegistrationRequiredText.
     */
    public void setRestrictedText(String r) {
	    restricted = r;
    }

    public String getRestrictedText() {
	return restricted;
    }

    public void setReplStatus(int n) {
	replStatus = n;
    }

    public int getReplStatus() {
	return replStatus;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Service name: ");
	sb.append(name);
	sb.append("\n");
	sb.append("  host name:  ");
	sb.append(hostName);
	sb.append("\n");
	sb.append("  ip address:  ");
	sb.append(ipAddress);
	sb.append("\n");
	sb.append("  restricted:   ");
	sb.append(restricted);
	sb.append("\n");
	sb.append("  repl target: ");
	sb.append(replTarget);
	sb.append("\n");
	sb.append("  repl status: ");
	sb.append(replStatus);
	sb.append("\n");
	return sb.toString();
    }
}
