/*
 * Stand-in for the host server's custom attribute table: one SQL table, keyed by the entity
 * identifier, with one column per attribute; a multi-valued attribute is several rows.
 */
package net.syralia.dp.attributes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.syralia.dp.db.CustomEntityDB;
import net.syralia.util.db.DB;

/**
 * A custom attribute table of an entity.
 */
public class AttributeTable {
	private String entityType;
	private String ism;
	private String name;
	private String[] attributes;

	public AttributeTable(String entityType, String ism, String name, String[] attributes) {
		this.entityType = entityType;
		this.ism = ism;
		this.name = name;
		this.attributes = attributes;
	}

	public String getName() {
		return name;
	}

	/** The SQL table holding the rows. */
	public String getSqlName() {
		return CustomEntityDB.getAttrTableName(entityType, ism, name);
	}

	/** The table's attributes, without values. */
	public AttributeList getAttributeNames() {
		List list = new ArrayList();
		for (int i = 0; i < attributes.length; i++)
			list.add(new Attribute(attributes[i], null));
		return new AttributeList(list);
	}

	/** Creates the SQL table when it is missing. */
	public void create() throws SQLException {
		StringBuffer sql = new StringBuffer("CREATE TABLE IF NOT EXISTS " + getSqlName() + " ("
			+ CustomEntityDB.getIdName() + " VARCHAR(255) NOT NULL");
		for (int i = 0; i < attributes.length; i++)
			sql.append(", " + CustomEntityDB.getElementName(attributes[i]) + " " + CustomEntityDB.getElementType());
		sql.append(")");
		DB.getConnection().createStatement().execute(sql.toString());
	}

	/** The rows of one entity. */
	public List getAttributes(String id) throws CustomAttributesException {
		return find(null, id, false);
	}

	/**
	 * The rows whose attribute (the identifier when null) has the value, compared with or
	 * without letter case.
	 */
	public List find(String attribute, String value, boolean ignoreCase) throws CustomAttributesException {
		String column = attribute == null ? CustomEntityDB.getIdName() : CustomEntityDB.getElementName(attribute);
		String where = ignoreCase ? "LOWER(" + column + ") = LOWER(?)" : column + " = ?";
		return select(" WHERE " + where, value);
	}

	/** Every row of the table. */
	public List getAll() throws CustomAttributesException {
		return select("", null);
	}

	/** The identifiers of the entities that have rows, each once. */
	public List getIds() throws CustomAttributesException {
		List ids = new ArrayList();
		try {
			ResultSet rs = DB.getConnection().createStatement().executeQuery("SELECT DISTINCT "
				+ CustomEntityDB.getIdName() + " FROM " + getSqlName());
			while (rs.next())
				ids.add(rs.getString(1));
			rs.close();
		} catch (SQLException e) {
			throw new CustomAttributesException(e);
		}
		return ids;
	}

	/** Adds a row. */
	public void add(AssignedAttribute row) throws CustomAttributesException {
		StringBuffer cols = new StringBuffer(CustomEntityDB.getIdName());
		StringBuffer marks = new StringBuffer("?");
		for (int i = 0; i < attributes.length; i++) {
			cols.append(", " + CustomEntityDB.getElementName(attributes[i]));
			marks.append(", ?");
		}
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement("INSERT INTO " + getSqlName()
				+ " (" + cols + ") VALUES (" + marks + ")");
			ps.setString(1, row.getId());
			for (int i = 0; i < attributes.length; i++)
				ps.setString(i + 2, row.getAttribute(attributes[i]));
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new CustomAttributesException(e);
		}
	}

	/** Removes every row of one entity. */
	public void remove(String id) throws CustomAttributesException {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement("DELETE FROM " + getSqlName()
				+ " WHERE " + CustomEntityDB.getIdName() + " = ?");
			ps.setString(1, id);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new CustomAttributesException(e);
		}
	}

	/** Replaces the rows of one entity with the given rows. */
	public void replace(String id, List rows) throws CustomAttributesException {
		remove(id);
		for (int i = 0; i < rows.size(); i++)
			add((AssignedAttribute) rows.get(i));
	}

	private List select(String where, String value) throws CustomAttributesException {
		List rows = new ArrayList();
		try {
			Connection c = DB.getConnection();
			PreparedStatement ps = c.prepareStatement("SELECT * FROM " + getSqlName() + where
				+ " ORDER BY " + CustomEntityDB.getIdName());
			if (where.length() > 0)
				ps.setString(1, value);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				AssignedAttribute row = new AssignedAttribute(rs.getString(CustomEntityDB.getIdName()));
				for (int i = 0; i < attributes.length; i++)
					row.setAttribute(attributes[i], rs.getString(attributes[i]));
				rows.add(row);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			throw new CustomAttributesException(e);
		}
		return rows;
	}
}
