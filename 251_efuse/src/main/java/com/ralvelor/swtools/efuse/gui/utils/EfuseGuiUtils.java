package com.ralvelor.swtools.efuse.gui.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ItemSetting;
import com.ralvelor.swtools.common.uct.utils.BinaryTablePreview;
import com.ralvelor.swtools.common.uct.utils.ColorAndTooltip;
import com.ralvelor.swtools.common.uct.utils.UctConstants;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.controller.validation.EfuseProblem;
import com.ralvelor.swtools.efuse.controller.validation.EfuseProblemsManager;
import com.ralvelor.swtools.efuse.controls.EnumSettingControl;
import com.ralvelor.swtools.efuse.controls.TabSettingNode;
import com.ralvelor.swtools.efuse.gui.EfuseSceneCreator;
import com.ralvelor.swtools.efuse.gui.EfuseUIProblem;
import com.ralvelor.swtools.efuse.gui.EfuseValidatedTextField;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseEnumSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;
import com.ralvelor.swtools.efuse.xml.settings.FuseStructSetting;
import com.ralvelor.swtools.efuse.xml.settings.HeaderSetting;
import com.ralvelor.swtools.efuse.xml.settings.MemberFuseStructSetting;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Utils specific to JavaFX. Here we deal with OS specific, 
 * UI and SWT/JavaFX utilities(save dialog, messages, import, export dialogs, refresh scene, etc.)
 */
public class EfuseGuiUtils {
	
	/**
	 * Cleared by the first save dialog on any OS, so only that first dialog can get the Windows
	 * extended-length prefix.
	 */
	private static boolean saveDialogOpenedFirstTime = true;
	/**
	 * Created once at class load and returned by getEfuseBinaryConfigurationTablePane; the table
	 * is placed in its center later.
	 */
	private static BorderPane eFuseBinaryConfigurationPanel = new BorderPane();
	/**
	 * Stays null until createEfuseBinaryConfigurationTable runs, so a refresh before that does
	 * nothing.
	 */
	@Nullable private static BinaryTablePreview eFuseBinaryConfigurationTableView;
	
	/**
	 * Refresh entire UI 
	 */
	public static void refreshUI(Scene scene) {		
		// Only a TabPane root holds the setting tabs; any other root leaves the UI untouched.
		if (!(scene.getRoot() instanceof TabPane) ) {
			return; 
		}
		
		TabPane mainPane = (TabPane) scene.getRoot();		
		for (Tab tab : mainPane.getTabs()) {
			// Tabs that are not TabSettingNode have nothing to refresh and are skipped.
			if (tab instanceof TabSettingNode) {
				TabSettingNode tabSettingNode = (TabSettingNode) tab;
				tabSettingNode.refresh();
			}
		}
	}
	
	/**
	 * Refresh Advanced mode UI 
	 */
	public static void refreshAdvancedUI(Scene scene) {		
		if (!(scene.getRoot() instanceof TabPane) ) {
			return; 
		}
		
		TabPane mainPane = (TabPane) scene.getRoot();		
		for (Tab tab : mainPane.getTabs()) {
			if (!(tab instanceof TabSettingNode)) {
				continue;
			}
			
			TabSettingNode tabSettingNode = (TabSettingNode) tab;			
			// Only the tab whose setting id is "advanced_mode" is refreshed; all other setting
			// tabs keep their current state.
			if (tabSettingNode.getTabSetting().getId().equals("advanced_mode")) {
				tabSettingNode.refresh();
			}			
		}
	}
	
	/**
	 * Create common file dialog chooser
	 * @param swtStyle the SWT value which specify if the desired dialog is open-file or save-file dialog
	 * @param fileDialogTitle the title of the file chooser dialog
	 * @param filterPath the initial file path
	 * @param formatExtensions list of extensions used to filter what kind of files can be selected
	 * @param filterNames list of names of file formats specified in formatExtensions (ex. BINARY for *.bin)
	 * @param shell parent shell of the file dialog chooser
	 * @param showOverwrite true if overwrite dialog has to be shown, false otherwise
	 * @return the crated file dialog using the specified parameters 
	 */
	public static FileDialog createFileDialogChooser(int swtStyle, String fileDialogTitle, String filterPath, 
			List<String> formatExtensions, List <String> filterNames, Shell shell, boolean showOverwrite) {
		FileDialog fileDialogChooser = new FileDialog(shell, swtStyle);
		fileDialogChooser.setFilterPath(filterPath);
		fileDialogChooser.setFilterExtensions(formatExtensions.toArray(new String[ formatExtensions.size() ]));		
		fileDialogChooser.setText(fileDialogTitle);
		
		// For save dialogs the file name and start folder are replaced, so the filterPath argument
		// set above is overridden by the user home directory.
		if (swtStyle == SWT.SAVE) {			
			fileDialogChooser.setFileName(Messages.DefaultExportFileName);
			fileDialogChooser.setFilterPath(
					getInitialSaveDirectory(UtilsText.safeString(System.getProperty("user.home"))));
		}
		// Applied to both open and save dialogs; the caller decides whether SWT asks before
		// overwriting.
		fileDialogChooser.setOverwrite(showOverwrite);
		fileDialogChooser.setFilterNames(filterNames.toArray(new String[ filterNames.size() ]));
		
		return fileDialogChooser;
	}
	
	/**
	 * Create the extensions filter list for binary format files
	 * @return the list of extensions
	 */
	public static List<@NonNull String> createBinaryFormatExtensionsList() {
		List<@NonNull String> formatExtensions = new ArrayList<>();		
		formatExtensions.add("*.bin");
		// The all-types entry must keep the same index as its name in createBinaryFormatNamesList,
		// since SWT pairs extensions and names by position.
		formatExtensions.add(UctConstants.ALL_TYPES_EXTENSION);
		return formatExtensions;
	}
	
	/**
	 * Create list with recognizable names for extensions filter list (for binary format files)
	 * @return the list of extension names
	 */
	public static List<@NonNull String> createBinaryFormatNamesList() {
		List<@NonNull String> filterNames = new ArrayList<>();
		// Order must match createBinaryFormatExtensionsList, because filter names and extensions
		// are paired by index.
		filterNames.add(Messages.BinaryFile);		
		filterNames.add(Messages.AllTypes);
		return filterNames;
	}
	
	/**
	 * Get the file dialog initial save directory. The first time the save dialog is opened on Windows,
	 * the directory is prefixed with the extended-length path marker.
	 * @param initialDirectory the proposed initial directory
	 * @return the initial save directory
	 */
	private static String getInitialSaveDirectory(String initialDirectory) {
		// Example on Windows: the first call turns C:\Home into \\?\C:\Home; every later call
		// returns its input unchanged.
		if (saveDialogOpenedFirstTime) {
			if (OSDetect.isWindows()) {
				initialDirectory = new StringBuilder("\\\\?\\").append(initialDirectory).toString();
			}
			saveDialogOpenedFirstTime = false;
		}
		return initialDirectory;
	}
	
	/**
	 * Check if the selected file to save can be overwritten/created 
	 * @param shell the parent shell of overwrite dialog
	 * @param selectedFile the selected file to save
	 * @return true if the file can be overwritten, false otherwise
	 */
	public static boolean shouldOverwriteFile(Shell shell, File selectedFile) {
		// On Windows no confirmation is shown here and the method always returns true; elsewhere
		// the user answers a Yes/No box.
		if (OSDetect.isWindows()) {
			return true;
		} 
		
		MessageBox overwriteDialog = createOverwriteDialog(selectedFile.getName(), shell);
		int buttonOption = overwriteDialog.open();
		
		// Any answer other than Yes returns false.
		if (buttonOption == SWT.YES) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Create the overwrite dialog message box
	 * @param fileName the name of the file to overwrite
	 * @param shell the parent shell of overwrite dialog
	 * @return the overwrite dialog message box
	 */
	private static MessageBox createOverwriteDialog(String fileName, Shell shell) {
		MessageBox overwriteDialog = new MessageBox(shell, 
				SWT.ICON_WARNING | SWT.YES | SWT.NO);
		// The file name fills the first placeholder of the localized overwrite message.
		String overwriteMessage = MessageFormat.format(Messages.Overwrite_Message, fileName);
		overwriteDialog.setMessage(overwriteMessage);
		overwriteDialog.setText(Messages.Confirm_SaveAs);
		return overwriteDialog;
	}
	
	/**
	 * Update combo box items. Remove/add the items from combo box which are now hidden/visible using 
	 * implicit conditions
	 */
	public static void updateEnumComboBoxesItems() {
		// Only EnumSettingControl nodes among the scene nodes are considered; other controls are
		// skipped.
		List<Node> nodes = EfuseSceneCreator.getNodes();
		for (int i = 0; i < nodes.size(); i++) {
			Node node = nodes.get(i);
			if (!(node instanceof EnumSettingControl)) {
				continue;
			}
			
			EnumSettingControl enumSettingControl = (EnumSettingControl) node; 			
			ComboBox<String> enumCmb = enumSettingControl.getEnumCmb();	
			ObservableList enumCmbItems = enumSettingControl.getEnumCmbItems();
			// The combo box id is used as the setting id for the lookup; a setting that is not an
			// EfuseEnumSetting leaves the combo box unchanged.
			ABaseUIComponentSetting component = EfuseControllerUtils.getUIComponentSettingById(enumCmb.getId());
			
			List<String> itemsToAdd = new ArrayList<>();
			List<String> itemsToRemove = new ArrayList<>();
			
			if (component instanceof EfuseEnumSetting) {
				EfuseEnumSetting enumSetting = (EfuseEnumSetting) component;				
				if (shouldUpdateCmbItems(enumSetting, enumCmb)) {
					List<ItemSetting> items = enumSetting.getItems();
					for (int j = 0; j < items.size(); j++) {
						ItemSetting item = items.get(j);
						// Items whose visibility already matches their presence in the combo box
						// are left alone.
						if (item.isVisible() && !((List) enumCmbItems).contains(item.getLabel())) {
							itemsToAdd.add(item.getLabel());
						} else if (!item.isVisible() && ((List) enumCmbItems).contains(item.getLabel())) {
							itemsToRemove.add(item.getLabel());
						} 
					}
					// Removal runs before adding, and new labels are appended at the end, so after
					// several visibility changes the combo order can differ from the setting's
					// item order.
					enumSettingControl.getEnumCmbItems().removeAll(itemsToRemove);
					enumSettingControl.getEnumCmbItems().addAll(itemsToAdd);
				}
			} 
		}		
	}
	
	/**
	 * Check if the visible items from combo box should be updated. 
	 * The update should be done when one of the next two conditions is true: 
	 * 1. the number of visible items from EfuseEnumSetting is different 
	 * 	  than the number of items from combo box
	 * 2. there is a visible item from EfuseEnumSetting which is not present
	 *    in the combo box
	 * 
	 * @param enumSetting the enum setting data model
	 * @param enumCmb the combo box showing the enum setting
	 * @return true if the combo box items should be updated, false otherwise
	 */
	private static boolean shouldUpdateCmbItems(EfuseEnumSetting enumSetting, ComboBox<String> enumCmb) {
		// A size mismatch alone is enough; equal sizes still need the membership check below,
		// because one item may have been swapped for another.
		if (enumSetting.getVisibleItems().size() != enumCmb.getItems().size()) {
			return true;
		} else {
			List<ItemSetting> items = enumSetting.getVisibleItems();
			for (int i = 0; i < items.size(); i++) {
				ItemSetting item = items.get(i);
				if (!enumCmb.getItems().contains(item.getLabel())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 *  Validate values added into EfuseIntegerSetting.
	 * 
	 * @param textField fuse field UI text field
	 * @param integerSetting integer setting data model which will hold the values from UI
	 * @param problemSource problem source value for error addressing
	 */
	public static void setTextFieldError(EfuseValidatedTextField textField, EfuseIntegerSetting integerSetting,
			String problemSource) {
		EfuseProblemsManager eFuseProblemsManager =	EfuseController.getInstance().getProblemsManager();		
		// Empty text is reported as an empty-field problem, non-empty text as an invalid-value
		// problem; a null problem means the value is accepted.
		if (textField.getText().isEmpty()) {
			EfuseProblem emptyValueProblem = eFuseProblemsManager.getEmptyFieldValueProblem(integerSetting, 
					textField.getText(), problemSource);
			if (emptyValueProblem != null) {
				EfuseUIProblem invalidValueProblemUI = new EfuseUIProblem(emptyValueProblem);
				invalidValueProblemUI.setSourceContainer(textField);
				eFuseProblemsManager.addProblem(invalidValueProblemUI); 
				// The error style is only set here; this method does not clear it when the value
				// becomes valid.
				textField.setTextFieldErrorStyle();
			}
		} else {
			EfuseProblem invalidValueProblem = eFuseProblemsManager.getInvalidFieldValueProblem(integerSetting, 
					textField.getText(), textField.getValidationStatusMessage(), problemSource);
			if (invalidValueProblem != null) {
				EfuseUIProblem invalidValueProblemUI = new EfuseUIProblem(invalidValueProblem);
				invalidValueProblemUI.setSourceContainer(textField);
				eFuseProblemsManager.addProblem(invalidValueProblemUI); 
				textField.setTextFieldErrorStyle();
			}
		}		
    }
	
	/**
    *  Check if the address value provided into UI will not exceed the allowed limit (calculated 
    *  based on Fuse Lock info).
    * 
    * @param integerSettingTxt user interface control for fuse field address
    * @param integerSetting fuse field address data model
    * @param enumSetting Fuse Lock data model which will hold the values from UI
    */
	public static void checkAddressLimitProblem(EfuseValidatedTextField integerSettingTxt, 
			EfuseIntegerSetting integerSetting, EfuseEnumSetting enumSetting) {
		EfuseProblemsManager eFuseProblemsManager =	EfuseController.getInstance().getProblemsManager();		
		
		// The setting label identifies the resource of the reported problem.
		StringBuilder resource = new StringBuilder();
		resource.append(integerSetting.getLabel());
		EfuseProblem addressLimitProblem =  eFuseProblemsManager.getAddressLimitProblem(integerSetting, enumSetting, 
				resource.toString()); 
		if (addressLimitProblem != null) {
			EfuseUIProblem addressLimitProblemUI = new EfuseUIProblem(addressLimitProblem);
			addressLimitProblemUI.setSourceContainer(integerSettingTxt);
			eFuseProblemsManager.addProblem(addressLimitProblemUI);
			integerSettingTxt.setTextFieldErrorStyle();
		}
	}
	
	/**
	 * Refresh the execution image table view
	 */
	public static void refreshEfuseBinaryConfigurationTable() {
		// Runs later on the JavaFX application thread, so callers need not be on it; the content
		// is read when the task runs, not at call time.
		Platform.runLater( () -> {			
			byte [] binaryContent = getEfuseBinaryConfigurationTableContent();
			if (eFuseBinaryConfigurationTableView != null) {
				// Keep this 16 equal to the one used at creation so the refreshed table keeps the
				// same layout.
				eFuseBinaryConfigurationTableView.updateTableViewContent(binaryContent, 16, 
						getColorAndTooltipMap());
			}
		});
	}
	
	/**
	 * Create execution image binary preview table 
	 */
	public static void createEfuseBinaryConfigurationTable() {
		byte [] binaryContent = getEfuseBinaryConfigurationTableContent();		
		eFuseBinaryConfigurationTableView = new BinaryTablePreview();
		// The 16 here must match the value passed on refresh.
		eFuseBinaryConfigurationPanel.setCenter(eFuseBinaryConfigurationTableView.createTableView(binaryContent,  
				"efuse_binary_configuration_table", 16, getColorAndTooltipMap()));		
	}
	
	/**
	 * Retrieve the image content
	 * 
	 * @return current image content (Serial Boot Header + eFuse Header + all defined fuse words)
	 */
	public static byte[] getEfuseBinaryConfigurationTableContent() {		
		IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		// The size is built from the same parts, in the same order and under the same conditions,
		// as getColorAndTooltipMap; changing one without the other misaligns the colors.
		int contentSize = 0;
		HeaderSetting header = mcu.getEfuseXmlConfig().getSerialBootHeader();
		// A disabled serial boot header takes no bytes; the eFuse header counts whenever it is
		// present.
		if (header != null && !header.isDisabled()) {
			contentSize += header.getSizeValueInBytes();
		}
		HeaderSetting efuseHeader = mcu.getEfuseXmlConfig().getHeader();
		if (efuseHeader != null) {
			contentSize += efuseHeader.getSizeValueInBytes();
		}
		List<FuseWord> fuseWords = mcu.getAllFuseWords();
		for (FuseWord fuseWord : fuseWords) {
			FuseStructSetting fuseStructSetting = fuseWord.getXmlSetting().getFuseStructure();
			if (fuseStructSetting != null) {
				contentSize += fuseStructSetting.getSizeValueInBytes();
			}			
		}
		
		byte[] eFuseBinaryConfiguration = EfuseControllerUtils.getEfuseBinaryContent();
		// Example: a 32-byte serial boot header, a 16-byte eFuse header and two 8-byte structures
		// give 64 bytes. If the content is shorter than contentSize, copyOfRange pads with zero
		// bytes.
		return Arrays.copyOfRange(eFuseBinaryConfiguration, 0, contentSize);
	}
	
	/**
	 * @return the color and tooltip for each element on table view on execution image tab:
	 * BLUE for SerialBoot, RED for eFuse Header, LIGHTSLATEGRAY for reserved bytes between members,
	 * BLACK for fuse structure members, RED for the trailing reserved area
	 */
	private static NavigableMap<Integer, ColorAndTooltip> getColorAndTooltipMap() {
		// Keys are start addresses kept in ascending order; each entry marks where a region with
		// that color and tooltip begins.
		NavigableMap<Integer, ColorAndTooltip> colorAndTooltipMap = new TreeMap<>();
		// Addresses in this map start at 1, not 0.
		int addr = 1;
		IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		HeaderSetting header = mcu.getEfuseXmlConfig().getSerialBootHeader();
		if (header != null && !header.isDisabled()) {
			ColorAndTooltip colorAndToolTipForHeader = new ColorAndTooltip(Messages.SerialBootTooltip, Color.BLUE);
			colorAndTooltipMap.put(addr, colorAndToolTipForHeader);
			// Example: a 32-byte serial boot header starting at 1 puts the eFuse header start at
			// 33.
			addr += header.getSizeValueInBytes();
		}
		HeaderSetting efuseHeader = mcu.getEfuseXmlConfig().getHeader();
		if (efuseHeader != null) {
			ColorAndTooltip colorAndToolTipForHeader = new ColorAndTooltip(Messages.EfuseTooltip, Color.RED);
			colorAndTooltipMap.put(addr, colorAndToolTipForHeader);
			addr += efuseHeader.getSizeValueInBytes();
		}
		
		List<FuseWord> fuseWords = mcu.getAllFuseWords();
		for (FuseWord fuseWord : fuseWords) {
			FuseStructSetting fuseStructSetting = fuseWord.getXmlSetting().getFuseStructure();
			if (fuseStructSetting != null) {
				// Sorted on a copy so the setting's own member list keeps its order.
				List<MemberFuseStructSetting> membersList = sortMembersListByOffset(
						new ArrayList<>(fuseStructSetting.getMembersList()));
				// currentAddress counts from 1 inside each structure, while addr keeps counting
				// across the whole image.
				int currentAddress = 1;
				for (MemberFuseStructSetting member : membersList) {
					String label = member.getLabel();	
					// When a member offset equals currentAddress, one reserved byte is marked
					// first. Example: currentAddress 1 and offset 1 put the reserved entry at addr
					// and the member at addr + 1. Only this single-byte case gets a reserved
					// entry.
					if (currentAddress == member.getOffset()) {
						ColorAndTooltip colorAndToolTipForMemberr = new ColorAndTooltip(Messages.ReservedTooltip, Color.LIGHTSLATEGRAY);
						colorAndTooltipMap.put(addr, colorAndToolTipForMemberr);
						addr++;
						currentAddress++;
					}
					ColorAndTooltip colorAndToolTipForMember = new ColorAndTooltip(label, Color.BLACK);
					colorAndTooltipMap.put(addr, colorAndToolTipForMember);
					addr += member.getSizeValueInBytes();
					currentAddress += member.getSizeValueInBytes();
				}
				currentAddress = 1;
			}			
		}
		// From addr to the end of the table everything is marked as reserved in red.
		ColorAndTooltip colorAndToolTipForMember = new ColorAndTooltip(Messages.ReservedTooltip, Color.RED);
		colorAndTooltipMap.put(addr, colorAndToolTipForMember);
		return colorAndTooltipMap;
	}
	
	/**
	 * Return the BorderPane that contains the execution image table view
	 * @return the BorderPane that contains the execution image table view
	 */
	public static BorderPane getEfuseBinaryConfigurationTablePane() {		
		return eFuseBinaryConfigurationPanel;
	}
	
	/**
	 * Sort the members list by offset in ascending order
	 * @param membersList the list which needs to be sorted
	 * @return the list sorted in ascending order by offset
	 */
	private static List<MemberFuseStructSetting> sortMembersListByOffset(List<MemberFuseStructSetting> membersList) {
		// Sorts the given list in place and returns it; Collections.sort is stable, so members
		// with equal offsets keep their relative order.
		Collections.sort(membersList, new Comparator<MemberFuseStructSetting>() {
	        @Override
	        public int compare(MemberFuseStructSetting o1, MemberFuseStructSetting o2)
	        {
	        	int firstOffset = o1.getOffset();
	        	int secondOffset = o2.getOffset();
	        	
	        	if (firstOffset > secondOffset) {
	        		return 1;
	        	} else if (firstOffset < secondOffset) {
	        		return -1;
	        	}
	        	return 0;
	        }
	    });
		return membersList;
	}
	
	/**
	 * Synchronize values from advanced mode fuse word with standard mode values (for ''Fuse Word'' enumeration)
	 * 
	 * @param integerSettingValue the advanced mode fuse word value
	 * @param parentControl the control whose children are searched for the fuse word enumeration
	 */
    public static void synchronizeStandardFuseWithAdvancedModeFuse(EfuseIntegerSetting integerSettingValue, 
    		Parent parentControl) {
    	// Values that are neither decimal nor hexadecimal are ignored and no field is changed.
    	String value = integerSettingValue.getCurrentValue();    	 
    	if (!NumberFormatValidator.isValidDecimal(value) && !NumberFormatValidator.isValidHexadecimal(value)) {
    		return;
    	}
    	
		// Only direct children of parentControl are searched, not nested nodes.
		for (Node node : parentControl.getChildrenUnmodifiable()) {
			if (!(node instanceof EnumSettingControl)) {
				continue;
			}
			EnumSettingControl enumNode = (EnumSettingControl) node;				
			String fuseWordId =  enumNode.getEnumSetting().getCurrentValue();
			IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
			
			// Only the enumeration with id "fuse_word_advanced" selects the fuse word; its current
			// value is the fuse word id.
			if (enumNode.getEnumSetting().getId().equals("fuse_word_advanced")) {
				FuseWord fuseWord = EfuseUtils.getFuseWordByID(mcu.getAllFuseWords(), fuseWordId);						
				if (fuseWord != null) {
					// Fields are reset to 0 before the advanced value is applied to the word's UI
					// components.
					clearFuseWordFieldsValue(mcu, fuseWord);
					EfuseControllerUtils.setUIComponentsForFuseWord(mcu, fuseWord, integerSettingValue);
					for (FuseField fuseField : fuseWord.getFuseFields()) {
						ABaseUIComponentSetting component = EfuseControllerUtils.getVisibleUIComponentByFuseFieldId(
								fuseField.getXmlSetting().getId());
						// Only enum components get their dependent states updated after the new
						// values are set.
						if (component instanceof EfuseEnumSetting) {
							EfuseControllerUtils.updateComponentsState(component);
						}
					}
				}
			}			
		}
    }
    
    /**
     * Set all fuse fields values from fuse word to 0 
     * 
     * @param mcu the MCU holding the UI component settings
     * @param fuseWord the fuse word whose fields are cleared
     */
    public static void clearFuseWordFieldsValue(IEfuseMcu mcu, FuseWord fuseWord) {
    	List<FuseField> fuseFields = fuseWord.getFuseFields();
		for (FuseField fuseField : fuseFields) {
			// Both the model value and, when a UI component exists, its displayed value "0x0" are
			// reset.
			fuseField.setValueToWrite(0L);
			ABaseUIComponentSetting fuseFieldUIComponent = EfuseUtils.getComponentSettingById(mcu, 
					fuseField.getXmlSetting().getId());
			if (fuseFieldUIComponent != null) {
				EfuseControllerUtils.setUIComponentValue(fuseFieldUIComponent, "0x" + Long.toHexString(0L));
			}			
		}
    }
    
	/**
	 * Create the extensions filter list for ELF format files
	 * @return the list of extensions
	 */
	public static List<@NonNull String> createELFFormatExtensionsList() {
		List<@NonNull String> formatExtensions = new ArrayList<>();
		formatExtensions.add("*.elf");
		formatExtensions.add(UctConstants.ALL_TYPES_EXTENSION);
		return formatExtensions;
	}
	
	/**
	 * Create list with recognizable names for extensions filter list (for ELF format files)
	 * @return the list of extension names
	 */
	public static List<@NonNull String> createELFFormatNamesList() {
		List<@NonNull String> filterNames = new ArrayList<>();
		filterNames.add(Messages.ELFFile);
		filterNames.add(Messages.AllTypes);
		return filterNames;
	}

	/**
	 * Find the tab with the given id
	 * @param tabPane the tab pane to search
	 * @param id the id of the tab
	 * @return the tab with the given id, or null if there is none
	 */
	public static @Nullable Tab getTabWithId(TabPane tabPane, String id) {
		for (Tab tab : tabPane.getTabs()) {
			// Calling equals on the given id means tabs without an id simply do not match.
			if (id.equals(tab.getId())) {
				return tab;
			}
		}
		return null;
	}
}
