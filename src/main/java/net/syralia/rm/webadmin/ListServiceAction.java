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
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.ServiceList;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * List service information action.
 *
 */

public final class ListServiceAction extends Action {


    // --------------------------------------------------------- Public Methods


    /** 
     * Perform view/list prior to user actions.  
     *
     * Gather service details information prior to
     * page rendering for display, edit, or delete of a service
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
        // This parameter is copied into the session at the end, whether or not it is present.
        String message = request.getParameter("message");
        
        // A missing action defaults to "view" here, so a plain request shows the first page.
        if (action == null) {
			action = "view";
		}

        if (!SessionManager.getInstance().isLoggedOnUser(request)) {
            return (servlet.findForward("logon"));
        }
        
        // Check the permission of the current logged on remote administrator
        try {
			// Any exception here, including a missing "user" attribute, ends in the same
			// access-level error as a refusal.
			User curUser = (User) request.getSession().getAttribute ("user");
			AdminIdentity adminIdentity = new AdminIdentity(curUser.getUsername(), curUser.getPassword());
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
            Log.log(this, "InterruptedException: " + e.getMessage(), 4, 6144);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.accesslevel"));
            saveErrors(request, errors);
            return (mapping.findForward("failure"));
        }

        // Create the form bean if none was supplied
        if (actionForm == null) {
            actionForm = new ServiceForm(   );
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), actionForm);
            else
                session.setAttribute(mapping.getAttribute(), actionForm);
        }
        ServiceForm serviceForm = (ServiceForm) actionForm;
        List serviceCollection = new ArrayList();
        
        // Retrieve service list
        try {
            RelationshipManager manager =  new RelationshipManager();
            
            String requestedPage = serviceForm.getPageDirection();
            String needSort = serviceForm.getSortNeeded();
            boolean isSortAscending = serviceForm.isSortAscending();
            String sortKey = serviceForm.getSortKey();
            // Page size is read on every request, so a changed display length also applies to the
            // cached list.
            int pageSize = SessionManager.getInstance().getDisplayListLengthForUser(request);
            
        	// The cached list under "service" is built, or has its page size refreshed, for every
        	// action, not only for "view".
        	ServiceList list = (ServiceList) session.getAttribute("service");

        	if (list == null) {
        		serviceCollection = manager.getAllServices();
        		list = new ServiceList(serviceCollection, pageSize);
        		list.sort();
        	} else {
        		// list already exists, only refresh the page size
        		list.setPageSize(pageSize);
        	}

        	// For other actions no page is fetched. The form then gets all services if the list
        	// was just built, or an empty list if the list came from the session.
        	if ("view".equalsIgnoreCase(action)) {
        		
        		// Any other direction, including null, restarts at the first page.
        		if ("forward".equalsIgnoreCase(requestedPage)) {
            		serviceCollection = list.next();
            	} else if ("reverse".equalsIgnoreCase(requestedPage)) {
            		serviceCollection = list.previous();
            	} else {
            		list.reset();
            		serviceCollection = list.next();
            	}
            	
            	// After a sort, next() fetches a page again, replacing the one chosen above.
            	if ((needSort != null) && (needSort.equalsIgnoreCase("yes"))) {
            		// sort the list for the requested sort-key
            		if ("serviceName".equalsIgnoreCase(sortKey)) {
                		list.setSortKey(ServiceList.SORT_NAME);
                	} else if ("hostName".equalsIgnoreCase(sortKey)) {
                		list.setSortKey(ServiceList.SORT_HOST_URL);
                	} else if ("ipAddress".equalsIgnoreCase(sortKey)) {
                		list.setSortKey(ServiceList.SORT_IP_URL);
                	} else if ("replication".equalsIgnoreCase(sortKey)) {
                		list.setSortKey(ServiceList.SORT_REPLICATION_TARGET);
                	} else if ("restricted".equalsIgnoreCase(sortKey)) {
                		list.setSortKey(ServiceList.SORT_STATUS_RESTRICTED);
                	} else if ("replication".equalsIgnoreCase(sortKey)) {
                		list.setSortKey(4);
                	}
            		
            		list.setSortAscending(isSortAscending);
            		list.sort();
            		serviceCollection = list.next();
            	}
            	
            } 
        	
        	// The bounds and flags are set for every action, from the list's current position.
        	int start = list.getFrom();
        	int end = list.getTo();
        	int total = list.getTotal();
        	
        	if (list.hasPrevious()) {
        		serviceForm.setStartOfList(false);
        	} else {
        		serviceForm.setStartOfList(true);
        	}
        	
        	if (list.hasNext()) {
        		serviceForm.setEndOfList(false);
        	} else {
        		serviceForm.setEndOfList(true);
        	}
        	
        	// these values need to be set in the form bean
        	serviceForm.setServiceList(serviceCollection);
        	serviceForm.setFirst(start);
        	serviceForm.setLast(end);
        	serviceForm.setTotal(total);
        	
        	serviceForm.setSortKey(sortKey);
        	serviceForm.setSortAscending(isSortAscending);
        	// The direction is cleared so a reused form does not page again on its next submit.
        	serviceForm.setPageDirection(null);
        	
        	// store the updated list in the session
        	session.setAttribute("service", list);
            
        } catch (Exception e) {
            // Any exception, not only a persistence error, is reported with "error.service.save",
            // and the "success" forward is still taken.
            logRetrieveError(e);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.service.save", e.getMessage()));
            saveErrors(request, errors);
        }
        serviceForm.setAction(action);
                
        // Setting a null value removes the attribute, so a request without a message clears an
        // earlier one.
        session.setAttribute("redirectedMessage", message);
        
        // Forward control to the appropriate 'success' URI
        return (mapping.findForward("success"));
    }
    
    private void logRetrieveError(Exception e) {
        logMessage("Service list could not be retrieved\n" + e.toString());
    }

    private void logMessage(String message) {
        Log.log(this, message, 2, 6144);
    }
}
