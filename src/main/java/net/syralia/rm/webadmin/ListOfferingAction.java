package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.User;
import net.syralia.rm.facade.OfferingList;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * List offering information action.
 *
 */

public final class ListOfferingAction extends Action {


    // --------------------------------------------------------- Public Methods


    /** 
     * Perform view/list prior to user actions.  
     *
     * Gather offering details information prior to
     * page rendering for display, edit, or delete of an offering
     *
     * @param mapping  The ActionMapping used to select this instance
     * @param actionForm  The Action Form. The field in the form
     *  <b>MUST</b> have a matching property of setFieldname
     * @param request  The HTTP request we are processing
     * @param response  The HTTP response we are creating
     *
     * @exception IOException  if an input/output error occurs
     * @exception ServletException  if a servlet exception occurs
     */
    public ActionForward perform(ActionMapping mapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws IOException, ServletException {

        // Extract attributes we will need
        getLocale(request);
        getResources();
        HttpSession session = request.getSession();
        ActionErrors errors = new ActionErrors();
        String action = request.getParameter("action");
        
        // Without an "action" parameter the request is treated as "create". That value matches
        // neither retrieval branch, so the form gets empty lists and the "success" forward.
        if (action == null) {
			action = "create";
		}

        // The logon check must come first, because the permission check below reads the "user"
        // attribute that a logged-on session holds.
        if (!SessionManager.getInstance().isLoggedOnUser(request)) {
            return (servlet.findForward("logon"));
        }
        
        // Check the permission of the current logged on remote administrator
        try {
			User curUser = (User) request.getSession().getAttribute ("user");
			AdminIdentity adminIdentity = new AdminIdentity(curUser.getUsername(), curUser.getPassword());
			// Access depends on the current administrator's access level authorizing the operation
			// built by AdminOperationFactory.create(5).
			boolean authorized = 
				AuthenticationManager.getInstance().getAccessLevel(adminIdentity.getId()).isAuthorized(
				AdminOperationFactory.create(5));

			if (!authorized)
			{
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));

				// Report any errors we have discovered back to the original form
				saveErrors(request, errors);
				return (mapping.findForward("failure"));
			}

        } catch (Exception e) {
            // Any exception in the permission check, including a missing "user" attribute, is
            // reported the same way as a refused access level.
            Log.log(this, "InterruptedException: " + e.getMessage(), 4, 6144);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
            saveErrors(request, errors);
            return (mapping.findForward("failure"));
        }

        // Create the form bean if none was supplied
        if (actionForm == null) {
            // A new form is stored in the scope the mapping names, so the forwarded page finds it
            // under the mapping's attribute name.
            actionForm = new OfferingForm(   );
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), actionForm);
            else
                session.setAttribute(mapping.getAttribute(), actionForm);
        }
        
        OfferingForm offeringForm = (OfferingForm) actionForm;
        // These start empty so the form always receives lists, even when the action matches no
        // branch or retrieval fails.
        List names = new ArrayList();     
        List allowedServices = new ArrayList();     
        List offeringCollection = new ArrayList();
        
        // Retrieve offering list
        try {
            RelationshipManager manager =  new RelationshipManager();

            // "namelist" loads only unrestricted offerings and skips paging. The result goes to
            // the "namelist" forward.
            if ("namelist".equalsIgnoreCase(action)) offeringCollection = 
            			manager.getUnrestrictedOfferings();
            
            if ("view".equalsIgnoreCase(action)) {
            	String requestedPage = offeringForm.getPageDirection();
            	String needSort = offeringForm.getSortNeeded();
            	boolean isSortAscending = offeringForm.isSortAscending();
            	String sortKey = offeringForm.getSortKey();
            	// The paged list is cached in the session under "offering", so later pages and
            	// sorts reuse it. All offerings are reloaded only when the attribute is absent.
            	OfferingList list = (OfferingList) session.getAttribute("offering");
            	// Page size is read on every request, so a change to the user's display length
            	// also applies to a cached list.
            	int pageSize = SessionManager.getInstance().getDisplayListLengthForUser(request);
            	
            	if (list == null) {
            		offeringCollection = manager.getAllOfferings();
            		list = new OfferingList(offeringCollection, pageSize);
            		list.sort();
            	} else {
            		// list already exists, only refresh the page size
            		list.setPageSize(pageSize);
            	}
            	
            	// find out services that this user is allowed access for an offering
            	names = manager.getUnrestrictedServiceNames();

            	// Any other direction, including null, restarts at the first page.
            	if ("forward".equalsIgnoreCase(requestedPage)) {
            		offeringCollection = list.next();
            	} else if ("reverse".equalsIgnoreCase(requestedPage)) {
            		offeringCollection = list.previous();
            	} else {
            		list.reset();
            		offeringCollection = list.next();
            	}
            	
            	// After a sort the page is fetched again with next(). This replaces the page
            	// chosen by the direction above.
            	if ((needSort != null) && (needSort.equalsIgnoreCase("yes"))) {
            		// sort the list for the requested sort-key
            		if ("name".equalsIgnoreCase(sortKey)) {
                		list.setSortKey(OfferingList.SORT_NAME);
                	} else if ("restricted".equalsIgnoreCase(sortKey)) {
                		list.setSortKey(OfferingList.SORT_STATUS_RESTRICTED);
                	}
            		
            		list.setSortAscending(isSortAscending);
            		list.sort();
            		offeringCollection = list.next();
            	}
            	
            	// These are read after any sort, so the range and the boundary flags match the
            	// page actually shown.
            	int start = list.getFrom();
            	int end = list.getTo();
            	int total = list.getTotal();
            	
            	if (list.hasPrevious()) {
            		offeringForm.setStartOfList(false);
            	} else {
            		offeringForm.setStartOfList(true);
            	}
            	
            	if (list.hasNext()) {
            		offeringForm.setEndOfList(false);
            	} else {
            		offeringForm.setEndOfList(true);
            	}
            	
            	// these values need to be set in the form bean
            	offeringForm.setFirst(start);
            	offeringForm.setLast(end);
            	offeringForm.setTotal(total);
            	
            	offeringForm.setSortKey(sortKey);
            	offeringForm.setSortAscending(isSortAscending);
            	// The direction is cleared so a later request that reuses this form does not
            	// repeat the paging step.
            	offeringForm.setPageDirection(null);
            	
            	// store the updated list in the session
            	session.setAttribute("offering", list);
            }
        } catch (PersistenceException e) {
            // A retrieval failure is reported but not fatal. The form still gets the lists set
            // before the failure, and the normal forward is used.
            logRetrieveError(e);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", e.getMessage()));
            saveErrors(request, errors);
        }
        offeringForm.setAllowedServices(allowedServices);
        offeringForm.setAvailableServices(names);
        offeringForm.setOfferingList(offeringCollection);
        
        offeringForm.setAction(action);
        
        // Forward control to the appropriate URI
        if ("namelist".equalsIgnoreCase(action))
            return (mapping.findForward("namelist"));
        else 
        	return (mapping.findForward("success"));

    }

    private void logRetrieveError(Exception e) {
        logMessage("Offering details could not be retrieved\n" + e.toString());
    }

    private void logMessage(String message) {
        Log.log(this, message, 2, 6144);
    }

}
