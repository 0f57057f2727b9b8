package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.User;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveDeviceAttributeAction extends Action {

    public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        getLocale(request);
        HttpSession session = request.getSession();
        DeviceForm deviceForm = (DeviceForm) form;
        String action = deviceForm.getAction();
        getResources();
        String none = "";
        ActionErrors errors = new ActionErrors();

        // Determine whether the action is create or edit.
        if (action == null) { // null means this is an edit
            action = "update";
        }

        if (!SessionManager.getInstance().isLoggedOnUser(request)) {
            return (servlet.findForward("logon"));
        }

        User user = (User) request.getSession().getAttribute("user");

        // Get a list from the session or create a new one
        AttributeDisplayList list = AttributeDisplayList.getCurrent(session);

        List cbox = buildAttributeList(request);

        list.update(cbox);

        // The count includes the always-present device ID entry, so selecting two checkboxes
        // reports 3.
        session.setAttribute("successMessage", "Selected " + cbox.size() + " attributes for display");

        // Error handling
        if ((errors != null) && !errors.empty()) {
            saveErrors(request, processErrors(errors));
            return (new ActionForward(mapping.getInput()));
        } // error

        // Remove the obsolete form bean
        if (mapping.getAttribute() != null) {
            if ("request".equals(mapping.getScope())) {
                request.removeAttribute(mapping.getAttribute());
            } else {
                session.removeAttribute(mapping.getAttribute());
            }
        }

        // Forward control to the specified success URI
        return (mapping.findForward("success"));

    }

    /**
     * Builds a list of attributes from the checkboxes on the page
     *
     * @return The attributeList value
     */
    private List buildAttributeList(HttpServletRequest request) {
        List attributes = new ArrayList();

        // The device ID column is always first, whatever checkboxes were submitted.
        attributes.add("core:deviceId");     // We will always display this

        int count = 0;
        String s = request.getParameter("totalAttributes");
        try {
            count = Integer.parseInt(s);
        }
        catch (NumberFormatException e) {
            // A missing or bad total leaves count at 0, so no attrN parameter is accepted and only
            // the device ID is selected.
            if (s == null) {
                s = "<null>";
            }
            Log.log(this, "Unparseable value for totalAttributes: " + s, 4, 6144);
        }

        // Collect the submitted attrN parameters with 1 <= N <= count, ordered by N
        Map selected = new TreeMap();
        Enumeration names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            if (name == null || !name.startsWith("attr") || name.length() <= 4) {
                continue;
            }
            int i;
            try {
                i = Integer.parseInt(name.substring(4));
            }
            catch (NumberFormatException e) {
                continue;
            }
            // The round-trip equality rejects names such as "attr01" or "attr+1" that parse to the
            // same number, so each N maps to exactly one parameter name.
            if (i >= 1 && i <= count && name.equals("attr" + i)) {
                String attr;
                if ((attr = request.getParameter(name)) != null) {
                    selected.put(new Integer(i), attr);
                }
            }
        }
        attributes.addAll(selected.values());

        return attributes;
    }


    /**
     * Place a limit on how many errors can be returned to the presentation
     * tier.
     *
     * @param errors The errors returned from perform().
     * @return Four ActionError instances at most.
     */
    private ActionErrors processErrors(ActionErrors errors) {
        // Discard all but the first-3 errors
        if (errors.size() <= 4) { // Just return what we got
            return errors;
        }

        ActionErrors limited = new ActionErrors();
        Iterator records = errors.get();

        for (int i = 0; i < 3 && records.hasNext(); i++) {
            limited.add(ActionErrors.GLOBAL_ERROR, (ActionError) records.next());
        }

        limited.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.device.add.moreErrors"));

        return limited;
    }

}
