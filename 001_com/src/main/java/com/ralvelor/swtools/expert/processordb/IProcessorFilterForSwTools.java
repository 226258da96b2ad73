/*
 * Decides whether the tool named by getToolId can be used with a processor. Implementers list the
 * required database files as (name, minimum major, minimum minor) triplets in getRequirements. The
 * default methods resolve these through ISupportedDerivativesForSwTools.getDbFileName to files
 * under the data directory. A processor is supported when the tool is not disabled for it and at
 * least one of its part numbers has every required file. getMissingRequirements reports what is
 * absent for a part number.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Interface for filtering Processors
 */
public interface IProcessorFilterForSwTools {

    @NonNull
    public String getToolId();

    public default boolean isProcessorSupported(@NonNull IProcessorMasterToolInfo master) {
		// An empty part-number collection makes anyMatch false, so such a processor is never
		// supported.
		return (!SupportedToolsByProcessor.isToolDisabled(master, getToolId()))
				&& master.getPartNumbers().stream().anyMatch(x -> isPartNumberSupported(master, x));
	}

	public default boolean isPartNumberSupported(@NonNull IProcessorMasterToolInfo master,
			@NonNull String partNumber) {
		final ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		// The stream is lazy, so building it before the disabled check resolves no file names if
		// the tool turns out to be disabled.
		final Stream<@Nullable String> requiredFiles = getRequiredFiles(master, partNumber, sd);

		if (SupportedToolsByProcessor.isToolDisabled(master, getToolId())) {
			return false;
		}

		// A null file name counts as missing. With no requirements at all, allMatch is true and
		// the part number is supported.
		return requiredFiles.map(x -> (x != null) ? new File(sd.getDataDir(), x) : null)
				.allMatch(f -> (f != null && f.exists()));
	}

    public default @NonNull Stream<@Nullable String> getRequiredFiles(@NonNull IProcessorMasterToolInfo master, @NonNull String partNumber,
            @NonNull ISupportedDerivativesForSwTools sd) {
        Stream<@Nullable String> result = getRequirements().stream().map(x -> sd.getDbFileName(master, partNumber, x.getFirst(), x.getSecond(), x.getThird()));
        assert (result != null);
        return result;
    }
    
    public default @NonNull List<@NonNull String> getMissingRequirements(@NonNull IProcessorMasterToolInfo master, @NonNull String partNumber,
                                                @NonNull ISupportedDerivativesForSwTools sd) {
        final List<@NonNull String> result = new ArrayList<>();
        getRequirements().forEach(r -> {
            final String fileName = sd.getDbFileName(master, partNumber, r.getFirst(), r.getSecond(), r.getThird());
            if (fileName == null) {
                // When no database file name resolves, the entry is reported as
                // "partNumber/name/major.minor", for example "pn/req/1.2".
                result.add(partNumber + '/' + r.getFirst() + '/' + r.getSecond().toString() + '.' + r.getThird().toString());
            } else {
                final File f = new File(sd.getDataDir(), fileName);
                // Uses isFile rather than the exists check in isPartNumberSupported, so a
                // directory of that name is reported as missing here.
                if (!f.isFile()) {
                    result.add(f.getPath());
                }
            }
        });
        return result;
    }

    public static @NonNull Triplet<@NonNull String, @NonNull Integer, @NonNull Integer> createRequirement(@NonNull String reqName, int minMajVer, int minMinVer) {
        return new Triplet<>(reqName, minMajVer, minMinVer);
    }
    
    public @NonNull List<@NonNull Triplet<@NonNull String, @NonNull Integer, @NonNull Integer>> getRequirements();

}
