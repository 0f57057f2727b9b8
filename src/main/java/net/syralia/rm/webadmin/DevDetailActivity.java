/*
 * Adds the device's offering name to the inherited device-detail activity, looking it up after the
 * parent's processing runs.
 */
package net.syralia.rm.webadmin;

import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.log.Log;

public class DevDetailActivity
    extends net.syralia.dp.webadmin.DevDetailActivity {

    protected RelationshipManager rm = null;
    /**
     * Stays "-" until a lookup succeeds; a PersistenceException in process logs the error and
     * leaves the old value.
     */
    protected String offering = "-";

    public DevDetailActivity(int[] args) {
        super(args);
    }

    public String getOffering() {
      return this.offering;
    }

    public void process() {
        super.process();
        this.rm = new RelationshipManager();
        try {
        this.offering = rm.getDeviceOfferingName(rm.getDID(getId()));
	    } catch (PersistenceException e) {
	      Log.log(this, e.toString(), 4, 34832);
	    }
    }

}
