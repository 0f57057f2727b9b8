/*
 * Decides whether the device must be registered and, if so, whether it is. Registration is
 * required only when the relationship manager finds no default service for the device. The
 * unregistered message is shown only when registration is required and missing; the transitioner
 * repeats both checks and disconnects in that same case.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;

public class RegisteredChecker extends AbstractState {

    public RegisteredChecker(StateMachine machine) {
        super(machine);
    }

    /* (non-Javadoc)
     * @see net.syralia.rm.operation.State#process()
     */
    public boolean process() {
        if (registrationRequired()) {
            if (!isRegistered()) {
                displayUnregisteredMessage();
            }
        }
        machine.setState(trans.next(this));
        return true;
    }
    
    public boolean registrationRequired() {
        // Example: a device with a default service needs no registration, so isRegistered() is
        // never consulted for it.
        return (getDefaultService() == null);
    }

    public void displayUnregisteredMessage() {
        machine.display(getUnregisteredMessage());
    }
    
    public boolean isRegistered() {
        return getRM().isRegistered(getDID());
    }

    private Service getDefaultService() {
        try {
            return getRM().getDefaultService(getDID());
        } catch (Exception e) {
            // Lookup failures are rethrown unchecked, so they stop the state machine and reach
            // OperationStrategy's handler.
            throw new RuntimeException("Exception getting the default service for the device:" + e.toString());
        }   
    }
    
    /**
     * The message is chosen by the device's offering name; any failure is logged and the plain
     * "Not registered" text is used.
     */
    private String getUnregisteredMessage() {
        String deviceIdentifier = machine.getSession().getDeviceIdentifier();
        try {
            RelationshipManager rm = getRM();
            return rm.getUnregisteredMessage(rm.getDeviceOfferingName(getDID(deviceIdentifier)));
        } catch(Exception e) {
            machine.log(e.getMessage());
            return "Not registered";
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
