/*
 * Stand-in for the host server's custom entity: an entity type of a group (ISM) of a module.
 */
package net.syralia.dp.apicomp;

/**
 * A custom entity.
 */
public class ISMEntity {
	private String entityType;
	private String ism;
	private String module;

	public ISMEntity(String entityType, String ism, String module) {
		this.entityType = entityType;
		this.ism = ism;
		this.module = module;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getIsm() {
		return ism;
	}

	public String getModule() {
		return module;
	}
}
