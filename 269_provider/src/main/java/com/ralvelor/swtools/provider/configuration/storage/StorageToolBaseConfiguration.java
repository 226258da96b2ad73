/*
 * Holds one tool's stored settings in a form the Simple XML framework reads and writes: a name
 * attribute, an optional description, an options list converted by OptionsConverter, and an
 * optional list of dependencies. The dependency list is created on first read if absent. Whenever
 * it is replaced, it is sorted by creator, either as a whole by setDependencies or one creator's
 * share at a time by setCreatorDependencies. The three dependency methods are synchronized on the
 * instance. Equality compares name, description and the options as a set, while the hash uses only
 * name and description.
 */
package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyCreator;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * Storage configuration for functional implementations.
 */
@Root(strict = false)
public abstract class StorageToolBaseConfiguration implements IDependenciesConfiguration, IDependenciesProvider
{
	static final long serialVersionUID = 1L;

	@NonNull
	@Element(required = false)
	protected String description = "";

	/**
	 * Options are stored within this list.
	 */
	@NonNull
	@Element(name = "options")
	@Convert(OptionsConverter.class)
	protected ArrayList<@NonNull StorageValue> options = new ArrayList<>();

	/**
	 * Name of this tool.
	 */
	@NonNull
	@Attribute(name = "name")
	protected String name;

	/**
	 * Stays null when the XML has no dependencies element, until getDependencies or a setter
	 * assigns a list.
	 */
	@Nullable
	@ElementList(name = "dependencies", entry = "dependency", required = false, empty = true, type = StorageDependency.class)
	private ArrayList<@NonNull IDependency> dependencies;

	/**
	 * Creates serialized object
	 */
	public StorageToolBaseConfiguration()
	{
		this.name = "";
	}

	/**
	 * Creates object with given name
	 *
	 * @param name - new name of configuration
	 */
	public StorageToolBaseConfiguration(@NonNull String name)
	{
		this.name = name;
	}

	/**
	 * @return name of configuration
	 */
	public @NonNull String getName()
	{
		return name;
	}

	/**
	 * Set name of this configuration
	 *
	 * @param name - new name
	 */
	public void setName(@NonNull String name)
	{
		this.name = name;
	}

	/**
	 * @return description of configuration
	 */
	public @NonNull String getDescription()
	{
		return description;
	}

	/**
	 * Set description of configuration
	 *
	 * @param description
	 */
	public void setDescription(@NonNull String description)
	{
		this.description = description;
	}

	/**
	 * Gets all blocks of the option
	 *
	 * @return list of options
	 */
	public List<StorageValue> getOptions()
	{
		return options;
	}

	@Override
	public synchronized @NonNull Collection<@NonNull IDependency> getDependencies()
	{
		// The field is read once into a local, so the null check and the returned list refer to
		// the same object.
		ArrayList<@NonNull IDependency> dependenciesLoc = dependencies;
		if (dependenciesLoc == null)
		{
			dependencies = dependenciesLoc = new ArrayList<>();
		}

		return CollectionsUtils.unmodifiableList(dependenciesLoc);
	}

	public synchronized void setDependencies(@NonNull Collection<@NonNull IDependency> dependencies)
	{
		ArrayList<@NonNull IDependency> deps = new ArrayList<>(dependencies);
		// The input is copied before sorting, so the caller's collection is not reordered.
		// List.sort is stable, so dependencies with equal creators keep their input order.
		deps.sort((d1, d2) -> d1.getDependencyCreator().compareTo(d2.getDependencyCreator()));
		this.dependencies = deps;
	}

	/**
	 * Returns name of configuration plus details.
	 */
	@Override
	@SuppressWarnings("nls")
	public String toString()
	{
		return name + (description.isEmpty() ? "" : ", " + description);
	}

	/**
	 * Sets options for given configuration
	 *
	 * @param options to be set
	 */
	@SuppressWarnings({ "null", "nls" })
	public void setOptions(@NonNull ArrayList<@NonNull StorageValue> options)
	{
		this.options = options;
	}

	@Override
	@SuppressWarnings("nls")
	public @NonNull String getConfigurationName()
	{
		return getName();
	}

	@Override
	@SuppressWarnings("nls")
	public @NonNull Collection<@NonNull IDependency> getConfigurationDependencies()
	{
		return getDependencies();
	}

	@Override
	public synchronized void setCreatorDependencies(@NonNull DependencyCreator creator,
			@NonNull Collection<@NonNull IDependency> scriptDependencies)
	{
		// Only the given creator's dependencies are replaced. The new ones are added first, then
		// the old entries from other creators are kept. Example: old [A1, B1], creator A, new [A2]
		// gives [A2, B1].
		ArrayList<@NonNull IDependency> newDependencies = new ArrayList<>(scriptDependencies);

		// A null field means no earlier dependencies, so the result is just the new ones, sorted.
		if (dependencies != null)
		{
			dependencies.stream().filter(dep -> !creator.equals(dep.getDependencyCreator()))
					.forEach(dep -> newDependencies.add(dep));
		}

		newDependencies.sort((d1, d2) -> d1.getDependencyCreator().compareTo(d2.getDependencyCreator()));
		dependencies = newDependencies;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (getClass() != obj.getClass())
		{
			return false;
		}

		StorageToolBaseConfiguration cfg = (StorageToolBaseConfiguration) obj;

		// Dependencies play no part in equality.
		if (!(name.equals(cfg.name) && description.equals(cfg.description)))
		{
			return false;
		}

		// Options are compared as sets, so order and repeats are ignored: [x, y] equals [y, x, x].
		Set<StorageValue> thisOptions = new HashSet<>(options);
		Set<StorageValue> otherOptions = new HashSet<>(cfg.options);

		if (!thisOptions.equals(otherOptions))
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Built only from name and description, which equals also requires to match, so equal
		// objects get equal hashes.
		return name.hashCode() * 31 + description.hashCode();
	}

	@Override
	public boolean isCalledFromInit()
	{
		// Matches through StorageValue equality against an option named callFromInitBoot with the
		// value true.
		return options.contains(new StorageValue("callFromInitBoot", "true"));
	}

	@Override
	public @NonNull Collection<@NonNull String> getAlternativeNames()
	{
		return Collections.emptyList();
	}

}
