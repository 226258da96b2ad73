/*
 * Validates a hexadecimal integer parameter typed into an SWT Text through key, modify and verify
 * hooks. Each hook writes the parsed value into the VScriptParamValue stored under the widget's
 * model data key. keyPressed vetoes keys other than hex digits, x/X and editing or navigation
 * keys, then parses the text as it would read after the key. keyReleased re-parses after editing
 * keys. modifyText parses the trimmed text, sets or clears the error background, revalidates the
 * script and may sync the change to the stage. All parsing goes through getLongValue, which
 * accepts text with or without a 0x prefix and rejects empty, unparsable or negative text.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class HexIntegerParamKeyListener implements KeyListener, ModifyListener, VerifyListener {

	protected static final Logger LOGGER = LogManager.getLogger(DecIntegerParamKeyListener.class);

	/**
	 * Shared presentation model, used for selection lookups and for the revalidation that follows
	 * every handled event.
	 */
	private VPresentationModel data;

	/**
	 * Editing and navigation keys always pass; any other key is allowed only if it is a hex digit,
	 * x or X, and otherwise doit is cleared to veto it.
	 */
	private static void checkKeyPressed(KeyEvent event, String strValue, int strValueSize, int cursorPosition,
			@Nullable String selectionText, int selectionStart, int selectionCount) {
		switch (event.keyCode) {
		case SWT.BS: // Backspace
		case SWT.DEL: // Delete
		case SWT.HOME: // Home
		case SWT.END: // End
		case SWT.ARROW_LEFT: // Left arrow
		case SWT.ARROW_RIGHT: // Right arrow
		case SWT.CTRL: // Control
			event.doit = true;
			return;
		default:
			// Allow number 0-9 & a-f, A-F, 0x/0X
			if ((event.character >= 'A' && event.character <= 'F') || (event.character >= 'a' && event.character <= 'f')
					|| (event.character >= '0' && event.character <= '9') || (event.character == 'x')
					|| (event.character == 'X')) {
				event.doit = true;

				// When there is no selection text but the count is positive, the character is
				// inserted at the cursor; otherwise it replaces the selected range. For example,
				// "1A2F" with "A2" selected (start 1, count 2) and '7' typed becomes "17F".
				if (selectionText == null && selectionCount > 0) {
					checkValue(event,
							strValue.substring(0, cursorPosition) + event.character + strValue.substring(cursorPosition, strValueSize));
				} else
					checkValue(event, strValue.substring(0, selectionStart) + event.character
							+ strValue.substring(selectionStart + selectionCount, strValueSize));
				return;
			}
			event.doit = false;
		}
	}

	/**
	 * Only editing and navigation keys trigger a re-parse of the text as it reads after the edit;
	 * every other key clears doit.
	 */
	private static void checkKeyReleased(KeyEvent event, @Nullable String strValue) {
		switch (event.keyCode) {
		case SWT.BS: // Backspace
		case SWT.DEL: // Delete
		case SWT.HOME: // Home
		case SWT.END: // End
		case SWT.ARROW_LEFT: // Left arrow
		case SWT.ARROW_RIGHT: // Right arrow
		case SWT.CTRL: // Control
			checkValue(event, strValue);
			return;
		default:
			event.doit = false;
		}
	}

	/**
	 * A parse failure is only logged, so the model keeps its previous value; with no model
	 * attached, nothing is stored.
	 */
	private static void checkValue(KeyEvent event, @Nullable String strHexValue) {
		try {
			long value = getLongValue(strHexValue);
			Text text = (Text) event.widget;
			VScriptParamValue model = (VScriptParamValue) text.getData("qcs.validation.ddr.model");

			if (model != null) {
				model.setValue(value);
			}
		} catch (IllegalArgumentException ex) {
			LOGGER.info(ex.getMessage());
		}
	}

	/**
	 * Because the prefix is added when missing, input is always read as hex: "ff" gives 255 and
	 * "10" gives 16.
	 */
	private static long getLongValue(@Nullable String strHexValue) {
		if (strHexValue == null || strHexValue.equals("")) {
			throw new IllegalArgumentException(
					MessageFormat.format(Messages.HexIntegerParamKeyListener_InvalidNumber, strHexValue));
		}
		long value = 0;
		try {
			if (!strHexValue.startsWith("0x") && !strHexValue.startsWith("0X")) {
				strHexValue = "0x" + strHexValue;
			}
			// Long.decode failures are logged and rethrown as IllegalArgumentException carrying
			// the prefixed text.
			value = Long.decode(strHexValue).longValue();
		} catch (Exception e) {
			// decode throws number format exception
			LOGGER.info(e.getMessage());
			throw new IllegalArgumentException(
					MessageFormat.format(Messages.HexIntegerParamKeyListener_InvalidNumber, strHexValue));
		}

		if (value < 0) {
			throw new IllegalArgumentException(
					MessageFormat.format(Messages.HexIntegerParamKeyListener_InvalidNumber, strHexValue));
		}
		return value;
	}

	public HexIntegerParamKeyListener(VPresentationModel data) {
		this.data = data;
	}

	public VPresentationModel getData() {
		return data;
	}

	@Override
	public void keyPressed(@Nullable KeyEvent event) {
		if (event == null) {
			return;
		}
		Text text = (Text) event.widget;
		String strValue = text.getText();
		int strValueSize = strValue.length();
		// The selection start doubles as the cursor position, so cursorPosition and selectionStart
		// hold the same value.
		int cursorPosition = text.getSelection().x;
		String selectionText = text.getSelectionText();
		int selectionStart = text.getSelection().x;
		int selectionCount = text.getSelectionCount();

		checkKeyPressed(event, strValue, strValueSize, cursorPosition, selectionText, selectionStart, selectionCount);
		// Revalidation runs after every key press, including vetoed ones.
		data.validateSelectedScriptConfig();
	}

	@Override
	public void keyReleased(@Nullable KeyEvent event) {
		if (event == null) {
			return;
		}
		Text text = (Text) event.widget;
		String startValue = text.getText();

		checkKeyReleased(event, startValue);
		data.validateSelectedScriptConfig();
	}

	@Override
	public void modifyText(@Nullable ModifyEvent event) {
		if (event == null) {
			return;
		}
		Text text = (Text) event.widget;
		// Trimming keeps leading or trailing spaces from making an otherwise valid number fail to
		// parse.
		String strHexValue = text.getText().trim();

		VScriptParamValue model = (VScriptParamValue) text.getData("qcs.validation.ddr.model");
		VScenarioPresentation selectedScenario = data.getSelectedScenario();
		ValidationPresentationModel validation = data.getValidationModel();

		if (selectedScenario != null && validation != null && model != null) {
			VScriptConfig scriptConfig = selectedScenario.getSelectedScriptConfig();
			if (scriptConfig != null) {
				try {
					long longVal = getLongValue(strHexValue);
					model.setValue(longVal);
					text.setBackground(null);
				} catch (IllegalArgumentException ex) {
					text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
					LOGGER.log(Level.INFO, Messages.HexIntegerParamKeyListener_InvalidUserInput, ex);
				}
				// The script is validated whether or not parsing succeeded.
				data.validateScript(scriptConfig);

				// The change is not synced while getSkipSync is true; otherwise it is pushed
				// through the selected stage only if that stage has script-config sync turned on.
				if (!data.getSkipSync()) {
					VStagePresentation selectedStage = validation.getSelectedStage();
					if (selectedStage != null && selectedStage.getSyncScriptConfig()) {
						selectedStage.syncModifiedParam(model, data);
					}
				}

				data.validateSelectedScriptConfig();
			}
		}

	}

	@Override
	public void verifyText(@Nullable VerifyEvent event) {
		if (event == null) {
			return;
		}
		Text text = (Text) event.widget;
		String strHexValue = text.getText().trim();
		// The pending text is appended to the end of the current trimmed text whatever the
		// insertion point, so "1A" plus a typed "3" is checked as "1A3".
		strHexValue += event.text;

		// Accepts hex digits with a trailing h, a 0x- or 0X-prefixed hex number, or plain digits;
		// text matching none of these, such as "ab", is left uncoloured.
		Pattern p = Pattern.compile("([0-9A-Fa-f]+h)|(0[xX][0-9A-Fa-f]+)|([0-9]+)");
		Matcher m = p.matcher(strHexValue);

		// This hook never vetoes input and never clears the background; it only colours the field
		// when matching text fails to parse.
		if (m.matches()) {
			try {
				@SuppressWarnings("unused")
				long ignoredLongVal = getLongValue(strHexValue);
			} catch (IllegalArgumentException ex) {
				text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
				LOGGER.log(Level.INFO, Messages.HexIntegerParamKeyListener_InvalidUserInput, ex);
			}
		}
	}

}
