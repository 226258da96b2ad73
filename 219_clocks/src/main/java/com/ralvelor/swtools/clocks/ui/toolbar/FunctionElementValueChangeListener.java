/*
 * Turns setting value and lock changes into GuiController events that carry the given originator
 * and the setting as object, using code 256 for a value change and 16 for a lock change. When
 * built with a Display it fires through the controller instance for that display, otherwise
 * through the default instance.
 */
package com.ralvelor.swtools.clocks.ui.toolbar;

import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.ui.IValueChangeListener;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.events.ToolEvent;

import org.eclipse.swt.widgets.Display;

public class FunctionElementValueChangeListener implements IValueChangeListener {

    @NonNull
    private Object originator;

    /**
     * Null unless the two-argument constructor is used; it picks which GuiController instance
     * receives the events.
     */
    @Nullable
    private Display display;

    public FunctionElementValueChangeListener(@NonNull Object originator) {
        this.originator = originator;
    }

    public FunctionElementValueChangeListener(@NonNull Object originator, @NonNull Display display) {
        this(originator);
        this.display = display;
    }

    @Override
    public void onValueChanged(ISetting setting, SettingValue value) {

        ToolEvent event = new ToolEvent.Builder(256)
                .setOriginator(originator)
                .setObject(setting)
                .build();

        if (display != null) {
            GuiController.getInstance(display).fireListeners(event);
        } else {
            GuiController.getInstance().fireListeners(event);
        }
    }

    @Override
    public void onLockChanged(@NonNull ISetting setting, @NonNull Boolean value) {

        ToolEvent event = new ToolEvent.Builder(16)
                .setOriginator(originator)
                .setObject(setting)
                .build();

        if (display != null) {
            GuiController.getInstance(display).fireListeners(event);
        } else {
            GuiController.getInstance().fireListeners(event);
        }
    }
}
