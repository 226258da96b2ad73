/*
 * Collects addresses that were moved automatically and marks the matching IVT fields with a
 * highlight style and a tooltip showing the old and new values in hex. All state is static.
 * Callers first record pointers and integer settings through the add methods, then call
 * highlightPointersAddresses, which resolves each entry to its text field, styles it and empties
 * the lists. The IVT image address change is kept separately: each set call replaces it, nothing
 * here clears it, and highlightIvtAddressCombo shows it. The remove methods clear tooltips on
 * single fields or on the address combo.
 */
package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.BootConfigurationNode;
import com.ralvelor.swtools.ivt.views.IVTImageAddressNode;
import com.ralvelor.swtools.ivt.views.IVTPointerNode;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.control.Tooltip;

/**
 * Utility class for storing segments to highlight and providing methods for adding, removing tooltips and highlights
 */
public final class AddressHighlighter {

    /**
     * Parallel to pointersChangedValues: the value at index i belongs to the pointer at index i,
     * so the two lists must always grow together.
     */
    private static List<IVTPointer> pointers = new ArrayList<>();
    private static List<ChangedAddress> pointersChangedValues = new ArrayList<>();

    // insertion order must match the order of integersChangedValues
    private static Map<IntegerSetting, MemorySegment> integerSettings = new LinkedHashMap<>();
    /**
     * Read by position during highlighting; adding the same setting twice leaves one map entry but
     * two list values.
     */
    private static List<ChangedAddress> integersChangedValues = new ArrayList<>();

    /**
     * Both values start at zero until setIvtAddressChangedValue is called, so
     * highlightIvtAddressCombo would show zeros if it ran first.
     */
    private static ChangedAddress ivtAddressChangedValue = new ChangedAddress(0, 0);

    private AddressHighlighter() {

    }

    /**
     * Add pointer in the list to be highlighted
     *
     * @param ivtPointer
     * @param oldValue
     * @param newValue
     */
    public static void addPointerToHighlight(IVTPointer ivtPointer, long oldValue, long newValue) {
        // Both lists are appended together to keep their indices paired; duplicates are not
        // checked, so one pointer can be recorded more than once.
        pointers.add(ivtPointer);
        pointersChangedValues.add(new ChangedAddress(oldValue, newValue));
    }

    /**
     * Add setting in the list to be highlighted
     *
     * @param integerSetting
     * @param memorySegmentPointer
     * @param oldValue
     * @param newValue
     */
    public static void addSettingToHighlight(IntegerSetting integerSetting, MemorySegment memorySegmentPointer, long oldValue,
            long newValue) {
        integerSettings.put(integerSetting, memorySegmentPointer);
        integersChangedValues.add(new ChangedAddress(oldValue, newValue));
    }

    /**
     * Set ivt address
     *
     * @param oldValue
     * @param newValue
     */
    public static void setIvtAddressChangedValue(long oldValue, long newValue) {
        ivtAddressChangedValue = new ChangedAddress(oldValue, newValue);
    }

    /**
     * Leaves ivtAddressChangedValue untouched, so the combo's recorded change outlives a pointer
     * and setting highlight pass.
     */
    private static void clearLists() {
        pointers.clear();
        pointersChangedValues.clear();
        integerSettings.clear();
        integersChangedValues.clear();
    }

    /**
     * Remove tooltip
     *
     * @param ivtPointer
     */
    public static void removePointerToolTip(IVTPointer ivtPointer) {
        // Finds the pointer's node by name; if the layout has no such node, the call does nothing.
        IVTPointerNode baseIVTPointerNode = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
        if (baseIVTPointerNode != null) {
            IVTValidatedTextField startAddressTextField = baseIVTPointerNode.getStartAddressTextField();
            startAddressTextField.setTooltip(null);
        }
    }

    /**
     * Remove tooltip
     *
     * @param integerSetting
     * @param memorySegmentPointer
     */
    public static void removeSettingToolTip(IntegerSetting integerSetting, MemorySegment memorySegmentPointer) {
        // Maps the segment back to its owning pointer, then to that pointer's module node, where
        // the field is found by the setting id; any missing link makes this a no-op.
        IVTPointer pointer = IVTUtils.getIvtPointerByMemorySegment(memorySegmentPointer);
        if (pointer != null) {
            APointerModuleNode<?> baseIVTModuleNode = IVTLayoutUtils
                    .getPointerModuleNodeByPointerName(pointer.getName());
            if (baseIVTModuleNode != null) {
                IVTValidatedTextField textField = baseIVTModuleNode
                        .getTextfieldById(integerSetting.getId());
                if (textField != null) {
                    textField.setTooltip(null);
                }
            }
        }
    }

    /**
     * Highlight the location of pointer address in tablet and add a tooltip
     */
    public static void highlightPointersAddresses() {
        // Index into the value lists. It rises for every pointer, even one whose node is not
        // found, so with pointers A and B and no node for A, B still reads value 1.
        int size = 0;
        for (IVTPointer ivtPointer : pointers) {
            IVTPointerNode baseIVTPointerNode = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
            if (baseIVTPointerNode != null) {
                IVTValidatedTextField startAddressTextField = baseIVTPointerNode.getStartAddressTextField();
                startAddressTextField.setTextFieldHighlightStyle();
                ChangedAddress changeAddress = pointersChangedValues.get(size);
                startAddressTextField.setTooltip(new Tooltip(MessageFormat.format(
                        UtilsText.safeString(Messages.Automatic_Align_Address_Tooltip),
                        changeAddress.getHexOldValue(), changeAddress.getHexNewValue())));
            }
            size++;
        }
        size = 0;
        for (Map.Entry<IntegerSetting, MemorySegment> entry : integerSettings.entrySet()) {
            IntegerSetting integerSetting = entry.getKey();
            MemorySegment memorySegmentPointer = entry.getValue();

            IVTValidatedTextField textField = null;
            // A setting whose segment belongs to no pointer is highlighted only when its id is the
            // life cycle address, using the boot configuration node's field; other such settings
            // are skipped but still advance the index.
            IVTPointer pointer = IVTUtils.getIvtPointerByMemorySegment(memorySegmentPointer);
            if (pointer != null) {
                APointerModuleNode<?> baseIVTModuleNode = IVTLayoutUtils
                        .getPointerModuleNodeByPointerName(pointer.getName());
                if (baseIVTModuleNode != null) {
                    textField = baseIVTModuleNode.getTextfieldById(integerSetting.getId());
                }
            } else {
                // TODO - change this to something more generic
                if (integerSetting.getId().equals("life_cycle_address")) { //$NON-NLS-1$
                    IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
                    if (ivtScene != null) {
                        textField = ivtScene.getBootConfigurationNode().getLifeCycleTextField();
                    }
                }
            }

            if (textField != null) {
                textField.setTextFieldHighlightStyle();
                textField.setTextFieldHighlightStyle();

                ChangedAddress changeAddress = integersChangedValues.get(size);
                // Uses the same message as the pointer tooltips, with the old and new hex values
                // as its two arguments.
                textField.setTooltip(new Tooltip(MessageFormat.format(
                        UtilsText.safeString(Messages.Automatic_Align_Address_Tooltip),
                        changeAddress.getHexOldValue(), changeAddress.getHexNewValue())));
            }
            size++;
        }

        // The lists are emptied after each pass, so a second call highlights nothing until new
        // entries are added.
        clearLists();
    }

    /**
     * Highlight the ivt address in tablet and add a tooltip
     */
    public static void highlightIvtAddressCombo() {
        IVTSceneCreator ivtSceneCreator = IVTController.getInstance().getIVTScene();
        if (ivtSceneCreator != null) {
            IVTImageAddressNode ivtImageAddrNode = ivtSceneCreator.getBootConfigurationNode().getIvtImageAddrNode();
            if (ivtImageAddrNode != null) {
                // The combo gets the highlightedField style class directly and takes its tooltip
                // from the last recorded IVT address change; both the scene and the image address
                // node must exist.
                ivtImageAddrNode.getIvtImageAddrCombo().getStyleClass().add("highlightedField"); //$NON-NLS-1$
                ivtImageAddrNode.getIvtImageAddrCombo().setTooltip(new Tooltip(MessageFormat.format(
                        UtilsText.safeString(Messages.Automatic_Align_Address_Tooltip),
                        ivtAddressChangedValue.getHexOldValue(), ivtAddressChangedValue.getHexNewValue())));
            }
        }
    }

    /**
     * Remove highlighting from ivt address combo field of tablet
     */
    public static void removeHighlightIvtAddressCombo() {
        IVTSceneCreator ivtSceneCreator = IVTController.getInstance().getIVTScene();
        if (ivtSceneCreator != null) {
            BootConfigurationNode bootConfigurationNode = ivtSceneCreator.getBootConfigurationNode();
            // Removing the style class and the tooltip together undoes both effects of
            // highlightIvtAddressCombo; without a scene or node this does nothing.
            if (bootConfigurationNode != null && bootConfigurationNode.getIvtImageAddrNode() != null) {
                bootConfigurationNode.getIvtImageAddrNode().getIvtImageAddrCombo().getStyleClass().remove("highlightedField"); //$NON-NLS-1$
                bootConfigurationNode.getIvtImageAddrNode().getIvtImageAddrCombo().setTooltip(null);
            }
        }
    }
}
