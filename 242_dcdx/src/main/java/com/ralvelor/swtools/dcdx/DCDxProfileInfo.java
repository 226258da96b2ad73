package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;

/**
 * Bean structure for the DCDx profile info, e.g. version and output format.
 */
public class DCDxProfileInfo extends ProfileInfo {

    /**
     * Output format id; null when the profile has none, and the importer then uses C_ARRAY.
     */
    @Nullable
    private String output_format;

    public @Nullable String getOutput_format() {
        return output_format;
    }

    public void setOutput_format(@Nullable String outputFormat) {
        this.output_format = outputFormat;
    }
}
