/*
 * Shows the relationship manager's no-dialing-profiles message and moves on; the transitioner
 * always sends this state to InitialDialingProfileChecker.
 */
package net.syralia.rm.operation;

import net.syralia.rm.facade.RelationshipManager;

public class NoDialingProfilesError extends AbstractState {

    public NoDialingProfilesError(StateMachine machine) {
        super(machine);
    }

    /* (non-Javadoc)
     * @see net.syralia.rm.operation.State#process()
     */
    public boolean process() {
        machine.display(getNoDialingProfilesMessage());
        machine.setState(trans.next(this));
        return true;
    }
    
    private String getNoDialingProfilesMessage() {
        try {
            return getRM().getNoDialingProfilesErrorMessage();
        } catch (Exception e) {
            machine.log(e.getMessage());
            return "";
        }
    }

    private RelationshipManager getRM() {
        return new RelationshipManager();
    }

}
