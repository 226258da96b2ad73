package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.ui.CustomText;

import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Key listener for decimal size input text field.
 *
 */
public class DecSizeIntegerParamKeyListener implements KeyListener, ModifyListener {
    
    protected static final Logger LOGGER = LogManager.getLogger(DecSizeIntegerParamKeyListener.class);
    
    /**
     * These are compared exactly against the CustomText state, so the unit text must match in
     * case.
     */
    private static final String KB_SIZE = "KB";
    private static final String MB_SIZE = "MB";
    private static final String GB_SIZE = "GB";
    
    private VPresentationModel data;
    
    public DecSizeIntegerParamKeyListener(VPresentationModel data) {
        this.data = data;
        
    }
    
    /**
     * Method for checking if event is accepted
     * 
     * @param event the source event
     * @param sizeValue the text value
     * @param sizeValueLength length of the text value
     * @param cursorPosition start of selection
     * @param selectionText selected text
     * @param selectionStart start of selection
     * @param selectionLength count of selection
     */
    private void checkKeyPressed(KeyEvent event, String sizeValue, int sizeValueLength, int cursorPosition,
                @Nullable String selectionText, int selectionStart, int selectionLength) {
        
        // Only the digits 1-9 are always accepted. A '0' is refused at cursor position 0;
        // the text is always read as decimal.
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
                
                /* 0 is accepted only when it is not the first digit */
                if (((event.character == '0') && (cursorPosition != 0)) || (((event.character >= '1') && (event.character <= '9')))) {
                    
                    event.doit = true;
                    // With no selection text but a positive count, the character is inserted at
                    // the cursor. Otherwise it replaces the selected range.
                    if ((selectionText == null) && (selectionLength > 0)) {
                        checkValue(event, sizeValue.substring(0, cursorPosition) + event.character + sizeValue.substring(cursorPosition, sizeValueLength));
                        
                    } else {
                        checkValue(event, sizeValue.substring(0, selectionStart) + event.character
                                    + sizeValue.substring(selectionStart + selectionLength, sizeValueLength));
                        
                    }
                } else {
                    event.doit = false;
                    
                }
        }
    }
    
    /**
     * Check size value
     * 
     * @param event KeyEvent
     * @param strValue text value to be checked
     */
    public void checkValue(KeyEvent event, @Nullable String strValue) {
        
        // The Text must sit inside a CustomText, and the model is stored on that parent, not on
        // the Text.
        Text text = (Text) event.widget;
        CustomText parent = (CustomText) text.getParent();
        
        if (parent != null) {
            VScriptParamValue model = (VScriptParamValue) parent.getData("qcs.validation.ddr.model");
            long sizeValue = getLongValue(strValue);
            
            if (model != null) {
                // Only valid values are scaled to bytes. Keeping -1 unscaled stops it becoming
                // -1024 in KB and so passing as a size.
                if (sizeValue != -1) {
                    model.setValue(getBytesSize(parent, sizeValue) + "");
                } else {
                    model.setValue(sizeValue + "");
                }
            }
        }
    }
    
    /**
     * Returns the real size value
     * 
     * @param state text field whose state is KB, MB or GB
     * @param value size in the unit of the state
     * @return value depending on state
     */
    public long getBytesSize(CustomText state, long value) {
        // KB, MB and GB shift by 10, 20 and 30 bits; for example, 4 in MB gives 4 << 20 = 4194304
        // bytes. A null or other state returns the value as bytes. There is no range check, so in
        // GB any value of 2^33 or more wraps past the long range.
        String currentState = state.getState();
        
        if (currentState != null) {
            if (currentState.equals(KB_SIZE)) {
                return (value << 10);
            } else if (currentState.equals(MB_SIZE)) {
                return (value << 20);
            } else if (currentState.equals(GB_SIZE)) {
                return (value << 30);
            }
        }
        return value;
        
    }
    
    /**
     * Gets the data.
     * 
     * @return data VPresentationModel
     */
    public VPresentationModel getData() {
        
        return data;
    }
    
    /**
     * Only NumberFormatException maps to -1, and there is no range check here, so a decoded
     * negative number is returned as is.
     */
    public long getLongValue(@Nullable String strDecValue) {
        long longValue = -1;
        
        try {
            longValue = Long.parseLong(Objects.requireNonNull(strDecValue));
        } catch (NumberFormatException e) {
            LOGGER.info(e.getMessage());
        }
        
        return longValue;
    }
    
    @Override
    public void keyPressed(@Nullable KeyEvent event) {
        if (event == null) {
            return;
        }
        Text text = (Text) event.widget;
        String sizeValue = text.getText();
        int sizeValueLength = sizeValue.length();
        
        int cursorPosition = text.getSelection().x;
        String selectionTxt = text.getSelectionText();
        int selectionStart = text.getSelection().x;
        int selectionLength = text.getSelectionCount();
        
        checkKeyPressed(event, sizeValue, sizeValueLength, cursorPosition, selectionTxt, selectionStart, selectionLength);
    
    }
    
    /**
     * Release does nothing; the value is recorded and validated in modifyText.
     */
    @Override
    public void keyReleased(@Nullable KeyEvent event) {
        
    }
    
    @Override
    public void modifyText(@Nullable ModifyEvent event) {
        if (event == null) {
            return;
        }
        Text text = (Text) event.widget;
        CustomText parent = (CustomText) text.getParent();
        
        if (parent != null) {
            VScriptParamValue model = (VScriptParamValue) parent.getData("qcs.validation.ddr.model");
            VScenarioPresentation scenarioPresentation = data.getSelectedScenario();
            ValidationPresentationModel validationModel = data.getValidationModel();
            // The edit is recorded only with a selected scenario, a validation model, a param
            // model and a selected script config.
            if ((scenarioPresentation != null) && (validationModel != null) && (model != null)) {
                VScriptConfig scriptConfig = scenarioPresentation.getSelectedScriptConfig();
                if (scriptConfig != null) {
                    long sizeValue = getLongValue(text.getText());
                    
                    // set the decimal format sizeValue to model, keeping -1 for an invalid value
                    model.setValue((sizeValue != -1) ? getBytesSize(parent, sizeValue) : sizeValue);
                    // The script is validated before the change is synced to the stage.
                    data.validateScript(scriptConfig);
                    // Syncs only when sync is not being skipped and the selected stage has
                    // script-config sync turned on.
                    if (!getData().getSkipSync()) {
                        VStagePresentation stage = validationModel.getSelectedStage();
                        if ((stage != null) && stage.getSyncScriptConfig()) {
                            stage.syncModifiedParam(model, data);
                        }
                    }
                    data.validateSelectedScriptConfig();
                }
            }
        }
    }
    
}
