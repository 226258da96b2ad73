package com.ralvelor.swtools.provider.toolchainproject;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static cache of project file text keyed by path. Values are held by soft references, so the GC
 * may drop them under memory pressure and a later lookup then misses.
 */
final class ProjectFileContentCache {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ProjectFileContentCache.class);

	@NonNull
	static Map<@NonNull Path, @NonNull Reference<@NonNull CachedProjectFileContent>> projectFileContentMap = new HashMap<>();

	ProjectFileContentCache() {
		assert false : "not expected to create instance of this class";
	}

	// ---

	private static class CachedProjectFileContent {
		final long modificationStamp;
		@NonNull
		final String content;

		CachedProjectFileContent(long modificationStamp, @NonNull String content) {
			this.modificationStamp = modificationStamp;
			this.content = content;
		}
	}

	/**
	 * Tries to find file at {@code absPath} in cache.
	 *
	 * @param absPath
	 *            Absolute path to the file in the filesystem.
	 */
	static @Nullable String getPrjFileContentAsString(@NonNull Path absPath, long modificationStamp) {
		// An absolute path is required only when running as RCP; otherwise relative keys are
		// accepted.
		assert !SWToolsPlatform.isRunningAsRcp() || absPath.isAbsolute();

		Reference<@NonNull CachedProjectFileContent> ref = projectFileContentMap.get(absPath);
		if (ref == null) {
			return null;// we have not cashed this file yet
		}
		CachedProjectFileContent cpfc = ref.get();
		if (Objects.isNull(cpfc)) {
			return null; // file was cached, but it has been reclaimed by GC so it's not in cache anymore
		}
		assert cpfc != null;

		// The stamp must match exactly. Any difference, older or newer, makes the entry stale.
		if (cpfc.modificationStamp != modificationStamp) {
			// we have cached cpfc, but it has old modification stamp, i.e. it's not valid anymore
			return null;
		}

		return cpfc.content;
	}

	/**
	 * Each call builds a new stream from the cached text as UTF-8, so callers can read and close
	 * it on their own.
	 */
	static @Nullable InputStream getPrjFileContentAsInpStream(@NonNull Path absPath, long modificationStamp) {
		String fileContent = getPrjFileContentAsString(absPath, modificationStamp);
		if (fileContent == null) {
			return null;// we have no cached content of the file, so we return null
		}
		// we have cached file contents, so lets create input stream with these contents and return it
		return new ByteArrayInputStream(fileContent.getBytes(StandardCharsets.UTF_8));
	}

	// ---

	public static @Nullable String readToString(@Nullable InputStream strm) {
		if (strm == null) {
			return null;
		}

		@Nullable
		String result = null;

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(strm, StandardCharsets.UTF_8))) {
			result = readLinesToString(reader);
		} catch (IOException ex) {
			// nothing needed, ignore close error
		}

		return result;
	}

	/**
	 * Every line, including the last, gets CRLF, so "a\nb" becomes "a\r\nb\r\n" and an empty
	 * stream gives "". On a read error this logs and returns null rather than partial text.
	 */
	private static @Nullable String readLinesToString(BufferedReader reader) {
		StringBuilder content = new StringBuilder(32768);
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				content.append(line);
				content.append("\r\n"); // Windows line separator
			}

			return content.toString();
		} catch (IOException ex) {
			LOGGER.log(Level.SEVERE, "I/O exception", ex);
			return null;
		}
	}

	// ---

	/**
	 * @param absPath
	 *            path of a file to cache
	 * @param modificationStamp
	 *            last modification stamp of the file
	 * @param content
	 *            of the file to cache
	 */
	static void putProjectFileContentToCache(@NonNull Path absPath, long modificationStamp, @NonNull String content) {
		// Cache writes are expected only when RAP is not active.
		assert Rap.isActive() == false;
		assert !SWToolsPlatform.isRunningAsRcp() || absPath.isAbsolute();

		CachedProjectFileContent cacheRec = new ProjectFileContentCache.CachedProjectFileContent(modificationStamp, content);
		projectFileContentMap.put(absPath, new SoftReference<>(cacheRec));
	}

}
