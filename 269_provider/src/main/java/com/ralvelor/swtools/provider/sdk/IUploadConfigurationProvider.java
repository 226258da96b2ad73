/*
 * Supplies the values VaultUpload reads when it builds the attributes of an SDK package upload:
 * kit, board, processor, example path and toolchain, plus a core UI name and project name for each
 * id in the project id stream.
 */
package com.ralvelor.swtools.provider.sdk;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;
import java.util.stream.Stream;

public interface IUploadConfigurationProvider {

	@NonNull
	public String getProcessor();

	@NonNull
	public String getPartNumber();

	@NonNull
	String getToolchainId();

	@NonNull
	String getSdkExamplePath();

	@NonNull
	String getKit();

	@NonNull
	String getBoard();

	@NonNull
	Collection<@NonNull String> getCoreNames();

	@NonNull
	Stream<@NonNull String> getSdkExampleProjectsIds();

	@NonNull
	String getProjectName(@NonNull String projectId);

	@NonNull
	String getCoreUiName(@NonNull String projectId);

}
