package com.ralvelor.swtools.mcuxpressoide.addons;

import com.ralvelor.mcuxpresso.core.datamodels.interfaces.ISDKEventsNotifier;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.zip.ZipUtils;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.preferences.IPreferenceStorage;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkBoardsDescriptor;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkDeviceDescriptor;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkManifestDescriptor;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoader;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.storage.IStorageFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;

/**
 * Reacts to newly installed SDKs by downloading Config Tools data for their devices and boards
 */
@SuppressWarnings("restriction")
public class SDKEventsNotifier implements ISDKEventsNotifier
{
	/**
	 * Logger instance
	 */
	static final Logger LOGGER = LogManager.getLogger(SDKEventsNotifier.class);

	/** already checked SDKs base paths */
	protected Set<String> sdksPathsChecked = Collections.synchronizedSet(new HashSet<>());

	/** preference key to store the sdks base path */
	private static final String SDK_PATH_PREFERENCE_KEY = SDKEventsNotifier.class.getCanonicalName() + ".paths";

	/**
	 * The set of checked paths is restored only when a workbench is running, because the
	 * preference storage comes from the workbench service.
	 */
	public SDKEventsNotifier()
	{
		// restore already processed sdk paths from preferences
		if (isHeadless()) {
			// nothing to load already headless, no point in trying to read preferences
		} else {
			loadFromPreferences();
		}
	}

	@Override
	public void sdkInstalled(final @Nullable String sdkId, final @Nullable String sdkVersion,
			final @Nullable String sdkRevision, final @Nullable String manifestVersion, final @Nullable String path,
			boolean isZip)
	{
		// A null path or sdkId cannot be processed, so the event is logged and dropped.
		if (path == null) {
			LOGGER.log(Level.WARNING, "null path for the SDK");
			return;
		}

		if (sdkId == null) {
			LOGGER.log(Level.WARNING, "null sdkId for the SDK");
			return;
		}

		// do nothing in headless mode
		if (isHeadless()) {
			return;
		}

		// do nothing if the preference is not active OR we're in offline mode
		if (!KEPreferences.isOffline() && KEPreferences.getDownloadOnNewSdkPreference()) {

			// Paths are matched by exact string. An SDK seen before is skipped even if its earlier
			// processing failed.
			if (sdksPathsChecked.contains(path)) {
				// do nothing, already processed
				return;
			}

			processSdkInJob(sdkId, path, isZip);

		}
	}

	/**
	 * Saves the current sdks paths list to the preferences
	 */
	protected void saveToPreferences()
	{

		final IStorageFactory factory = PlatformUI.getWorkbench().getService(IStorageFactory.class);

		if (factory != null) {
			final IPreferenceStorage storage = factory.getPreferenceStorage();
			// The paths are stored as one comma-separated string, and loadFromPreferences splits
			// it on commas again.
			final String paths;
			synchronized (sdksPathsChecked) {
				paths = UtilsText.join(sdksPathsChecked, ",");
			}
			storage.writePreference(SDK_PATH_PREFERENCE_KEY, paths);
		}
	}

	/**
	 * Loads the sdk list from the preferences
	 */
	protected void loadFromPreferences()
	{
		IStorageFactory factory = PlatformUI.getWorkbench().getService(IStorageFactory.class);

		if (factory != null) {
			IPreferenceStorage storage = factory.getPreferenceStorage();
			final String val = storage.readPreference(SDK_PATH_PREFERENCE_KEY, null);
			if (val != null) {
				sdksPathsChecked.addAll(Arrays.asList(val.split(",")));
			}
		}
	}

	private static boolean isHeadless()
	{
		return SWToolsProperties.isHeadlessOn() || !PlatformUI.isWorkbenchRunning();
	}

	protected void processSdk(final String path, boolean isZip, IProgressMonitor monitor)
	{

		Path tmpDir = null;
		try {
			// mark the sdk as already processed for the future; a job scheduled twice for it stops here
			if (!sdksPathsChecked.add(path)) {
				return;
			}
			saveToPreferences();

			// There are three units of work: devices, boards and a final step.
			SubMonitor subMon = SubMonitor.convert(monitor, 3);

			String sdkPath = path;

			// if it is zip we have to extract the manifest only
			if (isZip) {
				// need scope for zipfile
				tmpDir = Files.createTempDirectory("sdk_manifest");
				sdkPath = tmpDir.toString();
				try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
					// Only entries whose names match the manifest XML pattern are extracted. The
					// temporary directory is removed in the finally block.
					ZipUtils.extractZip(zip, tmpDir.toFile(), false, (ze) -> ze.getName().matches(".*manifest.*.xml"));
				}
			}

			final SdkManifestDescriptor descriptor = ManifestLoader.manifestMergeAndLoad(sdkPath, "", "");

			// check devices
			SubMonitor subMonProc = subMon.newChild(1);
			subMonProc.setWorkRemaining(descriptor.getSdkDevicesDescriptor().getSdkDeviceDescriptors().size());
			for (String device : descriptor.getSdkDevicesDescriptor().getSdkDeviceFullNames()) {
				String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor(device);
				KExProcessorsProvider.checkOrDownloadProcessor(device, sdkVersion, false, subMonProc.newChild(1));
			}

			SubMonitor subMonBoard = subMon.newChild(1);
			subMonBoard.setWorkRemaining(descriptor.getSdkBoardsDescriptor().getSdkBoardDescriptors().size());
			// check boards
			for (SdkBoardsDescriptor.SdkBoardDescriptor board : descriptor.getSdkBoardsDescriptor().getSdkBoardDescriptors()) {
				SdkDeviceDescriptor proc = board.getProcessor();
				// A board with no processor descriptor uses "ksdk2_0" as its SDK version.
				final String sdkVersion = proc == null ? "ksdk2_0"
						: SWToolsPlatform.getSdkVersionForProcessor(proc.getFullName());
				KExProcessorsProvider.checkOrDownloadBoard(board.getName(), sdkVersion, Level.FINE,
						subMonBoard.newChild(1));
			}

			subMon.worked(1);

		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "process SDK manifest", e);
		} finally {
			if (tmpDir != null) {
				UtilsFile.deleteDirectory(tmpDir.toFile());
			}
		}
	}

	/**
	 * Process the sdk in a job
	 * 
	 * @param sdkId to be used to log the sdk for which it is being processed
	 * @param path to the subfolder that need to be checked for manifests
	 * @param isZip whether the path points to a zip archive
	 */
	private void processSdkInJob(final String sdkId, final String path, boolean isZip)
	{
		// The job returns OK without processing when offline or when the server cannot be reached.
		// Because processSdk is never called, the path stays unmarked and can be handled on a
		// later event.
		final Job job = new Job(MessageFormat.format("Download Config Tools data based on SDK {0}", sdkId)) {
			/* (non-Javadoc)
			 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor) */
			@Override
			protected IStatus run(final IProgressMonitor monitor)
			{
				// check if it is ok to run, possible close the job
				if (KExProcessorsProvider.isOffline()
						|| !KExProcessorsProvider.checkConnectionIsAvailable(MfactApiFactory.getBaseServerUrl() + "/SWTools/")) {
					return Status.OK_STATUS;
				}

				processSdk(path, isZip, monitor);

				return Status.OK_STATUS;
			}
		};

		// set the rule that ensures only one download job at a time is happening
		job.setRule(KExProcessorsProvider.DOWNLOAD_MUTEX_RULE);

		// This runs as a background system job with no user dialog, and it starts after a delay of
		// 1000 ms.
		job.setUser(false);
		job.schedule(1000);
	}

}
