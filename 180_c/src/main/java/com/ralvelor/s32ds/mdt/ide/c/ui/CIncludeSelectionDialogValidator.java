/*
 * Checks a chosen include path: a path already in the root's include list is an error, and any
 * other path gets whatever status the registry manager gives for adding it. Existing paths are
 * read once at construction and matched as exact strings, so the same file written in another form
 * is not caught here.
 */
package com.ralvelor.s32ds.mdt.ide.c.ui;

import com.ralvelor.s32ds.ext.rcp.jface.ValueValidator;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;
import com.ralvelor.s32ds.mdt.ide.c.internal.ui.MdtCUiActivator;
import com.ralvelor.s32ds.mdt.ide.c.internal.ui.Messages;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class CIncludeSelectionDialogValidator<T extends EObject> implements ValueValidator<String> {

	private final Set<String> pathes;
	private final T root;
	private final MdtCDefineRegistryManager<T> registryManager;

	public CIncludeSelectionDialogValidator(T root, MdtCDefineRegistryManager<T> registryManager) {
		this.root = root;
		this.registryManager = registryManager;
		pathes = registryManager.getIncludes(root).stream()
				.map(i -> i.getPath())
				.collect(Collectors.toSet());
	}

	@Override
	public IStatus validate(String include) {
		if (pathes.contains(include)) {
			return MdtCUiActivator.getInstance().createError(NLS.bind(
					Messages.CIncludeSelectionDialogValidator_graph_already_references_to_the_file_0,
					include));
		}
		return registryManager.canAddIncludeFile(root, include);
	}

}
