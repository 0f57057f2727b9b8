package net.syralia.rm.webadmin;

import java.io.IOException;
import java.net.MalformedURLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.rm.facade.DuplicateReplTargetException;
import net.syralia.rm.facade.DuplicateServiceException;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.NotRestrictedException;
import net.syralia.rm.facade.OfferingList;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;
import net.syralia.rm.facade.ServiceList;
import net.syralia.rm.facade.UnknownServiceException;
import net.syralia.rm.utility.URLUtils;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * Implementation of <strong>Action</strong> that processes a
 * service maintenance request.
 */
public class SaveServiceAction extends Action {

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
        MessageResources resources = getResources();

        HttpSession session = request.getSession();

        // Extract the action taken
        ServiceForm sForm = (ServiceForm) form;
        String actionTaken = null;
        String actionMsg = null;
        boolean actionOk = false;

        actionTaken = sForm.getAction();
        // A missing action counts as "create", so the host and IP checks below apply and the
        // create branch runs.
        if ( actionTaken == null ) actionTaken = "create";

        // -- exit if the user is not current logged on
        if ( ! SessionManager.getInstance().isLoggedOnUser( request ) ) {
            // The logon forward is looked up on the servlet, not on this mapping. The form has
            // already been read, but nothing has been changed yet.
            return ( servlet.findForward( "logon" ) );
        }


        // Process the information entered - command buttons and checks
        
        ActionErrors errors = new ActionErrors();
        String spName = null;
        ActionError actionError = null;
        
        // no SP Name
        spName =  sForm.getServiceName();
        // The name is required for every action, including view, delete and download, not only for
        // create and update.
        if ( spName == null || spName.length() < 1 ) {
            actionError = new ActionError( "error.spName.required" );
            errors.add( "spName", actionError );
        }

        // no host name or IP Address
        if ( "create".equalsIgnoreCase( actionTaken ) ||
             "update".equalsIgnoreCase( actionTaken )   ) {
            
            String hostName = null;            
            String ipAddress = null;            
            hostName  = sForm.getHostName();
            ipAddress  = sForm.getIpAddress();
            // At least one of host name or IP address must be given. Every error in this block is
            // filed under the "spName" key, so the page shows them in one place.
            if ( (hostName == null || hostName.length() < 1)
               &&
                 (ipAddress == null || ipAddress.length() < 1) ) {
                actionError = new ActionError( "error.hostNameOrIPAddress.required" );
                errors.add( "spName", actionError );
            }
            
            // Check for unsafe characters
            if ( hostName != null && hostName.length() > 0
                 && 
                 URLUtils.hasUnsafeCharacters( hostName ) ) {
                    actionError = new ActionError( "error.hostName.invalid" );
                    errors.add( "spName", actionError );
            }
            // Host and IP are checked independently, so both "invalid" errors can be reported in
            // the same request.
            if ( ipAddress != null && ipAddress.length() > 0
                 &&
                 URLUtils.hasUnsafeCharacters( ipAddress ) ) {
                    actionError = new ActionError( "error.ipAddress.invalid" );
                    errors.add( "spName", actionError );
            }
            
        }
        
       
        // Report any errors we have discovered back to the original form

        if ( !errors.empty() ) {
            // Errors go into the session under "err", not through saveErrors, and the session copy
            // is not removed here.
            session.setAttribute( "err", errors );
            return ( new ActionForward( mapping.getInput() ) );
        }

        try {
            // Use facade to call Business logic
            
            
            RelationshipManager rm = new RelationshipManager();

            // This is the same value checked above, so it is known to be non-empty here.
            String serviceName = sForm.getServiceName();
            
            if ( "create".equalsIgnoreCase( actionTaken )) {
                Service newService = new Service( serviceName );
                newService.setHostName( sForm.getHostName() );
                newService.setIpAddress( sForm.getIpAddress() );
                newService.setReplTarget( sForm.getReplicationTarget() );
                newService.setRegistrationRequired( sForm.isRegistrationRequired() );
                
                rm.addService( newService );
                
                actionOk = true;
            } else if ( "update".equalsIgnoreCase( actionTaken ) ) {
                
                // -- deal with restriction update
                if ( sForm.isRestricted() ) {
                    // Restriction is changed before the other fields. If either call throws,
                    // updateServiceInfo is not reached and actionOk stays false.
                    rm.restrictService( serviceName );
                } else {
                    rm.unrestrictService( serviceName );
                }
                // -- update other service information
                Service newService = new Service( serviceName );
                newService.setHostName( sForm.getHostName() );
                newService.setIpAddress( sForm.getIpAddress() );
                newService.setReplTarget( sForm.getReplicationTarget() );
                newService.setRestricted( sForm.isRestricted() );
                newService.setRegistrationRequired( sForm.isRegistrationRequired() );
                rm.updateServiceInfo( newService );
                
                actionOk = true;
            } else if ( "view".equalsIgnoreCase( actionTaken )) {
                 // View succeeds without calling the facade.
                 actionOk = true;
            } else if ( "delete".equalsIgnoreCase( actionTaken )) {
                
                rm.removeService( serviceName );
                actionOk = true;
                
            } else if ( "download".equalsIgnoreCase( actionTaken )) {
                   // do nothing
            } else {
                // An unknown action leaves actionOk false, so the request ends on the input page
                // with this message.
                actionMsg = "Unknown action parameter";
            }
            
            
            // "download" also leaves actionOk false and actionMsg null, so it returns to the input
            // page with a null error message.
            if ( actionOk ) {
                
                // Past tense is built by appending "d": "create" gives "Service 'x' created
                // successfully. ".
                actionMsg = "Service '" + sForm.getServiceName() + "' " + actionTaken + "d successfully. ";
                
            }
            
            // update service list if any (to be displayed on menu)
            ServiceList serviceList = (ServiceList) session.getAttribute( "service" );
            // The menu lists are refreshed only if they are already in the session and are never
            // created here. An exception earlier in the try skips this refresh.
            if ( serviceList != null ) {
                serviceList.setItemList( rm.getAllServices() );
                session.setAttribute("service", serviceList );
            }    
            
            // update offering list if any (to be displayed on menu)
            OfferingList offeringList = (OfferingList) session.getAttribute( "offering" );
            if ( offeringList != null ) {
                offeringList.setItemList( rm.getAllOfferings() );
                session.setAttribute("offering", offeringList );
            }    
            
        } catch ( net.syralia.rm.facade.MissingParameterException mse ) {
            // The specific facade exceptions are caught before the generic one, and each puts the
            // exception text into its message. Only the generic case is logged.
            actionMsg = resources.getMessage( "error.service.add.missing.parameter", mse.getMessage() );
        } catch ( net.syralia.rm.facade.DuplicateServiceException dse ) {
            actionMsg = resources.getMessage( "error.service.add.duplicate.name", dse.getMessage() );
        } catch ( net.syralia.rm.facade.DuplicateReplTargetException drte ) {
            actionMsg = resources.getMessage( "error.service.add.duplicate.repl.target", drte.getMessage() );
        } catch ( net.syralia.rm.facade.UnknownServiceException use ) {
            actionMsg = resources.getMessage( "error.service.unknown", use.getMessage() );
        } catch ( net.syralia.rm.facade.NotRestrictedException nre ) {
            actionMsg = resources.getMessage( "error.service.unrestricted", nre.getMessage() );
        } catch ( java.net.MalformedURLException murle ) {
            actionMsg = resources.getMessage( "error.service.bad.url", murle.getMessage() );
        } catch ( net.syralia.rm.facade.PersistenceException pe ) {
            actionMsg = resources.getMessage( "error.service.save", pe.getMessage() );
        } catch (Exception e) {
            actionMsg = resources.getMessage("error.generic" );
            logRetrieveError( e );
         
        }
        
        // If we have an attribute for this mapping, clean it up
        if ( mapping.getAttribute() != null ) {
            // The form bean is removed so the next display starts empty. Any scope other than
            // "request" is treated as the session.
            if ( "request".equals ( mapping.getScope() ) ) {
                request.removeAttribute( mapping.getAttribute() );
            } else {
                session.removeAttribute( mapping.getAttribute() );
            }
        }
        

        // Forward control based on the results
        logMessage( actionMsg , actionOk ); 
                
        // Only one of the two session keys is written per request. The other keeps whatever value
        // an earlier request left.
        if (actionOk) {
            session.setAttribute( "successMessage", actionMsg );
        }
        else {
            session.setAttribute( "errorMessage", actionMsg );
        }

        if ( !actionOk ) {
            return (new ActionForward( mapping.getInput() ) );
        } else {
            return ( mapping.findForward( "success" ) );
        }

    }
	
    /**
     * Success and failure are logged with the same second argument and differ only in the last
     * one.
     */
    private void logMessage( String msg, boolean success ) {
        if (success)
            Log.log( this, msg, 2, 4096 );
        else
            Log.log( this, msg, 2, 6144 );
    }    

    /**
    Generate log message for failed retrieve
    */
    private void logRetrieveError( Exception e ) {
        // The fixed text is followed by the exception's toString(), so the exception class name is
        // included.
        logMessage( "Service details could not be retrieved\n" + e.toString(), false );
    }

	
    /** Print stack trace to standard error if trace option is on. */
    private void stackTrace( Exception e ){

       // The property only has to be present; any value, even an empty one, turns tracing on.
       if ( System.getProperty("rm.webadmin.stacktrace") != null ) {
            e.printStackTrace();
        }
    }	


}
