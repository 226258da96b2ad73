package com.ralvelor.swtools.ivt.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.mcu.EmptyMcu;
import com.ralvelor.swtools.ivt.mcu.IMcu;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.dialog.IChangeListener;
import com.ralvelor.swtools.utils.dialog.IFunctionalGroupUpdateListener;
import com.ralvelor.swtools.utils.dialog.ISelectedFunctionProvider;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.toolbar.AFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Specific implementation for the function manager for the IVT tool
 */
public class IVTFunctionManager extends AFunctionManager {

	/**
	 * One shared, stateless instance backs both getWorkingFunction and createNewFunction. Its
	 * texts are recomputed from the controller on every call.
	 */
	private @NonNull IVTToolFunction ivtToolFunction = new IVTToolFunction();
	
	/**
	 * IVT tool function	 
	 */
	static class IVTToolFunction implements IToolFunction{
		
		@Override
		public @NonNull String getName() {
			return getMessage();
		}
		
		@Override
		public void setName(@NonNull String name) {
			// The name is the controller status message (see getMessage), so it is not stored
		}

		@Override
		public @NonNull String getDescription() {
			return getMessage();
		}

		@Override
		public void setDescription(@NonNull String description) {
			// The description is the controller status message (see getMessage), so it is not stored
		}

		@Override
		public void setCalledFromDefaultInit(boolean calledFromDefault) {
			// Do nothing
		}

		/**
		 * An empty message means the MCU is usable and the tool is enabled, so no error is
		 * reported. Any other message is passed on as the error text.
		 */
		@Override
		public @Nullable String getError() {
			String status = getMessage();
			if(status.isEmpty()) {
				return null;
			}
			return status;
		}

		@Override
		public @Nullable String getWarning() {
			return null;
		}

		@Override
		public boolean isRemovable() {
			// No external removal
			return false;
		}

		@Override
		public boolean isCalledFromDefaultInit() {
			// It's not call from the standard init
			return false;
		}

		@Override
		public boolean canBeCalledFromDefaultInit() {
			// It can not be called from default init
			return false;
		}

		@Override
		public @Nullable String getSettingsSummary() {
			// no summary
			return null;
		}
		
		/**
		 * Method that returns related string message for current tool function state
		 * @return the matching message
		 */
		@NonNull
		String getMessage() {
			// An EmptyMcu takes precedence: its reason is returned even when the tool is also
			// disabled.
			IMcu ivtMcu = IVTController.getInstance().getMcu();
			if(ivtMcu instanceof EmptyMcu) {
				return ((EmptyMcu)ivtMcu).getReason();
			} else if(!IVTController.getInstance().isIVTEnabled()) {
				// Set the NLS tool disabled
				return UtilsText.safeString(Messages.Controller_ToolDisabled);
			}
			
			// An empty string means no error. getError turns it into null, and getName and
			// getDescription return it as is.
			return UtilsText.EMPTY_STRING;
		}
	}
	
	/**
	 * Subscribe listener for changes on controller to update the functional overview
	 */
	public IVTFunctionManager() {
		// Any controller event refreshes the function bar, so the name and error text are read
		// again through getMessage.
		IVTController.getInstance().addListener(IVTConstants.CHANGE, new IEventListener() {

			@Override
			public void handle(@NonNull ToolEvent event) {
				updateFunctionBar();
			}

		});
	}
	
	
	/**
	 * Together with the empty list from getFunctions, this means the tool manages no named
	 * functions.
	 */
	@Override
	public int getMaxToolFunctions() {
		// Maximum IVT functions: 0
		return 0;
	}

	@Override
	public @NonNull List<? extends @NonNull IToolFunction> getFunctions() {
		// Return an empty list
		return new ArrayList<>();
	}

	@Override
	public @NonNull IToolFunction getWorkingFunction() {
		return ivtToolFunction;
	}

	@Override
	public boolean removeFunction(@NonNull IToolFunction function) {
		// nothing to do
		return true;
	}

	@Override
	public @Nullable IFunctionalGroupUpdateListener createSpecificProperties(@NonNull Composite parent,
			@NonNull ISelectedFunctionProvider function, @NonNull List<@NonNull ToolFunctionModification> functions,
			@NonNull IChangeListener changeListener) {
		// No specific properties for IVT
		return null;
	}

	@Override
	public void setWorkingFunction(@NonNull IToolFunction function) {
		// Nothing to do for the moment	
	}

	@Override
	public void update(@NonNull List<@NonNull ToolFunctionModification> toolFunctions) {
		// Nothing to do for the moment
	}

	@Override
	public void setCalledFromDefaultInit(@NonNull IToolFunction function, boolean calledFromDefault) {
		// Nothing to do for the moment		
	}

	@Override
	public boolean allowMultipleCallFromInit() {
		// For now there is no tool function managed
		return false;
	}

	@Override
	public boolean isToolSpecificPropertiesValid(@NonNull ToolFunctionModification groupSetting,
			@NonNull List<@NonNull ToolFunctionModification> groups) {
		// No function -> just refuse function generation of none function is selected
		return false;
	}

	@Override
	public @NonNull String getReservedFunctionName() {
		return UtilsText.EMPTY_STRING;
	}

	@Override
	public @NonNull IToolFunction createNewFunction(@NonNull String functionName) {
		// The requested name is ignored. The same shared instance is always returned.
		return ivtToolFunction;
	}

	@Override
	public @NonNull String getDefaultFunctionName() {
		return UtilsText.EMPTY_STRING;
	}

	@Override
	public @NonNull IToolFunction copyFunction(@NonNull ToolFunctionModification functionToCopy) {
		// A new instance is returned here, but it carries no state, so it reports the same texts
		// as the shared one.
		return new IVTToolFunction();
	}

	@Override
	public @Nullable StorageTool getStorageTool() {
		// IVT storage is taken from the shared configuration, not held by this manager.
		return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getIVTTool();
	}
	
}
