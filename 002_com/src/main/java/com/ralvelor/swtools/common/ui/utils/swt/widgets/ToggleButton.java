/*
 * Shows an on/off switch as one push item in a flat toolbar, whose icon follows a boolean state.
 * Clicking the item flips the state, swaps the image, then runs the optional action, so the action
 * sees the new state. enable and disable set the state directly and never run the action. Icons
 * come from UtilsImage's cache by platform URL.
 */
package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * General purpose ToggleButton.
 */
public class ToggleButton extends ToolBar {

    /**
     * Current state; the icon only follows it when it is changed through the methods below.
     */
    boolean isOn;

    @NonNull
    private final ToolItem toolItem;

    @NonNull
    private static final String IMG_SWITCH_ON_URL  = "platform:/plugin/com.ralvelor.swtools.common.ui.utils/resources/images/icons/switch_on.png";

    @NonNull
    private static final String IMG_SWITCH_OFF_URL = "platform:/plugin/com.ralvelor.swtools.common.ui.utils/resources/images/icons/switch_off.png";


    /**
     * Constructs a ToggleButton with default value ON.
     */
    public ToggleButton(final @NonNull Composite parent) {
        // Starts on, with no test id and no action.
        this(parent, true, null, null);
    }

    /**
     * Constructs a ToggleButton with default status ON/OFF and an optional runnable action.
     */
    public ToggleButton(final @NonNull Composite parent, final boolean isDefaultOn, final @Nullable String testId, final @Nullable Runnable action) {
        super(parent, SWT.FLAT | SWT.HORIZONTAL);
        isOn = isDefaultOn;
        // SWT.NULL is 0, so this is a plain PUSH item; the on/off state is kept in isOn rather
        // than by SWT.
        toolItem = new ToolItem(this, SWT.NULL | SWT.PUSH);
        // Shows the icon for the starting state.
        refreshImage();

        if (testId != null) {
            SWTFactoryProxy.INSTANCE.setTestId(toolItem, testId);
        }

        toolItem.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // The state flips before the action runs.
                toggleState();
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    /**
     * Inverts the state of the ToggleButton and its icon.
     */
    public void toggleState() {
        isOn = !isOn;
        refreshImage();
        // Forces any pending paint so the new icon shows at once.
        update();
    }

    /**
     * Unconditionally enables ToggleButton without performing a runnable action.
     */
    public void enable() {
        // Unlike toggleState, does not call update.
        isOn = true;
        refreshImage();
    }

    /**
     * Unconditionally disables the ToggleButton without performing a runnable action.
     */
    public void disable() {
        isOn = false;
        refreshImage();
    }

    private void refreshImage() {
        final String url = isOn ? IMG_SWITCH_ON_URL : IMG_SWITCH_OFF_URL;
        toolItem.setImage(UtilsImage.getCachedImage(url, true));
    }

    @Override
    protected void checkSubclass() {
        // Remove subclass check
    }
}
