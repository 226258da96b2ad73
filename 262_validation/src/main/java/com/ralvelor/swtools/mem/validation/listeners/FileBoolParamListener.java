package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptFileParamValue;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.ui.CustomText;
import com.ralvelor.swtools.mem.validation.ui.FileParamView;
import com.ralvelor.swtools.mem.validation.ui.VScriptParamsView;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * <p>
 * Listener for File Path Parameter Class
 * </p>
 *
 */
public class FileBoolParamListener implements SelectionListener {

    /**
     * The model contains all the data necessary for presentation.
     */
    VPresentationModel data;

    /**
     * Constructor for FileBoolParamListener.
     * 
     * @param data {@link VPresentationModel}
     */
    public FileBoolParamListener(VPresentationModel data) {
        this.data = data;
    }

    /**
     * Reset the access type GUI element to the default parameter value.
     *
     * @param accessType the component corresponding to access type parameter value
     * 
     */
    static void reloadDefaultAccessType(Control accessType) {
        // Acts only when the control is a Combo whose model data is a VScriptParamValue.
        Object accessTypeData = accessType.getData("qcs.validation.ddr.model");
        if ((accessType instanceof Combo) && (accessTypeData instanceof VScriptParamValue)) {
            Combo memAccessType = (Combo) accessType;
            VScriptParamValue scriptParamValue = (VScriptParamValue) accessTypeData;
            // Set the access type param value to its default value
            String defalutValue = scriptParamValue.getParam().getDefaultValue().toString();
            VScriptParam.Options options = scriptParamValue.getParam().getOptions();

            // The Combo shows the option name while the model receives the raw default value.
            // Without options, neither is changed.
            if (options != null) {
                String defalutOptionName = options.getName(defalutValue);
                memAccessType.setText(defalutOptionName);
                scriptParamValue.setValue(defalutValue);
            }
        }
    }

    /**
     * Reset the size GUI element to the default parameter value.
     *
     * @param sizeBox the component corresponding to size parameter value
     * 
     */
    static void reloadDefaultSize(Control sizeBox) {
        if (sizeBox instanceof CustomText) {
            CustomText customText = (CustomText) sizeBox;
            Object customTextData = customText.getData("qcs.validation.ddr.model");
            if (customTextData instanceof VScriptParamValue) {
                VScriptParamValue model = (VScriptParamValue) customTextData;

                // The unit is switched to KB first so the text is read in KB. The text is the byte
                // default divided by 1024, so 1048576 shows as 1024, and the remainder is dropped,
                // so 1500 shows as 1.
                customText.switchState(Messages.UnitKB);

                // Set the size param value to its default value
                long defaultSize = Long.parseLong(model.getParam().getDefaultValue().toString()) / 1024;
                customText.setText(String.valueOf(defaultSize));
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent event) {

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent event) {
        // Event origin
        Button button = (Button) event.widget;
        // A selected button means the input file is used. The pattern, random-pattern,
        // full-memory, size and access-type controls are then disabled.
        boolean selected = button.getSelection();

        // Current script config
        VScriptConfig sc = data.getSelectedScriptConfig();
        // Without a selected script config or a param view, the click changes nothing.
        if (sc != null) {
            VScriptParamsView paramView = data.getParamView();

            if (paramView != null) {
                Control randomPatternControl = paramView.getControlByParamId("USE_RANDOM_PATTERN");
                Control patternControl = paramView.getControlByParamId("app.test_params.params");
                Control fullMemoryCheck = paramView.getControlByParamId("app.test_params.check_full_memory");
                Control fileControl = paramView.getControlByParamId("app.test_params.input_file");
                Control sizeBox = paramView.getControlByParamId("app.test_params.size");
                Control memoryAccessType = paramView.getControlByParamId("app.test_params.access_type");

                if (randomPatternControl != null) {
                    // Change state to opposite of button
                    randomPatternControl.setEnabled(!selected);
                }
                if (patternControl != null) {
                    // Change state to opposite of button
                    patternControl.setEnabled(!selected);
                }
                if (fullMemoryCheck != null) {
                    // Change state to opposite of button
                    fullMemoryCheck.setEnabled(!selected);
                }
                if (sizeBox != null) {
                    // Change state to opposite of button
                    sizeBox.setEnabled(!selected);
                    // Size is reset to its default only when the file is deselected. Access type
                    // is reset only when the file is selected.
                    if (!selected) {
                        reloadDefaultSize(sizeBox);
                    }
                }
                if (memoryAccessType != null) {
                    // Change state to opposite of button
                    memoryAccessType.setEnabled(!selected);
                    if (selected) {
                        reloadDefaultAccessType(memoryAccessType);
                    }
                }
                if (fileControl != null) {
                    Object fileControlData = fileControl.getData("qcs.validation.ddr.model");
                    Composite buttonParent = button.getParent();
                    // The file param model receives the boolean, and the file view is enabled to
                    // match, only when the button sits in a FileParamView whose model is a
                    // VScriptFileParamValue.
                    if ((fileControlData instanceof VScriptParamValue) && (buttonParent instanceof FileParamView)) {
                        VScriptParamValue newData = (VScriptParamValue) fileControlData;
                        FileParamView fileView = (FileParamView) buttonParent;
                        Object fileViewData = fileView.getData("qcs.validation.ddr.model");
                        if (fileViewData instanceof VScriptFileParamValue) {

                            newData.setValue(selected);
                            fileView.setEnabled(selected);

                            VScriptFileParamValue model = (VScriptFileParamValue) fileViewData;

                            // Show the file path of the model
                            fileView.getFilePath().setText(model.getPath());
                        }
                    }
                }
                // The pattern is validated whenever a param view exists, even if none of the
                // controls was found.
                data.validatePattern();
            }

        }
    }
}
