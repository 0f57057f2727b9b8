package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.User;
import net.syralia.rm.facade.DeviceAccount;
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
 * Implementation of <strong>Action</strong> that processes a
 * view restriction  request.
 */
 
public final class SelectRestrictedAction extends Action {


    /**
    * Process the specified HTTP request, and create the corresponding HTTP
    * response (or forward to another web component that will create it).
    * Return an <code>ActionForward</code> instance describing where and how
    * control should be forwarded.
    *
    * @param mapping - The ActionMapping used to select this instance
    * @param form - The ActionForm bean for this request (if any)
    * @param request - The HTTP request we are processing
    * @param response - The HTTP response we are creating
    *
    * @exception IOException - if an input/output error occurs
    * @exception ServletException - if a servlet exception occurs
    */
    public ActionForward perform( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response  )
    throws IOException, ServletException {
 


        // Extract attributes we will need
        java.util.Locale locale = getLocale( request );
        getResources();

        HttpSession session = request.getSession();

        // Validate the request parameters specified by the user
            ActionErrors errors = new ActionErrors();
            
            // determine action taken
            String action = request.getParameter( "action" );
            String itemType = request.getParameter( "itemType" );
                
            // A missing "action" parameter means view.
            if ( action == null ) action = "view";
            
            // -- exit with 'logon' if the user is not current logged on
            if ( ! SessionManager.getInstance().isLoggedOnUser( request ) ) {
                // The logon check must come first, because the access check below reads "user"
                // from the session.
                return ( servlet.findForward( "logon" ) );
            }
            
            // Local validations not needed
            

            // Run access level check
            try {
                
                // Get an instance of the identity
                User user = (User) request.getSession().getAttribute( "user" );                
                // If there is no "user" in the session, the exception is caught below and reported
                // as an access-level error.
                AdminIdentity adminIdentity = new AdminIdentity( user.getUsername(), user.getPassword() );
                
                String id = adminIdentity.getId();
                
                AuthenticationManager am = AuthenticationManager.getInstance();
                
                // A denied operation and any exception during the check both end at "failure" with
                // the same "error.accesslevel" message.
                if ( ! am.getAccessLevel( id ).isAuthorized( AdminOperationFactory.create( 5 ) ) ) {

                    // create an error message
                    errors.add( ActionErrors.GLOBAL_ERROR, new ActionError( "error.accesslevel" ) );
                    
                    // Report any errors we have discovered back to the original form
                    saveErrors( request, errors );
                    return (mapping.findForward( "failure" ) );
                } 
            } catch ( Exception ie ) {
                Log.log( this, "InterruptedException: " + ie.getMessage(), 4, 6144 );

                // create an error message
                errors.add( ActionErrors.GLOBAL_ERROR, new ActionError( "error.accesslevel" ) );

                // Report any errors we have discovered back to the original form
                saveErrors( request, errors );
                return (mapping.findForward( "failure" ) );
            }
                         
            
            // -- create form bean if does not exist
            if (form == null) {
                // The new form is stored under the mapping attribute in the mapping scope. Any
                // scope other than "request" means the session.
                form = new RestrictionReportForm();
                if ("request".equals(mapping.getScope())) {
                    request.setAttribute(mapping.getAttribute(), form);
                }
                else {
                    session.setAttribute(mapping.getAttribute(), form);
                }
            }
            

        try {
            
            RestrictionReportForm rrForm = (RestrictionReportForm) form;

            RelationshipManager rm = new RelationshipManager();
            
            // The item list defaults to a single "None" entry, so the page never gets an empty
            // list.
            String[] itemList = { "None" };
            ArrayList affectedList = new ArrayList();
            
            // -- get the selected affected accounts
            if ( "service".equalsIgnoreCase( itemType )) {
                
                // Download for a service forwards without setting the "itemName" request attribute
                // that the offering branch sets.
                String itemName = rrForm.getItemName();
                
                if ( "view".equalsIgnoreCase( action )) {

                    // Populate Affected List
                    affectedList = (ArrayList) rm.getAffectedAccountsWithService( itemName );

                    // A placeholder "None" account is added, so a view never shows an empty
                    // affected list.
                    if (  affectedList.isEmpty() ) {
                        affectedList.add( new DeviceAccount( "None", "", "" ,"", "" ) );
                    }
                    
                } else if ( "download".equalsIgnoreCase( action )) {

                    // delegate to download action
                    return mapping.findForward( "download" );

                }
               
                // Populate Item List
                       
                ArrayList sList = (ArrayList) rm.getRestrictedServiceNames();
                // Names are copied into the array unchanged, and each element is cast to String.
                // An empty result keeps the "None" default.
                if (  ! sList.isEmpty() ) {
                    itemList = new String[sList.size()];
                    for (int i=0; i < sList.size(); i++) {
                       itemList[i] = (String) sList.get(i);
                    }
                }
                
            } else if ( "offering".equalsIgnoreCase( itemType )) {
                
                String itemName = rrForm.getItemName();

                if ( "view".equalsIgnoreCase( action )) {
                 
                    // Populate Affected List
    
                    affectedList = (ArrayList) rm.getAffectedAccountsWithOffering( itemName );
    
                    if (  affectedList.isEmpty() ) {
                        affectedList.add( new DeviceAccount( "None", "", "" ,"", "" ) );
                    }
                    
                } else if ( "download".equalsIgnoreCase( action )) {

                    // delegate to download action, passing the item name along
                    request.setAttribute( "itemName", itemName );
                    // The item name goes along as a request attribute so the download forward can
                    // read it.
                    return mapping.findForward( "download" );
                }
                // Populate Item List
                
                ArrayList oList = (ArrayList) rm.getRestrictedOfferingNames();
                if (  ! oList.isEmpty() ) {
                    itemList = new String[oList.size()];
                    for (int i=0; i < oList.size(); i++) {
                        itemList[i] = (String) oList.get(i);
                    }
                }
            }
            
            // Any itemType other than "service" or "offering" leaves the "None" item list and an
            // empty affected list.
            rrForm.setItemList( itemList );
            rrForm.setAffectedList( affectedList );
            
            // Action and type are echoed into the form so the page can render the same selection.
            rrForm.setAction( action );
            rrForm.setItemType( itemType );      

        } catch (PersistenceException pe) {
            
            // Only PersistenceException is turned into a page error here. Other exceptions from
            // the facade propagate out of perform.
            Log.log( this, "List of items could not be retrieved\n" + pe.getMessage(), 2, 6144 );
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", pe.getMessage()));
            
        }

        // Report any errors we have discovered back to the original form

        if (!errors.empty()) {
            // Errors are saved on the request and control returns to the input page.
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        // Forward control to the specified success URI

        return (mapping.findForward( "success" ) );

    }

    
}
