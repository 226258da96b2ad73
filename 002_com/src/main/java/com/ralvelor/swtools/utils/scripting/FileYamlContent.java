package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.util.List;

/**
 * Generic model for sharing configuration file
 */
public class FileYamlContent<P extends ProfileInfo, F> {

    @SuppressWarnings("hiding")
	@NonNull
    private final P profileInfo;

    @SuppressWarnings("hiding")
	@NonNull
    private final List<F> functions;

    /**
     * c'tor
     * 
     * @param profile_info
     * @param functions
     */
    public FileYamlContent(@NonNull P profile_info, @NonNull List<F> functions) {
        this.profileInfo = profile_info;
        this.functions = functions;
    }

    @NonNull
    public P getProfileInfo() {
        return profileInfo;
    }

    @NonNull
    public List<F> getFunctions() {
        return functions;
    }

    @NonNull
    public ISharedConfiguration toConfiguration() {
        // Each call builds a new configuration, and only the MCU identification from the profile
        // info is copied into it. The functions list is never used here.
        ISharedConfiguration result = SharedConfigurationFactory.createSharedConfiguration();
        result.setMcuIdentification(profileInfo.getMcuIdentification());
        return result;
    }

    /**
     * @param targetMcuConfig current MCU config of this target
     *        if null, no check is performed
     * @return shared config with the MCU identification of the profile info
     */
    @NonNull
    public ISharedConfiguration toConfiguration(@Nullable IMcuIdentification targetMcuConfig) {
        // check MCU
        if (UtilsText.isEmpty(profileInfo.getPackage_id())
                && targetMcuConfig != null
                && targetMcuConfig.getMcu().equals(profileInfo.getProcessor())) {
            // there is no package ID in yaml file and MCU matches => fill package ID in profile info
            profileInfo.setPackage_id(targetMcuConfig.getPackage());
        }
        // The package ID fill-in above changes profileInfo itself. It therefore stays for later
        // calls and is visible through getProfileInfo().
        return toConfiguration();
    }
}
