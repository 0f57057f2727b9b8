package net.syralia.rm.db;

import javax.servlet.http.HttpSession;

import net.syralia.dp.db.ConfigDB;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.Table2;

/**
 * Gives the device list kept in the session under "device", creating it the way the device list
 * page does.
 */
public class DisplayListMgr
{
	public static DisplayListManager getDLM(HttpSession session)
	{
		// One list per session, created on first use; anything else stored under "device" would
		// make this cast throw ClassCastException.
		DisplayListManager dlm = (DisplayListManager) session.getAttribute("device");
		if (dlm == null) {
			Table2 table = new Table2(new ConfigDB(), new ManagedDeviceOfferingDB());
			dlm = new DisplayListManager(table, new ManagedDeviceOfferingSQLObj());
			session.setAttribute("device", dlm);
		}
		return dlm;
	}
}
