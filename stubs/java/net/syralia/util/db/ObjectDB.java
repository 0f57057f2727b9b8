// Stand-in for the host server's table description: the table (or join), its columns and the
// object built from one row.
package net.syralia.util.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ObjectDB
{
	protected String   table;
	protected String[] elements;
	protected String[] conds;

	/**
	 * @param table    table name or join read in FROM
	 * @param elements columns read in SELECT, in the order buildObject reads them
	 * @param types    the columns' SQL types
	 * @param conds    predicates always applied, or null
	 */
	public ObjectDB(String table, String[] elements, String[] types, String[] conds)
	{
		this.table    = table;
		this.elements = elements;
		this.conds    = conds;
	}

	/**
	 * Returns a followed by b; a null array counts as empty.
	 */
	public static String[] cat(String[] a, String[] b)
	{
		if (a == null) a = new String[0];
		if (b == null) b = new String[0];
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/**
	 * Builds the object of the row the ResultSet points to.
	 */
	public IdbObj buildObject(ResultSet rs)
		throws SQLException
	{
		return null;
	}

	public String getTable()
	{
		return table;
	}

	public String[] getElements()
	{
		return elements;
	}

	public String[] getConds()
	{
		return conds;
	}
}
