package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.docannotations.analytics.AnalyticsDescription;

import java.lang.reflect.Field;

/**
 * List of TestID that are used in the application.
 */
public class TestIDs {
    /**
     * This field has no AnalyticsDescription, so main never lists it. The name marks it as the
     * key, not as one of the IDs that follow.
     */
    @NonNull
    public static final String TESTID_KEY = "test-id"; //$NON-NLS-1$

    /*******************************************************************************************
     * COMMON SECTION
     */

    /**
     * OK button of the "Switch Package" dialog.
     */
    @AnalyticsDescription(description = "Switch package")
    @NonNull
    public static final String TESTID_SWITCH_PACKAGE_DIALOG_OK_BTN = "switchPackageOkButton"; //$NON-NLS-1$

    /**
     * Generic log tab.
     */
    @NonNull
    public static final String LOG_TAB = "logTab";

    /******************************************************************************************
     * PINS TOOL: <br/>
     * -Routed Pins view<br/>
     * -Package view<br/>
     * -Peripheral Signals view<br/>
     * -Pins view<br/>
     * -Power Groups view
     */

    /**
     * Pins Routed Pins view
     */

    @AnalyticsDescription(description = "Pins Routed Pins view")
    @NonNull
    public static final String PINS_ROUTED_PINS_VIEW = "pinsRoutedPinsView"; //$NON-NLS-1$

    // PIN ROUTING
    @NonNull
    public static final String PINS_LEFT_PART_UNSCROLL_BTN = "leftUnscrollBtn";
    /**
     * This ID has no AnalyticsDescription, so main leaves it out of its listing, like the left
     * unscroll button above. Unlike most IDs in the Pins section, the value has no "pins" prefix.
     */
    @NonNull
    public static final String PINS_REGISTERS_UNSCROLL_BTN = "registerUnscrollBtn";

    /**
     * The three unscroll IDs differ only in their first word: "left", "register" and "middle".
     * None of them is annotated, so none of them is printed by main.
     */
    @NonNull
    public static final String PINS_MIDDLE_PART_UNSCROLL_BTN = "middleUnscrollBtn";

    /**
     * Pins Routed Pins - type filter text
     */
    @AnalyticsDescription(description = "Pins Routed Pins - type filter text")
    @NonNull
    public static final String PINS_PIN_ROUTING_TABLE_FILTER = "pinRoutingTableFilter"; //$NON-NLS-1$

    /**
     * Pins Routed Pins table label
     */
    @AnalyticsDescription(description = "Pins Routed Pins table label")
    @NonNull
    public static final String PINS_ROUTED_PINS_TABLE_LABEL = "pinsRoutedPinsTableLabel"; //$NON-NLS-1$

    /**
     * Pins Routed Pins - set number of rows
     */
    @AnalyticsDescription(description = "Pins Routed Pins - set number of rows")
    @NonNull
    public static final String PINS_SET_NUM_ROWS_TEXT = "setNumOfRowText"; //$NON-NLS-1$

    /**
     * Pins Routed Pins - delete selected row
     */
    @AnalyticsDescription(description = "Pins Routed Pins - delete selected row")
    @NonNull
    public static final String PINS_DEC_NUM_ROW_BTN = "decreaseNumOfRowBtn"; //$NON-NLS-1$

    /**
     * Pins Routed Pins - add new row
     */
    @AnalyticsDescription(description = "Pins Routed Pins - add new row")
    @NonNull
    public static final String PINS_ADD_NUM_ROW_BTN = "addingNumOfRowBtn"; //$NON-NLS-1$

    /**
     * Pins Routed Pins - move the selected row up
     */
    @AnalyticsDescription(description = "Pins Routed Pins - move the selected row up")
    @NonNull
    public static final String PINS_MOVE_UP_BTN = "moveUpBtn"; //$NON-NLS-1$

    /**
     * Pins Routed Pins - move the selected row down
     */
    @AnalyticsDescription(description = "Pins Routed Pins - move the selected row down")
    @NonNull
    public static final String PINS_MOVE_DOWN_BTN = "moveDownBtn"; //$NON-NLS-1$

    /**
     * Pins list of pins in function
     */
    @AnalyticsDescription(description = "Pins list of pins in function")
    @NonNull
    public static final String PINS_ROUTED_TABLE = "pin_list";

    /**
     * Pins Package view
     */
    @AnalyticsDescription(description = "Pins Package view")
    @NonNull
    public static final String PINS_PACKAGE_VIEW = "pinsPackageView"; //$NON-NLS-1$

    /**
     * Pins Package - switch package
     */
    @AnalyticsDescription(description = "Pins Package - switch package")
    @NonNull
    public static final String PINS_SWITCH_PACKAGE_BTN = "switchPackageButton"; //$NON-NLS-1$

    /**
     * Pins Package - zoom in
     */
    @AnalyticsDescription(description = "Pins Package - zoom in")
    @NonNull
    public static final String PINS_PACKAGE_ZOOM_IN_BTN = "pinsPackageZoomIn"; //$NON-NLS-1$

    /**
     * Pins Package - zoom out
     */
    @AnalyticsDescription(description = "Pins Package - zoom out")
    @NonNull
    public static final String PINS_PACKAGE_ZOOM_OUT_BTN = "pinsPackageZoomOut"; //$NON-NLS-1$

    /**
     * Pins Package - rotate
     */
    @AnalyticsDescription(description = "Pins Package - rotate")
    @NonNull
    public static final String PINS_PACKAGE_ROTATE_BTN = "pinsPackageRotate"; //$NON-NLS-1$

    /**
     * Pins Package - pins bottom
     */
    @AnalyticsDescription(description = "Pins Package - pins bottom")
    @NonNull
    public static final String PINS_PACKAGE_BOTTOM_BTN = "pinsPackageBottom"; //$NON-NLS-1$

    /**
     * Pins Package - pins top
     */
    @AnalyticsDescription(description = "Pins Package - pins top")
    @NonNull
    public static final String PINS_PACKAGE_TOP_BTN = "pinsPackageTop"; //$NON-NLS-1$

    /**
     * Pins Package - resources
     */
    @AnalyticsDescription(description = "Pins Package - resources")
    @NonNull
    public static final String PINS_PACKAGE_RESOURCES_BTN = "pinsPackageResources"; //$NON-NLS-1$

    /**
     * Pins Package - open legend
     */
    @AnalyticsDescription(description = "Pins Package - open legend")
    @NonNull
    public static final String PINS_OPEN_LEGEND = "pinsOpenLegend"; //$NON-NLS-1$

    /**
     * Pins Peripheral Signals view
     */
    @AnalyticsDescription(description = "Pins Peripheral Signals view")
    @NonNull
    public static final String PINS_PERIPHERAL_SIGNALS_VIEW = "pinsPeripheralSignalsView"; //$NON-NLS-1$

    /**
     * Pins Peripheral Signals - type filter text
     */
    @AnalyticsDescription(description = "Pins Peripheral Signals - type filter text")
    @NonNull
    public static final String PINS_PERIPHERAL_FILTER_TEXT = "peripheralFilterText"; //$NON-NLS-1$

    /**
     * Pins Peripheral Signals tree
     */
    @AnalyticsDescription(description = "Pins Peripheral Signals tree")
    @NonNull
    public static final String PINS_PERIPHERAL_TREE = "pinsPeripheralTree"; //$NON-NLS-1$

    /**
     * Pins Peripheral Signals first item in tree
     */
    @AnalyticsDescription(description = "Pins Peripheral Signals first item in tree")
    @NonNull
    public static final String PINS_PERIPHERAL_ITEM_PREFIX = "peripheralItemPrefix"; //$NON-NLS-1$

    /**
     * Pins Pins View
     */
    @AnalyticsDescription(description = "Pins Pins View")
    @NonNull
    public static final String PINS_PINS_VIEW = "pinsPinsView"; //$NON-NLS-1$

    /**
     * Pins Pins table
     */
    @AnalyticsDescription(description = "Pins Pins table")
    @NonNull
    public static final String PINS_PINS_VIEW_TABLE = "pinsPinViewTable"; //$NON-NLS-1$

    /**
     * Pins Pins table
     */
    @AnalyticsDescription(description = "Pins Pins table")
    @NonNull
    public static final String PINS_PINS_VIEW_FIXED_TABLE = "pinsPinViewFixedTable"; //$NON-NLS-1$

    /**
     * Pins - search for devices with interrupt feature
     */
    @AnalyticsDescription(description = "Pins - search for devices with interrupt feature")
    @NonNull
    public static final String PINS_SEARCH_DEVICES_WITH_INTERRUPT = "pinsSearchDevicesWithInterrupt"; //$NON-NLS-1$

    /**
     * Pins - search for devices with wakeup feature
     */
    @AnalyticsDescription(description = "Pins - search for devices with wakeup feature")
    @NonNull
    public static final String PINS_SEARCH_DEVICES_WITH_WAKEUP = "pinsSearchDevicesWithWakeup"; //$NON-NLS-1$

    /**
     * Pins - search for devices with analog mode
     */
    @AnalyticsDescription(description = "Pins - search for devices with analog mode")
    @NonNull
    public static final String PINS_SEARCH_DEVICES_WITH_MODE_ANALOG = "pinsSearchDevicesWithModeAnalog"; //$NON-NLS-1$

    /**
     * Pins - search for devices with digital mode
     */
    @AnalyticsDescription(description = "Pins - search for devices with digital mode")
    @NonNull
    public static final String PINS_SEARCH_DEVICES_WITH_MODE_DIGITAL = "pinsSearchDevicesWithModeDigital"; //$NON-NLS-1$

    /**
     * Pins - search for devices with input direction
     */
    @AnalyticsDescription(description = "Pins - search for devices with input direction")
    @NonNull
    public static final String PINS_SEARCH_DEVICES_WITH_DIR_INPUT = "pinsSearchDevicesWithDirInput"; //$NON-NLS-1$

    /**
     * Pins - search for devices with output direction
     */
    @AnalyticsDescription(description = "Pins - search for devices with output direction")
    @NonNull
    public static final String PINS_SEARCH_DEVICES_WITH_DIR_OUTPUT = "pinsSearchDevicesWithDirOutput"; //$NON-NLS-1$

    /**
     * Pins - search for devices with input/output direction
     */
    @AnalyticsDescription(description = "Pins - search for devices with input/output direction")
    @NonNull
    public static final String PINS_SEARCH_DEVICES_WITH_DIR_INPUT_OUTPUT = "pinsSearchDevicesWithDirInputOutput"; //$NON-NLS-1$

    /**
     * Pins - search for routed devices
     */
    @AnalyticsDescription(description = "Pins - search for routed devices")
    @NonNull
    public static final String PINS_SEARCH_ROUTED_DEVICES = "pinsSearchRoutedDevices"; //$NON-NLS-1$

    /**
     * Pins - search for unrouted devices
     */
    @AnalyticsDescription(description = "Pins - search for unrouted devices")
    @NonNull
    public static final String PINS_SEARCH_UNROUTED_DEVICES = "pinsSearchUnroutedDevices"; //$NON-NLS-1$

    /**
     * Pins - search for dedicated devices
     */
    @AnalyticsDescription(description = "Pins - search for dedicated devices")
    @NonNull
    public static final String PINS_SEARCH_DEDICATED_DEVICES = "pinsSearchDedicatedDevices"; //$NON-NLS-1$

    /**
     * Pins - search devices with text
     */
    @AnalyticsDescription(description = "Pins - search devices with text")
    @NonNull
    public static final String PINS_SEARCH_DEVICES_WITH_TEXT = "pinsSearchDevicesWithText"; //$NON-NLS-1$

    /**
     * Pins - menu command select function routing the device
     */
    @AnalyticsDescription(description = "Pins - menu command select function routing the device")
    @NonNull
    public static final String PINS_SELECT_FUNCTION_ROUTING = "pinsSelectFunctionRouting"; //$NON-NLS-1$

    /**
     * Pins - menu command Route/Unroute
     */
    @AnalyticsDescription(description = "Pins - menu command Route/Unroute")
    @NonNull
    public static final String PINS_TOGGLE_SIGNAL_CONFIG = "pinsToggleSignal";

    /**
     * Pins Power Groups table
     */
    @AnalyticsDescription(description = "Pins Power Groups table")
    @NonNull
    public static final String PINS_POWER_GROUPS_VIEW_TABLE = "pinsPowerGroupsViewTable"; //$NON-NLS-1$

    /**
     * Pins Power Groups - type filter text
     */
    @AnalyticsDescription(description = "Pins Power Groups - type filter text")
    @NonNull
    public static final String PINS_POWER_GROUPS_VIEW_FILTER_TEXT = "pinsPowerGroupsViewFilter"; //$NON-NLS-1$

    /**
     * Pins Properties - prefix checkbox
     */
    @AnalyticsDescription(description = "Pins Properties - prefix checkbox")
    @NonNull
    public static final String PINS_PROPERTIES_DEFINE_PREFIX_CHECKBOX = "prefixCheckBoxInConfigurationDialog"; //$NON-NLS-1$

    /**
     * Pins Properties - prefix text
     */
    @AnalyticsDescription(description = "Pins Properties - prefix text")
    @NonNull
    public static final String PINS_PROPERTIES_FUNC_PREFIX = "funcPrefixTextInConfigurationDialog";

    /**
     * Pins Properties - cores combo
     *
     */
    @AnalyticsDescription(description = "Pins Properties - cores combo")
    @NonNull
    public static final String PINS_PROPERTIES_CORES_COMBO = "pinsPropertiesCoresCombo";

    /**
     * Pins Properties - clock gate enable checkbox
     *
     */
    @AnalyticsDescription(description = "Pins Properties - clock gate enable checkbox")
    @NonNull
    public static final String PINS_PROPERTIES_CLOCK_GATE_CHECKBOX = "gateCheckBoxInConfigurationDialog";

    /**
     * Pins Pin Signals dialog table
     */
    @AnalyticsDescription(description = "Pins Pin Signals dialog table")
    @NonNull
    public static final String PINS_PIN_PERIPHERAL_SIGNALS_TABLE = "pinsPinPeripheralSignalsTable"; //$NON-NLS-1$

    /**
     * Pins PeripheralSignal pins dialog table
     */
    @AnalyticsDescription(description = "Pins PeripheralSignal pins dialog table")
    @NonNull
    public static final String PINS_PERIPHERAL_SIGNAL_PINS_TABLE = "pinsPeripheralSignalPinsTable"; //$NON-NLS-1$

    /**
     * Pins PinProperties dialog - label text
     */
    @AnalyticsDescription(description = "Pins PinProperties dialog - label text")
    @NonNull
    public static final String PINS_PIN_LABEL_TEXT = "pinsPinLabelText"; //$NON-NLS-1$

    /**
     * Pins PinProperties dialog - identifier text
     */
    @AnalyticsDescription(description = "Pins PinProperties dialog - identifier text")
    @NonNull
    public static final String PINS_PIN_IDENTIFIER_TEXT = "pinsPinIdentifierText"; //$NON-NLS-1$

    /**
     * Pins Peripheral Signals dialog - label message
     */
    @AnalyticsDescription(description = "Pins Peripheral Signals dialog - label message")
    @NonNull
    public static final String PINS_PERIPHERAL_SIGNALS_DIALOG_LABEL = "selectSingalsDialogLabel"; // $NON-NLS-1$

    /**
     * Pins Peripheral Signals dialog table
     */
    @AnalyticsDescription(description = "Pins Peripheral Signals dialog table")
    @NonNull
    public static final String PINS_PERIPHERAL_SIGNALS_DIALOG_TABLE = "selectSingalsDialogTable"; // $NON-NLS-1$

    /**
     * Pins Peripheral Signals dialog - first table item
     */
    @AnalyticsDescription(description = "Pins Peripheral Signals dialog - first table item")
    @NonNull
    public static final String PINS_PERIPHERAL_SIGNALS_DIALOG_FIRST = "selectSingalsDialogFirst"; // $NON-NLS-1$

    /**************************************************************************************************
     * CLOCKS
     */
    /**
     * Configuration Tab
     * 
     */
    @AnalyticsDescription(description = "Configuration Tab")
    @Deprecated
    @NonNull
    public static final String CLOCKS_CONFIG_TAB = "bottomConfigTab_"; // $NON-NLS-1$

    /**
     * Configuration Tab Context Menu
     */
    @AnalyticsDescription(description = "Configuration Tab Context Menu")
    @NonNull
    public static final String CLOCKS_CONFIG_TAB_CONTEXT = "bottomConfigTabContextMenu"; // $NON-NLS-1$

    /**
     * Add New Configuration
     */
    @Deprecated
    @AnalyticsDescription(description = "Add New Configuration")
    @NonNull
    public static final String CLOCKS_ADD_NEW_CONFIG = "addNewConfigurationButton"; // $NON-NLS-1$

    /**
     * Collapsible Sash
     */
    @Deprecated
    @NonNull
    public static final String CLOCKS_COLLAPSIBLE_SASH = "clocsScrollSash"; // $NON-NLS-1$

    /**
     * Sources Tab
     */
    @Deprecated
    @NonNull
    public static final String CLOCKS_RIGHT_SASH_SOURCES = "sourcesTab"; // $NON-NLS-1$

    /**
     * Registers Tab
     */
    @Deprecated
    @NonNull
    public static final String CLOCKS_RIGHT_SASH_REGISTERS = "registersTab"; // $NON-NLS-1$

    /**
     * Module Clocks Tab
     */
    @Deprecated
    @NonNull
    public static final String CLOCKS_RIGHT_SASH_MODULE_CLOCKS = "moduleClocksTab"; // $NON-NLS-1$

    /**
     * Diagram
     */
    @AnalyticsDescription(description = "Diagram")
    @NonNull
    public static final String CLOCKS_GRAPH_WINDOW = "graphWindow"; // $NON-NLS-1$

    /**
     * Diagram Canvas
     */
    @AnalyticsDescription(description = "Diagram Canvas")
    @NonNull
    public static final String CLOCKS_DIAGRAM_CANVAS = "diagramCanvasWithTooltips"; // $NON-NLS-1$

    /**
     * Diagram Editing Menu
     */
    @AnalyticsDescription(description = "Diagram Editing Menu")
    @NonNull
    public static final String CLOCKS_GRAPH_CONTEXT_MENU = "graphContextMenu"; // $NON-NLS-1$

    /**
     * Flow direction toggle
     */
    @AnalyticsDescription(description = "Flow direction toggle")
    @NonNull
    public static final String CLOCKS_DIAGRAM_FLOW = "graphToolBarFlowToggle"; // $NON-NLS-1$

    /**
     * Diagram Zoom In
     */
    @AnalyticsDescription(description = "Diagram Zoom In")
    @NonNull
    public static final String CLOCKS_GRAPH_ZOOM_IN = "graphToolBarZoomIn"; // $NON-NLS-1$

    /**
     * Diagram Zoom Out
     */
    @AnalyticsDescription(description = "Diagram Zoom Out")
    @NonNull
    public static final String CLOCKS_GRAPH_ZOOM_OUT = "graphToolBarZoomout"; // $NON-NLS-1$

    /**
     * Diagram Fit Horizontally
     */
    @AnalyticsDescription(description = "Diagram Fit Horizontally")
    @NonNull
    public static final String CLOCKS_GRAPH_FIT_HORIZONTALLY = "graphToolBarFitHorizontally"; // $NON-NLS-1$

    /**
     * Diagram Fit Vertically
     */
    @AnalyticsDescription(description = "Diagram Fit Vertically")
    @NonNull
    public static final String CLOCKS_GRAPH_FIT_VERTICALLY = "graphToolBarFitVertically"; // $NON-NLS-1$

    /**
     * Show diagram legend
     */
    @AnalyticsDescription(description = "Show diagram legend")
    @NonNull
    public static final String CLOCKS_GRAPH_LEGEND = "graphToolBarLegend"; // $NON-NLS-1$

    /**
     * Diagram Status Bar Color
     */
    @AnalyticsDescription(description = "Status Bar Color")
    @NonNull
    public static final String CLOCKS_GRAPH_LABEL_COLOR = "statusLabelColor"; // $NON-NLS-1$

    /**
     * Diagram Status Bar Text Info
     */
    @AnalyticsDescription(description = "Status Bar Text")
    @NonNull
    public static final String CLOCKS_GRAPH_LABEL_TEXT = "statusLabelText"; // $NON-NLS-1$

    /**
     * Search Toolbar of Diagram View
     */
    @AnalyticsDescription(description = "Search Toolbar of Diagram View")
    @NonNull
    public static final String CLOCKS_DIAGRAM_SEARCH_TOOLBAR = "diagramSearchToolbar";

    /**
     * Search Toolbar of Diagram View - Tree
     */
    @AnalyticsDescription(description = "Search Toolbar of Diagram View - Tree")
    @NonNull
    public static final String CLOCKS_DIAGRAM_SEARCH_TOOLBAR_TREE = "diagramSearchToolbar_tree";

    /**
     * Search Toolbar of Diagram View - Shell
     */
    @AnalyticsDescription(description = "Search Toolbar of Diagram View - Shell")
    @NonNull
    public static final String CLOCKS_DIAGRAM_SEARCH_TOOLBAR_SHELL = "diagramSearchToolbar_shell";

    /**
     * MCU Label Toolbar for RAP
     */
    @AnalyticsDescription(description = "MCU Label Toolbar for RAP")
    @NonNull
    public static final String CLOCKS_MCU_LABEL_TOOLBAR = "mcuNameToolbar";

    /**
     * Peripheral Clock View Table
     */
    @AnalyticsDescription(description = "Peripheral Clock View Table")
    @NonNull
    public static final String CLOCKS_PERIPHERAL_CLOCKS_VIEW_TABLE = "peripheralClockViewTable"; // $NON-NLS-1$

    /**
     * Details
     */
    @AnalyticsDescription(description = "Details")
    @NonNull
    public static final String CLOCKS_NEBULA_DETAILS = "nebulaGridDetails"; // $NON-NLS-1$

    /**
     * Sources and Outputs Tables
     */
    @AnalyticsDescription(description = "Sources and Outputs window")
    @NonNull
    public static final String CLOCKS_NEBULA_INPUT_OUTPUT = "nebulaGridInputOutput"; // $NON-NLS-1$

    /**
     * Outputs Table
     */
    @AnalyticsDescription(description = "Outputs Table")
    @NonNull
    public static final String CLOCKS_NEBULA_OUTPUT = "nebulaGridOutputWindow"; // $NON-NLS-1$

    /**
     * Sources Table
     */
    @AnalyticsDescription(description = "Sources Table")
    @NonNull
    public static final String CLOCKS_NEBULA_SOURCES = "nebulaGridSourcesWindow"; // $NON-NLS-1$

    /**
     *  Global Settings Combo Box
     */
    @AnalyticsDescription(description = "Global Settings Combo")
    @NonNull
    public static final String CLOCKS_COMBO_BOX = "comboBox_"; // $NON-NLS-1$

    /**
     *  Module Clocks
     */
    @AnalyticsDescription(description = "Module Clocks")
    @NonNull
    public static final String CLOCKS_MODULE_CLOCKS_TABLE = "moduleClocksTable"; // $NON-NLS-1$

    /**
     *  Details Title
     */
    @AnalyticsDescription(description = "Details Title")
    @NonNull
    public static final String CLOCKS_DETAILS_TITLE_LABEL = "clocksDetailsTitleLabel"; // $NON-NLS-1$

    /**
     * Show all elements of the curently selected processor
     */
    @AnalyticsDescription(description = "Show all elements of the curently selected processor")
    @NonNull
    public static final String CLOCKS_SHOW_ALL_ELEMENTS = "clocksShowAllElements";

    /**
     * Details as Separate Window
     *
     */
    @AnalyticsDescription(description = "Details as Separate Window")
    @NonNull
    public static final String CLOCKS_DETACH_DETAILS = "clocksDetachDetails"; // $NON-NLS-1$

    /**
     * Details View filter of active elements
     *
     */
    @AnalyticsDescription(description = "Details View filter of active elements")
    @NonNull
    public static final String CLOCKS_ACTIVE_DETAILS_FILTER = "clocksDetachDetailsFilter"; // $NON-NLS-1$

    /**
     * Details View filter of locked elements
     *
     */
    @AnalyticsDescription(description = "Details View filter of locked elements")
    @NonNull
    public static final String CLOCKS_LOCKED_DETAILS_FILTER = "clocksLockedDetailsFilter"; // $NON-NLS-1$

    /**
     * Details View filter of erroneous elements
     *
     */
    @AnalyticsDescription(description = "Details View filter of erroneous elements")
    @NonNull
    public static final String CLOCKS_ERRORNEOUS_DETAILS_FILTER = "clocksErroneoussDetailsFilter"; // $NON-NLS-1$

    /**
     * Set Value Input Box
     *
     */
    @AnalyticsDescription(description = "Set Value Input Box")
    @NonNull
    public static final String CLOCKS_SET_VALUE_TEXT_FIELD = "clocksSetValueTextField"; // $NON-NLS-1$

    /**
     *  Set Value Shell
     */
    @AnalyticsDescription(description = "Set Value Shell")
    @NonNull
    public static final String CLOCKS_SET_VALUE_SHELL = "clocksSetValueShell"; // $NON-NLS-1$

    /**
     * Global settings composite
     */
    @AnalyticsDescription(description = "Global Settings composite (Run modes, MCG modes, etc.)")
    @NonNull
    public static final String CLOCKS_GLOBAL_SETTINGS_COMPOSITE = "clocksGlobalSettings"; // $NON-NLS-1$

    /**************************************************************************************************
     * PROJECT GENERATOR
     */

    /**
     * PG select toolchain
     */
    @AnalyticsDescription(description = "PG select toolchain")
    @Deprecated
    @NonNull
    public static final String PG_TOOLCHAIN_PREFIX = "PgToolchainItem_"; // $NON-NLS-1$

    /**
     * PG select project language
     */
    @AnalyticsDescription(description = "PG select project language")
    @Deprecated
    @NonNull
    public static final String PG_LANGUAGE_PREFIX = "PgLanguage_"; // $NON-NLS-1$

    /**
     * PG SDK path
     */
    @AnalyticsDescription(description = "PG SDK path")
    @Deprecated
    @NonNull
    public static final String PG_SDK_PATH_COMBO = "PgSdkPathCombo"; // $NON-NLS-1$

    /**
     * PG select SDK path via dialog
     */
    @AnalyticsDescription(description = "PG select SDK path via dialog")
    @Deprecated
    @NonNull
    public static final String PG_SDK_PATH_BROWSE_BTN = "PgSdkPathBrowseBtn"; // $NON-NLS-1$

    /**
     * PG workspace path
     */
    @AnalyticsDescription(description = "PG workspace path")
    @Deprecated
    @NonNull
    public static final String PG_PROJECT_DIRECTORY_COMBO = "PgProjectDirCombo"; // $NON-NLS-1$

    /**
     * PG select workspace path via dialog
     */
    @AnalyticsDescription(description = "PG select workspace path via dialog")
    @Deprecated
    @NonNull
    public static final String PG_PROJECT_DIRECTORY_BROWSE_BTN = "PgProjectDirBrowseBtn"; // $NON-NLS-1$

    /**
     * PG contains cores project configuration
     */
    @AnalyticsDescription(description = "PG contains cores project configuration")
    @Deprecated
    @NonNull
    public static final String PG_CORE_TAB_FOLDER = "PgCoreTabFolder"; // $NON-NLS-1$

    /**
     * PG select project configuration for core
     */
    @AnalyticsDescription(description = "PG select project configuration for core")
    @Deprecated
    @NonNull
    public static final String PG_CORE_TAB_PREFIX = "PgCoreTab_"; // $NON-NLS-1$

    /**
     * PG project name
     */
    @AnalyticsDescription(description = "PG project name")
    @Deprecated
    @NonNull
    public static final String PG_PROJECT_NAME_TXT = "PgProjectNameTxt"; // $NON-NLS-1$

    /**
     * PG select RTOS
     */
    @AnalyticsDescription(description = "PG select RTOS")
    @Deprecated
    @NonNull
    public static final String PG_RTOS_PREFIX = "PgRtosItem_"; // $NON-NLS-1$

    /**
     * PG select core booting role
     */
    @AnalyticsDescription(description = "PG select core booting role")
    @Deprecated
    @NonNull
    public static final String PG_CORETYPE_PREFIX = "PgCoreTypeItem_"; // $NON-NLS-1$

    /**
     * PG components tree
     */
    @AnalyticsDescription(description = "PG components tree")
    @Deprecated
    @NonNull
    public static final String PG_COMPONENT_TREE = "PgComponentTree"; // $NON-NLS-1$

    /**
     * PG SDK exaple path
     */
    @AnalyticsDescription(description = "PG SDK exaple path")
    @Deprecated
    @NonNull
    public static final String PG_EXAMPLE_TXT = "PgExampleTxt"; // $NON-NLS-1$

    /**
     * PG generate project
     */
    @AnalyticsDescription(description = "PG generate project")
    @Deprecated
    @NonNull
    public static final String PG_GENERATE_PROJECT_BTN = "PgGenerateProjectBtn"; // $NON-NLS-1$

    /**
     * PG minimal component set
     */
    @AnalyticsDescription(description = "PG minimal component set")
    @Deprecated
    @NonNull
    public static final String PG_MIN_COMP_SET_BTN = "PgMinimalComponentSetBtn"; // $NON-NLS-1$

    /**
     * PG auto resolve component problem
     */
    @AnalyticsDescription(description = "PG auto resolve component problem")
    @Deprecated
    @NonNull
    public static final String PG_AUTO_RESOLVE_COMP_PROBLEM_BTN = "PgAutoResolveComponentProblem"; // $NON-NLS-1$

    // --------------------------------------------

    /**
     * PC - SDK path
     */
    @AnalyticsDescription(description = "PC SDK path")
    @NonNull
    public static final String PC_SDK_PATH_COMBO = "PcSdkPathCombo"; // $NON-NLS-1$

    /**
     * PC - select SDK path via dialog
     */
    @AnalyticsDescription(description = "PC select SDK path via dialog")
    @NonNull
    public static final String PC_SDK_PATH_BROWSE_BTN = "PcSdkPathBrowseBtn"; // $NON-NLS-1$

    /**
     * PC - workspace path
     */
    @AnalyticsDescription(description = "PC project directory(workspace) path")
    @NonNull
    public static final String PC_WORKSPACE_COMBO = "PcWorkspaceCombo"; // $NON-NLS-1$

    /**
     * PC - select workspace path via dialog
     */
    @AnalyticsDescription(description = "PC select project directory(workspace) path via dialog")
    @NonNull
    public static final String PC_WORKSPACE_BROWSE_BTN = "PcWorkspaceBrowseBtn"; // $NON-NLS-1$

    /**
     * PC - select toolchain
     */
    @AnalyticsDescription(description = "PC select toolchain")
    @NonNull
    public static final String PC_TOOLCHAIN_COMBO = "PcToolchain"; // $NON-NLS-1$

    /**
     * PC - select project name
     */
    @AnalyticsDescription(description = "PC project name")
    @NonNull
    public static final String PC_PROJECT_NAME_TXT_PREFIX = "PcProjectNameTxt_"; // $NON-NLS-1$

    /**
     * PC - set clone linked project
     */
    @AnalyticsDescription(description = "PC checkbox to clone linked project")
    @NonNull
    public static final String PC_CLONE_LINKED_PROJECT_CHECKBOX = "PcCloneLinkedProjectCheckbox"; // $NON-NLS-1$

    /**
     * PC - clone project
     */
    @AnalyticsDescription(description = "PC clone project")
    @NonNull
    public static final String PC_CLONE_PROJECT_BTN = "PcCloneProjectBtn"; // $NON-NLS-1$

    /**
     * PC - example tree
     */
    @AnalyticsDescription(description = "PC SDK exaple tree")
    @NonNull
    public static final String PC_EXAMPLE_TREE = "PcExampleTree"; // $NON-NLS-1$

    /**
     * PC - example tree filter
     */
    @AnalyticsDescription(description = "PC filter for example tree")
    @NonNull
    public static final String PC_EXAMPLE_FILTER_TXT = "PcExampleFilter"; // $NON-NLS-1$

    /**
     * PC - information Box
     */
    @Deprecated
    @AnalyticsDescription(description = "PC Example detail")
    @NonNull
    public static final String PC_DETAIL = "PcDetailText";

    /**
     * PC - clone from meantion board hello_world
     */
    @AnalyticsDescription(description = "PC clone from meantion board hello_world")
    @NonNull
    public static final String PC_SELECTION_PROJECT_MODE = "PcSelectionProjectModeBtn_"; // $NON-NLS-1$

    /**
     * PC - clone from from example tree selection
     */
    @AnalyticsDescription(description = "PC clone from from example tree selection")
    @NonNull
    public static final String PC_SELECTION_PROJECT_MODE_CUSTOM = "PcSelectionProjectModeBtn_custom"; // $NON-NLS-1$

    /**************************************************************************************************
     * COMPONENTS
     */

    /**
     * Periphs components filter
     */
    @AnalyticsDescription(description = "Periphs components filter")
    @NonNull
    public static final String PERIPHS_FILTER_COMPONENTS_TEXT = "periphsFilterCompsTxt";

    /**
     * Periphs add component instance
     */
    @AnalyticsDescription(description = "Periphs add component instance")
    @NonNull
    public static final String PERIPHS_ADD_COMPONENT_INSTANCE_BUTTON = "periphsAddCompInstBtn";

    /**
     * Periphs add component instance in component setting view
     */
    @AnalyticsDescription(description = "Periphs add component instance in component setting view")
    @NonNull
    public static final String PERIPHS_ADD_COMPONENT_INSTANCE_IN_COMPONENT_SETTING_VIEW_BUTTON = "periphsAddCompInstInCompSettViewBtn_";

    /**
     * Periphs components tree
     */
    @AnalyticsDescription(description = "Periphs components tree")
    @NonNull
    public static final String PERIPHS_COMPONENT_TREE = "periphsCompsTree";

    /**
     * Periphs add component shell
     */
    @AnalyticsDescription(description = "Periphs add component shell")
    @NonNull
    public static final String PERIPHS_ADD_COMPONENT_SHELL = "periphsAddCompInstShell";

    /**
     * Periphs add component dialog component list
     */
    @AnalyticsDescription(description = "Periphs add component list")
    @NonNull
    public static final String PERIPHS_ADD_COMPONENT_SHELL_LIST = "periphsAddCompInstShellList";

    /**
     * Periphs add component dialog OK button
     */
    @AnalyticsDescription(description = "Periphs add component OK button")
    @NonNull
    public static final String PERIPHS_ADD_COMPONENT_SHELL_OK_BUTTON = "periphsAddCompInstShellOkBtn";

    /**
     * Periphs add component dialog Project checkbox
     */
    @AnalyticsDescription(description = "Periphs add component Project checkbox")
    @NonNull
    public static final String PERIPHS_ADD_COMPONENT_SHELL_PROJECT_CHECKBOX = "periphsAddCompInstShellProjectChk";

    /**
     * Periphs add component dialog Latest checkbox
     */
    @AnalyticsDescription(description = "Periphs add component Latest checkbox")
    @NonNull
    public static final String PERIPHS_ADD_COMPONENT_SHELL_LATEST_CHECKBOX = "periphsAddCompInstShellLatestChk";

    /**
     * Periphs remove component shell
     */
    @AnalyticsDescription(description = "Periphs remove component shell")
    @NonNull
    public static final String PERIPHS_REMOVE_COMPONENT_SHELL = "periphsRemoveCompInstShell";

    /**
     * Periphs remove component dialog component list
     */
    @AnalyticsDescription(description = "Periphs remove component list")
    @NonNull
    public static final String PERIPHS_REMOVE_COMPONENT_SHELL_LIST = "periphsRemoveCompInstShellList";

    /**
     * Periphs remove component dialog Remove button
     */
    @AnalyticsDescription(description = "Periphs remove component Remove button")
    @NonNull
    public static final String PERIPHS_REMOVE_COMPONENT_SHELL_REMOVE_BUTTON = "periphsRemoveCompInstShellRemoveBtn";

    /**
     * Periphs remove component dialog Cancel button
     */
    @AnalyticsDescription(description = "Periphs remove component Cancel button")
    @NonNull
    public static final String PERIPHS_REMOVE_COMPONENT_SHELL_CANCEL_BUTTON = "periphsRemoveCompInstShellCancelBtn";

    /**
     * Periphs remove component dialog
     */
    @AnalyticsDescription(description = "Periphs remove dialog composite")
    @NonNull
    public static final String PERIPHS_REMOVE_DIALOG_COMPOSITE = "periphsRemoveDialogComposite";

    /**
     * Periphs component settings table
     */
    @AnalyticsDescription(description = "Periphs component settings table")
    @NonNull
    public static final String PERIPHS_COMPONENT_SETTINGS_TABLE = "periphsComponentSettingsTable";

    /**
     * Periphs Component Setting View - main composite
     */
    @AnalyticsDescription(description = "Periphs Component Setting View main content")
    @NonNull
    public static final String PERIPHS_COMPONENT_SETTING_VIEW_CONTENT = "periphsComponentSettingViewContent";

    /**
     * Periphs Component Setting View - documentation
     */
    @AnalyticsDescription(description = "Periphs Component setting view documentation")
    @NonNull
    public static final String PERIPHS_COMPONENT_SETTING_VIEW_DOCUMENTATION = "periphsComponentSettingViewDocumentation";

    /**
     * Periphs Child control - Copy
     */
    @AnalyticsDescription(description = "Periphs Child control copy")
    @NonNull
    public static final String PERIPHS_CHILD_CONTROL_COPY = "periphsChildControlCopy";

    /**
     * Periphs Child control - paste as new item
     */
    @AnalyticsDescription(description = "Periphs Child control paste as new item")
    @NonNull
    public static final String PERIPHS_CHILD_CONTROL_PASTE_AS_NEW_ITEM = "periphsChildControlPasteAsNewItem";

    /**
     * Periphs Child control - Paste
     */
    @AnalyticsDescription(description = "Periphs Child control paste")
    @NonNull
    public static final String PERIPHS_CHILD_CONTROL_PASTE = "periphsChildControlPaste";

    /**
     * Periphs peripherals table
     */
    @AnalyticsDescription(description = "Periphs peripherals table")
    @NonNull
    public static final String PERIPHS_PERIPHERALS_TABLE = "periphsPeriphsTable";

    /**
     * Periphs peripherals view filter
     */
    @AnalyticsDescription(description = "Periphs peripherals view filter box")
    @NonNull
    public static final String PERIPHS_PERIPHERALS_FILTER_TEXT = "periphsPeriphsFilterText";

    /**
     * Periphs peripherals view filter initialized peripherals
     */
    @AnalyticsDescription(description = "Periphs peripherals view filter initialized peripherals button")
    @NonNull
    public static final String PERIPHS_PERIPHERALS_FILTER_INITIALIZED_BUTTON = "periphsPeriphsFilterInitializedButton";

    /**
     * Periphs setting value control
     */
    @AnalyticsDescription(description = "Periphs setting value control")
    @NonNull
    public static final String PERIPHS_SETTING_CONTROL = "periphsSettCtrl_";

    /**
     * Periphs setting label control
     */
    @AnalyticsDescription(description = "Periphs setting label control")
    @NonNull
    public static final String PERIPHS_SETTING_LABEL = "periphsSettLabel_";

    /**
     * Periphs component name editor
     */
    @AnalyticsDescription(description = "Periphs component name editor")
    @NonNull
    public static final String PERIPHS_COMPONENT_NAME_EDITOR = "periphsCompNameEditor";

    /**
     * Periphs component mode selection combo
     */
    @AnalyticsDescription(description = "Periphs component mode combo")
    @NonNull
    public static final String PERIPHS_COMPONENT_MODE_COMBO = "periphsCompModeCombo";

    /**
     * Periphs peripheral of a component selection combo
     */
    @AnalyticsDescription(description = "Periphs peripheral of a component combo")
    @NonNull
    public static final String PERIPHS_COMPONENT_PERIPHERAL_COMBO = "periphsCompPeriphCombo";

    /**
     * Periphs component global config set link
     */
    @AnalyticsDescription(description = "Periphs component global config set link")
    @NonNull
    public static final String PERIPHS_COMPONENT_GLOBAL_CONFIG_SET_LINK = "periphsCompGlobalConfigSetLink";

    /**
     * Periphs quick selection combo
     */
    @AnalyticsDescription(description = "Periphs quick selection combo")
    @NonNull
    public static final String PERIPHS_QUICK_SELECTION_COMBO = "periphsQuickSelCombo_";

    /**
     * Periphs add new component action
     */
    @AnalyticsDescription(description = "Periphs add new component action")
    @NonNull
    public static final String PERIPHS_ACTION_ADD_NEW_COMPONENT = "periphsActionAddNewComponent";

    /**
     * Periphs component enable action
     */
    @AnalyticsDescription(description = "Periphs component enable action")
    @NonNull
    public static final String PERIPHS_ACTION_ENABLE_COMPONENT = "periphsActionEnableComponent";

    /**
     * Periphs component disable action
     */
    @AnalyticsDescription(description = "Periphs component disabling action")
    @NonNull
    public static final String PERIPHS_ACTION_DISABLE_COMPONENT = "periphsActionDisableComponent";

    /**
     * Periphs instance move action
     */
    @AnalyticsDescription(description = "Periphs instance move to other functional group")
    @NonNull
    public static final String PERIPHS_ACTION_MOVE_INSTANCE = "periphsActionMoveInstance";

    /**
     * Periphs instance copy action
     */
    @AnalyticsDescription(description = "Periphs instance copy to other functional group")
    @NonNull
    public static final String PERIPHS_ACTION_COPY_INSTANCE = "periphsActionCopyInstance";

    /**
     * Periphs documentation action
     */
    @AnalyticsDescription(description = "Periphs documentation show action")
    @NonNull
    public static final String PERIPHS_ACTION_SHOW_DOCUMENTATION = "periphsActionShowDocumentation";

    /**
     * Periphs component remove action
     */
    @AnalyticsDescription(description = "Periphs component remove action")
    @NonNull
    public static final String PERIPHS_ACTION_REMOVE_COMPONENT = "periphsActionRemoveComponent";

    /**
     * Periphs array add button
     */
    @AnalyticsDescription(description = "Periphs array add button")
    @NonNull
    public static final String PERIPHS_ARRAY_ADD_BUTTON = "periphsArrayAddButton";

    /**
     * Periphs array remove button
     */
    @AnalyticsDescription(description = "Periphs array remove button")
    @NonNull
    public static final String PERIPHS_ARRAY_REMOVE_BUTTON = "periphsArrayRemoveButton";

    /**
     * Periphs array move up button
     */
    @AnalyticsDescription(description = "Periphs array move up button")
    @NonNull
    public static final String PERIPHS_ARRAY_UP_BUTTON = "periphsArrayUpButton";

    /**
     * Periphs array move down button
     */
    @AnalyticsDescription(description = "Periphs array move down button")
    @NonNull
    public static final String PERIPHS_ARRAY_DOWN_BUTTON = "periphsArrayDownButton";

    /**
     * Periphs array item properties button
     */
    @AnalyticsDescription(description = "Periphs array item properties button")
    @NonNull
    public static final String PERIPHS_ARRAY_ITEM_PROPERTIES_BUTTON = "periphsArrayItemPropertiesButton";

    /**
     * Periphs properties core selection combo
     */
    @AnalyticsDescription(description = "Periphs properties core selection combo")
    @NonNull
    public static final String PERIPHS_PROPERTIES_CORES_COMBO = "periphsPropertiesCoreCombo";

    /**
     * Periphs properties ID prefix text
     */
    @AnalyticsDescription(description = "Periphs properties ID prefix selection text box")
    @NonNull
    public static final String PERIPHS_PROPERTIES_ID_PREFIX_TEXT = "periphsPropertiesIdPrefixCombo";

    /**
     * Pariphs Master table
     */
    @AnalyticsDescription(description = "Pariphs Master table")
    @NonNull
    public static final String PERIPHS_MASTER_TABLE = "periphsMasterTable";

    /**
     * Pariphs enable/disable button
     */
    @AnalyticsDescription(description = "Pariphs enable/disable button")
    @NonNull
    public static final String PERIPHS_ENABLE_INSTANCE_BUTTON = "periphsEnableInstanceButton_";

    /*******************************************************************************************
     * COMMON TAGS
     */

    /**
     * Application main window.
     */
    @NonNull
    public static final String APP_MAIN_WIN = "MainShell"; // $NON-NLS-1$

    /**
     * Search Combo Tree
     *
     */
    @AnalyticsDescription(description = "Search Combo Tree")
    @NonNull
    public static final String TEST_ID_TREE_INSTANT = "instant_search_tree";

    /**
     * Search Combo Shell
     *
     */
    @AnalyticsDescription(description = "Search Combo Shell")
    @NonNull
    public static final String TEST_ID_SHELL_INSTANT = "instant_search_shell";

    /**
     * New Config Radio Mode Import Toolchian project
     *
     */
    @AnalyticsDescription(description = "New Config Radio Mode Import Toolchian project")
    @NonNull
    public static final String NEW_CONFIG_IMPORT_TOOLCHAIN_PROJECT_RADIO = "NewConfig_ImportToolchainProject_Radio";

    /**
     * New Config Textbox Path To Import Toolchian project
     *
     */
    @AnalyticsDescription(description = "New Config Textbox Path To Import Toolchian project")
    @NonNull
    public static final String NEW_CONFIG_IMPORT_TOOLCHAIN_PROJECT_PATH = "NewConfig_ImportToolchainProjectPath_Text";

    /**
     * New Config Radio Mode Open Existing Mex
     *
     */
    @AnalyticsDescription(description = "New Config Radio Mode Open Existing Mex")
    @NonNull
    public static final String NEW_CONFIG_OPEN_MEX_RADIO = "NewConfig_OpenExistingMexFile_Radio";

    /**
     * New Config Path To Existing Mex
     *
     */
    @AnalyticsDescription(description = "New Config Combo Path To Existing Mex")
    @NonNull
    public static final String NEW_CONFIG_OPEN_EXISTING_MEX_COMBO = "NewConfig_OpenExistingMexFilePath_Combo";

    /**
     * New Config Checkbox Always Open Existing Mex
     *
     */
    @AnalyticsDescription(description = "New Config Checkbox Always Open Existing Mex")
    @NonNull
    public static final String NEW_CONFIG_ALWAYS_OPEN_EXISTING_MEX_CHECKBOX = "NewConfig_AlwaysOpenExistingMexFile_Checkbox";

    /**
     * New Config Radio Mode Create For MCU Board
     *
     */
    @AnalyticsDescription(description = "New Config Radio Mode Create For MCU Board")
    @NonNull
    public static final String NEW_CONFIG_CREATE_NEW_CONFIGURATION_RADIO = "NewConfig_CreateNewCfgForMcuBoard_Radio";

    /**
     * New Config Radio Mode Clone Example
     *
     */
    @AnalyticsDescription(description = "New Config Radio Mode Clone Example")
    @NonNull
    public static final String NEW_CONFIG_CLONE_EXAMPLE_RADIO = "NewConfig_CreateNewCfgForClonedExample_Radio";

    /**
     * New Config Filter Text
     *
     */
    @AnalyticsDescription(description = "New Config Filter Text")
    @NonNull
    public static final String NEW_CONFIG_FILTER = "NewConfigurationFilterText";

    /**
     * New Config Tree
     *
     */
    @AnalyticsDescription(description = "New Config Tree")
    @NonNull
    public static final String NEW_CONFIG_TREE = "NewConfigurationTree";

    /**
     * New Config SDK Combo
     *
     */
    @AnalyticsDescription(description = "New Config SDK Combo")
    @NonNull
    public static final String NEW_CONFIG_SDK = "NewConfigurationSDK"; // $NON-NLS-1$

    /**
     * New Config Package Combo
     *
     */
    @AnalyticsDescription(description = "New Config Package Combo")
    @NonNull
    public static final String NEW_CONFIG_PACKAGE = "NewConfigurationPackage"; // $NON-NLS-1$

    /**
     * New Config Name Text
     *
     */
    @AnalyticsDescription(description = "New Config Name Text")
    @NonNull
    public static final String NEW_CONFIG_CONFIG_NAME = "NewConfigurationNameText"; // $NON-NLS-1$

    /**
     * New Config Core Combo
     *
     */
    @AnalyticsDescription(description = "New Config Core Combo")
    @NonNull
    public static final String NEW_CONFIG_CORE = "NewConfigurationCore"; // $NON-NLS-1$

    /**
     * Common Properties Dialog
     *
     */
    @AnalyticsDescription(description = "Common Properties Dialog")
    @NonNull
    public static final String COMMON_PROPERTIES_DIALOG = "commonPropertiesDialog"; // $NON-NLS-1$


    /**
     * Common Properties Dialog Table
     *
     */
    @AnalyticsDescription(description = "Common Properties Dialog Table")
    @NonNull
    public static final String COMMON_PROPERTIES_DIALOG_TABLE = "commonPropertiesDialogTable"; // $NON-NLS-1$

    /**
     * Common Properties Dialog Function Name
     *
     */
    @AnalyticsDescription(description = "Common Properties Dialog Function Name")
    @NonNull
    public static final String COMMON_PROPERTIES_DIALOG_FUNCTION_NAME = "commonPropertiesDialogFunctionName"; // $NON-NLS-1$

    /**
     * Common Properties Dialog Function Description
     *
     */
    @AnalyticsDescription(description = "Common Properties Dialog Function Description")
    @NonNull
    public static final String COMMON_PROPERTIES_DIALOG_FUNCTION_DESCRIPTION = "commonPropertiesDialogFunctionDescription"; // $NON-NLS-1$

    /**
     * Common Properties Dialog Button Called From Init
     *
     */
    @AnalyticsDescription(description = "Common Properties Dialog Button Called From Init")
    @NonNull
    public static final String COMMON_PROPERTIES_DIALOG_BUTTON_CALLED_FROM_INIT = "commonPropertiesDialogButtonCalledFromInit"; // $NON-NLS-1$
    /**
     * Add Function in functional group properties
     */
    @AnalyticsDescription(description = "Add Function in functional group properties")
    @NonNull
    public static final String COMMON_PROPERTIES_DIALOG_BUTTON_ADD_FUNCTION = "commonPropertiesDialogButtonAddFunction"; // $NON-NLS-1$

    /**
     * Copy Function in functional group properties
     */
    @AnalyticsDescription(description = "Copy Function in functional group properties")
    @NonNull
    public static final String COMMON_PROPERTIES_DIALOG_BUTTON_COPY_FUNCTION = "commonPropertiesDialogButtonCopyFunction"; // $NON-NLS-1$

    /**
     * Remove Function in functional group properties
     */
    @AnalyticsDescription(description = "Remove Function in functional group properties")
    @NonNull
    public static final String COMMON_PROPERTIES_DIALOG_BUTTON_REMOVE_FUNCTION = "commonPropertiesDialogButtonRemoveFunction"; // $NON-NLS-1$

    /**
     * Common Properties Dialog Button Function Up
     *
     */
    @AnalyticsDescription(description = "Common Properties Dialog Button Function Up")
    @NonNull
    public static final String COMMON_PROPERTIES_DIALOG_BUTTON_MOVE_FUNCTION_UP = "commonPropertiesDialogButtonMoveFunctionUp"; // $NON-NLS-1$

    /**
     * Common Properties Dialog Button Function Down
     *
     */
    @AnalyticsDescription(description = "Common Properties Dialog Button Function Down")
    @NonNull
    public static final String COMMON_PROPERTIES_DIALOG_BUTTON_MOVE_FUNCTION_DOWN = "commonPropertiesDialogButtonMoveFunctionDown"; // $NON-NLS-1$

    /**
     * Reset to Board Defaults Dialog from Tools menu
     */
    @AnalyticsDescription(description = "Reset to Board Defaults Dialog from Tools menu")
    @NonNull
    public static final String COMMON_TOOL_MENU_RESET_TO_BOARD_DEFAULTS_DIALOG = "ResetToBoardDefaultsDialog";


    // Import MEX Each Tools

    @NonNull
    public static final String IMPORT_MEX_PATH_TEXT = "ImportMEX_Path_Text"; // $NON-NLS-1$

    /**
     * The value ends in an underscore and the constant is named a prefix, so on its own it names
     * no single checkbox. It is not annotated, so main skips it.
     */
    @NonNull
    public static final String IMPORT_MEX_TOOL_CHECKBOX_PREFIX = "ImportMEX_Tool_CheckBox_"; // $NON-NLS-1$

    // DDR
    /**
     * DDR remove component.
     */
    @NonNull
    public static final String DDR_REMOVE_COMPONENT = "com.ralvelor.swtools.ddr.removeComponent"; // $NON-NLS-1$

    /**
     * DDR open components view.
     */
    @NonNull
    public static final String DDR_OPEN_COMPONENTS_VIEW = "com.ralvelor.swtools.ddr.openComponentsView"; // $NON-NLS-1$

    // DCD

    /**
     * Main view of the DCDx tool
     */
    @AnalyticsDescription(description = "Main view of the DCDx tool")
    @NonNull
    public static final String DCDX_MAIN_WINDOW = "com.ralvelor.swtools.dcdx.dcdxwindow";
    /**
     * Output format selection
     */
    @AnalyticsDescription(description = "Output format selection")
    @NonNull
    public static final String DCDX_OUTPUT_FORMAT_ITEM = "com.ralvelor.swtools.dcdx.dcdViewOutputFormatCombo";

    // TEE
    /**
     * Masters configuration table of the TEE tool.
     */
    @AnalyticsDescription(description = "Masters configuration table of the TEE tool")
    @NonNull
    public static final String TEE_MASTERS_TABLE = "com.ralvelor.swtools.tee.mastersConfigurationTable";// $NON-NLS-1$

    /**
     * Slaves configuration table of the TEE tool.
     */
    @AnalyticsDescription(description = "Slaves configuration table of the TEE tool")
    @NonNull
    public static final String TEE_SLAVES_TABLE = "com.ralvelor.swtools.tee.slavesConfigurationTable";// $NON-NLS-1$
    /**
     * Masters Slaves access table of the TEE tool.
     */
    @AnalyticsDescription(description = "Masters Slaves access table of the TEE tool")
    @NonNull
    public static final String TEE_MASTERS_SLAVES_TABLE = "com.ralvelor.swtools.tee.mastersSlavesAccesssTable";// $NON-NLS-1$

    /**
     * AHB Memory regions configuration table of the TEE tool.
     */
    @AnalyticsDescription(description = "AHB Memory regions configuration table of the TEE tool")
    @NonNull
    public static final String TEE_AHB_MEMORY_REGIONS_CONFIG_TABLE = "com.ralvelor.swtools.tee.ahb.MemoryRegionsConfigurationTable";// $NON-NLS-1$

    /**
     * SAU Memory regions configuration table of the TEE tool.
     */
    @AnalyticsDescription(description = "SAU Memory regions configuration table of the TEE tool")
    @NonNull
    public static final String TEE_SAU_MEMORY_REGIONS_CONFIG_TABLE = "com.ralvelor.swtools.tee.sau.MemoryRegionsConfigurationTable";// $NON-NLS-1$

    /**
     * USER Memory regions configuration table of the TEE tool.
     */
    @AnalyticsDescription(description = "USER Memory regions configuration table of the TEE tool")
    @NonNull
    public static final String TEE_USER_MEMORY_REGIONS_CONFIG_TABLE = "com.ralvelor.swtools.tee.user.MemoryRegionsConfigurationTable";// $NON-NLS-1$

    /**
     * Add memory region into config table of the TEE tool.
     */
    @AnalyticsDescription(description = "Add memory region into config table of the TEE tool")
    @NonNull
    public static final String TEE_ADD_MEMORY_REGION_BTN = "com.ralvelor.swtools.tee.AddNewMemoryRegionBtn";// $NON-NLS-1$

    /**
     * Delete memory region from config table of the TEE tool.
     */
    @AnalyticsDescription(description = "Delete memory region from config table of the TEE tool")
    @NonNull
    public static final String TEE_DEL_MEMORY_REGION_BTN = "com.ralvelor.swtools.tee.DelMemoryRegionBtn";// $NON-NLS-1$


    // Import Source to Function Group
    @NonNull
    public static final String IMPORT_SRC_PATH_TEXT = "ImportSrc_Path_Text"; // $NON-NLS-1$
    /**
     * The tree and its combo share the start "ImportSrc_FcnTree". Only an exact comparison tells
     * them apart; a match by prefix would also catch the combo.
     */
    @NonNull
    public static final String IMPORT_SRC_TREE = "ImportSrc_FcnTree"; // $NON-NLS-1$
    /**
     * Adding "Combo" to the tree ID gives this value: "ImportSrc_FcnTree" + "Combo" =
     * "ImportSrc_FcnTreeCombo".
     */
    @NonNull
    public static final String IMPORT_SRC_TREE_COMBO = "ImportSrc_FcnTreeCombo"; // $NON-NLS-1$

    // Import Registers to Function Group
    @NonNull
    public static final String IMPORT_REG_PATH_TEXT = "ImportReg_Path_Text"; // $NON-NLS-1$
    /**
     * The Import Registers IDs carry no AnalyticsDescription, so main prints none of them.
     */
    @NonNull
    public static final String IMPORT_REG_FUNC_NAME = "ImportReg_Func_Group_Name"; // $NON-NLS-1$
    /**
     * This value and the next differ only in the last word, "New" against "Modify", after the
     * shared "ImportReg_Func_Group_" start.
     */
    @NonNull
    public static final String IMPORT_REG_CREATE_NEW_FUNC = "ImportReg_Func_Group_New"; // $NON-NLS-1$
    /**
     * This value has the same "ImportReg_Func_Group_" start as the create-new ID above and ends in
     * "Modify" instead of "New".
     */
    @NonNull
    public static final String IMPORT_REG_MODIFY_ACTIVE_FUNC = "ImportReg_Func_Group_Modify"; // $NON-NLS-1$

    // Update project code action
    @NonNull
    public static final String UPDATE_CODE_PULLDOWN_ACTION = "com.ralvelor.swtools.framework.updateProjectCodePullDown"; // $NON-NLS-1$
    /**
     * The pulldown value above is this value followed by "PullDown". An exact comparison keeps the
     * two actions apart; a match by prefix would not.
     */
    @NonNull
    public static final String UPDATE_CODE_ACTION = "com.ralvelor.swtools.framework.updateProjectCode"; // $NON-NLS-1$
    /**
     * This ID has no AnalyticsDescription, so main omits it, as it omits every ID in the
     * update-code group.
     */
    @NonNull
    public static final String OPEN_UPDATE_CODE_DIALOG_ACTION = "com.ralvelor.swtools.framework.openProjectUpdateDialogCmd";

    // Update Project code - IDE dialog files window
    @NonNull
    public static final String UPDATE_CODE_DIALOG = "UpdateProjectCodeDialog"; // $NON-NLS-1$
    /**
     * The IDs for the update dialog and its files tree are not annotated and never appear in
     * main's output.
     */
    @NonNull
    public static final String UPDATE_PROJECT_FILES_WINDOW_TREE = "UpdateProjectFilesWindowTree"; // $NON-NLS-1$

    // Dashboard view
    @NonNull
    public static final String DASHBOARD_VIEW_ID = "com.ralvelor.swtools.dashboard.DashboardView"; // $NON-NLS-1$

    // Dashboard dialog
    @NonNull
    public static final String DASHBOARD_DIALOG_ID = "com.ralvelor.swtools.dashboard.DashboardDialog"; // $NON-NLS-1$
    // Dashboard sections
    @NonNull
    public static final String DASHBOARD_GENERALINFO_CONFIGURATION_PART_ID = "com.ralvelor.swtools.dashboard.GeneralInfo"; // $NON-NLS-1$
    /**
     * Each section ID is the part ID followed by a dot and the section name. For example,
     * "com.ralvelor.swtools.dashboard.GeneralInfo" + ".Configuration" gives this value.
     */
    @NonNull
    public static final String DASHBOARD_GENERALINFO_CONFIGURATION_SECTION_ID = "com.ralvelor.swtools.dashboard.GeneralInfo.Configuration"; // $NON-NLS-1$
    /**
     * Built the same way from the GeneralInfo part ID: "com.ralvelor.swtools.dashboard.GeneralInfo" +
     * ".HwInfo".
     */
    @NonNull
    public static final String DASHBOARD_GENERALINFO_HWINFO_SECTION_ID = "com.ralvelor.swtools.dashboard.GeneralInfo.HwInfo"; // $NON-NLS-1$
    /**
     * Built the same way from the GeneralInfo part ID: "com.ralvelor.swtools.dashboard.GeneralInfo" +
     * ".Project".
     */
    @NonNull
    public static final String DASHBOARD_GENERALINFO_PROJECT_SECTION_ID = "com.ralvelor.swtools.dashboard.GeneralInfo.Project"; // $NON-NLS-1$

    // Tools group - Select Tool buttons
    @NonNull
    public static final String DASHBOARD_SELECT_TOOL_BTN_ID_PREFIX = "com.ralvelor.swtools.dashboard.SelectToolBtn_"; // $NON-NLS-1$
    // Tools group - Enable/Disable Tool buttons
    @NonNull
    public static final String DASHBOARD_ENBL_DSBL_TOOL_BTN_ID_PREFIX = "com.ralvelor.swtools.dashboard.EnableDisableToolBtn_"; // $NON-NLS-1$
    // Tools group
    @NonNull
    public static final String DASHBOARD_TOOL_GROUP_PART_ID = "com.ralvelor.swtools.dashboard.ToolGroup"; // $NON-NLS-1$

    // Generated section IDs
    @NonNull
    public static final String DASHBOARD_GEN_CODE_SECTION_ID_PREFIX = "com.ralvelor.swtools.dashboard.GeneratedCodeSection_"; // $NON-NLS-1$
    /**
     * The value ends in an underscore like the section prefix above, so on its own it names no
     * single link.
     */
    @NonNull
    public static final String DASHBOARD_GEN_CODE_LINK_ID_PREFIX = "com.ralvelor.swtools.dashboard.GeneratedFileLink_"; // $NON-NLS-1$
    // Group and Link IDs
    @NonNull
    public static final String DASHBOARD_FUNC_GROUPS_SECTION_ID_PREFIX = "com.ralvelor.swtools.dashboard.FunctionalGroupsSection_"; // $NON-NLS-1$
    /**
     * The value ends in an underscore like the functional groups section prefix above it, so on
     * its own it names no single link.
     */
    @NonNull
    public static final String DASHBOARD_FUNC_GROUP_LINK_ID_PREFIX = "com.ralvelor.swtools.dashboard.FunctionalGroupLink_"; // $NON-NLS-1$
    /**
     * Unlike the prefixes around it, this value has no trailing underscore and stands as a
     * complete ID.
     */
    @NonNull
    public static final String DASHBOARD_OTHER_TOOLS_PART_ID = "com.ralvelor.swtools.dashboard.OtherToolsPart"; // $NON-NLS-1$

    // Open Dashboard by command
    @NonNull
    public static final String OPEN_DASHBOARD_DIALOG_TOOLBAR_COMMAND = "com.ralvelor.swtools.dashboard.openDashboardDialogToolbarCommand"; // $NON-NLS-1$
    /**
     * The toolbar and menu commands open the same dialog but keep separate IDs, differing only in
     * "Toolbar" against "Menu".
     */
    @NonNull
    public static final String OPEN_DASHBOARD_DIALOG_MENU_COMMAND = "com.ralvelor.swtools.dashboard.openDashboardDialogMenuCommand"; // $NON-NLS-1$
    /**
     * This command shares the "com.ralvelor.swtools.dashboard.openDashboard" start with the two dialog
     * commands above but ends differently.
     */
    @NonNull
    public static final String OPEN_DASHBOARD_FOR_NEW_CONFIG_COMMAND = "com.ralvelor.swtools.dashboard.openDashboardForNewConfig"; // $NON-NLS-1$

    // Problems View
    @NonNull
    public static final String PROBLEMS_VIEW_TABLE = "ProblemsViewTable"; // $NON-NLS-1$

    // Preferences Page
    @NonNull
    public static final String PREFERENCES_LINE_WIN_RADIO = "PreferenceLineEndingCRLF"; // $NON-NLS-1$
    /**
     * This value and the other two line-ending IDs share the "PreferenceLineEnding" start and
     * differ only in the ending: "CRLF", "LF" or "Default".
     */
    @NonNull
    public static final String PREFERENCES_LINE_LINUX_RADIO = "PreferenceLineEndingLF"; // $NON-NLS-1$
    /**
     * None of the three line-ending IDs is annotated, so main lists none of them.
     */
    @NonNull
    public static final String PREFERENCES_LINE_DEFAULT_RADIO = "PreferenceLineEndingDefault"; // $NON-NLS-1$

    /**
     * The preference IDs from here down to the MEX entries have no AnalyticsDescription, so main
     * skips every one of them.
     */
    @NonNull
    public static final String PREFERENCES_GENERATE_READ_ONLY = "PreferenceGenerateRedOnly"; // $NON-NLS-1$
    /**
     * This value uses the "Preference" start shared by the unannotated preference IDs in this
     * group.
     */
    @NonNull
    public static final String PREFERENCES_GENERATE_SOURCE_FOLDER = "PreferenceGenerateSourceFolder"; // $NON-NLS-1$
    /**
     * This value uses the "Preference" start shared by the unannotated preference IDs in this
     * group.
     */
    @NonNull
    public static final String PREFERENCES_OVERWRITE_FILES = "PreferenceOverwriteFiles"; // $NON-NLS-1$

    /**
     * This value uses the "Preference" start shared by the unannotated preference IDs in this
     * group.
     */
    @NonNull
    public static final String PREFERENCES_SHOW_UPDATE_PROJECT_DLG = "PreferenceShowUpdateProjectDialog"; // $NON-NLS-1$

    /**
     * This value uses the "Preference" start shared by the unannotated preference IDs in this
     * group.
     */
    @NonNull
    public static final String PREFERENCES_UNDO_HISTORY_SIZE = "PreferenceUndoHistorySize"; // $NON-NLS-1$

    /**
     * This value uses the "Preference" start shared by the unannotated preference IDs in this
     * group.
     */
    @NonNull
    public static final String PREFERENCES_PROXY = "PreferenceProxy"; // $NON-NLS-1$

    /**
     * This value uses the "Preference" start shared by the unannotated preference IDs in this
     * group.
     */
    @NonNull
    public static final String PREFERENCES_OFFLINE = "PreferenceOffline"; // $NON-NLS-1$

    /**
     * This value uses the "Preference" start shared by the unannotated preference IDs in this
     * group.
     */
    @NonNull
    public static final String PREFERENCES_DATA_UPDATE = "PreferenceDataUpdate"; // $NON-NLS-1$

    /**
     * This value uses the "Preference" start shared by the unannotated preference IDs in this
     * group.
     */
    @NonNull
    public static final String PREFERENCES_PINS_SHOW_LABELS = "PreferencePinsShowLabels";

    /**
     * This value uses the "Preference" start shared by the unannotated preference IDs in this
     * group.
     */
    @NonNull
    public static final String PREFERENCES_TOOL_USAGE = "PreferenceToolUsage";

    /**
     * This ID and the next are the last of the unannotated "Preference" IDs.
     */
    @NonNull
    public static final String PREFERENCES_LOAD_LAST_MEX = "PreferenceLoadLastMex";
    /**
     * This is the last of the unannotated "Preference" IDs; the annotated MEX IDs begin after it.
     */
    @NonNull
    public static final String PREFERENCES_ASK_IMPORT_MEX = "PreferenceAskImportMex";

    /**
     * The MEX preference IDs do carry an AnalyticsDescription, so main prints them. Their values
     * lack the "Preference" start used by the IDs above.
     */
    @AnalyticsDescription(description = "MEX Pref: Validate Boot Only Check Box")
    @NonNull
    public static final String MEX_PREFERENCES_VALIDATE_BOOT_INIT_ONLY = "validateBootInitOnly"; // $NON-NLS-1$

    /**
     * This ID is annotated, so main prints it as "generateYaml,MEX Pref: Generate YAML Check Box".
     */
    @AnalyticsDescription(description = "MEX Pref: Generate YAML Check Box")
    @NonNull
    public static final String MEX_PREFERENCES_YAML = "generateYaml"; // $NON-NLS-1$

    /**
     * This ID is annotated and printed by main. The value "extendedInformation" has no prefix to
     * mark it as a preference.
     */
    @AnalyticsDescription(description = "MEX Pref: Generate extended information Check Box")
    @NonNull
    public static final String MEX_PREFERENCES_GENERATE_EXTENDED_INFORMATION = "extendedInformation"; // $NON-NLS-1$

    /**
     * This ID is annotated and printed by main. The description holds no comma, so it stays in one
     * column after the ID.
     */
    @AnalyticsDescription(description = "MEX Pref: Generate code only for registers that are different from the after-reset state Check Box")
    @NonNull
    public static final String MEX_PREFERENCES_GENERATE_CODE_MODIFIED_REGISTERS_ONLY = "generateCodeModifiedRegistersOnly"; // $NON-NLS-1$

    /**
     * The processor data IDs are not annotated and never appear in main's output.
     */
    @NonNull
    public static final String DOWNLOAD_PROCESSOR_DATA_DEFAULT_LOCATION_RADIO = "DownloadProcessorDataDefaultLocationRadio"; // $NON-NLS-1$

    /**
     * This radio ID and the default one above differ only in "Custom" against "Default".
     */
    @NonNull
    public static final String DOWNLOAD_PROCESSOR_DATA_CUSTOM_LOCATION_RADIO = "DownloadProcessorDataCustomLocationRadio"; // $NON-NLS-1$

    /**
     * The custom directory text has no AnalyticsDescription, so main skips it, like the other
     * processor data IDs.
     */
    @NonNull
    public static final String DOWNLOAD_PROCESSOR_DATA_CUSTOM_DIRECTORY_TEXT = "DownloadProcessorDataCustomDirectoryText"; // $NON-NLS-1$

    /**
     * Export Sources Destination directory Text Field
     *
     */
    @AnalyticsDescription(description = "Export Sources Directory Text Field")
    @NonNull
    public static final String EXPORT_SOURCES_TO_DIRECTORY_TEXT = "ExportSourcesDirectoryText"; // $NON-NLS-1$

    /**
     * Export Sources Destination Directory Checkbox
     *
     */
    @AnalyticsDescription(description = "Export Sources Directory Check box")
    @NonNull
    public static final String EXPORT_SOURCES_TO_DIRECTORY_CHECKBOX = "ExportSourcesDirectoryCheckbox"; // $NON-NLS-1$

    /**
     * The value ends in an underscore, so on its own it names no single core combo. It sits
     * between two annotated IDs but is not annotated itself, so main skips it.
     */
    @NonNull
    public static final String EXPORT_SOURCES_TO_DIRECTORY_COMBO_CORE = "ExportSourcesDirectoryCore_"; // $NON-NLS-1$

    /**
     * This ID has no AnalyticsDescription, so main leaves it out even though the two export IDs
     * above are printed.
     */
    @NonNull
    public static final String EXPORT_SOURCES_BUTTON_SOURCES_VIEW = "ExportSourcesViewButton"; // $NON-NLS-1$

    /**
     * Export Configuration Destination directory Text Field
     *
     */
    @NonNull
    public static final String EXPORT_CONFIGURATION_DEST_TEXT = "ExportConfigurationDestText"; // $NON-NLS-1$

    // NewFunctionGroup wizard
    @NonNull
    public static final String WIZARD_DESTINATION_PAGE_BROWSE_BTN = "WizardDestinationPageBrowseBtn"; // $NON-NLS-1$
    @NonNull
    public static final String WIZARD_DESTINATION_PAGE_COMBO = "WizardDestinationPageCombo"; // $NON-NLS-1$
    // RegistersView
    @NonNull
    public static final String REGISTERS_VIEW_TOP_PANEL = "registersTopPanel"; // $NON-NLS-1$
    /**
     * Like the other registers view IDs, this one is not annotated and is missing from main's
     * output.
     */
    @NonNull
    public static final String REGISTERS_VIEW_FILTER_TEXT = "registersFilterText"; //$NON-NLS-1$
    /**
     * The value starts with a capital letter while its neighbours start lower case. Exact
     * comparison is case sensitive, so the case must be kept as it is.
     */
    @NonNull
    public static final String REGISTERS_VIEW_FILTER_REGISTERS_COMBO = "RegistersViewFilterRegisterCombo"; // $NON-NLS-1$
    /**
     * The value "registersCheckBox" does not mention "modified"; the constant name is the only
     * place that does.
     */
    @NonNull
    public static final String REGISTERS_VIEW_MODIFIED_CHECK_BOX = "registersCheckBox"; // $NON-NLS-1$
    /**
     * The value "registersTable" does not mention "tree"; the constant name is the only place that
     * does.
     */
    @NonNull
    public static final String REGISTERS_VIEW_TREE_TABLE = "registersTable"; // $NON-NLS-1$

    /**
     * The import and export IDs are not annotated, so main skips them.
     */
    @NonNull
    public static final String REGISTERS_IMPORT = "registersImport";

    /**
     * This ID and the import ID above differ only in "Export" against "Import".
     */
    @NonNull
    public static final String REGISTERS_EXPORT = "registersExport";

    // LogView
    /**
     * Filter logs by tools.
     */
    @AnalyticsDescription(description = "Filter logs by tools")
    @NonNull
    public static final String LOG_FILLTER_TOOL_COMBO = "logFilterToolCombo";

    /**
     * Filter logs by serverity.
     */
    @AnalyticsDescription(description = "Filter logs by severity")
    @NonNull
    public static final String LOG_FILLTER_SEVERITY_COMBO = "logFilterSeverityCombo";

    /**
     * Clear log button.
     */
    @AnalyticsDescription(description = "Clear log")
    @NonNull
    public static final String LOG_CLEAR_BTN = "logClearBtn";

    /**
     * Log content
     */
    @AnalyticsDescription(description = "Log content")
    @NonNull
    public static final String LOG_CONTENT_TEXT = "logContentText";

    /**
     * Source View status
     */
    @NonNull
    public static final String SOURCES_STATUS = "sourcesStatus";

    /**
     * Source View status button
     */
    @NonNull
    public static final String SOURCES_STATUS_BUTTON = "sourcesStatusButton";

    /**
     * Source View
     */
    @NonNull
    public static final String SOURCES_WINDOW = "sourcesWindow";
    
    // Top toolbar group
    /**
     * Function group called from default initialization function
     */
    @AnalyticsDescription(description = "Function group called from default initialization function")
    @NonNull
    public static final String MAIN_TOOLBAR_CALLED_FROM_INIT = "com.ralvelor.swtools.utils.calledFromDefaultInit";

    /**
     * Show Function Properties in Toolbar
     */
    @AnalyticsDescription(description = "Show Function Properties in Toolbar")
    @NonNull
    public static final String MAIN_TOOLBAR_FUNCTION_PROPERTIES = "com.ralvelor.swtools.utils.showFunctionProperties";
    
	/**
	 * Fuction/Function group/Configuration Combo
	 * 
	 */
	@AnalyticsDescription(description = "Fuction/Function group/Configuration Combo")
	@NonNull
	public static final String MAIN_TOOLBAR_FUNCTION_COMBO = "toolbarFunctionCombo";

	/**
	 * Fuction/Function group/Configuration Combo Tree Content
	 * 
	 */
	@AnalyticsDescription(description = "Fuction/Function group/Configuration Combo Tree Content")
	@NonNull
	public static final String MAIN_TOOLBAR_FUNCTION_COMBO_TREE = "functions_instant_search_tree";

	/**
	 * Fuction/Function group/Configuration Combo Shell
	 * 
	 */
	@AnalyticsDescription(description = "Fuction/Function group/Configuration Combo Shell")
	@NonNull
	public static final String MAIN_TOOLBAR_FUNCTION_COMBO_SHELL = "functions_instant_search_shell";

    /**
     * Add Function in Toolbar
     */
    @AnalyticsDescription(description = "Add Function in Toolbar")
    @NonNull
    public static final String MAIN_TOOLBAR_ADD_FUNCTION = "com.ralvelor.swtools.utils.addFunction";

    /**
     * Remove Function in Toolbar
     */
    @AnalyticsDescription(description = "Remove Function in Toolbar")
    @NonNull
    public static final String MAIN_TOOLBAR_REMOVE_FUNCTION = "com.ralvelor.swtools.utils.removeFunction";


    /*
     * Global prefixes template
     */
    @NonNull
    public static final String TEXT_FIELD = "textField_";
    /**
     * This has the same form as TEXT_FIELD: a prefix ending in an underscore, without an
     * AnalyticsDescription.
     */
    @NonNull
    public static final String TAB_NAME = "tabName_";


    /**
     * Prints every ID that has an analytics description as "id,description".
     */
    public static void main(String argv[]) {
        // getFields returns only public fields, in no set order, so the printed order can differ
        // from the order of the declarations. A field that is not public is never listed.
        Field[] fields = TestIDs.class.getFields();
        // Every public field is visited, including the deprecated ones. A deprecated field that
        // still has an AnalyticsDescription, such as CLOCKS_CONFIG_TAB, is printed like any other.
        for (Field field : fields) {
            // getAnnotation only sees annotations kept at run time. If AnalyticsDescription were
            // not kept, every lookup would give null and main would print nothing.
            AnalyticsDescription annot = field.getAnnotation(AnalyticsDescription.class);
            // A field without the annotation is skipped without any output, for example
            // TESTID_KEY, LOG_TAB and the unscroll buttons.
            if (annot != null) {
                // Each field is read in its own try block, so a failure on one field does not stop
                // the listing of the rest.
                try {
                    // For a static field the argument to get is ignored, and the value read is the
                    // String itself. The first line printed for the OK button is
                    // "switchPackageOkButton,Switch package". No ID holds a comma, so the first
                    // comma on a line ends the ID. Descriptions can hold more commas, as "Run
                    // modes, MCG modes, etc." does. Fields with equal values each print their own
                    // line, so the same ID can appear more than once.
                    System.out.println(field.get(TestIDs.class) + "," + annot.description());
                } catch (Exception e) {
                    // The trace goes to standard error. The failing field is left out of standard
                    // output, and the loop goes on with the next field.
                    e.printStackTrace();
                }
            }
        }
    }
}
