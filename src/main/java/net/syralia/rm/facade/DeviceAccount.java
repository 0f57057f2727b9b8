package net.syralia.rm.facade;

import net.syralia.protocol.common.Identifier;

/**
 * The DeviceAccount class represents an account assigned to a device.
 * A device may have any number of accounts associated with it. 
 */

public class DeviceAccount implements Comparable {
    /**
     * Creates a new DeviceAccount object with empty configuration information.
     * @param deviceID The device's identifier.
     * @param name The account name.
     * @param service The service for which the account is valid.
     * @param userName The user name associated with the service.
     * @param password The user's password.
     */
    public DeviceAccount(String deviceID, String name,
			 String service, String userName, 
			 String password) {
	// An account created without info gets an empty string, not null, so toString never prints
	// "null" for it.
	this (deviceID, name, service, userName, password, "");
    }

    public DeviceAccount(String deviceID, String name,
			 String service, String userName, 
			 String password, String info) {
	// The ID goes through DeviceIdentifier, which upper-cases it. A lower-case ID and its
	// upper-case form end up as the same identifier.
	this(new DeviceIdentifier(deviceID), name, service, userName, password, info);
    }

    public DeviceAccount(Identifier deviceID, String name,
			 String service, String userName, 
			 String password, String info) {
	// The fields hold the given references as passed. No argument is checked for null here.
	this.name = name;
	this.deviceID = deviceID;
	this.service = service;
	this.userName = userName;
	this.password = password;
	this.info = info;
    }
    
    // === Account Name ===

    /**
     * Gets the account name. 
     * @return The account name.
     */

    public String getName() {
	return name;
    }

    /**
     * Sets the account name.
     * @param name The new account name.
     */

    public void setName(String name) {
	this.name = name;
    }

    // === Device ID ===

    /**
     * Gets the device identifier. 
     * @return The device identifier as a string.
     */

    public String getDeviceID() {
	// This throws NullPointerException if the identifier was set to null.
	return deviceID.toString();
    }

    /**
     * Gets the device identifier. 
     * @return The device identifier.
     */

    public Identifier getDeviceIdentifier() {
	return deviceID;
    }
    
    /**
     * Sets the device identifier of this account. 
     * @param deviceID The new Identifier object.
     */

    public void setDeviceIdentifier(Identifier deviceID) {
	// No check is made, so a null identifier is stored. getDeviceID, toString and compareTo then
	// fail on it.
	this.deviceID = deviceID;
    }

    // === Service Name ===

    /**
     * Gets the service name.   
     * @return The service name.
     */

    public String getService() {
	return service;
    }
    
    // === Username ===

    /**
     * Gets the user name.   
     * @return The user name.
     */

    public String getUserName() {
	return userName;
    }
 
    /**
     * Sets the user name.
     * @param userName The new user name.
     */

    public void setUserName(String userName) {
	this.userName = userName;
    }       

    // === Password ===

    /**
     * Gets the user password.   
     * @return The password.
     */

    public String getPassword() {
	return password;
    }
    
    /**
     * Sets the user password.
     * @param password The new password.
     */

    public void setPassword(String password) {
	this.password = password;
    }   
    
    // === Info ===

    /**
     * Gets the account information.   
     * @return The account information.
     */
    
    public String getInfo() {
	return info;
    }
    
    /**
     * Sets the account information.
     * @param info The new account information.
     */
    
    public void setInfo(String info) {
	this.info = info;
    }       

    public String toString() {
	// The output is colon-separated and includes the password in clear text, so it is not fit for
	// logs. A field that itself holds a colon makes the fields hard to split apart again.
	return deviceID.toString() + ":" + name + ":" + service + ":" + userName + ":" + password + ":" + info;
    }    

    /**
     * Accounts are ordered by device ID followed by service name. Passing an object that is not a
     * DeviceAccount raises ClassCastException.
     */
    public int compareTo(Object obj) throws ClassCastException {
	// The service is compared only between accounts of the same device ID.
	int byId = deviceID.toString().compareTo(((DeviceAccount)obj).deviceID.toString());
	return (byId != 0) ? byId : String.valueOf(service).compareTo(String.valueOf(((DeviceAccount)obj).service));
    }
    
    private String name;
    private Identifier deviceID;
    private String service;
    private String userName;
    private String password;
    private String info; 
}
