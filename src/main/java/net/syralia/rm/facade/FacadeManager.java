/*
 * Lazily builds one shared set of relationship-manager parts and wires listeners between them.
 * Removing a service notifies accounts and offerings, removing an offering notifies accounts and
 * device, and an offering change on a device notifies accounts.
 */
package net.syralia.rm.facade;

/**
 * The FacadeManager class creates and links the parts of the
 * RelationshipManager facade.
 */

public class FacadeManager {

    private static FacadeManager instance = null;

    /**
     * The first call builds the parts; later calls return the same object, so every caller shares
     * its parts and installer hook.
     */
    protected static FacadeManager getInstance() {
	if (instance == null)
	    instance = new FacadeManager();
	return instance;
    }

    private FacadeManager() {
	// Installs the no-op hook first, so getInstallerHook returns a usable hook even before any
	// caller sets one.
	setInstallerHook(null);
	device = new RelationshipManagerDevice();
	message = new RelationshipManagerMessage();
	offering = new RelationshipManagerOffering();
	service = new RelationshipManagerService();
	accounts = new RelationshipManagerAccounts();
	provisioner = new RelationshipManagerProvisioner();
	
	// Wiring runs only after every part is created, because each registration needs both the
	// source and the listener.
	service.addServiceRemovedListener(accounts);
	service.addServiceRemovedListener(offering);
	offering.addOfferingRemovedListener(accounts);
	offering.addOfferingRemovedListener(device);
	device.addOfferingChangedListener(accounts);
    }
	
    /**
     * Passing null restores the no-op hook rather than storing null.
     */
    public void setInstallerHook(InstallerHook hook) {
	this.installerHook = hook;
	if (installerHook == null) 
	    installerHook = new InstallerHook() {
		    public void install() {
			// No-Op 
		    }
		};
    }

    public InstallerHook getInstallerHook() {
	return installerHook;
    }

 
    public RelationshipManagerDevice getDevice() {
	return device;
    }

    public RelationshipManagerService getService() {
	return service;
    }

    public RelationshipManagerOffering getOffering() {
	return offering;
    }

    public RelationshipManagerMessage getMessage() {
	return message;
    }

    public RelationshipManagerAccounts getAccounts() {
	return accounts;
    }

    public RelationshipManagerProvisioner getProvisioner() {
	return provisioner;
    }
	
    private InstallerHook installerHook;
    private RelationshipManagerDevice device;
    private RelationshipManagerService service;
    private RelationshipManagerOffering offering;
    private RelationshipManagerMessage message;
    private RelationshipManagerAccounts accounts;
    private RelationshipManagerProvisioner provisioner;
}
