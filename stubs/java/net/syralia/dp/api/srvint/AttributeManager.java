/*
 * Stand-in for the host server's attribute manager: defines custom entities and their attribute
 * tables in the host's database, and records which core tables are replicated.
 */
package net.syralia.dp.api.srvint;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.syralia.dp.apicomp.ISMEntity;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.util.db.DB;

/**
 * Custom entities and attribute tables.
 */
public class AttributeManager {

	/** Defines an entity; defining it again changes nothing. */
	public void defineEntity(ISMEntity entity) throws AttributeException {
		update("MERGE INTO CustomEntity KEY (entityType, ism) VALUES (?, ?, ?)",
			new Object[] {entity.getEntityType(), entity.getIsm(), entity.getModule()});
	}

	/** Whether the entity is defined. */
	public boolean definedEntity(ISMEntity entity) throws AttributeException {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement(
				"SELECT COUNT(*) FROM CustomEntity WHERE entityType = ? AND ism = ?");
			ps.setString(1, entity.getEntityType());
			ps.setString(2, entity.getIsm());
			ResultSet rs = ps.executeQuery();
			rs.next();
			boolean defined = rs.getInt(1) > 0;
			ps.close();
			return defined;
		} catch (SQLException e) {
			throw new AttributeException(e);
		}
	}

	/**
	 * Defines an attribute table of a defined entity and creates its SQL table; a table of
	 * device attributes is listed by the attribute registry.
	 */
	public AttributeTable defineTable(ISMEntity entity, String tableName, String[] attributes,
			boolean deviceAttributes) throws AttributeException {
		update("MERGE INTO CustomTable KEY (entityType, ism, tableName) VALUES (?, ?, ?, ?, ?)",
			new Object[] {entity.getEntityType(), entity.getIsm(), tableName, String.join(",", attributes),
				Boolean.valueOf(deviceAttributes)});
		AttributeTable table = new AttributeTable(entity.getEntityType(), entity.getIsm(), tableName, attributes);
		try {
			table.create();
		} catch (SQLException e) {
			throw new AttributeException(e);
		}
		return table;
	}

	/** A defined attribute table. */
	public AttributeTable getTable(String entityType, String ism, String tableName) throws CustomAttributesException {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement(
				"SELECT attributes FROM CustomTable WHERE entityType = ? AND ism = ? AND tableName = ?");
			ps.setString(1, entityType);
			ps.setString(2, ism);
			ps.setString(3, tableName);
			ResultSet rs = ps.executeQuery();
			String attributes = rs.next() ? rs.getString(1) : null;
			ps.close();
			if (attributes == null)
				throw new CustomAttributesException("Attribute table " + tableName + " of " + entityType
					+ "/" + ism + " is not defined");
			return new AttributeTable(entityType, ism, tableName, attributes.split(","));
		} catch (SQLException e) {
			throw new CustomAttributesException(e);
		}
	}

	/**
	 * Records that the core table of a class is replicated with the given attributes, keyed by
	 * a column, and tied to an entity's table when one is given.
	 */
	public void setCoreTableReplication(ISMEntity entity, String tableName, String columnName,
			String className, String keyColumn, String[] attributes) throws AttributeException {
		update("MERGE INTO CoreTableReplication KEY (className) VALUES (?, ?, ?, ?, ?, ?)",
			new Object[] {className, entity == null ? null : entity.getEntityType(), tableName, columnName,
				keyColumn, String.join(",", attributes)});
	}

	private void update(String sql, Object[] values) throws AttributeException {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new AttributeException(e);
		}
	}
}
