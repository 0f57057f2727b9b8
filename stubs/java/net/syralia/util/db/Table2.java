// Stand-in for the host server's list table: runs a ListSQLObj's query over an ObjectDB.
package net.syralia.util.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.syralia.dp.db.ConfigDB;

public class Table2
{
	private ConfigDB db;
	private ObjectDB odb;

	public Table2(ConfigDB db, ObjectDB odb)
	{
		this.db  = db;
		this.odb = odb;
	}

	/**
	 * Returns at most max objects of the filter's next page, in the filter's order.
	 */
	public List getList(ListSQLObj filter, int max)
		throws SQLException
	{
		String where = filter.getPageWhere();
		StringBuilder sql = new StringBuilder("SELECT ");
		String[] elements = odb.getElements();
		for (int i = 0; i < elements.length; i++)
		{
			if (i > 0) sql.append(',');
			sql.append(elements[i]);
		}
		sql.append(" FROM ").append(odb.getTable());
		sql.append(whereClause(where)).append(filter.getOrderClause()).append(" LIMIT ?");
		List params = new ArrayList(filter.getParams());
		params.add(Integer.valueOf(max));
		List list = new ArrayList();
		ResultSet rs = query(sql.toString(), params);
		try
		{
			while (rs.next())
				list.add(odb.buildObject(rs));
		}
		finally
		{
			rs.getStatement().close();
		}
		return list;
	}

	/**
	 * Returns the number of rows the filter selects.
	 */
	public int count(ListSQLObj filter)
		throws SQLException
	{
		String where = filter.getWhere();
		ResultSet rs = query("SELECT COUNT(*) FROM " + odb.getTable() + whereClause(where), filter.getParams());
		try
		{
			rs.next();
			return rs.getInt(1);
		}
		finally
		{
			rs.getStatement().close();
		}
	}

	private String whereClause(String where)
	{
		String[] conds = odb.getConds();
		for (int i = 0; conds != null && i < conds.length; i++)
			where = SQLObjUtils.addPredicate(where, conds[i]);
		return (where == null || where.length() == 0) ? "" : " WHERE " + where;
	}

	private ResultSet query(String sql, List params)
		throws SQLException
	{
		Connection c = db.getConnection();
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < params.size(); i++)
			ps.setObject(i + 1, params.get(i));
		return ps.executeQuery();
	}
}
