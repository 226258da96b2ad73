package com.ralvelor.s32ds.rcp.modular.internal.core;

import com.ralvelor.s32ds.rcp.modular.ModularFactory;
import com.ralvelor.s32ds.rcp.modular.Repository;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.osgi.util.NLS;

/**
 * Utility methods for repository manipulation.
 */

public final class RepositoryUtils {
	private RepositoryUtils() {
	}

	private static final String ZIP = ".zip"; //$NON-NLS-1$
	private static final String JAR = ".jar"; //$NON-NLS-1$
	public static final String STUB_TXT = "stub.txt"; //$NON-NLS-1$
	public static final String STUB_COM = "stub.com"; //$NON-NLS-1$
	/**
	 * Constant for local jar repository protocol
	 */
	public static final String FILE_SCHEME = "file";

	/**
	 * Separates entries in the string read by readRepo, where each entry is "name ! uri".
	 */
	public static final String REPOSITORIES_SPLITER = " repo "; //$NON-NLS-1$

	/**
	 * This helper method checks whether supplied location is suitable as
	 * repository. Repository location can be rejected from following reasons -
	 * location cannot be (isn't) absolute - location scheme is not supported.
	 *
	 * Note that the reachability isn't checked
	 *
	 * @param repoLocation
	 *            The location to check
	 * @return status where severity OK indicates that repository location is
	 *         acceptable
	 */
	public static IStatus checkRepositoryLocationSyntax(URI repoLocation) {

		if (repoLocation == null)
			return ModularInstallerActivator.getInstance()
					.createError(ModularMessages.Repository_Utils_NullLocationErrorMesssage);

		if (!repoLocation.isAbsolute())
			return ModularInstallerActivator.getInstance()
					.createError(ModularMessages.Repository_Utils_LocationMustBeAbsolute);

		try {
			// build a probe URL to check that a handler exists for the scheme
			new URL(repoLocation.getScheme(), STUB_COM, -1, STUB_TXT);
		} catch (MalformedURLException e) {
			return ModularInstallerActivator.getInstance()
					.createError(ModularMessages.Repository_Utils_SchemeNotSupported);
		}

		// everything ok
		return Status.OK_STATUS;

	}

	/**
	 * Checks syntax like checkRepositoryLocationSyntax, with one retry. A failing location that
	 * starts with '/' or the platform separator is turned into a local file URI and checked again.
	 * Only the status is returned, not the converted URI.
	 */
	public static IStatus validateReposLocation(URI repoLocation) {

		if (repoLocation == null) {
			return new Status(IStatus.ERROR, "com.ralvelor.s32ds.rcp.modular.core", ModularMessages.Repository_Utils_NullLocationErrorMesssage); //$NON-NLS-1$
		}

		IStatus localValidationStatus = checkRepositoryLocationSyntax(repoLocation);
		if (!localValidationStatus.isOK()) {
			String locationString = URIUtil.toUnencodedString(repoLocation);
			// The length check keeps charAt(0) from failing on an empty location.
			if (locationString.length() > 0 && (locationString.charAt(0) == '/' || locationString.charAt(0) == File.separatorChar)) {
				// Correct it to local URI and try again
				repoLocation = localRepoURIFixer(repoLocation);
				localValidationStatus = checkRepositoryLocationSyntax(repoLocation);
			}
		}
		if (!localValidationStatus.isOK()) {
			return localValidationStatus;
		}
		return Status.OK_STATUS;
	}
	/**
	 * Returns the input unchanged when it cannot be parsed as a URI.
	 */
	public static String makeLocalURIString(String repUrl) {
		final URI uri;
		try {
			uri = URIUtil.fromString(repUrl);
		} catch (URISyntaxException e) {
			return repUrl;
		}

		return URIUtil.toUnencodedString(localRepoURIFixer(uri));
	}

	/**
	 * Null gives null. No scheme gives an absolute file URI resolved against the working
	 * directory. A one-letter scheme, such as a drive letter, makes the whole string a file path.
	 * Other non-file schemes come back untouched.
	 */
	public static URI localRepoURIFixer(URI repoURI) {
		if (repoURI == null)
			return null;

		// Check also pure relative paths without scheme
		if (repoURI.getScheme() == null) {
			repoURI = new File(repoURI.getPath()).getAbsoluteFile().toURI();
		} else {
			// Check also paths with drive letters (interpret them as local files)
			if (repoURI.getScheme().length() == 1) {
				repoURI = new File(URIUtil.toUnencodedString(repoURI)).toURI();
			} else if (!FILE_SCHEME.equalsIgnoreCase(repoURI.getScheme())) {
				return repoURI;
			}
		}
		// Check for jar packaging
		String lowerCase = repoURI.toString().toLowerCase();
		// The check ignores case, so file:/tmp/Repo.ZIP is also wrapped as a jar: URI to the
		// archive.
		if (lowerCase.endsWith(JAR) || lowerCase.endsWith(ZIP)) {
			repoURI = URIUtil.toJarURI(repoURI, null);
		}
		return repoURI;
	}

	public static IStatus getInvalidStatus(String urlString) {
		return ModularInstallerActivator.getInstance().createError(
				NLS.bind(
						ModularMessages.Repository_Utils_InvalidLocation,
						urlString));
	}

	/**
	 * Logs the error and returns null for text that is not a valid URI. Only locations starting
	 * with a slash or separator are converted. A relative path like "repo" is returned as parsed.
	 */
	public static URI locationFromString(String repoLocationText) {
		URI locationFromURL;
		try {
			locationFromURL = URIUtil.fromString(repoLocationText);
		} catch (URISyntaxException e) {
			ModularInstallerActivator.getInstance().logError("String can't be formed into a valid URI", e);
			return null;
		}
		final String urlString = URIUtil.toUnencodedString(locationFromURL);
		if (urlString.length() > 0 && (urlString.charAt(0) == '/' || urlString.charAt(0) == File.separatorChar)) {
			// Correct it to local URI
			locationFromURL = localRepoURIFixer(locationFromURL);
		}
		return locationFromURL;
	}

	/**
	 * Null adds nothing. Entries without exactly one " ! " are skipped silently. A URI that fails
	 * to parse is logged and skipped. The URI is trimmed but the name is not.
	 */
	public static void readRepo(String repos, Collection<Repository> repoCollection) {
		if (repos == null) {
			return;
		}
		String[] reposAsString = repos.split(REPOSITORIES_SPLITER);
		for (String modularRepo : reposAsString) {
			String[] split = modularRepo.split(" ! "); //$NON-NLS-1$
			if (split.length == 2) {
				String name = split[0];
				String uri = split[1].trim();
				try {
					Repository repo = ModularFactory.FACTORY.createRepository(name, new URI(uri));
					repoCollection.add(repo);
				} catch (URISyntaxException e) {
					ModularInstallerActivator.getInstance().logError(new StringBuilder("URI violates RFC 2396 ").append(uri).toString(), e); //$NON-NLS-1$
				}
			}
		}
	}

}
