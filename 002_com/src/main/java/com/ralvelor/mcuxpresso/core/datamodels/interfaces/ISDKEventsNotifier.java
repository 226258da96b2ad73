package com.ralvelor.mcuxpresso.core.datamodels.interfaces;

/**
 * Listener the IDE notifies about SDK events.
 */
public interface ISDKEventsNotifier {

	/**
	 * Called after an SDK was installed.
	 * @param sdkId id of the SDK
	 * @param sdkVersion version of the SDK
	 * @param sdkRevision revision of the SDK
	 * @param manifestVersion version of the SDK manifest
	 * @param path path of the installed SDK (a folder, or a zip file)
	 * @param isZip whether the SDK is installed as a zip file
	 */
	void sdkInstalled(String sdkId, String sdkVersion, String sdkRevision, String manifestVersion, String path,
			boolean isZip);
}
