/*
 * Finds workspace files with the apugraph extension, loads each through EMF, and passes the
 * ApuGraph objects found, keyed by workspace path, to the inherited addAll. If collecting files
 * throws, that exception's status is returned and nothing is added.
 */
package com.ralvelor.s32ds.gte.apukernel.internal.s32v234;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.registry.ApuGraphOrigin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public class ApuGraphWorkspaceOrigin extends ApuGraphOrigin {

	private static final String ID = "workspace";

	public ApuGraphWorkspaceOrigin() {
		super(ID);
	}

	@Override
	public IStatus load(IProgressMonitor monitor) {
		List<IFile> files = new ArrayList<IFile>();

		try {
			final List<IFile> collected = WorkspaceResources.collectFiles(new String[] { "apugraph" });
			files.addAll(collected);
		} catch (final CoreException e) {
			// Returning here skips loading entirely.
			return e.getStatus();
		}

		final MultiStatus multi = ApuGraphWorkspaceActivator.createMultiStatus();
		// Insertion order follows file discovery; with one key per file, a later ApuGraph in the
		// same file replaces an earlier one.
		Map<String, ApuGraph> infos = new LinkedHashMap<>();

		for (IFile file : files) {
			final URI uri = URI.createPlatformResourceURI(file.getFullPath().toOSString(), true);
			List<EObject> contents = EmfResources.load(uri);
			for (EObject eObject : contents) {
				if (eObject instanceof ApuGraph) {
					ApuGraph info = (ApuGraph) eObject;
					infos.put(file.getFullPath().toOSString(), info);
				}
			}
		}

		addAll(infos);
		// No children are added to this status, so it stays OK.
		return multi;
	}

}
