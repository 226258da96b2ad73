/*
 * Resolves a validation problem by turning on the clock output that the problem's dependency
 * names. The constructor looks up, once, the ClocksConfig in the UI controller's profile whose
 * storage configuration matches the problem's. It then looks up the clock element for the
 * dependency's resource id. Both fields stay null when nothing matches, and resolveProblem then
 * returns false. resolveProblem may first set a required frequency, then tries a simple external
 * source, falling back to enabling the output or to rolling back with an error dialog.
 * getResolveProblemLabel picks the message that matches these same cases.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.data.elements.ClockSource;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.ClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.IValueChangeListener;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

/**
 * This quick fix resolver enables any clock output corresponding to the
 * problematic item.
 * 
 */
@NonNullByDefault
public class QuickFixResolveHandler implements IProblemResolveHandler {

  /**
   * Null when the problem's configuration is not a StorageClocksConfiguration or when no config in
   * the current profile uses it.
   */
  @Nullable ClocksConfig config;
  /**
   * Null whenever config is null or the MCU has no element with the dependency's resource id.
   */
  @Nullable IClockElement clockElement;

  public QuickFixResolveHandler(IValidationProblem problem) {
    config = getConfig(problem);
    // The element lookup needs a config, so it is skipped when config is null.
    clockElement = config != null ? getElement(problem, config) : null;
  }

  private static @Nullable ClocksConfig getConfig(IValidationProblem problem) {
    List<IClocksConfig> configs = UiController.getInstance().getProfile().getConfigs();

    IDependenciesConfiguration config = problem.getConfiguration();
    if (config instanceof StorageClocksConfiguration) {
      StorageClocksConfiguration storageConfig = (StorageClocksConfiguration) config;
      // Configs are matched by equals on their storage configuration, and the first match wins.
      IClocksConfig clocksConfig = configs.stream().filter(c -> c.getStorageConfig().equals(storageConfig))
                                              .findFirst().orElse(null);

      // Other IClocksConfig implementations yield null, just like no match.
      if (clocksConfig instanceof ClocksConfig) {
        return (ClocksConfig) clocksConfig;
      }
    }
    return null;
  }

  private static @Nullable IClockElement getElement(IValidationProblem problem, ClocksConfig config) {
    String outputId = problem.getDependency().getResourceId();
    return config.getMcu().getClockElement(outputId);
  }

  @Override
  public boolean resolveProblem(IBaseProblem baseProblem) {
    // Becomes true only for an "equal" evaluation and is passed on to tryEnableOutput.
    boolean isAdvancedResolver = false;

    IClocksConfig clocksConfig = config;
    IValueChangeListener changeListener = new SettingValueChangeListener(baseProblem);

    ISetting setting = null;

    // Fields are copied to locals so the null checks below hold for the values actually used.
    IClockElement clockElementLoc = clockElement;
    if (clockElementLoc != null) {
      setting = clockElementLoc.getMainSetting();
      if (setting != null && clocksConfig != null) {
          if (baseProblem instanceof IValidationProblem){
            IValidationProblem problem = (IValidationProblem) baseProblem;
            // For an "equal" evaluation, the main setting first gets the frequency from the
            // feature data, before any enabling happens.
            if (problem.getFeature().getEvaluation().equals("equal")) { //$NON-NLS-1$
              isAdvancedResolver = true;
              setFrequency(problem, setting);
            }
          }

        ClockSource simpleExternalSource = SimpleExternalSourceResolverHelper.getSimpleExternalSource(clocksConfig, clockElementLoc);

        // With no simple external source the state stays DISABLED, so the plain output-enable path
        // runs.
        SimpleExternalSourceResolverHelper.States state = SimpleExternalSourceResolverHelper.States.DISABLED;

        // The snapshot is taken before resolving so that the PROBLEMATIC branch can restore the
        // earlier values.
        Map<ISetting, SettingValue> originalSettings = null;
        if (simpleExternalSource != null) {
          originalSettings = SimpleExternalSourceResolverHelper.getOriginalSettings(clocksConfig, simpleExternalSource);

          state = SimpleExternalSourceResolverHelper.resolveSimpleExternalSource(clocksConfig, clockElementLoc, simpleExternalSource);
        }

        switch (state) {
          case OK:
            GuiController.getInstance().refresh();
            break;
          case DISABLED:
            SettingEditorHelper.tryEnableOutput(setting, clocksConfig, changeListener, isAdvancedResolver);
            break;
          case PROBLEMATIC:
            if (originalSettings != null) {
              SimpleExternalSourceResolverHelper.rollBackSettings(clocksConfig, originalSettings, baseProblem);
            }

            SimpleExternalSourceResolverHelper.showErrorMessageDialog(clockElementLoc);
            break;
          default:
            break;
        }
        // Returns true once a main setting and a config exist, whatever the state outcome.
        return true;
      }
    }
    return false;
  }

  @Override
  public @NonNull String getResolveProblemLabel(IBaseProblem baseProblem) {
    // The default label is replaced by the external-source message when one exists, and that in
    // turn by the advanced message when the element is already enabled and the evaluation is
    // "equal".
    String message = Messages.get().DiagramView_EnableOutput;
    if (config != null && clockElement != null) {
      ClockSource simpleExternalSource = SimpleExternalSourceResolverHelper.getSimpleExternalSource(config, clockElement);
      if (simpleExternalSource != null) {
        message = Messages.get().DiagramView_ExternalSourceResolver;
      }
    }

    IClockElement clockElementLoc = clockElement;
    // An empty name keeps the format argument non-null when no element was found.
    String clockElementName = clockElementLoc != null ? clockElementLoc.getName() : ""; //$NON-NLS-1$
    
    if (config != null && clockElementLoc != null && clockElementLoc.isEnabled(config) && baseProblem instanceof IValidationProblem) {
      IValidationProblem problem = (IValidationProblem) baseProblem;
      if (problem.getFeature().getEvaluation().equals("equal") ){ //$NON-NLS-1$
        message = Messages.get().DiagramView_AdvancedResolver;
      }
    }
    
    // The element name fills placeholder {0} of the chosen message.
    return UtilsText.safeString(MessageFormat.format(message, clockElementName));
  }
  
  private void setFrequency(IValidationProblem problem, ISetting setting) {
    IValueChangeListener changeListener = new SettingValueChangeListener(problem);
    // Only the first data entry is used; with no entry nothing is set.
    IFeatureData data = CollectionsUtils.firstOrNull(problem.getFeature().getData());
    IClocksConfig clocksConfig = config;
    if (data != null) {
      // Value and unit are joined with a space, e.g. value "48" and unit "MHz" give "48 MHz"; a
      // null parse result leaves the setting unchanged.
      Frequency frequency = Frequency.parse(data.getValue() + " " + data.getUnit()); //$NON-NLS-1$
      if (frequency != null && clocksConfig != null) {
        // The parsed frequency is written back in its own toString form, not the raw feature text.
        SettingEditorHelper.setValue(setting, clocksConfig, frequency.toString(), changeListener);
      }
    }
  }
}
