package net.syralia.rm.operation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;

/**
 * Class to help in the management of the primary and "back-up"
 * locations. This class will parse the account information to
 * determine all of the locations to redirect the device.
 */
public class Destination {

	private static final String SLASH = "/";
	private static final String QUERY = "?account=";

	/** Cached data. */
	private String hostName;
	private String accountName;

	/**
	 * Constructs a destination for a particular named account.
	 * 
	 * @param hostName the host name or ip.
	 * @param accountName the user account name.
	 */
	public Destination(String hostName, String accountName) {
		super();
		this.hostName = hostName;
		this.accountName = accountName;
	}

	/** Convert this object to a URL. */
	public URL toURL() {
		// Adds a trailing slash, so "host" becomes "host/" and, with account "bob",
		// "host/?account=bob".
		if (!hostName.endsWith(SLASH)) {
			hostName = hostName + SLASH;
		}

		String urlString = hostName;
		// A null or empty account name gives a URL with no query part.
		if (accountName != null && accountName.length() > 0) {
			urlString += QUERY + accountName;
		}

		try {
			// A host with no scheme makes new URL throw; that Destination is then dropped.
			return new URL(urlString);
		}
		catch (MalformedURLException e) {
		}
		// The caller must allow for a null result.
		return null;
	}
	
	/**
	 * Creates a list of redirect destinations for the named account
	 * retreived from the service name that follows. Send back a list
	 * of zero, one or two elements. If a DNS or preferred service name
	 * is supplied, along with an IP address (alternate) then two 
	 * addresses will be returned. Otherwise, only the service name
	 * or IP address will be placed in the potentially empty list.
	 * 
	 * @return the list of urls.
	 */
	public static List create(String serviceName, String accountName) {
		List list = new ArrayList();
		Service service = getService(serviceName);
		if (service != null) {
			String hostName = service.getHostName();
			String ipAddress = service.getIpAddress();
			// The host name URL is always added before the IP address one, so the first entry is
			// the primary.
			URL url = hostName != null ? new Destination(hostName, accountName).toURL() : null;
			
			// Add the first entry retreived from the service name.
			if (hostName != null && url != null) {
				list.add(url);
			}

			url = ipAddress != null ? new Destination(ipAddress, accountName).toURL() : null;
			// Add this additional entry retreived from the service ip address.
			if (ipAddress != null && url != null) {
				list.add(url);
			}
		}

		return list;
	}
	
	/**
	 * Retrieves the service information for a named service.
	 * @param serviceName the unique service name.
	 * @return the named service data.
	 */
	private static Service getService(String serviceName) {
		// Any lookup failure counts as an unknown service and gives an empty list.
		try {
			RelationshipManager manager = getRM();
			return manager.getService(serviceName);
		}
		catch (Exception e) {
		}
		
		return null;
	}
	
	/** Convenience accessor. */
	private static RelationshipManager getRM() {
		return new RelationshipManager();
	}

}
