/*
 * Keeps one define registry per model object in a weak map through EmfCacheManager and validates
 * proposed changes by evaluating the resulting define set. getDefineRegistry fetches or creates
 * the registry and refreshes it whenever the hash of the include paths differs from the stored
 * one, parsing every include again. Each can-method builds a candidate list from the external
 * defines plus the proposed change and hands it to checkEvaluation. checkEvaluation reports OK
 * when no script engine is active and turns evaluation errors into warnings.
 */
package com.ralvelor.s32ds.mdt.ide.internal.c.defines;

import com.ralvelor.s32ds.ext.emf.cache.EmfCacheManager;
import com.ralvelor.s32ds.ext.emf.cache.UriRegistryKey;
import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.c.defines.CExternalDefine;
import com.ralvelor.s32ds.ext.orbit.c.defines.impl.CDefineImpl;
import com.ralvelor.s32ds.ext.orbit.c.includes.CInclude;
import com.ralvelor.s32ds.ext.orbit.c.includes.impl.CIncludeImpl;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryHelper;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;
import com.ralvelor.s32ds.mdt.ide.c.evaluation.MdtCDefineEvaluator;
import com.ralvelor.s32ds.mdt.ide.internal.c.MdtCActivator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class MdtCDefineRegistryManagerImpl<T extends EObject> implements MdtCDefineRegistryManager<T> {

	/**
	 * Weak keys let a registry be dropped once its key is no longer referenced elsewhere.
	 */
	private final WeakHashMap<UriRegistryKey, MdtCDefineRegistryImpl<T>> registriesMap = new WeakHashMap<>();
	private final MdtCDefineRegistryHelper<T> helper;

	public MdtCDefineRegistryManagerImpl(MdtCDefineRegistryHelper<T> helper) {
		super();
		this.helper = helper;
	}

	@Override
	public List<CInclude> getIncludes(T root) {
		return this.helper.getIncludes(root);
	}

	@Override
	public List<CDefine> getUserDefines(T root) {
		return this.helper.getUserDefines(root);
	}

	@Override
	public MdtCDefineRegistryImpl<T> getDefineRegistry(T eObject) {
		MdtCDefineRegistryImpl<T> registry = EmfCacheManager.INSTANCE.getRelatedObject(eObject, this.registriesMap,
				() -> new MdtCDefineRegistryImpl<>(this.helper));

		return updateIfNeeds(eObject, registry);
	}

	private MdtCDefineRegistryImpl<T> updateIfNeeds(T root, MdtCDefineRegistryImpl<T> registry) {
		List<CInclude> includes = this.helper.getIncludes(root);
		int importsHash = calculateIncludesHash(includes);

		// Equal hashes mean the same paths in the same order, so the parsed defines are reused;
		// two different path lists with colliding hashes would also skip the refresh. A fresh
		// registry stores 0, while an empty path list hashes to 1, so even with no includes the
		// first call goes through the parse path.
		if (importsHash == registry.getIncludesHash()) {
			return registry;
		}

		registry.clear();

		List<CExternalDefine> externalDefines = new ArrayList<>();
		for (CInclude include : includes) {
			// parse logs a failing include and yields an empty list for it, so one bad include
			// does not stop the others.
			externalDefines.addAll(MdtCIncludeDefineParser.parse(include));
		}
		registry.setExternalDefines(externalDefines);
		registry.setIncludesHash(importsHash);

		return registry;
	}

	private static int calculateIncludesHash(List<CInclude> includes) {
		List<String> strings = new ArrayList<>();
		for (CInclude include : includes) {
			strings.add(include.getPath());
		}

		// List.hashCode depends on each path and its position, so reordering the includes usually
		// changes the hash and triggers a new parse.
		return strings.hashCode();
	}

	@Override
	public IStatus canAddIncludeFile(T root, String file) {
		// first we validate the file import
		Collection<? extends CExternalDefine> parseResult;
		try {
			// parseWithStatus reports a broken file to the caller instead of only logging it; its
			// severity is kept in the returned status.
			parseResult = MdtCIncludeDefineParser.parseWithStatus(new CIncludeImpl(file));
		} catch (CoreException e) {
			IStatus status = e.getStatus();
			return MdtCActivator.getInstance().createStatus(status.getSeverity(),
					NLS.bind(Messages.MdtCDefineRegistryManagerImpl_cannot_add_include_0, status.getMessage()));
		}

		// now we try to imply the import considering the defines set
		MdtCDefineRegistryImpl<T> defineRegistry = getDefineRegistry(root);

		// Only the existing external defines plus those from the new file are evaluated; user
		// defines are not part of this check.
		List<CDefine> defines = new ArrayList<>(defineRegistry.getExternalDefines());
		defines.addAll(parseResult);

		return checkEvaluation(defines);
	}

	@Override
	public IStatus canAddDefine(T root, CDefine define) {
		// now we try to imply the define considering the defines set
		MdtCDefineRegistryImpl<T> defineRegistry = getDefineRegistry(root);

		List<CDefine> defines = new ArrayList<>(defineRegistry.getExternalDefines());
		defines.addAll(this.helper.getUserDefines(root));
		defines.add(define);

		return checkEvaluation(defines);
	}

	@Override
	public IStatus canModifyDefine(T root, String name, String newName, String newValue) {
		// now we try to imply the modification considering the defines set
		MdtCDefineRegistryImpl<T> defineRegistry = getDefineRegistry(root);

		List<CDefine> defines = new ArrayList<>(defineRegistry.getExternalDefines());
		List<CDefine> userDefines = this.helper.getUserDefines(root).stream()
			.map(d -> {
				// Every user define with a matching name is replaced; if none matches, the
				// unchanged list is checked.
				if (d.getName().equals(name)) {
					return new CDefineImpl(newName, newValue);
				}
				return d;
			})
			.collect(Collectors.toList());
		defines.addAll(userDefines);

		return checkEvaluation(defines);
	}

	private static IStatus checkEvaluation(List<CDefine> defines) {
		// Without a script engine nothing can be checked, so every change passes.
		if (!MdtCDefineEvaluator.INSTANCE.isActivated()) {
			return Status.OK_STATUS;
		}

		IStatus status = MdtCDefineEvaluator.INSTANCE.checkScript(defines);
		if (status.isOK()) {
			return status;
		}

		// A failing evaluation yields a warning carrying the evaluator's message rather than an
		// error status.
		return MdtCActivator.getInstance().createWarning(status.getMessage());
	}
}
