package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.resourcetables.model.data.documentation.Contents;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Identifies a component by type id, SDK version and folder on disk. Equality and hashing use
 * exactly these three, so the configuration component and the hidden flag play no part in them.
 */
public class ConfigurationComponentTypeId {

	/**
	 * {@link IConfigurationComponent}
	 */
	private IConfigurationComponent configurationComponent;
	/**
	 * This is the type of the component.
	 */
	private String typeId;
	/**
	 * SDK version for this component
	 */
	private String sdkVersion;
	/**
	 * Whether this component has documentation
	 */
	private boolean containsDocumentation;
	/**
	 * Whether this component is hidden. A component can be non-hidden but if
	 * isHidden in {@link IConfigurationComponent} is true, component has to be
	 * hidden.
	 */
	private boolean isHidden;

	/**
	 * This is the folder where everything is located on disk
	 */
	private File locationOnDisk;

	/** Documentation menu generator script */
	private static final String DOCUMENTATION_MENU_GENERATOR = "menuGenerator.js";
	/** Documentation menu content file */
	private static final String DOCUMENTATION_CONTENTS_XML = "contents.xml";
	/**
	 * Name of the folder in which documentation is located for a given
	 * component.
	 */
	public static final String DOCUMENTATION_SUBFOLDER_NAME = "doc";

	/** Name of the root page for the documentation */
	private static final String DOCUMENTATION_INDEX_FILE_NAME = "index.md";

	/**
	 * Create ConfigurationComponentTypeId
	 *
	 * @param componentInfo
	 * @param configurationComponent
	 * @return {@link ConfigurationComponentTypeId}
	 */
	public static ConfigurationComponentTypeId create(
											final IConfigComponentInfo componentInfo,
											final IConfigurationComponent configurationComponent) {
		// Does the same as createFromComponentInfo. Both take the name, SDK version and component
		// folder from the info.
		return create(componentInfo.getName(), componentInfo.getSdkVersion(),
				componentInfo.getComponentDir(), configurationComponent);
	}

	/**
	 * Create ConfigurationComponentTypeId
	 *
	 * @param typeId
	 * @param sdkVersion
	 * @param locationOnDisk
	 * @param configurationComponent
	 * @return {@link ConfigurationComponentTypeId}
	 */
	public static ConfigurationComponentTypeId create(final String typeId,
											final String sdkVersion, final File locationOnDisk,
											final IConfigurationComponent configurationComponent) {
		return new ConfigurationComponentTypeId(typeId, sdkVersion,
				locationOnDisk, configurationComponent);
	}


	/**
	 * Create ConfigurationComponentTypeId
	 *
	 * @param componentInfo
	 * @param configurationComponent
	 * @return {@link ConfigurationComponentTypeId}
	 */
	public static ConfigurationComponentTypeId createFromComponentInfo(
											final IConfigComponentInfo componentInfo,
											final IConfigurationComponent configurationComponent) {
		return ConfigurationComponentTypeId.create(
				componentInfo.getName(), componentInfo.getSdkVersion(),
				componentInfo.getComponentDir(), configurationComponent);
	}

	/**
	 * Private constructor use create methods instead
	 *
	 * @param typeId
	 * @param sdkVersion
	 * @param locationOnDisk
	 * @param configurationComponent
	 */
	private ConfigurationComponentTypeId(final String typeId, final String sdkVersion,
										 final File locationOnDisk, final IConfigurationComponent configurationComponent) {
		this.typeId = typeId;
		this.sdkVersion = sdkVersion;
		this.locationOnDisk = locationOnDisk;
		this.configurationComponent = configurationComponent;
		// Checked only once, when the object is built. Adding or removing doc/index.md afterwards
		// does not change what isDocumentationPresent reports.
		this.containsDocumentation = getDocIndexFile(locationOnDisk).exists();
	}

	public IConfigurationComponent getConfigurationComponent() {
		return configurationComponent;
	}

	public List<SWComponent> getComponentReferences(){
		return getConfigurationComponent().getComponents();
	}

	public String getType() {
		// This is the id of the configuration component, which differs from typeId. Fails if the
		// component is null.
		return getConfigurationComponent().getId();
	}

	public String getTypeId() {
		return typeId;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public boolean isDocumentationPresent() {
		return containsDocumentation;
	}

	public boolean isHidden() {
		// The result is the OR of both flags, so setHidden(false) cannot unhide a component whose
		// configuration component reports hidden.
		return isHidden || configurationComponent.isHidden();
	}

	/**
	 *
	 * Get documentation location.
	 *
	 * @return Documentation index file absolute path or null if no documentation is found.
	 */
	@Nullable
	public String getDocumentationLocation() {

		if (!isDocumentationPresent()) {
			return null;
		}
		return getDocIndexFile(locationOnDisk).getAbsolutePath();
	}

	/**
	 *
	 * Get documentation content file.
	 *
	 * @return Content of documentation menu or null if no documentation is
	 *         found.
	 */
	@Nullable
	public Contents getDocumentationMenuContent() {
		if (!isDocumentationPresent()) {
			return null;
		}

		final File menuContentFile = getDocumentationMenuContentFile(locationOnDisk);

		// An existing index.md does not guarantee a menu, so contents.xml is checked separately.
		if (!menuContentFile.exists()) {
			return null;
		}
		return Contents.loadContent(menuContentFile);
	}

	/**
	 *
	 * Get documentation menu generator script.
	 *
	 * @return Documentation menu generator script or null if no file has been found.
	 */
	@Nullable
	public File getDocumentationMenuGeneratorScript() {
		// Unlike the menu content, this lookup does not depend on isDocumentationPresent. The
		// script is returned even when index.md is absent.
		final File generatorFile = getDocumentationMenuGeneratorScript(locationOnDisk);

		if (!generatorFile.exists()) {
			return null;
		}

		return generatorFile;
	}

	public Path getFileLocation() {
		return locationOnDisk.toPath();
	}

	public Path resolveDocumentationPath(final Path other) {
		// For folder /x/comp and other "img/a.png" this gives /x/comp/doc/img/a.png. An absolute
		// other is returned unchanged by resolve.
		return Paths.get(getFileLocation().toString(), DOCUMENTATION_SUBFOLDER_NAME).resolve(other);
	}

	/**
	 * Get the location of the documentation index file on the disk.
	 *
	 * @param componentFolder
	 * @return Documentation index file inside the documentation folder
	 */
	private static File getDocIndexFile(final File componentFolder) {
		final File docFolder = new File(componentFolder, DOCUMENTATION_SUBFOLDER_NAME);
		return new File(docFolder, DOCUMENTATION_INDEX_FILE_NAME);
	}

	/**
	 * Get the location of the documentation content file on the disk.
	 *
	 * @param componentFolder
	 * @return Content file inside the documentation folder
	 */
	private static File getDocumentationMenuContentFile(final File componentFolder) {
		final File docFolder = new File(componentFolder, DOCUMENTATION_SUBFOLDER_NAME);
		return new File(docFolder, DOCUMENTATION_CONTENTS_XML);
	}

	/**
	 * Get the location of the documentation menu generator script on disk
	 *
	 * @param componentFolder
	 * @return Menu generator script inside the documentation folder
	 */
	private static File getDocumentationMenuGeneratorScript(final File componentFolder) {
		final File docFolder = new File(componentFolder, DOCUMENTATION_SUBFOLDER_NAME);
		return new File(docFolder, DOCUMENTATION_MENU_GENERATOR);
	}

	public void setHidden(final boolean isHidden) {
		this.isHidden = isHidden;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same fields as equals. A null type id, SDK version or folder throws here.
		result = prime * result + getTypeId().hashCode();
		result = prime * result + getSdkVersion().hashCode();
		result = prime * result + getFileLocation().hashCode();
		return result;
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ConfigurationComponentTypeId other = (ConfigurationComponentTypeId) obj;
		if (!getTypeId().equals(other.getTypeId())) {
			return false;
		}
		if (!getSdkVersion().equals(other.getSdkVersion())) {
			return false;
		}
		if (!getFileLocation().equals(other.getFileLocation())) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Calls getType, so the configuration component must be set for this to work.
		return new StringBuilder("ConfigurationComponentTypeId [Type='")
			.append(this.getType())
			.append("' TypeId='")
			.append(this.getTypeId())
			.append("']")
			.toString();
	}
}
