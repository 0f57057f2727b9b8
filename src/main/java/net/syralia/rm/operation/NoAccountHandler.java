/*
 * Handles a device that has no accounts. process() registers the device with the relationship
 * manager and waits for that registration to replicate for the device's default service. The
 * transitioner then calls createDefaultDestinations to redirect the device to destinations built
 * from the default service's name. Failures in either step are rethrown as RuntimeException
 * carrying the original exception's text, which ends up in OperationStrategy's handler. Each
 * helper works on a new RelationshipManager.
 */
package net.syralia.rm.operation;

import java.util.List;

import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;

public class NoAccountHandler extends AbstractState {
    public NoAccountHandler(StateMachine machine) {
        super(machine);
    }

    /* (non-Javadoc)
     * @see net.syralia.rm.operation.State#process()
     */
    public boolean process() {
        machine.getSession();
        registerDefaultAccount();
        machine.setState(trans.next(this));
        return true;
    }
    
    /**
     * Called by StateTransitioner after process(), so the registration has already replicated; a
     * null default service passes a null name to Destination.create.
     */
    public List createDefaultDestinations() {
        try {
            return Destination.create(getDefaultServiceName(), "");
        } catch (Exception e) {
            throw new RuntimeException("Exception occurred while creating the default destination: " + e.toString());    
        }
    }
    
    private void registerDefaultAccount() {
        String deviceIdentifier = machine.getSession().getDeviceIdentifier();
        try {
            RelationshipManager rm = getRM();
            rm.registerDevice(rm.getDID(deviceIdentifier));
            // A false result means replication did not complete, which is turned into an exception
            // so the device is not redirected with unreplicated registration data.
            if (!rm.waitReplication(getDefaultService())) {
                throw new Exception("Unable to replicate new device registration information for " 
                                    + " device ID " + deviceIdentifier);
            }
        } catch (Exception e) {
            throw new RuntimeException("Exception occurred while registering the default account: " + e.toString());    
        }
    }

    private String getDefaultServiceName() throws Exception {
        Service defaultService = getDefaultService();
        if (defaultService != null) return defaultService.getName();
        return null;
    }

    private Service getDefaultService() throws Exception {
        String deviceIdentifier = machine.getSession().getDeviceIdentifier();
        RelationshipManager rm = getRM();
        return rm.getDefaultService(rm.getDID(deviceIdentifier));
    }
    
    private RelationshipManager getRM() {
        return new RelationshipManager();
    }

}
