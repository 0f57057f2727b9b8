/*
 * Handles the device list page's "action" request parameter, defaulting to "create". After login
 * and access-level checks it makes sure a DeviceForm exists and clears old messages. Download and
 * printer requests forward at once; every other action first collects the selected device IDs from
 * the parameters deviceId1 to deviceIdN, with N being the page size of the session's display list
 * manager. Create and update fill the form and fall through to the success screen, other actions
 * forward by name, and any exception saves a generic error and returns to the previous screen.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.webadmin.DefaultAction;
import net.syralia.rm.db.DisplayListMgr;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.db.DisplayListManager;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public final class EditDeviceAction extends DefaultAction {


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
        // Used only to supply a default device ID for the create action.
        MessageResources messages = getResources();
        HttpSession session = request.getSession();
        String devID = null;
        String action = request.getParameter("action");
        // A request without an action parameter is treated as a create.
        if (action == null) action = "create";

        ActionErrors errors = new ActionErrors();

        // Is user signed on?
        if (!isLoggedOnUser(request))
        {
            return toLogonScreen();
        }

        // Verify authorization
        try {
            // Denial sends the user back to the previous screen, while an exception during the
            // check goes to the failure screen instead.
            if(!isAuthorizedUser(request, 5)) {
	            saveError(errors, "error.accesslevel");
	            return (toPreviousScreen(mapping));
            }
        } catch(Exception e) {
        	logMinor(e.getMessage(), true);
            saveError(errors, "error.accesslevel");
            return (toFailureScreen(mapping));
        }

        // Setup the form
        if (form == null)
        {
            // A missing form is created and stored through storeForm before any values are set.
            form = new DeviceForm();
            storeForm(form, mapping, request);
        }
        DeviceForm myForm = (DeviceForm) form;

        // clear previously stored messages

        clearMessages(session);

        String offeringName= "";
        DisplayListManager manager = null;
        List devIDlist = null;
        List offeringList = new ArrayList();
        List deviceTypeList = new ArrayList();

	    // Take action
	    if (action.equalsIgnoreCase("download"))
	    {
            // Download and printer forward before the device list is read, so they need no
            // selected devices.
            return mapping.findForward("download");
	    }
	    if (action.equalsIgnoreCase("printer"))
	    {
            // store the current time in session for the printed report
            session.setAttribute("DevicesTime", new Date().toString());
            // The printer view reads the report time from the "DevicesTime" session attribute set
            // just above.
            return mapping.findForward("printer");
	    }
        try
        {
 			RelationshipManager rm = new RelationshipManager();
			manager = DisplayListMgr.getDLM(session);
			// Reading the selection needs the session's display list manager for its page size.
			devIDlist = getDevices(manager, request);

			// Populate form with the selected device IDs
    		int numDevIDs = devIDlist.size();
        	Iterator i = devIDlist.iterator();

            myForm.setSelectionList(devIDlist);
	        // The device ID is filled only for a single selection; the iterator i is later reused
	        // by the update loop.
	        if (devIDlist.size() == 1)
    	        myForm.setDeviceId( (String) i.next());
        	storeForm(myForm, mapping, request);

    	    // An offering is preselected only when exactly one unrestricted offering exists, and
    	    // an empty device ID is replaced by the "device.defaultId" message.
    	    if ("create".equalsIgnoreCase(action))
        	{
                offeringName="";
	            offeringList = rm.getUnrestrictedOfferingNames();
    	        if(offeringList.size()==1)
        	    	offeringName=(String)(offeringList.get(0));
            	if (offeringName.length() > 0)
                	myForm.setOfferingName(offeringName);
	            deviceTypeList = (List) rm.getDeviceTypeNames();
            	if ((myForm.getDeviceId() == null) || myForm.getDeviceId().length() == 0)
                    myForm.setDeviceId(messages.getMessage("device.defaultId"));
	        }
    	    else if ("update".equalsIgnoreCase(action))
        	{
                // The HashMap serves as a set of distinct offering names: devices in A, A and B
                // show "{Multiple}", while A, A and A show "A"; with no selection the name stays
                // empty.
                HashMap offeringNames = new HashMap();
                offeringName ="";
	            for (i = devIDlist.iterator(); i.hasNext(); )
                {
                    devID = (String) i.next();
                    if (devID != null)
                    {
                        offeringName=rm.getDeviceOfferingName(rm.getDID(devID));
                        if (!offeringNames.containsKey(offeringName))
                            offeringNames.put(offeringName, null);
                    }
                }
                if (offeringNames.size()>1)
                    offeringName ="{Multiple}";
                myForm.setOfferingName(offeringName);
	            // "{No change}" heads the type list and is selected, and restricted is
	            // "dont_care", so an update leaves these fields alone unless changed.
	            deviceTypeList.add("{No change}");
	            deviceTypeList.addAll(rm.getDeviceTypeNames());
                myForm.setDeviceTypeList(deviceTypeList);
                myForm.setDeviceTypeName("{No change}");
                myForm.setRestricted("dont_care");
                // Address and host name are shown only for a single device; several devices get
                // empty fields.
                if (numDevIDs == 1)
                {
                    myForm.setLastKnownAddress(rm.getLastKnownAddress(rm.getDID( (String) devIDlist.get(0))));
                    myForm.setHostName(rm.getHostName(rm.getDID( (String) devIDlist.get(0))));
                }
                else {
	                myForm.setLastKnownAddress("");
		            myForm.setHostName("");
                }
        	}
	    	else if ("delete".equalsIgnoreCase(action))
	    	{
	        	  return mapping.findForward("delete");
	    	}
	    	else if ("view".equalsIgnoreCase(action))
	    	{
                return mapping.findForward("view");
	    	}
	    	else if ("setup_filter".equalsIgnoreCase(action))
	    	{
                return mapping.findForward("setup_filter");
	    	}
	    	else if ("clear_filter".equalsIgnoreCase(action))
	    	{
                return mapping.findForward("clear_filter");
            }
	    	else if ("connectioninfo".equalsIgnoreCase(action))
	    	{
                // load connection info for current selected table row

                DeviceConnectionForm deviceConnectForm = new DeviceConnectionForm();

                // Uses the first selected device; with no selection get(0) throws and the generic
                // catch records an error.
                deviceConnectForm.setDeviceType(rm.getDeviceType(rm.getDID( (String) devIDlist.get(0))));

                myForm.setConnectionInfoForm(deviceConnectForm);
                return mapping.findForward("connectioninfo");

	    	}
	    	else if ("list_attributes".equalsIgnoreCase(action))
	    	{
                // The attribute pick list is built from the display list currently held in the
                // session.
                myForm.setDeviceAttributePickList(new AttributePickList(AttributeDisplayList.getCurrent(session)));
                return mapping.findForward("list_attributes");
	    	}
	    	else
	    	{
				// An unknown action goes to a forward of the same name when the mapping has one,
				// otherwise to "view".
				ActionForward forward = mapping.findForward(action);
				if (forward != null) {
					logInfo("Handling EMC action: " + action);
				    return forward;
				} else {
					logInfo("No matching forward for action: " + action);
					return (mapping.findForward("view"));
				}
	    	}

        }
        catch (PersistenceException e)
        {
            // Both handlers log and save a generic error, then fall through so the form is still
            // filled below.
            logRetrieveError(e);
            saveError(errors, "error.generic");
        }
        catch (Exception e)
        {
            logRetrieveError(e);
            saveError(errors, "error.generic");
        }

        // All done, good or bad
        myForm.setOfferingList(offeringList);
        myForm.setDeviceTypeList(deviceTypeList);
        myForm.setAction(action);
        if (!errors.empty()) {
            saveErrors(request, errors);
            return (toPreviousScreen(mapping));
        } else {
            return (toSuccessScreen(mapping));
        }
    }

    private void logRetrieveError(Exception e)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Device information could not be retrieved\n");
        sb.append(e.toString());
        logMinor(sb.toString(), true);
    }

   /**
    * Reads deviceId1 up to deviceId{pageSize} in row order and skips missing parameters; a page
    * size of 0 yields an empty list.
    */
   private List getDevices(DisplayListManager manager, HttpServletRequest request)
   {
        int pageSize = manager.getPageSize();
        String devID;
        List devIDs = new ArrayList();
        for (int r = 1; r <= pageSize; r++)
        {
            devID = request.getParameter("deviceId" + r);
            if (devID != null) devIDs.add(devID);
        }
        return devIDs;
   }

}
