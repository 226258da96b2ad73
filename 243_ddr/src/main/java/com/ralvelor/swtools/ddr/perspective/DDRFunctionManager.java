/*
 * Supplies the DDR tool bar with one fixed placeholder function instead of a list of user-managed
 * functions. Every method that would create, copy or select a function hands back the same shared
 * DDRToolFunction, and the editing hooks do nothing or return false, null or empty values. The
 * placeholder holds no state. Its name, description and error are recomputed on each call from the
 * DDRController singleton's current MCU and on/off state. The constructor subscribes to that
 * controller so that event 37 triggers a function bar refresh.
 */
package com.ralvelor.swtools.ddr.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.periphs.model.data.mcu.EmptyMcu;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.dialog.IChangeListener;
import com.ralvelor.swtools.utils.dialog.IFunctionalGroupUpdateListener;
import com.ralvelor.swtools.utils.dialog.ISelectedFunctionProvider;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.toolbar.AFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * DDR function manager, dummy one.
 * 
 */
public class DDRFunctionManager extends AFunctionManager {

	/**
	 * A single instance shared by getWorkingFunction, createNewFunction and copyFunction, so all
	 * callers get the identical object.
	 */
	private final DDRToolFunction toolFunction = new DDRToolFunction();

	/**
	 * DDR function manager
	 */
	public DDRFunctionManager() {
		// The listener is added to the controller singleton once per manager instance, when that
		// instance is constructed.
		DDRController mcuController = DDRController.getInstance();
		// refresh the function bar on event type 37
		mcuController.addListener(37, (final ToolEvent eventType) -> {
			// The placeholder computes its texts on every call, so nothing has to be updated here
			// before the refresh.
			updateFunctionBar();
		});
	}

	@Override
	public int getMaxToolFunctions() {
		// A capacity of zero matches getFunctions, which is always empty.
		return 0;
	}

	@Override
	public List<? extends IToolFunction> getFunctions() {
		// A fresh list on each call, so changes a caller makes to it are never seen here.
		return new ArrayList<IToolFunction>();
	}

	@Override
	public IToolFunction getWorkingFunction() {
		// The result ignores setWorkingFunction, whose body is empty.
		return toolFunction;
	}

	@Override
	public boolean removeFunction(@Nullable IToolFunction function) {
		return false;
	}

	@Override
	public @Nullable IFunctionalGroupUpdateListener createSpecificProperties(@NonNull Composite propertiesPageComposite,
			@NonNull ISelectedFunctionProvider parent, @NonNull IChangeListener changesListener) {
		return null;
	}

	@Override
	public void setWorkingFunction(@Nullable IToolFunction workingFunction) {
	}

	@Override
	public void update(@NonNull List<ToolFunctionModification> functionList) {
	}

	@Override
	public void setCalledFromDefaultInit(@NonNull IToolFunction function, boolean calledFromDefaultInit) {
	}

	@Override
	public boolean allowMultipleCallFromInit() {
		return false;
	}

	@Override
	public boolean isToolSpecificPropertiesValid(@NonNull ToolFunctionModification toolModification,
			@NonNull List<ToolFunctionModification> modelPropsFunctionCopy) {
		return false;
	}

	@Override
	public @NonNull String getReservedFunctionName() {
		return "";
	}

	@Override
	public IToolFunction createNewFunction(@NonNull String newFunctionName) {
		// The requested name is ignored, and the shared placeholder is returned, not a new object.
		return toolFunction;
	}

	@Override
	public @NonNull String getDefaultFunctionName() {
		return "";
	}

	@Override
	public IToolFunction copyFunction(@NonNull ToolFunctionModification origFunction) {
		// The shared placeholder is returned rather than a copy of origFunction.
		return toolFunction;
	}

	@Override
	public @Nullable StorageTool getStorageTool() {
		return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getDDRTool();
	}

	/**
	 * Dummy class for easy adding of DDR to the tool bar.
	 */
	static class DDRToolFunction implements IToolFunction {

		@Override
		public @NonNull String getName() {
			// When the tool works the message is empty, so the name is ""; with an EmptyMcu it is
			// that MCU's reason text.
			return getMessage(); // use message as name, because this is shown
			// in the menu.
		}

		@Override
		public @NonNull String getDescription() {
			return getMessage(); // use message as description, because this is
									// shown
			// in the menu tip.
		}

		@Override
		public void setCalledFromDefaultInit(boolean calledFromDefault) {
			// nothing to do here
		}

		@Override
		public @Nullable String getError() {
			// For example, with a real MCU and the controller off, the message is "DDR tool is
			// disabled.", which is returned as the error; a working tool yields null.
			String errorMessage = getMessage();
			if (errorMessage.isEmpty()) {
				return null; // no error when message is empty -> no error when
								// tool is functional
			} else {
				return errorMessage; // return message if it is not empty ->
										// reason why ddr can't be shown in tool
										// bar.
			}
		}

		@Override
		public @Nullable String getWarning() {
			// no warnings
			return null;
		}

		@Override
		public boolean isRemovable() {
			// not removable
			return false;
		}

		@Override
		public boolean isCalledFromDefaultInit() {
			return false;
		}

		@Override
		public boolean canBeCalledFromDefaultInit() {
			return false;
		}

		@Override
		public @Nullable String getSettingsSummary() {
			return null;
		}

		/**
		 * The EmptyMcu check runs first, so its reason wins over the disabled text; an empty
		 * string results only for a real MCU with the controller on.
		 */
		private static @NonNull String getMessage() {
			IMcu mcu = DDRController.getInstance().getMcu();
			if (mcu instanceof EmptyMcu) {
				return ((EmptyMcu) mcu).getReason();
			}
			if (!DDRController.getInstance().isOn()) {
				return UtilsText.safeString("DDR tool is disabled.");
			}
			return "";
		}

	}
}
