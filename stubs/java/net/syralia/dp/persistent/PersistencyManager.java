// Stand-in for the host server's persistency layer: reads managed devices from the H2
// ManagedDevice table.
package net.syralia.dp.persistent;

import java.sql.SQLException;
import java.util.List;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.db.ManagedDeviceDB;
import net.syralia.util.db.ListSQLObj;
import net.syralia.util.db.Table2;

public class PersistencyManager
{
	/**
	 * Returns the instances of the class whose attribute matches the predicate; only ManagedDevice
	 * is kept here.
	 */
	public List getInstances(Class c, final SimplePredicate p)
		throws SQLException
	{
		if (c != ManagedDevice.class)
			throw new SQLException("No table for " + c.getName());
		ListSQLObj filter = new ListSQLObj()
		{
			protected String genWhereClause()
			{
				return p.getAttribute() + " " + p.getOperator() + " " + param(p.getValue());
			}
		};
		return new Table2(new ConfigDB(), new ManagedDeviceDB()).getList(filter, Integer.MAX_VALUE);
	}
}
