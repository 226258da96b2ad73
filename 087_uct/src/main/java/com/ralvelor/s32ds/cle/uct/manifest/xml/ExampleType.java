package com.ralvelor.s32ds.cle.uct.manifest.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * An example project of an SDK manifest. An example tagged external carries the location it is
 * imported from.
 */
public class ExampleType extends IdentifiableType {

	protected String external;
	protected List<Object> linkedProjects;
	protected List<Object> toolchain;
	protected List<Object> compiler;
	protected List<Object> device;

	/**
	 * @return the external tag of the example, null when it is not tagged external
	 */
	public String getExternal() {
		return external;
	}

	/**
	 * The examples imported together with this one: each an {@link ExampleType} of the same
	 * manifest or a {@link Manifest.ExternalDefinitions.Definition} naming one elsewhere; the live
	 * list.
	 */
	public List<Object> getLinkedProjects() {
		if (linkedProjects == null) {
			linkedProjects = new ArrayList<Object>();
		}
		return linkedProjects;
	}

	/**
	 * The toolchains the example builds with: {@link ToolchainType}s or
	 * {@link Manifest.ExternalDefinitions.Definition}s naming them; the live list.
	 */
	public List<Object> getToolchain() {
		if (toolchain == null) {
			toolchain = new ArrayList<Object>();
		}
		return toolchain;
	}

	/**
	 * The compilers the example builds with: {@link CompilerType}s or
	 * {@link Manifest.ExternalDefinitions.Definition}s naming them; the live list.
	 */
	public List<Object> getCompiler() {
		if (compiler == null) {
			compiler = new ArrayList<Object>();
		}
		return compiler;
	}

	/**
	 * The devices the example is for: {@link DeviceType}s or
	 * {@link Manifest.ExternalDefinitions.Definition}s naming them; the live list.
	 */
	public List<Object> getDevice() {
		if (device == null) {
			device = new ArrayList<Object>();
		}
		return device;
	}
}
