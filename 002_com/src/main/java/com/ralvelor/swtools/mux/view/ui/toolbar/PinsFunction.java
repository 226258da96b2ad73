/*
 * Wraps one IComponent as a tool function for the pins toolbar, reading and writing its name,
 * description and options through the component's option entries. The status and the MCU selection
 * feed the error and warning texts. getSettingsSummary builds an HTML summary from the component's
 * pin settings plus the options gathered by PinsFunctionManager.getToolSpecific. Several setters
 * compare the new value with the stored option string and write only on change, and setFullInit
 * also resets pin property states when it writes.
 */
package com.ralvelor.swtools.mux.view.ui.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinCoordsItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinFuncPropItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PinsFunction implements IToolFunction {

	@NonNull
	private IComponent component;

	/**
	 * <ul>
	 * <li>1: Error</li>
	 * <li>2: Warning</li>
	 * </ul>
	 */
	byte status;

	/**
	 * The status byte is stored as given; values other than 1 and 2 produce neither an error nor a
	 * warning text.
	 */
	public PinsFunction(@NonNull IComponent component, byte status) {
		this.component = component;
		this.status = status;
	}

	@Override
	public @NonNull String getName() {
		return component.getFunctionName();
	}

	public @NonNull String getDescription() {
		String @Nullable [] comment = component.getComment();
		// Comment lines are joined with CR LF, and a null comment gives an empty string.
		return comment != null ? String.join("\r\n", comment) : "";
	}

	public @Nullable String getError() {
		// A missing MCU is reported before, and instead of, any configuration error from status.
		if (!isMcuSelected()) {
			return Messages.get().Tools_McuNotSelected;
		}
		return status == 1 ? com.ralvelor.swtools.core.Messages.get().Bean_ErrorsInConfiguration : null;
	}

	public @Nullable String getWarning() {
		return status == 2 ? com.ralvelor.swtools.core.Messages.get().Bean_WarningsInConfiguration : null;
	}

	/**
	 * Only a ProcessorForPinsTool with an empty master tools identification counts as not
	 * selected; any other CPU type counts as selected.
	 */
	private static boolean isMcuSelected() {
		ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();
		CPU activeCpu = prj.getActiveCpu();
		if (activeCpu instanceof ProcessorForPinsTool) {
			final String cpu = ((ProcessorForPinsTool) activeCpu).getMasterToolsIdentification();
			if (cpu.equals("")) {
				return false;
			}
		}
		return true;
	}

	public boolean isRemovable() {
		// True only while the selected project holds more than one component, so the last one
		// cannot be removed.
		return FoldableMUXViewCreator.getInstance().getSelectedProject().getComponents().size() > 1;
	}

	public boolean isCalledFromDefaultInit() {
		return component.isCalledFromInitBoot();
	}

	/**
	 * Every pins function can be called from the default init.
	 */
	public boolean canBeCalledFromDefaultInit() {
		return true;
	}

	/**
	 * @return component
	 */
	public @NonNull IComponent getComponent() {
		return component;
	}

	@Override
	public void setName(@NonNull String name) {
		final InspItem funcNameItm = component.findBySymbol("FunctionName");
		if (funcNameItm != null) {
			// The option is written only when the component has a FunctionName item, which is then
			// notified of the change.
			component.setOptionsEntryString("FunctionName", name);
			funcNameItm.notifyPropertyChanged(8, null);
		}
	}

	/**
	 * Sets the description of the function
	 *
	 * @param description
	 */
	public void setDescription(@NonNull String description) {
		// Normalising CR LF to LF first keeps stray CR characters out of the lines, so "a" CR LF
		// "b" becomes the array a, b. String.split drops trailing empty lines, and an empty
		// description gives one empty line.
		final String newFuncComment = description.replace("\r\n", "\n");
		final @NonNull String @NonNull [] newCommentsArray = newFuncComment.split("\n");
		component.setComment(newCommentsArray);
	}

	/**
	 * Sets the flag for the "callFromInitBoot" option.
	 *
	 * @param calledFromDefault be called from init?
	 */
	public void setCalledFromDefaultInit(boolean calledFromDefault) {
		component.setOptionsEntryString("callFromInitBoot", String.valueOf(calledFromDefault));
	}

	/**
	 * Set Prefix in setting dialog
	 *
	 * @param prefix
	 */
	public void setPrefix(@Nullable String prefix) {
		component.setOptionsEntryString("prefix", prefix);
	}

	/**
	 * Set Core in setting dialog
	 *
	 * @param coreId
	 */
	public void setCore(@Nullable String coreId) {
		component.setOptionsEntryString("coreID", coreId);
	}

	/**
	 * Set Clock gate support in setting dialog
	 *
	 * @param isClockGateEnabled
	 */
	public void setClockGate(boolean isClockGateEnabled) {
		component.setOptionsEntryString("enableClock", String.valueOf(isClockGateEnabled));
	}

	/**
	 * Set full init in setting dialog
	 *
	 * @param isFullInit
	 */
	public void setFullInit(boolean isFullInit) {
		// An unchanged value returns early, so pin properties keep whatever explicit states they
		// already have.
		if (Boolean.toString(isFullInit).equals(component.getOptionsEntryString("fullInit"))) {
			return;
		}
		component.setOptionsEntryString("fullInit", String.valueOf(isFullInit));
		// normalize values for signal routes after the enabling/disabling of full init
		for (IPEInspectorGroupItem pin : component.getPinSettings()) {
			List<@NonNull IPEInspectorItem> pinProperties = pin.getChildren();
			for (IPEInspectorItem property : pinProperties) {
				// Full init turns automatic function properties explicit and route directions to
				// after-reset state; turning it off returns both to automatic or default states.
				if (property instanceof TPinFuncPropItem) {
					if (isFullInit) {
						((TPinFuncPropItem) property).switchAutomaticToExplicitState();
					} else {
						((TPinFuncPropItem) property).switchToAutomaticState();
					}
				} else if (property instanceof TPinRouteDirectionItem) {
					if (isFullInit) {
						((TPinRouteDirectionItem) property).switchToAfterResetState();
					} else {
						((TPinRouteDirectionItem) property).switchToDefaultState();
					}
				}
			}
		}
	}

	/**
	 * Sets value {@code isCreateDeInit} to the "createDeInit" option.
	 *
	 * @param isCreateDeInit
	 */
	public void setDeInit(boolean isCreateDeInit) {
		final String old = component.getOptionsEntryString("createDeInit");
		// Stored options are strings, so the boolean is compared through its text form and the
		// option is rewritten only on change.
		if (!Boolean.toString(isCreateDeInit).equals(old)) {
			component.setOptionsEntryString("createDeInit", String.valueOf(isCreateDeInit));
		}
	}

	/**
	 * Sets value of deinit function name to the "customDeInitName" option.
	 *
	 * @param deInitName
	 */
	public void setCustomDeInitName(String deInitName) {
		final String old = component.getOptionsEntryString("customDeInitName");
		// Objects.equals lets either value be null without failing.
		if (!Objects.equals(deInitName, old)) {
			component.setOptionsEntryString("customDeInitName", deInitName);
		}
	}

	public @Nullable String getUiName() {
		return getName();
	}

	public @NonNull String getSettingsSummary() {
		final List<String> result = new ArrayList<>();
		int numPins = 0;
		int numSigRoutes = 0;
		for (IPEInspectorGroupItem pinGrp : component.getPinSettings()) {
			// A pin group counts only if its pin_num child is a TPinCoordsItem linked to a pin
			// with non-empty text, and coordinates "n/a" mark a signal route instead of a pin. For
			// example, three such groups with one at "n/a" give 2 pins and 1 signal route.
			InspItem item = pinGrp.findChildByBaseSymbol("pin_num");
			final TPinCoordsItem coordsItem = item instanceof TPinCoordsItem ? (TPinCoordsItem) item : null;
			if (coordsItem != null) {
				final TPinNumItem pinItm = coordsItem.getPinLink();
				if (pinItm != null && !pinItm.getText().isEmpty()) {
					if (!"n/a".equals(coordsItem.getText())) { //is valid pin?
						numPins++;
					} else {
						numSigRoutes++;
					}
				}
			}
		}
		final PinsFunctionManager.SpecificContent specProperties = PinsFunctionManager.getToolSpecific(this);
		if (specProperties.isPrefixSpecified) {
			result.add(com.ralvelor.swtools.mux.Messages.get().PinsFunctionManager_Prefix + " "
					+ (UtilsText.isEmpty(specProperties.prefix) ? UtilsText.htmlI(com.ralvelor.swtools.mux.Messages.get().PinsFunction_empty) : specProperties.prefix));
		}
		// Reverse lookup: finds the first core label whose id equals the selected id, or null when
		// none does, in which case no core line is added.
		final String selectedCoreId = CollectionsUtils.nullableOptionalGet(specProperties.coreLabelsToIds.entrySet().stream()
				.filter(e -> e.getValue().equals(specProperties.selectedCoreId)).map(e -> e.getKey()).findFirst());
		if (!UtilsText.isEmpty(selectedCoreId)) {
			result.add(com.ralvelor.swtools.mux.Messages.get().OptionSettingsDialog_Core + " " + selectedCoreId);
		}
		if (specProperties.isClockGateSupported) {
			result.add(com.ralvelor.swtools.mux.Messages.get().OptionSettingsDialog_ClockGateEnable + ": " + specProperties.isClockGate);
		}
		result.add(com.ralvelor.swtools.mux.Messages.get().OptionSettingsDialog_FullInit + ": " + specProperties.isFullInit);
		result.add(com.ralvelor.swtools.mux.Messages.get().OptionSettingsDialog_DeInit + ": " + specProperties.isCreateDeInit);

		// With no pins or routes at all a single message replaces both counts; otherwise each
		// non-zero count gets its own line.
		if (numPins == 0 && numSigRoutes == 0) {
			result.add(com.ralvelor.swtools.mux.Messages.get().PinsFunction_NoPinsConfigured);
		} else {
			if (numPins != 0) {
				result.add(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().PinsFunction_ConfiguredPins, numPins));
			}
			if (numSigRoutes != 0) {
				result.add(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().PinsFunction_ConfiguredSignalRoutes, numSigRoutes));
			}
		}
		// Lines are separated with HTML breaks, so the summary is meant to be shown as HTML.
		return String.join("<br/>", result);
	}

	@Override
	public String toString() {
		return "PinsFunction [component=" + component + ", status=" + status + ", name=" + getName() + ", isCalledFromDefaultInit="
				+ isCalledFromDefaultInit() + "]";
	}

}
