package com.ralvelor.swtools.clocks.main;

import com.ralvelor.swtools.clocks.data.model.EmptyConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * Provides information about state of different variables to Eclipse services
 *
 */
public class ClocksServiceProvider extends AbstractSourceProvider
{
    /*
     * Available sources
     */
	@NonNull
    public static final String CONFIGURATION_REMOVABLE = "com.ralvelor.swtools.clocks.isConfigurationRemovable";
	/**
	 * These strings are the variable names that Eclipse services see; renaming one renames the
	 * variable they must refer to.
	 */
	@NonNull
    public static final String CONFIGURATION_SUPPORTED_MCU = "com.ralvelor.swtools.clocks.isMcuSupported";
	@NonNull
    public static final String CONFIGURATION_IS_UNLOCKABLE = "com.ralvelor.swtools.clocks.isUnlockableAll";
	@NonNull
    public static final String PATH_IS_UNLOCKABLE = "com.ralvelor.swtools.clocks.isUnlockablePath";
	@NonNull
    public static final String BOARD_OR_KIT = "com.ralvelor.swtools.clocks.isBoardOrKit";

    /**
     * Returnes current state of defined sources
     */
    @Override
    public Map<String, Object> getCurrentState()
    {
        Map<String, Object> map = new HashMap<>(4);
        List<@NonNull IClocksConfig> configs = UiController.getInstance().getProfile().getConfigs();

        // Removable only with two or more configs, so a single remaining config reports false.
        map.put(CONFIGURATION_REMOVABLE, (configs.size() > 1));
        // Also true for an empty list, because no config is an EmptyConfig.
        map.put(CONFIGURATION_SUPPORTED_MCU, isMcuSupported(configs));
        map.put(CONFIGURATION_IS_UNLOCKABLE, isSomeSettingLocked());
        map.put(PATH_IS_UNLOCKABLE, isSomeSettingLockedOnPath());
        map.put(BOARD_OR_KIT, isBoardOrKitConfig());

        return map;
    }

    /**
     * Determines whether the clocks configuration is Board based or kit based
     * 
     * @return {@code true} if the clocks configuration is either board or kit based, {@code false} otherwise
     */
    private static boolean isBoardOrKitConfig()
    {
        IClocksProfile profile = UiController.getInstance().getProfile();
        // False only when both kit and board are empty; either one alone is enough for true.
        return !(UtilsText.isEmpty(profile.getKit()) && UtilsText.isEmpty(profile.getBoard()));
    }

    /**
     * @return {@code true} if there are any locks {@code false} otherwise.
     */
    private static boolean isSomeSettingLocked()
    {
        IClocksProfile profile = UiController.getInstance().getProfile();
        IClocksConfig activeConfig = profile.getActiveConfig();

        // With no active config, no locks are reported.
        if (activeConfig != null)
        {
            return activeConfig.isSomeSettingLocked();
        }
        else
        {
            return false;
        }
    }

    /**
     * @return {@code true} if there any active locks on path of selected element or {@code false} otherwise.
     */
    private static boolean isSomeSettingLockedOnPath()
    {
        // GUI should be checked
        if (Display.getCurrent() != null)
        {
        	return GuiController.getInstance().isSomeSettingLockedOnPath();
        }
        else
        {
            // Display.getCurrent() is null off the UI thread, so there this reports no path locks
            // without querying GuiController.
            return false;
        }
    }

    /**
     * Determines whether the MCU is supported by all configurations.
     * 
     * @param configs List of configurations available in current project
     * @return {@code true} if no configuration is an {@link EmptyConfig}, {@code false} otherwise.
     */
    private static boolean isMcuSupported(List<@NonNull IClocksConfig> configs)
    {
        boolean mcuSupported = true;
        // The loop does not stop at the first EmptyConfig; the result is the same either way.
        for (IClocksConfig config : configs)
        {
            if(config instanceof EmptyConfig)
                mcuSupported = false;
                        
        }
        return mcuSupported;
    }

    /**
     * Returns a list of sources which are provided by this source provider.
     */
    @Override
    public String[] getProvidedSourceNames()
    {
        // Must list the same keys that getCurrentState puts into its map.
        return new String[] { CONFIGURATION_REMOVABLE ,CONFIGURATION_SUPPORTED_MCU, CONFIGURATION_IS_UNLOCKABLE, PATH_IS_UNLOCKABLE, BOARD_OR_KIT};
    }

    /**
     * This provider holds no listeners or resources, so there is nothing to release.
     */
    @Override
    public void dispose()
    {
    }

    /**
     * Used to update state of supported variables and fire request to Eclipse services to update their state.
     */
    public void updateConfigurationState()
    {
        // Rebuilds the whole state map and announces all five variables at once under the
        // WORKBENCH priority.
        fireSourceChanged(ISources.WORKBENCH, getCurrentState());
    }

}
