package com.ralvelor.s32ds.cle.uct.internal.core;

import com.ralvelor.s32ds.cle.uct.providers.ISDKManifest;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import org.eclipse.core.resources.IProject;

/**
 * The configuration tools' view of an S32DS project that uses an SDK: the project and the
 * manifest of its SDK. Subclasses give the project's toolchain side.
 */
public abstract class S32DSProjectAdapter implements IToolchainProjectWithSdk {

	private final IProject project;
	private final ISDKManifest manifest;
	private final String sdkName;

	protected S32DSProjectAdapter(IProject project, ISDKManifest manifest, String sdkName) {
		this.project = project;
		this.manifest = manifest;
		this.sdkName = sdkName;
	}

	@Override
	public IProject getEclipseProject() {
		return project;
	}

	/**
	 * @return the manifest of the project's SDK, as loaded for the project; null when it could
	 *         not be loaded
	 */
	public ISDKManifest getLoadedManifest() {
		return manifest;
	}

	/**
	 * @return the name of the project's SDK
	 */
	public String getSdkName() {
		return sdkName;
	}
}
