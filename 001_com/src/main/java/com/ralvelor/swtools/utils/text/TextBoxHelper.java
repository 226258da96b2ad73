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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Static class to display the state of a text box and to expose modification of value either on event basis or on
 * focus change only.
 */
public class TextBoxHelper {

	/**
	 * The enum values should be ordered in decreasing 'goodness' order. The first one when analysing should be the
	 * higher priority and so on..
	 */
	public enum Status {
		/** the value is OK. */
		OK,
		/** there is a value error (example: out of range current).*/
		VALUE_ERROR,
		/** the value is invalid.*/
		INVALID
		}

	/** The default delay after typing before the value is applied. */
	public static final int TYPING_DELAY = 500;
	public static final int TYPING_DELAY_50 = 50;

	/**
	 * Key used to attach the state of a Text box ({@link #STATE_OK}, {@link #STATE_WARNING} or {@link #STATE_ERROR}).
	 */
	@NonNull public final static String STATE_PROPERTY_KEY = "state";
	@NonNull public final static String STATE_OK = "ok";
	@NonNull public final static String STATE_WARNING = "warning";
	@NonNull public final static String STATE_ERROR = "error";

	/**
	 * Attaches a deactivation listener that verify the correctness of the entered data and replace incorrect data with
	 * the default one.
	 *
	 * @param defaultValue the default value, for example: {@code () -> lastUpdateValue.getAsString()}
	 * @param text the text composite
	 * @param checkFunction the entered value check function, for example: {@code value -> checkValue(value)}
	 */
	public static void attachModifyErrorListener(@NonNull Supplier<@NonNull String> defaultValue, @NonNull Text text,
			@NonNull Function<@NonNull String, @NonNull Status> checkFunction) {
		// Same as the four-argument overload with no post-update callback.
		attachModifyErrorListener(defaultValue, text, checkFunction, null);
	}

	/**
	 * Attaches a deactivation listener that verify the correctness of the entered data and replace incorrect data with
	 * the default one.
	 *
	 * @param defaultValue the default value, for example: {@code () -> lastUpdateValue.getAsString()}
	 * @param text the text composite
	 * @param checkFunction the entered value check function, for example: {@code value -> checkValue(value)}
	 * @param postUpdateCallBack the function called after the text was updated
	 */
	public static void attachModifyErrorListener(@NonNull Supplier<@NonNull String> defaultValue, @NonNull Text text,
			@NonNull Function<@NonNull String, @NonNull Status> checkFunction, @Nullable Runnable postUpdateCallBack) {
		// Update the indication of the Error state and background:
		updateErrorIndication(text, checkFunction, postUpdateCallBack);

		// Attach a listener
		text.addListener(SWT.Modify, e -> updateErrorIndication(text, checkFunction, postUpdateCallBack));

		text.addListener(SWT.Deactivate, e -> {
			/*
			 * Revert the value in the box to the last correct one. Value can be array of integers, but can also be single
			 * value.
			 */
			Status status = isValueOk(text, checkFunction);
			// A correct value is left as is, and neither the colours nor the callback are touched.
			if (status == Status.OK) {
				return;
			}
			if (status == Status.INVALID) {
				/*
				 * The value in the text box has invalid format, such as text value in place of number. Needs to be
				 * replaced
				 */
				text.setText(defaultValue.get());
			} else {
				// Holds because the enum has three values and the other two are handled above. The
				// erroneous value stays in the box so the user can still fix it.
				assert status == Status.VALUE_ERROR;
				/*
				 * No replacement.
				 * 
				 * In case the default value is the same as the value in the text box already (even with error), the
				 * deactivation will not trigger the modifyText() because there is no change in value. But the listener
				 * is executed. Best update error indication again.
				 */
			}
			// Runs for both non-OK branches. If setText was given the text already in the box, no
			// Modify event fires, so this call is what refreshes the colours. Otherwise the Modify
			// listener has already run, and the callback runs a second time.
			updateErrorIndication(text, checkFunction, postUpdateCallBack);
		});
	}

	private static @NonNull Status isValueOk(@NonNull Text text,
			@NonNull Function<@NonNull String, @NonNull Status> checkFunction) {
		// Ensures the check function receives a non-null string.
		String textBoxValue = UtilsText.safeString(text.getText());
		Status checkResult = checkFunction.apply(textBoxValue);
		assert checkResult != null;
		return checkResult;
	}

	/**
	 * Recolours the box and sets the state data from the check result, then runs the optional
	 * callback on every call, whatever the result.
	 */
	public static void updateErrorIndication(@NonNull Text text,
			@NonNull Function<@NonNull String, @NonNull Status> checkFunction, @Nullable Runnable postUpdateCallBack) {

		// Only OK gives the "ok" state. VALUE_ERROR and INVALID both get the error colours and
		// STATE_ERROR, and STATE_WARNING is never set here.
		if (isValueOk(text, checkFunction) == Status.OK) {
			// Set background as ok
			text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG"));
			text.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG"));
			text.setData(TextBoxHelper.STATE_PROPERTY_KEY, TextBoxHelper.STATE_OK);
		} else {
			// Set background as KO (set error backGroundColor).
			text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
			text.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"));
			text.setData(TextBoxHelper.STATE_PROPERTY_KEY, TextBoxHelper.STATE_ERROR);
		}
		if (postUpdateCallBack != null) {
			postUpdateCallBack.run();
		}
	}

	/**
	 * Attaches a modify listener to the text, run with a 500 ms delay the application to the control, run on
	 * focus-lost.
	 * 
	 * @param text
	 * @param consumer the {@link Consumer} in charge to requests the last value from the UI (ex: SharedObject) and
	 *            apply it.
	 */
	public static void attachModifyListeners(@NonNull Text text, @NonNull Consumer<@NonNull String> consumer) {
		// Uses TYPING_DELAY, so the value is applied 500 ms after typing.
		attachModifyListeners(text, consumer, TYPING_DELAY);
	}

	/**
	 * Attaches a modify listener to the text, run with delay the application to the control, run on focus-lost.
	 * 
	 * @param text
	 * @param consumer the {@link Consumer} in charge to requests the last value from the UI (ex: SharedObject) and
	 *            apply it.
	 * @param delay
	 */
	public static void attachModifyListeners(@NonNull Text text, @NonNull Consumer<@NonNull String> consumer, int delay) {
		/*
		 * The action that applies the value of the text box after the delay:
		 */
		DelayedExecution delayedExecution = new DelayedExecution("Apply value", new DelayedActionExecutorAdapter() {

			@Override
			public void runAction() {
				if (!text.isDisposed()) {
					// Queues the work onto the display's UI thread. The second disposal check is
					// needed because the widget can be disposed before the queued runnable runs.
					text.getDisplay().asyncExec(() -> {
						// Perform the action:
						if (!text.isDisposed()) {
							// Reads the text when the queued action runs, not when the key was
							// released, so the latest content is applied.
							consumer.accept(UtilsText.safeString(text.getText()));
						}
					});
				}
			}
		}, delay);

		/*
		 * Apply the value when the focus is lost after a modification
		 */
		text.addFocusListener(new ModifyTextFocusListenerAdapter() {
			@Override
			protected void textModified() {
				consumer.accept(UtilsText.safeString(text.getText()));
			}
		});

		/*
		 * Attach listener on the 'default field' selection:
		 */
		text.addListener(SWT.DefaultSelection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Perform the action: request application:
				consumer.accept(UtilsText.safeString(text.getText()));
			}
		});

		/*
		 * On deactivation, move the focus away from the text box to the parent:
		 */
		text.addListener(SWT.Deactivate, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Moving focus to the parent makes the text lose focus, which is when the focus
				// listener above applies a modified value.
				if (text.isFocusControl()) {
					Objects.requireNonNull(text.getParent()).forceFocus();
				}
			}
		});
		/*
		 * If not Rap, also support delayed execution:
		 */
		if (!Rap.isActive()) {
			// Under RAP no key listener is added, so the value is applied only on focus loss or
			// default selection (Enter).
			text.addKeyListener(new KeyListener() {

				@Override
				public void keyReleased(KeyEvent e) {
					// Only accept non-modifying action:
					int modifierKeyMask = (SWT.MODIFIER_MASK & (~SWT.SHIFT));
					boolean areModifierKeysPressed = (e.stateMask & modifierKeyMask) != 0;
					if (areModifierKeysPressed) {
						// Some modifiers key were selected. Still, accept if ctrl+V (== "paste")
						boolean isPasteAction = e.stateMask == SWT.CTRL && e.keyCode == 'v';
						if (!isPasteAction) {
							return;
						}
					}
					delayedExecution.requestExecution();
				}

				@Override
				public void keyPressed(KeyEvent e) {
					// NA
				}
			});
		}
	}

	/**
	 * Removes all listeners of the indicated type from the text control.
	 * 
	 * @param text
	 * @param type
	 */
	public static void removeListenersOfType(@NonNull Text text, int type) {
		for (Listener item : text.getListeners(type)) {
			if (item != null) {
				text.removeListener(type, item);
			}
		}
	}

}
