// Stand-in for the host server's console user: the signed-in administrator held in the session
// under "user".
package net.syralia.dp.webadmin;

public class User {

	private final String username;
	private final String password;

	public User(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/** The user's preference of that name, or null when there is none. */
	public Object getPreference(String name) {
		if ("DeviceIdFormatPreference".equals(name))
			return new net.syralia.dp.webadmin.userprefs.DeviceIdFormatPreference();
		return null;
	}
}
