/*
 * Adapts the DCD tool to the generic function toolbar by exposing one fixed, built-in function
 * instead of a user-managed list. Calls that create, copy or return the working function all hand
 * back the same DCDToolFunction instance. The list, removal, limit and editing hooks report
 * nothing, zero or false. The function's name, description and error are computed on each call
 * from the DCD controller's current MCU and enabled state, so the toolbar only needs a refresh,
 * which the constructor arranges through a controller listener.
 */
package com.ralvelor.swtools.dcd.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.mcu.EmptyMcu;
import com.ralvelor.swtools.dcd.mcu.IMcu;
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

public class DCDFunctionManager extends AFunctionManager {
  /**
   * Sole function instance; it keeps no state of its own, so every caller can share it.
   */
  @NonNull
  private DCDToolFunction     dcdToolFunction = new DCDToolFunction();

  public DCDFunctionManager()
  {
    // refresh the function bar whenever the controller fires event type 1
    DCDController.getInstance().addListener(1, new IEventListener() {

      @Override
      public void handle(@NonNull ToolEvent e)
      {
        // Redrawing makes the bar read getName and getError again, which reflect the controller's
        // state at that moment.
        updateFunctionBar();
      }
    });
  }

  @Override
  public @NonNull IToolFunction createNewFunction(@NonNull String functionName)
  {
    // The requested name is ignored, and the single shared function is returned for any name.
    return dcdToolFunction;
  }

  @Override
  public @Nullable StorageTool getStorageTool()
  {
    // Settings for this tool come from the DCD entry of the platform-wide shared configuration.
    return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getDCDTool();
  }

  @Override
  public @NonNull IToolFunction getWorkingFunction()
  {
    return dcdToolFunction;
  }

  @Override
  public @NonNull String getReservedFunctionName()
  {
    return "";
  }

  @Override
  public boolean removeFunction(@NonNull IToolFunction selFunction)
  {
    // Returning false reports that the built-in function cannot be removed, which matches its
    // isRemovable.
    return false;
  }

  @Override
  public void setWorkingFunction(@NonNull IToolFunction selectedFunction)
  {
    // do nothing
  }

  @Override
  public void update(@NonNull List<@NonNull ToolFunctionModification> toolFunctions)
  {
    // do nothing
  }

  @Override
  public @NonNull List<? extends @NonNull IToolFunction> getFunctions()
  {
    // A new empty list on each call, so callers see no user-defined functions and share no list
    // between calls.
    return new ArrayList<>();
  }

  @Override
  public int getMaxToolFunctions()
  {
    return 0;
  }

  @Override
  public void setCalledFromDefaultInit(@NonNull IToolFunction selFunction, boolean isInitFunction)
  {
    // do nothing

  }

  @Override
  public boolean allowMultipleCallFromInit()
  {
    return false;
  }

  @Override
  public boolean isToolSpecificPropertiesValid(@NonNull ToolFunctionModification toolFunctionModification,
      @NonNull List<@NonNull ToolFunctionModification> otherFunctions)
  {
    return false;
  }

  @Override
  public @Nullable IFunctionalGroupUpdateListener createSpecificProperties(@NonNull Composite parent,
      @NonNull ISelectedFunctionProvider functionSelection,
      @NonNull IChangeListener changeListener)
  {
    return null;
  }

  @Override
  public @NonNull String getDefaultFunctionName()
  {
    return "";
  }

  @Override
  public @NonNull IToolFunction copyFunction(@NonNull ToolFunctionModification functionToCopy)
  {
    // Copying returns the same shared instance, not a new function.
    return dcdToolFunction;
  }

  /**
   * Read-only function whose text is derived live from the controller; its setter ignores its
   * input and each flag reports false.
   */
  static class DCDToolFunction implements IToolFunction
  {
    @Override
    public @NonNull String getName()
    {
      return getMessage();
    }

    @Override
    public @NonNull String getDescription()
    {
      return getMessage();
    }

    @Override
    public void setCalledFromDefaultInit(boolean calledFromDefaultInit)
    {
      // do nothing
    }

    @Override
    public @Nullable String getError()
    {
      // An empty message means a real MCU is loaded and the tool is enabled, and that is reported
      // as no error (null); any other message becomes the error text.
      final String status = getMessage();
      if (status.isEmpty()) {
        return null;
      } else {
        return status;
      }
    }

    @Override
    public @Nullable String getWarning()
    {
      return null;
    }

    @Override
    public boolean isRemovable()
    {
      return false;
    }

    @Override
    public boolean isCalledFromDefaultInit()
    {
      return false;
    }

    @Override
    public boolean canBeCalledFromDefaultInit()
    {
      return false;
    }

    @Override
    public @Nullable String getSettingsSummary()
    {
      return null;
    }

    /**
     * Picks the status text by priority: an EmptyMcu's own reason comes first, then the
     * tool-disabled message, otherwise an empty string. For example, with a real MCU and DCD
     * disabled, the result is the disabled message, and getName and getDescription show that same
     * text.
     */
    @NonNull String getMessage()
    {
      final IMcu mcu = DCDController.getInstance().getMcu();
      if (mcu instanceof EmptyMcu) {
        return ((EmptyMcu) mcu).getReason();
      } else if (!DCDController.getInstance().isDCDEnabled()) {
        return UtilsText.safeString(Messages.Controller_ToolDisabled);
      } else {
        return "";
      }
    }
  }
}
