/*
 * Records whether the dialed number uses an initial dialing profile, then hands control to the
 * transitioner. process() looks up the ISPManager server extension and the dialed number from the
 * session's EDP connector; if either is null the flag stays false. StateTransitioner reads
 * isInitialProfile() afterwards to choose between disconnecting the device and checking its
 * accounts.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.EDPConnector;
import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.ispmgr.ISPManager;

public class InitialDialingProfileChecker extends AbstractState {
    
    private boolean initialProfile;
    
    public InitialDialingProfileChecker(StateMachine machine) {
        super(machine);
    }

    /* (non-Javadoc)
     * @see net.syralia.rm.operation.State#process()
     */
    public boolean process() {
        Session session = machine.getSession();
        // Cleared on every pass so a result from an earlier run of this state object never carries
        // over.
        initialProfile = false;
        ISPManager ispManager = getISPManager();
        if (ispManager != null) {
            String dialedNumber = getDialedNumber(session);
            if (dialedNumber != null) {
                initialProfile = ispManager.isUsingInitialDialingProfile(dialedNumber);
            }
        }
        machine.setState(trans.next(this));
        // Returning true keeps StateMachine.process looping, so the state just set runs next.
        return true;  
    }

    private String getDialedNumber(Session session) {
        return ((EDPConnector) session.getConnector("EDPConnectionControl")).getDialedNumber();
    }

    public boolean isInitialProfile() {
        return initialProfile;
    }

    private ISPManager getISPManager() {
        return (ISPManager) ServerInfo.getInstance().getExtension("ISPManager");
    }

}
