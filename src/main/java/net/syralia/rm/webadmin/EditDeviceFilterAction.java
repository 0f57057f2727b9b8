/*
 * Prepares the device filter form from the filter held by the session's "device" display list
 * manager. It checks for a signed-on user in the session, then checks access level 5 through the
 * AuthenticationManager. When the session has no manager, a new one with an empty filter is built
 * for this request only. Only "setup_filter" copies filter values into the form; every action then
 * records the action name and forwards to "success", or returns to the input page on error.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.webadmin.DefaultAction;
import net.syralia.dp.webadmin.User;
import net.syralia.rm.db.ManagedDeviceOfferingDB;
import net.syralia.rm.db.ManagedDeviceOfferingSQLObj;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.Table2;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class EditDeviceFilterAction extends DefaultAction {


    // ----------------------------------------------------------- ---------
    // Public Methods

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws IOException, ServletException {



        // Extract attributes we will need
        getLocale(request);
        getResources();
        HttpSession session = request.getSession();
        String action = request.getParameter("action");
        // A request without an action parameter is treated as a create.
        if (action == null) action = "create";

        ActionErrors errors = new ActionErrors();

        // Is user signed on?
        User user = (User) session.getAttribute("user");
        if (user == null)
        {
            // No user in the session sends the request to the global "logon" forward.
            return (servlet.findForward("logon"));
        }
        // Verify authorization
        try {
			// The access level for the user's identity must authorize operation 5; denial or any
			// exception ends the request at "failure" with an access-level error.
			AdminIdentity identity = new AdminIdentity(user.getUsername(), user.getPassword());
            if(!AuthenticationManager.getInstance().getAccessLevel(identity.getId())
                    .isAuthorized(AdminOperationFactory.create(5))) {
	            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
	            saveErrors(request, errors);
	            return mapping.findForward("failure");
            }
        } catch(Exception e) {
        	logMinor(e.getMessage(), true);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
            saveErrors(request, errors);
            return mapping.findForward("failure");
        }

        // Setup the form
        if (form == null)
        {
            form = new DeviceFilterForm();
            // A new form is stored in request or session scope as the mapping declares.
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }

        DeviceFilterForm myForm = (DeviceFilterForm) form;

        DisplayListManager manager = null;
        ManagedDeviceOfferingSQLObj filter = null;


	    try
        {
	        manager = (DisplayListManager) session.getAttribute("device");
            if (manager == null)
            {
                // The new manager is not put into the session, so its empty filter serves only
                // this request.
                ConfigDB db = new ConfigDB();
                Table2 table = new Table2(db, new ManagedDeviceOfferingDB());
                filter = new ManagedDeviceOfferingSQLObj();
                manager = new DisplayListManager(table, filter);
            }
	        // take action
        	if ("setup_filter".equalsIgnoreCase(action))
	        {
                filter = (ManagedDeviceOfferingSQLObj) manager.getFilter();
                String deviceID = filter.getDeviceId();
                String idStart = filter.getDeviceIdStart();
                String idEnd = filter.getDeviceIdEnd();
                String offeringName = filter.getOffering();
                String deviceType = filter.getDeviceType();
                Date startLastUsed = filter.getStartLastUsed();
                Date endLastUsed = filter.getEndLastUsed();
                int lastCount = filter.getLastCount();
                boolean restricted = filter.isRestricted();
                boolean unrestricted = filter.isUnrestricted();
                if (deviceID != null) myForm.setDeviceIdentifierBegin(deviceID);
                // When both are set, the range start overrides the exact device ID in the begin
                // field.
                if (idStart != null) myForm.setDeviceIdentifierBegin(idStart);
                if (idEnd != null) myForm.setDeviceIdentifierEnd(idEnd);
                if (offeringName !=null) myForm.setOfferingName(offeringName);
                if (deviceType != null) myForm.setDeviceTypeName(deviceType);
                // Dates show as MM/dd/yyyy and times use the 12-hour HOUR field: 14:30:00 gives
                // "pm", minute "30" and hour "2", with seconds left unset.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                DecimalFormat df = new DecimalFormat("00");
                GregorianCalendar g = new GregorianCalendar();
                if (startLastUsed != null)
                {
                    myForm.setLastUseDateBegin(sdf.format(startLastUsed));
                    g.setTime(startLastUsed);
                    boolean anyMore = false;
                    if (g.get(g.AM_PM) != 0) myForm.setTimeStAm("pm");
                    // A nonzero second forces minute and hour to be shown, and a nonzero minute
                    // forces the hour; 00:00:00 sets no time fields at all.
                    if (g.get(g.SECOND) != 0)
                    {
                        myForm.setTimeStSec(df.format(g.get(g.SECOND)));
                        anyMore = true;
                    }
                    if ((g.get(g.MINUTE) != 0) || (anyMore))
                    {
                        myForm.setTimeStMin(df.format(g.get(g.MINUTE)));
                        anyMore = true;
                    }
                    // Noon has HOUR 0 but AM_PM 1, so the hour still shows, as "12".
                    if ((g.get(g.HOUR) != 0) || (anyMore) || (g.get(g.AM_PM) != 0))
                        myForm.setTimeStHr(displayHr(g.get(g.HOUR)));
                }
                if (endLastUsed != null)
                {
                    myForm.setLastUseDateEnd(sdf.format(endLastUsed));
                    g.setTime(endLastUsed);
                    boolean anyMore = false;
                    // End time uses the same breakdown as the start time.
                    if (g.get(g.AM_PM) != 0) myForm.setTimeEAm("pm");
                    if (g.get(g.SECOND) != 0)
                    {
                        myForm.setTimeESec(df.format(g.get(g.SECOND)));
                        anyMore = true;
                    }
                    if ((g.get(g.MINUTE) != 0) || (anyMore))
                    {
                        myForm.setTimeEMin(df.format(g.get(g.MINUTE)));
                        anyMore = true;
                    }
                    if ((g.get(g.HOUR) != 0) || (anyMore) || (g.get(g.AM_PM) != 0))
                        myForm.setTimeEHr(displayHr(g.get(g.HOUR)));
                }
                // A positive count describes a relative window; types 1, 2 and 3 map to "m", "h"
                // and "d", and any other type leaves the last type unset.
                if (lastCount > 0)
                {
                    myForm.setLastcount((new Integer(lastCount)).toString());
                    switch(filter.getLastType())
                    {
                        case (1):
                            myForm.setLasttype("m");
                            break;
                        case (2):
                            myForm.setLasttype("h");
                            break;
                        case (3):
                            myForm.setLasttype("d");
                            break;
                    }
                    if (filter.isLastConnected())
                        myForm.setConnected("y");
                    else
                        myForm.setConnected("n");
                }
                // Both flags give "all", one flag gives its own status, and neither flag leaves
                // the status as it was.
                if (restricted == true) myForm.setStatus("restricted");
                if (unrestricted ==true) myForm.setStatus("unrestricted");
                if (restricted == true && unrestricted == true) myForm.setStatus("all");
   	        }

        }
        catch (Exception e) { logRetrieveError(e); saveError(errors, "error.generic");}

        // All done, good or bad
        myForm.setAction(action);
        if (!errors.empty()) {
            saveErrors(request, errors);
            // On error control returns to the mapping's input page.
            return (new ActionForward(mapping.getInput()));
        } else {
            return (mapping.findForward("success"));
        }
    }

    private void logRetrieveError(Exception e)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Device filter information could not be retrieved\n");
        sb.append(e.toString());
        logMinor(sb.toString(), true);
    }

    /**
     * Converts the 12-hour field for display, so 0 becomes "12" and 5 stays "5".
     */
    private String displayHr(int i)
    {
        if (i==0)
            return "12";
        else
            return ""+i;
    }

}
