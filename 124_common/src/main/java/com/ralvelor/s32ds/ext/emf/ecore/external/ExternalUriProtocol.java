package com.ralvelor.s32ds.ext.emf.ecore.external;

import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;

/**
 * URIs of resources kept outside the workspace, in a folder named by a variable:
 * {@code s32ds://<variable>/<path in the folder>}. For instance, with the variable vsdk_kernels
 * set to /opt/vsdk/kernels, s32ds://vsdk_kernels/a/k.apukernel stands for the file
 * /opt/vsdk/kernels/a/k.apukernel.
 */
public class ExternalUriProtocol {

	public static final String SCHEME = "s32ds"; //$NON-NLS-1$

	private ExternalUriProtocol() {
	}

	/**
	 * @return the beginning of the URIs of the folder of the variable, e.g.
	 *         "s32ds://vsdk_kernels", to which the path in the folder is appended
	 */
	public static String getProtocol(String protocolId) {
		return SCHEME + "://" + protocolId; //$NON-NLS-1$
	}

	/**
	 * @return the file URI an external URI stands for; any other URI, or an external one whose
	 *         variable cannot be resolved, is returned as it is
	 */
	public static URI resolve(URI uri) {
		if (uri == null || !SCHEME.equals(uri.scheme()) || uri.authority() == null) {
			return uri;
		}
		String location;
		try {
			location = VariableManager.INSTANCE.resolve(uri.authority());
		} catch (CoreException | IllegalStateException e) {
			return uri;
		}
		URI resolved = URI.createFileURI(Paths.get(location).toAbsolutePath().normalize().toString())
				.appendSegments(uri.segments());
		return uri.hasFragment() ? resolved.appendFragment(uri.fragment()) : resolved;
	}

	/**
	 * @return the external URI of a file URI lying in the folder of the variable; any other URI is
	 *         returned as it is
	 */
	public static URI deresolve(URI uri, String protocolId) {
		if (uri == null || !uri.isFile()) {
			return uri;
		}
		Path root;
		try {
			root = Paths.get(VariableManager.INSTANCE.resolve(protocolId)).toAbsolutePath().normalize();
		} catch (CoreException | IllegalStateException e) {
			return uri;
		}
		Path file = Paths.get(uri.toFileString()).toAbsolutePath().normalize();
		if (!file.startsWith(root) || file.equals(root)) {
			return uri;
		}
		Path relative = root.relativize(file);
		String[] segments = new String[relative.getNameCount()];
		for (int i = 0; i < segments.length; i++) {
			segments[i] = URI.encodeSegment(relative.getName(i).toString(), true);
		}
		return URI.createHierarchicalURI(SCHEME, protocolId, null, segments, null, uri.fragment());
	}
}
