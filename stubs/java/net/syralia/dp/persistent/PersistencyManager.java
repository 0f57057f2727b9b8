// Stand-in for the host server's persistency layer: reads managed devices from the H2
// ManagedDevice table.
package net.syralia.dp.persistent;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.db.ManagedDeviceDB;
import net.syralia.util.db.DB;

public class PersistencyManager
{
	/**
	 * Returns the instances of the class whose attribute matches the predicate; only ManagedDevice
	 * is kept here.
	 */
	public List getInstances(Class c, SimplePredicate p)
		throws SQLException
	{
		if (c != ManagedDevice.class)
			throw new SQLException("No table for " + c.getName());
		ManagedDeviceDB odb = new ManagedDeviceDB();
		StringBuilder sql = new StringBuilder("SELECT ");
		String[] elements = odb.getElements();
		for (int i = 0; i < elements.length; i++)
			sql.append(i > 0 ? "," : "").append(elements[i]);
		sql.append(" FROM ManagedDevice WHERE ").append(p.getAttribute()).append(' ')
			.append(p.getOperator()).append(" ?");
		ArrayList list = new ArrayList();
		PreparedStatement ps = DB.getConnection().prepareStatement(sql.toString());
		try
		{
			ps.setObject(1, p.getValue());
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				list.add(odb.buildObject(rs));
		}
		finally
		{
			ps.close();
		}
		return list;
	}
}
