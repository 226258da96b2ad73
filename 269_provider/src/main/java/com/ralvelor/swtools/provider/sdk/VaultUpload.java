/*
 * Builds the attribute tree for one SDK package upload and sends it through the vault client from
 * SdkApiFactory. The attributes combine the file path pairs, an optional user e-mail, values from
 * an IUploadConfigurationProvider and a per-project core list. The client's upload result is
 * returned unchanged.
 */
package com.ralvelor.swtools.provider.sdk;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.analytics.IAnalytics;
import com.ralvelor.swtools.kex.sdk.ISdkVaultClient;
import com.ralvelor.swtools.kex.sdk.SdkApiFactory;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

public class VaultUpload {

	@NonNull
	static final Logger LOGGER = LogManager.getLogger(VaultUpload.class);

	public @NonNull static final String TYPE_PG = "PG";

	public static boolean uploadSdkPackage(@NonNull File sourceDir, @NonNull String targetFileName,
			@NonNull String name, @NonNull String type, @NonNull Collection<@NonNull SdkFileInfo> sdkFiles,
			@NonNull IUploadConfigurationProvider config) {

		final ISdkVaultClient client = SdkApiFactory.createSdkVaultClient();

		ArrayList<@NonNull Hashtable<@NonNull String, @NonNull String>> sdkFilesAttributes = new ArrayList<>();

		// Each SdkFileInfo becomes a map with original_path and new_path keys. Hashtable rejects
		// null values, so a null path would throw NullPointerException here, as would any null
		// config value below.
		sdkFiles.forEach(s -> {
			Hashtable<@NonNull String, @NonNull String> set = new Hashtable<>();
			set.put("original_path", s.getOriginalPath());
			set.put("new_path", s.getNewPath());
			sdkFilesAttributes.add(set);
		});

		@NonNull
		Hashtable<@NonNull String, @NonNull Object> attributes = new Hashtable<String, Object>();

		attributes.put("sdk_files", sdkFilesAttributes);

		// add on-line specific information
		if (!SWToolsProperties.isHeadlessOn() && Rap.isActive()) {
			IAnalytics analytics = SWToolsPlatform.getAnalytics();
			@Nullable
			String userId = analytics.getUserName();
			if (!UtilsText.isEmpty(userId))
				attributes.put("user_email", userId);
			else
				LOGGER.warning("userId for uploadSdkPackage is not known");
		}
		attributes.put("kit", config.getKit());
		attributes.put("board", config.getBoard());
		attributes.put("device", config.getProcessor());
		attributes.put("example", config.getSdkExamplePath());
		attributes.put("toolchain", config.getToolchainId());

		// Builds one map per project id, pairing the core UI name with the project name, so two
		// ids give a cores list of two maps; the list is stored under description, then cores.
		List<Hashtable<String, String>> coreList = config.getSdkExampleProjectsIds()
				.map(prjId -> {
					Hashtable<String, String> coreInfo = new Hashtable<>();
					coreInfo.put("core", config.getCoreUiName(prjId));
					coreInfo.put("project", config.getProjectName(prjId));
					return coreInfo;
				}).collect(CollectorsUtils.toList());

		@NonNull Hashtable<@NonNull String, @NonNull Object> descriptionDict = new Hashtable<>();
		descriptionDict.put("cores", coreList);

		attributes.put("description", descriptionDict);

		return client.uploadFile(sourceDir, targetFileName, name, "", type, attributes);
	}

}
