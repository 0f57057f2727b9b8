/*
 * Prepares one page of the managed-device list for display. After the login and access checks, it
 * reuses the session's DisplayListManager or builds one over the config and device-offering
 * tables. It then applies the user's page size and the sort key, order and page direction from the
 * DeviceForm. In "view" mode it fills the form with the page's device ids, paging bounds and a
 * DeviceListTable, and stores snapshots such as "DevicesTable" for the CSV download servlet.
 * Lookup errors are saved on the request, but the success forward is still returned.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.db.DeviceInformationManager;
import net.syralia.dp.webadmin.User;
import net.syralia.dp.webadmin.component.MenuFactory;
import net.syralia.dp.webadmin.component.ResourceHelper;
import net.syralia.dp.webadmin.extension.UIComponentRegistry;
import net.syralia.dp.webadmin.userprefs.DeviceIdFormatPreference;
import net.syralia.rm.db.ManagedDeviceOfferingDB;
import net.syralia.rm.db.ManagedDeviceOfferingSQLObj;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.Table2;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Implementation of <strong>Action</strong> that handles "device" operations.</p>
 *
 */

public final class ListDeviceAction extends Action {

    // --------------------------------------------------------- Public Methods

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform
        (ActionMapping mapping,
         ActionForm form,
         HttpServletRequest request,
         HttpServletResponse response)
        throws IOException, ServletException {

        // Define variables

        getLocale(request);
        getResources();
        HttpSession 		session = 	request.getSession();
        ActionErrors        errors = new ActionErrors();
        String             	action = 	request.getParameter("action");
        // The message parameter is not checked here; it is passed on unchanged as the
        // "redirectedMessage" request attribute at the end.
        String				message = 	request.getParameter("message");
        
        // With no action parameter the request is treated as a view, so a bare link still fills
        // the list.
        if (action == null)
			action = "view";

		/* Check if user is logged in */
		
		if (!SessionManager.getInstance().isLoggedOnUser(request)) {
			// The logon forward comes from the servlet, not this mapping, so it works whatever
			// forwards this mapping defines.
			return (servlet.findForward("logon"));
		}
        
		/* Check if user is authorized to perform this operation */
 		User loggedInUser = (User) request.getSession().getAttribute("user");
		// The user is read outside the try because it is needed again later for the device id
		// format preference. A missing user attribute throws inside the try and gets the failure
		// forward.
		try {
			AdminIdentity adminIdentity = new AdminIdentity(loggedInUser.getUsername(), loggedInUser.getPassword());
			if (!AuthenticationManager.getInstance().getAccessLevel(adminIdentity.getId())
					.isAuthorized(AdminOperationFactory.create(5))){
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
				saveErrors(request, errors);
			    return (mapping.findForward("failure"));
			}
		} catch (Exception e) {
			Log.log( this, e.getMessage(), 4, 6144 );
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
			saveErrors(request, errors);
		    return (mapping.findForward("failure"));
        }

		// Look up (or create) the form bean for this request

        if (form == null) {
			// The form bean is created only when Struts supplied none, and it is stored in request
			// or session scope as the mapping says.
			form = new DeviceForm();

            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }
		// Initialize the list for display
		DeviceForm deviceForm = (DeviceForm) form;
		ArrayList deviceList = new ArrayList();
		
		// Reusing the session's manager keeps the paging position, sort and filter across
		// requests. A new one with an empty filter is built only when the session has none.
		DisplayListManager dlm = (DisplayListManager) session.getAttribute("device");
		if (dlm == null) {
			Table2 table = new Table2(new ConfigDB(), new ManagedDeviceOfferingDB() );
			ManagedDeviceOfferingSQLObj filter = new ManagedDeviceOfferingSQLObj();
			dlm = new DisplayListManager(table, filter);
		}
        // Number of devices per page comes from the user's preferences
        int displayListLength = SessionManager.getInstance().getDisplayListLengthForUser(request);
		// The page size is applied on every request, so a change to the user's preference takes
		// effect on the next listing.
		dlm.setPageSize(displayListLength);

		try {
			// Retrieve information from the database
			String s = deviceForm.getPageDirection();
			// A missing or empty direction means a fresh listing: the manager is reset and the
			// request is treated as moving forward.
			if ( s == null || new String().equals(s)) {
				s = "forward";
				dlm.reset();
			}
			String key = deviceForm.getSortKey();
			// Known key names map to the manager's sort columns. A null or unknown key leaves
			// whatever sort key the manager already had.
			if ("deviceId".equalsIgnoreCase(key))
				dlm.setSortKey(1);
			else if ("offering".equalsIgnoreCase(key))
				dlm.setSortKey(ManagedDeviceOfferingSQLObj.SORT_OFFERING);
			else if("deviceType".equalsIgnoreCase(key)) 
				dlm.setSortKey(4);
			else if("lastUsed".equalsIgnoreCase(key)) 
				dlm.setSortKey(2);
			else if("restricted".equalsIgnoreCase(key)) 
				dlm.setSortKey(ManagedDeviceOfferingSQLObj.SORT_RESTRICTED);
			else if ("hostName".equalsIgnoreCase(key))
				dlm.setSortKey(5);
			else if ("ipAddr".equalsIgnoreCase(key))
				dlm.setSortKey(7);
			boolean sortAscending = deviceForm.isSortAscending();
			dlm.setSortAscending(sortAscending);
			if ("view".equalsIgnoreCase(action)){
					// Any direction other than forward or reverse, including refresh, leaves the
					// manager's direction as it was before the page is fetched.
					if ("forward".equalsIgnoreCase(s))
						dlm.setForward(true);
					else if("reverse".equalsIgnoreCase(s))
						dlm.setForward(false);
					else if ("refresh".equalsIgnoreCase(s)){
					} 
					// getItems runs the query for the current page; getItemsArray then gives that
					// page's device ids, which get their connection status set.
					dlm.getItems();
					ArrayList deviceIds = dlm.getItemsArray();
					DeviceInformationManager devInfoManager = DeviceInformationManager.getInstance();
						devInfoManager.setConnectionStatus(deviceIds);	
					// The selection list always has displayListLength names, however many devices
					// the page holds. For example, a page size of 3 gives deviceId1, deviceId2 and
					// deviceId3.
					for ( int i = 1; i <= displayListLength; i++) {
						deviceList.add("deviceId"+Integer.toString(i));
					}
					int first = dlm.getFrom();
					int last = dlm.getTo();
					// The start and end flags are the opposite of whether a previous or next link
					// exists.
					deviceForm.setStartOfList(!dlm.prevLink());
				    deviceForm.setEndOfList(!dlm.nextLink());
				    ManagedDeviceOfferingSQLObj filter = (ManagedDeviceOfferingSQLObj) dlm.getFilter();
					AttributeDisplayList attrs = AttributeDisplayList.getCurrent(session);
					DeviceListTable dtable = new DeviceListTable(deviceIds, attrs, deviceForm.getSortKey(), deviceForm.isSortAscending() );
					deviceForm.setDeviceTable(dtable);
					deviceForm.setSelectionList(deviceList);
					deviceForm.setDeviceList(deviceIds);
					deviceForm.setFirst(first);
					deviceForm.setLast(last);
					deviceForm.setTotal(dlm.getTotal());
					deviceForm.setSortKey(key);
					deviceForm.setSortAscending(sortAscending);
					deviceForm.setFilter(filter);
					// Clearing the direction means the next request without one resets the manager
					// to a fresh listing.
					deviceForm.setPageDirection(null);
				// First, last and total are stored as strings, together with the time of the
				// listing; the download servlet reads DevicesTable.
				session.setAttribute("DevicesTable", dtable);
				session.setAttribute("DevicesFilter", deviceForm.getFilter());
				session.setAttribute("DevicesFirst", ""+deviceForm.getFirst());
				session.setAttribute("DevicesLast", ""+deviceForm.getLast());
				session.setAttribute("DevicesTotal", ""+deviceForm.getTotal());
				session.setAttribute("DevicesTime", new Date().toString());
			} 
			// 32 is the fallback width when the user's DeviceIdFormatPreference cannot be read;
			// any exception is logged and this width is kept.
			int deviceIdLength = 32;
			try {
				DeviceIdFormatPreference dpref = (DeviceIdFormatPreference) loggedInUser.getPreference("DeviceIdFormatPreference");
				deviceIdLength = dpref.getLength();				
			} catch (Exception e) {
				logDeviceIDFormatError(e);
			}
			deviceForm.setDeviceFormat(deviceIdLength);
			// The manager is stored even outside view mode, so later requests keep the same paging
			// and sort state.
			session.setAttribute("device", dlm);
			session.setAttribute("connectionsPopup", "y");
			
		} catch (CustomAttributesException cae) {
			logMessage("Error retrieving device attributes from database " + cae.getMessage());
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", cae.getMessage()));
			saveErrors(request, errors);
	    } catch (Exception e) {
			logRetrieveError(e);
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", e.getMessage()));
			saveErrors(request, errors);
		}
		
		// The action is recorded even after an error, so the page knows which mode it was asked
		// for.
		deviceForm.setAction(action);

		ResourceHelper rh = new ResourceHelper (1 , request); 
		// The function menu is built from the registered UI components; if that fails, the form's
		// menu is left as it was.
		try{
			Iterator it = UIComponentRegistry.getItems();
			MenuFactory mf = new MenuFactory(it, rh);
			deviceForm.setFunctionMenu (mf.create());
		}catch(Exception e){
			
		}
		
		request.setAttribute("redirectedMessage", message);

        // Return a success forward       
        return (mapping.findForward("success"));
    }

    // ------------------------------------------------------ Private Methods

    private void logRetrieveError (Exception e) {
        logMessage("Device list could not be retrieved\n" + e.toString());
    }

    private void logPageSizeError (Exception e) {
        logMessage("Invalid page size\n" + e.toString());
    }

    private void logDeviceIDFormatError (Exception e) {
        logMessage("Invalid device identifier format\n" + e.toString());
    }

    /**
     * All logging helpers pass through here with the same level arguments.
     */
    private void logMessage( String message ) {
        Log.log( this, message, 2, 6144 );
    }
}
