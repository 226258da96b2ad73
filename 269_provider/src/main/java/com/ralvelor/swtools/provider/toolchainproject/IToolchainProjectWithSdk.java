package com.ralvelor.swtools.provider.toolchainproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * The interface defines the methods common for supported toolchain project types:
 * - MCUXpresso project (based on CDT based MCUXpresso project)
 * - CMSIS project
 */
@NonNullByDefault
public interface IToolchainProjectWithSdk extends IToolchainProjectInfo {
	/** Provides project reference string, either project root path or project name */
	default String getProjectReference() {
		// An empty root path falls back to the project name. For example, root "" and name
		// "blinky" give "blinky", while root "/ws/blinky" gives "/ws/blinky".
		String path = getProjectRoot().toString();
		if(path.isEmpty()) {
			return getProjectName();
		}
		return path;
	}
	
	/**
	 * Provides information if a toolchain project is actually found for MCUXpresso project
	 * or if it is NOT necessary to provide shared configuration for CMSIS project.
	 * @return {@code true} if toolchain project or CMSIS project detected, 
	 * {@code false} otherwise.
	 */
	default boolean wasProjectDetected() {
		// Detection depends only on getToolchain returning non-null; getToolchainId is not
		// consulted.
		return getToolchain() != null;
	}

	/**
	 * Provides information that is the project with supported toolchain project or CMSIS project.
	 * It allows to check that state with single call.
	 * @return {@code true} if supported toolchain project or CMSIS project is identified and has no processing problems,
	 *  {@code false} otherwise.
	 */
	boolean isProjectAccessible();
	
	/**
	 * Provides the message when toolchain was not detected. This method does not return <code>null</code> if
	 * {@linkplain #wasProjectDetected() toolchain was not detected}, still it can return processing problem such
	 * as properties that are invalid when toolchain was detected,
	 * but it was not processed and some info is not available in object.
	 * @return message when toolchain was not detected or it has some problem that prevents processing of all
	 * information for this project.
	 */
	@Nullable
	String getProjectDetectionProblem();
	/**
	 * Provides information about the toolchain used used in this project. It can return <code>null</code> when
	 * toolchain of project was not identified which can happen when name or device of toolchain is missing. Without
	 * this information it is not even possible to tell if project is based on known toolchain and toolchain project.
	 * @return the name of toolchain or {@code null} if toolchain is unknown.
	 */
	@Nullable
	String getToolchainId();
	
	/**
	 * @return the name of toolchain or {@code null} if toolchain is unknown.
	 */
	@Nullable
	String getToolchain();
	
	/**
	 * Forces refresh of configuration and content of snippet.
	 * This is currently single method needed for major refresh,
	 * all generated files generation status should come as
	 * result of @link {@link IGeneratedFilesStatusProvider#requestUpdate} method.
	 * It can happen that update started internally by some new status from project builder or CMSIS 
	 */
	void forceRefresh();
	
	/**
	 * Provides component information on the SDK component with given ID 
	 * if such component with the specified ID is imported to the project.
	 * @param id is the id of the component to obtain detected information about.
	 * Please note that the ID format can differ for CMSIS and MCUXpresso projects.
	 * (The exact-matching string ID used by this interface should be specified
	 * by the related specific toolchain project implementation.)
	 * @return the complete information about the SDK component as detected in project
	 * or {@code null} if the specified component is not imported into the project. 
	 */
	@Nullable
	ISdkComponentInProject getSdkComponent(String id);
	/**
	 * Provides list of all imported SDK components in the project.
	 * This is mainly supported for CMSIS projects. MCUXpresso project provides
	 * only a few selected components. Please call {@link #isGetAllSdkComponentsSupported()}
	 * to check if the toolchain project supports this.
	 * @return list of all imported SDK components in the project. The items do not contain 
	 * complete information about these components. Unmodifiable empty list is returned
	 * if no components are supported or no component is found in project. 
	 */
	default List<@NonNull ISdkComponentInProject> getAllSdkComponents() {
		// The default list is unmodifiable, so callers must copy it before adding items.
		return CollectionsUtils.emptyUnmodifiableList();
	}
	/**
	 * Provide information if all SDK components detection in
	 * project is supported and so also {@link #getAllSdkComponents()}
	 * method provides non empty result if components are detected.
	 * Please see details about use cases this is supported side in description
	 * of {@link #getAllSdkComponents()} method.
	 * @return {@code true} if the toolchain project supports all SDK
	 * components detection and {@link #getAllSdkComponents()} method can
	 * provide the result according to current state of project content,
	 * {@code false} otherwise. 
	 */
	default boolean isGetAllSdkComponentsSupported() {
		// The default false matches the empty default of getAllSdkComponents. Implementations that
		// override one are expected to override both.
		return false;
	}
	
	/**
	 * Provides information about SDK version used for current project.
	 * @return string with SDK version or {@code null} if SDK version cannot be obtained.
	 */
	@Nullable
	String getSdkVersion();
	
	/**
	 * Provides processor found in project or null if processor cannot be recognized.
	 * @see {@link #wasProjectDetected}
	 * @return instance of descriptor or {@code null}
	 * */
	@Nullable
	String getProcessor();
	
	/**
	 * Provides part number found in project or null if part can not be recognized.
	 * @see {@link #wasProjectDetected()}
	 * @return instance of descriptor or {@code null}
	 */
	@Nullable
	String getPartNumber();
	
	/**
	 * Provides core ID for current SDK.
	 * 
	 * @return CPU core ID of processor.
	 */
	@Nullable
	String getCoreId();

	/**
	 * Returns the include paths of <code>.cproject</code> file
	 * with non-existing directories filtered out.
	 *
	 * The paths are located either in the project dir, or in the SDK dir,
	 * they are absolute paths and can reference also empty or non-existing
	 * directories.
	 * 
	 * @return	Collection of the include paths from <code>.cproject</code>
	 * 			file passed through <code>Directory.isExist()</code>.
	 */
	List<@NonNull Path> getIncludePaths();

	/**
	 * Determine if project allows adding further components. Provides information if it is
	 * even possible and supported on general level to add another component to project.
	 * @return {@code true} if add component operation is allowed, {@code false} otherwise.
	 */
	boolean canAddAdditionalComponents();
	/** 
	 * Add component with given <code>id</code> to project.
	 * @param id component id
	 * @return <code>true</code> on success, <code>false</code> otherwise
	 */
	boolean addComponent(String id);
	/**
	 * Add components with specified <code>id</code>s to project.
	 * @param ids list of component ids
	 * @return <code>true</code> if all components were successfully added to project, <code>false</code> if any failed
	 */
	boolean addComponents(List<@NonNull String> ids);
	
	/**
	 * Add a listener for changes in project.
	 * @param listener The listener to add.
	 */
	void addChangeListener(IToolchainProjectChangeListener listener);
	/**
	 * Remove a listener previously added by {@link #addChangeListener(IToolchainProjectChangeListener)}.
	 * @param listener The listener to remove.
	 */
	void removeChangeListener(IToolchainProjectChangeListener listener);

	/**
	 * Releases resources held by this toolchain project.
	 */
	void close();
	
	/**
	 * Provides instance of Eclipse project for this toolchain project
	 * if the toolchain project is determined to be of this type.
	 * For unsupported types of toolchain project {@code null} is provided.
	 * @return is Eclipse project object related to this toolchain project
	 * or {@code null} if the type of this toolchain project is not supported
	 * and so no direct reference to Eclipse project is exposed.
	 */
	@Nullable
	IProject getEclipseProject();
	
	
	/**
	 * Determes if processor is present in installed SDK
	 * @param processor to check
	 * @return if found on disk
	 */
	@SuppressWarnings("null")
	default boolean existsProcessor(String processor) {
		// The SDK version comes from the platform for the given processor, not from this project's
		// getSdkVersion.
		String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor(processor);
		return KExProcessorsProvider.checkOrDownloadProcessor(processor, sdkVersion, false).isProcessorPresent();
	}
	
	/**
	 * Logs problems found in project with detection of imported SDK components.  
	 */
	default void logProblemsInSdkComponentDetection() {
		// nothing is logged by default
	}
	
	/**
	 * Provides the list of imported RTE components form project file {@code RTE_Components.h} and tries to detect RTE components 
	 * while files are missing
	 * @return collection of imported RTE components 
	 */
	 Collection<@NonNull ISdkComponentInProject> getRteComponents();

	/**
	 * Deletes the file with file of relative path inside the project.
	 * Provides information if the file is deleted from
	 * physical file system or needed to keep it there. 
	 * It also refreshes the content of the file in the 
	 * Eclipse environment.
	 * @param filePath relative path to the file.
	 * @return {@code false} if the file deletion unexpectedly fails, or
	 * if logically just only file marking in cache is needed
	 *  and delete operation should not occur in file system.
	 */
	boolean deleteFile(final Path filePath);

	/**
	 * Removes the file contents, instead of file being deleted - empty content is suppose to be added.
	 * @param filePath file path to be deleted
	 * @return true if file is deleted successfully
	 */
	boolean deleteFileSafe(final Path filePath);
	
	/**
	 * Updates all necessary project settings according to configuration, to all of the {@code updatedFiles}.
	 * @param sharedConfig is shared configuration model
	 * @param updatedFiles are the updated generated files which needs to be added to project.
	 */
	default void updateProjectSettings(ISharedConfiguration sharedConfig, @Nullable Collection<@NonNull String> updatedFiles) {
		// do nothing
	}

	/**
	 * Provides information about probable secure status of the project.
	 * The secure project type is parsed from device name specified
	 * from MCUXpresso toolchain. For CMSIS website import only 
	 * {@code SecureProjectType.NONE} can be provided as result.
	 * @return {@code SecureProjectType.SECURE} if it is detected
	 * that project has project code prepared for secure project,
	 * {@code SecureProjectType.NON_SECURE} for non secure projects,
	 * {@code SecureProjectType.NONE} secure project properties
	 * are missing (probably for CMSIS based website import) and
	 * {@code SecureProjectType.NOT_DETECTED} for not recognized
	 * project.
	 */
	SecureProjectType getSecureProjectType();
	
	/**
	 * Enum for possible secure project types.
	 *
	 */
	enum SecureProjectType {
		/**
		 * Only SECURE and NON_SECURE have an opposite in reverseSecurity. NONE and NOT_DETECTED
		 * map to null.
		 */
		SECURE, NON_SECURE, NONE, NOT_DETECTED;
	}
	
	/**
	 * Reverses the given project type to provide opposite type.
	 * @param currentSecurity type reference. 
	 * @return the opposite value to the passed value or {@code null}
	 * if the passed value is also {@code null} or has no opposite.
	 */
	static @Nullable SecureProjectType reverseSecurity(@Nullable SecureProjectType currentSecurity) {
		// Null input gives null. Reversing SECURE or NON_SECURE twice returns the original value.
		if(currentSecurity == null) {
			return null;
		} else {
			switch(currentSecurity) {
			case SECURE:
				return SecureProjectType.NON_SECURE;
			case NON_SECURE:
				return SecureProjectType.SECURE;
			default:
				return null;
			}
		}
	}
	
	/**
	 * Allows to open SDK components manager dialog if 
	 * the toolchain project supports some custom dialog
	 * implementation to open SDK components manager dialog.
	 * @return {@code true} if the operation to open SDK components
	 * manager dialog was successful, {@code false} otherwise.
	 */
	default boolean openSdkComponentsManager() {
		// The default reports that no custom dialog was opened. Callers are expected to use the
		// default SDK components manager instead.
		return false;
	}
	/**
	 * Allows to check if some type of toolchain project supports
	 * its custom implementation of SDK components manager.
	 * @return {@code true} if the toolchain project contains its
	 * custom implementation of opening SDK components manager dialog,
	 * {@code false} if the default implementation to open SDK components
	 * manager is supposed to be used.
	 */
	default boolean canOpenSdkComponentManager() {
		// This is kept false together with openSdkComponentsManager unless both are overridden.
		return false;
	}
}
