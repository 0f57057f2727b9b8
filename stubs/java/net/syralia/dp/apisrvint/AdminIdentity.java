// Stand-in for the host server's administrator identity: the user name is the id.
package net.syralia.dp.apisrvint;

public class AdminIdentity {

	private final String id;

	public AdminIdentity(String username, String password) {
		this.id = username;
	}

	public String getId() {
		return id;
	}
}
