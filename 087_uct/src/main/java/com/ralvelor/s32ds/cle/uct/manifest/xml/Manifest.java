package com.ralvelor.s32ds.cle.uct.manifest.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * The root element of an SDK manifest.
 */
public class Manifest {

	protected String version;
	protected String formatVersion;
	protected List<DeviceType> devices;
	protected List<BoardType> boards;
	protected List<ComponentType> components;
	protected List<ExampleType> examples;
	protected List<ToolchainType> toolchains;
	protected List<CompilerType> compilers;

	/**
	 * @return the version of the SDK the manifest describes
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * @return the version of the manifest schema the file is written in, or null
	 */
	public String getFormatVersion() {
		return formatVersion;
	}

	/**
	 * @return the live list of the devices the SDK supports
	 */
	public List<DeviceType> getDevices() {
		if (devices == null) {
			devices = new ArrayList<DeviceType>();
		}
		return devices;
	}

	/**
	 * @return the live list of the boards the SDK supports
	 */
	public List<BoardType> getBoards() {
		if (boards == null) {
			boards = new ArrayList<BoardType>();
		}
		return boards;
	}

	/**
	 * @return the live list of the SDK's components
	 */
	public List<ComponentType> getComponents() {
		if (components == null) {
			components = new ArrayList<ComponentType>();
		}
		return components;
	}

	/**
	 * @return the live list of the SDK's examples
	 */
	public List<ExampleType> getExamples() {
		if (examples == null) {
			examples = new ArrayList<ExampleType>();
		}
		return examples;
	}

	/**
	 * @return the live list of the toolchains the SDK names
	 */
	public List<ToolchainType> getToolchains() {
		if (toolchains == null) {
			toolchains = new ArrayList<ToolchainType>();
		}
		return toolchains;
	}

	/**
	 * @return the live list of the compilers the SDK names
	 */
	public List<CompilerType> getCompilers() {
		if (compilers == null) {
			compilers = new ArrayList<CompilerType>();
		}
		return compilers;
	}

	/**
	 * The references a manifest makes to elements (devices, toolchains, examples ...) defined
	 * elsewhere, each by its external id.
	 */
	public static class ExternalDefinitions {

		protected List<Definition> definition;

		/**
		 * @return the live list of the definitions
		 */
		public List<Definition> getDefinition() {
			if (definition == null) {
				definition = new ArrayList<Definition>();
			}
			return definition;
		}

		/**
		 * A reference to an element defined elsewhere, by the element's id there.
		 */
		public static class Definition {

			protected String extID;

			/**
			 * @return the id of the element the definition refers to
			 */
			public String getExtID() {
				return extID;
			}
		}
	}
}
