/*
 * Checks whether the connecting device is provisioned, trying auto-provisioning when it is not,
 * and shows a "not provisioned" message if both fail. The transitioner calls isProvisioned() again
 * to choose between disconnecting and the restriction check, so the lookup and any
 * auto-provisioning attempt run a second time.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.rm.application.Constants;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.utility.AutoProvisionUtility;

public class ProvisionedChecker extends AbstractState {
    
    private Constants rmc;
    
    public ProvisionedChecker(StateMachine machine) {
        super(machine);
    }

    /* (non-Javadoc)
     * @see net.syralia.rm.operation.State#process()
     */
    public boolean process() {
        if (!isProvisioned()) {
            displayNotProvisionedMessage();
        }
        machine.setState(trans.next(this));
        return true;
    }
    
    public boolean isProvisioned() {
        // A new RelationshipManager is queried with a DeviceIdentifier built from the session's
        // device identifier string.
        boolean provisioned = getRM().isProvisioned(getDID());
        // Fall back to auto-provisioning the device
        if (!provisioned) provisioned = AutoProvisionUtility.autoProvision(machine.getSession());
        return provisioned;
    }
    
    public void displayNotProvisionedMessage() {
        machine.display(getNotProvisionedMessage());
    }
    
    private String getNotProvisionedMessage() {
        return "Device is not provisioned";
    }

    /**
     * The three getDID overloads chain session to identifier string to a new DeviceIdentifier;
     * each call builds a new object.
     */
    private DeviceIdentifier getDID() {
        return getDID(machine.getSession());
    }
    
    private DeviceIdentifier getDID(Session session) {
        return getDID(session.getDeviceIdentifier());
    }
    
    private DeviceIdentifier getDID(String deviceIdentifier) {
        return new DeviceIdentifier(deviceIdentifier);
    }
    
    private RelationshipManager getRM() {
        return new RelationshipManager();
    }


}
