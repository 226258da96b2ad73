package com.ralvelor.s32ds.ext.emf.ecore;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.osgi.util.NLS;

/**
 * Helpers to load, save and locate EMF resources.
 */
public class EmfResources {

	public static final String BUNDLE_ID = "com.ralvelor.s32ds.ext.emf.ecore"; //$NON-NLS-1$

	private EmfResources() {
	}

	public static ResourceSet createResourceSet() {
		return new ResourceSetImpl();
	}

	/**
	 * Loads the resource into a new resource set.
	 *
	 * @return its root objects; empty (and logged) when it cannot be loaded
	 */
	public static List<EObject> load(URI uri) {
		return load(uri, createResourceSet());
	}

	/**
	 * Loads the resource into the given resource set; a resource already there is reused.
	 *
	 * @return its root objects; empty (and logged) when it cannot be loaded
	 */
	public static List<EObject> load(URI uri, ResourceSet resourceSet) {
		try {
			Resource resource = resourceSet.getResource(uri, true);
			return new ArrayList<>(resource.getContents());
		} catch (RuntimeException e) {
			ILog.of(EmfResources.class)
					.log(new Status(IStatus.ERROR, BUNDLE_ID, NLS.bind("Cannot load {0}", uri), e)); //$NON-NLS-1$
			return Collections.emptyList();
		}
	}

	/**
	 * Saves the object to the resource at uri. When the object already belongs to the resource of
	 * that uri, that resource is saved; otherwise the object becomes the root of a new resource.
	 */
	public static IStatus save(URI uri, EObject object) {
		Resource resource = object.eResource();
		if (resource == null || !uri.equals(resource.getURI())) {
			resource = createResourceSet().createResource(uri);
			if (resource == null) {
				return new Status(IStatus.ERROR, BUNDLE_ID, NLS.bind("No resource factory for {0}", uri)); //$NON-NLS-1$
			}
			resource.getContents().add(object);
		}
		try {
			resource.save(Collections.emptyMap());
			return Status.OK_STATUS;
		} catch (IOException | RuntimeException e) {
			return new Status(IStatus.ERROR, BUNDLE_ID, NLS.bind("Cannot save {0}", uri), e); //$NON-NLS-1$
		}
	}

	/**
	 * Saves the object to the workspace file of the given full path.
	 */
	public static IStatus savePlatformResource(String platformPath, EObject object) {
		return save(URI.createPlatformResourceURI(platformPath, true), object);
	}

	/**
	 * @return the resource's uri, normalized by its resource set; null for no resource
	 */
	public static URI getUri(Resource resource) {
		if (resource == null) {
			return null;
		}
		URI uri = resource.getURI();
		ResourceSet resourceSet = resource.getResourceSet();
		if (uri != null && resourceSet != null) {
			uri = resourceSet.getURIConverter().normalize(uri);
		}
		return uri;
	}

	/**
	 * @return the workspace path of the resource, null when it is not a workspace resource
	 */
	public static IPath getPath(Resource resource) {
		return getPath(getUri(resource));
	}

	/**
	 * @return the workspace path of a platform resource uri, otherwise null
	 */
	public static IPath getPath(URI uri) {
		if (uri == null || !uri.isPlatformResource()) {
			return null;
		}
		return IPath.fromPortableString(uri.toPlatformString(true));
	}

	/**
	 * @return the local file of the uri (a platform uri resolved to its location), otherwise null
	 */
	public static File getFile(URI uri) {
		if (uri == null) {
			return null;
		}
		URI local = uri.isFile() ? uri : CommonPlugin.asLocalURI(uri);
		return local.isFile() ? new File(local.toFileString()) : null;
	}

	/**
	 * @return the uri with its file extension replaced (a/p.x becomes a/p.ext), null for no uri
	 */
	public static URI replaceExtension(URI uri, String extension) {
		if (uri == null || uri.segmentCount() == 0) {
			return null;
		}
		return uri.trimFileExtension().appendFileExtension(extension);
	}

	/**
	 * @return true when both objects belong to resources that stand at the same absolute file path
	 *         (or, when a resource has no local file, the same uri)
	 */
	public static boolean compareByAbsolutePath(EObject first, EObject second) {
		URI firstUri = getUri(first.eResource());
		URI secondUri = getUri(second.eResource());
		if (firstUri == null || secondUri == null) {
			return false;
		}
		File firstFile = getFile(firstUri);
		File secondFile = getFile(secondUri);
		if (firstFile != null && secondFile != null) {
			return firstFile.getAbsoluteFile().toPath().normalize()
					.equals(secondFile.getAbsoluteFile().toPath().normalize());
		}
		return firstUri.equals(secondUri);
	}

	/**
	 * @return the file uris of all files under the directory location (its sub-directories
	 *         included) whose name matches the pattern; empty when location is no directory
	 */
	public static Collection<URI> getAllInternalResources(String location, Pattern pattern) {
		if (location == null) {
			return Collections.emptyList();
		}
		Path root = Paths.get(location);
		if (!Files.isDirectory(root)) {
			return Collections.emptyList();
		}
		try (Stream<Path> files = Files.walk(root)) {
			return files.filter(Files::isRegularFile)
					.filter(p -> pattern.matcher(p.getFileName().toString()).matches())
					.map(p -> URI.createFileURI(p.toAbsolutePath().toString()))
					.collect(Collectors.toList());
		} catch (IOException | UncheckedIOException e) {
			ILog.of(EmfResources.class)
					.log(new Status(IStatus.ERROR, BUNDLE_ID, NLS.bind("Cannot read {0}", location), e)); //$NON-NLS-1$
			return Collections.emptyList();
		}
	}
}
