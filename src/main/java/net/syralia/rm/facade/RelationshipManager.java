package net.syralia.rm.facade;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.List;

/**
 * This facade only delegates. Its components come from the shared FacadeManager, so all instances
 * see the same state and the same cascading listeners.
 */
public class RelationshipManager {
    
    private RelationshipManagerDevice device;
    private RelationshipManagerMessage message;
    private RelationshipManagerOffering offering;
    private RelationshipManagerService service;
    private RelationshipManagerAccounts accounts;

    public RelationshipManager() {
	// The components are fetched once here. A later change in FacadeManager would not reach this
	// instance, but setInstallerHook does, because it always goes through FacadeManager.
	FacadeManager fm = FacadeManager.getInstance();
	device = fm.getDevice();
	message = fm.getMessage();
	offering = fm.getOffering(); 
	service = fm.getService();
	accounts = fm.getAccounts();
    }

    /**
     * Null installs the no-op hook, as in FacadeManager.
     */
    public void setInstallerHook(InstallerHook hook) {
	FacadeManager fm = FacadeManager.getInstance();
	fm.setInstallerHook(hook);    
    }

    public InstallerHook getInstallerHook() {
	FacadeManager fm = FacadeManager.getInstance();
	return fm.getInstallerHook();    
    }

    public void setConnectedMessage(String newMessage) throws PersistenceException {
    	message.setConnectedMessage(newMessage);
    }

    public String getConnectedMessage() throws PersistenceException {
	return message.getConnectedMessage();
    }

    public void setUpdatingConfigMessage(String newMessage) throws PersistenceException {
    	message.setUpdatingConfigMessage(newMessage);
    }

    public String getUpdatingConfigMessage() throws PersistenceException {
	return message.getUpdatingConfigMessage();
    }

    public void setNoDialingProfilesErrorMessage(String newMessage) throws PersistenceException {
    	message.setNoDialingProfilesErrorMessage(newMessage);
    }

    public String getNoDialingProfilesErrorMessage() throws PersistenceException {
	return message.getNoDialingProfilesErrorMessage();
    }

    public void setRestrictedMessage(String newMessage) 
	throws PersistenceException {
	message.setRestrictedMessage(newMessage);
    }

    public String getRestrictedMessage() throws PersistenceException {
	return message.getRestrictedMessage();
    }
    
    /**
     * Every throws clause ends in Exception, so callers must catch Exception in any case. The
     * named types only document the expected cases.
     */
    public void addService(Service serviceEO) 
	throws MissingParameterException, 
	       DuplicateServiceException, 
	       DuplicateReplTargetException, 
	       MalformedURLException, 
	       PersistenceException, 
	       Exception {
	service.addService(serviceEO);  
    } 
    
    public void updateServiceInfo(Service serviceEO) 
	throws MissingParameterException, 
	       UnknownServiceException, 
	       MalformedURLException, 
	       PersistenceException, 
	       Exception {
	service.updateServiceInfo(serviceEO);  
    }
    
    /**
     * NotRestrictedException suggests a service must be restricted before it can be removed.
     * Removing it cascades to offerings and accounts through the listeners.
     */
    public void removeService(String serviceName) 
	throws MissingParameterException, 
	       net.syralia.rm.facade.UnknownServiceException, 
	       net.syralia.rm.facade.NotRestrictedException, 
	       net.syralia.rm.facade.PersistenceException,  
	       Exception {
	service.removeService(serviceName);  
    }
    
    public boolean isServiceRestricted(String serviceName) 
	throws PersistenceException {
	return service.isRestricted(serviceName); 
    }
    
    public void restrictService(String serviceName) 
	throws MissingParameterException, 
	       UnknownServiceException, 
	       net.syralia.rm.facade.PersistenceException,  
	       Exception {
	service.restrictService(serviceName);  
    }

    public Service getService(String serviceName) 
	throws net.syralia.rm.facade.UnknownServiceException, 
	       net.syralia.rm.facade.PersistenceException {
	return service.getService(serviceName); 
    }
    
    public Replication getReplication(String serviceName) 
	throws net.syralia.rm.facade.UnknownServiceException, 
	       net.syralia.rm.facade.PersistenceException {
	return service.getReplication(serviceName); 
    }

    /**
     * The replication controls declare no checked exceptions, unlike most calls here.
     */
    public void startReplication(final String serviceName) 
	{
	 service.startReplication(serviceName); 
    }

    public void stopReplication(final String serviceName) 
	{
	service.stopReplication(serviceName); 
    }

    public void resumeReplication(String serviceName) 
	{
	service.resumeReplication(serviceName);
    }

    public void syncReplication(final String serviceName) 
	{
	service.syncReplication(serviceName); 
    }

    public boolean waitReplication(Service serviceEO) {
	return service.waitReplication(serviceEO); 
    }

    public void unrestrictService(String serviceName) 
	throws MissingParameterException, 
	       UnknownServiceException, 
	       net.syralia.rm.facade.PersistenceException,
	       Exception{
	service.unrestrictService(serviceName); 
    }
    
    public List getAllServiceNames() throws PersistenceException {
	return service.getAllServiceNames(); 
    }
    
    public List getUnrestrictedServiceNames() throws PersistenceException {
	return service.getUnrestrictedServiceNames(); 
    } 

    public List getRestrictedServiceNames() throws PersistenceException {
	return service.getRestrictedServiceNames(); 
    }

    public List getAllServices() throws PersistenceException {
	return service.getAllServices(); 
    }
    
    public List getUnrestrictedServices() throws PersistenceException {
	return service.getUnrestrictedServices(); 
    } 

    public List getRestrictedServices() throws PersistenceException {
	return service.getRestrictedServices(); 
    }
 
    /**
     * The device's current offering decides whether the service is allowed. This throws
     * ServiceNotAllowedException when it is not.
     */
    public void verifyService(DeviceIdentifier deviceID, String serviceName) 
	throws ServiceNotAllowedException, PersistenceException {
	String offeringName = getDeviceOfferingName(deviceID);
	
	if (!isAllowed(serviceName, offeringName)) 
	    throw new ServiceNotAllowedException(serviceName 
						 + " is not allowed for this offering.");
    }
    
    public void addOffering(String offeringName)
	throws MissingParameterException, DuplicateOfferingException, PersistenceException, 
	       Exception {
	offering.addOffering(offeringName); 
    }

    public boolean isAllowed(String serviceName, String offeringName) 
        throws PersistenceException {
	return offering.isAllowed(serviceName, offeringName); 
    }

    public void addOffering(String offeringName, List serviceNames)
	throws MissingParameterException, DuplicateOfferingException, PersistenceException, 
	       Exception {
	offering.addOffering(offeringName, serviceNames); 
    }

    public void updateOffering(String offeringName, List serviceNames) 
	throws MissingParameterException, UnknownOfferingException, PersistenceException, 
	       Exception {
	offering.updateOffering(offeringName, serviceNames); 
    }
    
    /**
     * The replacement name is checked by the offering component, which reports
     * InvalidReplacementException.
     */
    public void restrictOffering(String offeringName, String replacementName) 
	throws MissingParameterException, UnknownOfferingException, InvalidReplacementException, 
	       PersistenceException, Exception {       
	offering.restrictOffering(offeringName, replacementName); 
    }

    public void restrictOffering(String offeringName) 
	throws MissingParameterException, UnknownOfferingException, InvalidReplacementException, 
	       PersistenceException, Exception {
	offering.restrictOffering(offeringName);
    }

    public void unrestrictOffering(String offeringName) 
	throws MissingParameterException, UnknownOfferingException, PersistenceException, 
	       Exception {
	offering.unrestrictOffering(offeringName); 
    }
    
    public void setReplacementOffering(String oldOfferingName, String newOfferingName) 
	throws UnknownOfferingException,  PersistenceException, Exception {
	offering.setReplacementOffering(oldOfferingName, newOfferingName);     
    }

    /**
     * This goes through replaceOffering on the device component, which is the path that fires
     * offering-changed events to accounts.
     */
    public void setOffering(DeviceIdentifier deviceID, String offeringName) 
	throws UnknownOfferingException , PersistenceException, Exception { 
	device.replaceOffering(deviceID, offeringName); 
    }
    
    public String getReplacementOffering(String offeringName) 
	throws MissingParameterException, UnknownOfferingException, PersistenceException, 
	       Exception {
	return offering.getReplacementOffering(offeringName);
    }

    public void setFirstTimeMessage(String offeringName, String firstTimeMessage) 
	throws MissingParameterException, UnknownOfferingException, RestrictedException, 
	       PersistenceException, Exception{
	offering.setFirstTimeMessage(offeringName, firstTimeMessage);
    }

    public String getFirstTimeMessage(String offeringName) 
	throws MissingParameterException, UnknownOfferingException, 
	       PersistenceException, Exception {
	return offering.getFirstTimeMessage(offeringName);
    }

    public void setUnregisteredMessage(String offeringName, String unregisteredMessage) 
	throws MissingParameterException, UnknownOfferingException, RestrictedException, 
	       PersistenceException, Exception{
	offering.setUnregisteredMessage(offeringName, unregisteredMessage);
    }

    public String getUnregisteredMessage(String offeringName) 
	throws MissingParameterException, UnknownOfferingException, 
	       PersistenceException, Exception {
	return offering.getUnregisteredMessage(offeringName);
    }

    /**
     * Removal cascades to accounts and devices through the offering-removed listeners.
     */
    public void removeOffering(String offeringName) 
	throws MissingParameterException, UnknownOfferingException, NotRestrictedException, 
	       PersistenceException, Exception {
	offering.removeOffering(offeringName); 
    }

    public List getServiceNames(String offeringName) throws PersistenceException {
	return offering.getServiceNames(offeringName);
    }

    public List getUnrestrictedServiceNames(String offeringName) throws PersistenceException {
	return offering.getUnrestrictedServiceNames(offeringName);
    }

    public void addService(String offeringName, String serviceName) 
	throws MissingParameterException, UnknownOfferingException, 
	       PersistenceException, Exception {
	offering.addService(offeringName, serviceName); 
    }
    
    public boolean isOfferingRestricted(String offeringName) 
	throws MissingParameterException, UnknownOfferingException, 
	       PersistenceException, Exception {
	return offering.isOfferingRestricted(offeringName); 
    }

    public List getAllOfferingNames() throws PersistenceException {
	return offering.getAllOfferingNames();
    }

    public List getUnrestrictedOfferingNames() throws PersistenceException {
	return offering.getUnrestrictedOfferingNames();
    }

    public List getRestrictedOfferingNames() throws PersistenceException {
	return offering.getRestrictedOfferingNames();
    }

    public List getAllOfferings() throws PersistenceException {
	return offering.getAllOfferings();
    }

    public List getUnrestrictedOfferings() throws PersistenceException {
	return offering.getUnrestrictedOfferings();
    }

    public List getRestrictedOfferings() throws PersistenceException {
	return offering.getRestrictedOfferings();
    }

    /**
     * Device and account lookups for an offering or service come from the accounts component, not
     * the device component.
     */
    public List getDevicesWithOffering(String offeringName) throws PersistenceException {
	return accounts.getDevicesWithOffering( offeringName );
    }

    public List getAffectedAccountsWithService(String serviceName)
	throws PersistenceException {
	return accounts.getAffectedAccountsWithService(serviceName);
    }

    public List getAffectedAccountsWithOffering(String offeringName)
	throws PersistenceException {
	return accounts.getAffectedAccountsWithOffering(offeringName);
    }

    public List getUnaffectedAccountsWithOffering(String offeringName)
	throws PersistenceException {
	return accounts.getUnaffectedAccountsWithOffering(offeringName);
    }

    /**
     * Gets the accounts for the specified device. 
     * @param deviceID The device identifier.
     * @return The list of accounts for the device.
     * @throws PersistenceException
     */

    public List getAccounts (DeviceIdentifier deviceID)
	throws PersistenceException {
	return device.getAccounts(deviceID);
    }

    /*
     *  (non-javadoc)
     *
     *  Gets the account information for the specified device and the account name. 
     *  @param deviceID The device identifier.
     *  @param accountName The name of the account.
     *  @return The account information as a <code>DeviceAccount</code> object.
     *  @throws UnknownAccountException
     *  @throws PersistenceException
     */

    public DeviceAccount getAccountInfo(DeviceIdentifier deviceID, String accountName) 
	throws  UnknownAccountException, PersistenceException {
	return device.getAccountInfo(deviceID, accountName);
    }

    /**
     * Adds a new device. 
     * @param deviceTypeInfo The device type information.
     * @param deviceID The unique ID of the device.
     * @param offeringName The name of the offering associated with the device.
     * @throws UnknownOfferingException
     * @throws DuplicateDeviceException
     * @throws RestrictedException
     * @throws PersistenceException
     * @throws Exception
     */

    public void addNewDevice(DeviceTypeInfo deviceTypeInfo, DeviceIdentifier deviceID, 
			     String offeringName) 
	throws UnknownOfferingException , DuplicateDeviceException, RestrictedException, 
	       PersistenceException, Exception{
	device.addNewDevice(deviceTypeInfo, deviceID, offeringName); 
    }

    /**
     * Adds a range of devices starting at the specified device identifier.
     */

    public void addDevicesByRange(DeviceTypeInfo deviceTypeInfo, DeviceIdentifier deviceID, String offeringName,
		    		  int numberOfDevices) 
	throws UnknownOfferingException, DuplicateDeviceException, PersistenceException, 
	       Exception{
	device.addDevicesByRange(deviceTypeInfo, deviceID, offeringName, numberOfDevices);
    }

    /**
     * Adds the devices described by the device set information.
     *
     * @param deviceSetInfo The set information.
     * @param autoAdd Flag passed on to the device manager.
     * @throws UnknownOfferingException
     * @throws DuplicateDeviceException
     * @throws AddDeviceHookException
     * @throws PersistenceException
     * @throws Exception
     */

    public void addDevices(final DeviceSetInfo deviceSetInfo, final boolean autoAdd) 
	throws UnknownOfferingException , DuplicateDeviceException, AddDeviceHookException, 
	       PersistenceException, Exception {
	device.addDevices(deviceSetInfo, autoAdd);    
    }

    /**
     * Deletes a range of devices starting at the specified device identifier.
     * @param deviceID The unique identifier.
     * @param numberOfDevices The number of devices to delete. 
     */
    
    public void deleteDevicesByRange(final DeviceIdentifier deviceID, final int numberOfDevices) 
	throws PersistenceException{
	device.deleteDevicesByRange(deviceID, numberOfDevices);
    }  

    /**
     * Adds devices by list. 
     * @param deviceTypeInfo The device type information.
     * @param offeringName The offering name.
     * @param deviceList The device list.
     * @throws UnknownOfferingException
     * @throws DuplicateDeviceException
     * @throws PersistenceException
     * @throws Exception
     */

    public void addDevicesByList(DeviceTypeInfo deviceTypeInfo, String offeringName, 
    				 List deviceList) 
	throws UnknownOfferingException, DuplicateDeviceException, PersistenceException, 
	       Exception{
	device.addDevicesByList(deviceTypeInfo, offeringName, deviceList);
    }

    /**
     * Adds devices by pack file. 
     * @param packFile The pack file.
     * @throws UnknownOfferingException
     * @throws DuplicateDeviceException
     * @throws PersistenceException
     * @throws Exception
     */

    public void addDevicesByPackFile(InputStream packFile) 
	throws UnknownOfferingException, DuplicateDeviceException, PersistenceException, 
	       Exception{
	device.addDevicesByPackFile(packFile);
    }

    /**
     * Gets the status of the specified device. 
     * @param deviceID The unique identifier of the device.
     * @return The status of the device. 
     */

    public String getDeviceStatus(DeviceIdentifier deviceID) {
	return device.getDeviceStatus(deviceID);
    }

    /**
     * Gets the type of the specified device.
     * @param deviceID The unique identifier of the device.
     * @return The device type. 
     */
    
    public String getDeviceType(DeviceIdentifier deviceID) {
	return device.getDeviceType(deviceID);
    }
    
    /**
     * Gets the offering name associated with the specified device. 
     * @param deviceID The unique identifier for the device.
     * @return The offering name.
     * @throws PersistenceException
     */

   public String getDeviceOfferingName(DeviceIdentifier deviceID) 
	throws PersistenceException{
	return device.getDeviceOfferingName(deviceID);
    }
    
    /**
     * Registers the specified device with the specified accounts. 
     * @param deviceID The device identifier. 
     * @param accounts The accounts of the device.
     * @throws RestrictedException
     * @throws UnknownDeviceException
     * @throws PersistenceException
     * @throws Exception
     */    

    public void registerDevice(DeviceIdentifier deviceID, List accounts) 
	throws RestrictedException, UnknownDeviceException, PersistenceException, 
	       Exception{
	device.registerDevice(deviceID, accounts);
    }

    /**
     * Register the specified device.
     * @param deviceID The unique identifier of the device.
     * @throws RestrictedException
     * @throws UnknownDeviceException
     * @throws PersistenceException
     * @throws Exception
     */
   
    public void registerDevice(DeviceIdentifier deviceID) 
	 throws RestrictedException, UnknownDeviceException, PersistenceException, 
		Exception{
	device.registerDevice(deviceID);
    }

    /**
     * Gets the default service for the device. 
     * @param deviceID The unique identifier of the device. 
     * @return The default service as a <code>Service</code> object. 
     * @throws PersistenceException
     * @throws UnknownServiceException
     */
    
    public Service getDefaultService(DeviceIdentifier deviceID) 
	throws PersistenceException, UnknownServiceException {
	return device.getDefaultService( deviceID );
    }

    /**
     * Sets the last known address of the device. 
     * @param deviceID The device id. 
     * @param addr The last known address value.
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */

    public void setLastKnownAddress(DeviceIdentifier deviceID, String addr) 
	throws UnknownDeviceException, PersistenceException {
	device.setLastKnownAddress(deviceID, addr);
    }

    /**
     * Gets the last known address of the device. 
     * @param deviceID The unique identifier of the device.
     * @return The last known address value for this device. 
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */

    public String  getLastKnownAddress(DeviceIdentifier deviceID)
	throws UnknownDeviceException, PersistenceException {
	return device.getLastKnownAddress(deviceID);
    }
    
    /**
     * Sets the IP host name of the device. 
     * @param deviceID The unique identifier of the device. 
     * @param addr The new host name value. 
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */

    public void setHostName(DeviceIdentifier deviceID, String addr) 
	throws UnknownDeviceException, PersistenceException {
	device.setHostName(deviceID, addr);
    }

    /**
     * Gets the IP host name of the device. 
     * @param deviceID The unique identifier of the device.
     * @return The host name.
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */
    
    public String getHostName(DeviceIdentifier deviceID) 
	throws UnknownDeviceException, PersistenceException{
	return device.getHostName(deviceID);
    }
    
    /**
     * Set the global IP for the device. 
     * @param deviceID The unique identifier of the device. 
     * @param addr The new global IP value. 
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */

    public void setGlobalIP(DeviceIdentifier deviceID, String addr) 
	throws UnknownDeviceException, PersistenceException {
	device.setGlobalIP(deviceID, addr);
    }

    /**
     * Gets the global IP for the device. 
     * @param deviceID The unique identifier of the device. 
     * @return The IP value.
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */
    
    public String getGlobalIP(DeviceIdentifier deviceID) 
	throws UnknownDeviceException, PersistenceException{
	return device.getGlobalIP(deviceID);
    }

    /**
     * Sets the hook used when devices are added. 
     * @param hook The <code>AddDeviceHook</code> to use. 
     */
    
    public void setAddDeviceHook(AddDeviceHook hook) {
	device.setAddDeviceHook(hook);
    }

    /**
     * Sets the hook used when devices are registered. 
     * @param hook The <code>RegisterHook</code> to use. 
     */
    
    public void setRegisterHook(RegisterHook hook) {
	device.setRegisterHook(hook);
    }

    /*
     * (non-javadoc)
     *
     * Registers a range of devices starting at the specified device identifier.
     */

    public void registerDevicesByRange(DeviceIdentifier deviceID, int numberOfDevices, List accounts) 
	    throws RestrictedException, UnknownDeviceException, PersistenceException, 
		   Exception {
	device.registerDevicesByRange(deviceID, numberOfDevices, accounts);
    }

    /**
     * Checks if the device welcome page has been displayed.
     * @param deviceID The unique identifier of the device.
     * @return True if the welcome message was displayed. 
     * @throws PersistenceException
     */
   
    public boolean welcomeDisplayed(DeviceIdentifier deviceID) 
	throws PersistenceException {
	return device.welcomeDisplayed(deviceID);
    }

    /**
     * Sets the welcome message displayed value for the specified device. 
     * @param deviceID The unique identifier for the device. 
     * @param displayed TRUE if the messaged was displayed otherwise FALSE. 
     */
  
    public void setWelcomeDisplayed(DeviceIdentifier deviceID, boolean displayed) 
	throws PersistenceException {
	device.setWelcomeDisplayed(deviceID, displayed);
    }

    /**
     * Updates user information for the specified device. 
     * @param deviceID The unique device identifier.
     * @param accounts The account information as a <code>List</code>.
     * @throws UnregisteredDeviceException
     * @throws PersistenceException
     * @throws UnknownDeviceException
     */

    public void updateAccounts(DeviceIdentifier deviceID, List accounts) 
    	throws UnregisteredDeviceException, PersistenceException, UnknownDeviceException {
    	device.updateAccounts(deviceID, accounts);
    }

    /**
     * Deletes user account information for the specified device and the account name. 
     * @param deviceID The unique device identifier.
     * @param accountName The user account name. 
     * @throws PersistenceException
     */

    public void deleteAccount(DeviceIdentifier deviceID, String accountName) 
	throws PersistenceException {
	device.deleteAccount(deviceID, accountName);
    }

    /**
     * Updates user account information for the specified device and the account name. 
     * @param deviceAccount The new user account information.
     * @throws PersistenceException
     */
    
    public void updateAccount(DeviceAccount deviceAccount) throws PersistenceException{
	device.updateAccount(deviceAccount);
    }

    /**
     * Adds user information for the specified device and the account name. 
     * @param deviceAccount The account information.
     * @throws RestrictedException
     * @throws PersistenceException
     */

    public void addAccount(DeviceAccount deviceAccount) throws RestrictedException, PersistenceException{
	device.addAccount(deviceAccount);
    }

    /**
     * Checks if the account exists. 
     * @param deviceAccount The account information.
     * @return TRUE if the account exists otherwise FALSE. 
     */

    public boolean accountExists(DeviceAccount deviceAccount) {
	return device.accountExists(deviceAccount);
    }

    /**
     * Deletes the device. 
     * @param deviceID The device identifier.
     * @throws PersistenceException
     */

    public void deleteDevice( DeviceIdentifier deviceID ) throws PersistenceException{
    	device.deleteDevice(deviceID);
    }

    /**
     * Sets the device type for a range of devices. 
     * @param deviceID The device identifier.
     * @param numberOfDevices The number of devices.
     * @param deviceTypeName The device type name.
     * @throws PersistenceException
     * @throws UnknownDeviceException
     */

    public void setDeviceTypeByRange(DeviceIdentifier deviceID, int numberOfDevices, String deviceTypeName)
	throws PersistenceException, UnknownDeviceException{
	device.setDeviceTypeByRange(deviceID, numberOfDevices, deviceTypeName);
    }

    /**
     * Restricts a range of devices.
     * @param deviceID The first device identifier.
     * @param numberOfDevices The number of devices.
     * @throws PersistenceException
     * @throws UnknownDeviceException
     */

    public void restrictDevicesByRange(DeviceIdentifier deviceID, int numberOfDevices) 
	throws PersistenceException, UnknownDeviceException{
	device.restrictDevicesByRange(deviceID, numberOfDevices);
    }

    /**
     * Unrestricts a range of devices. 
     * @param deviceID The first device identifier.
     * @param numberOfDevices The number of devices.
     * @throws PersistenceException
     * @throws UnknownDeviceException
     */

    public void unrestrictDevicesByRange(DeviceIdentifier deviceID, int numberOfDevices) 
	throws PersistenceException, UnknownDeviceException{
	device.unrestrictDevicesByRange(deviceID, numberOfDevices);
    }    
    
    /**
     * Gets the available device type names.
     * @return The collection of type names.
     * @throws PersistenceException
     */

    public Collection getDeviceTypeNames() throws PersistenceException{
	return device.getDeviceTypeNames();
    }

    /**
     * Adds a new type name. 
     * @param deviceTypeName The device type name.
     * @throws PersistenceException
     */

    public void addDeviceType(String deviceTypeName) throws PersistenceException{
	device.addDeviceType(deviceTypeName);
    }

    /**
     * Checks if the device is enabled.
     * @param deviceID The device identifier.
     * @return TRUE if enabled. 
     */

    public boolean isEnabled(DeviceIdentifier deviceID) {
	return device.isEnabled(deviceID);
    } 

    /**
     * Checks if the device is provisioned.
     * @param deviceID The device identifier.
     * @return TRUE if provisioned. 
     */

    public boolean isProvisioned(DeviceIdentifier deviceID) {
	return device.isProvisioned(deviceID);
    }

    /**
     * Checks if the device is registered. 
     * @param deviceID The unique id of the device.
     * @return TRUE if registered. 
     */

    public boolean isRegistered(DeviceIdentifier deviceID) {
	return device.isRegistered(deviceID);
    }

    /**
     * Checks if the device is restricted. 
     * @param deviceID The unique device identifier. 
     * @return TRUE if restricted. 
     */

    public boolean isRestricted(DeviceIdentifier deviceID) {
	return device.isRestricted(deviceID);
    }


    /**
     * Unregisters the device. 
     * @param deviceID The unique device identifier. 
     * @throws PersistenceException
     * @throws UnknownDeviceException
     */

    public void unregisterDevice( DeviceIdentifier deviceID ) throws PersistenceException, UnknownDeviceException{
	device.unregisterDevice(deviceID);
    }

    /**
     * Creates a device identifier from its string form.
     * @param token The device identification string.
     * @return The device identifier. 
     */

    public DeviceIdentifier getDID(String token) {
	// The token is upper-cased by DeviceIdentifier, but its format is not checked. Use
	// createDeviceIdString to normalise it first.
	return new DeviceIdentifier(token);
    }

    /**
     * Gets the printable device identification string.
     * @param token The device identification string.
     * @return The printable token. 
     */

    public String createDeviceIdString(String token) 
	throws IllegalArgumentException {
	StringBuilder sb = new StringBuilder(token);
	if (sb.length() == 0)
	    throw new IllegalArgumentException("Too few characters");
	int idx = 0;
	// digit is the 1-based position in the caller's token, used in error messages. It counts
	// hyphens the caller supplied, but not ones inserted here.
	int digit = 1;
                
	do {
	    // Character.digit returns -1 for anything that is not a hex digit, including a hyphen in
	    // the wrong place.
	    int value = Character.digit(sb.charAt(idx), 16);
                    
	    if ((value < 0) || (value > 15))
		throw new IllegalArgumentException("Invalid character at digit " + digit);
            
	    idx++;
                    
	    if (idx < sb.length()) {
		digit++;
            
		// Hyphens belong at indexes 8, 17 and 26, where (idx+1) is a multiple of 9. After an
		// insert or an existing hyphen, idx moves past it, so the hyphen is never checked as a hex
		// digit.
		if ((idx+1)%9 == 0) {
		    char hyphen = sb.charAt(idx);
                    
		    if (hyphen != '-')
			sb.insert(idx, '-');
		    else
			digit++;
                        
		    idx++;
		}
	    }
	} while (idx < sb.length());
	
	// Seventeen characters means 16 hex digits with one hyphen. They are padded to the full form
	// with two leading zero groups. For example, "0123456789ABCDEF" becomes "01234567-89ABCDEF"
	// and then "00000000-00000000-01234567-89ABCDEF".
	if (sb.length() == 17)
	    sb.insert(0, "00000000-00000000-");
	
	// Only 32 digits (35 characters) or 16 digits (padded to 35) pass. Any other count is rejected
	// by the length checks.
	if (sb.length() > 35)
	    throw new IllegalArgumentException("Too many characters");
        
	if (sb.length() < 35)
	    throw new IllegalArgumentException("Too few characters");
          
	return sb.toString();
    }


}
