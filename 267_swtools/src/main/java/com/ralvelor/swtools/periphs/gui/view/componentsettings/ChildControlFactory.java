package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.model.config.ConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.OptionsHelper;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.SetConfig;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.VariableSetting;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Factory class which creates setting's controls depending on gui type of provided setting
 * 
 * 
 */
public class ChildControlFactory {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ChildControlFactory.class);

	/**
	 * @param child provided configuration
	 * @param controllerWrapper Main Controller's wrapper
	 * @param overrideOptions options which override configuration options, may be <code>null</code>
	 * @return appropriate control for given configuration, null when configuration is not intended to show to user
	 */
	@SuppressWarnings("null")
	public static @Nullable IChildControl create(@NonNull IChild child, @NonNull IControllerWrapper controllerWrapper, @Nullable ControlOptions overrideOptions) {

		// Check user visibility option
		if (Objects.equals(OptionsHelper.parseBoolean(child.getOptionValue("UI_NOT_VISIBLE_PERMANENT")), Boolean.TRUE)) {
			// Permanently hidden settings get no control at all, so callers must handle a null
			// result.
			return null;
		}

		// Create ControlOptions instance saving Config options
		ControlOptions creationOptions = new ControlOptions(child);

		// Options passed by the caller are merged over the ones read from the configuration.
		if (overrideOptions != null) {
			// Those options override configuration
			creationOptions.merge(overrideOptions);
		}

		// Create corresponding control
		if (child instanceof ScalarConfig) {
			ScalarConfig scalarConfig = (ScalarConfig) child;
			switch (scalarConfig.getType()) {
				case ENUM:
					// The check order matters: a radio-group layout wins over
					// FEATURE_COMPONENT_ADD, which wins over UI_SETTING_LINK.
					if (creationOptions.shouldLayoutAsRadioGroup()) {
						// Return scalar control as radio group control
						return new ScalarRadioGroupControl(scalarConfig, creationOptions, controllerWrapper);
					} else if (child.isOptionSet("FEATURE_COMPONENT_ADD")) {
                        return new ScalarComboAddComponentControl(scalarConfig, creationOptions, controllerWrapper);
					} else if (child.isOptionSet("UI_SETTING_LINK")) {
						return new ScalarComboLinkControl(scalarConfig, creationOptions, controllerWrapper);
					} else {
						return new ScalarComboControl(scalarConfig, creationOptions, controllerWrapper);
					}

				case STRING:
				case INTEGER:
				case FLOAT:
					return new ScalarTextControl(scalarConfig, creationOptions, controllerWrapper);

				case BOOL:
					if (creationOptions.shouldLayoutAsRadioGroup()) {
						// Return scalar control as radio group control
						return new ScalarRadioGroupControl(scalarConfig, creationOptions, controllerWrapper);
					} else {
						return new ScalarCheckboxControl(scalarConfig, creationOptions, controllerWrapper);
					}

				case BUTTON:
					return new ScalarButtonControl(scalarConfig, creationOptions, controllerWrapper);

				case FILE: {
					// Directory-type files always get the link control, even when the selection is
					// persistent.
					if (!creationOptions.isSelectionPersistent() || scalarConfig.hasDirectoryType()) {
						return new FileLinkControl(scalarConfig, creationOptions, controllerWrapper);
					} else {
						return new FilePersistentControl(scalarConfig, creationOptions, controllerWrapper);
					}
				}

				case INFO: {
					// If both info options are set, the copy button wins over markdown content.
					if (child.isOptionSet("UI_INFO_COPY_BUTTON")) {
						return new ScalarCopyControl(scalarConfig, creationOptions, controllerWrapper);
					}
					if (child.isOptionSet("UI_INFO_MARKDOWN_CONTENT")) {
						return new ScalarInfoMarkdownControl(scalarConfig, creationOptions, controllerWrapper);
					}
					return new ScalarInfoControl((ScalarConfig) child, creationOptions, controllerWrapper);
				}

				// Variable scalars are never shown, so they get no control.
				case VARIABLE:
					return null;
				default:
					return new ScalarControl(scalarConfig, creationOptions, controllerWrapper);
			}

		} else if (child instanceof StructConfig) {
			StructConfig structConfig = (StructConfig) child;
			// A struct counts as invisible only if every setting is a VariableSetting. A struct
			// with no settings also stays invisible.
			boolean invisible = true;
			for (ISetting setting : structConfig.getModelData().getSettings().values()) {
				if (!(setting instanceof VariableSetting)) {
					invisible = false;
					break;
				}
			}
			if (invisible) { // a struct containing only variables - special case
				return new StructInvisibleControl(structConfig, creationOptions, controllerWrapper);
			}
			// The invisibility check comes first, so a variables-only struct never gets the
			// multi-column layout.
			if (creationOptions.isMultiColumn()) {
				return new StructMultiColumnControl(structConfig, creationOptions, controllerWrapper);
			}
			return new StructControl(structConfig, creationOptions, controllerWrapper);

		} else if (child instanceof ArrayConfig) {
			return new ArrayControl((ArrayConfig) child, creationOptions, controllerWrapper);

		} else if (child instanceof SetConfig) {
			return new SetControl((SetConfig) child, creationOptions, controllerWrapper);

		} else if (child instanceof IConfigSetConfig) {
			return new ConfigSetControl((ConfigSetConfig)child, creationOptions, controllerWrapper);

		} else if (child instanceof SetConfig.SetPresence) {
			return new SetPresenceControl((SetConfig.SetPresence) child, creationOptions, controllerWrapper);

		} else if (child instanceof IComponentInstanceConfig) {
			return new ComponentInstanceControl((IComponentInstanceConfig)child, creationOptions, controllerWrapper);
		}

		// An unknown config class is logged as severe but still gets a generic ChildControlBase,
		// so this path never returns null.
		LOGGER.severe(() -> MessageFormat.format("[TOOL] Unexpected class \"{0}\" of setting with ID \"{1}\"", child.getClass().getSimpleName(), child.getId()));
		return new ChildControlBase(child, creationOptions, controllerWrapper);
	}

	/**
	 * Creates an instance of appropriate control for provided child
	 * 
	 * @param child provided configuration, must not be null
	 * @param overwriteOptions configuration options, which may be used to overwriteOptions configuration options (independent from setting type), may be <code>null</code>
	 *            (i.e. overwriting of options won't be needed)
	 * @param controllerWrapper Main Controller's wrapper with information about operation-type and configuration-type
	 * @return created control
	 */
	@SuppressWarnings("null")
	public static @Nullable IChildControl create(@NonNull IChild child, @Nullable ControlOptions overwriteOptions, @NonNull IControllerWrapper controllerWrapper) {
		// Note the different parameter order from the other overload. The overrides are applied at
		// construction and again to the options the control reports afterwards.
		IChildControl childControl = create(child, controllerWrapper, overwriteOptions);
		if (childControl != null && overwriteOptions != null) {
			childControl.getControlOptions().merge(overwriteOptions);
		}
		return childControl;
	}

	/**
	 * Private default constructor
	 */
	private ChildControlFactory() {
		// Do nothing, only static methods should be used
	}
}
