/*
 * Maps a serialized core element with name, role and project name attributes, and keeps the role
 * enum in step with its string form through the XML framework's lifecycle hooks. After loading,
 * commit turns the read string into a CoreRole, and before saving, prepare writes the enum back
 * into the string. It can also find the processor core whose ID matches its name.
 */
package com.ralvelor.swtools.provider.configuration.storage.common;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.Collection;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persist;

@Deprecated
@Root(name="core", strict=false)
public class StorageCore {
	
	static final long serialVersionUID = 1L;
	
	@Attribute @NonNull
	String name = "";
	
	@Attribute(name="role") @NonNull
	String roleSerialization;
	
	/**
	 * Not serialized itself; setRole changes only this field, so the string attribute is stale
	 * until prepare runs.
	 */
	@NonNull
	CoreRole role;
	
	@Attribute(name="project_name") @NonNull
	String projectName;
	
	@Deprecated
	StorageCore() {
		this.roleSerialization = CoreRole.UNSPECIFIED.getRoleId();
		this.role = CoreRole.UNSPECIFIED;
		this.projectName = "Prj";
	}
	
	@Deprecated
	public StorageCore(@NonNull String name) {
		this();
		this.name = name;
	}
	
	@Commit
	public void commit() {
		this.role = CoreRole.fromString(this.roleSerialization);
	}
	
	@Persist
	public void prepare() {
		this.roleSerialization = this.role.getRoleId();
	}
	
	@Deprecated
	public @NonNull String getName() {
		return this.name;
	}
	
	@Deprecated
	public @NonNull CoreRole getRole() {
		return this.role;
	}
	
	@Deprecated
	public void setRole(@NonNull CoreRole role) {
		if (!role.equals(this.role)) {
			this.role = role;
		}
	}
	
	@Deprecated
	public @NonNull String getProjectName() {
		return this.projectName;
	}
	
	@Deprecated
	public void setProjectName(@NonNull String projectName) {
		if (!projectName.equals(this.projectName)) {
			this.projectName = projectName;
		}
	}
	
	@Override @Deprecated
	public String toString() {
		return "StorageCore [name=" + name + ", role=" + role + ", projectName=" + projectName + "]";
	}
	
	@Deprecated
	public @Nullable ProcessorCore getCommonCore(@NonNull Collection<@NonNull ProcessorCore> commonCoreCollection) {
		// The first core in stream order whose getID() equals this name via Objects.equals wins,
		// and later duplicates are ignored.
		return CollectionsUtils.nullableOptionalGet(commonCoreCollection.stream().filter(cc -> Objects.equals(cc.getID(), this.getName())).findFirst());
	}
}
