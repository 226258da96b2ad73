package com.ralvelor.s32ds.cle.uct.manifest.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A software component of an SDK: its kind, whether users pick it themselves, the components it
 * needs, the hardware and tools it is for and its files. An empty device, core, board, toolchain
 * or compiler list means the component is not restricted by it.
 */
public class ComponentType extends IdentifiableType {

	protected ComponentTypeEnum type;
	protected boolean userVisible = true;
	protected List<ComponentType> dependency;
	protected List<DeviceType> devices;
	protected List<CoreType> deviceCores;
	protected List<BoardType> boards;
	protected List<ToolchainType> toolchain;
	protected List<CompilerType> compiler;
	protected List<FileType> files;

	public ComponentTypeEnum getType() {
		return type;
	}

	public void setType(ComponentTypeEnum value) {
		this.type = value;
	}

	/**
	 * @return true when users pick the component themselves, false when it only comes in as a
	 *         dependency
	 */
	public boolean isUserVisible() {
		return userVisible;
	}

	/**
	 * @return the live list of the components this one needs directly
	 */
	public List<ComponentType> getDependency() {
		if (dependency == null) {
			dependency = new ArrayList<ComponentType>();
		}
		return dependency;
	}

	/**
	 * @return the live list of the devices the component is for
	 */
	public List<DeviceType> getDevices() {
		if (devices == null) {
			devices = new ArrayList<DeviceType>();
		}
		return devices;
	}

	/**
	 * @return the live list of the device cores the component is for
	 */
	public List<CoreType> getDeviceCores() {
		if (deviceCores == null) {
			deviceCores = new ArrayList<CoreType>();
		}
		return deviceCores;
	}

	/**
	 * @return the live list of the boards the component is for
	 */
	public List<BoardType> getBoards() {
		if (boards == null) {
			boards = new ArrayList<BoardType>();
		}
		return boards;
	}

	/**
	 * @return the live list of the toolchains the component builds with
	 */
	public List<ToolchainType> getToolchain() {
		if (toolchain == null) {
			toolchain = new ArrayList<ToolchainType>();
		}
		return toolchain;
	}

	/**
	 * @return the live list of the compilers the component builds with
	 */
	public List<CompilerType> getCompiler() {
		if (compiler == null) {
			compiler = new ArrayList<CompilerType>();
		}
		return compiler;
	}

	/**
	 * @return the live list of the component's files
	 */
	public List<FileType> getFiles() {
		if (files == null) {
			files = new ArrayList<FileType>();
		}
		return files;
	}
}
