/*
 * Holds one account of a device. The device ID and account name are fixed at construction; the
 * service, user name, password and free text are set afterwards and stay null until then.
 */
package net.syralia.rm.attributes;

/**

        Bean for one account of a device on a service.
 **/

public class AccountInfo {
    private String deviceID;
    private String name;
    private String serviceName;
    private String userName;
    private String userPassword;
    private String info;

    public AccountInfo(String deviceID, String name) {
	this.deviceID = deviceID;
	this.name = name;
    }

    public String getDeviceID() {
	return deviceID;
    }

    public String getName() {
	return name;
    }

    public String getServiceName() {
	return serviceName;
    }

    public void setServiceName(String s) {
	serviceName = s;
    }

    public String getUserName() {
	return userName;
    }

    public void setUserName(String u) {
	userName = u;
    }

    public String getUserPassword() {
	return userPassword;
    }

    public void setUserPassword(String p) {
	userPassword = p;
    }

    public String getInfo() {
	return info;
    }

    public void setInfo(String i) {
	info = i;
    }

    /**
     * An unset service prints as "null", so an account "mail" with no service shows as "mail
     * (null)".
     */
    public String toString() {
	return name + " (" + serviceName + ")";
    }
}
