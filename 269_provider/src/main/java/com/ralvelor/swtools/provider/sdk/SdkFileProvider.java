/*
 * Answers existence, listing, mask lookup and open requests for files given by paths relative to
 * an SDK root, choosing one of two modes on each call through Rap.isActive(). When it is inactive,
 * paths are joined onto a local SDK directory and resolved with java.io.File. When it is active,
 * paths are looked up in the ISdkContent tree, or fetched as streams, through an SdkInfoProvider.
 * Each constructor asserts the mode it belongs to, so an instance only works in the mode it was
 * built for.
 */
package com.ralvelor.swtools.provider.sdk;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.sdk.ISdkContent;
import com.ralvelor.swtools.kex.sdk.ISdkResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

public class SdkFileProvider implements ISdkFileProvider {

	@NonNull
	private final String sdkPath;

	@Nullable
	private final SdkInfoProvider sdkInfoProvider;

	/**
	 * Strips every trailing Eclipse path separator or backslash, so that later code can cut the
	 * root plus one separator off absolute paths; for example C:\sdk\\ becomes C:\sdk. An input
	 * made only of separators ends up empty.
	 */
	public SdkFileProvider(@NonNull String sdkPath) {
		assert !Rap.isActive();
		while (!sdkPath.isEmpty()) {
			if (sdkPath.endsWith(UtilsText.ECLIPSE_PATH_SEPARATOR))
				sdkPath = sdkPath.substring(0, sdkPath.length() - UtilsText.ECLIPSE_PATH_SEPARATOR.length());
			else if (sdkPath.endsWith("\\"))
				sdkPath = sdkPath.substring(0, sdkPath.length() - "\\".length());
			else
				break;
		}

		this.sdkPath = sdkPath;
		this.sdkInfoProvider = null;

		assert new File(sdkPath).isDirectory();
		assert !(sdkPath.endsWith(UtilsText.ECLIPSE_PATH_SEPARATOR) || sdkPath.endsWith("\\"));
	}

	/**
	 * In this mode sdkPath holds a fixed marker, because the helpers that read the root assert
	 * that Rap is inactive.
	 */
	public SdkFileProvider(@NonNull SdkInfoProvider sdkInfoProvider) {
		assert Rap.isActive();
		this.sdkPath = "sdk_on_web://";
		this.sdkInfoProvider = sdkInfoProvider;
	}

	/**
	 * An empty relPath yields the root itself rather than a path ending in a separator.
	 */
	private final @NonNull String getSdkAbsPath(@NonNull String relPath) {
		assert !Rap.isActive();
		if (relPath.isEmpty())
			return sdkPath;

		return new StringBuilder(sdkPath).append(File.separator).append(relPath).toString();
	}

	@NonNull
	SdkInfoProvider getSdkInfoProvider() {
		assert Rap.isActive();
		SdkInfoProvider result = sdkInfoProvider;
		assert result != null;
		return result;
	}

	/**
	 * Prefixes the Eclipse separator to the converted relPath, so relPath must not already start
	 * with one, or the assertion fails. Returns null when no SDK content is available, otherwise
	 * whatever findResource returns.
	 */
	public final @Nullable ISdkResource findSdkResourceOnRap(@NonNull String relPath) {
		assert Rap.isActive();
		String sdkRelPath = new StringBuilder(UtilsText.ECLIPSE_PATH_SEPARATOR)
				.append(UtilsFile.convertToEclipsePathFormat(relPath)).toString();
		assert !sdkRelPath.startsWith("//") : "Doubled slash at the beginning of the SDK path";

		ISdkContent content = getSdkInfoProvider().getSdkContent();
		return content == null ? null : content.findResource(sdkRelPath);
	}

	@Override
	public boolean existsSdkFile(String relPath) {
		if (Rap.isActive()) {
			ISdkResource resrc = findSdkResourceOnRap(relPath);
			if (resrc != null && resrc.isFile())
				return true;
		} else {
			return new File(getSdkAbsPath(relPath)).isFile();
		}
		return false;
	}

	@Override
	public boolean existsSdkDir(String relPath) {
		if (Rap.isActive()) {
			ISdkResource resrc = findSdkResourceOnRap(relPath);
			if (resrc != null && resrc.isDirectory())
				return true;
		} else {
			return new File(getSdkAbsPath(relPath)).isDirectory();
		}
		return false;
	}

	/**
	 * Keeps the direct entries of absPath whose name fully matches the regex. A missing or
	 * unreadable directory, for which listFiles returns null, yields an empty array.
	 */
	static @NonNull File @NonNull [] findMatchingFilesByRegEx(@NonNull String absPath, @NonNull String fileNameRegEx) {
		final Pattern nameRegExPtrn = Pattern.compile(fileNameRegEx);
		File dirctry = new File(absPath);
		File[] result = dirctry.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return nameRegExPtrn.matcher(UtilsText.safeString(name)).matches();
			}
		});
		return result == null ? new File[0] : result;
	}

	/**
	 * @param relPath
	 *            sdk relative path (portable)
	 * @param fileNameMask
	 *            simple filter mask(* should work) used on files names located in
	 *            the relSdkFolder
	 * @return sdk relative paths (portable) matching mask from the specified folder
	 */
	@Override
	public Collection<@NonNull String> findMatchingFilesByMask(String relPath, String fileNameMask) {
		ArrayList<@NonNull String> result = new ArrayList<>();

		if (!Rap.isActive()) {
			String fileNameRegEx = fileNameMask.replace(".", "\\.").replace("*", ".*"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			File[] files = findMatchingFilesByRegEx(getSdkAbsPath(relPath), fileNameRegEx);
			for (File file : files) {
				// Cuts the root plus one separator off the absolute path; with root /opt/sdk, the
				// file /opt/sdk/boards/a.h becomes boards/a.h.
				result.add(file.getAbsolutePath().substring(sdkPath.length() + 1));
			}
			return result;
		}

		ISdkResource resrc = findSdkResourceOnRap(relPath);
		if (resrc == null || !resrc.isDirectory())
			return result;
		List<ISdkResource> list = resrc.listFiles();
		// Only a mask containing * goes through regex matching over the directory's children. A
		// plain name is looked up directly with find. Both branches keep files only.
		if (fileNameMask.indexOf('*') >= 0) {
			String fileNameRegEx = fileNameMask.replace(".", "\\.").replace("*", ".*"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Pattern fileMaskPattern = Pattern.compile(fileNameRegEx);
			for (ISdkResource file : list) {
				if (file.isFile() && fileMaskPattern.matcher(file.getName()).matches()) {
					result.add(new StringBuilder(relPath).append(File.separator).append(file.getName()).toString());
				}
			}
		} else {
			ISdkResource file = resrc.find(fileNameMask);
			if (file != null && file.isFile()) {
				result.add(new StringBuilder(relPath).append(File.separator).append(file.getName()).toString());
			}
		}
		return result;
	}

	/**
	 * @param relPath
	 *            SDK relative path portable
	 * @param fileName
	 *            name of the file located in the relSdkFolder
	 * @return portable file path relative to SDK or null if there is no
	 *         result
	 */
	@Override
	public @Nullable String findFileByMask(@NonNull String relPath, @NonNull String fileName) {
		String result = null;
		// fileName is taken literally in both modes and never turned into a regex. The local
		// result is relative to the root, as in findMatchingFilesByMask.
		assert fileName.isEmpty() == false : "File mask have to be not empty for path:" + relPath;
		if (Rap.isActive()) {
			ISdkResource resrc = findSdkResourceOnRap(relPath);
			if (resrc != null && resrc.isDirectory()) {
				ISdkResource file = resrc.find(fileName);
				if (file != null && file.isFile())
					result = new StringBuilder(relPath).append(File.separator).append(file.getName()).toString();
			}
		} else {
			File file = new File(getSdkAbsPath(relPath), fileName);
			if (file.exists() && file.isFile())
				result = file.getAbsolutePath().substring(sdkPath.length() + 1);
		}
		return result;
	}

	/**
	 * @param relPath
	 *            SDK relative path portable
	 * @return list of all files located on specified folder
	 */
	@Override
	public Collection<@NonNull String> listSkdFiles(String relPath) {
		ArrayList<@NonNull String> result = new ArrayList<>();
		if (Rap.isActive()) {
			ISdkResource resrc = findSdkResourceOnRap(relPath);
			if (resrc == null || !resrc.isDirectory())
				return result;
			for (ISdkResource file : resrc.listFiles()) {
				result.add(new StringBuilder(relPath).append(File.separator).append(file.getName()).toString());
			}
		} else {
			// .* matches every name, so every direct entry, including subdirectories, is returned;
			// the remote branch likewise lists every child without a file check.
			File[] files = findMatchingFilesByRegEx(getSdkAbsPath(relPath), ".*"); //$NON-NLS-1$
			for (File file : files) {
				result.add(file.getAbsolutePath().substring(sdkPath.length() + 1));
			}
		}
		return result;
	}

	@Override
	public InputStream openSdkFile(String relPath) {
		// Remote mode fetches the stream through SdkInfoProvider.getFile with a leading separator
		// added. In local mode a missing file yields null instead of an exception. The caller must
		// close any stream returned.
		if (Rap.isActive()) {
			return getSdkInfoProvider().getFile(new StringBuilder(UtilsText.ECLIPSE_PATH_SEPARATOR)
					.append(UtilsFile.convertToEclipsePathFormat(relPath)).toString());
		} else {
			try {
				return new FileInputStream(getSdkAbsPath(relPath));
			} catch (FileNotFoundException e) {
				return null;
			}
		}
	}

}
