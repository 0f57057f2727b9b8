package net.syralia.rm.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.User;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Replication;
import net.syralia.rm.facade.UnknownServiceException;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that processes a
 * view replication request.
 */
 
public final class ViewReplicationAction extends Action {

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
       
        // determine action taken
        String action = request.getParameter( "action" );
                
        // A missing "action" parameter means view.
        if ( action == null ) action = "view";
        
        ActionErrors errors = new ActionErrors();
        // Local validations not needed

        // -- exit with the session timeout page if the user is not current logged on
        if ( ! SessionManager.getInstance().isLoggedOnUser( request ) ) {
            // Unlike the other actions, this one sends a user who is not logged on to a fixed
            // timeout page instead of a logon forward.
            return ( new ActionForward( "/session_timeout.html" ) );
        }
            
        // Run access level check
        try {
            
            // Get an instance of the identity
            User user = (User) request.getSession().getAttribute( "user" );                
            // If there is no "user" in the session, the exception is caught below and reported as
            // an access-level error.
            AdminIdentity adminIdentity = new AdminIdentity( user.getUsername(), user.getPassword() );
            
            String id = adminIdentity.getId();
            
            AuthenticationManager am = AuthenticationManager.getInstance();
            
            // A denied operation and any exception during the check both end at "failure" with
            // "error.accesslevel".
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
                         
                        
        // The new form is stored under the mapping attribute. Any scope other than "request" means
        // the session.
        if (form == null) {
            form = new ServiceForm();
            if ("request".equals(mapping.getScope())) {
                request.setAttribute(mapping.getAttribute(), form);
            }
            else {
                session.setAttribute(mapping.getAttribute(), form);
            }
        }
        
        ServiceForm sForm = (ServiceForm) form;

        try {
            
            RelationshipManager rm = new RelationshipManager();

            // Only "view" loads data. Any other action leaves the form as it is and still reaches
            // "success".
            if ( "view".equalsIgnoreCase( action )) {
                    String spName = request.getParameter( "nameField" );
                    
                    // Without "nameField", nothing is loaded and the request still succeeds.
                    if ( spName != null ) {
                        
                        // The name is set before the lookup, so the page shows it even if the
                        // lookup fails.
                        sForm.setServiceName( spName );
                        
                        // -- Replication information
                        
                        Replication replicationInfo = rm.getReplication( spName.toLowerCase() );
                        // The lookup uses the lower-cased name. A null result leaves every
                        // replication field in the form unchanged.
                        if ( replicationInfo != null ) {
                            
                            // A null or empty target is shown as "None".
                            String oReplTarget =  "None";
                            if ( replicationInfo.getReplicationTarget() != null &&  replicationInfo.getReplicationTarget().length() > 0 ) {
                                oReplTarget =  replicationInfo.getReplicationTarget();
                            }
                            sForm.setReplicationTarget( oReplTarget );
                            
                            sForm.setReplActivity( replicationInfo.getReplActivity() );
                            sForm.setReplStatus( replicationInfo.getReplStatus() );

                            // The counts, activity, status, HTTP code and reason are copied
                            // without defaults.
                            sForm.setNoCompletedReplRequests( replicationInfo.getNoCompletedReplRequests() );
                            sForm.setNoLastCompletedReplRequests( replicationInfo.getNoLastCompletedReplRequests() );
                            
                            // Only null maps to "Never"; an empty date string is shown as is.
                            String replicationDate = "Never";
                            if ( replicationInfo.getLastReplicationDate() != null ) {
                                replicationDate = replicationInfo.getLastReplicationDate();
                            }
                            sForm.setLastReplicationDate( replicationDate );
                            
                            // A null or empty server is shown as "None".
                            String lastReplServer = "None";
                            if ( replicationInfo.getLastReplicationServer() != null 
                                  && replicationInfo.getLastReplicationServer().length() > 0 ) {
                                 lastReplServer = replicationInfo.getLastReplicationServer();
                            }
                            sForm.setLastReplicationServer( lastReplServer );                            

                            // -- replication Errors details
                            
                            String oReplErrors = "None";
                            // Only null maps to "None" here and for the message, error server and
                            // error time below; empty strings pass through.
                            if ( replicationInfo.getReplErrorDetails() != null ) {
                                oReplErrors = replicationInfo.getReplErrorDetails();
                            }
                            sForm.setReplErrorDetails( oReplErrors );
                            
                            sForm.setReplErrorHttpCode( replicationInfo.getReplErrorHttpCode() );
                            
                            String oReplErrorsMsg = "None";
                            if ( replicationInfo.getReplErrorMessage() != null ) {
                                oReplErrorsMsg = replicationInfo.getReplErrorMessage();
                            }
                            sForm.setReplErrorMessage( oReplErrorsMsg );
                            
                            sForm.setReplErrorReason( replicationInfo.getReplErrorReason() );
                            
                            String replErrorServer = "None";
                            if ( replicationInfo.getReplErrorServer() != null ) {
                                replErrorServer = replicationInfo.getReplErrorServer();
                            }
                            sForm.setReplErrorServer( replErrorServer );
                            
                            String oErrorTime =  "Never";
                            if ( replicationInfo.getReplErrorTime() != null ) {
                                oErrorTime = replicationInfo.getReplErrorTime();
                            }
                            sForm.setReplErrorTime( oErrorTime );
                            
                        }
                    }
            }
            
        } catch (UnknownServiceException use) {
            // An unknown service is logged and reported as "error.unknown" carrying the exception
            // text.
            logMessage( "ViewReplicationAction: Service does not exist." );
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", use.getMessage()));
        } catch (PersistenceException pe) {
            logRetrieveError( pe );
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", pe.getMessage()));
        } catch (Exception e) {
            logMessage( "ViewReplicationAction: error occurred: " + e.toString() );
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", e.getMessage()));
        } finally {
            // The action is written back to the form in finally, so it is set on both the success
            // and the error path.
            sForm.setAction( action );
        }

        // Report any errors we have discovered back to the original form

        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        // Forward control to the specified success URI

        return (mapping.findForward( "success" ) );

    }
	
	/**
    Generate log message for failed retrieve
    */
    private void logRetrieveError( Exception e ) {
        // The fixed text is followed by the exception's toString().
        logMessage( "Service(s) could not be retrieved\n" + e.toString() );
    }
    
    private void logMessage( String msg ) {
        // Every message from this class is logged with the same arguments, whatever the outcome.
        Log.log(this, msg, 2, 6144 );
    }
    
    /** Print stack trace to standard error if trace option is on. */
    private void stackTrace( Exception e ){

       // The property only has to be present; any value, even an empty one, turns tracing on.
       if ( System.getProperty("rm.webadmin.stacktrace") != null ) {
            e.printStackTrace();
        }
    }	
}
