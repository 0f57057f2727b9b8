package net.syralia.rm.handlers;

/**
 * Tag names and fixed text of the remote API requests and results.
 */
public class HandlerConstants {

	/**
	 * These tag names are matched by remote clients, so renaming one changes the API.
	 */
	public static final String ID_PARAM = "id";
	public static final String ERROR_PARAM = "error";
	public static final String STATUS_PARAM = "status";
	public static final String ACCT_PARAM = "account";
	public static final String NAME_PARAM = "name";
	public static final String SVC_PARAM = "service";
	public static final String LOGIN_PARAM = "login";
	public static final String PWD_PARAM = "password";
	public static final String AI_PARAM = "acct_info";
	public static final String COUNT_PARAM = "count";
	public static final String OFFERING_PARAM = "offering";
	public static final String DEV_TYPE_PARAM = "devicetype";
	/** The device type in a get_device_info result. */
	public static final String DEVICE_TYPE = DEV_TYPE_PARAM;
	/** The last known address of a device. */
	public static final String LKA_PARAM = "last_known_address";
	/** A service the device's offering allows. */
	public static final String ALLOWED_SVC_PARAM = "allowed_service";

	/**
	 * The declaration names utf-8, so the result text must be sent in that encoding.
	 */
	public static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	public static final String RESULT_OPEN = "<result>";
	public static final String RESULT_CLOSE = "</result>";
	public static final String ACCT_OPEN = "<account>";
	public static final String ACCT_CLOSE = "</account>";
}
