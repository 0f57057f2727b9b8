/*
 * Shows the relationship manager's "connected" message to a returning device, then moves on to the
 * firmware check.
 */
package net.syralia.rm.operation;

import net.syralia.rm.facade.RelationshipManager;

public class NotFirstTimeConnected extends AbstractState {

    public NotFirstTimeConnected(StateMachine machine) {
        super(machine);
    }

    /* (non-Javadoc)
     * @see net.syralia.rm.operation.State#process()
     */
    public boolean process() {
        machine.display(getConnectedMessage());
        machine.setState(trans.next(this));
        return true;
    }

    private String getConnectedMessage() {
        try {
            return getRM().getConnectedMessage();
        } catch (Exception e) {
            machine.log(e.getMessage());
            return "";
        } 
    }

    private RelationshipManager getRM() {
        return new RelationshipManager();
    }

}
