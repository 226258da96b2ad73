package com.ralvelor.swtools.utils.text;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("javadoc")
public class TextBoxHelper {

    /**
     * Default delay used by the two-argument attachModifyListeners.
     */
    public static final int TYPING_DELAY = 500;
    public static final int TYPING_DELAY_50 = 50;

    @NonNull
    public static final String STATE_PROPERTY_KEY = "state";
    @NonNull
    public static final String STATE_OK = "ok";
    @NonNull
    public static final String STATE_WARNING = "warning";
    @NonNull
    public static final String STATE_ERROR = "error";
    @NonNull
    public static final String STATE_READ_ONLY = "readOnly";

    public static enum Status {
        /** The text box value can be mapped to a proper value */
        OK,
        /** The text box has a generic value error (e.g. 'SecRegion start address must be aligned with flash') */
        VALUE_ERROR, /** The text box value is invalid (e.g. text instead of number) */
        INVALID
    }

    public static void attachModifyErrorListener(@NonNull final Supplier<@NonNull String> defaultValue,
            @NonNull final Text text,
            @NonNull final Function<@NonNull String, @NonNull Status> checkFunction) {
        // Same as the four-argument form, with no post-update callback.
        attachModifyErrorListener(defaultValue, text, checkFunction, null);
    }

    public static void attachModifyErrorListener(@NonNull final Supplier<@NonNull String> defaultValue,
            @NonNull final Text text,
            @NonNull final Function<@NonNull String, @NonNull Status> checkFunction,
            @Nullable final Runnable postUpdateCallBack) {

        // Sets the indication once right away, so the initial text is colored before any edit.
        updateErrorIndication(text, checkFunction, postUpdateCallBack);

        text.addListener(SWT.Modify, e -> {
            updateErrorIndication(text, checkFunction, postUpdateCallBack);
        });
        text.addListener(SWT.Deactivate, e -> {
            Status status = isValueOk(text, checkFunction);
            if (status == Status.OK) {
                return; // all ok
            } else if (status == Status.INVALID) {
                // INVALID text is replaced by the supplier's default. setText fires Modify, which
                // refreshes the indication again.
                text.setText(defaultValue.get());
            } else if (status == Status.VALUE_ERROR) {
                // the value is kept, only the error indication is refreshed
            }
            // refresh the indication for every transition between valid and invalid states
            updateErrorIndication(text, checkFunction, postUpdateCallBack);
        });
    }

    private static @NonNull Status isValueOk(@NonNull Text text,
            @NonNull Function<@NonNull String, @NonNull Status> checkFunction) {
        String textBoxValue = UtilsText.safeString(text.getText());
        Status checkResult = checkFunction.apply(textBoxValue);
        assert checkResult != null;
        return checkResult;
    }

    public static void updateErrorIndication(@NonNull Text text,
            @NonNull Function<@NonNull String, @NonNull Status> checkFunction,
            @Nullable Runnable postUpdateCallBack) {

        // Every non-OK status, VALUE_ERROR included, uses the error color. The warning color is
        // never chosen here.
        if (isValueOk(text, checkFunction) == Status.OK) { // value is ok, set the color
            setEditableColor(text);
        } else {
            setErrorColor(text);
        }

        if (postUpdateCallBack != null) {
            postUpdateCallBack.run();
        }

    }

    public static void setEditableColor(@NonNull Text text) {
        text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG"));
        text.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG"));
        // The state stored under STATE_PROPERTY_KEY lets other code read the last indication
        // through getData. Each color setter keeps it in step with the colors.
        text.setData(STATE_PROPERTY_KEY, STATE_OK);
    }

    public static void setReadOnlyColor(@NonNull final Text text) {
        text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_BG"));
        text.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG"));
        text.setData(STATE_PROPERTY_KEY, STATE_READ_ONLY);
    }

    public static void setWarningColor(@NonNull final Text text) {
        text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_BG"));
        text.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_FG"));
        text.setData(STATE_PROPERTY_KEY, STATE_WARNING);
    }

    public static void setErrorColor(@NonNull Text text) {
        text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
        text.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"));
        text.setData(STATE_PROPERTY_KEY, STATE_ERROR);
    }

    public static void attachModifyListeners(@NonNull Text text, @NonNull Consumer<@NonNull String> consumer) {
        attachModifyListeners(text, consumer, TYPING_DELAY);
    }

    /* Attach listeners to trigger callback on text "commit". Commit occurs when:
     * -text box's focus is lost,
     * -delay time (delay) has elapsed since last key release,
     * -and the enter key is pressed */
    public static void attachModifyListeners(@NonNull final Text text, @NonNull Consumer<@NonNull String> consumer,
            int delay) {

        DelayedExecution delayedExecution = new DelayedExecution("Apply value", new DelayedActionExecutorAdapter() {

            @Override
            public void runAction() {

                // Disposal is checked both before scheduling and inside the async block, because
                // the widget can be disposed in between.
                if (!text.isDisposed()) {
                    // Value can only be applied on GUI thread. But asyncExec allowed at this point.
                    text.getDisplay().asyncExec(() -> { // text may have been disposed in between
                        if (!text.isDisposed()) {
                            consumer.accept(UtilsText.safeString(text.getText()));
                        }
                    });
                }
            }
        }, delay);

        // when the text box loses focus, commit it
        text.addFocusListener(new ModifyTextFocusListenerAdapter() {

            @Override
            protected void textModified() {
                // Enter, focus loss and the delayed timer can each commit, so the consumer may
                // receive the same text more than once.
                consumer.accept(UtilsText.safeString(text.getText()));
            }
        });

        text.addListener(SWT.DefaultSelection, new Listener() {
            @Override
            public void handleEvent(Event event) {
                // commit on enter
                consumer.accept(UtilsText.safeString(text.getText()));
            }
        });

        text.addListener(SWT.Deactivate, new Listener() {
            @Override
            public void handleEvent(Event event) {
                // move the focus away from the text box
                if (text.isFocusControl()) {
                    ((Composite) Objects.requireNonNull(text.getParent())).forceFocus();
                }
            }
        });

        // delayed execution on key release is not used with RAP
        if (!Rap.isActive()) {
            text.addKeyListener(new KeyListener() {
                @Override
                public void keyReleased(KeyEvent e) {
                    // key releases with modifier keys pressed are ignored, except paste
                    boolean areModifierKeysPressed = (e.stateMask & (SWT.MODIFIER_MASK & ~SWT.SHIFT)) != 0;
                    if (areModifierKeysPressed) {// SHIFT is excluded from the mask
                        // Exact comparison: only Ctrl+V counts as paste. Ctrl+Shift+V is ignored.
                        final boolean isPasteAction = e.stateMask == SWT.CTRL && e.keyCode == 'v';
                        if (!isPasteAction) {
                            return;
                        }
                    }
                    delayedExecution.requestExecution();
                }

                @Override
                public void keyPressed(KeyEvent e) {
                    // NOP do nothing

                }
            });
        }
    }

    /**
     * Removes every listener of the given type, including the ones attached by this class.
     */
    public static void removeListenersOfType(@NonNull Text text, int type) {
        Listener[] listeners = text.getListeners(type);
        for (Listener l : listeners) {
            if (l != null) {
                text.removeListener(type, l);
            }
        }
    }

}
