package com.ralvelor.swtools.clocks.ui.table;

import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.ui.IValueChangeListener;
import com.ralvelor.swtools.clocks.ui.events.EventTypes;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.events.ToolEvent;

import org.eclipse.swt.widgets.Display;

/**
 * This implementation reacts to value and lock changes of settings and triggers GUI notifications. This class belongs
 * to the settings editor component.
 */
public class SettingValueChangeListener implements IValueChangeListener {
    /**
     * The originator of notifications posted by this class
     */
    @NonNull
    private Object originator;

    /** Display the events are delivered to, or null for the default one */
    @Nullable
    private Display display;

    /**
     * Constructor.
     *
     * @param originator the source of the events posted by this listener
     */
    public SettingValueChangeListener(@NonNull final Object originator) {
        this.originator = originator;
    }

    /**
     * Constructor which will delegate the events always to same display.
     *
     * @param originator the originator
     * @param display the display
     */
    public SettingValueChangeListener(@NonNull final Object originator, @NonNull final Display display) {
        this(originator);
        this.display = display;
    }

    @Override
    public void onValueChanged(final ISetting setting, final SettingValue value) {
        // The new value is not put into the event, only the setting. Listeners read the current
        // value themselves.
        final ToolEvent event =
                new ToolEvent.Builder(EventTypes.TYPE_CHANGE).setOriginator(originator).setObject(setting).build();
        // With a display, events go to the GuiController bound to that display. Otherwise they go
        // to the default instance.
        if (display != null) {
            GuiController.getInstance(display).fireListeners(event);
        } else {
            GuiController.getInstance().fireListeners(event);
        }
    }

    @Override
    public void onLockChanged(@NonNull final ISetting setting, @NonNull final Boolean value) {
        // The lock flag is not carried in the event. Receivers read the lock state from the
        // setting's configuration.
        final ToolEvent event =
                new ToolEvent.Builder(EventTypes.TYPE_SETTING_LOCK_CHANGED).setOriginator(originator).setObject(setting)
                        .build();
        if (display != null) {
            GuiController.getInstance(display).fireListeners(event);
        } else {
            GuiController.getInstance().fireListeners(event);
        }
    }
}
