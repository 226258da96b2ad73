/*
 * Holds the outcome of a script run: generated text and binary files, both global and grouped by
 * core id, plus the collected error and warning logs and two failure flags. A run fills a Builder,
 * which collects named output writers and log messages while the script executes. build() then
 * reads each writer once, sorts its content into text or binary maps by the type the writer
 * reports, and hands everything to the package-private constructor. The result is read through
 * getters, and addFile returns a new instance rather than changing the current one.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ScriptResult {// NOPMD Too many fields

	// results
	@NonNull
	private final Map<@NonNull String, @NonNull String> openedFiles;
	@NonNull
	private final Map<@NonNull String, byte @NonNull []> openedBinaryFiles;
	@NonNull
	private final Map<@NonNull String, @NonNull Map<@NonNull String, @NonNull String>> openedCoreSpecificFiles;
	@NonNull
	private final Map<@NonNull String, @NonNull Map<@NonNull String, byte @NonNull []>> openedCoreSpecificBinaryFiles;
	@NonNull
	private final String errorLog;
	@NonNull
	private final String warningLog;
	/**
	 * False once fail() or failDueTimeout() was called on the Builder; isFailed() returns the
	 * inverse.
	 */
	private final boolean successfull;
	private final boolean failedDueTimeout;

	ScriptResult(final @NonNull Map<@NonNull String, @NonNull String> openedFiles,
			final @NonNull Map<@NonNull String, byte @NonNull []> openedBinaryFiles,
			final @NonNull Map<@NonNull String, @NonNull Map<@NonNull String, @NonNull String>> openedCoreSpecificFiles,
			final @NonNull Map<@NonNull String, @NonNull Map<@NonNull String, byte @NonNull []>> openedCoreSpecificBinaryFiles,
			final @Nullable String errorLog, final @Nullable String warningLog, final boolean successful, final boolean failedDueTimeout) {
		// Each map goes through CollectionsUtils.unmodifiableMap before being stored, and the
		// getters return the stored maps as they are.
		this.openedFiles = CollectionsUtils.unmodifiableMap(openedFiles);
		this.openedBinaryFiles = CollectionsUtils.unmodifiableMap(openedBinaryFiles);
		this.openedCoreSpecificFiles = CollectionsUtils.unmodifiableMap(openedCoreSpecificFiles);
		this.openedCoreSpecificBinaryFiles = CollectionsUtils.unmodifiableMap(openedCoreSpecificBinaryFiles);
		// The logs are nullable here but declared non-null on the fields, so they pass through
		// UtilsText.safeString first.
		this.errorLog = UtilsText.safeString(errorLog);
		this.warningLog = UtilsText.safeString(warningLog);
		this.successfull = successful;
		this.failedDueTimeout = failedDueTimeout;
	}

	public final @NonNull String getWarnings() {
		return this.warningLog;
	}

	public final @NonNull String getErrors() {
		return this.errorLog;
	}

	public final boolean isFailed() {
		return !this.successfull;
	}

	public final boolean isFailedDueTimeout() {
		return this.failedDueTimeout;
	}

	/**
	 * Warnings never count here, but a logged error does even without a failure: appendError("x")
	 * with no fail() still gives true.
	 */
	public final boolean containsAnyError() {
		return isFailed() || !this.errorLog.isEmpty();
	}

	/**
	 * Returns a new instance with the extra text file; an existing entry of the same name is
	 * replaced, unlike in Builder.addFile. This instance is unchanged, and its binary and
	 * core-specific maps are passed to the new instance as they are.
	 */
	public ScriptResult addFile(final @NonNull String fileName, final @NonNull String writer) {
		final @NonNull Map<@NonNull String, @NonNull String> files = new HashMap<>(this.openedFiles);
		files.put(fileName, writer);
		return new ScriptResult(files, this.openedBinaryFiles, this.openedCoreSpecificFiles, this.openedCoreSpecificBinaryFiles, this.errorLog,
				this.warningLog, this.successfull, this.failedDueTimeout);
	}

	public final @NonNull Map<@NonNull String, @NonNull String> getOpenedFiles() {
		return this.openedFiles;
	}

	public final @NonNull Map<@NonNull String, byte @NonNull []> getOpenedBinaryFiles() {
		return this.openedBinaryFiles;
	}

	/**
	 * Returns null for an unknown core id, but an empty map for a core with only binary files,
	 * because build() puts every core id into both per-core maps.
	 */
	public final @Nullable Map<@NonNull String, @NonNull String> getOpenedFiles(final @NonNull String coreId) {
		if (!this.openedCoreSpecificFiles.containsKey(coreId)) {
			return null;
		}
		return CollectionsUtils.unmodifiableMap(Objects.requireNonNull(this.openedCoreSpecificFiles.get(coreId)));
	}

	public final @Nullable Map<@NonNull String, byte @NonNull []> getOpenedBinaryFiles(final @NonNull String coreId) {
		if (!this.openedCoreSpecificBinaryFiles.containsKey(coreId)) {
			return null;
		}
		return CollectionsUtils.unmodifiableMap(Objects.requireNonNull(this.openedCoreSpecificBinaryFiles.get(coreId)));
	}

	/**
	 * Core ids come from the text map only; build() gives both per-core maps the same keys, so
	 * cores with only binary output are included too.
	 */
	public final @NonNull Set<@NonNull String> getCores() {
		return CollectionsUtils.unmodifiableSet(this.openedCoreSpecificFiles.keySet());
	}

	public static final class Builder {

		// results
		@NonNull
		private final Map<@NonNull String, @NonNull IOutWriter> openedFiles = new LinkedHashMap<>();
		@NonNull
		private final Map<@NonNull String, @NonNull Map<@NonNull String, @NonNull IOutWriter>> openedCoreSpecificFiles = new LinkedHashMap<>();
		@NonNull
		private final StringBuilder errorLog = new StringBuilder();
		@NonNull
		private final StringBuilder warningLog = new StringBuilder();
		/**
		 * Starts as successful; fail() and failDueTimeout() only ever clear it, so a failed
		 * builder stays failed.
		 */
		private boolean successful = true;
		private boolean failedDueTimeout = false;

		/**
		 * Messages are joined by a single line break with none at the end: appending "a" then "b"
		 * gives "a\nb".
		 */
		public final @NonNull Builder appendError(final @NonNull String message) {
			if (this.errorLog.length() != 0) {
				this.errorLog.append("\n");
			}
			this.errorLog.append(message);

			return this;
		}

		public final @NonNull Builder appendWarning(final @NonNull String message) {
			if (this.warningLog.length() != 0) {
				this.warningLog.append("\n");
			}
			this.warningLog.append(message);
			return this;
		}

		/**
		 * The first registration wins: another writer under the same name is rejected with false,
		 * and the first one stays.
		 */
		public final boolean addFile(final @NonNull String name, final @NonNull IOutWriter outWriter) {
			if (this.openedFiles.containsKey(name)) {
				return false;
			}
			this.openedFiles.put(name, outWriter);
			return true;
		}

		/**
		 * The core's map is created on first use, so the core id is known to getFile and build()
		 * from then on. A duplicate name within one core returns false, while the same name under
		 * another core or globally is allowed.
		 */
		public final boolean addFile(final @NonNull String name, final @NonNull String coreId, final @NonNull IOutWriter outWriter) {
			Map<@NonNull String, @NonNull IOutWriter> fileNameContentMap = this.openedCoreSpecificFiles.get(coreId);
			if (!this.openedCoreSpecificFiles.containsKey(coreId)) {
				fileNameContentMap = new LinkedHashMap<>();
				this.openedCoreSpecificFiles.put(coreId, fileNameContentMap);
			}
			if (Objects.requireNonNull(fileNameContentMap).containsKey(name)) {
				return false;
			}
			fileNameContentMap.put(name, outWriter);
			return true;
		}

		public final @Nullable IOutWriter getFile(final @NonNull String name) {
			return this.openedFiles.get(name);
		}

		/**
		 * Returns null both for an unknown core and for an unknown name within a known core.
		 */
		public final @Nullable IOutWriter getFile(final @NonNull String name, final @NonNull String coreId) {
			if (!this.openedCoreSpecificFiles.containsKey(coreId)) {
				return null;
			} else {
				return Objects.requireNonNull(this.openedCoreSpecificFiles.get(coreId)).get(name);
			}
		}

		public final @NonNull Builder fail() {
			this.successful = false;
			return this;
		}

		/**
		 * Also clears successful, so a timeout makes isFailed() true as well as
		 * isFailedDueTimeout().
		 */
		public final @NonNull Builder failDueTimeout() {
			this.successful = false;
			this.failedDueTimeout = true;
			return this;
		}

		public final @NonNull ScriptResult build() {
			// final results
			final Map<@NonNull String, @NonNull String> files = new LinkedHashMap<>();
			final Map<@NonNull String, byte @NonNull []> binaryFiles = new LinkedHashMap<>();
			// Writer contents are read here, once, so anything written after build() is not in the
			// result; getType decides whether getBytes or getText is used.
			this.openedFiles.forEach((fileName, writer) -> {
				if (writer.getType() == IOutWriterFactory.FileType.BINARY) {
					binaryFiles.put(fileName, writer.getBytes());
				} else {
					files.put(fileName, writer.getText());
				}
			});
			final Map<@NonNull String, @NonNull Map<@NonNull String, @NonNull String>> coreSpecificFiles = new LinkedHashMap<>();
			final Map<@NonNull String, @NonNull Map<@NonNull String, byte @NonNull []>> coreSpecificBinaryFiles = new LinkedHashMap<>();
			// Every core gets an entry in both result maps, even if one of them stays empty.
			for (final Map.Entry<@NonNull String, @NonNull Map<@NonNull String, @NonNull IOutWriter>> entry : this.openedCoreSpecificFiles.entrySet()) {
				final Map<@NonNull String, @NonNull String> coreFiles = new LinkedHashMap<>();
				final Map<@NonNull String, byte @NonNull []> coreBinaryFiles = new LinkedHashMap<>();
				final Map<@NonNull String, @NonNull IOutWriter> values = entry.getValue();
				values.forEach((fileName, writer) -> {
					if (writer.getType() == IOutWriterFactory.FileType.BINARY) {
						coreBinaryFiles.put(fileName, writer.getBytes());
					} else {
						coreFiles.put(fileName, writer.getText());
					}
				});
				coreSpecificFiles.put(entry.getKey(), coreFiles);
				coreSpecificBinaryFiles.put(entry.getKey(), coreBinaryFiles);
			}
			return new ScriptResult(files, binaryFiles, coreSpecificFiles, coreSpecificBinaryFiles, this.errorLog.toString(),
					this.warningLog.toString(), this.successful, this.failedDueTimeout);
		}
	}
}
