package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.sources.OverriddenDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.nio.file.Path;
import java.util.List;

/**
 * Adds to the OverriddenDestinationPathProvider the ability to look into toolchain project to see if
 * the generated file is at the same position as the one already in the project => if so, the found
 * path is used.
 */
public class ToolchainProjectDestinationPathProvider extends OverriddenDestinationPathProvider {

	/**
	 * SdkProject from which destination path is got
	 */
	@NonNull
	private final IToolchainProjectWithSdk sdkProject;

	public ToolchainProjectDestinationPathProvider(@NonNull IToolchainProjectWithSdk sdkProject, @NonNull String subDir,
			@Nullable List<@NonNull OutputPathOverrideRule> overrideRules) {
		// The target directory is the project root resolved with subDir.
		super(sdkProject.getProjectRoot().resolve(subDir), overrideRules);
		this.sdkProject = sdkProject;
	}

	/**
	 * The target directory is the project root, without override rules.
	 */
	public ToolchainProjectDestinationPathProvider(@NonNull IToolchainProjectWithSdk sdkProject) {
		this(sdkProject, "", null); //$NON-NLS-1$
	}

	/**
	 * Takes the target path as given, so subclasses can base it on something other than the
	 * project root.
	 */
	protected ToolchainProjectDestinationPathProvider(@NonNull IToolchainProjectWithSdk sdkProject,
			@NonNull Path targetPath, @Nullable List<@NonNull OutputPathOverrideRule> overrideRules) {
		super(targetPath, overrideRules);
		this.sdkProject = sdkProject;
	}

	/**
	 * Gets the destination path of given resource. The path generally depends on dest dir path and
	 * the overriding rules.
	 *
	 * @return the destination path for the filePath. If the file was found in the toolchain project
	 *         and no override rule applies, the path of the found file is used.
	 */
	@Override
	public @NonNull Path getDestinationPath(String relFilePathStr) {

		Path overriddenPath = super.getDestinationPath(relFilePathStr);
		// The overridden path is made relative to the project root so the project can be searched
		// for an existing file.
		Path relOverriddenPath = this.sdkProject.getProjectRoot().relativize(overriddenPath);
		Path simplePath = getNotOverridenDestinationPath(relFilePathStr);

		// Look up whether the file already exists in the toolchain project
		Path foundPath = sdkProject.findSourceFileRelPath(relOverriddenPath);

		// The existing file's location wins only when no override rule changed the path. For
		// example, if the file exists at src/x.c, the result is root/src/x.c instead of the
		// default target. When a rule applies, the overridden path is used even if the file exists
		// elsewhere.
		if ((foundPath != null) && simplePath.equals(overriddenPath)) {
			// Notice: When there is no OverrideRule, simple path has to be same as overriddenPath
			return this.sdkProject.getProjectRoot().resolve(foundPath).normalize();
		} else {
			return overriddenPath.normalize();
		}
	}

	/**
	 * @param filePath
	 * @return getDestinationPath relative to the toolchain project
	 */
	public @NonNull Path getDestPathProjectRelative(@NonNull String filePath) {
		Path result = getDestinationPath(filePath);
		// With an empty project root, the path is returned without relativizing.
		if (this.sdkProject.getProjectRoot().toString().isEmpty() == false) {
			result = this.sdkProject.getProjectRoot().relativize(result);
		}
		return result;
	}

	@Override
	public String toString() {
		return new StringBuilder("ToolchainProjectDestinationPathProvider [sdkProject=").append(this.sdkProject)
				.append(", targetPath=").append(this.getTargetPath()).append("]").toString();
	}

}
