/*
 * Extends the generic descriptor with two string settings stored under key constants: the target
 * folder name and the static-sequencer flag. It also appends an editable, validated target-folder
 * field to the inherited field list, while values are read with getStringValue and written with
 * setStringValueInitial.
 */
package com.ralvelor.s32ds.gte.isp.design;

import com.ralvelor.s32ds.ext.rcp.databinding.BeanFieldDescriptor;
import com.ralvelor.s32ds.ext.rcp.databinding.ValidationDescriptors;
import com.ralvelor.s32ds.gte.isp.internal.design.Messages;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;

import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;

/**
 * The VgtDescriptor for ISP program models
 */
public class IspProgramDescriptor extends VgtDescriptor{

    /**
     * This key holds the target folder name, and IspDataFlowRepresenter.createGraphDescriptor sets
     * SOURCE_FOLDER_DEFAULT as its initial value.
     */
    public static String TARGET_FOLDER_NAME = "targetFolderName";
    public static String SOURCE_FOLDER_DEFAULT = "A53_gen";

    public static String STATIC_SEQUENCER_KEY = "staticSequencer";
    public static String STATIC_SEQUENCER_DEFAULT = "false";


    @Override
    public List<BeanFieldDescriptor> getFields() {
        // The result is the inherited fields plus one target-folder field, labelled from Messages
        // and checked by the validator registered under the id "resource.name.validator".
        List<BeanFieldDescriptor> fields = super.getFields();
        //add validator for source directory name
        IValidator validator = ValidationDescriptors.getValidatorByValidatorId("resource.name.validator");
        BeanFieldDescriptor targetFolder = new BeanFieldDescriptor(TARGET_FOLDER_NAME);
        targetFolder.setLabel(Messages.IspProgramModelDescriptor_folder_name_label);
        targetFolder.setValidator(validator);
        fields.add(targetFolder);
        return fields;
    }

    public String getTargetFolderName() {
        return getStringValue(TARGET_FOLDER_NAME);
    }

    public void setTargetFolderName(String targetFolderName) {
        setStringValueInitial(TARGET_FOLDER_NAME, targetFolderName);
    }


    public String getStaticSequencer() {
        // A missing value falls back to "false", and IspDataFlowRepresenter then parses the text
        // with Boolean.valueOf.
        String seq = getStringValue(STATIC_SEQUENCER_KEY);
        if(seq != null)
            return seq;
        else 
            return STATIC_SEQUENCER_DEFAULT;
    }

    public void setStaticSequencer(String staticSequencer) {
        setStringValueInitial(STATIC_SEQUENCER_KEY, staticSequencer);
    }


}
