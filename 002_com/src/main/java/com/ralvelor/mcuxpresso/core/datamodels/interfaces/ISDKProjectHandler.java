package com.ralvelor.mcuxpresso.core.datamodels.interfaces;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.osgi.framework.Version;

/**
 * Handler of an SDK project of the IDE (a project with the SDK nature), obtained as the adapter of the project:
 * gives the MCU, toolchain, SDK components, memories and build settings of the project.
 */
public interface ISDKProjectHandler {

	/** Persistent property marking a file generated into the project */
	QualifiedName PROP_FILE_GENEREATED = new QualifiedName("com.ralvelor.mcuxpresso.core.datamodels", "generated"); //$NON-NLS-1$ //$NON-NLS-2$

	/** Persistent property naming the tool that generated a file of the project */
	QualifiedName PROP_FILE_GENEREATED_TOOL = new QualifiedName("com.ralvelor.mcuxpresso.core.datamodels", "generatedTool"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Listener notified when the project changes (e.g. its MCU or components).
	 */
	@FunctionalInterface
	interface ISDKListener {
		/**
		 * Called after the project changed.
		 */
		void projectChanged();
	}

	/**
	 * SDK component used by the project.
	 */
	interface ISDKComponent {
		/**
		 * @return id of the component, the same in all SDKs
		 */
		String getIndependentId();

		/**
		 * @return version of the component
		 */
		Version getVersion();

		/**
		 * @return revision of the component
		 */
		String getRevision();
	}

	/**
	 * TrustZone kind of the project.
	 */
	enum SecureProjectType {
		/** secure project */
		SECURE,
		/** non-secure project */
		NON_SECURE,
		/** project without TrustZone */
		NONE
	}

	/**
	 * Kind of include path of a build configuration.
	 */
	enum IncludePathType {
		/** include path of the C compiler */
		C_INCLUDE,
		/** include path of the C++ compiler */
		CPP_INCLUDE,
		/** include path of the assembler */
		ASM_INCLUDE
	}

	/**
	 * @return the project
	 */
	IProject getProject();

	/**
	 * @param listener listener to notify when the project changes
	 */
	void addChangeListener(ISDKListener listener);

	/**
	 * @param listener listener to remove
	 */
	void removeChangeListener(ISDKListener listener);

	/**
	 * @return id of the toolchain of the project
	 */
	String getToolchainId();

	/**
	 * @return name of the toolchain of the project
	 */
	String getToolchain();

	/**
	 * @return name of the processor of the project
	 */
	String getProcessor();

	/**
	 * @return part number of the MCU of the project
	 */
	String getPartNumber();

	/**
	 * @return name of the core the project is built for
	 */
	String getCoreName();

	/**
	 * @return the SDK components of the project
	 */
	List<ISDKComponent> getComponents();

	/**
	 * @return all SDK components of the project, including those the project only depends on
	 */
	List<ISDKComponent> getAllComponents();

	/**
	 * @param componentId id of an SDK component
	 * @return whether the SDK of the project has the component
	 */
	boolean isComponentInSdk(String componentId);

	/**
	 * Adds SDK components to the project.
	 * @param componentIds ids of the components
	 * @param addDependencies whether to add the components the given ones depend on
	 * @param copySources whether to copy the sources of the components into the project
	 * @param refresh whether to refresh the project after the change
	 * @return whether the components were added
	 */
	boolean addComponent(List<String> componentIds, boolean addDependencies, boolean copySources, boolean refresh);

	/**
	 * @return TrustZone kind of the project, or null if not known
	 */
	SecureProjectType getSecureType();

	/**
	 * Opens the window managing the SDK components of the project.
	 * @return whether the window was opened
	 */
	boolean openManagedComponentsWindow();

	/**
	 * @return the memory regions of the MCU of the project
	 */
	IConfigMemory[] getConfigMemoryInfo();

	/**
	 * @return ids of the build configurations of the project
	 * @throws CoreException if the build settings cannot be read
	 */
	List<String> getBuildConfigurationIds() throws CoreException;

	/**
	 * @param buildConfigurationId id of a build configuration
	 * @param type kind of include path
	 * @return the include paths of the kind in the configuration
	 * @throws CoreException if the build settings cannot be read
	 */
	List<String> getIncludePaths(String buildConfigurationId, IncludePathType type) throws CoreException;

	/**
	 * Adds an include path to a build configuration.
	 * @param buildConfigurationId id of a build configuration
	 * @param type kind of include path
	 * @param path the include path
	 * @param save whether to save the build settings
	 * @throws CoreException if the build settings cannot be changed
	 */
	void addIncludePath(String buildConfigurationId, IncludePathType type, String path, boolean save)
			throws CoreException;
}
