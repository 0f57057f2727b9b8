// Stand-in for the host server's servlet base class: request arguments, forwarding to a JSP and
// an error page.
package net.syralia.util.forms;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.util.log.Log;

public class BaseHttpServlet extends HttpServlet {

	/** The request parameter, or the default when it is missing or empty. */
	public String getArg(HttpServletRequest request, String name, String defaultValue) {
		String value = request.getParameter(name);
		return (value == null || value.length() == 0) ? defaultValue : value;
	}

	/** Forwards the request to the JSP at the context-relative path. */
	public void forwardToJsp(HttpServletRequest request, HttpServletResponse response,
							 ServletContext context, String path)
		throws ServletException, IOException {
		context.getRequestDispatcher(path).forward(request, response);
	}

	/** Answers with an error page naming the title, the message and the exception; logs it if asked. */
	public void reportError(HttpServletRequest request, HttpServletResponse response,
							String title, String message, Exception e, boolean log)
		throws ServletException, IOException {
		if (log) {
			Log.log(this, "Request failed: " + e, 2, 6144);
		}
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		response.setContentType("text/html");
		PrintWriter pw = response.getWriter();
		pw.println("<html><body><h3>" + (title == null ? "Error" : title) + "</h3><p>"
				   + (message == null ? "" : message) + "</p><pre>" + e + "</pre></body></html>");
		pw.flush();
	}
}
