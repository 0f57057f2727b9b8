// Stand-in for the host server's authentication manager: the administrator of the settings
// dp.admin.user / dp.admin.password has every access level, anyone else none.
package net.syralia.dp.apisrvint;

public class AuthenticationManager {

	private static final AuthenticationManager instance = new AuthenticationManager();

	public static AuthenticationManager getInstance() {
		return instance;
	}

	/** The configured administrator's user name. */
	private static String getAdminUser() {
		return System.getProperty("dp.admin.user", "admin");
	}

	/** True when the user name and password are the configured administrator's. */
	public boolean authenticate(String username, String password) {
		return getAdminUser().equals(username)
			&& System.getProperty("dp.admin.password", "admin").equals(password);
	}

	public AccessLevel getAccessLevel(String id) {
		return new AccessLevel(getAdminUser().equals(id));
	}

	public static class AccessLevel {
		private final boolean all;

		AccessLevel(boolean all) {
			this.all = all;
		}

		public boolean isAuthorized(AdminOperationFactory.AdminOperation operation) {
			return all;
		}
	}
}
