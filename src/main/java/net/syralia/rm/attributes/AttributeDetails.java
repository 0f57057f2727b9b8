/*
 * Maps the internal code ATTR_OFFERING to its attribute name, entity type and entity name strings.
 * Each lookup accepts only that one code, and any other int throws IllegalArgumentException naming
 * the code.
 */
package net.syralia.rm.attributes;

/**

        For now, this is a static class for reference to internal codes.
 **/

public class AttributeDetails {
    public static final int ATTR_OFFERING = 1;

    public static String getName(int n) {
	switch (n) {
	case ATTR_OFFERING:
	    return "d_on";
	default:
	    throw new IllegalArgumentException("AttributeDetails: Unrecognized code "+n);
	}
    }

    public static String getEntityType(int n) {
	switch (n) {
	case ATTR_OFFERING:
	    return "rm_device";
	default:
	    throw new IllegalArgumentException("AttributeDetails: Unrecognized code "+n);
	}
    }

    public static String getEntityName(int n) {
	switch (n) {
	case ATTR_OFFERING:
	    return "RelMgr";
	default:
	    throw new IllegalArgumentException("AttributeDetails: Unrecognized code "+n);
	}
    }
}
