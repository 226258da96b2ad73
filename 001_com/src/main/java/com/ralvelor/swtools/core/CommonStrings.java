package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Commonly used strings.
 */
public class CommonStrings {
	/**
	 * Private constructor, so the class only holds constants and cannot be instantiated.
	 */
	private CommonStrings() {
	} // No instances

	/**
	 * Empty string.
	 */
	@NonNull public static final String EMPTY_STRING = "";

	/**
	 * String value used to set configurable properties for peripheral.
	 * @value = PinSettings
	 */
	@NonNull public static final String PIN_SETTINGS_VIRTUAL_PERIPHERAL = "PinSettings";
		
	/**
	 * Recipient of the disabled or enabled state of the object to which this name is associated.
	 * @value = CompEnabled
	 */
	@NonNull public static final String KWD_COMP_ENABLED = "CompEnabled";
	
	/**
	 * Recipient of the project component ID to which this name is associated.
	 * @value = ProjectCompNumb
	 */
	@NonNull public static final String KWD_COMP_ID_PROJ = "ProjectCompNumb";
	
	/**
	 * Recipient of the comment of the object to which this name is associated.
	 * @value = Comment
	 */
	@NonNull public static final String KWD_COMMENT = "Comment";
	
	/**
	 * Recipient of the single configuration state whether it is enabled or disabled.
	 * @value = CnfgEnabled
	 */
	@NonNull public static final String KWD_CONF_ENABLED = "CnfgEnabled";
	
	/**
	 * Recipient of the enable state (disable/enable) of the all configuration sign whether it is enabled or disabled.
	 * @value = EnableInAllConfigs
	 */
	@NonNull public static final String KWD_ENABLE_ALL_CONFIGS = "EnableInAllConfigs";
	
	/**
	 * Recipient of the comment of the configuration to which this name is associated.
	 * @value = ConfigurationComment
	 */
	@NonNull public static final String KWD_CONFIGURATION_COMMENT = "ConfigurationComment";
	
	/**
	 * Description of keyword used in various export and import functions.
	 * @value = ItemId
	 */
	@NonNull public static final String KWD_ITEM_ID = "ItemId";
			
	/**
	 * Recipient of the list count of the object to which this name is associated.
	 * @value = Count
	 */
	@NonNull public static final String KWD_COUNT = "Count";
	
	/**
	 * Recipient of the single item of object to which this name is associated.
	 * @value = Item
	 */
	@NonNull public static final String KWD_ITEM = "Item";
	
	/**
	 * Tag or keyword used to define a generation mode of the object to which this name is associated.
	 * @value = GenCodeMode
	 */
	@NonNull public static final String KWD_GEN_CODE_MODE = "GenCodeMode";
	
	/**
	 * Tag or keyword used to define the target CPU of the component, identified by appropriate CPU ID.
	 * @value = TargetCPU
	 */
	@NonNull public static final String KWD_TARGET_CPU = "TargetCPU";

	/**
	 * Tag or keyword used for resources used by the object.
	 * @value = UsedResources
	 */
	@NonNull public static final String KWD_USED_RESOURCES = "UsedResources";

	/**
	 * Directory of project settings.
	 * @value = ProjectSettingsDirectory
	 */
	@NonNull public static final String KWD_OPTION_DIR_PRJ_SETTINGS = "ProjectSettingsDirectory";
	
	/**
	 * <p>Subdirectory of active configuration (relative to {@link #KWD_OPTION_DIR_PRJ_SETTINGS}) where output files are stored.<br>
	 * Compiled files are stored to {@link #KWD_OPTION_DIR_COMPILED_FILES_SUB_DIR}.</p> 
	 * @value = DestinationSubDir
	 */
	@NonNull public static final String KWD_OPTION_DIR_DESTINATION_SUB_DIR = "DestinationSubDir";
	
	/**
	 * Tag or keyword used to define documentation directory.
	 * @value = DocumentationDir
	 */
	@NonNull public static final String KWD_OPTION_DIR_DOCUMENTATION = "DocumentationDir";
	
	/**
	 * Tag or keyword used to define directory of events.
	 * @value = EventsDirectory
	 */
	@NonNull public static final String KWD_OPTION_DIR_EVENTS = "EventsDirectory";
	
	/**
	 * Directory of active configuration where generated code is stored.
	 * @value = GeneratedCodeDirectory
	 */
	@NonNull public static final String KWD_OPTION_DIR_GENERATED_CODE = "GeneratedCodeDirectory";
	
	/**
	 * Subdirectory of active configuration (relative to {@link #KWD_OPTION_DIR_PRJ_SETTINGS}) where compiled files are stored.<br>
	 * Output path files are stored to {@link #KWD_OPTION_DIR_DESTINATION_SUB_DIR}.
	 * @value = CompiledFilesSubDir
	 */
	@NonNull public static final String KWD_OPTION_DIR_COMPILED_FILES_SUB_DIR = "CompiledFilesSubDir";
	
	/**
	 * Directory of active configuration where static code is stored.
	 * @value = StaticCodeDirectory
	 */
	@NonNull public static final String KWD_OPTION_DIR_STATIC_CODE = "StaticCodeDirectory";
	
	/**
	 * Variable holds directory where temporary files should be stored.
	 * @value = TemporaryDir
	 */
	@NonNull public static final String KWD_OPTION_DIR_TEMPORARY_DIR = "TemporaryDir";
	
	/**
	 * Boolean variable defines to update other user modules (events).
	 * @value = OverwriteEvents
	 */
	@NonNull public static final String KWD_OPTION_UPDATE_OTHER_USER_MODULES = "OverwriteEvents";

		
	/**
	 * Boolean variable defines to update main module.
	 * @value = MainModuleUpdate
	 */
	@NonNull public static final String KWD_OPTION_UPDATE_MAIN_MODULE = "MainModuleUpdate";
	
	/**
	 * Boolean variable defines to update event modules.
	 * @value = EventModulesUpdate
	 */
	@NonNull public static final String KWD_OPTION_UPDATE_EVENT_MODULES = "EventModulesUpdate";
	
	/**
	 * Boolean variable defines to update user modules includes.
	 * @value = UpdateUserModuleIncludes
	 */
	@NonNull public static final String KWD_OPTION_UPDATE_USER_MODULE_INCLUDES = "UpdateUserModuleIncludes";
	
	/**
	 * Boolean variable defines to generate ISR.
	 * @value = GenerateISRs
	 */
	@NonNull public static final String KWD_OPTION_GENERATE_ISRS = "GenerateISRs";
	
	/**
	 * Boolean variable defines to delete unused events.
	 * @value = DeleteUnusedEvents
	 */
	@NonNull public static final String KWD_OPTION_DELETE_UNUSED_EVENTS = "DeleteUnusedEvents";
	
	/**
	 * Boolean variable defines to Overwrite bean drivers.
	 * @value = OverwriteBeanDrv
	 */
	@NonNull public static final String KWD_OPTION_OVERWRITE_BEAN_DRIVER = "OverwriteBeanDrv";
	
	/**
	 * Boolean variable defines to review code generation changes.
	 * @value = ReviewCodeGenChanges
	 */
	@NonNull public static final String KWD_OPTION_REVIEW_CODE_GEN_CHANGES = "ReviewCodeGenChanges";	

	/**
	 * Boolean variable defines to review comment changes.
	 * @value = ReviewCommentChanges
	 */
	@NonNull public static final String KWD_OPTION_REVIEW_COMMENT_CHANGES = "ReviewCommentChanges";
	
	/**
	 * Boolean variable defines if existing modules are to be used / updated or new will be generated.
	 * @value = UseExistingModules
	 */
	@NonNull public static final String KWD_OPTION_USE_EXISTING_MODULES = "UseExistingModules";
	
	/**
	 * Boolean variable defines to rename peripherals.
	 * @value = RenamePeripheries
	 */
	@NonNull public static final String KWD_OPTION_RENAME_PERIPHERALS = "RenamePeripheries";
	
	/**
	 * Boolean variable defines to automatically generate dependencies.
	 * @value = Autodependency
	 */
	@NonNull public static final String KWD_OPTION_AUTO_DEPENDENCY = "Autodependency";
	
	/**
	 * Boolean variable defines to delete unused previously generated files.
	 * @value = DelUnusedPreviouslyGenFiles
	 */
	@NonNull public static final String KWD_OPTION_DEL_UNUSED_PREV_GEN_FILES = "DelUnusedPreviouslyGenFiles";
	
	/**
	 * Boolean variable defines if generated code is frozen.
	 * @value = GeneratedCodeFrozen
	 */
	@NonNull public static final String KWD_OPTION_GENERATED_CODE_FROZEN = "GeneratedCodeFrozen";
	
	/**
	 * Boolean variable defines to generate code before build.
	 * @value = GenerateCodeBeforeBuild
	 */
	@NonNull public static final String KWD_OPTION_GENERATE_CODE_BEFORE_BUILD = "GenerateCodeBeforeBuild";
	
	/**
	 * Boolean variable defines to save project before generation of the code.
	 * @value = SaveProjectBeforeGeneration
	 */
	@NonNull public static final String KWD_OPTION_SAVE_PROJECT_BEFORE_GENERATION = "SaveProjectBeforeGeneration";
	
	/**
	 * Boolean variable defines if generated modules are not to be written.
	 * @value = DontWriteGeneratedModules
	 */
	@NonNull public static final String KWD_OPTION_DONT_WRITE_GENERATED_MODULES = "DontWriteGeneratedModules";

	/**
	 * Boolean variable defines to assign name of the init component to the peripheral.
	 * @value = AssignInitComponentNameToPrph
	 */
	@NonNull public static final String KWD_OPTION_ASSIGN_INIT_COMPONENT_NAME_TO_PERIPHERAL = "AssignInitComponentNameToPrph";
	
	/**
	 * Default directory for sources name.
	 * @value = Sources 
	 */
	@NonNull public static final String DIR_DEFAULT_SOURCES = "Sources";
	
	/**
	 * Default directory name for generated code.
	 * @value = Generated_Code 
	 */
	@NonNull public static final String DIR_DEFAULT_GEN_CODE = "Generated_Code";
	
	/**
	 * Default project settings directory name.
	 * @value = Project_Settings 
	 */
	@NonNull public static final String DIR_DEFAULT_PROJECT_SETTINGS = "Project_Settings";
	
	/**
	 * Default directory for documentation name.
	 * @value = Documentation 
	 */
	@NonNull public static final String DIR_DEFAULT_DOCUMENTATION = "Documentation";
		
	/**
	 * The name of static code directory.
	 * @value = Generated_Code
	 */
	@NonNull public static final String DIR_DEFAULT_STATIC_CODE = "Generated_Code";

	/**
     * Tag string for list of FPGA configuration selections.
     * @value = FpgaConfig 
     */
	@NonNull public static final String KWD_CONFIGURATION_CONFIG_FPGA = "FpgaConfig";

	/**
    * Tag string for list of configuration Bean selections.
    * @value = BeanConfig 
    */
	@NonNull public static final String KWD_CONFIGURATION_CONFIG_BEAN = "BeanConfig";
	
	/**
    * Tag string for list of configuration Task selections.
    * @value = TaskConfig 
    */
	@NonNull public static final String KWD_CONFIGURATION_CONFIG_TASK = "TaskConfig";
	
	/**
    * Tag string for list of configuration Program selections.
    * @value = ProgConfig 
    */
	@NonNull public static final String KWD_CONFIGURATION_CONFIG_PROG = "ProgConfig";

	/** 
     * Tag name of the dialog variable when message dialog needs to be displayed
     * @value = ShowMessage
     */
	@NonNull public static final String KWD_DLG_TYPE_MESSAGE = "ShowMessage";
	
	/** 
     * Tag name of the dialog variable when check list dialog needs to be displayed
     * @value = ShowCheckList
     */
	@NonNull public static final String KWD_DLG_TYPE_CHECK_LIST = "ShowCheckList";
	
	/** 
     * Text displayed in the dialog next to the Check box.
     * @value = CheckBoxText
     */
	@NonNull public static final String KWD_DLG_CHECK_BOX_TEXT = "CheckBoxText";
	
	/** 
     * When dialog with Check Box contains text, this flag stores checked state.
     * @value = CheckBoxValue
     */
	@NonNull public static final String KWD_DLG_CHECK_BOX_VALUE = "CheckBoxValue";
	
	/** 
     * Checked state.
     * @value = Checked
     */
	@NonNull public static final String KWD_DLG_CHECKED = "Checked";
	
	/** 
     * Prevents cancelation of the dialog
     * @value = CannotCancel
     */
	@NonNull public static final String KWD_DLG_CANNOT_CANCEL = "CannotCancel";
	
	/** 
     * Dialog message type string
     * @value = MessageType
     */
	@NonNull public static final String KWD_DLG_MESSAGE_TYPE = "MessageType";
	
	/** 
     * Dialog message buttons string
     * @value = MessageButtons
     */
	@NonNull public static final String KWD_DLG_MESSAGE_BUTTONS = "MessageButtons";

	/**
	 * String stored in XML for state of the CPU.
	 * @value = Cpu_State
	 */
	@NonNull public static final String KWD_CPU_STATE = "Cpu_State";

	/**
	 * String stored in XML for state of the bean.
	 * @value = BeanState
	 */
	@NonNull public static final String KWD_BEAN_STATE = "BeanState";
	/**
	 * Matched case-insensitively against stored XML text. For example, Configuration reads
	 * CnfgEnabled with equalsIgnoreCase(TRUE), so "True" or "TRUE" also mean enabled.
	 */
	@NonNull public static final String TRUE = "true";
	/**
	 * Counterpart of TRUE. Any text other than "true", in any case, is read as disabled, not only
	 * this value.
	 */
	@NonNull public static final String FALSE = "false";

	/**
	 * Prefix of bool list element names. Configuration looks up this prefix plus '_' plus the list
	 * name, e.g. "BoolList_BeanConfig". Its items are children named ItemId followed by the index,
	 * and their number is in Count. Changing the value stops stored lists from being found.
	 */
	@NonNull public static final String KWD_BOOL_LIST = "BoolList";
	/**
	 * Tag names below are stored in project XML as they are. Renaming one means data saved under
	 * the old name is no longer read.
	 */
	@NonNull public static final String KWD_ITEMS = "Items";
	@NonNull public static final String KWD_HINTS = "Hints";
	@NonNull public static final String KWD_INCLUDE_BEAN = "IncludeBean";
	@NonNull public static final String KWD_TEXT = "Text";
	@NonNull public static final String KWD_TITLE = "Title";
	/**
	 * Configuration.loadLists reads the optional child of this name into the component properties.
	 */
	@NonNull public static final String KWD_PROPERTY_LIST = "PropertyList";
	@NonNull public static final String KWD_LINKS = "Links";
	/**
	 * Single link entry, singular "Link", as opposed to KWD_LINKS ("Links").
	 */
	@NonNull public static final String KWD_ITEM_LINK = "Link";
	
	/** 
     * Tag name in the template for components only used for inheritance sharing.
     * @value = OnlyForInheritanceSharing
     */
	@NonNull public static final String KWD_TEMPLATE_ONLY_FOR_INHERITANCE_SHARING = "OnlyForInheritanceSharing";
	
	/** 
     * Tag name in the template for component icon.
     * @value = Icon
     */
	@NonNull public static final String KWD_TEMPLATE_ICON = "Icon";
	
	/** 
     * Tag name in the template for component description.
     * @value = Description
     */
	@NonNull public static final String KWD_TEMPLATE_DESCRIPTION = "Description";
	
	/** 
     * Tag name in the template for component version information.
     * @value = Version
     */
	@NonNull public static final String KWD_TEMPLATE_VERSION = "Version";
	
	/** 
     * Tag name in the template for component author information.
     * @value = Author
     */
	@NonNull public static final String KWD_TEMPLATE_AUTHOR = "Author";
	
	/** 
     * Tag name in the template for component category.
     * @value = Category
     */
	@NonNull public static final String KWD_TEMPLATE_CATEGORY = "Category";
	
	/** 
     * Template tag for peripheral settings for CPU.
     * @value = PrphSettings4Cpu
     */
	@NonNull public static final String KWD_TEMPLATE_FOR_CPU = "PrphSettings4Cpu";
	
	/** 
     * Template tag for base component UUID.
     * @value = ComponentUUID
     */
	@NonNull public static final String KWD_TEMPLATE_BASE_COMPONENT_UUID = "ComponentUUID" ;
	
	/** 
     * Template tag for base component repository.
     * @value = Repository
     */
	@NonNull public static final String KWD_TEMPLATE_BASE_COMPONENT_REPOSITORY = "Repository" ;
	
}
