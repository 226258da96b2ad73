/*
 * Builds the HTML tooltip text shown for clock elements, settings, bit fields, pins, power-mode
 * settings, configuration elements and elements the MCU lacks. Each public create overload gathers
 * its own pieces, such as status, errors, warnings, constraints, consumers, master/slave relations
 * and limits in other power modes. They then pass these to the private twenty-argument create,
 * which lays the sections out in a fixed order separated by <br/>. That final step runs setting
 * IDs in the text through SettingIdResolver when a configuration is given, and otherwise passes
 * the text through ToolTipFormatter. All members are static and keep no state between calls.
 */
package com.ralvelor.swtools.clocks.utils;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.ErrorHelper;
import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.AClockElement;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ClockSource;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElementItem;
import com.ralvelor.swtools.clocks.data.elements.ISignalReference;
import com.ralvelor.swtools.clocks.data.elements.Pin;
import com.ralvelor.swtools.clocks.data.elements.PowerMode;
import com.ralvelor.swtools.clocks.data.elements.Prescaler;
import com.ralvelor.swtools.clocks.data.elements.SettingIdResolver;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.data.settings.ClockSelectSetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting.EnableType;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.PowerModeSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Tool tip content builder
 */
public class ToolTipBuilder {

  /**
   * Goes between the 1-based constraint number and its text, so the first constraint renders as
   * "1) " followed by the text.
   */
  @NonNull private static final String CONSTRAINT_INDEX_SEPARATOR = ") ";

//------------------------------------------------------
// !!! DESCRIPTION FOR MAIN SETTINGS !!!
//------------------------------------------------------

  /**
   * Prepare tool tip content for settings.
   *
   * @param element element that owns the setting
   * @param setting setting's main setting or any other desired setting (if available for the element)
   * @param config configuration
   * @return tool tip content of the input element
   */
  @Nullable
  public static String create(@NonNull IClockElement element, @NonNull ISetting setting, @NonNull IClocksConfig config) {
    // This is an identity check, so only the element's own main setting object gets the full
    // element tooltip. Any other setting falls through and gets just its resolved description.
    if (element.getMainSetting() == setting) {
      //main signal
      SettingValue value = config.getSettingsConfig().getSettingValue(setting);
      String valueString = getValueText(setting, value);
      // When the main setting is also the output-frequency setting, the output section is
      // suppressed so the same value is not shown twice.
      final boolean showOutputFrequency = element.getOutputFrequencySetting() != setting;

      //Lock
      final boolean showLockInfo = setting.isUserLockable() && config.getSettingsConfig().isLocked(setting);
      final LockState lockState = showLockInfo ? config.getSettingsConfig().getLockState(setting) : null;
      final BigRational accuracy = lockState == null ? null : lockState.getAccuracy();
      // The accuracy follows the locked value after one space, as the value text plus the
      // percentage from Text.accuracyToPercent. When there is no accuracy, only the locked value
      // is shown.
      final String accuracyText = accuracy == null ? "" : " " + Text.accuracyToPercent(accuracy); //$NON-NLS-1$ //$NON-NLS-2$
      // The locked value is formatted with the same rules as the current value. It reaches the
      // layout method as its requiredValue argument and so appears under the requirement heading.
      final String lockText = lockState == null ? null : getValueText(setting, lockState.getValue()) + accuracyText; 
      
      return ToolTipBuilder.create(element, config, valueString, showOutputFrequency, lockText);
    }

    //not main signal
    final String result = setting.getDescription();
    // A null description yields a null tooltip. Otherwise any setting IDs in the text are resolved
    // against the configured MCU.
    return result == null ? null : resolveText(result, config.getMcu());
  }

  /**
   * Prepare tool tip content for additional settings.
   *
   * @param setting setting
   * @param config configuration
   * @return tool tip content of the input setting
   */
  @Nullable
  public static String create(@NonNull ISetting setting, @NonNull IClocksConfig config) {
    // Dispatches on the runtime type, so bit-field and power-mode settings get structured
    // tooltips. Every other setting gets only its resolved description.
    if (setting instanceof BitFieldSetting) {
      return create((BitFieldSetting)setting, config);
    } else if (setting instanceof PowerModeSetting) {
      return create((PowerModeSetting)setting, config);
    } else {
      String result = setting.getDescription();
      return result == null ? null : resolveText(result, config.getMcu());
    }
  }

  @Nullable
  private static String create(@NonNull BitFieldSetting setting, @NonNull IClocksConfig config) {
    // The status stays null unless the MCU reports at least one setting that controls this bit
    // field, in which case the controlling setting names are joined with ", ".
    String status = null;
    final BitFieldElement bitField = setting.getBitField();
    final Set<@NonNull String> controlSettings = config.getMcu().getControlSettings(setting.getId());
    if (controlSettings != null && !controlSettings.isEmpty()) {
      status = Messages.get().ToolTipBuilder_SettingIsControlled + UtilsText.join(controlSettings, ", "); //$NON-NLS-1$
    }
    // Produces a type label of the form "<name> [bit field]". The bit-field name serves as both id
    // and name in the header.
    final String type = String.format("%s [%s]", bitField.getName(), "bit field"); //$NON-NLS-1$ //$NON-NLS-2$
    // A non-null config is passed, so the finished text is resolved through SettingIdResolver
    // rather than ToolTipFormatter.
    return create(bitField.getName(), null, type, null, bitField.getDescription(), status, null, null, null, null, null, null, null, null, null,
        null, null, null, null, config);
  }

  @NonNull
  public static String create(@NonNull Pin pin, @Nullable String component, @NonNull IClocksConfig config) {
    // The pin's object type is its runtime simple class name. The status comes from the enable
    // setting's own tooltip text when the pin has one, and the referenced signal, if any, fills
    // the pin-signals section.
    String status = null;
    final EnableSetting settings = pin.getEnableSetting();
    if (settings != null) {
      status = settings.getToolTipText(config);
    }
    final ISignalReference signalRef = pin.getSignalRef();
    final String signals = signalRef != null ? signalRef.getSignal() : null;
    return create(pin.getID(), component, pin.getName(), pin.getClass().getSimpleName(), pin.getDescription(), status, null, null, null, null,
        null, null, null, null, null, null, signals, null, null, config);
  }

  @Nullable
  private static String create(@NonNull PowerModeSetting setting, @NonNull IClocksConfig config) {
    // A value name and description are filled in only when the current value holds a PowerMode
    // object. For any other value the tooltip has no value section.
    String valueName = null;
    String valueDescription = null;
    final SettingValue currentValue = config.getSettingsConfig().getSettingValue(setting);
    Object selectedMode = currentValue.getValue();
    if (selectedMode instanceof PowerMode) {
      // The UI form of the value becomes the value text, and the mode's description is appended
      // after a dash by the layout method.
      valueName = currentValue.getUiValue();
      valueDescription = ((PowerMode)selectedMode).getDescription();
    }
    return create(setting.getId(), null, setting.getName(), null, setting.getDescription(), null, null, null, valueName, valueDescription, null, null,
        null, null, null, null, null, null, null, config);
  }

//------------------------------------------------------
// !!! DESCRIPTION FOR NODES - CONFIG ELEMENTS !!!
//------------------------------------------------------

  /**
   * Prepare tool tip content for elements.
   *
   * @param element element
   * @param config configuration
   * @return tool tip content of the input element
   */
  @NonNull
  public static String create(@NonNull IClockElement element, @NonNull IClocksConfig config) {
    final ISetting setting = element.getMainSetting();
    // An element without a main setting goes straight to the element-level builder with no current
    // value, output frequency shown and no lock. Otherwise the settings overload is used, and
    // safeString guards its @Nullable return.
    if (setting == null) {
      return ToolTipBuilder.create(element, config, null, true, null);
    } else {
      return UtilsText.safeString(create(element, setting, config));
    }
  }

  /**
   * Prepare tool tip content for element, which is not available for current MCU.
   *
   * @param id element's id
   * @param component element's component
   * @return tool tip content for non available element
   */
  @NonNull
  public static String createForNonavailable(@NonNull String id, @Nullable String component) {
    // Passes a null config, so the text goes through ToolTipFormatter instead of having setting
    // IDs resolved against an MCU.
    return create(id, component, null, null, null, Messages.get().ToolTipBuilder_UnavailableElementToolTip, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null);
  }

  /**
   * Prepare tool tip content for element.
   *
   * @param id element's id
   * @param component element's component
   * @param name element's name
   * @param objectType element's type
   * @param description element's description
   * @param status element's status
   * @param errorMsg element's error message
   * @param warningMsg element's warning message
   * @param value element's current value
   * @param valueDescription element's value description
   * @param clockSourceType description of type of clock source
   * @param constraints element's constraints
   * @param consumers list of configuration nodes consuming output clock
   * @param enableDisableReason the reason of element's enable/disable status
   * @param outputFreq element's output frequency
   * @param requiredValue element's required value
   * @param pinSignals signals assigned to the element (input|output)
   * @param masterSlaveInfo info about the parent component master/slaves relation
   * @param nondefaultInitModules list of the on-chip initialization modules which can control the clock 
   * @return line separated HTML representation of tooltip content
   */
  @NonNull
  private static String create(@NonNull String id, @Nullable String component, @Nullable String name, @Nullable String objectType,
      @Nullable String description, @Nullable String status, @Nullable String errorMsg, @Nullable String warningMsg, @Nullable String value,
      @Nullable String valueDescription, @Nullable String clockSourceType, @Nullable String constraints, @Nullable String consumers,
      @Nullable String enableDisableReason, @Nullable String outputFreq, @Nullable String requiredValue, @Nullable String pinSignals,
      @Nullable String masterSlaveInfo, @Nullable String nondefaultInitModules, @Nullable IClocksConfig config) {

    // Sections are appended in this order: header, description, blank line, clock-source type,
    // consumers, pin signals, status, errors, warnings, uncertain init, enable/disable reason,
    // master/slave info, constraints, requirement and value, and output frequency. Each non-empty
    // section is a bold heading, <br/>, its content and <br/>.
    StringBuilder result = new StringBuilder();
    StringBuilder nameBld = new StringBuilder();
    if (!UtilsText.isEmpty(name)) {
      nameBld.append(UtilsText.htmlB(name));
    }
    // The opening bracket and the id are always appended, so the header is never empty even when
    // name, type and component are all missing. It takes the form "<b>name</b> [type label, id
    // label id, component label component]".
    nameBld.append(" ").append('['); //$NON-NLS-1$

    if (!UtilsText.isEmpty(objectType)) {
      nameBld.append(Messages.get().ToolTipBuilder_ElementType).append(objectType).append(',').append(" "); //$NON-NLS-1$
    }

    nameBld.append(Messages.get().ToolTipBuilder_Id).append(" ").append(id); //$NON-NLS-1$

    if (!UtilsText.isEmpty(component)) {
      nameBld.append(',').append(" ").append(Messages.get().ToolTipBuilder_Component).append(" ").append(component); //$NON-NLS-1$ //$NON-NLS-2$
    }

    nameBld.append(']');
    result.append(nameBld).append("<br/>"); //$NON-NLS-1$

    if (!UtilsText.isEmpty(description)) {
      result.append(description).append("<br/>"); //$NON-NLS-1$
    }

    // The header has always been appended by this point, so this always adds one blank line
    // between the header or description block and the sections below.
    if (result.length() > 0) {
      result.append("<br/>"); //$NON-NLS-1$
    }

    if (!UtilsText.isEmpty(clockSourceType)) {
      result.append(UtilsText.htmlB(Messages.get().ToolTipBuilder_ClockSourceType)).append("<br/>").append(clockSourceType).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if (!UtilsText.isEmpty(consumers)) {
      result.append(UtilsText.htmlB(Messages.get().ToolTipBuilder_ConsumedBy)).append("<br/>").append(consumers).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if (!UtilsText.isEmpty(pinSignals)) {
      result.append(UtilsText.htmlB(Messages.get().ToolTipBuilder_PinSignals)).append("<br/>").append(pinSignals).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if (!UtilsText.isEmpty(status)) {
      result.append(UtilsText.htmlB(Messages.get().ToolTipBuilder_StatusInfo)).append("<br/>").append(status).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if (!UtilsText.isEmpty(errorMsg)) {
      assert errorMsg != null;
      // getErrors joins problems with "\n". Replacing those with <br/> puts each problem on its
      // own tooltip line, under a heading colored red through colorize.
      result.append(UtilsText.htmlB(colorize(Messages.get().ToolTipBuilder_Errors,"red"))).append("<br/>").append(errorMsg.replace("\n", "<br/>")).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    if (!UtilsText.isEmpty(warningMsg)) {
      assert warningMsg != null;
      // Warnings are handled the same way as errors, with the newline-to-<br/> conversion, but the
      // heading is orange.
      result.append(UtilsText.htmlB(colorize(Messages.get().ToolTipBuilder_Warnings, "orange"))).append("<br/>").append(warningMsg.replace("\n", "<br/>")).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    if (!UtilsText.isEmpty(nondefaultInitModules)) {
      // The explanatory message is followed directly by the comma-style module list built in the
      // element-level builder, with no separator added here.
      result.append(UtilsText.htmlB(colorize(Messages.get().ToolTipBuilder_UncertainInit, "orange"))).append("<br/>") //$NON-NLS-1$ //$NON-NLS-2$
          .append(Messages.get().ToolTipBuilder_UncertainInit_Description).append(nondefaultInitModules).append("<br/>"); //$NON-NLS-1$
    }
    if (!UtilsText.isEmpty(enableDisableReason)) {
      result.append(UtilsText.htmlB(Messages.get().ToolTipBuilder_EnableDisable)).append("<br/>").append(enableDisableReason).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if (!UtilsText.isEmpty(masterSlaveInfo)) {
      result.append(masterSlaveInfo).append("<br/>"); //$NON-NLS-1$
    }
    if (!UtilsText.isEmpty(constraints)) {
      result.append(UtilsText.htmlB(Messages.get().ToolTipBuilder_Constraints)).append("<br/>").append(constraints).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // The value block is built separately so that a single trailing <br/> is added only when the
    // requirement, value or description produced any text. A description without a value still
    // gets the " ‒ " dash before it.
    StringBuilder valueBld = new StringBuilder();
    if (!UtilsText.isEmpty(requiredValue)) {
      valueBld.append(UtilsText.htmlB(Messages.get().ToolTipBuilder_Requirement)).append("<br/>").append(requiredValue).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if (!UtilsText.isEmpty(value)) {
      valueBld.append(UtilsText.htmlB(Messages.get().ToolTipBuilder_Value)).append("<br/>").append(value); //$NON-NLS-1$
    }
    if (!UtilsText.isEmpty(valueDescription)) {
      valueBld.append(" ‒ "); //$NON-NLS-1$ //dash
      valueBld.append(valueDescription);
    }
    if (valueBld.length() > 0) {
      valueBld.append("<br/>"); //$NON-NLS-1$
    }
    result.append(valueBld);

    if (!UtilsText.isEmpty(outputFreq)) {
      result.append(UtilsText.htmlB(Messages.get().ToolTipBuilder_Output)).append("<br/>").append(outputFreq).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    String resultMsg = null;
    // With a configuration present, setting IDs in the whole text are resolved against its MCU.
    // Without one, ToolTipFormatter handles the text instead.
    if (config != null) {
      //resolve setting IDs inside text
      resultMsg = resolveText(result.toString(), config.getMcu());
    } else {
      resultMsg = ToolTipFormatter.format(UtilsText.safeString(result.toString()));
    }
    return UtilsText.safeString(resultMsg);
  }

  /**
   * Create HTML content. When Rap is active it creates SPAN element with color style, else it creates FONT element with color attribute.
   *
   * @param text text to colorize
   * @param color HTML color
   * @return HTML content
   */
  @NonNull
  private static String colorize(@Nullable String text, @NonNull String color) {
    // Under RAP the color goes into a span's style, and otherwise into a font element's color
    // attribute.
    if (Rap.isActive()) {
      return UtilsText.htmlSpan(text, color);
    } else {
      return UtilsText.htmlFont(text, color);
    }
  }

  /**
   * Prepare tool tip content for configuration elements (Dividers, Prescalers, ...).
   *
   * @param element configuration element
   * @param config configuration
   * @return tool tip content of configuration element
   */
  @NonNull
  public static String create(@NonNull IConfigElement element, @NonNull IClocksConfig config) {
    String valueName = null;
    String valueDescription = null;
    final StringBuilder status = new StringBuilder();

    // The active item's name and description become the value shown in the tooltip. With no active
    // item, the element's own name and description are reused as the value.
    final IConfigElementItem activeItem = element.getActiveItem(config);
    if (activeItem == null) {
      valueName = element.getName();
      valueDescription = element.getDescription();
    } else {
      valueName = activeItem.getName();
      valueDescription = activeItem.getDescription();
    }

    // A status is produced only for a disabled element whose enable setting currently holds an
    // EnableType. A hard disable appends the description of the setting's active case, a soft
    // disable gives the inactive message, and any other type leaves the status empty, which skips
    // the section.
    if (element.isDisabled(config)) {
      final EnableSetting enableSetting = element.getEnableSetting();
      if (enableSetting != null) {
        final SettingValue enableSettingValue = enableSetting.createCurrentValue(config);
        if (enableSettingValue.getValue() instanceof EnableSetting.EnableType) {
          final EnableType enableValue = (EnableType)enableSettingValue.getValue();
          String enable = enableSetting.activeCase(config, new HashSet<>()).getDescription();
          switch (enableValue) {
            case HARD_DISABLE:
              status.append(Messages.get().ToolTipBuilder_ElementIsDisabled);
              status.append(" ").append(enable); //$NON-NLS-1$
              break;
            case SOFT_DISABLE:
              status.append(Messages.get().ToolTipBuilder_ElementIsInactive);
              break;
        
            default:
              break;
          }
        }
      }
    }

    // The status is passed even when empty, since the layout method drops empty sections. The
    // errors and warnings come from the configuration's problems recorded for this element ID.
    return create(element.getID(), null, element.getName(), null, element.getDescription(), status.toString(), getErrors(config, element.getID()),
        getWarnings(config, element.getID()), valueName, valueDescription, null, null, null, null, null, null, null, null, null, config);
  }

  @NonNull
  private static String create(@NonNull IClockElement element, @NonNull IClocksConfig config, @Nullable String currentValue,
      boolean showOutputFrequency, @Nullable String lock) {

    // The enable text is used twice: once as the enable/disable-reason section, and once appended
    // to the hard-disable message below.
    final String enable = element.getEnableText(config);
    final String error = getErrors(config, element.getID());
    final String warning = getWarnings(config, element.getID());
    final StringBuilder status = new StringBuilder();

    final ISetting frequencyModifierSetting = element.getFrequencyModifierSetting();
    Set<@NonNull String> controlSettings = null;
    if (frequencyModifierSetting != null) {
      controlSettings = config.getMcu().getControlSettings(frequencyModifierSetting.getId());
    }
    // A non-null set of control settings enters this block even when empty. The isEmpty check
    // further down then keeps an empty set from adding any text.
    if (element.isDisabled(config) || controlSettings != null) {
      if (element.isDisabled(config)) {
        final EnableSetting enableSetting = element.getEnableSetting();
        if (enableSetting != null) {
          // Here the enable value is looked up by setting ID through SettingProvider, and a null
          // result adds no status. The config-element overload instead uses createCurrentValue.
          final SettingValue enableSettingValue = SettingProvider.getValueBySettingId(enableSetting.getId(), config.getMcu(), config.getSettingsConfig());
          if (enableSettingValue != null) {
            final Object enableValueObject = enableSettingValue.getValue();
            if (enableValueObject instanceof EnableType) {
              final EnableType enableValue = (EnableType)enableValueObject;

              switch (enableValue) {
                case HARD_DISABLE:
                  status.append(Messages.get().ToolTipBuilder_ElementIsDisabled);
                  if (enable != null) {
                    status.append(" ").append(enable); //$NON-NLS-1$
                  }
                  break;
                case SOFT_DISABLE:
                  status.append(Messages.get().ToolTipBuilder_ElementIsInactive);
                  break;

                default:
                  break;
              }
            }
          }
        }
      }

      if (controlSettings != null && !controlSettings.isEmpty()) {
        // The separator is added only when a disable message already exists, so the controlled-by
        // note starts on its own line.
        if (status.length() > 0) {
          status.append("<br/>"); //$NON-NLS-1$
        }
        status.append(Messages.get().ToolTipBuilder_SettingIsControlled + UtilsText.join(controlSettings, ", ")); //$NON-NLS-1$
      }
    }

    String nondefaultInitModules = null;
    {
      // Only clock outputs on MCUs with modular init are checked. The loop walks every element on
      // the path to the output and collects the names of init modules that the tools do not
      // initialize. The LinkedHashSet keeps path order and lists a module shared by two
      // predecessors only once.
      if (element instanceof ClockOutput && config.getMcu().isModularInitSupported()) {
        //find modules which can modify clock output
        final Set<String> modules = new LinkedHashSet<>();  //deterministic order
        for (IClockElement predecessor : config.getPathToOutput(element.getID())) {
          final ClockInitModule module = config.getMcu().getInitModuleOf(predecessor);
          if (module != null && !module.isInitializedByTools(config)) {
            modules.add(module.getName());
          }
        }
        if (!modules.isEmpty()) {
          nondefaultInitModules = Text.collectionToString(modules);
        }
      }
    }

    String consumers = null;
    // Consumers are listed only for clock outputs. An empty consumer list leaves the value null so
    // the section is skipped.
    if (element instanceof ClockOutput) {
      final Collection<@NonNull String> consumersList = ClockElementUtils.getClocksOutputConsumers((ClockOutput)element, config);
      if (!consumersList.isEmpty()) {
        consumers = Text.collectionToString(consumersList);
      }
    }

    String clockSourceType = null;
    if (element instanceof ClockSource) {
      final ClockSource clockSource = (ClockSource)element;

      final String frequencySettings = getFrequencySettings(clockSource, config);
      // A fixed range counts only when there is no discrete frequency list. The cases resolve in
      // order: fixed source or fixed range gives "fixed", then trimmable, then a frequency list,
      // and last the control values of the active value map, which give empty text when there is
      // no map.
      final boolean fixedRange = hasFixedRange(clockSource, config) && frequencySettings == null;
      if (!clockSource.isFixed() && !(fixedRange)) {
        if (clockSource.isTrimmable()) {
          clockSourceType = Messages.get().ToolTipBuilder_TrimmableClockSource;
        } else if (frequencySettings != null) {
          clockSourceType = MessageFormat.format(Messages.get().ToolTipBuilder_VariableFrequencyListClockSource, frequencySettings);

        } else {
          String rangesText = ""; //$NON-NLS-1$
          final ValueMap activeValueMap = clockSource.getActiveValueMap(config);
          if (activeValueMap != null) {
            final Collection<@NonNull Object> ranges = activeValueMap.getControlValues();
            rangesText = Text.collectionToString(ranges);
          }

          clockSourceType = MessageFormat.format(Messages.get().ToolTipBuilder_VariableClockSource, rangesText);
        }
      } else {
        clockSourceType = Messages.get().ToolTipBuilder_FixedClockSource;
      }
    }

    final StringBuilder constraints = new StringBuilder();
    // The element's own constraint texts are extended with those of each internal element. Every
    // internal entry is prefixed with that element's name in bold followed by ": ".
    @Nullable String @Nullable [] conditions = element.getConstraintsText(config);

    if (element instanceof AClockElement) {
      final AClockElement aClockElement = (AClockElement)element;

      final List<@NonNull IClockElement> internals = aClockElement.getInternalElements();
      if (internals != null) {
        for (IClockElement internal : internals) {
          @Nullable String[] internalConditions = internal.getConstraintsText(config);
          if (internalConditions != null) {
            // put bold internal element name before its conditions
            for (int i = 0; i < internalConditions.length; i++) {
              internalConditions[i] = UtilsText.htmlB(internal.getName() + ": ") + internalConditions[i]; //$NON-NLS-1$
            }
            if (conditions == null) {
              // The first internal list that arrives while the element has no conditions becomes
              // the whole array. Later merges copy both arrays into a list and build a new array
              // from it.
              conditions = internalConditions.clone();
            } else {
              final List<String> conditionsAsList = new ArrayList<>(Arrays.asList(conditions));
              conditionsAsList.addAll(Arrays.asList(internalConditions));
              conditions = conditionsAsList.toArray(new String[0]);
            }
          }
        }
      }
    }

    if (constraints.length() != 0) {
      constraints.append("<br/>"); //$NON-NLS-1$
    }
    // The collected conditions are numbered from 1, so ["a", "b"] becomes "1) a<br/>2) b". A null
    // or empty array contributes nothing.
    constraints.append(formatConstraints(conditions));

    final StringBuilder masterText = new StringBuilder();
    // For a prescaler, a valid master configuration element yields only the clock-group text.
    // Otherwise master IDs are resolved through the MCU, dropping unknown IDs, and for DivMaster
    // and DivMasterSlave nodes the slave names are listed as well.
    if (element instanceof Prescaler) {
      final IConfigElement cfgElemMaster = ((Prescaler)element).getMasterIfCorrect(config);
      if (cfgElemMaster != null) {
        masterText.append(UtilsText.htmlB("CLOCK GROUP:")) //$NON-NLS-1$
            .append("<br/>") //$NON-NLS-1$
            .append("This prescaler belongs to clock group controlled by ") //$NON-NLS-1$
            .append(cfgElemMaster.getName());
      } else {
        final List<@NonNull String> masters = element.getDevice().getListOfMasters();
        if (!masters.isEmpty()) {
          final List<@NonNull String> masterNames = new ArrayList<>();
          for (String masterID : masters) {
            final IClockElement masterElement = config.getMcu().getClockElement(masterID);
            if (masterElement != null) {
              masterNames.add(masterElement.getName());
            }
          }
          if (!masterNames.isEmpty()) {
            masterText.append(UtilsText.htmlB("MASTERS:")) //$NON-NLS-1$
                .append("<br/>") //$NON-NLS-1$
                .append("This prescaler is slave to these prescalers and it's scale value must integer divide scale value of each master. Master prescalers: ") //$NON-NLS-1$
                .append(UtilsText.join(masterNames.toArray(new String[0]), ", ")); //$NON-NLS-1$
          }
        }
        final ENodeType elementType = element.getDevice().getType();
        if (elementType == ENodeType.DivMaster || elementType == ENodeType.DivMasterSlave) {
          // This separator is added before it is known whether any slaves exist, so a masters
          // block can end with a trailing <br/> and no slaves section after it.
          if (!UtilsText.isEmpty(masterText.toString())) {
            masterText.append("<br/>"); //$NON-NLS-1$
          }

          final List<@NonNull String> slaveNames = new ArrayList<>();
          for (IClockElement slave : ((Prescaler)element).getSlaves(config)) {
            slaveNames.add(slave.getName());
          }
          if (!slaveNames.isEmpty()) {
            masterText.append(UtilsText.htmlB("SLAVES:")) //$NON-NLS-1$
                .append("<br/>") //$NON-NLS-1$
                .append("This prescaler is master to these slave prescalers: ") //$NON-NLS-1$
                .append(UtilsText.join(slaveNames.toArray(new String[0]), ", ")); //$NON-NLS-1$
          }
        }
      }
    }
    
    // The other-power-mode table is appended after the numbered constraints. It begins with its
    // own <br/>, or is empty when there is nothing to show.
    final String otherPMConstraints = otherPowerModeConstraints(element, config);
    constraints.append(otherPMConstraints);

    String outputFreq = null;
    final ISetting outFreqSetting = element.getOutputFrequencySetting();
    final SettingValue outputValue = config.getSettingsConfig().getSettingValue(outFreqSetting);
    // The output frequency is shown unless the caller suppressed it or the setting's current value
    // is N/A.
    if (showOutputFrequency && !outputValue.isN_A()) {
      outputFreq = getValueText(outFreqSetting, outputValue);
    }

    final IClockComponent component = element.getParentComponent(config.getMcu());
    final String compName = component == null ? null : component.getName();
    // The element's type is used as the object type and the lock string as the required value. No
    // value description is passed here.
    return create(element.getID(), compName, element.getName(), element.getType(), element.getDescription(), status.toString(), error, warning,
        currentValue, null, clockSourceType, constraints.toString(), consumers, enable, outputFreq, lock, null, masterText.toString(),
        nondefaultInitModules, config);
  }

  /**
   * Format setting value text based on setting type, value etc.
   */
  @NonNull
  private static String getValueText(@NonNull ISetting setting, @NonNull SettingValue value) {
    boolean isFrequencyOutput = setting.getType().equals(SettingType.FREQUENCY_OUTPUT);
    boolean isClockSelect = setting instanceof ClockSelectSetting;

    // The UI value is shown when the value is N/A, when the setting is not a frequency output, or
    // when its formatted value contains "/". The raw value is shown for frequency outputs and
    // clock selects that are not N/A. A clock select therefore renders as "ui (value)", a
    // frequency output without "/" shows only the formatted value, and an N/A value shows only its
    // UI text.
    boolean showUiValue = value.isN_A() || !isFrequencyOutput || setting.toString(value).contains("/"); //$NON-NLS-1$
    boolean showValue = !value.isN_A() && (isFrequencyOutput || isClockSelect);
    String result = ""; //$NON-NLS-1$
    if (showUiValue && showValue) {
      result = UtilsText.safeString(String.format("%s (%s)", value.getUiValue(), setting.toString(value))); //$NON-NLS-1$
    } else if (showUiValue) {
      result = value.getUiValue();
    } else if (showValue) {
      result = setting.toString(value);
    }
    return result;
  }

  @Nullable
  private static final String resolveText(@Nullable String text, @NonNull IMcu mcu) {
    String result = null;
    if (text != null) {
      result = SettingIdResolver.resolve(text, mcu);
    }
    return result;
  }

  /**
   * Checks if has fixed range.
   */
  private static boolean hasFixedRange(@NonNull AClockElement element, @NonNull IClocksConfig config) {
    // Returns true only if a main setting exists and either its direct range is fixed, or it has
    // no direct range and every Range among the active value map's control values is fixed.
    // Because allMatch holds on an empty stream, a map with no Range entries also counts as fixed.
    final ISetting mainSetting = element.getMainSetting();
    if (mainSetting != null) {
      //try to find direct setting for the element
      final Range rangeOfValues = mainSetting.getRangeOfValues(config);
      if (rangeOfValues != null) {
        return rangeOfValues.isFixed();
      } else {
        //or find a setting in value maps of the element
        final ValueMap activeValueMap = element.getActiveValueMap(config);
        if (activeValueMap != null) {
          return CollectionsUtils.getInstancesOf(activeValueMap.getControlValues(), Range.class).allMatch(Range::isFixed);
        }
      }
    }
    return false;
  }

  @Nullable
  private static String getFrequencySettings(@NonNull AClockElement element, @NonNull IClocksConfig config) {
    // Joins the Frequency control values of the active value map with ", ". It returns null when
    // there is no main setting, no active map or no Frequency entries, which the clock-source
    // logic treats as "no frequency list".
    final ISetting mainSetting = element.getMainSetting();
    if (mainSetting != null) {
      final ValueMap activeValueMap = element.getActiveValueMap(config);
      if (activeValueMap != null) {
        StringJoiner joiner = new StringJoiner(", "); //$NON-NLS-1$
        CollectionsUtils.getInstancesOf(activeValueMap.getControlValues(), Frequency.class).forEach(x -> joiner.add(x.toString()));
        String result = joiner.toString();
        return result.isEmpty() ? null : result;
      }
    }
    return null;
  }

  @NonNull
  private static String otherPowerModeConstraints(@NonNull IClockElement element, @NonNull IClocksConfig config) {
    // Only the first global PowerModeSetting is considered. If there is none, or it offers no
    // values, the section is empty.
    final Optional<@NonNull PowerModeSetting> powerModeSettingOptional = 
        config.getMcu().getSettings().getGlobalSettings().stream().filter(PowerModeSetting.class::isInstance).map(PowerModeSetting.class::cast).findFirst();
    final PowerModeSetting powerModeSetting = powerModeSettingOptional.isPresent() ? powerModeSettingOptional.get() : null;
    if (powerModeSetting == null) {
      return ""; //$NON-NLS-1$
    }
    final List<@NonNull SettingValue> availablePowerModes = powerModeSetting.getValues(config);
    if (availablePowerModes == null) {
      return ""; //$NON-NLS-1$
    }
    final Collection<@NonNull Constraint> elemConstraints = element.getElementConstraints();
    // Each power mode maps to a four-slot array holding output min, output max, input min and
    // input max, merged over all of the element's constraints.
    Map<@NonNull PowerMode, Frequency[]> table = new HashMap<>();
    for (Constraint constraint : elemConstraints) {
      table = addConstraintToMap(constraint, table, availablePowerModes);
    }
    // The active mode may be stored as a PowerMode or as a string that is parsed back. If it
    // cannot be resolved, no table is produced at all.
    final Object value = config.getSettingsConfig().getSettingValue(powerModeSetting).getValue();
    PowerMode activePowerMode = null;
    if (value instanceof PowerMode) {
      activePowerMode = (PowerMode)value;
    } else if (value instanceof String) {
      final SettingValue powerModeValue = powerModeSetting.fromString((String)value, config);
      if (powerModeValue != null && powerModeValue.getValue() instanceof PowerMode) {
        activePowerMode = (PowerMode)powerModeValue.getValue();
      } 
    }
    if(activePowerMode != null) {
      // The active mode is removed so the table lists only the limits that would apply in the
      // other modes. Each line is the mode name, ": ", then the output and the input limit
      // messages.
      table.remove(activePowerMode);
      if(!table.isEmpty()) {
        final StringBuilder tableBuilder = new StringBuilder();
        tableBuilder.append("<br/>").append(UtilsText.htmlB(Messages.get().ToolTipBuilder_OtherPowerModes)).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
        table.forEach((k, v) -> {
          // Every array made by addConstraintToMap has exactly four slots, so this check holds for
          // tables built here.
          if(v.length != 4) {
            throw new IllegalArgumentException("Frequency array for each PowrMode is expected to have 4 values!"); //$NON-NLS-1$
          }
          tableBuilder.append(k.getName()).append(": "); //$NON-NLS-1$
          String outputToolTip = ErrorHelper.extractFrequencyErrorMessage(false, v[0], v[1], null);
          if(outputToolTip != null) {
            tableBuilder.append(outputToolTip);
          }
          String inputToolTip = ErrorHelper.extractFrequencyErrorMessage(true, v[2], v[3], null);
          if(inputToolTip != null) {
            tableBuilder.append(inputToolTip);
          }
          tableBuilder.append("<br/>"); //$NON-NLS-1$
        });
        return tableBuilder.toString();
      }
    }
    return ""; //$NON-NLS-1$
  }
  
  /**
   * The first constraint for a mode creates its array, filling only the output or the input pair.
   * Later constraints tighten the existing limits: the larger minimum and the smaller maximum win,
   * and empty slots are filled. For example, a stored output min of 10 MHz and a new one of 20 MHz
   * keep 20 MHz, while a stored max of 100 MHz and a new one of 80 MHz keep 80 MHz.
   */
  private static Map<@NonNull PowerMode, Frequency[]> addConstraintToMap(@NonNull Constraint constraint, Map<@NonNull PowerMode, Frequency[]> map, 
      @NonNull Collection<@NonNull SettingValue> availablePowerModes){
    final Collection<@NonNull PowerMode> relatedPowerModes = constraint.getInfluencedPowerModes(availablePowerModes);
    for (PowerMode powerMode : relatedPowerModes) {
      final Frequency min = constraint.getMinFrequency();
      final Frequency max = constraint.getMaxFrequency();
      if(!map.containsKey(powerMode)) {
        if (constraint.isOnInput()) {
          map.put(powerMode, new Frequency[] {null, null, min, max});
        } else {
          map.put(powerMode, new Frequency[] {min, max, null, null});
        }
      } else {
        int minIndex = 0;
        int maxIndex = 1;
        if (constraint.isOnInput()) {
          minIndex = 2;
          maxIndex = 3;
        }
        // The old array is copied first, so the pair this constraint does not touch, input or
        // output, is kept. A fresh array replaces the entry instead of writing into the old one.
        final Frequency[] updated = new Frequency[4];
        final Frequency[] old = Objects.requireNonNull(map.get(powerMode));
        // keep the already collected limits, only tighten them below
        System.arraycopy(old, 0, updated, 0, Math.min(old.length, updated.length));
        if(old[minIndex] == null) {
          updated[minIndex] = min;
        } else if (old[minIndex].compareTo(min) < 0){
          updated[minIndex] = min;
        }
        if(old[maxIndex] == null) {
          updated[maxIndex] = max;
        } else if (old[maxIndex].compareTo(max) > 0){
          updated[maxIndex] = max;
        }
        map.put(powerMode, updated);
      }
    }
    return map;
  }

  @NonNull
  private static String formatConstraints(@Nullable String @Nullable [] constraints) {
    // A null or empty array yields empty text, which the layout method skips.
    if (constraints == null || constraints.length == 0) {
      return ""; //$NON-NLS-1$
    }
    final StringBuilder result = new StringBuilder();
    int constraintIndex = 1;
    for (String constraint : constraints) {
      result.append(constraintIndex + CONSTRAINT_INDEX_SEPARATOR + constraint);
      // No <br/> is added after the last entry, so the caller controls the spacing that follows.
      if (constraintIndex < constraints.length) {
        result.append("<br/>"); //$NON-NLS-1$
      }
      constraintIndex++;
    }
    return result.toString();
  }

  /**
   * Extract ClockProblems of selected element and format them to tooltip format.
   *
   * @param config selected configuration
   * @param elementId selected element's id
   * @return error messages of selected element
   */
  @NonNull
  private static String getErrors(@NonNull IClocksConfig config, @NonNull String elementId) {
    // Problems requested with level 2 are turned into their tooltip texts and joined with "\n".
    // The layout method later turns these newlines into <br/>.
    final @NonNull List<@NonNull String> problemsOfElement = config.getProblemsOfElement(elementId, 2).stream()
        .map(ClocksProblem::getTooltip).collect(CollectorsUtils.toList());
    return UtilsText.join(problemsOfElement, "\n"); //$NON-NLS-1$
  }

  /**
   * Extract ClockProblems of selected element and format them to tooltip format.
   *
   * @param config selected configuration
   * @param elementId selected element's id
   * @return warning messages of selected element
   */
  @NonNull
  private static String getWarnings(@NonNull IClocksConfig config, @NonNull String elementId) {
    // Same as getErrors, but problems are requested with level 1 and end up under the warnings
    // heading.
    final @NonNull List<@NonNull String> problemsOfElement = config.getProblemsOfElement(elementId, 1).stream()
        .map(ClocksProblem::getTooltip).collect(CollectorsUtils.toList());
    return UtilsText.join(problemsOfElement, "\n"); //$NON-NLS-1$
  }

  /**
   * The private constructor keeps the class to its static methods only.
   */
  private ToolTipBuilder() {
    //do nothing
  }
}
