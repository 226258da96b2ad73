package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Key listener for decimal input text field
 *
 */
public class DecIntegerParamKeyListener implements KeyListener, ModifyListener {
    /**
     * Logger for this class.
     */
    protected static final Logger LOGGER = LogManager.getLogger(DecIntegerParamKeyListener.class);
    /**
     * VPresentationModel data.
     */
    private VPresentationModel data;

    /**
     * Method for checking if event is accepted.
     * 
     * @param event the source event.
     * @param strValue the text value.
     * @param strValueSize the length of text value.
     * @param cursorPosition cursor position.
     * @param selectionText selected text.
     * @param selectionStart start of selection.
     * @param selectionCount count of selection.
     */
    private static void checkKeyPressed(KeyEvent event, String strValue, int strValueSize, int cursorPosition,
            @Nullable String selectionText, int selectionStart, int selectionCount) {

        // Control keys pass without a value check. Any other key is accepted only if its character
        // is a digit.
        switch (event.keyCode) {
            /* control keys accepted */
            case SWT.BS:
            case SWT.DEL:
            case SWT.CTRL:
            case SWT.ARROW_LEFT:
            case SWT.ARROW_RIGHT:
            case SWT.HOME:
            case SWT.END:
                event.doit = true;
                break;
            default:

                // Any other character, including '-', 'x' or '#', is vetoed by doit = false, so
                // sign and radix prefixes cannot be typed.
                if (((event.character >= '0') && (event.character <= '9'))) {

                    event.doit = true;
                    // With no selection text but a positive count, the character is inserted at
                    // the cursor. Otherwise it replaces the selected range; for example, "123"
                    // with start 1 and count 1 plus '9' gives "193".
                    if ((selectionText == null) && (selectionCount > 0)) {
                        checkValue(event, strValue.substring(0, cursorPosition) + event.character
                                                          + strValue.substring(cursorPosition, strValueSize));

                    } else {
                        checkValue(event, strValue.substring(0, selectionStart) + event.character
                                                          + strValue.substring(selectionStart + selectionCount, strValueSize));

                    }
                    // response: see checkValue from KeyReleased
                } else {
                    event.doit = false;
                }

        }

    }

    /**
     * Method for checking key release event.
     * 
     * @param event the source event.
     * @param strValue the text value.
     */
    private static void checkKeyReleased(KeyEvent event, String strValue) {
        // On release only the control keys push the current text to the model. The release of
        // every other key is vetoed.
        switch (event.keyCode) {
            case SWT.BS:
            case SWT.DEL:
            case SWT.CTRL:
            case SWT.ARROW_LEFT:
            case SWT.ARROW_RIGHT:
            case SWT.HOME:
            case SWT.END:
                checkValue(event, strValue);
                break;
            default:
                event.doit = false;
                break;
        }

    }

    /**
     * Method for checking value of the text.
     * 
     * @param event the source event.
     * @param strDecValue decimal value as pattern.
     */
    private static void checkValue(KeyEvent event, String strDecValue) {
        // check if value is out of decimal range
        long value = getLongValue(strDecValue);

        // The widget must be a Text. Its model is stored under the key "qcs.validation.ddr.model",
        // and without one the value is dropped.
        Text text = (Text) event.widget;
        VScriptParamValue model = (VScriptParamValue) text.getData("qcs.validation.ddr.model");

        // set the decimal format value to model
        if (model != null) {
            // Stored as a string; an invalid or out-of-range entry is stored as "-1".
            model.setValue(value + "");
        }
    }

    /**
     * Return the long value of a string
     * 
     * @param strDecValue the text value
     * @return value in range 0 to 0xFFFFFFFF, or -1 if it is empty, invalid or out of range
     */
    private static long getLongValue(@Nullable String strDecValue) {
        long value = 0;
        // Empty or null text maps to the invalid marker -1 before decoding.
        if ((strDecValue == null) || (strDecValue.equals(""))) {
            return -1;
        }

        try {
            // The text is always read as decimal, so "010" gives 10.
            value = Long.parseLong(strDecValue);
        } catch (Exception e) {
            LOGGER.info(e.getMessage());
            return -1;
        }

        // Keeps 0 to 4294967295 (0xFFFFFFFF), the unsigned 32-bit range, so -1 is never a valid
        // value and can mark errors.
        if ((value > 0xFFFFFFFFL) || (value < 0)) {
            return -1;
        }

        return value;

    }

    /**
     * Constructor of key listener for decimal parameter.
     * 
     * @param data the VPresentationModel data.
     */
    public DecIntegerParamKeyListener(VPresentationModel data) {
        this.data = data;

    }

    /**
     * Gets the data.
     * 
     * @return data VPresentationModel
     */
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

        int cursorPosition = text.getSelection().x;
        String selectionTxt = text.getSelectionText();
        // Cursor position and selection start both come from the selection's x.
        int selectionStart = text.getSelection().x;
        int selectionLength = text.getSelectionCount();

        checkKeyPressed(event, strValue, strValueSize, cursorPosition, selectionTxt, selectionStart, selectionLength);
        // response: see checkValue from KeyReleased
        data.validateSelectedScriptConfig();

    }

    @Override
    public void keyReleased(@Nullable KeyEvent event) {
        if (event == null) {
            return;
        }
        Text text = (Text) event.widget;
        String startValue = text.getText();

        checkKeyReleased(event, Objects.requireNonNull(startValue));
        data.validateSelectedScriptConfig();

    }

    @Override
    public void modifyText(@Nullable ModifyEvent event) {
        if (event == null) {
            return;
        }
        Text text = (Text) event.widget;
        // Re-parses the whole text on every change, so the model always matches what is shown.
        long longValue = getLongValue(text.getText());
        VScriptParamValue model = (VScriptParamValue) text.getData("qcs.validation.ddr.model");

        // set the decimal format longValue to model
        if (model != null) {
            // Unlike checkValue, this passes the long itself, with -1 for invalid text.
            model.setValue(longValue);
        }

        // Validation runs before the background is updated.
        data.validateSelectedScriptConfig();

        // check if value is out of decimal range
        if (longValue == -1) {
            // An invalid value gets the error background. A valid one resets it to the default by
            // passing null.
            text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
        } else {
            text.setBackground(null);
        }

    }

}
