// Stand-in for the host server's configuration database: the H2 database opened by util.db.DB.
package net.syralia.dp.db;

import java.sql.Connection;
import java.sql.SQLException;

import net.syralia.util.db.DB;

public class ConfigDB
{
	public Connection getConnection()
		throws SQLException
	{
		return DB.getConnection();
	}
}
