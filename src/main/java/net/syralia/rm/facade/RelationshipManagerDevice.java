package net.syralia.rm.facade;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.api.srvint.DevicePackFile;
import net.syralia.dp.apicomp.DeviceMember;
import net.syralia.dp.apiint.APIDeviceIdentifier;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.connection.ProtocolPluginRegistry;
import net.syralia.protocol.common.DeviceIDIterator;
import net.syralia.protocol.common.DeviceIdentifierFactory;
import net.syralia.protocol.common.Identifier;
import net.syralia.protocol.common.ProtocolPlugin;
import net.syralia.rm.attributes.AccountInfo;
import net.syralia.rm.attributes.AccountsInfo;
import net.syralia.rm.attributes.AccountsManager;
import net.syralia.rm.attributes.DeviceInfo;
import net.syralia.rm.attributes.DeviceInfoManager;
import net.syralia.rm.attributes.OfferingManager;
import net.syralia.rm.attributes.OfferingServicesManager;
import net.syralia.rm.attributes.ServiceManager;
import net.syralia.rm.facade.device.DeviceAdder;

/**
 * Facade over the device store: provisioning, registration, restriction, accounts and offering
 * assignment. Storage failures from the attribute managers are rethrown as PersistenceException,
 * except in accountExists and getDeviceStatus, which turn them into a return value.
 */
public class RelationshipManagerDevice implements OfferingRemovedListener {

	private List offeringChangedListeners = new ArrayList();
	private DeviceInfoManager dim;
	private ServiceManager sm;
	private OfferingManager om;
	private RegisterHook registerHook;
	private AddDeviceHook addDeviceHook;

	private RelationshipManagerProvisioner rmp = new RelationshipManagerProvisioner();
	private OfferingServicesManager osm = new OfferingServicesManager();
	private AccountsManager dam = new AccountsManager();

	protected RelationshipManagerDevice() {
		this.dim = new DeviceInfoManager();
		this.sm = new ServiceManager();
		this.om = new OfferingManager();
		setAddDeviceHook(null);
		setRegisterHook(null);
	}

	public void addOfferingChangedListener(OfferingChangedListener listener) {
		offeringChangedListeners.add(listener);
	}

	public void setAddDeviceHook(AddDeviceHook hook) {
		this.addDeviceHook = hook;
		if (this.addDeviceHook == null) this.addDeviceHook = new AddDeviceHook() {
			public void preflightAddDeviceHook(AddDeviceInterface ainf) {
			}
			public void addDevice(AddDeviceInterface addInfo) {
				// Nothing needed
			}
		};
	}

	public void setRegisterHook(RegisterHook hook) {
		this.registerHook = hook;
		if (this.registerHook == null) this.registerHook = new RegisterHook() {
			public void registerDevice(Identifier id) {}
		};

	}
	
	/**
     * Returns the list of devices Accounts for the deviceID.
     * 
     * @param id
     *            The device's ID
     * @return The list of device accounts
     * @throws PersistenceException
     */
	public List getAccounts(Identifier id) throws PersistenceException {
		try {
			return createDeviceAccountList(dam.getAccountsInfo(id.toString()));
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	private List createDeviceAccountList(AccountsInfo accountsInfo) {
		List daccounts = new ArrayList();
		for (Iterator i = accountsInfo.getAccounts().iterator(); i.hasNext();) {
			AccountInfo ainf = (AccountInfo) i.next();
			daccounts.add(createDeviceAccount(ainf));
		}
		return daccounts;
	}

	 /**
     * Returns a DeviceAccount for a Device.
     * The Device must have an account with the specified name or, an
     * UnknownAccountException will be thrown.
     * @param id The Device's ID Identifier
     * @param name The account name
     * @return The DeviceAccount object for the specified name and device.
     * @throws UnknownAccountException When the Device doesn't have an Account with
     *         the specified name:
     * @throws PersistenceException
     */
	public DeviceAccount getAccountInfo(Identifier id, String name)
			throws UnknownAccountException, PersistenceException {
		try {
			AccountInfo ainf = dam.getAccountsInfo(id.toString()).getAccountInfo(name);
			if (ainf == null) throw new UnknownAccountException("Account not found: " + name);
			
			return createDeviceAccount(ainf);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	private DeviceAccount createDeviceAccount(AccountInfo ainf) {
		return new DeviceAccount(ainf.getDeviceID(), ainf.getName(), ainf.getServiceName(),
				ainf.getUserName(), ainf.getUserPassword(), ainf.getInfo());
	}

	/**
     * Adds a newly provisioned Device to RelationshipManager.
     * 
     * @param dtypeInfo
     *            The Device type
     * @param id
     *            The Device's ID
     * @param offering
     *            The offering to which the device will be added..
     * @throws UnknownOfferingException
     *             The offering provided does not exist.
     * @throws DuplicateDeviceException
     *             A Device with the specified id is already provisioned via
     *             RelationshipManager.
     * @throws PersistenceException
     * @throws Exception
     */
	public void addNewDevice(DeviceTypeInfo dtypeInfo, Identifier id,
			String offering) throws UnknownOfferingException, DuplicateDeviceException, RestrictedException,
			PersistenceException, Exception {
		verifyOffering(offering);
		addDevice(dtypeInfo, id, offering);
	}

	private void addDevice(DeviceTypeInfo dtypeInfo, Identifier id, String offering)
			throws UnknownOfferingException, DuplicateDeviceException, RestrictedException,
			PersistenceException, Exception {
		// The duplicate check comes before provisioning, so an existing device is never
		// provisioned a second time.
		verifyDeviceNotDuplicate(id);
		// Rejects an offering where every service is restricted, or which has no services.
		verifyOfferingHasUnrestrictedServices(offering);

		try {
			// Provisioning comes first, then offering assignment, then the hook, so the hook sees
			// a device that is already stored with its offering.
			rmp.provision(dtypeInfo, id);

			(new DeviceAdder(id)).add(offering);
			addDeviceHook.addDevice(new AddDeviceInfo(id, dtypeInfo, offering));
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
	
	private DeviceInfo getDeviceInfo(String id) 
	throws PersistenceException {
		try {
			return dim.getDeviceInfo(id);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
	
	private void verifyOfferingHasUnrestrictedServices(String offering) 
	throws PersistenceException, RestrictedException {
		if (offeringHasUnrestrictedServices(offering)) return;
		throw new RestrictedException("Offering has no available services: " + offering);
	}
	
	/**
	 * True as soon as one service is not restricted. An offering with no services returns false.
	 */
	private boolean offeringHasUnrestrictedServices(String offering) 
	throws PersistenceException {
		try {
			for (Iterator i = osm.getOfferingServicesInfo(offering)
					.getServiceNames().iterator(); i.hasNext();) {
				String sname = (String)i.next();
				if (!this.isServiceRestricted(sname)) return true;
			}
			return false;
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
	
	private boolean isServiceRestricted(String sname) 
	throws PersistenceException {
		try {
			return sm.getServiceInfo(sname).isRestricted();
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
	
	private void verifyDeviceNotDuplicate(Identifier id) 
	throws DuplicateDeviceException, PersistenceException {
		if (deviceExists(id)) {
			throw new DuplicateDeviceException(id.toString());
		}
	}
	
	/**
	 * The device type is given explicitly because the range may not have a type stored yet. The
	 * other range methods read it from startId.
	 */
	public void setDeviceTypeByRange(Identifier startId, int numDevices, String deviceType) 
	throws PersistenceException, UnknownDeviceException {
		DeviceIDIterator iter = getDeviceIDIterator(deviceType, startId, numDevices);
		while (iter.hasNext()) {
			rmp.setDeviceType((Identifier)iter.next(), deviceType);
		}
	}
	
	public void restrictDevicesByRange(Identifier startId, int numDevices) 
	throws PersistenceException, UnknownDeviceException {
		// The type of the first device picks the ID factory for the whole range, so every ID in
		// the range is assumed to share that type.
		String deviceType = this.getDeviceType(startId);
		DeviceIDIterator iter = getDeviceIDIterator(deviceType, startId, numDevices);
		while (iter.hasNext()) {
			setRestricted((Identifier)iter.next(), true);
		}
	}
	
	public void unrestrictDevicesByRange(Identifier startId, int numDevices) 
	throws PersistenceException, UnknownDeviceException {
		String deviceType = this.getDeviceType(startId);
		DeviceIDIterator iter = getDeviceIDIterator(deviceType, startId, numDevices);
		while (iter.hasNext()) {
			setRestricted((Identifier)iter.next(), false);
		}
	}

	public void setRestricted(Identifier id, boolean restricted) 
	throws PersistenceException, UnknownDeviceException {
		verifyExists(id);
		// The store is written only when the flag actually changes, so setting the current value
		// again leaves the store untouched.
		if (restricted && !isRestricted(id)) {
			rmp.setRestricted(id, true);
		}
		if (!restricted && isRestricted(id)) {
			rmp.setRestricted(id, false);
		}
	}

	/**
	 * Returns true if a device with the specified ID is provisioned.
	 * @param id
	 * @return
	 */
	public boolean deviceExists(Identifier id) {
		return rmp.isDefined(id);

	}
	
	/**
	 * Marks already-provisioned members as excluded by adding them to the set's own excluded list;
	 * nothing is removed from the set.
	 */
	public void checkExisting(DeviceSetInfo deviceSetInfo) {
		if (deviceSetInfo == null) throw new RuntimeException ("Null DeviceSetInfo passed"); 
		
		Iterator deviceSetIterator = deviceSetInfo.iterator();
		if (deviceSetIterator == null) throw new RuntimeException ("Failed to get iterator"); 
		
		while (deviceSetIterator.hasNext()) {
			Identifier id = (Identifier) deviceSetIterator.next();
			// devices that already exist are put on the excluded list
			if (deviceExists(id)) {
				deviceSetInfo.excludedListAdd(id);
			}
				
		}
	}

	/**
     * Deletes, or "un-provisions" a range of Devices from RelationshipManager's
     * memory component.
     * 
     * @param startId
     *            The starting ID of the range of Devices.
     * @param numDevices
     *            The number of Devices in the range.
     * @throws PersistenceException
     */
	public void deleteDevicesByRange(Identifier startId, int numDevices)
			throws PersistenceException {
		// Deletes every ID the iterator yields, without checking that each device exists.
		DeviceIDIterator iter = getDeviceIDIterator(getDeviceType(startId), startId, numDevices);
		while (iter.hasNext()) {
			deleteDevice((Identifier)iter.next());
		}
	}

	/**
     * Provisions a range of Device into RelationshipManager.
     * 
     * @param startId
     * @param offeringName
     * @param numDevices
     * @throws UnknownOfferingException
     * @throws DuplicateDeviceException
     * @throws PersistenceException
     */

	public void addDevicesByRange(DeviceTypeInfo dtypeinfo, Identifier startId, String offeringName,	int numDevices) 
	throws UnknownOfferingException, DuplicateDeviceException, PersistenceException, Exception {
		// All IDs are checked for duplicates in a first pass, so a clash anywhere in the range
		// fails before any device is provisioned. A failure inside the second pass can still leave
		// earlier devices added.
		verifyOffering(offeringName);
		String deviceType = dtypeinfo.getDeviceType();
		DeviceIDIterator iter = getDeviceIDIterator(deviceType, startId, numDevices);
		while (iter.hasNext()) {
			verifyDeviceNotDuplicate((Identifier)iter.next());
		}
		
		// A fresh iterator is needed because the first pass used up the previous one.
		iter = getDeviceIDIterator(deviceType, startId, numDevices);
		while (iter.hasNext()) {
			addDevice(dtypeinfo, (Identifier)iter.next(), offeringName);
		}
		
	}

	/**
     * Adds a set of devices, with a single method call.
     * 
     * @param deviceSetInfo
     *            The set of devices
     * @param allowExisting
     *            Whether or not to allow devices that already exist in the
     *            set. Existing devices are skipped.
     * 
     * @throws UnknownOfferingException
     * @throws DuplicateDeviceException
     *             If a specified device is already provisioned with
     *             RelationshipManager and existing devices are not allowed.
     * @throws PersistenceException
     * @throws Exception
     */
	public void addDevices(DeviceSetInfo deviceSetInfo, boolean allowExisting)
			throws UnknownOfferingException, DuplicateDeviceException,
			AddDeviceHookException, 
			PersistenceException, Exception {
		
			// Always false, so checkExisting always runs and fills the excluded list before the
			// allowExisting test reads it.
			boolean bypass = false;
	
			// allows validity checking of devices in set
			// e.g. check for duplicates before adding any of the devices.
			
			CheckDeviceInfo cdinf = new CheckDeviceInfo(new DeviceTypeInfo(deviceSetInfo.getType()), deviceSetInfo.getOfferingName());
			// Only the preflight CheckDeviceInfo gets the set's restricted flag; the per-device
			// AddDeviceInfo objects built below keep the default of false.
			cdinf.setRestricted(deviceSetInfo.getRestricted());
			// The preflight hook runs before the offering checks and before anything is
			// provisioned, so it can reject the whole set by throwing while the store is still
			// unchanged.
			this.addDeviceHook.preflightAddDeviceHook(cdinf);
			
			verifyOffering(deviceSetInfo.getOfferingName());
			verifyOfferingHasUnrestrictedServices(deviceSetInfo.getOfferingName());
			// Existing devices are recorded in the set's excluded list rather than rejected here;
			// whether that is an error depends on allowExisting just below.
			if (!bypass) checkExisting(deviceSetInfo);
			if (!allowExisting && deviceSetInfo.excludedListSize() > 0) {
				throw new DuplicateDeviceException(
						"Add Devices operation contains "
						+ deviceSetInfo.excludedListSize()
						+ " existing device(s) in list.");
			}

			// The whole set is passed to the provisioner at once, while offering assignment and
			// the add hook run per device in the loop below, skipping excluded IDs.
			rmp.provision(deviceSetInfo);

			Iterator idIterator = deviceSetInfo.iterator();
			List skipList = deviceSetInfo.getExcludedList();
			String offeringName = deviceSetInfo.getOfferingName();
			DeviceTypeInfo dtypeinfo = new DeviceTypeInfo(deviceSetInfo.getType());

			while (idIterator.hasNext()) {
				Identifier id = (Identifier) idIterator.next();
				// Excluded devices were already provisioned before this call, so adding them to
				// the offering again or firing the hook for them is skipped.
				if (skipList != null && skipList.contains(id)) {
					// devices added to this list are not added.
					// This happens when a device set is added but one of the
					// members already exists.
					continue;
				}

				(new DeviceAdder(id)).add(offeringName);
				this.addDeviceHook.addDevice(new AddDeviceInfo(id, dtypeinfo, offeringName));
			}
	}

	 /**
     * Provisions a list of Devices into RelationshipManager.
     * 
     * @param offeringName
     *            The offering name.
     * @param list
     *            The list of IDs.
     * @throws UnknownOfferingException
     *             if the offering doesn't exist
     * @throws DuplicateDeviceException
     *             if one of the devices are already provisioned
     * @throws PersistenceException
     * @throws Exception
     */
	public void addDevicesByList(DeviceTypeInfo dtypeInfo, String offeringName, List list) 
	throws UnknownOfferingException, DuplicateDeviceException, PersistenceException, Exception {
		// Same two-pass order as addDevicesByRange: every ID is checked before any is added.
		verifyOffering(offeringName);
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			verifyDeviceNotDuplicate((Identifier)iter.next());
		}
		
		// The list is iterated again from the start for the add pass.
		iter = list.iterator();
		while (iter.hasNext()) {
			addDevice(dtypeInfo, (Identifier)iter.next(), offeringName);
		}
	}

	 /**
     * Adds a group of Devices from a DevicePackFile.
     * 
     * @param inputStream
     *            The InputStream containing the devicepack.
     * @throws UnknownOfferingException
     *             if the offering doesn't exist
     * @throws DuplicateDeviceException
     *             if one of the devices are already provisioned
     * @throws PersistenceException
     * @throws Exception
     */
	public void addDevicesByPackFile(InputStream inputStream)
			throws UnknownOfferingException, 
			DuplicateDeviceException,
			PersistenceException, Exception {
		DevicePackFile file = new DevicePackFile(inputStream);
		verifyOffering(file.getOfferingName());

		List list = new ArrayList();
		if (file.containsDeviceRange()) {
			// Pack files give a start and an end ID, so the end-based overload is used here
			// instead of a device count.
			DeviceIDIterator idIterator = getDeviceIDIterator(file.getDeviceType(), file.getRangeStart(), file.getRangeEnd());
			// Called before any ID is read, so a bad range stops the operation before any device
			// is added.
			idIterator.validate();
			while (idIterator.hasNext()) {
				list.add(idIterator.next());
			}
		} else {
			for (Iterator i = file.getDeviceList().iterator(); i.hasNext();) {
				// Listed IDs are read as strings and wrapped as APIDeviceIdentifier whatever the
				// pack's device type.
				list.add(new APIDeviceIdentifier((String)i.next()));
			}
		}
		DeviceSetInfo deviceSetInfo = new DeviceSetInfo(list);
		deviceSetInfo.setOfferingName(file.getOfferingName());
		deviceSetInfo.setType(file.getDeviceType());
		// allowExisting is false, so any device in the pack that is already provisioned fails the
		// whole pack with DuplicateDeviceException.
		addDevices(deviceSetInfo, false);
	}

	 /**
     * Verfies that the offering name specified represents an existing offering
     * in RelationshipManager.
     * 
     * @param name
     *            The The offering name
     * @throws UnknownOfferingException
     *             If the offering doesn't exist
     * @throws PersistenceException
     */
	public void verifyOffering(String name) throws UnknownOfferingException, PersistenceException {
		try {
			if (om.getOfferingInfo(name).exists()) {
				return;
			}
			throw new UnknownOfferingException("Offering " + name	+ " does not exist");
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	 /**
     * Looks at RelationshipManager's memory component for a Device's
     * DeviceInfo, and returns the device's offering name.
     * 
     * @param id
     *            The devices' ID.
     * @return The offering name
     * @throws PersistenceException
     */
	public String getDeviceOfferingName(Identifier id) throws PersistenceException {
		try {
			DeviceInfo info = dim.getDeviceInfo(id.toString());
			return info.getOfferingName();
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	 /**
     * Returns RelationshipManager's perception of the Device's status.
     * 
     * @param id
     * @return "not provisioned", or "provisioned" / "registered", followed by
     *         ", restricted" if the device is restricted
     */
	public String getDeviceStatus(Identifier id) {
		try {
			// Any exception is reported in the returned string rather than thrown, so callers
			// always get a status text.
			if (!deviceExists(id)) return "not provisioned";
			
			String status = "";

			// A registered device shows as "registered", otherwise "provisioned"; ", restricted"
			// may follow either, e.g. "registered, restricted".
			if (isRegistered(id)) {
				status = "registered";
			} else {
				status = "provisioned";
			}
			if (isRestricted(id)) {
				status += ", restricted";
			}
			
			return status;
		} catch (Exception e) {
			return "error getting status: " + e.toString();
		}
	}

	/**
     * Gets the DeviceType for a device.
     *
     * @param id The Device's ID
     * @return The device type.
     */
	public String getDeviceType(Identifier id) {
		return rmp.getDeviceType(id);
	}

	 /**
     * Determines if the Welcome messaage has been displayed to the node
     * associated with the Device's ID.
     * 
     * @param deviceId The Device's ID
     * @return Whether or not the welcome message has been displayed.
     * @throws PersistenceException
     */
	public boolean welcomeDisplayed(DeviceIdentifier deviceId) throws PersistenceException	{
		DeviceInfo info = getDeviceInfo(deviceId.toString());
		return info.welcomeDisplayed();
	}

	 /**
     * Modifies RelationshipManager's DeviceInfo object for the node associated to
     * the specified Device ID to indicate that the welcome message has been
     * displayed.
     * 
     * @param deviceId
     *            The device's ID.
     * @param flag
     *            True if the welcome message has been displayed
     * @throws PersistenceException
     */
	public void setWelcomeDisplayed(DeviceIdentifier deviceId, boolean flag)
			throws PersistenceException {
		try {
			DeviceInfo info = getDeviceInfo(deviceId.toString());
			// A missing device is reported through CustomAttributesException so that it reaches
			// the caller as a PersistenceException, the same as a storage failure.
			if (!info.exists()) {
				throw new CustomAttributesException("Device: " + deviceId.toString() + " is not known.");
			}
			info.setWelcomeDisplayed(flag);
			dim.save(info);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	 /**
     * Saves the last know address property of the node associated to the Device
     * ID in RelationshipManager's persistent Device store.
     * 
     * @param deviceId
     * @param lastKnownAddress
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */
	public void setLastKnownAddress(DeviceIdentifier deviceId, String lastKnownAddress)
			throws UnknownDeviceException, PersistenceException {
		rmp.setLastKnownAddress(deviceId, lastKnownAddress);
	}

	 /**
     * Gets the last known address property of the node associated to the Device
     * ID, in RelationshipManager's presistent Device store.
     * 
     * @param id
     * @return The last known address
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */
	public String getLastKnownAddress(Identifier id)
			throws UnknownDeviceException, PersistenceException {
		return rmp.getLastKnownAddress(id);
	}

	 /**
     * Saves the host name property of the node associated to the Device ID in
     * RelationshipManager's persistent Device store.
     * 
     * @param deviceId
     * @param hostName
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */
	public void setHostName(DeviceIdentifier deviceId, String hostName)
			throws UnknownDeviceException, PersistenceException {
		rmp.setHostName(deviceId, hostName);
	}

	 /**
     * Gets the host name property of the node associated to the Device ID, in
     * RelationshipManager's presistent Device store.
     * 
     * @param id
     * @return The host name
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */
	public String getHostName(Identifier id) throws UnknownDeviceException,	PersistenceException {
		return rmp.getHostName(id);
	}

	 /**
     * Saves the globalIP property of the node associated to the Device ID in
     * RelationshipManager's persistent Device store.
     * 
     * @param deviceId
     * @param globalIP
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */
	public void setGlobalIP(DeviceIdentifier deviceId, String globalIP) 
	throws UnknownDeviceException, PersistenceException {
		rmp.setGlobalIP(deviceId, globalIP);
	}

	 /**
     * Gets the globalIP property of the node associated to the Device ID, in
     * RelationshipManager's presistent Device store.
     * 
     * @param id
     * @return The global IP address
     * @throws UnknownDeviceException
     * @throws PersistenceException
     */
	public String getGlobalIP(Identifier id) 
	throws UnknownDeviceException, PersistenceException {
		return rmp.getGlobalIP(id);
	}

	 /**
     * Registers a newly provisioned device with its associated accounts.
     * 
     * @param id
     *            The device's ID
     * @param list
     *            The list of accounts
     * @throws RestrictedException
     *             If the device is restricted (cannot be registered)
     * @throws UnknownDeviceException
     *             If the device was not found.
     * @throws PersistenceException
     * @throws Exception
     */
	public void registerDevice(Identifier id, List list) 
	throws RestrictedException, UnknownDeviceException, PersistenceException, Exception {
		// Order of checks: provisioned, then the device is not restricted, then its offering is
		// not restricted. Accounts are saved only after all three pass.
		if (!deviceProvisioned(id)) {
			throw new UnknownDeviceException("Device is not provisioned: " + id);
		}
		verifyDeviceNotRestricted(id);
		verifyOfferingNotRestricted(id);
		
		try {
			AccountsInfo accountsInfo = dam.getAccountsInfo(id.toString());
			Iterator i = list.iterator();
			while (i.hasNext()) {
				DeviceAccount d = (DeviceAccount) i.next();
				// New accounts are added to the device's existing accounts rather than replacing
				// them, unlike updateAccounts.
				accountsInfo.addAccountInfo(createAccountInfo(d));
			}
			dam.save(accountsInfo);
			// The device is enabled and the register hook called only after the accounts are
			// saved. A storage failure before that point leaves the device unregistered.
			enable(id);
			this.registerHook.registerDevice(id);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
	
	 /**
     * Registers a newly provisioned device with the offering's default service.
     * 
     * @param deviceId
     *            The device's ID
     * @throws RestrictedException
     *             If the device is restricted (cannot be registered)
     * @throws UnknownDeviceException
     *             If the device was not found.
     * @throws PersistenceException
     * @throws Exception
     */
	public void registerDevice(DeviceIdentifier deviceId) 
	throws RestrictedException, UnknownDeviceException, PersistenceException, Exception {
		// A default service exists only when the offering has exactly one service and that service
		// needs no registration. Otherwise null is returned and registration fails.
		Service svc = getDefaultService(deviceId);
		if (svc == null) {
			throw new Exception("Unable to register device " +
					"ID '" + deviceId + "' with the default service. " +
					"Offering '" + getDeviceOfferingName(deviceId) + "' does " +
					"not have a default service.");
		}
		// The default account is named "default" and has empty user name and password.
		DeviceAccount defaultAccount = new DeviceAccount(deviceId.toString(), "default", svc.getName(), "", "");
		List accounts = new ArrayList();
		accounts.add(defaultAccount);
		registerDevice(deviceId, accounts);
	}
	
	public Service getDefaultService(DeviceIdentifier deviceId) 
	throws PersistenceException, UnknownServiceException {
		// A new RelationshipManager is created on every call to look up the offering's services.
		RelationshipManager rm = new RelationshipManager();
		String offeringName = getDeviceOfferingName(deviceId);
		List serviceNames = rm.getServiceNames(offeringName);
		Service svc = null;
		if (serviceNames.size() == 1) {
			svc = rm.getService((String)serviceNames.get(0));
			if (!svc.isRegistrationRequired()) {
				return svc;
			}
		}
		return null;
	}
	
	public void registerDevicesByRange(Identifier startId, int numDevices, List accounts) 
	throws RestrictedException, UnknownDeviceException, PersistenceException, Exception {
		// Every device in the range gets the same list of accounts.
		DeviceIDIterator iter = getDeviceIDIterator(getDeviceType(startId), startId, numDevices);
		while (iter.hasNext()) {
			registerDevice((Identifier)iter.next(), accounts);
		}
	}
	
	/**
     * Notifies registered OfferingChangedListeners that the Device for the
     * specified ID will be assigned to the specified offering, then assigns it.
     * A listener may prevent the change by throwing an exception.
     * 
     * @exception Exception if the offering assignment is prevented by a listener
     */
	public void replaceOffering(DeviceIdentifier deviceId, String newOfferingName) 
	throws UnknownOfferingException, PersistenceException, Exception {
		// Listeners run before the change is stored, so a listener that throws stops the
		// reassignment. The old offering name they receive is read before any change is made.
		notifyOfferingChangeListeners(deviceId, newOfferingName);
		changeOffering(deviceId.toString(), newOfferingName);
	}
	
	private void notifyOfferingChangeListeners(DeviceIdentifier deviceId, String newOfferingName) 
	throws Exception {
		String oldOfferingName = getDeviceOfferingName(deviceId);
		Iterator iter = offeringChangedListeners.iterator();
		while (iter.hasNext()) {
			OfferingChangedListener listener = (OfferingChangedListener) iter.next();
			listener.offeringChangePending(deviceId, oldOfferingName, newOfferingName);
		}
	}
	
	/**
	 * Changes the offering of each listed device directly without notifying the
	 * OfferingChangedListeners. The list must hold String IDs.
	 */
	public void offeringChanged(List deviceIds, String newOfferingName) 
	throws Exception {
		Iterator iter = deviceIds.iterator();
		while (iter.hasNext()) {
			String deviceId = (String) iter.next();
			changeOffering(deviceId, newOfferingName);
		}
	}
	
	/**
	 * Moves every device on the removed offering to newOfferingName without notifying the
	 * OfferingChangedListeners.
	 */
	public void offeringRemoved(String offeringName, String newOfferingName) 
	throws Exception {
		Iterator iter = getDevicesWithOffering(offeringName).iterator();
		while (iter.hasNext()) {
			String deviceId = (String) iter.next();
			changeOffering(deviceId, newOfferingName);
		}
	}
	
	private List getDevicesWithOffering(String offeringName) 
	throws PersistenceException {
		try {
			return dim.getDevicesWithOffering(offeringName);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
	
	private void changeOffering(String deviceId, String offeringName) 
	throws PersistenceException {
		try {
			DeviceInfo info = dim.getDeviceInfo(deviceId);
			info.setOffering(offeringName);
			dim.save(info);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	private void verifyOfferingNotRestricted(Identifier id) 
	throws RestrictedException, PersistenceException {
		try {
			String offName = getDeviceOfferingName(id);
			if (om.getOfferingInfo(offName).isRestricted()) {
				throw new RestrictedException("Offering is restricted: "
						+ offName);
			}
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * 
	 * @param id 
	 * @throws RestrictedException if provisioned device is restricted
	 */
	private void verifyDeviceNotRestricted(Identifier id) 
	throws RestrictedException {
		if (rmp.isRestricted(id)) {
			throw new RestrictedException("Device is restricted: " + id);
		}
	}
	
	private void verifyDevice(Identifier id) throws UnknownDeviceException {
		if (!deviceProvisioned(id)) {
			throw new UnknownDeviceException("Device is not provisioned: " + id);
		}
	}
	
	public void verifyExists(Identifier deviceId) 
	throws UnknownDeviceException {
		verifyDevice(deviceId);
	}

	
	/**
	 * Returns true if the device is provisioned.
	 * @param id The Device's ID Identifier
	 * @return 
	 */
	public boolean isProvisioned(Identifier id) {
		return deviceProvisioned(id);
	}
	
	public boolean isEnabled(Identifier id) {
		return rmp.isEnabled(id);
	}
	
	public boolean isRegistered(Identifier id) {
		return rmp.isRegistered(id);
	}
	
	public boolean isRestricted(Identifier id) {
		return rmp.isRestricted(id);
	}
	
	/**
	 * Replaces the whole account list with the given one; accounts not in the list are dropped.
	 */
	public void updateAccounts(Identifier deviceId, List list) 
	throws UnregisteredDeviceException, PersistenceException, UnknownDeviceException {
		this.verifyDevice(deviceId);
		try {
			List accountList = new ArrayList();
			AccountsInfo accountsInfo = dam.getAccountsInfo(deviceId.toString());
			Iterator i = list.iterator();
			while (i.hasNext()) {
				DeviceAccount d = (DeviceAccount) i.next();
				accountList.add(createAccountInfo(d));
			}
			accountsInfo.setAccountsList(accountList);
			dam.replace(accountsInfo);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
	
	/**
     * Deletes a device account from the specified device with the provided account name.
     * @param deviceId The Identifier for the registered deivce
     * @param accountName The name of the account to be deleted
     * @throws PersistenceException
     */
	public void deleteAccount(Identifier deviceId, String accountName) 
	throws PersistenceException {
		try {
			AccountsInfo ai = dam.getAccountsInfo(deviceId.toString());
			ai.removeAccount(accountName);
			dam.replace(ai);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
	
	/**
	 * Does nothing if the device has no account with that name. The account name itself is never
	 * changed, only its other fields.
	 */
	public void updateAccount(DeviceAccount account) 
	throws PersistenceException {
		try {
			String deviceId = account.getDeviceID();
			AccountsInfo ai = dam.getAccountsInfo(deviceId);
			AccountInfo accountInfo = ai.getAccountInfo(account.getName());
			if (accountInfo != null) {
				translateAccountInfo(accountInfo, account);
				dam.replace(ai);
			}
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
	
	/**
     * Adds a device account to a device.
     * Does nothing if the account already exists.
     */
	public void addAccount(DeviceAccount account) 
	throws RestrictedException, PersistenceException {
		// Restriction is checked before the existence test, so adding to a restricted device
		// throws even when the account already exists.
		verifyDeviceNotRestricted(account.getDeviceIdentifier());
		if (!accountExists(account)) {
			try {
				String deviceId = account.getDeviceID();
				AccountsInfo ai = dam.getAccountsInfo(deviceId);
				ai.addAccountInfo(createAccountInfo(account));
				dam.replace(ai);
			} catch (CustomAttributesException e) {
				throw new PersistenceException(e);
			}
		}
	}
	
	private void translateAccountInfo(AccountInfo ai, DeviceAccount account) {
		ai.setServiceName(account.getService());
		ai.setUserName(account.getUserName());
		ai.setUserPassword(account.getPassword());
		ai.setInfo(account.getInfo());
	}
	
	private AccountInfo createAccountInfo(DeviceAccount d) {
		String deviceId = d.getDeviceIdentifier().toString();
		AccountInfo ai = new AccountInfo(deviceId, d.getName());
		translateAccountInfo(ai, d);
		return ai;
	}
	
	/**
	 * A storage error is reported as false, so on such an error addAccount goes ahead and tries to
	 * add the account.
	 */
	public boolean accountExists(DeviceAccount account) {
		try {
			AccountsInfo accountsInfo = dam.getAccountsInfo(account.getDeviceID());
			return accountsInfo.contains(account.getName());		
		} catch (CustomAttributesException e) {
			return false;
		}
	}

	
	 /**
     * Deletes, or "un-provisions" a Device from RelationshipManager's memory
     * component.
     * 
     * @param id
     *            The Device's ID
     * @throws PersistenceException
     */
	public void deleteDevice(Identifier id) throws PersistenceException {
		// The device is removed from the provisioner first, then its accounts, then its device
		// info. A failure partway leaves the later records in place.
		try {
			rmp.deleteDevice(id);
			dam.remove(id.toString());
			dim.remove(id.toString());
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	 /**
     * Removes a Device from registered devices. The device remains provisioned
     * and any Accounts are removed.
     * 
     * @param id
     *            The Device's ID
     * @throws UnknownDeviceException
     *             If the device was not found.
     * @throws PersistenceException
     */
	public void unregisterDevice(Identifier id) throws PersistenceException, UnknownDeviceException {
		// The device is disabled before its accounts are removed, and it stays provisioned.
		verifyExists(id);
		rmp.disable(id);
		try {
			dam.remove(id.toString());
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	public Collection getDeviceTypeNames() throws PersistenceException {
		return rmp.getDeviceTypeNames();
	}
	
	public void addDeviceType(String typeName) throws PersistenceException {
		rmp.addDeviceType(typeName);
	}

	private void enable(Identifier deviceId) throws PersistenceException {
		rmp.enable(deviceId);
	}

	private DeviceMember getMember(String recipient) {
		return new DeviceMember(recipient);
	}
	
	private boolean deviceProvisioned(Identifier id) {
		return rmp.isDefined(id);
	}
	
	private DeviceIDIterator getDeviceIDIterator(String deviceType, Identifier startId, int numDevices) {
		DeviceIdentifierFactory factory = getDeviceIDFactory(deviceType);
		return factory.createDeviceIDIterator(startId.toString(), numDevices);
	}
	
	private DeviceIDIterator getDeviceIDIterator(String deviceType, String startId, int numDevices) {
		DeviceIdentifierFactory factory = getDeviceIDFactory(deviceType);
		return factory.createDeviceIDIterator(startId, numDevices);
	}
	
	private DeviceIDIterator getDeviceIDIterator(String deviceType, String startId, String endId) {
		DeviceIdentifierFactory factory = getDeviceIDFactory(deviceType);
		return factory.createDeviceIDIterator(startId, endId);
	}
	
	/**
	 * Throws an unchecked exception when no protocol plugin handles the device type, so the range
	 * and pack operations fail before any device is touched.
	 */
	private DeviceIdentifierFactory getDeviceIDFactory(String deviceType) {
		ProtocolPlugin plugin = ProtocolPluginRegistry.getInstance().get(deviceType);
		if (plugin != null) {
			return plugin.getDeviceIdentifierFactory();
		}
		throw new RuntimeException("No protocol found that understands the '" + deviceType + "' device type");
	}
	
	public class AddDeviceInfo implements AddDeviceInterface {
		
		private Identifier identifier;
		private DeviceTypeInfo deviceTypeInfo;
		private String offeringName;
		private boolean restricted = false;
		
		public AddDeviceInfo(Identifier identifier, DeviceTypeInfo deviceTypeInfo, String offeringName) {
			this.identifier = identifier;
			this.deviceTypeInfo = deviceTypeInfo;
			this.offeringName = offeringName;
		}
		
		public void setRestricted(boolean restricted) {
			this.restricted = restricted;
		}
		
		public Identifier getID() {
			return identifier;
		}
		public DeviceTypeInfo getDeviceTypeInfo() {
			return deviceTypeInfo;
		}
		public String getOfferingName() {
			return offeringName;
		}
		public boolean devicesRestricted() {
			return restricted;
		}
		
	}
	
	/**
	 * Passed to the preflight hook, which describes the whole set rather than one device. getID
	 * therefore always returns null.
	 */
	public class CheckDeviceInfo implements AddDeviceInterface {
		
		private DeviceTypeInfo deviceTypeInfo;
		private String offeringName;
		private boolean restricted = false; 
		
		public CheckDeviceInfo(DeviceTypeInfo deviceTypeInfo, String offeringName) {
			this.deviceTypeInfo = deviceTypeInfo;
			this.offeringName = offeringName;
		}
		
		public void setRestricted(boolean restricted) {
			this.restricted = restricted;
		}
		
		public Identifier getID() {
			return null;
		}
		public DeviceTypeInfo getDeviceTypeInfo() {
			return deviceTypeInfo;
		}
		public String getOfferingName() {
			return offeringName;
		}
		public boolean devicesRestricted() {
			return restricted;
		}
		
	}
	

}
