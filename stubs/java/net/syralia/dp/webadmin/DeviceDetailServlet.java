// Stand-in for the host server's device-detail page: creates the device-detail activity (the class a
// registered console configuration names in <devdetail class="..."/>, else the host's own), runs it
// for the device ID of the request and shows each of its properties.
package net.syralia.dp.webadmin;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.extension.UIComponentRegistry;

public class DeviceDetailServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		if (!SessionManager.getInstance().isLoggedOnUser(request)) {
			response.sendRedirect(request.getContextPath() + "/logon");
			return;
		}
		response.setContentType("text/html");
		PrintWriter pw = response.getWriter();
		try {
			DevDetailActivity activity = (DevDetailActivity) activityClass()
				.getConstructor(new Class[] { int[].class }).newInstance(new Object[] { new int[0] });
			activity.setId(request.getParameter("id"));
			activity.process();
			pw.println("<html><body><h2>Device details</h2><table>");
			PropertyDescriptor[] props = Introspector.getBeanInfo(activity.getClass(), Object.class)
				.getPropertyDescriptors();
			for (int i = 0; i < props.length; i++) {
				if (props[i].getReadMethod() != null) {
					pw.println("<tr><td>" + props[i].getName() + "</td><td>"
							   + props[i].getReadMethod().invoke(activity, new Object[0]) + "</td></tr>");
				}
			}
			pw.println("</table></body></html>");
		}
		catch (Exception e) {
			throw new ServletException(e);
		}
	}

	/** @return the activity class the last registered configuration names, or the host's own */
	private Class activityClass() throws Exception {
		List nodes = UIComponentRegistry.getElements("devdetail");
		if (nodes.isEmpty())
			return DevDetailActivity.class;
		return Class.forName(((Element) nodes.get(nodes.size() - 1)).getAttribute("class"));
	}
}
