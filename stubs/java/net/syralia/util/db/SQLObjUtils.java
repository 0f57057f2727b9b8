// Stand-in for the host server's SQL helpers: joins WHERE predicates.
package net.syralia.util.db;

public class SQLObjUtils
{
	/**
	 * Adds a predicate to a WHERE clause with AND; a null or empty clause gives the predicate alone.
	 */
	public static String addPredicate(String where, String predicate)
	{
		if (where == null || where.length() == 0)
			return predicate;
		return where + " AND " + predicate;
	}
}
