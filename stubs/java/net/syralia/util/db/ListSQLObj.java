// Stand-in for the host server's list query: a WHERE clause and a keyset sort clause built by
// subclasses, with the values they bind as parameters.
package net.syralia.util.db;

import java.util.ArrayList;
import java.util.List;

public class ListSQLObj
{
	//Sort column number, direction of the query and the row the page continues after
	protected int     sortKey  = 1;
	protected boolean order    = true;
	protected IdbObj  lastItem = null;

	//Built by genWhereClause and getSortClause
	protected String  where    = null;
	protected String  orderS   = "";
	protected List    params   = new ArrayList();

	/**
	 * Sets orderS, and adds to where the predicate choosing the rows after lastItem.
	 */
	protected void getSortClause()
	{
		orderS = "";
	}

	/**
	 * Returns the filter's predicates, or null for none.
	 */
	protected String genWhereClause()
	{
		return null;
	}

	/**
	 * Adds a value to bind and returns its placeholder.
	 */
	protected String param(Object value)
	{
		params.add(value);
		return "?";
	}

	/**
	 * Returns the filter's WHERE clause (null for none); getParams then holds its values.
	 */
	public String getWhere()
	{
		params = new ArrayList();
		return genWhereClause();
	}

	/**
	 * Returns the WHERE clause with the keyset predicate (null for none); orderS then holds the
	 * ORDER BY and getParams the values.
	 */
	public String getPageWhere()
	{
		params = new ArrayList();
		where = genWhereClause();
		orderS = "";
		getSortClause();
		return where;
	}

	public String getOrderClause()
	{
		return orderS;
	}

	public List getParams()
	{
		return params;
	}
}
