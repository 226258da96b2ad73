/*
 * Loads every valid manifest found directly in an SDK root directory once, at construction time,
 * and keeps the resulting descriptors. When nothing loads, it stores one human-readable reason
 * that callers read through getPathValidationProblem. The query methods then combine data across
 * the loaded manifests. Devices go into a lazily built, cached map that keeps the highest version
 * of each device ID. Boards come either from a fresh map of boards that have a processor, or from
 * a per-name cache that may merge two manifests for one board.
 */
package com.ralvelor.swtools.sdkmanifest.loader;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.sdk.SdkFileProvider;
import com.ralvelor.swtools.sdkmanifest.Messages;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkBoardsDescriptor;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkDeviceDescriptor;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkManifestDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * Represents manifest resource of an SDK package.
 *
 */
public class SdkAllManifestsInPckg {

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(SdkAllManifestsInPckg.class);

	@Nullable
	final String sdkRootAbsolutePath;

	final Collection<SdkManifestDescriptor> allManifests;

    /**
     * An empty string means no problem was found; setPathValidationProblem assigns it at most
     * once.
     */
    @NonNull
    String sdkPathValidationProblem = "";

    private @NonNull Collection<SdkManifestDescriptor> loadAllManifests() {
        List<SdkManifestDescriptor> result = new ArrayList<>();
        // 1) find ready and valid manifest XML files
        Collection<@NonNull String> manifestsPaths = ManifestLoaderUtils.findManifestsInDir(sdkRootAbsolutePath);
        // A null or missing root gives the invalid-path message. An existing path with no
        // manifests, including a plain file, gives the no-manifest message.
        if (manifestsPaths.isEmpty()) {
            if (sdkRootAbsolutePath == null || !new File(sdkRootAbsolutePath).exists()) {
                setPathValidationProblem(String.format(Messages.get().MNFST_INVALID_SDK_PATH, sdkRootAbsolutePath));
            } else {
                setPathValidationProblem(Messages.get().MNFST_NO_MANIFEST_FOUND);
            }
            return result;
        }
        final String curSdkAbsolutePath = sdkRootAbsolutePath;
        // Cannot be null here, because findManifestsInDir returns an empty list for a null path.
        assert curSdkAbsolutePath != null;
        ArrayList<@NonNull String> errMsgs = new ArrayList<>();
        for (String path : manifestsPaths) {
            File file = new File(path);
            // The result is either a parsed Document or an error message String; any other result
            // is silently skipped.
            Object loadResult = ManifestLoader.loadManifestDocIfValid(file, false);
            if (loadResult instanceof Document) {
                SdkManifestDescriptor manifestDescr = ManifestLoader.loadManifestDocument((Document) loadResult, new SdkFileProvider(curSdkAbsolutePath), curSdkAbsolutePath);
                result.add(manifestDescr);
            } else if (loadResult instanceof String) {
                errMsgs.add((String)loadResult);
                LOGGER.log(Level.WARNING, (String)loadResult + '-' + file.getAbsolutePath());
            }
        } // for
        // The problem is recorded only when no manifest loaded; failures among files that did load
        // are only logged.
        if (result.isEmpty()) {
            String errMsg = Messages.get().MNFST_NO_VALID_MANIFEST;
            // A single failure is quoted in the message. Two or more failures, or none recorded,
            // point the reader to the log instead.
            if (errMsgs.size() == 1) {
                errMsg += " " + errMsgs.get(0);
            } else {
                errMsg += " " + Messages.get().MNFST_SEE_LOG_FOR_DETAILS;
            }
            setPathValidationProblem(errMsg);
        }
        return CollectionsUtils.unmodifiableList(result);
    }

    public SdkAllManifestsInPckg(final @Nullable String sdkRootAbsolutePath) {
    	assert !Rap.isActive();
        this.sdkRootAbsolutePath = sdkRootAbsolutePath;
        // Must run after the root path is assigned, because loading reads that field.
        this.allManifests = this.loadAllManifests();
    }

	public @Nullable String getSdkRoot() {
		return sdkRootAbsolutePath;
	}

	public Collection<SdkManifestDescriptor> getAllManifests() {
		return allManifests;
	}

	public @NonNull String getPathValidationProblem() {
		return sdkPathValidationProblem;
	}

	private void setPathValidationProblem(final @Nullable String message) {
        final String errMsg;
        // An empty message trips the assertion when assertions are on; otherwise a generic text is
        // stored so the problem is never blank.
        if (message == null || message.isEmpty()) {
	        assert false;
	        errMsg = "Unknwon error";
        } else {
        	errMsg = message;
        }
        assert sdkPathValidationProblem.isEmpty();
        this.sdkPathValidationProblem = errMsg;
	}


    public boolean isEmpty() {
    	// A null root counts as empty even though the manifest collection then holds nothing
    	// anyway.
    	if (sdkRootAbsolutePath == null || allManifests.isEmpty()) {
    		return true;
    	}
    	return false;
    }

	private Map<@NonNull String, SdkDeviceDescriptor> supportedDevices = null;

	public @NonNull Map<@NonNull String, SdkDeviceDescriptor> getSupportedDevices() {
		@SuppressWarnings("null")
        @NonNull Map<@NonNull String, SdkDeviceDescriptor> result = supportedDevices;
		// Built on the first call and reused afterwards, so manifests are scanned only once.
		if (result == null) {
			result = new HashMap<>();
			for (SdkManifestDescriptor curManifest: getAllManifests()) {
				for (SdkDeviceDescriptor device: curManifest.getSdkDevicesDescriptor().getSdkDeviceDescriptors()) {
					final SdkDeviceDescriptor curDevice = result.get(device.getId());
					if (curDevice != null) {
						// Replaces the stored device only on a strictly greater version; with
						// equal versions, the first manifest's device stays.
						if (device.getVersion().compareTo(curDevice.getVersion()) > 0) {
							result.put(device.getId(), device);
						}
					} else {
							result.put(device.getId(), device);
					}
				}
			}
			result = CollectionsUtils.unmodifiableMap(result);
			supportedDevices = result;
		}
		return result;
	}

    public @NonNull Map<@NonNull String, SdkBoardsDescriptor.@NonNull SdkBoardDescriptor> getSupportedBoards() {
        // Rebuilt on every call and returned as a mutable map. A board ID seen in more than one
        // manifest keeps the entry from the last one.
        Map<@NonNull String, SdkBoardsDescriptor.@NonNull SdkBoardDescriptor> result = new HashMap<>();
        for (SdkManifestDescriptor manifest : getAllManifests()) {
            for (SdkBoardsDescriptor.SdkBoardDescriptor board : manifest.getSdkBoardsDescriptor().getSdkBoardDescriptors()) {
                if (board.getProcessor() != null) {
                    result.put(board.getId(), board);
                }
            }
        }
        return result;
    }

    Map<String, SdkBoardsDescriptor.SdkBoardDescriptor> boardDescriptorsCache = new HashMap<>();
    public SdkBoardsDescriptor.@Nullable SdkBoardDescriptor getBoardDescriptor(@NonNull String boardName) {
        // A cached null counts as a miss, so names with no board are searched again on each call.
        SdkBoardsDescriptor.SdkBoardDescriptor result = boardDescriptorsCache.get(boardName);
        if (result == null) {
            for (SdkManifestDescriptor manifest: getAllManifests()) {
                final SdkBoardsDescriptor.SdkBoardDescriptor curBoard = manifest.getSdkBoardsDescriptor().findBoardByName(boardName);
                if (curBoard != null) {
                    if (result == null) {
                        result = curBoard;
                    } else {
                        SdkDeviceDescriptor processor = result.getProcessor();
                        String processorFullName = (processor == null) ? result.getPartNumber() : processor.getFullName();
                        final SdkManifestDescriptor brdManifest = ManifestLoader.manifestMergeAndLoad(sdkRootAbsolutePath, processorFullName, result.getSubDir());
                        final SdkBoardsDescriptor.SdkBoardDescriptor brd = brdManifest.getSdkBoardsDescriptor().findBoardByName(boardName);
                        if (brd != null) {
                            // If the merged manifest lacks the board, the first match is kept. Any
                            // third manifest is never examined because of the break.
                            result = brd;
                        }
                        break;
                    }
                }
            }
            boardDescriptorsCache.put(boardName, result);
        }
        return result;
    }

}
