// Stand-in for the host server's console session manager: a user is signed in when the session
// holds the User that the host logon page stored.
package net.syralia.dp.apisrvint;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.syralia.dp.webadmin.User;

public class SessionManager {

	private static final SessionManager instance = new SessionManager();

	public static SessionManager getInstance() {
		return instance;
	}

	/** True when the request's session holds the signed-in User under "user". */
	public boolean isLoggedOnUser(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		return session != null && session.getAttribute("user") instanceof User;
	}

	/** Rows per page of the console's lists: the setting dp.list.length (default 20). */
	public int getDisplayListLengthForUser(HttpServletRequest request) {
		return Integer.getInteger("dp.list.length", 20).intValue();
	}
}
