/*
 * Checks whether the relationship manager marks the device as restricted and shows a restriction
 * message if so. The transitioner asks isRestricted() again to decide between disconnecting and
 * the registration check.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

public class RestrictedChecker extends AbstractState {

    public RestrictedChecker(StateMachine machine) {
        super(machine);
    }

    /* (non-Javadoc)
     * @see net.syralia.rm.operation.State#process()
     */
    public boolean process() {
        if (isRestricted()) {
            displayRestrictedMessage();
        }
        machine.setState(trans.next(this));
        return true;
    }
    
    public boolean isRestricted() {
        return getRM().isRestricted(getDID());
    }
    
    public void displayRestrictedMessage() {
        machine.display(getRestrictedMessage());
    }

    private String getRestrictedMessage() {
        try {
            return getRM().getRestrictedMessage();
        } catch (Exception e) {
            machine.log(e.getMessage());
            // If the configured message can't be fetched, the error is logged and this fixed text
            // is shown instead.
            return "Device is restricted";
        }
    }
    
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
