/*
 * Fetches an SDK's manifest, content and individual files through a client made by SdkApiFactory,
 * keyed by an SDK tag. The tag is either passed in or looked up from the MCU identification's kit,
 * board or processor name. If no tag was obtained, each accessor logs the problem and returns
 * null. SDK content is fetched once and then cached in the instance, while manifest and file reads
 * go to the client on every call.
 */
package com.ralvelor.swtools.provider.sdk;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.sdk.ISdkApiClient;
import com.ralvelor.swtools.kex.sdk.ISdkContent;
import com.ralvelor.swtools.kex.sdk.ISdkTag;
import com.ralvelor.swtools.kex.sdk.SdkApiFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SdkInfoProvider {

	@NonNull
	static final Logger LOGGER = LogManager.getLogger(SdkInfoProvider.class);

	@NonNull
	IMcuIdentification identification;

	@NonNull
	private ISdkApiClient sdkApi;

	@Nullable
	private ISdkTag tag;

	@Nullable
	private ISdkContent sdkContentCache;

	public SdkInfoProvider(@NonNull IMcuIdentification identification, @NonNull ISdkTag tag) {
		this.identification = identification;
		this.sdkApi = SdkApiFactory.createSdkClientApi();
		this.tag = tag;
	}

	public SdkInfoProvider(@NonNull IMcuIdentification identification) {
		this.identification = identification;
		this.sdkApi = SdkApiFactory.createSdkClientApi();

		// A null config means none of kit, board or processor is set, so no lookup is made and the
		// tag stays null.
		String config = createConfigForWeb(identification);
		if (config != null) {
			try {
				this.tag = sdkApi.getSdkTag(UtilsText.safeString(config));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "sdkApi.getSdkTag", e); //$NON-NLS-1$
			}
		} else {
			LOGGER.severe("MCU identification does not have neither processor, kit nor board. Required for accessing SDK API");
		}
	}

	/**
	 * Creates SDK name for the web service SDK. It prefers in the order: kit,
	 * board, processor.
	 * 
	 * @return name of the SDK IF at least one of the board, kit or processor is
	 *         specified, null otherwise
	 */
	public static @Nullable String createConfigForWeb(@NonNull IMcuIdentification identification) {
		return UtilsText.getFirstNonEmptyString(identification.getKit(), identification.getBoard(),
				identification.getMcu());
	}

	public @Nullable InputStream getManifest() {
		// The field is copied into a local so the null check and the later use see the same value.
		ISdkTag tagLoc = this.tag;
		if (tagLoc == null) {
			LOGGER.severe("No information about SDK");
			return null;
		}
		return sdkApi.getManifest(tagLoc);
	}

	public @Nullable ISdkContent getSdkContent() {
		ISdkTag tagLoc = this.tag;
		if (tagLoc == null) {
			LOGGER.severe("No information about SDK");
			return null;
		}
		ISdkContent sdkContentLoc = this.sdkContentCache;
		if (sdkContentLoc != null)
			return sdkContentLoc;
		// A null result is stored as-is, so the next call fetches again until the client returns
		// content.
		return this.sdkContentCache = sdkApi.getSdkContent(tagLoc.getTag());
	}

	public @Nullable InputStream getFile(@NonNull String fileName) {
		ISdkTag tagLoc = this.tag;
		if (tagLoc == null) {
			LOGGER.severe("No information about SDK");
			return null;
		}

		// File names must begin with a slash, but this is checked only when assertions are
		// enabled.
		assert fileName.startsWith("/");
		return sdkApi.getFile(tagLoc.getTag(), fileName);
	}

}
