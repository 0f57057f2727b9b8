// Stand-in for the host server's console resource helper: the console's message texts.
package net.syralia.dp.webadmin.component;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

public class ResourceHelper {

	private MessageResources resources;

	/**
	 * @param type    the resources read (the console's message resources)
	 * @param request the request served
	 */
	public ResourceHelper(int type, HttpServletRequest request) {
		resources = (MessageResources) request.getSession().getServletContext().getAttribute(Globals.MESSAGES_KEY);
	}

	/** The text of the key, or the key when there is none. */
	public String getString(String key) {
		String s = resources == null ? null : resources.getMessage(key);
		return s == null ? key : s;
	}
}
