// Stand-in for the host server's logon page: shows the sign-in form and stores the User in the
// session when the configured administrator signs in.
package net.syralia.dp.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.dp.apisrvint.AuthenticationManager;

public class LogonServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		request.getRequestDispatcher("/logon.jsp").forward(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		String username = request.getParameter("username");
		String password = request.getParameter("password");
		if (AuthenticationManager.getInstance().authenticate(username, password)) {
			request.getSession().setAttribute("user", new User(username, password));
			response.sendRedirect(request.getContextPath() + "/index.jsp");
		} else {
			request.setAttribute("logonError", "Unknown user name or wrong password.");
			doGet(request, response);
		}
	}
}
