/*
 * Maps one XML component, with a required id attribute and an optional dependencies list, to a
 * dependency provider. The dependencies field stays null when the XML has no such list. The getter
 * turns that null into an empty list, so callers always get a collection to iterate.
 */
package com.ralvelor.swtools.provider.configuration.storage.sdkbuilder;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesProvider;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageSdkBuilderComponent implements IDependenciesProvider {
	static final long serialVersionUID = 1L;

	public String getId() {
		return id;
	}

	public void setId(@NonNull String id) {
		this.id = id;
	}

	/*
	 * XML attributes 
	 */
	/** Component id */
	@Attribute(name = "id", required = true)
	@NonNull String id = "";

	/*
	 * Xml elements
	 */
	@Nullable
	@ElementList(name = "dependencies", entry = "dependency", required = false, empty = true, type = StorageDependency.class)
	private List<@NonNull IDependency> dependencies = null;

	@Override
	public @NonNull Collection<@NonNull IDependency> getDependencies() {
		// The field is read into a local, so the null test and the return use the same reference.
		Collection<@NonNull IDependency> dependenciesLoc = this.dependencies;

		// When the list is missing, each call returns a new empty ArrayList, so anything added to
		// it is not stored in this component.
		return (null == dependenciesLoc) ? new ArrayList<>() : dependenciesLoc;
	}

	@Override
	public String toString() {
		return "StorageSdkBuilderComponent [id="+id+", dependencies="+dependencies+"]";
	}
	
}
