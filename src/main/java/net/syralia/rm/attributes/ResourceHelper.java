package net.syralia.rm.attributes;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
        This is a helper class that establishes access to locale-based resources.
        All messages and presentation-specific strings are stored in properties
        files, one for each locale supported.
 **/
public class ResourceHelper {
    /**
     * Bundle base name; the locale used is the JVM default at class load.
     */
    private static final String RESOURCE_FILE = "net.syralia.rm.application.Resources";
    private static ResourceBundle bundle = init();

    private static ResourceBundle init() {
	try {
	    return ResourceBundle.getBundle(RESOURCE_FILE);
	} catch (MissingResourceException ex) {
	    // A missing bundle is held as null, so later lookups return a placeholder instead of
	    // throwing.
	    return null;
	}
    }

    public static String getString(String id) {
	if (bundle != null) {
	    // A key missing from a bundle that loaded still throws MissingResourceException.
	    return bundle.getString(id);
	}
	return "Missing resources for "+id;
    }
}
