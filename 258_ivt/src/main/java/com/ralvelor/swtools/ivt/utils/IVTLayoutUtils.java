package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting.ConfigurableCondition;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.ABootProblem;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.validation.HexadecimalStringValidator;
import com.ralvelor.swtools.bootimage.validation.ValidatedComboBox;
import com.ralvelor.swtools.bootimage.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTImageAddressNode;
import com.ralvelor.swtools.ivt.views.IVTPointerNode;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.ivt.views.PointerImageNode;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

/**
 * Class containing utility methods used for layout purposes( updating colors for text fields, new values, controls next to text fields etc...)
 */
public class IVTLayoutUtils {

    private static final Logger LOGGER = LogManager.getLogger(IVTLayoutUtils.class);

    /**
     * Checks the configuration dependency of the given component setting with the given IVT Pointer and raises an error if the condition is met
     *
     * Also updates the Pointer textfield error style depending on dependency resolution
     * @param componentSetting the scalar component which will be updated
     * @param ivtPointer the pointer with which the component has a dependency
     */
    public static void checkComponentAndPointerDependency(ABaseComponentSetting componentSetting,
                                                                         IVTPointer ivtPointer) {
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();

        //Checks configuration dependency and raises an error problem if dependency is not resolved
        IVTProblem configurationRequiredProblem = ivtProblemsManager.getConfigurationRequiredProblem(ivtPointer, componentSetting);
        if(configurationRequiredProblem != null) {
            // The problem is added before its source container is set in
            // updatePointerTextfieldErrorStyle. The same object is changed afterwards.
            ivtProblemsManager.addProblem(configurationRequiredProblem);
        }

        //Update Pointer img file path textfield error style depending on the result of the above conditions
        updatePointerTextfieldErrorStyle(componentSetting, ivtPointer, configurationRequiredProblem);
    }


    /**
     * Checks configuration dependency of scalar component with all pointers images that compose the IVT structure
     * @param componentSetting the component for witch the check is executed
     */
    public static void checkComponentSettingDependencyWithAllPointers(ABaseComponentSetting componentSetting){
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if(ivtImage != null){
            for (IVTPointer ivtPointer : ivtImage.getPointersList()){
                // Every pointer of the image is checked. Without an IVT image nothing happens.
                checkComponentAndPointerDependency(componentSetting, ivtPointer);
            }
        }
    }

    /**
     * Helper method in order to check if a secure enum setting component is set to advanced in order to show/hide a warning message
     * @param securedEnumSettingComponent the secure enum setting component
     * @param securedEnumComboBox the UI combobox associated to the currently "selected" setting component
     */
    public static void checkIfLifecycleIsAdvanced(EnumSetting securedEnumSettingComponent, ValidatedComboBox<?> securedEnumComboBox) {
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        //Clear problems on secure enum (So that we add the problem for warning only if needed)
        ivtProblemsManager.clearProblems(securedEnumSettingComponent);

        //Check if enum setting is of type advanced and create a warning if it's the case
        IVTProblem lifeCycleProblem = ivtProblemsManager.getLifeCycleAdvancedProblem(securedEnumSettingComponent);
        if(lifeCycleProblem != null) {
            lifeCycleProblem.setSourceContainer(securedEnumComboBox);
            ivtProblemsManager.addProblem(lifeCycleProblem);
        }
    }


    /**
     * Method used to check if an integer setting has a valid/invalid value depending on its' associated text field
     * After the checks, adds a problem which is different depending on the text field's value
     * @param integerSetting the integer setting component
     * @param txtField text field containing the current value of the integer setting component
     */
    public static void checkIntegerSettingsProblemsAndSetError(IntegerSetting integerSetting, IVTValidatedTextField txtField) {
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        //The below variable represents error for checking if the value of an integer setting is valid
        IVTProblem integerSettingProblem = ivtProblemsManager.getIntegerSettingProblem(integerSetting);

        //If we have error, we add a problem and mark the text field
        if(integerSettingProblem != null){
            //Add problem's source and also add the problem in the manager
            integerSettingProblem.setSourceContainer(txtField);
            ivtProblemsManager.addProblem(integerSettingProblem);
            txtField.setTextFieldErrorStyle();
        }
    }

    /**
     * Checks the current IVT Pointer for all scalar components dependencies
     * Each scalar component referenced by the pointer's must configure conditions is checked against the pointer
     * @param ivtPointer the IVT Pointer which will be checked
     */
    public static void checkPointerDependencyWithAllSettings(IVTPointer ivtPointer){
        IVTPointerSetting ivtPointerSetting = ivtPointer.getXmlSetting();
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        // A pointer with no XML setting, or a missing IVT image, leaves the dependencies
        // unchecked.
        if(ivtPointerSetting != null && ivtImage != null) {
            // sign Image settings dependencies for MUST CONFIGURE fields
            List<ConfigurableCondition> mustConfigCondList = ivtPointerSetting.getConfigurableConditionsList();
            for (ConfigurableCondition mustConfigCondition : mustConfigCondList) {
                // The loops run over conditions and then struct settings, so the cost grows with
                // the product of the two counts.
                for(StructSetting structSetting : ivtImage.getIvtConfig().getIVTComponents().getStructSettingList()) {
                    // Every struct setting is searched, so a field id that appears in several
                    // structs is checked once for each match.
                    ABaseComponentSetting component = structSetting.getScalarComponentById(mustConfigCondition.getFieldId());
                    if(component != null){
                        checkComponentAndPointerDependency(component, ivtPointer);
                    }
                }
            }
        }
    }


    /**
     * Utility method function used for scrolling to a specific child container
     * @param currentPane The VBox which contains all componentNodes
     * @param node the node that will be scrolled to
     */
    public static void ensureVisible(VBox currentPane, Node node) {

        ScrollPane pane = null;
        Parent parent;
        // The empty loop body is intended. The loop only walks up to the nearest ScrollPane
        // ancestor, or to null.
        for (parent = currentPane.getParent(); parent != null && !(parent instanceof ScrollPane); parent = parent
                .getParent()) {}
        if (parent != null) {
            pane = (ScrollPane) parent;
        }
        // These assertions run only with -ea. Without it, a VBox that has no ScrollPane ancestor
        // fails with a NullPointerException on the next use of pane.
        assert pane != null;
        assert pane.getContent() != null;

        final double h;
        h = pane.getContent().getBoundsInLocal().getHeight();
        final double y = (node.getBoundsInParent().getMaxY() + node.getBoundsInParent().getMinY()) / 2.0;
        final double									 v = pane.getViewportBounds().getHeight();
        // Centres the node in the viewport by mapping its middle to a scroll fraction. Example:
        // content height h=1000, viewport v=200, node middle y=600 gives
        // (600-100)/(1000-200)=0.625, times a vmax of 1.0. y comes from the node's bounds in its
        // parent, so it is in content coordinates only when that parent is the scroll content.
        pane.setVvalue(pane.getVmax() * ((y - 0.5 * v) / (h - v)));
    }

    /**
     * Overloaded ensureVisible method
     * @param currentPane The VBox which contains all componentNodes
     * @param scrollPoisition the vertical value of th scrollPane
     */
    public static void ensureVisible(VBox currentPane, double scrollPoisition) {

        ScrollPane pane = null;
        Parent parent;
        for (parent = currentPane.getParent(); parent != null && !(parent instanceof ScrollPane); parent = parent
                .getParent()) {}
        if (parent != null) {
            pane = (ScrollPane) parent;
        }
        assert pane != null;

        // The position is applied unchanged, so it must lie in the ScrollPane's vmin..vmax range
        // (0 to 1 by default).
        pane.setVvalue(scrollPoisition);

    }


    /**
     * Method used to check if a textfield is contained inside a titled pane or not
     * @param pane the titledPane containing the textfield or not
     * @param textfield the textfield that will be checked in the titledPane
     * @return true if the given textfield is contained in the given titledPane. False otherwise
     */
    public static boolean titledPaneContainsTextfield(TitledPane pane, IVTValidatedTextField textfield) {
        Parent parent;
        for (parent = textfield.getParent(); parent != null && !(parent instanceof TitledPane); parent = parent
                .getParent()) {}
        // Checks if the closest titled pane ancestor of the textfield is the given one
        return parent != null && parent.equals(pane);
    }


    /**
     * Returns the IVT PointerNode which's pointer corresponds to the given pointer
     * @param ivtPointerNodeName the node's pointer name
     * @return ivt PointerNode or null if not found
     */
    @Nullable
	public static IVTPointerNode getIvtPointerNodeByName(String ivtPointerNodeName){
        IVTSceneCreator sceneCreator = IVTController.getInstance().getIVTScene();
        if(sceneCreator != null){
            for(VBox container : sceneCreator.getIvtPointersContainers()) {
                for (Node children : container.getChildren()) {
                    // The first IVTPointerNode whose pointer name matches is returned, so pointer
                    // names are expected to be unique across all containers.
                    if (children instanceof IVTPointerNode && ((IVTPointerNode) children).getIvtPointer().getName()
                            .equals(ivtPointerNodeName)) {
                        return (IVTPointerNode) children;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns a the list of all the current existing IVTPointerNodes
     * @return the list of all the current existing IVTPointerNodes or an empty list in case the list is empty
     */
    public static List<IVTPointerNode> getIvtPointerNodesList(){
        IVTSceneCreator sceneCreator = IVTController.getInstance().getIVTScene();
        // A new list is returned each time and is never null. It is empty when there is no scene.
        List<@NonNull IVTPointerNode> list = new ArrayList<>();

        if(sceneCreator != null) {
            for(VBox container : sceneCreator.getIvtPointersContainers()) {
                for (Node children : container.getChildren()) {
                    if (children instanceof IVTPointerNode) {
                        list.add((IVTPointerNode) children);
                    }
                }
            }
        }
        return list;
    }


    /**
     * Returns the pointerImage associated to the PointerNode that is associated to the pointer with the given name
     * @param pointerName the name of the pointer of which we want the associated PointerImage
     * @return the PointerImage associated (through nodes) with the pointer with the given pointerName. null if the node or its module node is not found or the module is not a PointerImage
     */
    @Nullable
	public static PointerImage getPointerImageForPointer(String pointerName){
        IVTPointerNode pointerNode = getIvtPointerNodeByName(pointerName);
        if(pointerNode != null) {
            APointerModuleNode<?> pointerModuleNode = pointerNode.getPointerModuleNode();
            if(pointerModuleNode != null) {
                APointerModule pointerModule = pointerModuleNode.getPointerModule();
                // Modules that are not a PointerImage give null, just as a missing node does.
                if(pointerModule instanceof PointerImage) {
                    return (PointerImage) pointerModule;
                }
            }
        }
        return null;
    }

    /**
     * Returns the pointerImageNode which is associated to the pointerNode that's associated to the pointer with the given name
     * @param pointerName the name of the pointer of which we want the associated pointerImageNode
     * @return the pointerImageNode associated (through nodes) to the pointer with the given name. null otherwise
     */
    @Nullable
	public static APointerModuleNode<?> getPointerModuleNodeByPointerName(String pointerName){
        IVTPointerNode ivtPointerNode = getIvtPointerNodeByName(pointerName);
        if(ivtPointerNode != null){
            return ivtPointerNode.getPointerModuleNode();
        }
        return null;
    }

    /**
     * Checks the input textfield for validity
     * @param textField is the textfield to be verified
     * @return true if textfield is valid, false otherwise
     */
    public static boolean isTextFieldValueValid(IVTValidatedTextField textField){
        // An empty text counts as invalid even if the validators would accept it.
        return !textField.getText().isEmpty() && textField.isValid();
    }

    /**
     * Returns true if the given pointer's filePath is valid
     * @param pointerName the name of the pointer to check
     * @return true if IVT Pointer has an associated file that exists on disk
     */
    public static boolean pointerFileExistsOnDisk(String pointerName){
        IVTPointerNode pointer = IVTLayoutUtils.getIvtPointerNodeByName(pointerName);
        if(pointer != null) {
            // The result is the file path text field's validation state. An unknown pointer name
            // gives false.
            return pointer.getFilePathTextField().isValid();
        }
        return false;
    }


    /**
     * Utility method to refresh the ivt UI layers (refreshes all UI related elements such as TextFields, Buttons, Labels etc...)
     * @param ivtImage the ivtImage associated with the IVT
     */
    public static void refreshUI(IVTImage ivtImage) {
        // The order matters: addresses, text fields and module nodes are refreshed and setting
        // values loaded before validation runs, so the problems reflect the new values.
        IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
        if(ivtScene != null) {
            ivtScene.getBootConfigurationNode().refreshIvtAddresses();
            ivtScene.refreshIvtPointersTextFields();
            ivtScene.updateAllPointerModuleNodes();
            ivtScene.getBootConfigurationNode().updateStructSettingsNodesValues();
            ivtScene.getBootConfigurationNode().updateStructSettingsNodesState();
            ivtScene.validateAllPointersModuleSettings();
            updateSignImageButtonsState(ivtScene);
            updateCustomFieldsPanels(ivtScene);
            ivtScene.validateAllCustomFields();
        }
        // These steps run even when no scene exists. The segments refresh needs a non-null
        // ivtImage.
        IVTUtils.updateWarningMessagesState();
        updateAllPointerNodesEnState();
        ivtImage.refreshSegmentsList();

    }

    /**
     * Set a text field in error state and add the suitable problem ( IVTProblemsManager). If the textField's text is empty we will add
     * an empty field problem and if the textField's text is invalid we will add an invalid field value problem
     *
     * @param textField the text field to verify
     * @param integerSetting the integer setting associated with the text field
     * @param problemSource
     *            the source that generates the problem
     */
    public static void setTextFieldError(IVTValidatedTextField textField, IntegerSetting integerSetting, String problemSource)
    {
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        //Check if field is empty in order to send the suitable error problem msg
        if (textField.getText().isEmpty())
        {
            IVTProblem emptyValueProblem = ivtProblemsManager.getEmptyFieldValueProblem(integerSetting, textField, problemSource);

            if (emptyValueProblem != null)
            {
                emptyValueProblem.setSourceContainer(textField);
                ivtProblemsManager.addProblem(emptyValueProblem);
                textField.setTextFieldErrorStyle();
            }
        }
        else
        {
            IVTProblem invalidValueProblem = ivtProblemsManager.getInvalidFieldValueProblem(integerSetting, textField, problemSource);
            if (invalidValueProblem != null)
            {
                invalidValueProblem.setSourceContainer(textField);
                ivtProblemsManager.addProblem(invalidValueProblem);
                textField.setTextFieldErrorStyle();
            }
        }
    }

    /**
     * Overloaded method used to check if a custom field text field has valid or invalid values and adds the suitable error to the problems manager.
     * Will add error messages based on the verifying condition (check if field is empty vs check if field value is valid)
     *
     * @param textField text field to verify
     * @param customField custom field associated with the txt field
     * @param problemSource the source which causes the problem
     */
    public static void setTextFieldError(IVTValidatedTextField textField, CustomFieldSetting customField, String problemSource)
    {
        IVTProblemsManager ivtProblemManager = IVTController.getInstance().getProblemsManager();
        //Check if field is empty in order to send the suitable error problem msg
        if (textField.getText().isEmpty())
        {
            IVTProblem emptyValueProblem = ivtProblemManager.getEmptyFieldValueProblem(customField, textField, problemSource);

            if (emptyValueProblem != null)
            {
                emptyValueProblem.setSourceContainer(textField);
                ivtProblemManager.addProblem(emptyValueProblem);
                textField.setTextFieldErrorStyle();
            }
        }
        else
        {
            IVTProblem invalidValueProblem = ivtProblemManager.getInvalidFieldValueProblem(customField, textField, problemSource);
            if (invalidValueProblem != null)
            {
                invalidValueProblem.setSourceContainer(textField);
                ivtProblemManager.addProblem(invalidValueProblem);
                textField.setTextFieldErrorStyle();
            }
        }
    }

    /**
     * Overloaded method used to check if a file pointer address's and or it's associated size text field has valid or invalid (e.g. empty or containing non hex values)
     * values and add the suitable problem descriptions  to the problems manager
     * @param textField text field to be checked
     * @param property the property associated with the text field
     * @param problemSource the source which causes the problem
     */
    public static void setTextFieldError(IVTValidatedTextField textField, ValidatedSimpleLongProperty property, String problemSource ){
        IVTProblemsManager ivtProblemManager = IVTController.getInstance().getProblemsManager();
        // Same empty-versus-invalid split, for address and size properties.
        if (textField.getText().isEmpty())
        {
            IVTProblem emptyValueProblem = ivtProblemManager.getEmptyFieldValueProblem(property, textField, problemSource);

            if (emptyValueProblem != null)
            {
                emptyValueProblem.setSourceContainer(textField);
                ivtProblemManager.addProblem(emptyValueProblem);
                textField.setTextFieldErrorStyle();
            }
        }
        else
        {
            IVTProblem invalidValueProblem = ivtProblemManager.getInvalidFieldValueProblem(property, textField, problemSource);
            if (invalidValueProblem != null)
            {
                invalidValueProblem.setSourceContainer(textField);
                ivtProblemManager.addProblem(invalidValueProblem);
                textField.setTextFieldErrorStyle();
            }
        }
    }



    /**
     * Updates the disable state of all ivt pointer nodes depending on their "reserved" state
     */
    public static void updateAllPointerNodesEnState(){
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if(ivtImage != null) {
            List<IVTPointerNode> pointerNodes = getIvtPointerNodesList();
            for (IVTPointerNode pointerNode : pointerNodes) {
                // Reserved pointers are disabled and all others enabled. Without a scene the node
                // list is empty and nothing changes.
                pointerNode.setDisable(pointerNode.getIvtPointer().isReserved());
            }
        }
    }

    /**
     * Updates the style of the @IVTPointerNode img filepath textfield according to the @param configurationRequiredProblem
     * @implNote If @param configurationRequiredProblem is not null ==> there is a dependency error and the field will be red
     * @implNote otherwise the configuration required problem is cleared from the pointer file path unless the pointer
     * still matches its must configure condition
     */
    public static void updatePointerTextfieldErrorStyle(ABaseComponentSetting componentSetting, IVTPointer ivtPointer,@Nullable IVTProblem configurationRequiredProblem) {
        IVTPointerNode ivtPointerNode = getIvtPointerNodeByName(ivtPointer.getName());
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();

        // Both a node and a problem are needed to mark the field. A problem whose pointer has no
        // node falls into the else branch, where the conditions are evaluated again.
        if(ivtPointerNode != null && configurationRequiredProblem != null){
            //Set problem source as the filePath textfield
            configurationRequiredProblem.setSourceContainer(ivtPointerNode.getFilePathTextField());
            //Set styles for current IVT Pointer Node filePath text field if configuration required problem is not null
            ivtPointerNode.getFilePathTextField().setTextFieldErrorStyle();
        }else{
            //Clear problem from ivt pointer since error condition not met
            IVTPointerSetting ivtPointerSetting = ivtPointer.getXmlSetting();
            if(ivtPointerSetting != null){
                List<@NonNull ConfigurableCondition> mustConfigureConditionList = ivtPointerSetting.getConfigurableConditionsList();

                for(ConfigurableCondition mustConfigureCondition : mustConfigureConditionList) {
                    // Only an EnumSetting whose id is the condition's field id can clear the
                    // problem. Any other setting type or id leaves the problems unchanged.
                    if(componentSetting.getId().equals(mustConfigureCondition.getFieldId()) && componentSetting instanceof EnumSetting){
                        EnumSetting enumSetting = (EnumSetting) componentSetting;

                        //Clear configuration required problem if path is not "N/A" or if none of the field values match the current enumSetting selection or pointer is reserved
                        if(ivtPointer.getFilePathProperty().get().equals("N/A") && !mustConfigureCondition.getFieldValues().stream().noneMatch(fieldValue -> fieldValue.equals(enumSetting.getCurrentSelection())) && !ivtPointer.isReserved()){
                            // Skipping keeps the CONFIGURATION_REQUIRED problem: no file is set
                            // ("N/A"), some configured field value equals the current enum
                            // selection, and the pointer is not reserved. The negated noneMatch
                            // means the same as anyMatch.
                            continue;
                        }

                        // Only CONFIGURATION_REQUIRED problems on the file path property are
                        // removed. Other problem types on the same property stay, which is why the
                        // style reset below checks that the list is empty.
                        ivtProblemsManager.clearProblems(ivtPointer.getFilePathProperty(), ABootProblem.Type.CONFIGURATION_REQUIRED);
                        //Retrieve the problem list related to current pointer node filePath textField and if the size is 0 then
                        // we know that there are no more problems so we can set the style to default
                        if(ivtPointerNode != null && ivtProblemsManager.getProblemListForSource(ivtPointer.getFilePathProperty()).isEmpty()){
                            ivtPointerNode.getFilePathTextField().resetStyle();
                        }
                    }
                }
            }
        }
    }



    /**
     * Method used to update the selected state of the sign button of all pointerNodes and the bootConfigurationNode(IVT/Image Node)
     * @param ivtScene the ivtScene in which the nodes should be updated from
     */
    public static void updateSignImageButtonsState(IVTSceneCreator ivtScene){
        //Force update of sign / unsign toggle buttons
        IVTImage ivtImage = ivtScene.getBootConfigurationNode().getImage();
        IVTImageAddressNode ivtImageAddrNode = ivtScene.getBootConfigurationNode().getIvtImageAddrNode();
        //Selected state of button will be equal to the sign image property of the IVT image memory segment
        ToggleButton ivtImageSignBtn = ivtImageAddrNode.getSignImageBtn();
        if(ivtImageSignBtn != null) {
            // The button follows the model's sign property, so the model is the source of truth.
            // The image is expected to be non-null.
            ivtImageSignBtn.setSelected(ivtImage.getIvtImageMemSeg().getSignImageProperty().get());
        }

        //Update sign buttons for ivt pointers
        List<IVTPointerNode> pointerNodesList = getIvtPointerNodesList();
        for(IVTPointerNode ivtPointerNode : pointerNodesList){
            ToggleButton pointerSignImgBtn = ivtPointerNode.getSignImageBtn();
            // Pointer nodes without a sign button are skipped.
            if(pointerSignImgBtn != null) {
                pointerSignImgBtn.setSelected(ivtPointerNode.getIvtPointer().getSignImageProperty().get());
            }
        }
    }


    /**
     * Updates the Pointer's input field problems and styles for problems that are related to the pointers filePathTextField property
     * @param pointerNode the pointer node to be updated
     */
    public static void validatePointerPathFile(IVTPointerNode pointerNode) {
        //Retrieve ivt pointer node and validate node's pointer filepath
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        // All problems on the file path and its style are reset first, so each call rebuilds the
        // state from scratch. Reserved pointers end with no path problems at all.
        ivtProblemsManager.clearProblems(pointerNode.getIvtPointer().getFilePathProperty());
        pointerNode.getFilePathTextField().resetStyle();

        if(!pointerNode.getIvtPointer().isReserved()){
            // "N/A" means no file is set. The dependency checks then decide whether a file is
            // required.
            if(!pointerNode.getIvtPointer().getFilePathProperty().get().equals("N/A")) {

                IVTProblem importedFileProblem = pointerNode.getIvtPointer().getImportedFileProblem();
                if (importedFileProblem !=null) {
                    importedFileProblem.setSourceContainer(pointerNode.getFilePathTextField());
                    ivtProblemsManager.addProblem(importedFileProblem);
                    pointerNode.getFilePathTextField().setTextFieldErrorStyle();
                } else {
                    APointerModuleNode<?> pointerModuleNode = pointerNode.getPointerModuleNode();
                    if(pointerModuleNode instanceof PointerImageNode){
                        PointerImageNode pointerImageNode = (PointerImageNode) pointerModuleNode;
                        // The cast relies on a PointerImageNode always holding a PointerImage
                        // module.
                        PointerImage pointerImage = (PointerImage) pointerModuleNode.getPointerModule();
                        pointerImageNode.validateIncompletePointerImage(pointerImage, pointerImage.isImageComplete());
                    }
                }
            }else{
                //Check dependency of the current pointer with all settings
                checkPointerDependencyWithAllSettings(pointerNode.getIvtPointer());
            }
        }
    }


    /**
     * A tooltip is set only when the description exists and is accepted by isTooltipValid;
     * otherwise the control's current tooltip stays. The text wraps at a maximum width of 500.
     */
    public static void setTooltipForControl(ABaseComponentSetting componentSetting, Control control) {
        Description description = componentSetting.getDescription();

        if(description != null && IVTUtils.isTooltipValid(description)) {
            control.setTooltip(new Tooltip(description.getDescriptionTxt()));
            control.getTooltip().setMaxWidth(500);
            control.getTooltip().setWrapText(true);
        }
    }

    /**
     *Creates a panel containing all custom fields contained by a memory segment
     * @param memSegment is the memory segment conatining the created custom fields
     * @param customFieldsPanels are the created custom fields panels (each map element key is the custom field setting object & it's value is the corresponding grid panel(the map will be filled in)
     * @return a created custom fields panel
     */
    public static VBox createCustomFieldsContainer(MemorySegment memSegment, Map<@NonNull CustomFieldSetting, GridPane> customFieldsPanels) {
        // The caller's map is emptied first, so afterwards it holds only the panels built by this
        // call.
        customFieldsPanels.clear();
        VBox customFieldsContainer = new VBox();
        List<CustomFieldSetting> customFieldsList = memSegment.getCustomFields();
        for(CustomFieldSetting customField : customFieldsList) {
            //Add a panel only for custom fields that are visible text fields
            if(customField.isTextField() && customField.isVisible()) {
                GridPane customFieldPane = new GridPane();
                ColumnConstraints cc = new ColumnConstraints();
                // Only the first column (the label) is constrained, to 10 percent of the pane
                // width. The text field goes in column 1 and the optional button in column 2.
                cc.setPercentWidth(10);
                customFieldPane.getColumnConstraints().add(cc);
                customFieldPane.setId(customField.getId() + "_" + "pane");
                customFieldPane.setVisible(customField.isVisible());
                IVTValidatedTextField customFieldTxt = new IVTValidatedTextField();
                customFieldTxt.addValidator(new HexadecimalStringValidator(customField.getSizeValueInBytes()));
                customFieldTxt.setId(customField.getId());
                customFieldTxt.setMaxHeight(5);
                customFieldTxt.minWidth(350);
                customFieldTxt.setMinWidth(350);
                customFieldTxt.setPrefWidth(350);
                // The initial text is set before the listener is attached, so loading the stored
                // value neither writes it back to storage nor validates it.
                customFieldTxt.setText(customField.getCurrentStrValue());
                customFieldTxt.textProperty().addListener(getCustomFieldTxtListener(memSegment, customField, customFieldTxt));

                Label customFieldLbl = new Label();
                customFieldLbl.setId(customField.getId() +"_" + "label");
                customFieldLbl.setText(customField.getLabel());
                customFieldLbl.getStyleClass().add("default-c-style");
                customFieldLbl.setContentDisplay(ContentDisplay.RIGHT);
                customFieldLbl.getStyleClass().add("default-c-style");

                customFieldPane.add(customFieldLbl, 0, 0);
                customFieldPane.add(customFieldTxt, 1, 0);

                //Generates and adds a "Random Generation button" only if component can be random generated
                if(BootUtils.canComponentBeRandomGenerated(customField)) {
                    Button randomGenerationBtn = new Button();
                    randomGenerationBtn.setTooltip(new Tooltip(Messages.Tooltip_RandomGeneration));
                    randomGenerationBtn.getTooltip().setMaxWidth(500);
                    randomGenerationBtn.getTooltip().setWrapText(true);
                    randomGenerationBtn.setId(customField.getId() + "_" + "random_generation");
                    Image randomButtonImage = new Image(IToolsImages.getIconUrl("icons/refresh.png").toExternalForm());
                    randomGenerationBtn.setGraphic(new ImageView(randomButtonImage));


                    GridPane.setMargin(randomGenerationBtn, new Insets(0, 0, 0, 10));
                    customFieldPane.add(randomGenerationBtn, 2, 0);


                    randomGenerationBtn.setOnAction(event -> {
                        // The buffer length equals the field's byte size, so the generated value
                        // fills the field exactly as the hex validator sizes it.
                        byte buffer[] = new byte[customField.getSizeValueInBytes()];
                        try {
                            SecureRandom.getInstanceStrong().nextBytes(buffer);
                        } catch (NoSuchAlgorithmException exception) {
                            LOGGER.log(Level.SEVERE, "Error while generating random bytes: ", exception);
                            return;
                        }
                        String randomGeneratedStr = IVTUtils.convertBytesToHex(buffer);
                        customField.setCurrentStrValue(randomGeneratedStr);
                        StorageIVTUtils.updateCustomFieldInStorage(memSegment, customField);
                        // Model and storage are updated before the text. Setting the text then
                        // fires the text listener, which validates the new value and stores it
                        // again.
                        customFieldTxt.setText(randomGeneratedStr);
                    });
                }

                IVTUtils.checkCustomFieldState(memSegment);
                customFieldsPanels.put(customField, customFieldPane);
                // The disabled state is read once from the model when the panel is built. Later
                // changes must be applied through updateCustomFieldsPanels.
                customFieldPane.setDisable(customField.getCurrentDisableState().get());
                customFieldsContainer.getChildren().add(customFieldPane);
            }
        }
        return customFieldsContainer;
    }


    /**
     * Custom field textfield listener used for all CustomFields related to image/Pointer associated segments
     * @param memSegment the memory segment containing all custom fields to which the change listener belongs to
     * @param customField the custom field to which the change listener belongs to
     * @param customFieldTxt the validated text field containing the current String hex value of the custom field
     * @return the listener that stores and validates the new custom field value
     */
    private static  ChangeListener<String> getCustomFieldTxtListener(MemorySegment memSegment, CustomFieldSetting customField, IVTValidatedTextField customFieldTxt) {
        ChangeListener<String> customFieldTxtListener = (ov,  oldVal, newVal) -> {
            // Changes that only alter letter case are ignored, so switching hex digits between
            // upper and lower case is neither stored nor validated.
            if(!oldVal.equalsIgnoreCase(newVal)) {
                customField.setCurrentStrValue(newVal);
                // Storage is updated on every real change, but validation runs only for visible
                // fields.
                if(customField.isVisible()){
                    validateCustomFieldTxtField(customField, customFieldTxt ,memSegment);
                }
                StorageIVTUtils.updateCustomFieldInStorage(memSegment, customField);
            }
        };
        return customFieldTxtListener;
    }


    /**
     * Validates custom field's tx field
     * @param customField the custom field to be validated
     * @param customFieldTxt the field's txt field
     * @param memSegment the memory segment containing the custom field
     */
    public static void validateCustomFieldTxtField(CustomFieldSetting customField, IVTValidatedTextField customFieldTxt, MemorySegment memSegment) {
        // Problems on the field and its style are cleared first, so a value that is now valid
        // leaves no stale error behind.
        IVTController.getInstance().getProblemsManager().clearProblems(customField);
        customFieldTxt.resetStyle();

        //Check if empty or reserved field and add error/warning
        if(customField.isVisible()) {
            // An error is raised only for an invalid value that is editable and in a segment that
            // is not reserved. Otherwise the reserved-field check may add its own problem.
            if (!IVTLayoutUtils.isTextFieldValueValid(customFieldTxt) && !customField.getCurrentDisableState().get() && !memSegment.isReserved()) {
                IVTLayoutUtils.setTextFieldError(customFieldTxt, customField, customField.getLabel());
            } else {
                IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
                IVTProblem customFieldProblem = ivtProblemsManager.getReservedCustomFieldProblem(customField);
                if(customFieldProblem != null) {
                    customFieldProblem.setSourceContainer(customFieldTxt);
                    ivtProblemsManager.addProblem(customFieldProblem);
                    customFieldTxt.setTextFieldErrorStyle();
                }
            }
        }
    }


    /**
     * Validate all custom field txt fields
     * @param customFieldsPanels a map containing all the custom fields panels
     * @param memSegment is memory segment which contains the custom fields tx fields to be validated
     */
    public static void validateAllCustomFieldTxtFields(Map<@NonNull CustomFieldSetting, GridPane> customFieldsPanels, MemorySegment memSegment) {
        for(Map.Entry<CustomFieldSetting, GridPane> customFieldEntry : customFieldsPanels.entrySet()) {
            CustomFieldSetting customField = customFieldEntry.getKey();
            GridPane customFieldPane = customFieldEntry.getValue();
            for(Node node : customFieldPane.getChildren()) {
                // The text field is found through its id, which createCustomFieldsContainer sets
                // to the custom field id. Changing either id scheme breaks this lookup.
                if(node instanceof IVTValidatedTextField && node.getId().equals(customField.getId())) {
                    IVTValidatedTextField customFieldTxt = (IVTValidatedTextField) node;
                    validateCustomFieldTxtField(customField, customFieldTxt, memSegment);
                }
            }
        }
    }

    /**
     * Updates the state of all customFields panels that are contained in the given IVT
     * @param ivtScene the ivtScene containing the nodes with custom fields panels
     */
    public static void updateCustomFieldsPanels(IVTSceneCreator ivtScene) {
        // The image address node is updated first, then every pointer node.
        ivtScene.getBootConfigurationNode().getIvtImageAddrNode().updateCustomFieldsPanels();
        for(IVTPointerNode ivtPointerNode : getIvtPointerNodesList()) {
            ivtPointerNode.updateCustomFieldsPanels();
        }
    }


}
