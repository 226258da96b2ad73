package com.ralvelor.swtools.provider.configuration.sources;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.impl.SourceFileByte;
import com.ralvelor.swtools.provider.configuration.sources.impl.SourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.impl.SourceFileProviderWrapper;
import com.ralvelor.swtools.provider.configuration.sources.impl.SourceFileString;
import com.ralvelor.swtools.provider.configuration.storage.ICustomCopyrightHeaderRead;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * Factory for source file providers and source file instances.
 */
public class SourceFileProviderFactory {

	/**
	 * Both provider kinds come from this one extension point and are told apart by element name.
	 */
	private static final String EXTENSION_NAME = "com.ralvelor.swtools.sharedconfiguration.generation";
	private static final String PROVIDER_ELEMENT_NAME = "sourceProvider";
	private static final String EXTERNAL_PROVIDER_ELEMENT_NAME = "externalSourceProvider";

	/**
	 * The file extension is lower-cased with its dot before lookup, so entries here must stay
	 * lower-case with a leading dot. For example ".C" matches ".c".
	 */
	public final static List<String> SUPPORTED_FILE_EXTENSION_FOR_CUSTOM_COPYRIGHT = CollectionsUtils.unmodifiableList(Arrays.asList(".c", ".h", ".dts", ".dtsi"));

	/**
	 * Instance of Logger
	 */
	static final Logger LOGGER = LogManager.getLogger(SourceFileProviderFactory.class);

	/**
	 * Static helpers only; the class is never instantiated.
	 */
	private SourceFileProviderFactory() {
	}

	/**
	 * Method which returns class capable to generate source files for specific
	 * tool by using metadata. It does not handle in any way templates. But it
	 * generates source files.
	 */
	public static Collection<ISourceFileProvider> getSourceFileProviders() {
		// Unfiltered: returns the providers of every tool.
		ExecutableExtensionProvider<ISourceFileProvider> extensionProvider = new ExecutableExtensionProvider<ISourceFileProvider>(EXTENSION_NAME, PROVIDER_ELEMENT_NAME, "class");

		return extensionProvider.getExtensions();
	}

	/**
	 * Method which returns class capable to generate source files for specific
	 * tool by using metadata. It does not handle in any way templates. But it
	 * generates source files.
	 */
	public static @Nullable ISourceFileProviderWrapper getSourceFileProvidersWrapper(String toolId) {

		Collection<ISourceFileProvider> sourceProviders = getSourceFileProviders(toolId);
		Collection<ISourceFileContributorProvider> externalSourceProviders = getDerivedSourceFileProviders(toolId);

		// Returns null rather than an empty wrapper when neither kind matches the tool, so callers
		// must check for null.
		if (sourceProviders.isEmpty() && externalSourceProviders.isEmpty()) {
			return null;
		}
		return new SourceFileProviderWrapper(sourceProviders, externalSourceProviders);
	}

	/**
	 * Method which returns class capable to generate source files for specific
	 * tool by using metadata. It does not handle in any way templates. But it
	 * generates source files.
	 *
	 * Provider is selected if toolId matches exactly
	 */
	public static Collection<ISourceFileProvider> getSourceFileProviders(String toolId) {
		// The "tool_id" attribute is compared by exact, case-sensitive equality.
		ExecutableExtensionProvider<ISourceFileProvider> extensionProvider = new ExecutableExtensionProvider<ISourceFileProvider>(EXTENSION_NAME, PROVIDER_ELEMENT_NAME, "class",
				toolId::equals, "tool_id", null);

		return extensionProvider.getExtensions();
	}

	/**
	 * Method which returns class capable to generate source files for specific
	 * tool by using metadata. It does not handle in any way templates. But it
	 * generates source files.
	 *
	 * Provider is selected if toolId matches exactly
	 */
	public static Collection<ISourceFileContributorProvider> getDerivedSourceFileProviders(String toolId) {
		ExecutableExtensionProvider<ISourceFileContributorProvider> extensionProvider = new ExecutableExtensionProvider<ISourceFileContributorProvider>(EXTENSION_NAME,
				EXTERNAL_PROVIDER_ELEMENT_NAME, "class", toolId::equals, "tool_id", null);

		return extensionProvider.getExtensions();
	}

	/**
	 * Creates a collection of ISourceFile implementation instances from maps
	 * containing file names (relative to tool's output directory) and their
	 * contents in string or binary form.
	 *
	 * @param generatedFiles
	 *            the map from String file names to String file contents
	 * @return the collection of ISourceFile implementation instances
	 */
	public static Collection<@NonNull ISourceFile> buildSourceFileList(@Nullable Map<String, String> generatedFiles, @Nullable Map<String, byte[]> generatedBinaryFiles,
			@Nullable ICustomCopyrightHeaderRead customCopyright) {

		// Text files are added before binary ones. A name present in both maps gives two entries.
		ArrayList<ISourceFile> result = new ArrayList<ISourceFile>();

		// In case the tool failed, the files can be empty. This is typical
		// after failed tool run
		if (generatedFiles != null) {
			for (Map.Entry<String, String> fileContent : generatedFiles.entrySet()) {
				result.add(createSourceFileFromString(fileContent.getKey(), fileContent.getValue(), customCopyright));
			}
		}
		// A null map counts as empty.
		if (generatedBinaryFiles != null) {
			for (Map.Entry<String, byte[]> fileContent : generatedBinaryFiles.entrySet()) {
				result.add(createSourceFileFromBytes(fileContent.getKey(), fileContent.getValue(), true));
			}
		}

		return result;
	}

	/**
	 * Select files for writing based on the tool's file update mode preference.
	 *
	 * @param files
	 *            Files to be checked for being enabled.
	 * @param toolId
	 *            Id of a tool the update preference is read from.
	 *
	 * @return The list of files with some preference (e.g. allowed, updated by
	 *         default).
	 */
	public static Collection<ISourceFile> selectEnabledFiles(Collection<ISourceFile> files, String toolId) {
		// Use core SB library to read the tool's preference.
		StorageTool storageTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getTool(toolId);

		Collection<ISourceFile> enabledFiles = new ArrayList<>();
		// An unknown toolId gives an empty result, not the input collection.
		if (storageTool != null) {
			// Tool is valid, filter the files.
			files.forEach(sourceFile -> {
				// The preference is keyed by bare file name, so same-named files in different
				// folders share one setting.
				String fileName = UtilsFile.getFileNameWithExtension(sourceFile.getRelFilePath());
				boolean fileUpdateEnabled = storageTool.isProjectFileUpdateEnabled(fileName);
				if (fileUpdateEnabled) {
					enabledFiles.add(sourceFile);
				}
			});
		}

		return enabledFiles;

	}

	/**
	 * Creates a collection of ISourceFile implementation instances from a map
	 * containing file names (relative to tool's output directory) and their
	 * contents in string form.
	 *
	 * @param generatedFiles
	 *            the map from String file names to String file contents
	 * @return the collection of ISourceFile implementation instances
	 */
	public static Collection<ISourceFile> buildSourceFileList(Map<String, String> generatedFiles, @Nullable ICustomCopyrightHeaderRead customCopyright) {

		// No binary map is passed, so only text files are built.
		return buildSourceFileList(generatedFiles, null, customCopyright);
	}

	/**
	 * Creates a collection of ISourceFile implementation instances from a map
	 * containing file names (relative to tool's output directory) and their
	 * contents in string form, without any custom copyright header.
	 *
	 * @param generatedFiles
	 *            the map from String file names to String file contents
	 * @return the collection of ISourceFile implementation instances
	 */
	public static Collection<ISourceFile> buildSourceFileList(@Nullable Map<String, String> generatedFiles) {
		return buildSourceFileList(generatedFiles, null, null);
	}

	/**
	 * Creates ISourceFile implementation instance from string
	 */
	@Deprecated
	public static ISourceFile createSourceFileFromString(String relFilePath, String content) {
		// Logs a warning on every call.
		LOGGER.warning("Calling deprecated createSourceFileFromString without ICustomCopyrightHeaderRead parameter");
		return createSourceFileFromString(relFilePath, content, null);
	}

	/**
	 * Creates ISourceFile implementation instance from string
	 */
	public static ISourceFile createSourceFileFromString(String relFilePath, String content, @Nullable ICustomCopyrightHeaderRead customCopyright) {
		return new SourceFileString(relFilePath, false, insertCustomFileHeaderToSourceFile(relFilePath, content, customCopyright));

	}

	/**
	 * If custom header for file is enabled adds it into file.
	 */
	public static String insertCustomFileHeaderToSourceFile(String filePath, String content, @Nullable ICustomCopyrightHeaderRead copyright) {

		// The header is skipped when it is null, disabled or has empty text.
		if (copyright != null && copyright.isEnabled() && !UtilsText.isEmpty(copyright.getText())) {
			if (SUPPORTED_FILE_EXTENSION_FOR_CUSTOM_COPYRIGHT.contains(UtilsFile.getFileExtensionWithDotWithoutCoreId(filePath).toLowerCase()) && !isCopyrightPresent(content)) {

				String customCopyrigth = ensureTextWrapedByBlockComment(copyright.getText());

				// The header goes before the content, with no separator beyond the newline added
				// in ensureTextWrapedByBlockComment.
				return customCopyrigth + content;
			}
		}
		return content;
	}

	/**
	 * Ensure that text is wrapped by c block comments. If not, wraps it.
	 *
	 * Ensure that there will be new line at end of comment.
	 */
	public static String ensureTextWrapedByBlockComment(String text) {
		String customCopyrigth;

		List<String> comments = UtilsText.getCBlockComments(text);

		// Text containing any block comment is used as is, even if other text surrounds that
		// comment. Only text with no block comment is wrapped.
		if (comments.isEmpty()) {
			customCopyrigth = UtilsText.cBlockComment(text);
		} else {
			customCopyrigth = text;
		}

		// ensure that there is line feed
		customCopyrigth += "\n";

		return customCopyrigth;
	}

	/**
	 * Indicate whether file contains Copyright present in first block comment.
	 *
	 * @return true if copyright is present
	 */
	public static boolean isCopyrightPresent(String content) {
		// Search in whole content for C block comment, then take first one and
		// search the block comment for word Copyright.
		List<String> comments = UtilsText.getCBlockComments(content);
		if (!comments.isEmpty() && CollectionsUtils.first(comments).toLowerCase().matches("(?s).*\\bcopyright\\b.*")) {
			return true;
		}

		return false;
	}

	/**
	 * Creates ISourceFile implementation instance from byte array
	 */
	public static ISourceFile createSourceFileFromBytes(String relFileName, byte[] content, boolean binary) {
		// relFileName is passed on unchanged, with no slash normalisation here.
		return new SourceFileByte(relFileName, binary, content);
	}

	/**
	 * Function to convert collection of ISourceFile objects to stream of
	 * relative file names.
	 */
	public static Stream<String> getGeneratedRelFileNames(Collection<ISourceFile> generatedFiles) {
		return generatedFiles.stream().map(ISourceFile::getRelFileName);
	}

	/**
	 * Function to convert collection of ISourceFile objects to stream of
	 * relative file path.
	 */
	public static Stream<Path> getGeneratedRelFilePaths(Collection<ISourceFile> generatedFiles) {
		return generatedFiles.stream().map(ISourceFile::getRelFilePath);
	}
	/**
	 * Builds object with all data which is necessary to handle generation
	 * status.
	 *
	 * Handles failure states
	 * @return object
	 */
	public static ISourceFileGenerationStatus buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus status, String message) {
		return new SourceFileGenerationStatus(status, message);
	}

	/**
	 * Builds object for success
	 * @return object
	 */
	public static ISourceFileGenerationStatus buildGenerationOKStatus() {
		// Returns the same shared constant on every call.
		return SourceFileGenerationStatus.OK_STATUS;
	}

}
