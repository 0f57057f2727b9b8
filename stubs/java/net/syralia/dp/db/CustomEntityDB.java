/*
 * Stand-in for the host server's naming of custom attribute tables in its database.
 */
package net.syralia.dp.db;

import net.syralia.util.db.DB;

/**
 * Names the SQL tables and columns that hold custom attributes.
 */
public class CustomEntityDB {

	/** The SQL table of a custom attribute table (unquoted). */
	public static String getAttrTableName(String entityType, String ism, String tableName) {
		return ("CA_" + entityType + "_" + ism + "_" + tableName).replaceAll("[^A-Za-z0-9_]", "_");
	}

	/** The column holding the entity identifier (unquoted). */
	public static String getIdName() {
		return "entityId";
	}

	/** The column of an attribute; the same as {@link DB#elemQuote}. */
	public static String getElementName(String attribute) {
		return DB.elemQuote(attribute);
	}

	/** The SQL type of attribute columns. */
	public static String getElementType() {
		return "VARCHAR(4000)";
	}
}
