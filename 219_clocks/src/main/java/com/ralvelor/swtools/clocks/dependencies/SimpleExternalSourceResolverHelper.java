/*
 * Finds an external clock source that feeds an output along a path with no selector, lets the user
 * enable it, and undoes that if the path is left invalid. QuickFixResolveHandler calls the methods
 * in this order: getSimpleExternalSource, then getOriginalSettings for a snapshot, then
 * resolveSimpleExternalSource; on PROBLEMATIC it calls rollBackSettings and
 * showErrorMessageDialog. All methods are static, keep no state and act only on the configuration
 * passed in.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.data.elements.ClockSelect;
import com.ralvelor.swtools.clocks.data.elements.ClockSource;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.ClockSourceSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksSource;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Class contains logic which is used for resolve simple external source.
 * 
 */
@NonNullByDefault
public class SimpleExternalSourceResolverHelper {
  /**
   * OK, PROBLEMATIC and DISABLED follow a confirmed dialog, CANCELED means it was not confirmed,
   * and OTHER means the source has no ClockSourceSetting.
   */
  public enum States {
    OK, CANCELED, DISABLED, PROBLEMATIC, OTHER
  }

  /**
   * Returns a source only if the path to the output holds no ClockSelect and its first ClockSource
   * is neither internal nor connected by default; otherwise null, including when the path has no
   * source at all.
   */
  public static @Nullable ClockSource getSimpleExternalSource(IClocksConfig clocksConfig, IClockElement clockElement) {
    List<IClockElement> elementsOnPath = clocksConfig.getPathToOutput(clockElement.getID());

    boolean isSimplePath = elementsOnPath.stream().noneMatch(ClockSelect.class::isInstance);

    // Only the first ClockSource in path order is checked; any later source on the same path is
    // ignored.
    ClockSource source = (ClockSource) CollectionsUtils.nullableOptionalGet(elementsOnPath.stream()
                                                                                          .filter(ClockSource.class::isInstance)
                                                                                          .findFirst());

    if (isSimplePath && source != null && !source.isInternal() && !source.isConnectedByDefault()) {
      return source;
    }

    return null;
  }

  /**
   * Only the first ClockSourceSetting of the source is toggled through changeUserEnableStateOf,
   * whose dialog result is compared with Dialog.OK.
   */
  public static States resolveSimpleExternalSource(IClocksConfig clocksConfig, IClockElement clockElement,
                                                   ClockSource clockSource) {
    List<ISetting> settings = clockSource.getSettings();
    ClockSourceSetting sourceSetting = (ClockSourceSetting) CollectionsUtils.nullableOptionalGet(settings.stream()
                                                                                                         .filter(ClockSourceSetting.class::isInstance)
                                                                                                         .findFirst());

    if (sourceSetting != null) {
      Shell activeShell = GuiController.getActiveShell();
      int result = GuiController.getInstance().changeUserEnableStateOf(sourceSetting, clocksConfig, activeShell, false);

      if (result == Dialog.OK) {
        // A confirmed dialog can still leave the output disabled; that is reported as DISABLED so
        // the caller can try enabling the output itself.
        if (clockElement.isEnabled(clocksConfig)) {
          return isPathValid(clocksConfig, clockElement) ? States.OK : States.PROBLEMATIC;
        }

        return States.DISABLED;
      }

      return States.CANCELED;
    }

    return States.OTHER;
  }

  /**
   * Gives false as soon as any element on the path is invalid for this config; an empty path
   * counts as valid.
   */
  private static boolean isPathValid(IClocksConfig clocksConfig, IClockElement clockElement) {
    List<IClockElement> path = clocksConfig.getPathToOutput(clockElement.getID());
    for (IClockElement e : path) {
      if (!e.isValid(clocksConfig)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Maps each setting of the source to its current value; it must be taken before
   * resolveSimpleExternalSource changes anything, or the rollback would restore the changed
   * values.
   */
  public static Map<ISetting, SettingValue> getOriginalSettings(IClocksConfig clocksConfig, ClockSource clockSource) {
    SettingsConfig settingsConfig = clocksConfig.getSettingsConfig();

    List<ISetting> settings = clockSource.getSettings();
    Map<ISetting, SettingValue> originalSettings = new HashMap<>();
    settings.forEach(setting -> originalSettings.put(setting, settingsConfig.getSettingValue(setting)));
    return originalSettings;
  }

  public static void showErrorMessageDialog(IClockElement clockElement) {
    Shell shell = GuiController.getActiveShell();
    SettingEditorHelper.showEnableOutputClockFailedDialog(clockElement.getID(), shell, false);
  }

  /**
   * Writes each saved value back, in no fixed order since the map is a HashMap. For a
   * ClockSourceSetting it also clears the user-enabled flag and resets the lock to UNDEFINED with
   * the default accuracy.
   */
  public static void rollBackSettings(IClocksConfig clocksConfig, Map<ISetting, SettingValue> settings,
                                      IBaseProblem baseProblem) {
    settings.forEach((setting, value) -> {
      clocksConfig.setSettingValue(setting, value, true, true);

      if (setting instanceof ClockSourceSetting) {
        clocksConfig.getSettingsConfig().setUserEnabled(setting, false);
        clocksConfig.getSettingsConfig().setLockState(setting, new LockState(setting, SettingValue.UNDEFINED, SettingsConfig.DEFAULT_ACCURACY)); //TODO try to move newly created LockState in function or call getLockState().setValue(SettingValue.UNDEFINED);
      }
    });

    // For a validation problem whose configuration is a StorageClocksConfiguration, that
    // configuration's source list is also copied into this config's storage configuration; other
    // problems skip this step.
    if (baseProblem instanceof IValidationProblem) {
      IDependenciesConfiguration configuration = ((IValidationProblem) baseProblem).getConfiguration();

      if (configuration instanceof StorageClocksConfiguration) {
        List<StorageClocksSource> sources = ((StorageClocksConfiguration) configuration).getSources();
        clocksConfig.getStorageConfig().setSources(sources);
      }
    }
  }
}
