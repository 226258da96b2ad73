package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.StringLengthValidator;
import com.ralvelor.swtools.common.uct.validation.ValidatedComboBox;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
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
import com.ralvelor.swtools.ivt.views.CustomPointersNode;
import com.ralvelor.swtools.ivt.views.IVTImageAddressNode;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;
import com.ralvelor.swtools.ivt.views.IVTPointerNode;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.ivt.views.ImageTableNode;
import com.ralvelor.swtools.ivt.views.StructSettingNode;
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

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A helper class that offers utility methods to interact with the dynamic layout.
 */
public class IVTLayoutUtils {

    private static final Logger LOGGER = LogManager.getLogger(IVTLayoutUtils.class);

    /**
     * Checks the dependency between a component setting and a pointer. If it enables conditional configuration, then
     * the component value will be checked in order to determine if the pointer area should be highlighted.
     *
     * @param componentSetting The component setting to be checked
     * @param ivtPointer       The IVT pointer to be checked
     */
    public static void checkComponentAndPointerDependency(@Nullable final ABaseComponentSetting componentSetting,
                                                          final IVTPointer ivtPointer) {
        final IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        // A null result means no configuration is required. It still goes to the style update,
        // which may then clear an older problem.
        final IVTProblem configurationRequiredProblem =
                ivtProblemsManager.getConfigurationRequiredProblem(ivtPointer, componentSetting);
        if (configurationRequiredProblem != null) {
            ivtProblemsManager.addProblem(configurationRequiredProblem);
        }
        // Runs on both outcomes, so the text field both gains and loses its error style here.
        updatePointerTextfieldErrorStyle(componentSetting, ivtPointer, configurationRequiredProblem);
    }

    /**
     * Checks if the specified component has any dependency with the existing pointers' file. This is required if
     * pointers enable configurable conditions.
     *
     * @param componentSetting The component setting to be checked
     */
    public static void checkComponentSettingDependencyWithAllPointers(final ABaseComponentSetting componentSetting) {
        final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        // Without an image, no pointer is checked.
        if (ivtImage != null) {
            for (final IVTPointer ivtPointer : ivtImage.getPointersList()) {
                checkComponentAndPointerDependency(componentSetting, ivtPointer);
            }
        }
    }

    /**
     * Checks if life cycle has an advanced setting selected, and if so, it will raise an advanced feature problem.
     *
     * @param enumSetting the enum component setting to be checked
     * @param comboBox    The combo box container for problem
     */
    public static void checkIfLifecycleIsAdvanced(final EnumSetting enumSetting,
                                                  final ValidatedComboBox<?> comboBox) {
        // Only the "life_cycle" setting is handled. For any other setting nothing is cleared or
        // raised.
        if (enumSetting.getId().equals("life_cycle")) {
            final IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
            // All problems of the setting are cleared before re-checking, so a former
            // advanced-selection problem does not persist.
            ivtProblemsManager.clearProblems(enumSetting);
            final IVTProblem lifeCycleProblem = ivtProblemsManager.getLifeCycleAdvancedProblem(enumSetting);
            if (lifeCycleProblem != null) {
                lifeCycleProblem.setSourceContainer(comboBox);
                ivtProblemsManager.addProblem(lifeCycleProblem);
            }
        }
    }

    /**
     * Checks if the specified integer setting has any associated problem and updates the text field's error style.
     *
     * @param integerSetting The integer setting
     * @param txtField       The text field associated with the setting to be checked
     */
    public static void checkIntegerSettingsProblemsAndSetError(final IntegerSetting integerSetting,
                                                               final IVTValidatedTextField txtField) {
        final IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        // Only these three problem types are recomputed here. Other problems on the setting are
        // left in place.
        ivtProblemsManager.clearProblems(integerSetting, AUctProblem.Type.RESERVED_ADDRESS_VALUE);
        ivtProblemsManager.clearProblems(integerSetting, AUctProblem.Type.INVALID_ALIGNMENT);
        ivtProblemsManager.clearProblems(integerSetting, AUctProblem.Type.OUT_OF_RANGE_VALUE);
        // Resets the style only when no other problem remains for the setting, so errors from
        // other checks keep the field highlighted.
        if (ivtProblemsManager.getProblemListForSource(integerSetting).isEmpty()) {
            txtField.resetStyle();
        }
        final IVTProblem integerSettingProblem = ivtProblemsManager.getIntegerSettingProblem(integerSetting);
        if (integerSettingProblem != null) {
            integerSettingProblem.setSourceContainer(txtField);
            ivtProblemsManager.addProblem(integerSettingProblem);
            txtField.setTextFieldErrorStyle();
        }
    }

    /**
     * Checks the pointer dependency with all components under the component settings list of the pointer. It will
     * analyze
     * every component setting and find out if a dependency between that component and the pointer exists and it will
     * update the pointer setting state accordingly.
     *
     * @param ivtPointer The IVT pointer to be checked
     */
    public static void checkPointerDependencyWithAllSettings(final IVTPointer ivtPointer) {
        final IVTPointerSetting ivtPointerSetting = ivtPointer.getIvtPointerXmlSetting();
        final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        // Without a loaded XML setting or an image, no dependency is checked.
        if (ivtPointerSetting != null && ivtImage != null) {
            for (final ABaseComponentSetting.ConfigurableCondition mustConfigCondition : ivtPointerSetting
                    .getConfigurableConditionsList()) {
                final boolean shouldAlwaysBeConfigured = mustConfigCondition.shouldAlwaysBeConfigured();
                for (final StructSetting structSetting : ivtImage.getIvtConfig().getIVTComponents()
                        .getStructSettingList()) {
                    final ABaseComponentSetting component =
                            structSetting.getScalarComponentById(mustConfigCondition.getFieldId());
                    if (component != null) {
                        checkComponentAndPointerDependency(component, ivtPointer);
                    } else if (shouldAlwaysBeConfigured) {
                        checkComponentAndPointerDependency(null, ivtPointer);
                    }
                }
            }
        }
    }

    /**
     * Ensures visibility of the specified node by scrolling to its location within the scene.
     *
     * @param currentPane The pane which contains the node to be scrolled at mid point
     * @param node        The node to be positioned at mid if possible
     */
    public static void ensureVisible(final VBox currentPane, final Node node) {
        ScrollPane pane = null;
        Parent parent;
        // Climbs to the nearest ScrollPane ancestor. The caller must place currentPane inside one.
        for (parent = currentPane.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollPane) {
                break;
            }
        }
        if (parent != null) {
            pane = (ScrollPane) parent;
        }
        // These asserts are checked only when assertions are enabled.
        assert pane != null;
        assert pane.getContent() != null;
        final double contentHeight = pane.getContent().getBoundsInLocal().getHeight();
        final double centerY = (node.getBoundsInParent().getMaxY() + node.getBoundsInParent().getMinY()) / 2.0;
        final double viewportHeight = pane.getViewportBounds().getHeight();
        // Maps the node's vertical centre to a scroll value so the node sits mid-viewport.
        // Example: content 1000, viewport 200, node centre 500 and vmax 1 give (500 - 100) / (1000
        // - 200) = 0.5. Nodes near the top or bottom give values below zero or above vmax.
        pane.setVvalue(pane.getVmax() * ((centerY - 0.5 * viewportHeight) / (contentHeight - viewportHeight)));
    }

    /**
     * Scrolls the scroll pane containing the specified pane to the given position.
     *
     * @param currentPane       The pane contained by the scroll pane
     * @param scrollPoisition   The scroll position for the scroll pane
     */
    public static void ensureVisible(final VBox currentPane, final double scrollPoisition) {
    	ScrollPane pane = null;
    	Parent parent;
    	// Climbs to the nearest ScrollPane ancestor. The caller must place currentPane inside one.
    	for (parent = currentPane.getParent(); parent != null; parent = parent.getParent()) {
    		if (parent instanceof ScrollPane) {
    			break;
    		}
    	}
    	if (parent != null) {
    		pane = (ScrollPane) parent;
    	}
    	assert pane != null;
    	// The value is a raw vertical scroll value in the pane's own vmin to vmax range.
    	pane.setVvalue(scrollPoisition);
    }

    /**
     * Checks if the closest titled pane ancestor of the specified text field is the specified titled pane.
     *
     * @param pane      The titled pane
     * @param textfield The text field to be searched
     *
     * @return {@code true} if the text field belongs to the titled pane, {@code false} otherwise
     */
    public static boolean titledPaneContainsTextfield(final TitledPane pane, final IVTValidatedTextField textfield) {
        if (textfield == null) {
            return false;
        }
        Parent parent;
        // Stops at the nearest TitledPane, so an outer pane that encloses the field's own pane
        // yields false.
        for (parent = textfield.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TitledPane) {
                break;
            }
        }
        return parent != null && parent.equals(pane);
    }

    /**
     * Gets the IVT pointer node by the specified IVT pointer node name.
     *
     * @param ivtPointerNodeName The IVT pointer node name to be searched
     *
     * @return The IVT pointer node object or {@code null} if it could not be found.
     */
    @Nullable
    public static IVTPointerComponentsPanel getIvtPointerNodeByName(final String ivtPointerNodeName) {
        final IVTSceneCreator sceneCreator = IVTController.getInstance().getIVTScene();
        if (sceneCreator != null) {
            for (final VBox container : sceneCreator.getIvtPointersContainers()) {
                for (final Node children : container.getChildren()) {
                    // Only direct children of each container are searched. If several panels share
                    // a name, the first one found wins.
                    if (children instanceof IVTPointerComponentsPanel
                            && ((IVTPointerComponentsPanel) children).getIvtPointer().getName()
                            .equals(ivtPointerNodeName)) {
                        return (IVTPointerComponentsPanel) children;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the list of all containers for pointers.
     *
     * @return The list of all containers for pointers or an empty list if there are none found, never {@code null}
     */
    public static @NonNull List<IVTPointerComponentsPanel> getIvtPointerNodesList() {
        final IVTSceneCreator sceneCreator = IVTController.getInstance().getIVTScene();
        // A new list on every call, so changing it does not affect the scene.
        final List<@NonNull IVTPointerComponentsPanel> list = new ArrayList<>();
        if (sceneCreator != null) {
            for (final VBox container : sceneCreator.getIvtPointersContainers()) {
                for (final Node children : container.getChildren()) {
                    if (children instanceof IVTPointerComponentsPanel) {
                        list.add((IVTPointerComponentsPanel) children);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Retrieves the Pointer Image associated with the specified pointer.
     *
     * @param pointerName The pointer name to be searched
     *
     * @return The Pointer Image if it could be found or {@code null} if it could not be found
     */
    public static @Nullable PointerImage getPointerImageForPointer(final String pointerName) {
        final IVTPointerComponentsPanel pointerNode = getIvtPointerNodeByName(pointerName);
        if (pointerNode != null) {
            final APointerModuleNode<?> pointerModuleNode = pointerNode.getPointerModuleNode();
            if (pointerModuleNode != null) {
                final APointerModule pointerModule = pointerModuleNode.getPointerModule();
                // Returns null when the pointer's module is of some other type.
                if (pointerModule instanceof PointerImage) {
                    return (PointerImage) pointerModule;
                }
            }
        }
        return null;
    }

    /**
     * Retrieves the pointer module node associated with the specified pointer.
     *
     * @param pointerName The pointer name to be searched
     *
     * @return The pointer module node if it could be found or {@code null} if it could not be found
     */
    public static @Nullable APointerModuleNode<?> getPointerModuleNodeByPointerName(final String pointerName) {
        final IVTPointerComponentsPanel ivtPointerNode = getIvtPointerNodeByName(pointerName);
        if (ivtPointerNode != null) {
            return ivtPointerNode.getPointerModuleNode();
        }
        return null;
    }

    /**
     * Checks if the file associated with the specified pointer can be found on the disk.
     *
     * @param pointerName The name of the pointer to be searched
     *
     * @return {@code true} if the file path text field of the specified pointer is valid or {@code false} otherwise
     */
    public static boolean pointerFileExistsOnDisk(final String pointerName) {
        final IVTPointerComponentsPanel pointer = getIvtPointerNodeByName(pointerName);
        if (pointer != null) {
            // Relies on the file path field's validation state; it does not look up the path
            // itself. An unknown pointer yields false.
            return pointer.getFilePathTextField().isValid();
        }
        return false;
    }


    /**
     * Refreshes UI components after the {@link IVTImage} was imported or created.
     *
     * @param ivtImage the created or imported IVT Image which will be used to update UI components
     */
    public static void refreshUI(final IVTImage ivtImage) {
        final IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
        if (ivtScene != null) {
            // Values are pushed into the nodes before their state and validation are refreshed, so
            // the checks see the imported values.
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
        // These steps run even when no scene exists; the pointer enable update then finds no
        // panels.
        IVTUtils.updateWarningMessagesState();
        updateAllPointerNodesEnState();
        ivtImage.refreshSegmentsList();
    }

    /**
     * Sets the specified text field's error style and updates problem list
     *
     * @param textField      The text field to be modified
     * @param integerSetting The integer setting associated with the text field
     * @param problemSource  The problem source(label or input field)
     */
    public static void setTextFieldError(final IVTValidatedTextField textField,
                                         final IntegerSetting integerSetting,
                                         final String problemSource) {
        final IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        // An empty field gets the empty-value problem, any other text the invalid-value problem.
        // Nothing is cleared here, so the caller clears earlier problems first.
        if (textField.getText().isEmpty()) {
            final IVTProblem emptyValueProblem =
                    ivtProblemsManager.getEmptyFieldValueProblem(integerSetting, textField, problemSource);
            if (emptyValueProblem != null) {
                emptyValueProblem.setSourceContainer(textField);
                ivtProblemsManager.addProblem(emptyValueProblem);
                textField.setTextFieldErrorStyle();
            }
        } else {
            final IVTProblem invalidValueProblem =
                    ivtProblemsManager.getInvalidFieldValueProblem(integerSetting, textField, problemSource);
            if (invalidValueProblem != null) {
                invalidValueProblem.setSourceContainer(textField);
                ivtProblemsManager.addProblem(invalidValueProblem);
                textField.setTextFieldErrorStyle();
            }
        }
    }

    /**
     * Sets the specified text field's error style and updates problem list
     *
     * @param textField     The text field to be modified
     * @param customField   The custom field setting associated with the text field
     * @param problemSource The problem source(label or input field)
     */
    public static void setTextFieldError(final IVTValidatedTextField textField,
                                         final CustomFieldSetting customField,
                                         final String problemSource) {
        final IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        // An empty field gets the empty-value problem, any other text the invalid-value problem.
        // Nothing is cleared here, so the caller clears earlier problems first.
        if (textField.getText().isEmpty()) {
            final IVTProblem emptyValueProblem =
                    ivtProblemsManager.getEmptyFieldValueProblem(customField, textField, problemSource);
            if (emptyValueProblem != null) {
                emptyValueProblem.setSourceContainer(textField);
                ivtProblemsManager.addProblem(emptyValueProblem);
                textField.setTextFieldErrorStyle();
            }
        } else {
            final IVTProblem invalidValueProblem =
                    ivtProblemsManager.getInvalidFieldValueProblem(customField, textField, problemSource);
            if (invalidValueProblem != null) {
                invalidValueProblem.setSourceContainer(textField);
                ivtProblemsManager.addProblem(invalidValueProblem);
                textField.setTextFieldErrorStyle();
            }
        }
    }

    /**
     * Sets the specified text field's error style and updates problem list
     *
     * @param textField     The text field to be modified
     * @param property      The property associated with the text field
     * @param problemSource The problem source(label or input field)
     */
    public static void setTextFieldError(final IVTValidatedTextField textField,
                                         final ValidatedSimpleLongProperty property,
                                         final String problemSource) {
        final IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        // An empty field gets the empty-value problem, any other text the invalid-value problem.
        // Nothing is cleared here, so the caller clears earlier problems first.
        if (textField.getText().isEmpty()) {
            final IVTProblem emptyValueProblem =
                    ivtProblemsManager.getEmptyFieldValueProblem(property, textField, problemSource);
            if (emptyValueProblem != null) {
                emptyValueProblem.setSourceContainer(textField);
                ivtProblemsManager.addProblem(emptyValueProblem);
                textField.setTextFieldErrorStyle();
            }
        } else {
            final IVTProblem invalidValueProblem =
                    ivtProblemsManager.getInvalidFieldValueProblem(property, textField, problemSource);
            if (invalidValueProblem != null) {
                invalidValueProblem.setSourceContainer(textField);
                ivtProblemsManager.addProblem(invalidValueProblem);
                textField.setTextFieldErrorStyle();
            }
        }
    }

    /**
     * Updates the enabled state of the IVT pointer nodes according to the reserved state of IVT pointers.
     */
    public static void updateAllPointerNodesEnState() {
        final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            for (final IVTPointerComponentsPanel pointerNode : getIvtPointerNodesList()) {
                // Reserved pointers are disabled and all others enabled, so a pointer that is no
                // longer reserved becomes editable again.
                pointerNode.setDisable(pointerNode.getIvtPointer().isReserved());
            }
        }
    }

    /**
     * Updates the file path text field error style according to the specified error reference. If the error reference
     * is not {@code null}, the text field gets the error style. Otherwise, if the specified pointer has an XML setting
     * loaded, the configuration required problems of the pointer are cleared when the conditions for the specified
     * component no longer require configuration, and the text field style is reset if no problem remains.
     *
     * @param componentSetting               the component setting to be checked
     * @param ivtPointer                     The reference of to the {@link IVTPointer}
     * @param configurationRequiredProblem   The {@link IVTProblem} corresponding to the specified problem
     *                                       (<b>Can be {@code null}</b>)
     */
    public static void updatePointerTextfieldErrorStyle(@Nullable final ABaseComponentSetting componentSetting,
                                                        final IVTPointer ivtPointer,
                                                        @Nullable final IVTProblem configurationRequiredProblem) {
        final IVTPointerComponentsPanel ivtPointerNode = getIvtPointerNodeByName(ivtPointer.getName());
        final IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        // The error style is applied only when both the panel and the problem exist. Otherwise the
        // clearing branch below runs, including when a problem is given for a pointer that has no
        // panel.
        if (ivtPointerNode != null && configurationRequiredProblem != null) {
            configurationRequiredProblem.setSourceContainer(ivtPointerNode.getFilePathTextField());
            ivtPointerNode.getFilePathTextField().setTextFieldErrorStyle();
        } else {
            final IVTPointerSetting ivtPointerSetting = ivtPointer.getIvtPointerXmlSetting();
            if (ivtPointerSetting != null) {
                final List<ABaseComponentSetting.@NonNull ConfigurableCondition> mustConfigureConditionList =
                        ivtPointerSetting.getConfigurableConditionsList();
                for (final ABaseComponentSetting.ConfigurableCondition mustConfigureCondition : mustConfigureConditionList) {
                    // Only conditions on this component's field are considered. A null component
                    // clears nothing.
                    if (componentSetting != null && componentSetting.getId()
                            .equals(mustConfigureCondition.getFieldId())) {
                        // Only enum settings can clear a configuration-required problem here.
                        // Other setting types leave existing problems in place.
                        if (componentSetting instanceof EnumSetting) {
                            final EnumSetting enumSetting = (EnumSetting) componentSetting;
                            // Java binds && tighter than ||, so the problem is cleared when any
                            // one holds: a file other than "N/A" is set and the condition is not
                            // mandatory; the current enum selection is none of the condition's
                            // field values; the pointer is reserved and the condition is not
                            // mandatory; or the condition is currently disabled.
                            if (!ivtPointer.getFilePathProperty().get().equals("N/A")
                                    && !mustConfigureCondition.isMandatory() || mustConfigureCondition.getFieldValues()
                                    .stream().noneMatch(fieldValue -> fieldValue.equals(enumSetting.getCurrentSelection()))
                                    || ivtPointer.isReserved() && !mustConfigureCondition.isMandatory()
                                    || mustConfigureCondition.getCurrentDisableState().get()) {
                                ivtProblemsManager.clearProblems(ivtPointer.getFilePathProperty(),
                                        AUctProblem.Type.CONFIGURATION_REQUIRED);
                                // The style is reset only if no problem of another type remains on
                                // the file path property, so other errors keep their highlight.
                                if (ivtPointerNode != null && ivtProblemsManager
                                        .getProblemListForSource(ivtPointer.getFilePathProperty()).isEmpty()) {
                                    ivtPointerNode.getFilePathTextField().resetStyle();
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Updates the sign image buttons state of all available sign image buttons in the IVT scene (ivt image and ivt
     * pointers)
     *
     * @param ivtScene The reference to the IVT Scene Creator
     */
    public static void updateSignImageButtonsState(final IVTSceneCreator ivtScene) {
        final IVTImage ivtImage = ivtScene.getBootConfigurationNode().getImage();
        final IVTImageAddressNode ivtImageAddrNode =
                ivtScene.getBootConfigurationNode().getIvtImageAddrNode();
        final ToggleButton ivtImageSignBtn = ivtImageAddrNode.getSignImageBtn();
        // Panels without a sign button are skipped. Each toggle is set from the model's sign flag.
        if (ivtImageSignBtn != null) {
            ivtImageSignBtn.setSelected(ivtImage.getIvtImageMemSeg().getSignImageProperty().get());
        }
        for (final IVTPointerComponentsPanel ivtPointerNode : getIvtPointerNodesList()) {
            final ToggleButton pointerSignImgBtn = ivtPointerNode.getSignImageBtn();
            if (pointerSignImgBtn != null) {
                pointerSignImgBtn.setSelected(ivtPointerNode.getIvtPointer().getSignImageProperty().get());
            }
        }
    }

    /**
     * Validates the file path of the specified pointer node and updates the problems and the style of its file path
     * text field. If no file is set, the pointer dependencies with all settings are checked.
     *
     * @param pointerNode The pointer node to be validated
     */
    public static void validatePointerPathFile(final IVTPointerComponentsPanel pointerNode) {
        final IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        // All problems of the path are cleared and the style reset before re-checking, so each
        // call starts from a clean state.
        ivtProblemsManager.clearProblems(pointerNode.getIvtPointer().getFilePathProperty());
        pointerNode.getFilePathTextField().resetStyle();
        // Reserved pointers end with no problem and the default style.
        if (!pointerNode.getIvtPointer().isReserved()) {
            // "N/A" is the path value for which no file is set. Only a real path is checked for
            // import problems, and otherwise the configuration conditions are checked.
            if (!pointerNode.getIvtPointer().getFilePathProperty().get().equals("N/A")) {
                final IVTProblem importedFileProblem = pointerNode.getIvtPointer().getImportedFileProblem();
                if (importedFileProblem != null) {
                    importedFileProblem.setSourceContainer(pointerNode.getFilePathTextField());
                    ivtProblemsManager.addProblem(importedFileProblem);
                    pointerNode.getFilePathTextField().setTextFieldErrorStyle();
                }
            } else {
                checkPointerDependencyWithAllSettings(pointerNode.getIvtPointer());
            }
        }
    }

    /**
     * Sets a tooltip to the specified control
     *
     * @param componentSetting The component setting which contains the description
     * @param control          The control to which the tooltip must be attached
     */
    public static void setTooltipForControl(final ABaseComponentSetting componentSetting,
                                            final Control control) {
        final Description description = componentSetting.getDescription();
        // Without a valid description no tooltip is set, and any existing tooltip is kept.
        if (description != null && IVTUtils.isTooltipValid(description)) {
            control.setTooltip(new Tooltip(description.getDescriptionTxt()));
            // Caps the tooltip at 500 pixels and wraps the text, so long descriptions do not
            // produce an overly wide tooltip.
            control.getTooltip().setMaxWidth(500);
            control.getTooltip().setWrapText(true);
        }
    }

    /**
     * Creates the custom fields panel based on the custom fields list
     *
     * @param memSegment        The {@link MemorySegment}
     * @param customFieldsPanels The custom fields map which contains the {@link GridPane} list
     */
    public static VBox createCustomFieldsContainer(final MemorySegment memSegment,
                                                   final Map<CustomFieldSetting, GridPane> customFieldsPanels) {
        // The map is cleared first, so it holds only the panes of the container returned here.
        customFieldsPanels.clear();
        final VBox customFieldsContainer = new VBox();
        final List<CustomFieldSetting> customFieldsList = memSegment.getCustomFields();
        for (final CustomFieldSetting customField : customFieldsList) {
            // Only visible text fields get a pane. Other custom fields are absent from the map and
            // from validation.
            if (customField.isTextField() && customField.isVisible()) {
                final GridPane customFieldPane = new GridPane();
                final ColumnConstraints cc = new ColumnConstraints();
                // Fixes the first column at 10% of the pane width.
                cc.setPercentWidth(10);
                customFieldPane.getColumnConstraints().add(cc);
                customFieldPane.setId(customField.getId() + "_" + "pane");
                customFieldPane.setVisible(customField.isVisible());
                final IVTValidatedTextField customFieldTxt = new IVTValidatedTextField();
                // Allows two characters per byte of the field, so a 16-byte field accepts at most
                // 32 characters.
                customFieldTxt.addValidator(new StringLengthValidator(customField.getSizeValueInBytes() * 2));
                customFieldTxt.setId(customField.getId());
                customFieldTxt.setMaxHeight(5);
                customFieldTxt.minWidth(350);
                customFieldTxt.setMinWidth(350);
                customFieldTxt.setPrefWidth(350);
                customFieldTxt.setText(customField.getCurrentStrValue());
                final ChangeListener<String> customFieldTxtListener =
                        (observable, oldValue, newValue) -> {
                            // The comparison ignores case, so an edit that only changes letter
                            // case (for example "ab" to "AB") does not update the setting, run
                            // validation or write storage.
                            if (!oldValue.equalsIgnoreCase(newValue)) {
                                customField.setCurrentStrValue(newValue);
                                // Validation runs only while the field is visible, but storage is
                                // updated in either case.
                                if (customField.isVisible()) {
                                    validateCustomFieldTxtField(customField, customFieldTxt, memSegment);
                                }
                                StorageIVTUtils.updateCustomFieldInStorage(memSegment, customField);
                            }
                        };
                customFieldTxt.textProperty().addListener(customFieldTxtListener);
                final Label customFieldLbl = new Label();
                customFieldLbl.setId(customField.getId() + "_" + "label");
                customFieldLbl.setText(customField.getLabel());
                customFieldLbl.getStyleClass().add("default-c-style");
                customFieldLbl.setContentDisplay(ContentDisplay.RIGHT);
                customFieldLbl.getStyleClass().add("default-c-style");
                customFieldPane.add(customFieldLbl, 0, 0);
                customFieldPane.add(customFieldTxt, 1, 0);
                if (BootUtils.canComponentBeRandomGenerated(customField)) {
                    final Button randomGenerationBtn = new Button();
                    randomGenerationBtn.setTooltip(new Tooltip(Messages.Tooltip_RandomGeneration));
                    randomGenerationBtn.getTooltip().setMaxWidth(500);
                    randomGenerationBtn.getTooltip().setWrapText(true);
                    randomGenerationBtn.setId(customField.getId() + "_"
                            + "random_generation");
                    final Image randomButtonImage =
                            new Image(IToolsImages.getIconUrl("icons/refresh.png").toExternalForm());
                    randomGenerationBtn.setGraphic(new ImageView(randomButtonImage));
                    GridPane.setMargin(randomGenerationBtn, new Insets(0, 0, 0, 10));
                    customFieldPane.add(randomGenerationBtn, 2, 0);
                    randomGenerationBtn.setOnAction(event -> {
                        // The buffer holds exactly as many random bytes as the field size in
                        // bytes.
                        final byte[] buffer = new byte[customField.getSizeValueInBytes()];
                        try {
                            SecureRandom.getInstanceStrong().nextBytes(buffer);
                        } catch (final NoSuchAlgorithmException exception) {
                            LOGGER.log(Level.SEVERE, "Error while generating random bytes: ", exception);
                            // If no strong random source is available, the field keeps its
                            // previous value.
                            return;
                        }
                        final String randomGeneratedStr = IVTUtils.convertBytesToHex(buffer);
                        // The setting and storage are updated before the text is set. If the new
                        // text equals the old one ignoring case, the listener skips its work and
                        // the value is still saved.
                        customField.setCurrentStrValue(randomGeneratedStr);
                        StorageIVTUtils.updateCustomFieldInStorage(memSegment, customField);
                        customFieldTxt.setText(randomGeneratedStr);
                    });
                }
                IVTUtils.checkCustomFieldState(memSegment);
                customFieldsPanels.put(customField, customFieldPane);
                // The pane's enabled state is set once from the field's current disable state.
                customFieldPane.setDisable(customField.getCurrentDisableState().get());
                customFieldsContainer.getChildren().add(customFieldPane);
            }
        }
        return customFieldsContainer;
    }

    /**
     * Validates the custom field text field
     *
     * @param customField    The {@code CustomFieldSetting} to be validated
     * @param customFieldTxt The {@code IVTValidatedTextField}
     * @param memSegment     The {@link MemorySegment}
     */
    public static void validateCustomFieldTxtField(final CustomFieldSetting customField,
                                                   final IVTValidatedTextField customFieldTxt,
                                                   final MemorySegment memSegment) {
        // Clears every problem of the field and resets the style first, so results from earlier
        // edits never linger.
        IVTController.getInstance().getProblemsManager().clearProblems(customField);
        customFieldTxt.resetStyle();
        if (customField.isVisible()) {
            // A valid value, a disabled field or a reserved segment skips the format error. Only
            // the reserved-field problem is then checked.
            if (BootUtils.isTextFieldValueValid(customFieldTxt) || customField.getCurrentDisableState().get()
                    || memSegment.isReserved()) {
                final IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
                final IVTProblem customFieldProblem =
                        ivtProblemsManager.getReservedCustomFieldProblem(customField);
                if (customFieldProblem != null) {
                    customFieldProblem.setSourceContainer(customFieldTxt);
                    ivtProblemsManager.addProblem(customFieldProblem);
                    customFieldTxt.setTextFieldErrorStyle();
                }
            } else {
                setTextFieldError(customFieldTxt, customField, customField.getLabel());
            }
        }
    }

    /**
     * Validates all custom fields text field
     *
     * @param customFieldsPanels The custom fields map which contains the {@link GridPane} list
     * @param memSegment         The {@link MemorySegment}
     */
    public static void validateAllCustomFieldTxtFields(final Map<CustomFieldSetting, GridPane> customFieldsPanels,
                                                       final MemorySegment memSegment) {
        for (final Map.Entry<CustomFieldSetting, GridPane> customFieldEntry : customFieldsPanels.entrySet()) {
            final CustomFieldSetting customField = customFieldEntry.getKey();
            final GridPane customFieldPane = customFieldEntry.getValue();
            for (final Node node : customFieldPane.getChildren()) {
                // Matches the text field by id. The pane, label and button carry suffixed ids, so
                // only the text field has exactly the field's id.
                if (node instanceof IVTValidatedTextField && node.getId().equals(customField.getId())) {
                    final IVTValidatedTextField customFieldTxt = (IVTValidatedTextField) node;
                    validateCustomFieldTxtField(customField, customFieldTxt, memSegment);
                }
            }
        }
    }

    /**
     * Updates the default panels of the custom fields (ivt image and ivt pointers)
     *
     * @param ivtScene The reference to the IVT Scene Creator
     */
    public static void updateCustomFieldsPanels(final IVTSceneCreator ivtScene) {
        ivtScene.getBootConfigurationNode().getIvtImageAddrNode().updateCustomFieldsPanels();
        for (final IVTPointerComponentsPanel ivtPointerNode : getIvtPointerNodesList()) {
            ivtPointerNode.updateCustomFieldsPanels();
        }
    }

    /**
     * Shows a dialog window which asks to confirm if the import process must be stopped
     *
     * @return the new selected address value, or -1 if the import is stopped or no dialog could be shown
     */
    public static long showStopImportConfirmationDialog() {
        // Display.getCurrent() is null off the UI thread, and the method then returns -1 without
        // showing anything.
        final Display display = Display.getCurrent();
        long newAddrValue = -1;
        if (display != null) {
            final Shell stopImportShell = createShell(display, Messages.ImportTitle_Confirmation,
                    Messages.ImportMessage_DoYouWantToStopTheImportProcess);
            final Composite stopImportComposite = new Composite(stopImportShell, SWT.NONE);
            stopImportComposite.setLayout(new GridLayout(2, true));
            stopImportComposite
                    .setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));

            final org.eclipse.swt.widgets.Button yesButton =
                    new org.eclipse.swt.widgets.Button(stopImportComposite, SWT.PUSH);
            yesButton.setText(Messages.Btn_Yes);
            yesButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            final org.eclipse.swt.widgets.Button noButton =
                    new org.eclipse.swt.widgets.Button(stopImportComposite, SWT.PUSH);
            noButton.setText(Messages.Btn_No);
            noButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

            // A one-element array lets the anonymous listeners write the result back to this
            // method.
            final long[] confirmationResult = new long[1];

            // Stays -1 when the shell is closed through its title bar without pressing either
            // button.
            confirmationResult[0] = newAddrValue;
            yesButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(final SelectionEvent e) {
                    // Disposing first ends the wait loop once the handler returns.
                    stopImportShell.dispose();
                    confirmationResult[0] = -1;
                }
            });

            noButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(final SelectionEvent e) {
                    stopImportShell.dispose();
                    final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
                    if (ivtImage != null) {
                        // When there is no image the result stays -1, the same value as Yes.
                        confirmationResult[0] = ivtImage.selectIvtImageStartAddressValue();
                    }
                }
            });
            stopImportShell.pack();
            ShellProvider.centerShell(stopImportShell, null);
            stopImportShell.open();
            // A local event loop blocks this call until the shell is disposed, which makes the
            // dialog behave synchronously.
            while (!stopImportShell.isDisposed()) {
                if (display != null && !display.readAndDispatch()) {
                    display.sleep();
                }
            }
            newAddrValue = confirmationResult[0];
        }
        return newAddrValue;
    }

    /**
     * Creates a modal dialog shell with the specified title and a label with the specified text.
     *
     * @param display The display
     * @param title   The title of the shell
     * @param text    The text of the label
     *
     * @return the created shell
     */
    public static Shell createShell(final Display display,
                                    final String title,
                                    final String text) {
        // The shell is application modal. The caller adds its buttons, then packs and opens it.
        final Shell dialog =
                new Shell(display, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        dialog.setText(title);
        dialog.setLayout(new GridLayout(1, false));
        final org.eclipse.swt.widgets.Label labelText = new org.eclipse.swt.widgets.Label(dialog, SWT.NONE);
        labelText.setText(text);
        return dialog;
    }


    /**
     * Delete all Custom Pointer Nodes from the list.
     *
     * @param sceneCreator The reference to the {@link IVTSceneCreator} from which the list will be retrieved
     */
    public static void deleteAllCustomPointerNodes(final IVTSceneCreator sceneCreator) {
        // Only the pointer nodes inside are deleted. The custom pointers nodes themselves stay in
        // the table.
        for (final Node node : sceneCreator.getImageTableNode().getChildren()) {
            if (node instanceof CustomPointersNode) {
                ((CustomPointersNode) node).deleteAllIvtPointerNodes();
            }
        }
    }

    /**
     * Deletes the pointer nodes of all custom pointers nodes and removes the custom pointers nodes from the image
     * table node.
     *
     * @param sceneCreator The previous scene creator
     */
    public static void clearAllCustomPointersNode(final IVTSceneCreator sceneCreator) {
        final List<Node> customPointersNode = new ArrayList<>();
        for (final Node node : sceneCreator.getImageTableNode().getChildren()) {
            if (node instanceof CustomPointersNode) {
                customPointersNode.add(node);
                ((CustomPointersNode) node).deleteAllIvtPointerNodes();
            }
        }
        // Children are removed after the loop because changing the children list while iterating
        // over it would fail.
        sceneCreator.getImageTableNode().getChildren().removeAll(customPointersNode);
    }

    /**
     * Deletes the specified IVT pointer node from every custom pointers node and disposes it.
     *
     * @param ivtPointerNode The IVT Pointer Node to be removed
     */
    public static void deleteCustomIvtPointerNode(final IVTPointerNode ivtPointerNode) {
        final IVTSceneCreator ivtSceneCreator = IVTController.getInstance().getIVTScene();
        if (ivtSceneCreator != null) {
            final ImageTableNode imageTableNode = ivtSceneCreator.getImageTableNode();
            for (final Node node : imageTableNode.getChildren()) {
                if (node instanceof CustomPointersNode) {
                    final CustomPointersNode currentCustomPointersNode = (CustomPointersNode) node;
                    // The node is removed from every custom pointers node. Dispose runs once for
                    // each of them, and not at all when there is none.
                    currentCustomPointersNode.deleteNode(ivtPointerNode);
                    ivtPointerNode.dispose();
                }
            }
        }
    }


    /**
     * Resets all available {@link StructSettingNode} in the scene
     *
     * @param ivtScene The IVT Scene Creator
     */
    public static void resetAllStructSettingNodes(final IVTSceneCreator ivtScene) {
        // Only direct StructSettingNode children of the struct settings pane are reset.
        for (final Node node : ivtScene.getBootConfigurationNode().getStructSettingsPane().getChildren()) {
            if (node instanceof StructSettingNode) {
                ((StructSettingNode) node).resetStructSettings();
            }
        }
    }
}
