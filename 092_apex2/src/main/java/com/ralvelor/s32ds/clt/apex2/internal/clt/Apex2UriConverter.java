package com.ralvelor.s32ds.clt.apex2.internal.clt;

import com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk.Apex2VsdkHelper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;

/**
 * Custom {@link ExtensibleURIConverterImpl} for APEX2-specific URI normalization.
 *
 * <p>This converter resolves APEX2 model URIs (.apugraph and .apukernel)
 * that do not point to an existing file. It handles two scenarios:
 * <ul>
 *   <li><b>.apugraph files</b> — A bounded filesystem search starting from
 *     parent directories of the program path looks for a file with the same
 *     name and returns a file URI for it.</li>
 *   <li><b>.apukernel files from external locations</b> — Kernels whose
 *     paths are outside the registered kernel folders are resolved with the
 *     same search. Kernels from registered kernel folders are left to the
 *     default normalization.</li>
 * </ul></p>
 *
 * <p>Resolved URIs are stored in the URI map.</p>
 */
public class Apex2UriConverter extends ExtensibleURIConverterImpl {
	// Limits the file system search depth so the fallback resolution scans only the program's parent directories without traversing the whole filesystem.
	private static final int START_SEARCH_DEPTH = 3;
	private static final int MAX_SEARCH_DEPTH = 6;
	
	private static final int START_PARENT_STEP = 2;
	
	private String programPath = "";

	public Apex2UriConverter(String programPath) {
		this.programPath = programPath;
	}
	
	@Override
	public URI normalize(URI uri) {
		try {
			Map<URI, URI> map = getURIMap();

			URI mappedUri;
			mappedUri = map.get(uri);
			if ( mappedUri == null ) {
				// Only URIs that do not refer to an existing file are searched for.
				String uriAsString = uri.toFileString();
				if (uriAsString == null || !Files.exists(Paths.get(uriAsString))) {
					if (uriAsString == null) {
						uriAsString = uri.toString();
					}
					// Because && binds tighter than ||, .apugraph URIs are always searched, and
					// only .apukernel URIs are checked against the registered kernel folders.
					if ( uriAsString.endsWith(".apugraph") || uriAsString.endsWith(".apukernel") && !isKernelFromRegistry(uriAsString)) {
						mappedUri = normalizeByPath(uriAsString);
					}

					if ( mappedUri != null ) {
						// Only successful results are cached, so a later call with the same URI
						// skips the search, while an unresolved URI is searched again each time.
						map.put(uri, mappedUri);
						return mappedUri;
					}
				}
			}
		} catch (Exception e) {
		}
		
		// Any URI not resolved above, or one that raised an exception, gets the default
		// normalization.
		return super.normalize(uri);
	}
	

	private URI normalizeByPath(String uriAsString) {
		// Backslashes become slashes so that the last '/' also splits off the file name of a
		// Windows path.
		uriAsString = uriAsString.replaceAll(Pattern.quote("\\"), "/");
		
		int index = uriAsString.lastIndexOf("/");
		if( index != -1 ) {
			String shortReference = uriAsString.substring(index + 1);
			
			// The start folder and the depth grow together, giving three tries: (depth 3, 2
			// parents up), (4, 3), (5, 4).
			for ( int depth = START_SEARCH_DEPTH, parentStep = START_PARENT_STEP; depth < MAX_SEARCH_DEPTH; ++depth, ++parentStep ) {
				URI foundUri = searchWithDepth(shortReference,
											   depth,
											   parentStep);
				if ( foundUri != null ) {
					return foundUri;
				}
			}
		}
		
		return null;
	}
	
	
	private URI searchWithDepth(String shortReference,
			 					int depth,
			 					int parentStep) {
		Path searchPath = Paths.get(programPath).toAbsolutePath();
		for ( int i = 0; i < parentStep; ++i) {
			Path parent = searchPath.getParent();
			if ( parent == null ) {
				break;
			}
			searchPath = parent;
		}
		
		// The first path in walk order whose file name equals the wanted name is taken.
		try( Stream<Path> stream = Files.find(searchPath,
											  depth,
		                                      (path, attr) -> path.getFileName() != null && path.getFileName().toString().equals(shortReference)); ) {
			
			Optional<Path> foundPath = stream.findFirst();
											
			return foundPath.isPresent() ? URI.createFileURI(foundPath.get().toString()) : null;
		} catch( IOException ex ) {
		}
		return null;
	}
	
	private static boolean isKernelFromRegistry(String uriAsString) {
		return Stream.of(Apex2VsdkHelper.getInstance().getAvailableKernelFolders())
					 .anyMatch(folder -> uriAsString.contains(folder));
	}
	
}
