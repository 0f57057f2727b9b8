// Stand-in for the host server's console action base: the sign-in and access checks, the screens
// an action goes to, and the session messages.
package net.syralia.dp.webadmin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DefaultAction extends Action {

	/** The request the action is serving, where saveError keeps its errors. */
	private static final ThreadLocal current = new ThreadLocal();

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		current.set(request);
		try {
			return super.execute(mapping, form, request, response);
		} finally {
			current.remove();
		}
	}

	protected boolean isLoggedOnUser(HttpServletRequest request) {
		return SessionManager.getInstance().isLoggedOnUser(request);
	}

	/** True when the signed-in user may perform the operation of that code. */
	protected boolean isAuthorizedUser(HttpServletRequest request, int operation) throws Exception {
		User user = (User) request.getSession().getAttribute("user");
		AdminIdentity identity = new AdminIdentity(user.getUsername(), user.getPassword());
		return AuthenticationManager.getInstance().getAccessLevel(identity.getId())
				.isAuthorized(AdminOperationFactory.create(operation));
	}

	protected ActionForward toLogonScreen() {
		return servlet.findForward("logon");
	}

	/** The page the request came from: the mapping's input, else the failure page. */
	protected ActionForward toPreviousScreen(ActionMapping mapping) {
		if (mapping.getInput() != null)
			return new ActionForward(mapping.getInput());
		return mapping.findForward("failure");
	}

	protected ActionForward toFailureScreen(ActionMapping mapping) {
		return mapping.findForward("failure");
	}

	protected ActionForward toSuccessScreen(ActionMapping mapping) {
		return mapping.findForward("success");
	}

	/** Adds the message of that key to the errors and shows them on the next page. */
	protected void saveError(ActionErrors errors, String key) {
		errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(key));
		HttpServletRequest request = (HttpServletRequest) current.get();
		if (request != null)
			saveErrors(request, errors);
	}

	/** Keeps the form where the mapping says (request or session). */
	protected void storeForm(ActionForm form, ActionMapping mapping, HttpServletRequest request) {
		if ("request".equals(mapping.getScope()))
			request.setAttribute(mapping.getAttribute(), form);
		else
			request.getSession().setAttribute(mapping.getAttribute(), form);
	}

	/** Removes the messages kept in the session for the next page. */
	protected void clearMessages(HttpSession session) {
		session.removeAttribute("successMessage");
		session.removeAttribute("errorMessage");
		session.removeAttribute("err");
	}

	/** Keeps the success message for the next page, cut to 80 characters. */
	protected void successMessage80(String message, HttpSession session) {
		if (message != null && message.length() > 80)
			message = message.substring(0, 80);
		session.setAttribute("successMessage", message);
	}

	protected void logInfo(String message) {
		Log.log(this, message, 2, 4096);
	}

	/** Logs a minor error. */
	protected void logMinor(String message, boolean trace) {
		Log.log(this, message, 4, 6144);
	}
}
