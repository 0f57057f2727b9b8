/*
 * Handles an uploaded device pack file. It first confirms the user is logged on, then passes the
 * file's input stream to RelationshipManager.addDevicesByPackFile and turns the outcome into a
 * session message. Each failure type is caught on its own, so the stored errorMessage names the
 * cause, while a success stores successMessage. Afterwards the upload is released and the form
 * bean is removed from its scope. Control then returns to the input page on failure, or goes to
 * the "success" forward otherwise.
 */
package net.syralia.rm.webadmin;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.api.srvint.DeviceLicenseException;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.UploadForm;
import net.syralia.rm.facade.DuplicateDeviceException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.UnknownOfferingException;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Load Device Pack File action.
 *
 */

public class LoadDevicePackAction extends Action {
    public ActionForward perform(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {

        getLocale(request);
        getResources();
        HttpSession session = request.getSession();
        UploadForm actionForm = (UploadForm) form;
        String action, message = "";
        action = actionForm.getAction();
        // default action: create
        if (action == null) action = "create";
        boolean success = true;

        // The logon check comes before the upload is touched, so a request without a logged-on
        // user gets the global "logon" forward and the file is never read.
        if (!SessionManager.getInstance().isLoggedOnUser(request)) {
            return (servlet.findForward("logon"));
        }

        ActionErrors errors = new ActionErrors();
        FormFile fileData = actionForm.getFileData();

        // Catch order matters: FileNotFoundException is a subclass of IOException, so its clause
        // must come before the IOException clause or it would be unreachable. The final Exception
        // clause gathers everything else, such as runtime errors while parsing a malformed file,
        // into one generic message.
        try {
            RelationshipManager manager = new RelationshipManager();
            manager.addDevicesByPackFile(fileData.getInputStream());
            message = "Addition of device(s) successful ";
            Log.log(this, "LoadDevicePackAction: File processing successful ", 2, 4096);
        } catch (UnknownOfferingException e1) {
            message = "Offering does not exist: " + e1.toString();
            logMessage(message);
            success = false;
        } catch (DuplicateDeviceException e1) {
            message = "Pack file contains device identifier that already exists on system: " + e1.getMessage();
            logMessage(message);
            success = false;
        } catch (PersistenceException e1) {
            message = "Offering does not exist: " + e1.toString();
            logMessage(message);
            success = false;
        } catch (FileNotFoundException e2) {
            message = "Attributes could not be updated\n" + e2.toString();
            logMessage(message);
            success = false;
        } catch (IOException e3) {
            message = "Unable to read pack file\n" + e3.toString();
            logMessage(message);
            success = false;
        } catch (DeviceLicenseException e4) {
        	// Unlike the other branches, this message carries no detail from the exception itself.
        	message = "Insufficient device licenses to complete Device Pack processing.\n";
            logMessage(message);
            success = false;
		} catch (Exception e) {
			message = "Device pack processing failed.  Probable causes are an invalid format or incomplete file upload.";
            logMessage(message);
            success = false;
		}

        // Every exception is caught above, so this line runs on every path past the logon check
        // and frees the uploaded content held by the FormFile.
        fileData.destroy();

        // The outcome is kept in the session under one of two keys, so whichever page is shown
        // next can read either successMessage or errorMessage.
        if (success) {
            session.setAttribute("successMessage", message);
        } else {
            session.setAttribute("errorMessage", message);
        }

        // Report any errors we have discovered back to the original form
        if (!errors.empty()) {
            saveErrors(request, errors);
            saveToken(request);
            return (new ActionForward(mapping.getInput()));
        }

        // Remove the obsolete form bean
        if (mapping.getAttribute() != null) {
            // The bean is removed from the scope the mapping declares, request or otherwise
            // session, so the next upload starts with a fresh form.
            if ("request".equals(mapping.getScope()))
                request.removeAttribute(mapping.getAttribute());
            else
                session.removeAttribute(mapping.getAttribute());
        }

        // Forward control to the input page on failure, otherwise to 'success'
        if (success == false) {
        	// On failure the user goes back to the mapping's input page to retry, and the reason
        	// waits in errorMessage.
        	return (new ActionForward(mapping.getInput()));
        }
        return (mapping.findForward("success"));

    }

    private void logMessage(String message) {
        Log.log(this, message, 2, 6144);
    }
}
