/*
 * Stand-in for the host server's attribute registry: the device attribute tables, by owning
 * module, read from the host's database.
 */
package net.syralia.dp.attributes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import net.syralia.util.db.DB;

/**
 * The device attribute tables that modules defined.
 */
public class AttributeRegistry {
	private static AttributeRegistry instance = new AttributeRegistry();

	public static AttributeRegistry getInstance() {
		return instance;
	}

	/** The names of the modules that own device attribute tables. */
	public Set getAttributeOwners() {
		Set owners = new TreeSet();
		try {
			ResultSet rs = DB.getConnection().createStatement().executeQuery("SELECT e.module FROM CustomTable t"
				+ " JOIN CustomEntity e ON t.entityType = e.entityType AND t.ism = e.ism WHERE t.deviceAttributes");
			while (rs.next())
				owners.add(rs.getString(1));
			rs.close();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return owners;
	}

	/** The device attribute tables of a module. */
	public Set get(String owner) {
		Set tables = new LinkedHashSet();
		try {
			java.sql.PreparedStatement ps = DB.getConnection().prepareStatement("SELECT t.entityType, t.ism,"
				+ " t.tableName, t.attributes FROM CustomTable t JOIN CustomEntity e ON t.entityType = e.entityType"
				+ " AND t.ism = e.ism WHERE t.deviceAttributes AND e.module = ? ORDER BY t.tableName");
			ps.setString(1, owner);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				tables.add(new AttributeTable(rs.getString(1), rs.getString(2), rs.getString(3),
					rs.getString(4).split(",")));
			ps.close();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return tables;
	}
}
