/*
 * Attaches listeners to SWT Text widgets for validated entry and for delayed application of
 * values. attachModifyErrorListener recolors the box through a validator on every modification,
 * and when the box is deactivated it replaces INVALID text with a default. attachModifyListeners
 * passes the text to a consumer when the focus adapter reports a change, when Enter is pressed,
 * and after a typing delay on desktop. removeListenersOfType removes every listener of one event
 * type.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.text.ModifyTextFocusListenerAdapter;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TextBoxHelper {

    /**
     * Delay handed to DelayedExecution for the typing path in attachModifyListeners.
     */
    public static final int TYPING_DELAY = 500;

    /**
     * Both non-OK values colour the box as an error, but on deactivation only INVALID text is
     * replaced with the default, while VALUE_ERROR text is kept.
     */
    public enum Status {
        OK,
        VALUE_ERROR,
        INVALID
    }

    /** Attaches a listener that evaluates the value of the text modification.
     * When the text is not valid, it will make it reddish, which means an error.
     * Then, when the text is unfocused, it will apply a default value, if the value is invalid */
    public static void attachModifyErrorListener(@NonNull Supplier<@NonNull String> defaultValueProvider, @NonNull final Text textbox, @NonNull final Function<@NonNull String, @NonNull Status> validator) {
        // Colours the box once right away, so the current text is marked even before the first
        // edit.
        updateErrorIndication(textbox, validator);
        textbox.addListener(SWT.Modify, (event)->{
           updateErrorIndication(textbox, validator);
        });
        textbox.addListener(SWT.Deactivate, (event)->{

            // Text box deactivated
            final Status status = isValueOk(textbox, validator);
            if (status == Status.OK) {

                // Do nothing
                return;
            } else if (status == Status.INVALID) {

                // Set default value
                textbox.setText(defaultValueProvider.get());

            } else {

                // Value error: keep the entered text
            }

            // Re-evaluates after a possible reset, so VALUE_ERROR text stays red and a default
            // that fails validation is also shown red.
            updateErrorIndication(textbox, validator);
        });
    }

    @NonNull
    private static Status isValueOk(@NonNull Text textbox, @NonNull final Function<@NonNull String, @NonNull Status> validator) {
        // A null text is turned into a string before it reaches the validator.
        final String val = UtilsText.safeString(textbox.getText()); // safe for nullable issue
        final @NonNull Status valOk = validator.apply(val);
        // This assert only runs when the JVM has assertions enabled.
        assert valOk != null;
        return valOk;
    }

    private static void updateErrorIndication(@NonNull final Text textbox, @NonNull final Function<@NonNull String, @NonNull Status> validator) {

        // Only OK gets the list colours; VALUE_ERROR and INVALID both get the error colours.
        if (isValueOk(textbox, validator) == Status.OK) {
            textbox.setBackground(textbox.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
            textbox.setForeground(textbox.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
        } else {
            textbox.setBackground(ToolsColors.SwToolsColors.getColor(ToolsColors.SwToolsColors.ERROR_BG));
            textbox.setForeground(ToolsColors.SwToolsColors.getColor(ToolsColors.SwToolsColors.ERROR_FG));
        }
    }

    public static void attachModifyListeners(@NonNull Text text, @NonNull Consumer<@NonNull String> action) {
        DelayedExecution delayedExecution = new DelayedExecution("Apply value", new DelayedActionExecutorAdapter() {
            @Override
            public void runAction() {

                // Skips the work once the widget has been disposed.
                if (!text.isDisposed()) {
                    // asyncExec queues the read onto the display thread, and disposal is checked
                    // again because the widget can be disposed before the runnable runs.
                    text.getDisplay().asyncExec(() -> {
                        if (text.isDisposed()) {
                            return;
                        }
                        action.accept(UtilsText.safeString(text.getText()));
                    });
                }
            }
        }, TYPING_DELAY);

        text.addFocusListener(new ModifyTextFocusListenerAdapter() {
            @Override
            protected void textModified() {
                // Applies the text when the focus adapter reports a modification.
                action.accept(UtilsText.safeString(text.getText()));
                
            }
        });

        // DefaultSelection is the event a single-line Text sends on Enter, which applies the value
        // at once.
        text.addListener(SWT.DefaultSelection, new Listener() {
            @Override
            public void handleEvent(Event event) {
                action.accept(UtilsText.safeString(text.getText()));
            }
        });

        // Deactivation -> move focus to the parent
        text.addListener(SWT.Deactivate, new Listener() {
            @Override
            public void handleEvent(Event event) {
                // Moves focus to the parent only while this box still holds it, so the box loses
                // focus when its shell is deactivated.
                if (text.isFocusControl()) {
                    text.getParent().forceFocus();
                }
            }
        });
        
        // Under RAP no key listener is added, so values are applied only through focus changes and
        // Enter.
        if(!Rap.isActive()) {
            // Some keys are pressed -> delay the update of the value
            text.addKeyListener(new KeyListener() {
                @Override
                public void keyReleased(KeyEvent e) {}

                @Override
                public void keyPressed(KeyEvent e) {
                    // Each key press requests execution, including keys that do not change the
                    // text.
                    delayedExecution.requestExecution();
                }
            });
        }
    }

    public static void removeListenersOfType(@NonNull final Text tf, int swtListenerType) {

        // getListeners returns an array, so removing listeners inside the loop does not disturb
        // the iteration.
        final Listener[] listeners = tf.getListeners(swtListenerType);
        for (final Listener listener : listeners) {
            tf.removeListener(swtListenerType, listener);
        }
    }
}
