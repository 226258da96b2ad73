/*
 * JavaFX row that shows one integer fuse setting as a labelled, validated text field, writes each
 * edit into the setting and its fuse field or fuse word, and in advanced mode checks whether the
 * standard-mode controls still agree with a fuse word's value. The constructor calls create, which
 * builds the children and registers the row with the EfuseController singleton and the
 * EfuseSceneCreator node list. refresh pulls the model value back into the text field, and dispose
 * undoes the registration. The text listener is the write path: it clears problems, stores the raw
 * text, and decodes valid input into the fuse model before updating storage for the current Mode.
 * The sync check climbs to a "fuse_array" array, visits every "value_advanced" integer control in
 * its items, and raises WARNING_SYNCHRONIZATION_LOST when a visible field's value fits no enum
 * item or a bool field holds something other than 0 or 1.
 */
package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ItemSetting;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem.Type;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.controller.utils.StorageEfuseUtils;
import com.ralvelor.swtools.efuse.controller.validation.EfuseProblem;
import com.ralvelor.swtools.efuse.controller.validation.EfuseProblemsManager;
import com.ralvelor.swtools.efuse.gui.EfuseSceneCreator;
import com.ralvelor.swtools.efuse.gui.EfuseUIProblem;
import com.ralvelor.swtools.efuse.gui.EfuseValidatedTextField;
import com.ralvelor.swtools.efuse.gui.utils.EfuseActions;
import com.ralvelor.swtools.efuse.gui.utils.EfuseGuiUtils;
import com.ralvelor.swtools.efuse.gui.utils.Messages;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils.Mode;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBoolSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseEnumSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import org.eclipse.ui.services.IDisposable;

/**
 * Base class for integer fuse GUI component. Contains logic for control creation and update during
 * different EFuse program phases
 */
@SuppressWarnings("deprecation")
public class IntegerSettingControl extends HBox implements IChildControl, IDisposable {

	/**
	 * XML setting used to generate this control.
	 */
	private EfuseIntegerSetting integerSetting;
	
	/**
	 * Reference to parent GUI node.
	 */
	protected Parent parent;
	
	/**
	 * GUI validated text field control associated with GUI component.
	 */
	private EfuseValidatedTextField integerSettingTxt;

	/**
	 * Constructor which needs an integer XML setting, and a reference to parent control. 
	 * This will keep a reference to target EFuse controller component.
	 * @param integerSetting integer XML setting
	 * @param parent parent GUI node
	 */
	public IntegerSettingControl(final EfuseIntegerSetting integerSetting, final Parent parent) {
		this.integerSetting = integerSetting;
		this.parent = parent;
		// The text field must exist before create() runs, because create uses it as the label
		// graphic, adds it as a child, and attaches the validator and listener to it.
		this.integerSettingTxt = new EfuseValidatedTextField(this);
		create();
	}

	/**
	 * {@inheritDoc}
	 */
	public void create() {
		setId(integerSetting.getId());
		Label integerSettingLbl = new Label(integerSetting.getLabel());
		integerSettingLbl.setContentDisplay(ContentDisplay.RIGHT);
		integerSettingLbl.getStyleClass().add("default-c-style"); //$NON-NLS-1$
		integerSettingLbl.setGraphic(integerSettingTxt);
		integerSettingLbl.setPadding(new Insets(20.0));
		getChildren().add(integerSettingLbl);
		getChildren().add(integerSettingTxt);

		UctLayoutUtils.updateNodeState(this, integerSetting);
		integerSettingTxt.setDisable(integerSetting.isReadOnly());
		// The validator's bit width comes from the setting's size when a size is given; with an
		// empty size it falls back to 32 bits.
		integerSettingTxt.addValidator(
				new MultipleBaseAddressValidator(integerSetting.getSize().isEmpty() == false ? integerSetting.getSizeInBits() : 32));
		// The listener is attached before the initial setText below, so showing the first value
		// already runs the listener once and writes that value into the setting and fuse model.
		integerSettingTxt.textProperty().addListener(getIntegerTxtFieldListener());
		
		// By default the model value is shown as lowercase hex, so a stored "16" is shown as
		// "0x10".
		String initialValue = new StringBuilder("0x").append(Long.toHexString(UctUtils.getLongValueFromString(integerSetting.getCurrentValue()))).toString(); //$NON-NLS-1$
		String modelValue = integerSetting.getCurrentValue();
		// A model string that is neither decimal nor hex but parses to a nonzero long is shown
		// exactly as stored instead of as hex.
		if (!NumberFormatValidator.isValidDecimal(modelValue) 
				&& !NumberFormatValidator.isValidHexadecimal(modelValue)
				&& UctUtils.getLongValueFromString(modelValue) != 0)
		{
			initialValue = modelValue;
		}

		integerSettingTxt.setText(initialValue);

		// Registers this row with the controller's listener mechanism; dispose removes the
		// registration again.
		UctLayoutUtils.registerListenerForControl(EfuseController.getInstance(), this, 4);
		
		// Any enable or disable change of the row, for example through updateNodeState, updates
		// the storage component tied to this setting.
		disabledProperty().addListener(new ChangeListener<Boolean>(){
			@Override
			public void changed(@Nullable final ObservableValue<? extends Boolean> observableValue, 
					final Boolean wasDisabled, final Boolean isDisabled) {
				StorageEfuseUtils.updateStorageComponent(integerSetting);	
			}
			
		});
		
		// The row, text field and label go into the scene creator's node collection; dispose
		// removes them, so the two calls must stay paired.
		EfuseSceneCreator.getNodes().add(this);
		EfuseSceneCreator.getNodes().add(integerSettingTxt);
		EfuseSceneCreator.getNodes().add(integerSettingLbl);
	}

	/**
	 * {@inheritDoc}
	 */
	public void refresh() {
		UctLayoutUtils.updateNodeState(this, integerSetting);
		// requireNonNull throws if the text field has no text; the text is parsed so it can be
		// compared numerically with the model below.
		long currentIntegerSettingTxtValue = UctUtils.getLongValueFromString(Objects.requireNonNull(integerSettingTxt.getText()));
		long currentIntegerSettingValue = -1;
		
		// Uses the same display rule as create: unusual nonzero non-numeric model strings are
		// shown verbatim, and anything else is shown as hex.
		if (!NumberFormatValidator.isValidDecimal(integerSetting.getCurrentValue())
				&& UctUtils.getLongValueFromString(integerSetting.getCurrentValue()) != 0
				&& !NumberFormatValidator.isValidHexadecimal(integerSetting.getCurrentValue())) {
			integerSettingTxt.setText(integerSetting.getCurrentValue());
		} else {
			currentIntegerSettingValue = UctUtils.getLongValueFromString(integerSetting.getCurrentValue());
			// The text is rewritten only when the numeric values differ, so "16" and "0x10" count
			// as equal and no extra listener run is triggered.
			if (currentIntegerSettingTxtValue != currentIntegerSettingValue)
				integerSettingTxt.setText(new StringBuilder("0x").append(Long.toHexString(currentIntegerSettingValue)).toString()); //$NON-NLS-1$
		}
		
		// A disabled field drops its problems and error style. An enabled invalid field gets an
		// error only when no problem is already listed for its container, so refreshing does not
		// add duplicate errors.
		if (!integerSettingTxt.isValid()) {
			if (integerSettingTxt.isDisabled()) {
				EfuseController.getInstance().getProblemsManager().clearProblems(integerSetting);
				integerSettingTxt.resetStyle();
			} else if (EfuseController.getInstance().getProblemsManager().getProblemListForContainer(integerSettingTxt).isEmpty()) {
				StringBuilder resource = new StringBuilder();
				resource.append(integerSetting.getLabel());
				EfuseGuiUtils.setTextFieldError(integerSettingTxt, integerSetting, resource.toString());
			}
		}
		// Sync. problem warning check on refresh: check problem existence
		if (!integerSettingTxt.isDisabled() && EfuseUtils.getCurrentMode().equals(Mode.ADVANCED)) {
			checkSynchronizationBetweenModesForFuseWords();
		}
	}

	/** {@inheritDoc} */
	public Parent getParentControl() {
		return parent;
	}

	/** {@inheritDoc}*/
	public void setParentControl(final Parent parent) {
		this.parent = parent;
	}

	/**
	 * Creates the text field listener. This one will be called when the
	 * text of the target text field changes.
	 */
	private ChangeListener<String> getIntegerTxtFieldListener() {
		final ChangeListener<String> integerTextfieldListener = (final ObservableValue<? extends String> observable, final String oldValue, final String newValue) -> {
			EfuseProblemsManager eFuseProblemsManager = EfuseController.getInstance().getProblemsManager();
			// Every edit starts by clearing all problems for the setting and resetting the style,
			// so errors and warnings are rebuilt from the new text.
			eFuseProblemsManager.clearProblems(integerSetting);
			integerSettingTxt.resetStyle();
			// The raw text is stored in the setting even when it is empty or invalid.
			integerSetting.setCurrentValue(newValue);
			// The model path needs non-empty text that passes the validator and a setting that is
			// not disabled. Empty, invalid or disabled cases take the error branch below.
			if (!integerSettingTxt.getText().isEmpty() && integerSettingTxt.isValid() && !integerSetting.isDisabled()) {
				EfuseEntity efuseEntity = EfuseControllerUtils.getEfuseEntity(integerSetting);
				if (efuseEntity != null) {
					FuseField associatedFuseField = efuseEntity.getFuseField();
					if (associatedFuseField != null) {
						// Long.decode accepts decimal, "0x" or "#" hex, and a leading 0 for octal:
						// "0x1F" gives 31, while "010" gives 8. A fuse field takes the value when
						// present; otherwise the entity's parent fuse word does.
						associatedFuseField.setValueToWrite(Long.decode(newValue));
					} else {
						FuseWord parentFuseWord = efuseEntity.getParentFuseWord();
						if (parentFuseWord != null) {
							parentFuseWord.setValueToWrite(Long.decode(newValue));
						}
					}
				}
				// In advanced mode, an edit propagates to the standard controls, redraws the
				// binary configuration table, and re-runs the sync check, which may add a warning.
				if (EfuseUtils.getCurrentMode().equals(Mode.ADVANCED) 
						&& !integerSettingTxt.isDisabled()) {
					EfuseGuiUtils.synchronizeStandardFuseWithAdvancedModeFuse(integerSetting, getParentControl());
					EfuseGuiUtils.refreshEfuseBinaryConfigurationTable();
					checkSynchronizationBetweenModesForFuseWords();  // Sync. problem on value change - check if new problem "could" arise
					
					Parent parentLoc = getParentControl();
					// Each enum sibling in the same parent holds the selected fuse word id. That
					// id drives the storage update and the address limit check for this field.
					for (Node node : parentLoc.getChildrenUnmodifiable()) {
						if (node instanceof EnumSettingControl) {
							EnumSettingControl enumNode = (EnumSettingControl) node;
							String fuseWordId = enumNode.getEnumSetting().getCurrentValue();
							StorageEfuseUtils.updateStorageForAdvancedFuseWord(this, fuseWordId);
							EfuseGuiUtils.checkAddressLimitProblem(integerSettingTxt, integerSetting,
									enumNode.getEnumSetting());
						}
					}
					
					
				}
				if (EfuseUtils.getCurrentMode().equals(Mode.STANDARD)) {
					StorageEfuseUtils.updateStorageComponent(this, integerSetting);
				}
				// The setting's action runs only after the model and storage have been updated.
				EfuseActions.executeAction(integerSetting.getAction());
			} else {
				StringBuilder resource = new StringBuilder();
				resource.append(integerSetting.getLabel());
				// The error style and problem are set first; the value can still be written to the
				// model below.
				EfuseGuiUtils.setTextFieldError(integerSettingTxt, integerSetting, resource.toString());
				// When EfuseUtils still considers the text's format valid (for example, the field
				// is disabled or the validator rejected it for another reason), the decoded value
				// is written to the fuse model anyway.
				if (EfuseUtils.isTextFieldFormatValid(integerSettingTxt)) {
					EfuseEntity efuseEntity = EfuseControllerUtils.getEfuseEntity(integerSetting);
					if (efuseEntity != null) {
						FuseField associatedFuseField = efuseEntity.getFuseField();
						if (associatedFuseField != null) {
							associatedFuseField.setValueToWrite(Long.decode(newValue));
						} else {
							FuseWord parentFuseWord = efuseEntity.getParentFuseWord();
							if (parentFuseWord != null) {
								parentFuseWord.setValueToWrite(Long.decode(newValue));
							}
						}
					}
					if (EfuseUtils.getCurrentMode().equals(Mode.STANDARD)) {
						StorageEfuseUtils.updateStorageComponent(this, integerSetting);
					}
				}
			}
		};
		return integerTextfieldListener;
	}
	
	/**
	 * Attempts to detect if previously-existing synchronization between fuse words / fuse fields
	 * is no longer valid. In such case, it adds a warning problem.
	 */
	public void checkSynchronizationBetweenModesForFuseWords() {
		// Get all the "fuse word in fuse word array" struct entries which contain this fuse word integer setting
		ArraySettingControl advancedFusesArray = findAdvancedFusesArray();
		
		// The array is null when this control is not inside an ArraySettingControl with id
		// "fuse_array"; then nothing is checked.
		if (advancedFusesArray != null) {
			Collection<StructSettingNode> items = advancedFusesArray.getItems();
			if (items != null) {
				// Every struct item in the array is checked, not only the one that holds this
				// control, so one edit can refresh warnings for all advanced fuse words.
				for (StructSettingNode item : items) {
					for (Node node : item.getRegion().getChildrenUnmodifiable()) {
						if (node instanceof IntegerSettingControl) {
							IntegerSettingControl integerNode = (IntegerSettingControl) node;
							// Only integer controls with id "value_advanced" are checked; other
							// integer controls in an item are skipped.
							if ("value_advanced".equals(integerNode.getId())) { //$NON-NLS-1$
								checkSynchronizationBetweenModesForTextField(integerNode);
							}
						}
					}
				}
				
			}
		}
	}
		
	/**
	 * Checks if it finds a high-level fuse field / standard fuse word which corresponds to this fuse word / advanced fuse field.
	 * If it does, it checks whether the fuse word / fuse field value still corresponds to
	 * any of the associated components' values. If it does not, then a synchronization warning is set.
	 * 
	 * @param textField IntegerSettingControl associated with target fuse word setting.
	 */
	private static void checkSynchronizationBetweenModesForTextField(final IntegerSettingControl textField) {
		EfuseIntegerSetting txtFieldIntegerSetting = textField.getIntegerSetting();
		String value = txtFieldIntegerSetting.getCurrentValue();
		// Values that are neither decimal nor hex are skipped without touching any existing sync
		// warning.
		if (!NumberFormatValidator.isValidDecimal(value) 
				&& !NumberFormatValidator.isValidHexadecimal(value)) {
			return;
		}

		EfuseValidatedTextField validatedTextField = textField.getEfuseValidatedTextfield();
		EfuseProblemsManager problemsManager = EfuseController.getInstance().getProblemsManager();

		// An earlier sync warning is removed first, so the warning always reflects the current
		// value.
		if (problemsManager.hasSourceProblemOfType(txtFieldIntegerSetting, Type.WARNING_SYNCHRONIZATION_LOST)) {
			// Sync. warning detected
			problemsManager.clearProblems(txtFieldIntegerSetting, Type.WARNING_SYNCHRONIZATION_LOST);
			validatedTextField.resetStyle();
		}
				

		Parent parentLoc = textField.getParentControl();

		for (Node node : parentLoc.getChildrenUnmodifiable()) {

			if (node instanceof EnumSettingControl) {

				EnumSettingControl enumNode = (EnumSettingControl) node;
				// The enum sibling's current value is used as the fuse word id. If no fuse word
				// has that id, no warning is produced.
				String fuseWordId = enumNode.getEnumSetting().getCurrentValue();
					
					IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
					FuseWord fuseWord = EfuseUtils.getFuseWordByID(mcu.getAllFuseWords(), fuseWordId);
					
					if (fuseWord != null) {
						// Get fuse fields
						List<FuseField> fuseFields = fuseWord.getFuseFields();
						boolean isValueAssociatedWithSetting = false;
						StringBuilder sb = new StringBuilder();
						for (FuseField fuseField : fuseFields) {
							// Extracts this field's bits from the fuse word's value, so they can
							// be compared with what the standard-mode control can show.
							long fuseFieldValue = EfuseUtils.getFuseFieldValueFromFuseWord(fuseField, fuseWord);
							
							ABaseUIComponentSetting fuseFieldUIComponent = null;
							// When a fuse field feeds several UI components, the visible one is
							// used; otherwise the component is looked up by the field's setting
							// id.
							if (EfuseUtils.isFuseFieldAssociatedWithMultipleComponents(mcu, fuseField.getXmlSetting().getId())) {
								fuseFieldUIComponent = EfuseControllerUtils.getVisibleUIComponentByFuseFieldId(
										fuseField.getXmlSetting().getId());
							} else {
								fuseFieldUIComponent = EfuseUtils.getComponentSettingById(mcu, fuseField.getXmlSetting().getId());
							}
							
							// Hidden or disabled components are ignored, so they never cause a
							// warning.
							if (fuseFieldUIComponent != null 
									&& EfuseControllerUtils.isComponentVisible(fuseFieldUIComponent)
									&& !EfuseControllerUtils.isComponentDisable(fuseFieldUIComponent)) {
								
								if (fuseFieldUIComponent instanceof EfuseEnumSetting) {
									EfuseEnumSetting enumSetting = (EfuseEnumSetting) fuseFieldUIComponent;
									// The value goes through a "0x" string and is decoded back, so
									// it is compared as the same long. A field value of 3 with
									// items writing 0, 1 and 2 matches none, and the enum's label
									// is added.
									String enumValue = new StringBuilder("0x").append(Long.toHexString(fuseFieldValue)).toString(); //$NON-NLS-1$
									List<ItemSetting> enumItems = EfuseControllerUtils.getEnumSettingItems(enumSetting);
									for (ItemSetting item : enumItems) {
										if (Long.valueOf(item.getValueToWrite()).equals(Long.decode(enumValue))) {
											isValueAssociatedWithSetting = true;
											break;
										}
									}
									if (!isValueAssociatedWithSetting) {
										sb.append(enumSetting.getLabel());
										sb.append(";"); //$NON-NLS-1$
									} else {
										// The flag is reset after a match so the next fuse field
										// starts as unmatched.
										isValueAssociatedWithSetting = false;
									}
								} else if (fuseFieldUIComponent instanceof EfuseBoolSetting) {
									EfuseBoolSetting boolSetting = (EfuseBoolSetting) fuseFieldUIComponent;
									// A bool component accepts only 0 or 1; a two-bit field
									// holding 2 adds the bool's label.
									if (fuseFieldValue < 0 || fuseFieldValue > 1) {
										sb.append(boolSetting.getLabel());
										sb.append(";"); //$NON-NLS-1$
									} 
								}
							} 
						}

						// The semicolon-separated labels in sb name the out-of-sync components.
						// The warning is added only when the setting has no other problem, so an
						// existing error keeps the field from also showing a warning.
						if (sb.length() > 0) { // Sync. warning detected
							if (EfuseController.getInstance().getProblemsManager().getProblemListForSource(
									txtFieldIntegerSetting).isEmpty()) {
								String message = MessageFormat.format(Messages.WarningMsg_LostSync, 
										enumNode.getEnumCmb().getValue(), sb.toString());
								// The source reads "<fuse word>.<label>:<text>" and the resource
								// reads "<fuse word>.<label>"; both use the enum combo's displayed
								// value.
								String source = new StringBuilder(String.valueOf(enumNode.getEnumCmb().getValue())).append(".").append(txtFieldIntegerSetting.getLabel()).append(":").append(validatedTextField.getText()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
								String resource = new StringBuilder(String.valueOf(enumNode.getEnumCmb().getValue())).append(".").append(txtFieldIntegerSetting.getLabel()).toString(); //$NON-NLS-1$
								EfuseProblem problem = new EfuseProblem(1, message, source, resource, "",  //$NON-NLS-1$
										Type.WARNING_SYNCHRONIZATION_LOST, UUID.randomUUID(), txtFieldIntegerSetting);
								EfuseUIProblem uiProblem = new EfuseUIProblem(problem);
								// Attaching the text field as source container lets later lookups
								// by container, as in refresh, find this warning.
								uiProblem.setSourceContainer(validatedTextField);
								EfuseController.getInstance().getProblemsManager().addProblem(uiProblem);
								validatedTextField.setTextFieldWarningStyle();
							}
						}
					}
				
			}

		}
	}

	/**
	 * Tries to find the General Fuses array which contains current integer setting, within the GUI tree. 
	 * 
	 * @return general fuses array control
	 */
    private @Nullable ArraySettingControl findAdvancedFusesArray() {
        Parent parentLoc;
        parentLoc = getParentControl();
        // The search starts at the parent control itself and stops at the nearest
        // ArraySettingControl ancestor, or at null once the scene root is passed.
        while (parentLoc != null) {
            if ((Object) parentLoc instanceof ArraySettingControl) {
                break;
            }
            parentLoc = parentLoc.getParent();
        }

        // Only the nearest array is tested, so a control inside a different array that sits within
        // "fuse_array" still gets null.
        if (parentLoc != null && "fuse_array".equals(parentLoc.getId())) { //$NON-NLS-1$
            return (ArraySettingControl) (Object) parentLoc;
        }
        return null;
    }

	/** Returns associated integer setting XML tag.
	 * @return integer setting XML tag
	 */
	@SuppressWarnings("null")
	public EfuseIntegerSetting getIntegerSetting() {
		return integerSetting;
	}

	/**
	 * Returns associated validated text field.
	 * @return validated text field
	 */
	public EfuseValidatedTextField getEfuseValidatedTextfield() {
		return integerSettingTxt;
	}

	/** Clears resources on dispose. */
	@Override
	public void dispose() {
		// Problems are cleared before the nodes are removed, so no problem keeps pointing at a
		// disposed field.
		EfuseController.getInstance().getProblemsManager().clearProblems(integerSetting);
		UctLayoutUtils.removeListenerForControl(EfuseController.getInstance(), this);
		
		EfuseSceneCreator.getNodes().remove(this);
		EfuseSceneCreator.getNodes().remove(integerSettingTxt);
		// removeAll runs before children are cleared, because afterwards the child list is empty
		// and the label would stay in the scene creator's collection.
		EfuseSceneCreator.getNodes().removeAll(getChildren());
		getChildren().clear();

	}

}
