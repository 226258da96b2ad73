/*
 * Keeps one kernel registry per EMF root object and keeps it in step with the kernel directories
 * the helper reports for that root. getKernelRegistry fetches or creates the registry through
 * EmfCacheManager, then updateIfNeeds resolves the directories into a set of absolute paths and
 * rescans them with IcfKernelScaner only when that set's hash differs from the stored one.
 * getPathsMap is shared by the rescan and by canAddRoot, so both apply the same rules on
 * variables, existence, duplicates and nesting: the scan drops bad entries with warnings, while
 * canAddRoot rejects a candidate with an error.
 */
package com.ralvelor.s32ds.mdt.icf.internal.kernels;

import com.ralvelor.s32ds.ext.emf.cache.EmfCacheManager;
import com.ralvelor.s32ds.ext.emf.cache.UriRegistryKey;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistryHelper;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistryManager;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRoot;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

/**
 * Implementation of {@link IcfKernelRegistryManager}
 */
public class IcfKernelRegistryManagerImpl<T extends EObject> implements IcfKernelRegistryManager<T> {

	// Fields

	private final WeakHashMap<UriRegistryKey, IcfKernelRegistryImpl<T>> registriesMap;
	private final IcfKernelRegistryHelper<T> helper;

	// Constructors

	/**
	 * Create instance of {@link IcfKernelRegistryManagerImpl}
	 * 
	 * @param helper helper to get {@link IcfKernelRoot} from <T>
	 * 
	 */
	public IcfKernelRegistryManagerImpl(IcfKernelRegistryHelper<T> helper) {
		// WeakHashMap lets an entry disappear once its UriRegistryKey is no longer strongly
		// reachable, so a registry lives only as long as its key does.
		registriesMap = new WeakHashMap<>();
		this.helper = helper;
	}

	@Override
	public List<IcfKernelRoot> getKernelRoots(T root) {
		return helper.getKernelRoots(root);
	}

	@Override
	public IcfKernelRegistryImpl<T> getKernelRegistry(T root) {
		IcfKernelRegistryImpl<T> registry = EmfCacheManager.INSTANCE.getRelatedObject(root,
				registriesMap, () -> new IcfKernelRegistryImpl<>());
		// in any case perform check if kernels should be reloaded or not
		return updateIfNeeds(root, registry);
	}

	/**
	 * The hash depends only on which directories are configured, not on their contents, so files
	 * added to an already listed directory are not picked up until the path set changes.
	 */
	public IcfKernelRegistryImpl<T> updateIfNeeds(T root, IcfKernelRegistryImpl<T> registry) {
		MultiStatus status = IcfKernelsActivator.getInstance().createMultiStatus();
		Collection<Path> paths = getPaths(root, status);
		// The collection is a map key set, whose hashCode is the sum of its element hashes, so
		// listing the same directories in another order gives the same value and skips the rescan.
		int calculated = paths.hashCode();
		if (calculated == registry.getKernelsHash()) {
			return registry;
		}
		// content of registry should be recalculated
		registry.clear();
		// Resolution warnings are stored only when a rescan happens, together with the freshly
		// scanned kernels.
		registry.addStatuses(status);
		for (Path path : paths) {
			IcfKernelScaner.IcfKernelScanerResult result = IcfKernelScaner.scanKernels(path);
			registry.addStatuses(result.getStatus());
			registry.addKernels(result.getKernels());
		}
		// Stored last, after every directory has been scanned, so the next call with the same
		// paths returns early.
		registry.setKernelsHash(calculated);
		return registry;
	}

	private Collection<Path> getPaths(T root, MultiStatus status) {
		return getPathsMap(root, status).keySet();
	}

	private Map<Path, String> getPathsMap(T root, MultiStatus status) {
		List<String> directories = helper.getKernelRoots(root).stream().map(r -> r.getPath()).collect(Collectors.toList());
		Map<Path, String> paths = new LinkedHashMap<>();
		for (String directory : directories) {
			// Blank entries are skipped without any warning.
			if (directory.trim().isEmpty()) {
				// skip empty locations
				continue;
			}
			String expandedDirectory = null;
			try {
				expandedDirectory = VariableManager.INSTANCE.performSubstitution(directory);
			} catch (CoreException e) {
				// skip directory in case of errors on variable substitution
				continue;
			}
			Path path;
			try {
				// Normalizing first makes "k/../a" and "a" the same key; relative paths resolve
				// against the process working directory.
				path = Paths.get(expandedDirectory).normalize().toAbsolutePath();
			} catch (InvalidPathException e) {
				// invalid path
				continue;
			}
			// Missing paths and paths that are not directories are dropped without a warning.
			if (!Files.exists(path) || !Files.isDirectory(path)) {
				// incorrect path
				continue;
			}
			// check path for duplication
			if (paths.containsKey(path)) {
				// The stored value is the raw string that first claimed this path, which tells
				// apart a repeated text from a different text that resolves to the same place.
				String existing = paths.get(path);
				if (existing.equals(directory)) {
					status.add(IcfKernelsActivator.getInstance()
							.createWarning(NLS.bind(IcfKernelMessages.IcfKernelRegistryManagerImpl_kernel_directory_0_already_defined,directory)));
				} else {
					status.add(IcfKernelsActivator.getInstance().createWarning(NLS.bind(
							IcfKernelMessages.IcfKernelRegistryManagerImpl_kernel_directory_0_already_defined_by_1, directory, existing)));
				}
			} else {
				// check path for hierarchy
				Map.Entry<Path, String> parent = getParent(path, paths);
				if (parent != null) {
					// skip child path
					status.add(IcfKernelsActivator.getInstance()
							.createWarning(NLS.bind(IcfKernelMessages.IcfKernelRegistryManagerImpl_parent_kernels_directory_0_for_1_already_defined,
									parent.getValue(), directory)));
				} else {
					// Only the outermost directory is kept: for roots "/k/x" then "/k", "/k/x" is
					// removed with a warning and "/k" is stored; in the reverse order "/k/x" is
					// skipped by the parent check.
					Set<Map.Entry<Path, String>> children = getChildren(path, paths);
					for (Map.Entry<Path, String> entry : children) {
						// warn about possible duplicates
						status.add(IcfKernelsActivator.getInstance()
								.createWarning(NLS.bind(IcfKernelMessages.IcfKernelRegistryManagerImpl_parent_kernels_directory_0_for_1_already_defined,
										directory, entry.getValue())));
					}
					// remove children
					paths.entrySet().removeAll(children);
					paths.put(path, directory);
				}
			}
		}
		return paths;
	}

	@Override
	public IStatus canAddRoot(T root, String directory) {
		// The existing roots are resolved with a throwaway status, so their own warnings are
		// ignored here.
		Map<Path, String> paths = getPathsMap(root, IcfKernelsActivator.getInstance().createMultiStatus());
		if (directory.trim().isEmpty()) {
			return IcfKernelsActivator.getInstance().createError(IcfKernelMessages.IcfKernelRegistryManagerImpl_kernel_root_value_is_empty);
		}
		// check variable
		String expandedDirectory = null;
		try {
			expandedDirectory = VariableManager.INSTANCE.performSubstitution(directory);
		} catch (CoreException e) {
			// The substitution error is returned as it stands.
			return e.getStatus();
		}
		Path path;
		try {
			path = Paths.get(expandedDirectory).normalize().toAbsolutePath();
		} catch (InvalidPathException e) {
			return IcfKernelsActivator.getInstance()
					.createError(NLS.bind(IcfKernelMessages.IcfKernelRegistryManagerImpl_invalid_path_0, e.getMessage()));
		}
		if (!Files.exists(path)) {
			return IcfKernelsActivator.getInstance().createError(IcfKernelMessages.IcfKernelRegistryManagerImpl_kernel_root_does_not_exist);
		}
		if (!Files.isDirectory(path)) {
			return IcfKernelsActivator.getInstance().createError(IcfKernelMessages.IcfKernelRegistryManagerImpl_kernel_root_is_not_directory);
		}
		// These checks mirror the skip rules of getPathsMap, but report the first failure as an
		// error.
		if (paths.containsKey(path)) {
			return IcfKernelsActivator.getInstance().createError(IcfKernelMessages.IcfKernelRegistryManagerImpl_kernel_root_already_defined);
		}
		Map.Entry<Path, String> parent = getParent(path, paths);
		if (parent != null) {
			return IcfKernelsActivator.getInstance().createError(IcfKernelMessages.IcfKernelRegistryManagerImpl_parent_directory_already_defined);
		}
		Set<Map.Entry<Path, String>> children = getChildren(path, paths);
		if (!children.isEmpty()) {
			return IcfKernelsActivator.getInstance().createError(IcfKernelMessages.IcfKernelRegistryManagerImpl_child_directory_already_defined);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Path.startsWith compares whole name elements, so "/k/ab" is not under "/k/a"; since the map
	 * never holds nested entries, at most one entry can match.
	 */
	private static Map.Entry<Path, String> getParent(Path path, Map<Path, String> paths) {
		final Set<Map.Entry<Path, String>> entrySet = paths.entrySet();
		for (Map.Entry<Path, String> entry : entrySet) {
			if (path.startsWith(entry.getKey())) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * The returned entries are removed from the map by the caller, so it collects every entry
	 * under the path, not just the first.
	 */
	private static Set<Map.Entry<Path, String>> getChildren(Path path, Map<Path, String> paths) {
		Set<Map.Entry<Path, String>> children = new HashSet<>();
		final Set<Map.Entry<Path, String>> entrySet = paths.entrySet();
		for (Map.Entry<Path, String> entry : entrySet) {
			if (entry.getKey().startsWith(path)) {
				children.add(entry);
			}
		}
		return children;
	}

}
