/*
 * Declares a flat set of public static final String constants, grouped under comment headings by
 * tool area, and one main method; most values tag a GUI control, view, dialog, action or command.
 * Most constants carry an AnalyticsDescription that pairs a readable label with the value. main
 * walks the class's public fields by reflection and prints one "value,description" line for each
 * annotated field, so a constant without the annotation never reaches that output. Nothing here is
 * mutable and no call order is needed. Every field is a compile-time constant, so other classes
 * compile the literal in and only see a changed value once they are recompiled.
 */
package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.docannotations.analytics.AnalyticsDescription;

import java.lang.reflect.Field;

/**
 * IDs used to identify GUI controls in tests
 */
@NonNullByDefault
public class TestIDs
{
    /**
     * Test keys used for tests in RAP 
     */
    public static final String TESTID_KEY = "test-id";

    // @formatter:off
        /**
         * General utilities (helpers, etc.)
         */
        @AnalyticsDescription(description="Switch package")
        public static final String TESTID_SWITCH_PACKAGE_DIALOG_OK_BTN = "switchPackageOkButton"; //$NON-NLS-1$

        /**
         * LOG_TAB carries no AnalyticsDescription, so main skips it. The log ids in the Registers
         * block, from LOG_FILLTER_TOOL_COMBO to LOG_CONTENT_TEXT, are annotated and do appear in
         * main's output.
         */
        public static final String LOG_TAB = "logTab"; //$NON-NLS-1$
        // Pins
        @AnalyticsDescription(description="Pins Routing Details view")
        public static final String PINS_ROUTED_PINS_VIEW = "pinsRoutedPinsView"; //$NON-NLS-1$
        /**
         * This id and the two unscroll ids after it have no AnalyticsDescription, so none of the
         * three reaches main's CSV. All three values end in UnscrollBtn, so an endsWith check on
         * that string finds every one of them.
         */
        public static final String PINS_LEFT_PART_UNSCROLL_BTN = "leftUnscrollBtn"; //$NON-NLS-1$
        public static final String PINS_REGISTERS_UNSCROLL_BTN = "registerUnscrollBtn"; //$NON-NLS-1$
        public static final String PINS_MIDDLE_PART_UNSCROLL_BTN = "middleUnscrollBtn";	//$NON-NLS-1$
        /**
         * This description is the same text as the one on PINS_PIN_ROUTING_TABLE_FILTER_SIGNALS,
         * so main prints two rows that differ only in the value column. The value
         * pinRoutingTableFilter is also the start of the next two values, so a startsWith match on
         * it hits all three.
         */
        @AnalyticsDescription(description="Pins Routing Details - type filter text")
        public static final String PINS_PIN_ROUTING_TABLE_FILTER = "pinRoutingTableFilter"; //$NON-NLS-1$
        /**
         * The value is PINS_PIN_ROUTING_TABLE_FILTER's value followed by "Pins". main prints it as
         * pinRoutingTableFilterPins,Pins Routing Details - filter pins.
         */
        @AnalyticsDescription(description="Pins Routing Details - filter pins")
        public static final String PINS_PIN_ROUTING_TABLE_FILTER_PINS = "pinRoutingTableFilterPins";
        /**
         * The value is the base filter id followed by "Signals". Its description repeats the base
         * filter's description word for word, so only the first CSV column tells the two rows
         * apart.
         */
        @AnalyticsDescription(description="Pins Routing Details - type filter text")
        public static final String PINS_PIN_ROUTING_TABLE_FILTER_SIGNALS = "pinRoutingTableFilterSignals";
        /**
         * main prints pinsRoutedPinsTableLabel,Pins Routing Details table label. The value shares
         * the stem pinsRoutedPins with PINS_ROUTED_PINS_VIEW, so a startsWith check on that stem
         * matches both.
         */
        @AnalyticsDescription(description="Pins Routing Details table label")
        public static final String PINS_ROUTED_PINS_TABLE_LABEL = "pinsRoutedPinsTableLabel"; //$NON-NLS-1$
        /**
         * This value does not begin with "pins", unlike most ids in the Pins block. The same holds
         * for each row and move id down to PINS_MOVE_DOWN_BTN, so filtering values on that prefix
         * leaves all of them out.
         */
        @AnalyticsDescription(description="Pins Routing Details - set number of rows")
        public static final String PINS_SET_NUM_ROWS_TEXT = "setNumOfRowText"; //$NON-NLS-1$
        /**
         * The values decreaseNumOfRowBtn and addingNumOfRowBtn (below) share only the tail
         * NumOfRowBtn. An endsWith check on that tail finds both, while setNumOfRowText above ends
         * differently.
         */
        @AnalyticsDescription(description="Pins Routing Details - delete selected row")
        public static final String PINS_DEC_NUM_ROW_BTN = "decreaseNumOfRowBtn"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Routing Details - add new row")
        public static final String PINS_ADD_NUM_ROW_BTN = "addingNumOfRowBtn"; //$NON-NLS-1$
        /**
         * moveUpBtn and moveDownBtn carry no view-specific stem. Only the description main prints
         * beside them ties them to Routing Details; the values themselves name no view.
         */
        @AnalyticsDescription(description="Pins Routing Details - move the selected row up")
        public static final String PINS_MOVE_UP_BTN = "moveUpBtn";
        @AnalyticsDescription(description="Pins Routing Details - move the selected row down")
        public static final String PINS_MOVE_DOWN_BTN = "moveDownBtn";
        /**
         * The value pin_list holds an underscore and no "pins" stem. main emits pin_list,Pins list
         * of pins in function for it.
         */
        @AnalyticsDescription(description="Pins list of pins in function")
        public static final String PINS_ROUTED_TABLE = "pin_list"; //$NON-NLS-1$
        /**
         * From here to PINS_PACKAGE_CONTEXT_MENU_OPTION_HIGHLIGHT, every value but one starts with
         * pinsPackage. The exception is PINS_SWITCH_PACKAGE_BTN, which uses switchPackageButton.
         */
        @AnalyticsDescription(description="Pins Package view")
        public static final String PINS_PACKAGE_VIEW = "pinsPackageView"; //$NON-NLS-1$
        /**
         * Both this value and TESTID_SWITCH_PACKAGE_DIALOG_OK_BTN's switchPackageOkButton begin
         * with switchPackage, so a prefix match on that string finds both.
         */
        @AnalyticsDescription(description="Pins Package - switch package")
        public static final String PINS_SWITCH_PACKAGE_BTN = "switchPackageButton"; //$NON-NLS-1$
        /**
         * The zoom values differ only after pinsPackageZoom: this one ends in In and the next in
         * Out. Each is matched whole, so one cannot stand for the other.
         */
        @AnalyticsDescription(description="Pins Package - zoom in")
        public static final String PINS_PACKAGE_ZOOM_IN_BTN = "pinsPackageZoomIn"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Package - zoom out")
        public static final String PINS_PACKAGE_ZOOM_OUT_BTN = "pinsPackageZoomOut"; //$NON-NLS-1$
        /**
         * main prints pinsPackageRotate,Pins Package - rotate for this field.
         */
        @AnalyticsDescription(description="Pins Package - rotate")
        public static final String PINS_PACKAGE_ROTATE_BTN = "pinsPackageRotate"; //$NON-NLS-1$
        /**
         * The bottom and top values are pinsPackageBottom and pinsPackageTop. Neither is a prefix
         * of the other, so each needs its own exact value.
         */
        @AnalyticsDescription(description="Pins Package - pins bottom")
        public static final String PINS_PACKAGE_BOTTOM_BTN = "pinsPackageBottom"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Package - pins top")
        public static final String PINS_PACKAGE_TOP_BTN = "pinsPackageTop"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Package - resources")
        public static final String PINS_PACKAGE_RESOURCES_BTN = "pinsPackageResources"; //$NON-NLS-1$
        /**
         * This is the longest pinsPackage value that is not a context menu id. main prints
         * pinsPackageChangePinsLabels,Pins Package - change pins labels.
         */
        @AnalyticsDescription(description="Pins Package - change pins labels")
        public static final String PINS_PACKAGE_CHANGE_PINS_LABELS_BTN = "pinsPackageChangePinsLabels"; //$NON-NLS-1$
        /**
         * The three context menu values share the stem pinsPackageContextMenuOption and end in
         * Route, Filter or Highlight. A startsWith check on that stem selects exactly these three.
         */
        @AnalyticsDescription(description="Pins Package - Context menu option Route/Unroute")
        public static final String PINS_PACKAGE_CONTEXT_MENU_OPTION_ROUTE = "pinsPackageContextMenuOptionRoute";
        @AnalyticsDescription(description="Pins Package - Context menu option Filter")
        public static final String PINS_PACKAGE_CONTEXT_MENU_OPTION_FILTER = "pinsPackageContextMenuOptionFilter";
        @AnalyticsDescription(description="Pins Package - Context menu option Highlight")
        public static final String PINS_PACKAGE_CONTEXT_MENU_OPTION_HIGHLIGHT = "pinsPackageContextMenuOptionHighlight";
        /**
         * The Package legend value pinsOpenLegend does not contain "Package". The Routing Details
         * legend value below does name its view, as pinsRoutingDetailsOpenLegend.
         */
        @AnalyticsDescription(description="Pins Package - open legend")
        public static final String PINS_OPEN_LEGEND = "pinsOpenLegend"; //$NON-NLS-1$
        @AnalyticsDescription(description="Routing Details - open legend")
        public static final String PINS_ROUTING_DETAILS_OPEN_LEGEND = "pinsRoutingDetailsOpenLegend";
        /**
         * The value is pinsRoutingDetailsLegendViewer. It shares the stem pinsRoutingDetails with
         * the open-legend value above, so a startsWith check on that stem finds both.
         */
        @AnalyticsDescription(description="Routing Details - legend viewer")
        public static final String PINS_ROUTING_DETAILS_OPEN_VIEWER = "pinsRoutingDetailsLegendViewer";
        /**
         * Expansion values use pinsExpansionHeaders (plural) for view controls and
         * pinsExpansionHeader (singular) for the name label and dialog fields further down. A
         * startsWith check on the singular form matches both sets; the plural form matches only
         * the view ones.
         */
        @AnalyticsDescription(description="Pins Expansion headers view")
        public static final String PINS_EXPANSION_HEADERS_VIEW = "pinsExpansionHeadersView"; //$NON-NLS-1$
        /**
         * The two combo values end in SelectedHeaderCombo and SelectedLabelsCombo after the shared
         * pinsExpansionHeaders stem.
         */
        @AnalyticsDescription(description="Pins Expansion Headers - Selected header combo")
        public static final String PINS_EXPANSION_HEADER_SELECTED_HEADER_COMBO = "pinsExpansionHeadersSelectedHeaderCombo"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Expansion Headers - Selected Labels combo")
        public static final String PINS_EXPANSION_HEADER_SELECTED_LABELS_COMBO = "pinsExpansionHeadersSelectedLabelsCombo"; //$NON-NLS-1$
        /**
         * Add, remove and edit differ only in the last word after pinsExpansionHeaders. main
         * prints pinsExpansionHeadersAdd,Pins Expansion Headers - add for this one.
         */
        @AnalyticsDescription(description="Pins Expansion Headers - add")
        public static final String PINS_EXPANSION_HEADER_ADD_BTN = "pinsExpansionHeadersAdd"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Expansion Headers - remove")
        public static final String PINS_EXPANSION_HEADER_REMOVE_BTN = "pinsExpansionHeadersRemove"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Expansion Headers - edit")
        public static final String PINS_EXPANSION_HEADER_EDIT_BTN = "pinsExpansionHeadersEdit"; //$NON-NLS-1$
        /**
         * main prints pinsExpansionHeadersPopulateIdentifiers,Pins Expansion Headers - populate
         * pin identifiers for this field.
         */
        @AnalyticsDescription(description="Pins Expansion Headers - populate pin identifiers")
        public static final String PINS_EXPANSION_HEADER_POPULATE_IDENTIFIERS_BTN = "pinsExpansionHeadersPopulateIdentifiers"; //$NON-NLS-1$
        /**
         * The four board values here (Text, Apply, Remove, Edit) share the stem
         * pinsExpansionBoard, which they also share with the Apply Expansion Board and Expansion
         * Board Routing dialog values below.
         */
        @AnalyticsDescription(description="Pins Expansion Headers - connected board text")
        public static final String PINS_EXPANSION_BOARD_TEXT = "pinsExpansionBoardText"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Expansion Headers - apply expansion board")
        public static final String PINS_EXPANSION_BOARD_APPLY_BTN = "pinsExpansionBoardApply"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Expansion Headers - remove expansion board")
        public static final String PINS_EXPANSION_BOARD_REMOVE_BTN = "pinsExpansionBoardRemove"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Expansion Headers - edit routing of expansion board")
        public static final String PINS_EXPANSION_BOARD_EDIT_BTN = "pinsExpansionBoardEdit"; //$NON-NLS-1$
        /**
         * This value uses the singular pinsExpansionHeader. A startsWith check on the plural
         * pinsExpansionHeaders therefore misses it, though it is in the same view's group.
         */
        @AnalyticsDescription(description="Pins Expansion Headers - header name label")
        public static final String PINS_EXPANSION_HEADER_NAME_LABEL = "pinsExpansionHeaderNameLabel"; //$NON-NLS-1$
        /**
         * The view value starts with pins, but the filter text value right below is
         * peripheralFilterText, with no pins stem.
         */
        @AnalyticsDescription(description="Pins Peripheral Signals view")
        public static final String PINS_PERIPHERAL_SIGNALS_VIEW = "pinsPeripheralSignalsView"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Peripheral Signals - type filter text")
        public static final String PINS_PERIPHERAL_FILTER_TEXT = "peripheralFilterText"; //$NON-NLS-1$
        /**
         * main prints pinsPeripheralTree,Pins Peripheral Signals tree for this field.
         */
        @AnalyticsDescription(description="Pins Peripheral Signals tree")
        public static final String PINS_PERIPHERAL_TREE = "pinsPeripheralTree"; //$NON-NLS-1$
        /**
         * The value peripheralItemPrefix has no trailing underscore. If anything is appended to
         * it, the appended text runs straight on with no separator.
         */
        @AnalyticsDescription(description="Pins Peripheral Signals first item in tree")
        public static final String PINS_PERIPHERAL_ITEM_PREFIX = "peripheralItemPrefix"; //$NON-NLS-1$
        /**
         * The value is pinsPinsView (plural), while the table values below use pinsPinView
         * (singular). A startsWith check on pinsPinsView does not reach the tables.
         */
        @AnalyticsDescription(description="Pins Pins View")
        public static final String PINS_PINS_VIEW = "pinsPinsView"; //$NON-NLS-1$
        /**
         * This field and PINS_PINS_VIEW_FIXED_TABLE share the description "Pins Pins table", so
         * their CSV rows differ only in the value column.
         */
        @AnalyticsDescription(description="Pins Pins table")
        public static final String PINS_PINS_VIEW_TABLE = "pinsPinViewTable"; //$NON-NLS-1$
        /**
         * The value is the table value with Fixed inserted before Table, giving
         * pinsPinViewFixedTable.
         */
        @AnalyticsDescription(description="Pins Pins table")
        public static final String PINS_PINS_VIEW_FIXED_TABLE = "pinsPinViewFixedTable"; //$NON-NLS-1$
        /**
         * From here to PINS_SEARCH_DEVICES_WITH_TEXT there are eleven search values, all starting
         * with pinsSearch. Eight of them continue with DevicesWith; the routed, unrouted and
         * dedicated ones do not.
         */
        @AnalyticsDescription(description="Pins - search for devices with interrupt feature")
        public static final String PINS_SEARCH_DEVICES_WITH_INTERRUPT = "pinsSearchDevicesWithInterrupt"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins - search for devices with wakeup feature")
        public static final String PINS_SEARCH_DEVICES_WITH_WAKEUP = "pinsSearchDevicesWithWakeup"; //$NON-NLS-1$
        /**
         * The mode values end in ModeAnalog and ModeDigital after pinsSearchDevicesWith. Neither
         * is a prefix of the other.
         */
        @AnalyticsDescription(description="Pins - search for devices with analog mode")
        public static final String PINS_SEARCH_DEVICES_WITH_MODE_ANALOG = "pinsSearchDevicesWithModeAnalog"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins - search for devices with digital mode")
        public static final String PINS_SEARCH_DEVICES_WITH_MODE_DIGITAL = "pinsSearchDevicesWithModeDigital"; //$NON-NLS-1$
        /**
         * pinsSearchDevicesWithDirInput is a prefix of the input/output value two fields down. A
         * startsWith check on it therefore also finds pinsSearchDevicesWithDirInputOutput; telling
         * them apart needs an exact match.
         */
        @AnalyticsDescription(description="Pins - search for devices with input direction")
        public static final String PINS_SEARCH_DEVICES_WITH_DIR_INPUT = "pinsSearchDevicesWithDirInput"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins - search for devices with output direction")
        public static final String PINS_SEARCH_DEVICES_WITH_DIR_OUTPUT = "pinsSearchDevicesWithDirOutput"; //$NON-NLS-1$
        /**
         * The value is the input value with Output appended, giving
         * pinsSearchDevicesWithDirInputOutput.
         */
        @AnalyticsDescription(description="Pins - search for devices with input/output direction")
        public static final String PINS_SEARCH_DEVICES_WITH_DIR_INPUT_OUTPUT = "pinsSearchDevicesWithDirInputOutput"; //$NON-NLS-1$
        /**
         * Routed, unrouted and dedicated put the state word before Devices, as in
         * pinsSearchRoutedDevices, unlike the DevicesWith values above.
         */
        @AnalyticsDescription(description="Pins - search for routed devices")
        public static final String PINS_SEARCH_ROUTED_DEVICES = "pinsSearchRoutedDevices"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins - search for unrouted devices")
        public static final String PINS_SEARCH_UNROUTED_DEVICES = "pinsSearchUnroutedDevices"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins - search for dedicated devices")
        public static final String PINS_SEARCH_DEDICATED_DEVICES = "pinsSearchDedicatedDevices"; //$NON-NLS-1$
        /**
         * main prints pinsSearchDevicesWithText,Pins - search devices with text for this field.
         */
        @AnalyticsDescription(description="Pins - search devices with text")
        public static final String PINS_SEARCH_DEVICES_WITH_TEXT = "pinsSearchDevicesWithText"; //$NON-NLS-1$
        /**
         * The value is pinsSelectFunctionRouting, from the same Pins menu group as the
         * Route/Unroute command below.
         */
        @AnalyticsDescription(description="Pins - menu command select function routing the device")
        public static final String PINS_SELECT_FUNCTION_ROUTING = "pinsSelectFunctionRouting"; //$NON-NLS-1$
        /**
         * The value is pinsToggleSignal. Its description names the Route/Unroute menu command, the
         * same words used on PINS_PACKAGE_CONTEXT_MENU_OPTION_ROUTE, so two CSV rows carry
         * "Route/Unroute" with different values.
         */
        @AnalyticsDescription(description="Pins - menu command Route/Unroute")
        public static final String PINS_TOGGLE_SIGNAL_CONFIG = "pinsToggleSignal"; //$NON-NLS-1$
        /**
         * main emits pinsPinsViewExpansionHeaderColumnConnectMenuOption with its description. The
         * value starts with the pinsPinsView stem, so a startsWith check on PINS_PINS_VIEW's value
         * matches it too.
         */
        @AnalyticsDescription(description="Pins - Connect menu option in Expansion header column of Pins view")
        public static final String PINS_PINS_VIEW_EXPANSION_HEADER_COLUMN_CONNECT_MENU_OPTION = "pinsPinsViewExpansionHeaderColumnConnectMenuOption";
        /**
         * The table and filter values share the stem pinsPowerGroupsView and end in Table and
         * Filter.
         */
        @AnalyticsDescription(description="Pins Power Groups table")
        public static final String PINS_POWER_GROUPS_VIEW_TABLE = "pinsPowerGroupsViewTable"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Power Groups - type filter text")
        public static final String PINS_POWER_GROUPS_VIEW_FILTER_TEXT = "pinsPowerGroupsViewFilter"; //$NON-NLS-1$
        /**
         * Six Pins Properties values end in InConfigurationDialog: this one and the five checkbox
         * and name values below. PINS_PROPERTIES_CORES_COMBO does not, so an endsWith check on
         * that suffix skips it.
         */
        @AnalyticsDescription(description="Pins Properties - prefix text")
        public static final String PINS_PROPERTIES_FUNC_PREFIX = "funcPrefixTextInConfigurationDialog"; //$NON-NLS-1$
        /**
         * The value pinsPropertiesCoresCombo follows the pins... naming, not the
         * ...InConfigurationDialog form of its neighbours.
         */
        @AnalyticsDescription(description="Pins Properties - cores combo")
        public static final String PINS_PROPERTIES_CORES_COMBO = "pinsPropertiesCoresCombo";
        /**
         * main prints gateCheckBoxInConfigurationDialog,Pins Properties - clock gate enable
         * checkbox.
         */
        @AnalyticsDescription(description="Pins Properties - clock gate enable checkbox")
        public static final String PINS_PROPERTIES_CLOCK_GATE_CHECKBOX = "gateCheckBoxInConfigurationDialog"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Properties - full pins initialization checkbox")
        public static final String PINS_PROPERTIES_FULL_INIT_CHECKBOX = "fullInitCheckBoxInConfigurationDialog"; //$NON-NLS-1$
        /**
         * The three de-init values start with deInit; deInitCheckBox is not a prefix of
         * deInitCustomCheckBox, so each is told apart even by prefix.
         */
        @AnalyticsDescription(description="Pins Properties - de-initializaion function checkbox")
        public static final String PINS_PROPERTIES_DE_INIT_CHECKBOX = "deInitCheckBoxInConfigurationDialog"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Properties - de-initializaion custom prefix checkbox")
        public static final String PINS_PROPERTIES_DE_INIT_CUSTOM_CHECKBOX = "deInitCustomCheckBoxInConfigurationDialog"; //$NON-NLS-1$
        /**
         * The value deInitNameTextInConfigurationDialog ends the run of values that share the
         * InConfigurationDialog suffix.
         */
        @AnalyticsDescription(description="Pins Properties - de-init name text")
        public static final String PINS_PROPERTIES_DE_INIT_NAME = "deInitNameTextInConfigurationDialog"; //$NON-NLS-1$

        /**
         * The Pin Signals dialog values start pinsPinPeripheralSignals, while the PeripheralSignal
         * pins dialog below starts pinsPeripheralSignalPins. Neither stem is a prefix of the
         * other.
         */
        @AnalyticsDescription(description="Pins Pin Signals dialog search bar")
        public static final String PINS_PIN_PERIPHERAL_SIGNALS_SEARCH_BAR = "pinsPinPeripheralSignalsSearchBar"; //$NON-NLS-1$
        /**
         * This pairs with the search bar above: same stem, ending in Table instead of SearchBar.
         */
        @AnalyticsDescription(description="Pins Pin Signals dialog table")
        public static final String PINS_PIN_PERIPHERAL_SIGNALS_TABLE = "pinsPinPeripheralSignalsTable"; //$NON-NLS-1$
        /**
         * The search bar and table values of this dialog share pinsPeripheralSignalPins and end in
         * SearchBar and Table.
         */
        @AnalyticsDescription(description="Pins PeripheralSignal pins dialog search bar")
        public static final String PINS_PERIPHERAL_SIGNAL_PINS_SEARCH_BAR = "pinsPeripheralSignalPinsSearchBar"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins PeripheralSignal pins dialog table")
        public static final String PINS_PERIPHERAL_SIGNAL_PINS_TABLE = "pinsPeripheralSignalPinsTable"; //$NON-NLS-1$
        /**
         * The two dialog values share the stem pinsExternalUserSignalToPinDialog. That stem starts
         * with pinsExternalUserSignal, so a startsWith check on pinsExternalUserSignal also
         * reaches these.
         */
        @AnalyticsDescription(description="Pins ExternalUsersSignalToPin dialog search bar")
        public static final String PINS_EXTERNAL_USER_SIGNAL_TO_PIN_DIALOG_SEARCH_BAR = "pinsExternalUserSignalToPinDialogSearchBar"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins ExternalUsersSignalToPin dialog table")
        public static final String PINS_EXTERNAL_USER_SIGNAL_TO_PIN_DIALOG_TABLE = "pinsExternalUserSignalToPinDialogTable"; //$NON-NLS-1$
        /**
         * The PinProperties dialog values are pinsPin followed by Label, Identifier or Comment and
         * then Text. main prints pinsPinLabelText,Pins PinProperties dialog - label text.
         */
        @AnalyticsDescription(description="Pins PinProperties dialog - label text")
        public static final String PINS_PIN_LABEL_TEXT = "pinsPinLabelText"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins PinProperties dialog - identifier text")
        public static final String PINS_PIN_IDENTIFIER_TEXT = "pinsPinIdentifierText"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins PinProperties dialog - comment text")
        public static final String PINS_PIN_COMMENT_TEXT = "pinsPinCommentText"; //$NON-NLS-1$
        /**
         * The label, table and first-item values of this dialog start with selectSingalsDialog,
         * while its search bar value starts with selectSignalsDialog. A prefix match on either
         * spelling finds only part of the dialog's values.
         */
        @AnalyticsDescription(description="Pins Peripheral Signals dialog - label message")
        public static final String PINS_PERIPHERAL_SIGNALS_DIALOG_LABEL = "selectSingalsDialogLabel"; //$NON-NLS-1$
        /**
         * The value is selectSignalsDialogSearchBar. main prints it with the description "Pins
         * PeripheralSignals dialog".
         */
        @AnalyticsDescription(description="Pins PeripheralSignals dialog")
        public static final String PINS_PERIPHERAL_SIGNALS_DIALOG_SEARCH_BAR = "selectSignalsDialogSearchBar"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Peripheral Signals dialog table")
        public static final String PINS_PERIPHERAL_SIGNALS_DIALOG_TABLE = "selectSingalsDialogTable"; //$NON-NLS-1$
        /**
         * main prints selectSingalsDialogFirst,Pins Peripheral Signals dialog - first table item.
         */
        @AnalyticsDescription(description="Pins Peripheral Signals dialog - first table item")
        public static final String PINS_PERIPHERAL_SIGNALS_DIALOG_FIRST = "selectSingalsDialogFirst"; //$NON-NLS-1$
        /**
         * The header dialog values use the singular pinsExpansionHeader stem with NameText,
         * TypeCombo or Lock after it.
         */
        @AnalyticsDescription(description="Pins Expansion Header dialog - header name")
        public static final String PINS_EXPANSION_HEADER_NAME_TEXT = "pinsExpansionHeaderNameText"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Expansion Header dialog - header type")
        public static final String PINS_EXPANSION_HEADER_TYPE_COMBO = "pinsExpansionHeaderTypeCombo"; //$NON-NLS-1$
        /**
         * The lock value is pinsExpansionHeaderLock with no control-type suffix, unlike the
         * NameText and TypeCombo values above.
         */
        @AnalyticsDescription(description="Pins Expansion Header dialog - lock checkbox")
        public static final String PINS_EXPANSION_HEADER_LOCK_CHECKBOX = "pinsExpansionHeaderLock"; //$NON-NLS-1$
        /**
         * The three Parallel Routing values share pinsParallelRoutingDialog and end in
         * QuestionLabel, RoutingLabel or NoteLabel, so an endsWith check on Label finds all three.
         */
        @AnalyticsDescription(description="Pins Parallel Routing dialog - question")
        public static final String PINS_PARALLEL_ROUTING_QUESTION_LABEL = "pinsParallelRoutingDialogQuestionLabel"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Parallel Routing dialog - routing")
        public static final String PINS_PARALLEL_ROUTING_ROUTING_LABEL = "pinsParallelRoutingDialogRoutingLabel"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Parallel Routing dialog - note")
        public static final String PINS_PARALLEL_ROUTING_NOTE_LABEL = "pinsParallelRoutingDialogNoteLabel"; //$NON-NLS-1$
        /**
         * The five HeaderPin Connections values share pinsHeaderPinConnectionsDialog. The two
         * radio values end in ProcRadio and ExternalSigRadio.
         */
        @AnalyticsDescription(description="Pins HeaderPin Connections dialog - connector pin name")
        public static final String PINS_HEADER_PIN_CONNECTIONS_DIALOG_NAME_TEXT = "pinsHeaderPinConnectionsDialogNameText"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins HeaderPin Connections dialog - processor connection")
        public static final String PINS_HEADER_PIN_CONNECTIONS_DIALOG_PROC_RADIO = "pinsHeaderPinConnectionsDialogProcRadio"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins HeaderPin Connections dialog - external signal connection")
        public static final String PINS_HEADER_PIN_CONNECTIONS_DIALOG_EXTERNAL_SIG_RADIO = "pinsHeaderPinConnectionsDialogExternalSigRadio"; //$NON-NLS-1$
        /**
         * main prints pinsHeaderPinConnectionsDialogPinsSignalsTable with the description for the
         * pins / external signals table.
         */
        @AnalyticsDescription(description="Pins HeaderPin Connections dialog - pins / external signals table")
        public static final String PINS_HEADER_PIN_CONNECTIONS_DIALOG_PINS_SIGNALS_TABLE = "pinsHeaderPinConnectionsDialogPinsSignalsTable"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins HeaderPin Connections dialog - search bar")
        public static final String PINS_HEADER_PIN_CONNECTIONS_DIALOG_SEARCH_BAR = "pinsHeaderPinConnectionsDialogSearchBar"; //$NON-NLS-1$
        /**
         * The dialog id value is pinsApplyExpansionBoardDialogId. It shares
         * pinsApplyExpansionBoard with the file, header and adapter values below.
         */
        @AnalyticsDescription(description="Pins Apply Expansion Board dialog - dialog id")
        public static final String PINS_APPLY_EXPANSION_BOARD_DIALOG_ID = "pinsApplyExpansionBoardDialogId"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Apply Expansion Board dialog - file name")
        public static final String PINS_APPLY_EXPANSION_BOARD_FILE_TEXT = "pinsApplyExpansionBoardFileText"; //$NON-NLS-1$
        /**
         * The header combo value pinsApplyExpansionBoardHeaderCombo is not a prefix of the adapter
         * value pinsApplyExpansionBoardHeaderAdapter. The two share only
         * pinsApplyExpansionBoardHeader.
         */
        @AnalyticsDescription(description="Pins Apply Expansion Board dialog - header selection")
        public static final String PINS_APPLY_EXPANSION_BOARD_HEADER_COMBO = "pinsApplyExpansionBoardHeaderCombo"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Apply Expansion Board dialog - adapter header list")
        public static final String PINS_APPLY_EXPANSION_BOARD_HEADER_ADAPTER = "pinsApplyExpansionBoardHeaderAdapter"; //$NON-NLS-1$
        /**
         * The value is pinsCreateDefaultRoutingDialogId. The create default routing field values
         * further down share pinsCreateDefaultRouting with it.
         */
        @AnalyticsDescription(description="Pins Create Default Routing dialog - dialog id")
        public static final String PINS_CREATE_DEFAULT_ROUTING_DIALOG_ID = "pinsCreateDefaultRoutingDialogId"; //$NON-NLS-1$
        /**
         * The Expansion Board Routing values do not share one dialog stem. The checkbox, combo,
         * search bar and table use pinsExpansionBoardRoutingFuncDialog, while the function text
         * and identifiers combo use pinsExpansionBoardRoutingDialog; only
         * pinsExpansionBoardRouting is common.
         */
        @AnalyticsDescription(description="Pins Expansion Board Routing dialog - function checkbox")
        public static final String PINS_EXPANSION_BOARD_ROUTING_DIALOG_CHECKBOX = "pinsExpansionBoardRoutingFuncDialogCheckbox"; //$NON-NLS-1$
        /**
         * The value is pinsExpansionBoardRoutingDialogFuncText, with Func after Dialog, whereas
         * the checkbox above has Func before Dialog.
         */
        @AnalyticsDescription(description="Pins Expansion Board Routing dialog - new function")
        public static final String PINS_EXPANSION_BOARD_ROUTING_DIALOG_FUNC_TEXT = "pinsExpansionBoardRoutingDialogFuncText"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Expansion Board Routing dialog - select function")
        public static final String PINS_EXPANSION_BOARD_ROUTING_DIALOG_FUNC_COMBO = "pinsExpansionBoardRoutingFuncDialogCombo"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins Expansion Board Routing dialog - search bar")
        public static final String PINS_EXPANSION_BOARD_ROUTING_DIALOG_SEARCH_BAR = "pinsExpansionBoardRoutingFuncDialogSearchBar"; //$NON-NLS-1$
        /**
         * main prints pinsExpansionBoardRoutingFuncDialogTable,Pins Expansion Board Routing dialog
         * - table.
         */
        @AnalyticsDescription(description="Pins Expansion Board Routing dialog - table")
        public static final String PINS_EXPANSION_BOARD_ROUTING_DIALOG_TABLE = "pinsExpansionBoardRoutingFuncDialogTable";
        /**
         * This value uses the RoutingDialog form, so a startsWith check on the RoutingFuncDialog
         * stem does not reach it.
         */
        @AnalyticsDescription(description="Pins Expansion Board Routing dialog - select identifiers generation")
        public static final String PINS_EXPANSION_BOARD_ROUTING_DIALOG_IDENTIFIERS_COMBO = "pinsExpansionBoardRoutingDialogIdentifiersCombo"; //$NON-NLS-1$
        /**
         * The value pinsPopulateExpansionHeaderIdentifiersDialogCombobox does not start with
         * pinsExpansion, so expansion prefix checks miss it.
         */
        @AnalyticsDescription(description="Populate Expansion Header Identifiers dialog - combo box")
        public static final String PINS_POPULATE_EXPANSION_HEADER_IDENTIFIERSCOMBOBOX = "pinsPopulateExpansionHeaderIdentifiersDialogCombobox";
        
        /**
         * The two dialog values share pinsHeaderPinPeripheralSignalsDialog and end in SearchBar
         * and Table.
         */
        @AnalyticsDescription(description="Pins HeaderPin Peripheral Signals dialog - search bar")
        public static final String PINS_HEADER_PIN_PERIPHERAL_SIGNALS_DIALOG_SEARCH_BAR = "pinsHeaderPinPeripheralSignalsDialogSearchBar"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins HeaderPin Peripheral Signals dialog - table")
        public static final String PINS_HEADER_PIN_PERIPHERAL_SIGNALS_DIALOG_TABLE = "pinsHeaderPinPeripheralSignalsDialogTable"; //$NON-NLS-1$
        
        /**
         * Values from here to PINS_EXTERNAL_USER_SIGNALS_FILTER start with
         * pinsExternalUserSignals. Both the plural stem and the singular pinsExternalUserSignal
         * used further down match a startsWith check on pinsExternalUserSignal.
         */
        @AnalyticsDescription(description="External User Signals - table")
        public static final String PINS_EXTERNAL_USER_SIGNALS_TABLE = "pinsExternalUserSignalsTable"; //$NON-NLS-1$
        /**
         * Most context menu values continue with Menu after the stem, as in
         * pinsExternalUserSignalsMenuAdd. The remove-signal value below is the exception.
         */
        @AnalyticsDescription(description="External User Signals context menu - add command")
        public static final String PINS_EXTERNAL_USER_SIGNALS_MENU_ADD = "pinsExternalUserSignalsMenuAdd"; //$NON-NLS-1$
        @AnalyticsDescription(description="External User Signals context menu - remove column command")
        public static final String PINS_EXTERNAL_USER_SIGNALS_MENU_REMOVE_COLUMN = "pinsExternalUserSignalsMenuRemoveColumn"; //$NON-NLS-1$
        @AnalyticsDescription(description="External User Signals context menu - connect pin command")
        public static final String PINS_EXTERNAL_USER_SIGNALS_MENU_CONNECT_PIN = "pinsExternalUserSignalsMenuConnectPin"; //$NON-NLS-1$
        /**
         * main prints pinsExternalUserSignalsMenuRoute,External User Signals context menu - route
         * command.
         */
        @AnalyticsDescription(description="External User Signals context menu - route command")
        public static final String PINS_EXTERNAL_USER_SIGNALS_MENU_ROUTE = "pinsExternalUserSignalsMenuRoute";
        /**
         * The value is pinsExternalUserSignalsRemoveSignal, with no Menu segment. A startsWith
         * check on pinsExternalUserSignalsMenu misses it, although the description calls it a
         * context menu command.
         */
        @AnalyticsDescription(description="External User Signals context menu - remove signal command")
        public static final String PINS_EXTERNAL_USER_SIGNALS_MENU_REMOVE_SIGNAL = "pinsExternalUserSignalsRemoveSignal";
        @AnalyticsDescription(description="External User Signals context menu - rename command")
        public static final String PINS_EXTERNAL_USER_SIGNALS_MENU_RENAME = "pinsExternalUserSignalsMenuRename"; //$NON-NLS-1$
        /**
         * The value is the table value followed by CellText, so pinsExternalUserSignalsTable is a
         * prefix of pinsExternalUserSignalsTableCellText.
         */
        @AnalyticsDescription(description="External User Signals - table cell text")
        public static final String PINS_EXTERNAL_USER_SIGNALS_TABLE_CELL_TEXT = "pinsExternalUserSignalsTableCellText"; //$NON-NLS-1$
        /**
         * The button values end in Button after pinsExternalUserSignals. main prints
         * pinsExternalUserSignalsAddButton,External User Signals - add button.
         */
        @AnalyticsDescription(description="External User Signals - add button")
        public static final String PINS_EXTERNAL_USER_SIGNALS_ADD_BUTTON = "pinsExternalUserSignalsAddButton"; //$NON-NLS-1$
        /**
         * pinsExternalUserSignalsAdd is the start of this value, of the routed pins button below
         * and of the add button above. A startsWith check on it finds all three.
         */
        @AnalyticsDescription(description="External User Signals - add information from the Routing Details button")
        public static final String PINS_EXTERNAL_USER_SIGNALS_ADD_ROUTING_DETAILS_INFORMATION_BUTTON = "pinsExternalUserSignalsAddRoutingDetailsInformationButton";
        @AnalyticsDescription(description="External User Signals - add routed pins button")
        public static final String PINS_EXTERNAL_USER_SIGNALS_ADD_ROUTED_PINS_BUTTON = "pinsExternalUserSignalsAddRoutedPinsButton";
        /**
         * main prints pinsExternalUserSignalsManageRoutingDetailsColumnsButton with its
         * description.
         */
        @AnalyticsDescription(description="External User Signals - manage Routing Details columns button")
        public static final String PINS_EXTERNAL_USER_SIGNALS_MANAGE_ROUTING_DETAILS_COLUMNS_BUTTON = "pinsExternalUserSignalsManageRoutingDetailsColumnsButton";
        @AnalyticsDescription(description="External User Signals - remove button")
        public static final String PINS_EXTERNAL_USER_SIGNALS_REMOVE_BUTTON = "pinsExternalUserSignalsRemoveButton"; //$NON-NLS-1$
        /**
         * The filter value pinsExternalUserSignalsFilter ends the run of plural-stem values.
         */
        @AnalyticsDescription(description="External User Signals - filter")
        public static final String PINS_EXTERNAL_USER_SIGNALS_FILTER = "pinsExternalUserSignalsFilter"; //$NON-NLS-1$
        /**
         * The two connect directions use different stems, pinsConnectExternalUserSignalToPin and
         * pinsConnectPinToExternalUserSignal. A search for one direction does not return the
         * other.
         */
        @AnalyticsDescription(description="Pins connect external user signal to pin - table")
        public static final String PINS_CONNECT_EXTERNAL_USER_SIGNAL_TO_PIN_TABLE = "pinsConnectExternalUserSignalToPinTable"; //$NON-NLS-1$
        /**
         * main prints pinsConnectExternalUserSignalToPinDisconnectButton with the disconnect
         * button description.
         */
        @AnalyticsDescription(description="Pins connect external user signal to pin - disconnect button")
        public static final String PINS_CONNECT_EXTERNAL_USER_SIGNAL_TO_PIN_DISCONNECT_BUTTON = "pinsConnectExternalUserSignalToPinDisconnectButton"; //$NON-NLS-1$
        /**
         * The value ends in TextFilter, while the reverse direction's filter below ends in
         * FilterText. The word order differs between the two.
         */
        @AnalyticsDescription(description="Pins connect external user signal to pin - text filter")
        public static final String PINS_CONNECT_EXTERNAL_USER_SIGNAL_TO_PIN_FILTER_TEXT = "pinsConnectExternalUserSignalToPinTextFilter"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins connect pin to external user signal - table")
        public static final String PINS_CONNECT_PIN_TO_EXTERNAL_USER_SIGNAL_TABLE = "pinsConnectPinToExternalUserSignalTable"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins connect pin to external user signal - filter text")
        public static final String PINS_CONNECT_PIN_TO_EXTERNAL_USER_SIGNAL_FILTER_TEXT = "pinsConnectPinToExternalUserSignalFilterText"; //$NON-NLS-1$
        /**
         * The dialog values here use the singular pinsExternalUserSignal stem, followed by
         * AddRenameDialogText or RemoveDialogLabel.
         */
        @AnalyticsDescription(description="Pins external user signal - add/rename column dialog text")
        public static final String PINS_EXTERNAL_USER_SIGNAL_ADD_RENAME_DIALOG_TEXT = "pinsExternalUserSignalAddRenameDialogText"; //$NON-NLS-1$
        @AnalyticsDescription(description="Pins external user signal - remove column dialog label")
        public static final String PINS_EXTERNAL_USER_SIGNAL_REMOVE_DIALOG_LABEL = "pinsExternalUserSignalRemoveDialogLabel"; //$NON-NLS-1$
        
        /**
         * The four values start with pinsCreateDefaultRoutingFunction, which shares
         * pinsCreateDefaultRouting with PINS_CREATE_DEFAULT_ROUTING_DIALOG_ID.
         */
        @AnalyticsDescription(description = "Pins create default routing - route combo box")
        public static final String PINS_CREATE_DEFAULT_ROUTING_FUNCTON_ROUTE_COMBO_BOX = "pinsCreateDefaultRoutingFunctionRouteComboBox"; //$NON-NLS-1$
        @AnalyticsDescription(description = "Pins create default routing - function name")
        public static final String PINS_CREATE_DEFAULT_ROUTING_FUNCTON_NAME = "pinsCreateDefaultRoutingFunctionName"; //$NON-NLS-1$
        /**
         * The two check box values end in PinsCheckBox and SignalsCheckBox after the shared
         * function stem.
         */
        @AnalyticsDescription(description = "Pins create default routing - pins check box")
        public static final String PINS_CREATE_DEFAULT_ROUTING_FUNCTON_PINS_CHECK_BOX = "pinsCreateDefaultRoutingFunctionPinsCheckBox"; //$NON-NLS-1$
        @AnalyticsDescription(description = "Pins create default routing - signals check box")
        public static final String PINS_CREATE_DEFAULT_ROUTING_FUNCTON_SIGNALS_CHECK_BOX = "pinsCreateDefaultRoutingFunctionSignalsCheckBox"; //$NON-NLS-1$

        /**
         * These values start with pinsCreateAllPinsConfigurations, and the descriptions say "Save
         * All". A value search for "Save" finds none of the four.
         */
        @AnalyticsDescription(description = "Save All Pins Configurations - directory")
        public static final String PINS_SAVE_ALL_PINS_CONFIGURATIONS_DIRECTORY_TEXT = "pinsCreateAllPinsConfigurationsDirectoryText"; //$NON-NLS-1$
        @AnalyticsDescription(description = "Save All Pins Configurations - output type")
        public static final String PINS_SAVE_ALL_PINS_CONFIGURATIONS_OUTPUT_TYPE_COMBO = "pinsCreateAllPinsConfigurationsOutputTypeCombo"; //$NON-NLS-1$
        /**
         * main prints pinsCreateAllPinsConfigurationsUpdateCodeButton,Save All Pins Configurations
         * - udpate code.
         */
        @AnalyticsDescription(description = "Save All Pins Configurations - udpate code")
        public static final String PINS_SAVE_ALL_PINS_CONFIGURATIONS_UPDATE_CODE_BUTTON = "pinsCreateAllPinsConfigurationsUpdateCodeButton"; //$NON-NLS-1$
        @AnalyticsDescription(description = "Save All Pins Configurations - include properties")
        public static final String PINS_SAVE_ALL_PINS_CONFIGURATIONS_INCLUDE_PROPERTIES_BUTTON = "pinsCreateAllPinsConfigurationsIncludePropertiesButton"; //$NON-NLS-1$

        /**
         * The view value pinsMiscellaneousView shares only pinsMiscellaneous with the four values
         * below.
         */
        @AnalyticsDescription(description = "Miscellaneous view")
        public static final String PINS_MISCELLANEOUS_VIEW = "pinsMiscellaneousView"; //$NON-NLS-1$
        /**
         * pinsMiscellaneousLabel is a prefix of the combo, text and check-box values below. A
         * startsWith check on it matches all four; telling a label from the others needs a check
         * against the longer values first.
         */
        @AnalyticsDescription(description = "Miscellaneous view - label")
        public static final String PINS_MISCELLANEOUS_LABEL_PREFIX = "pinsMiscellaneousLabel"; //$NON-NLS-1$
        /**
         * The value is the label value followed by Combo. The text and check-box values follow the
         * same pattern with Text and Checkbox.
         */
        @AnalyticsDescription(description = "Miscellaneous view - combo")
        public static final String PINS_MISCELLANEOUS_COMBO_PREFIX = "pinsMiscellaneousLabelCombo"; //$NON-NLS-1$
        @AnalyticsDescription(description = "Miscellaneous view - text")
        public static final String PINS_MISCELLANEOUS_TEXT_PREFIX = "pinsMiscellaneousLabelText"; //$NON-NLS-1$
        /**
         * The value pinsMiscellaneousLabelCheckbox ends the Pins block.
         */
        @AnalyticsDescription(description = "Miscellaneous view - check-box")
        public static final String PINS_MISCELLANEOUS_CHECKBOX_PREFIX = "pinsMiscellaneousLabelCheckbox"; //$NON-NLS-1$

        // Clocks
        @AnalyticsDescription(description="Configuration Tab")
        /** Deprecated - no longer used - generic solution solved by TestIDs.TAB_NAME */
        @Deprecated
        public static final String CLOCKS_CONFIG_TAB = "bottomConfigTab_";
        /**
         * This field is not deprecated, but CLOCKS_CONFIG_TAB above is. Its value
         * bottomConfigTabContextMenu does not start with bottomConfigTab_, because the underscore
         * sits where this value has C.
         */
        @AnalyticsDescription(description="Configuration Tab Context Menu")
        public static final String CLOCKS_CONFIG_TAB_CONTEXT = "bottomConfigTabContextMenu";
        /**
         * The field is deprecated but still annotated. main checks only for AnalyticsDescription,
         * so it still prints addNewConfigurationButton,Add New Configuration.
         */
        @AnalyticsDescription(description="Add New Configuration")
        /** Deprecated - no longer used */
        @Deprecated
        public static final String CLOCKS_ADD_NEW_CONFIG = "addNewConfigurationButton";
        /** Deprecated - no longer used */
        @Deprecated
        public static final String CLOCKS_COLLAPSIBLE_SASH = "clocsScrollSash";
        /** Deprecated - no longer used */
        @Deprecated
        public static final String CLOCKS_RIGHT_SASH_SOURCES = "sourcesTab";
        /** Deprecated - no longer used */
        @Deprecated
        public static final String CLOCKS_RIGHT_SASH_REGISTERS = "registersTab";
        /** Deprecated - no longer used - use instead {@link TestIDs#CLOCKS_MODULE_CLOCKS_TABLE} */
        @Deprecated
        public static final String CLOCKS_RIGHT_SASH_MODULE_CLOCKS = "moduleClocksTab";
        /**
         * The Clocks diagram values mix two stems: graph (this one, the context menu and the
         * toolbar buttons) and diagram (the canvas and search toolbar).
         */
        @AnalyticsDescription(description="Diagram")
        public static final String CLOCKS_GRAPH_WINDOW = "graphWindow";
        // cannot use any underscore in the name so probably mapping to div id doesn't work since it is converted to '_'
        @AnalyticsDescription(description="Diagram Canvas")
        public static final String CLOCKS_DIAGRAM_CANVAS = "diagramCanvasWithTooltips"; //$NON-NLS-1$
        /**
         * main prints graphContextMenu,Diagram Editing Menu for this field.
         */
        @AnalyticsDescription(description="Diagram Editing Menu")
        public static final String CLOCKS_GRAPH_CONTEXT_MENU = "graphContextMenu"; //$NON-NLS-1$

        /**
         * The toolbar values from here down to CLOCKS_GRAPH_LEGEND start with graphToolBar. A
         * startsWith check on that stem finds all six.
         */
        @AnalyticsDescription(description="Flow direction toggle")
        public static final String CLOCKS_DIAGRAM_FLOW = "graphToolBarFlowToggle"; //$NON-NLS-1$

        /**
         * main prints graphToolBarZoomIn,Diagram Zoom In.
         */
        @AnalyticsDescription(description="Diagram Zoom In")
        public static final String CLOCKS_GRAPH_ZOOM_IN = "graphToolBarZoomIn"; //$NON-NLS-1$
        /**
         * The value ends in Zoomout with a lowercase o, unlike ZoomIn above. A case-sensitive
         * match has to use this exact spelling.
         */
        @AnalyticsDescription(description="Diagram Zoom Out")
        public static final String CLOCKS_GRAPH_ZOOM_OUT = "graphToolBarZoomout"; //$NON-NLS-1$
        /**
         * The fit values end in FitHorizontally and FitVertically after graphToolBar.
         */
        @AnalyticsDescription(description="Diagram Fit Horizontally")
        public static final String CLOCKS_GRAPH_FIT_HORIZONTALLY = "graphToolBarFitHorizontally"; //$NON-NLS-1$
        @AnalyticsDescription(description="Diagram Fit Vertically")
        public static final String CLOCKS_GRAPH_FIT_VERTICALLY = "graphToolBarFitVertically"; //$NON-NLS-1$
        // in RAP this is a label
        @AnalyticsDescription(description="Show diagram legend")
        public static final String CLOCKS_GRAPH_LEGEND = "graphToolBarLegend"; //$NON-NLS-1$
        // in RAP this is not created at all
        @AnalyticsDescription(description="Status Bar Color")
        public static final String CLOCKS_GRAPH_LABEL_COLOR = "statusLabelColor"; //$NON-NLS-1$
        /**
         * statusLabelText and statusLabelColor above share statusLabel. Neither is a prefix of the
         * other.
         */
        @AnalyticsDescription(description="Status Bar Text")
        public static final String CLOCKS_GRAPH_LABEL_TEXT = "statusLabelText"; //$NON-NLS-1$
        /**
         * diagramSearchToolbar is a prefix of the _tree and _shell values below, so a startsWith
         * check on it matches all three.
         */
        @AnalyticsDescription(description="Search Toolbar of Diagram View")
        public static final String CLOCKS_DIAGRAM_SEARCH_TOOLBAR = "diagramSearchToolbar"; //$NON-NLS-1$
        /**
         * The value is the search toolbar value followed by _tree. The shell value follows the
         * same pattern with _shell.
         */
        @AnalyticsDescription(description="Search Toolbar of Diagram View - Tree")
        public static final String CLOCKS_DIAGRAM_SEARCH_TOOLBAR_TREE = "diagramSearchToolbar_tree"; //$NON-NLS-1$
        @AnalyticsDescription(description="Search Toolbar of Diagram View - Shell")
        public static final String CLOCKS_DIAGRAM_SEARCH_TOOLBAR_SHELL = "diagramSearchToolbar_shell"; //$NON-NLS-1$
        /**
         * main prints mcuNameToolbar,MCU Label Toolbar for RAP.
         */
        @AnalyticsDescription(description="MCU Label Toolbar for RAP")
        public static final String CLOCKS_MCU_LABEL_TOOLBAR = "mcuNameToolbar"; //$NON-NLS-1$

        @AnalyticsDescription(description="Peripheral Clock View Table")
        public static final String CLOCKS_PERIPHERAL_CLOCKS_VIEW_TABLE = "peripheralClockViewTable"; // underscore cannot be used //$NON-NLS-1$

        /**
         * There is no AnalyticsDescription here, so main skips this field. Its value
         * nebulaGridLabel_ ends in an underscore and shares nebulaGrid with the five annotated
         * values below.
         */
        public static final String CLOCKS_TITLE_LABEL = "nebulaGridLabel_";
        /**
         * The values from here to CLOCKS_NEBULA_MODULAR_INIT start with nebulaGrid. A startsWith
         * check on that stem also matches CLOCKS_TITLE_LABEL.
         */
        @AnalyticsDescription(description="Details")
        public static final String CLOCKS_NEBULA_DETAILS = "nebulaGridDetails";
        @AnalyticsDescription(description="Sources and Outputs window")
        public static final String CLOCKS_NEBULA_INPUT_OUTPUT = "nebulaGridInputOutput";
        /**
         * The output and sources values both end in Window after nebulaGrid, while the combined
         * input/output value ends in InputOutput.
         */
        @AnalyticsDescription(description="Outputs Table")
        public static final String CLOCKS_NEBULA_OUTPUT = "nebulaGridOutputWindow";
        @AnalyticsDescription(description="Sources Table")
        public static final String CLOCKS_NEBULA_SOURCES = "nebulaGridSourcesWindow";
        /**
         * main prints nebulaGridModularInit,Modular Initialization.
         */
        @AnalyticsDescription(description="Modular Initialization")
        public static final String CLOCKS_NEBULA_MODULAR_INIT = "nebulaGridModularInit";

        /**
         * The modular init controls below start with clocksModularInit, not with the
         * nebulaGridModularInit value above. The two stems do not overlap.
         */
        @AnalyticsDescription(description="Expand all tree nodes in Modular initialization grid")
        public static final String CLOCKS_MODULAR_INIT_EXPAND_ALL_BUTTON = "clocksModularInitExpandAll";

        @AnalyticsDescription(description="Collapse all tree nodes in Modular initialization grid")
        public static final String CLOCKS_MODULAR_INIT_COLLAPSE_ALL_BUTTON = "clocksModularInitCollapseAll";

        /**
         * The filter values end in ModeFilter, CoreFilter and ResetFilters after
         * clocksModularInit.
         */
        @AnalyticsDescription(description="Initialization mode filter in Modular Initialization view")
        public static final String CLOCKS_MODULAR_INIT_MODE_FILTER = "clocksModularInitModeFilter";

        @AnalyticsDescription(description="Core selection filter in Modular Initialization view")
        public static final String CLOCKS_MODULAR_INIT_CORE_FILTER = "clocksModularInitCoreFilter";

        /**
         * main prints clocksModularInitResetFilters,Reset filters button in Modular Initialization
         * view.
         */
        @AnalyticsDescription(description="Reset filters button in Modular Initialization view")
        public static final String CLOCKS_MODULAR_INIT_RESET_FILTERS = "clocksModularInitResetFilters";

        /**
         * comboBox_ and category_ below are short, tool-neutral values that end in an underscore.
         * Only main's description ties them to Global Settings.
         */
        @AnalyticsDescription(description="Global Settings Combo")
        public static final String CLOCKS_COMBO_BOX = "comboBox_";
        @AnalyticsDescription(description="Global Settings Category")
        public static final String CLOCKS_CATEGORY = "category_";
        /**
         * The deprecated CLOCKS_RIGHT_SASH_MODULE_CLOCKS value moduleClocksTab is a prefix of this
         * value, moduleClocksTable. A startsWith check on the old value therefore also matches the
         * new one.
         */
        @AnalyticsDescription(description="Module Clocks")
        public static final String CLOCKS_MODULE_CLOCKS_TABLE = "moduleClocksTable";
        /**
         * main prints clocksDetailsTitleLabel,Details Title.
         */
        @AnalyticsDescription(description="Details Title")
        public static final String CLOCKS_DETAILS_TITLE_LABEL = "clocksDetailsTitleLabel";
        @AnalyticsDescription(description="Show all elements of the curently selected processor")
        public static final String CLOCKS_SHOW_ALL_ELEMENTS = "clocksShowAllElements";
        /**
         * clocksDetachDetails is a prefix of CLOCKS_ACTIVE_DETAILS_FILTER's value
         * clocksDetachDetailsFilter. A startsWith check on this value reaches both.
         */
        @AnalyticsDescription(description="Details as Separate Window")
        public static final String CLOCKS_DETACH_DETAILS = "clocksDetachDetails";
        /**
         * The value is clocksDetachDetailsFilter, while the locked and erroneous filters below use
         * clocksLockedDetailsFilter and clocksErroneoussDetailsFilter.
         */
        @AnalyticsDescription(description="Details View filter of active elements")
        public static final String CLOCKS_ACTIVE_DETAILS_FILTER = "clocksDetachDetailsFilter";
        @AnalyticsDescription(description="Details View filter of locked elements")
        public static final String CLOCKS_LOCKED_DETAILS_FILTER = "clocksLockedDetailsFilter";
        @AnalyticsDescription(description="Details View filter of erroneous elements")
        public static final String CLOCKS_ERRORNEOUS_DETAILS_FILTER = "clocksErroneoussDetailsFilter";
        /**
         * The set value text field and shell share clocksSetValue and end in TextField and Shell.
         */
        @AnalyticsDescription(description="Set Value Input Box")
        public static final String CLOCKS_SET_VALUE_TEXT_FIELD = "clocksSetValueTextField";
        @AnalyticsDescription(description="Set Value Shell")
        public static final String CLOCKS_SET_VALUE_SHELL = "clocksSetValueShell";
        /**
         * main prints clocksGlobalSettings with the Global Settings composite description.
         */
        @AnalyticsDescription(description="Global Settings composite (Run modes, MCG modes, etc.)")
        public static final String CLOCKS_GLOBAL_SETTINGS_COMPOSITE = "clocksGlobalSettings";
        /**
         * main prints clocksShowAllModuleSettingsAction,Show all modules action in the details
         * view menu.
         */
        @AnalyticsDescription(description="Show all modules action in the details view menu")
        public static final String CLOCKS_SHOW_ALL_MODULE_SETTINGS_ACTION = "clocksShowAllModuleSettingsAction";

        // Project Generator

        @AnalyticsDescription(description = "PG select toolchain")
        @Deprecated
        public static final String PG_TOOLCHAIN_PREFIX = "PgToolchainItem_";

        /**
         * Every PG field in this block is deprecated and still annotated, so main prints each of
         * them. Values such as PgLanguage_ end in an underscore.
         */
        @AnalyticsDescription(description = "PG select project language")
        @Deprecated
        public static final String PG_LANGUAGE_PREFIX = "PgLanguage_";

        /**
         * The SDK path combo and browse values share PgSdkPath and end in Combo and BrowseBtn.
         */
        @AnalyticsDescription(description = "PG SDK path")
        @Deprecated
        public static final String PG_SDK_PATH_COMBO = "PgSdkPathCombo";

        @AnalyticsDescription(description = "PG select SDK path via dialog")
        @Deprecated
        public static final String PG_SDK_PATH_BROWSE_BTN = "PgSdkPathBrowseBtn";

        /**
         * The project directory values share PgProjectDir and end in Combo and BrowseBtn, the same
         * pattern as the SDK path pair.
         */
        @AnalyticsDescription(description = "PG workspace path")
        @Deprecated
        public static final String PG_PROJECT_DIRECTORY_COMBO = "PgProjectDirCombo";

        @AnalyticsDescription(description = "PG select workspace path via dialog")
        @Deprecated
        public static final String PG_PROJECT_DIRECTORY_BROWSE_BTN = "PgProjectDirBrowseBtn";

        @AnalyticsDescription(description = "PG contains cores project configuration")
        @Deprecated
        public static final String PG_CORE_TAB_FOLDER = "PgCoreTabFolder";

        /**
         * PgCoreTab_ and PG_CORE_TAB_FOLDER's PgCoreTabFolder share PgCoreTab. The underscore
         * keeps a startsWith check on this value from matching the folder.
         */
        @AnalyticsDescription(description = "PG select project configuration for core")
        @Deprecated
        public static final String PG_CORE_TAB_PREFIX = "PgCoreTab_";

        @AnalyticsDescription(description = "PG project name")
        @Deprecated
        public static final String PG_PROJECT_NAME_TXT = "PgProjectNameTxt";

        /**
         * The RTOS and core type values end in Item_, as does the toolchain prefix at the top of
         * the block.
         */
        @AnalyticsDescription(description = "PG select RTOS")
        @Deprecated
        public static final String PG_RTOS_PREFIX = "PgRtosItem_";

        @AnalyticsDescription(description = "PG select core booting role")
        @Deprecated
        public static final String PG_CORETYPE_PREFIX = "PgCoreTypeItem_";

        @AnalyticsDescription(description = "PG components tree")
        @Deprecated
        public static final String PG_COMPONENT_TREE = "PgComponentTree";

        @AnalyticsDescription(description = "PG SDK exaple path")
        @Deprecated
        public static final String PG_EXAMPLE_TXT = "PgExampleTxt";

        /**
         * main prints PgGenerateProjectBtn,PG generate project, even though the field is
         * deprecated.
         */
        @AnalyticsDescription(description = "PG generate project")
        @Deprecated
        public static final String PG_GENERATE_PROJECT_BTN = "PgGenerateProjectBtn";

        @AnalyticsDescription(description = "PG minimal component set")
        @Deprecated
        public static final String PG_MIN_COMP_SET_BTN = "PgMinimalComponentSetBtn";

        @AnalyticsDescription(description = "PG auto resolve component problem")
        @Deprecated
        public static final String PG_AUTO_RESOLVE_COMP_PROBLEM_BTN = "PgAutoResolveComponentProblem";

        // Project clone

        @AnalyticsDescription(description = "PC SDK path")
        public static final String PC_SDK_PATH_COMBO = "PcSdkPathCombo";

        /**
         * The browse value PcSdkPathBrowseBtn mirrors the deprecated PG value PgSdkPathBrowseBtn,
         * with Pc in place of Pg.
         */
        @AnalyticsDescription(description = "PC select SDK path via dialog")
        public static final String PC_SDK_PATH_BROWSE_BTN = "PcSdkPathBrowseBtn";

        /**
         * The workspace combo and browse values share PcWorkspace and end in Combo and BrowseBtn.
         */
        @AnalyticsDescription(description = "PC project directory(workspace) path")
        public static final String PC_WORKSPACE_COMBO = "PcWorkspaceCombo";

        @AnalyticsDescription(description = "PC select project directory(workspace) path via dialog")
        public static final String PC_WORKSPACE_BROWSE_BTN = "PcWorkspaceBrowseBtn";

        /**
         * The toolchain value is PcToolchain, with no control-type suffix.
         */
        @AnalyticsDescription(description = "PC select toolchain")
        public static final String PC_TOOLCHAIN_COMBO = "PcToolchain";

        /**
         * PcProjectNameTxt_ ends in an underscore.
         */
        @AnalyticsDescription(description = "PC project name")
        public static final String PC_PROJECT_NAME_TXT_PREFIX = "PcProjectNameTxt_";

        /**
         * main prints PcCloneLinkedProjectCheckbox,PC checkbox to clone linked project.
         */
        @AnalyticsDescription(description = "PC checkbox to clone linked project")
        public static final String PC_CLONE_LINKED_PROJECT_CHECKBOX = "PcCloneLinkedProjectCheckbox";

        /**
         * This field is deprecated but annotated, so main still prints PcCloneProjectBtn,PC clone
         * project.
         */
        @AnalyticsDescription(description = "PC clone project")
        @Deprecated
        public static final String PC_CLONE_PROJECT_BTN = "PcCloneProjectBtn";

        /**
         * The example tree and its filter share PcExample and end in Tree and Filter.
         */
        @AnalyticsDescription(description = "PC SDK exaple tree")
        public static final String PC_EXAMPLE_TREE = "PcExampleTree";

        @AnalyticsDescription(description = "PC filter for example tree")
        public static final String PC_EXAMPLE_FILTER_TXT = "PcExampleFilter";

        /**
         * This field is deprecated and annotated, so main still prints PcDetailText,PC Example
         * detail.
         */
        @AnalyticsDescription(description = "PC Example detail")
        @Deprecated
        public static final String PC_DETAIL = "PcDetailText";

        /**
         * PcSelectionProjectModeBtn_ followed by custom gives PC_SELECTION_PROJECT_MODE_CUSTOM's
         * value exactly. A startsWith check on this value therefore also matches the custom one.
         */
        @AnalyticsDescription(description = "PC clone from meantion board hello_world")
        public static final String PC_SELECTION_PROJECT_MODE = "PcSelectionProjectModeBtn_"; // example on the board, hello_world

        /**
         * The value equals PC_SELECTION_PROJECT_MODE's value with custom appended:
         * PcSelectionProjectModeBtn_custom.
         */
        @AnalyticsDescription(description = "PC clone from from example tree selection")
        public static final String PC_SELECTION_PROJECT_MODE_CUSTOM = "PcSelectionProjectModeBtn_custom"; // custom selection

        // Peripherals
        @AnalyticsDescription(description="Periphs components filter")
        public static final String PERIPHS_FILTER_COMPONENTS_TEXT = "periphsFilterCompsTxt";
        /**
         * periphsAddCompInstBtn and the in-view value below share periphsAddCompInst. The in-view
         * one continues with InCompSettViewBtn_ and ends in an underscore.
         */
        @AnalyticsDescription(description="Periphs add component instance")
        public static final String PERIPHS_ADD_COMPONENT_INSTANCE_BUTTON = "periphsAddCompInstBtn";
        /**
         * The value ends in an underscore, unlike the plain add button above.
         */
        @AnalyticsDescription(description="Periphs add component instance in component setting view")
        public static final String PERIPHS_ADD_COMPONENT_INSTANCE_IN_COMPONENT_SETTING_VIEW_BUTTON = "periphsAddCompInstInCompSettViewBtn_"; // add Component Instance button inside empty component setting view
        /**
         * main prints periphsCompsTree,Periphs components tree.
         */
        @AnalyticsDescription(description="Periphs components tree")
        public static final String PERIPHS_COMPONENT_TREE = "periphsCompsTree";

        /**
         * periphsAddCompInstShell is a prefix of the filter combo, list, OK and both checkbox
         * values below. A startsWith check on it matches all six values.
         */
        @AnalyticsDescription(description="Periphs add component shell")
        public static final String PERIPHS_ADD_COMPONENT_SHELL = "periphsAddCompInstShell"; //$NON-NLS-1$
        /**
         * The shell controls append their part to the shell value, here FilterCombo, giving
         * periphsAddCompInstShellFilterCombo.
         */
        @AnalyticsDescription(description="Periphs add component shell filter combo")
        public static final String PERIPHS_ADD_COMPONENT_SHELL_FILTER_COMBO = "periphsAddCompInstShellFilterCombo"; //$NON-NLS-1$
        @AnalyticsDescription(description="Periphs add component list")
        public static final String PERIPHS_ADD_COMPONENT_SHELL_LIST = "periphsAddCompInstShellList"; //$NON-NLS-1$
        /**
         * main prints periphsAddCompInstShellOkBtn,Periphs add component OK button.
         */
        @AnalyticsDescription(description="Periphs add component OK button")
        public static final String PERIPHS_ADD_COMPONENT_SHELL_OK_BUTTON = "periphsAddCompInstShellOkBtn"; //$NON-NLS-1$
        /**
         * The project and latest checkboxes end in ProjectChk and LatestChk after the shell value.
         */
        @AnalyticsDescription(description="Periphs add component Project checkbox")
        public static final String PERIPHS_ADD_COMPONENT_SHELL_PROJECT_CHECKBOX = "periphsAddCompInstShellProjectChk"; //$NON-NLS-1$
        @AnalyticsDescription(description="Periphs add component Latest checkbox")
        public static final String PERIPHS_ADD_COMPONENT_SHELL_LATEST_CHECKBOX = "periphsAddCompInstShellLatestChk"; //$NON-NLS-1$
        /**
         * periphsRemoveCompInstShell is a prefix of the list and both button values below. The
         * dialog composite value periphsRemoveDialogComposite does not start with it.
         */
        @AnalyticsDescription(description="Periphs remove component shell")
        public static final String PERIPHS_REMOVE_COMPONENT_SHELL = "periphsRemoveCompInstShell"; //$NON-NLS-1$
        @AnalyticsDescription(description="Periphs remove component list")
        public static final String PERIPHS_REMOVE_COMPONENT_SHELL_LIST = "periphsRemoveCompInstShellList"; //$NON-NLS-1$
        /**
         * The remove and cancel buttons end in RemoveBtn and CancelBtn after the remove shell
         * value.
         */
        @AnalyticsDescription(description="Periphs remove component Remove button")
        public static final String PERIPHS_REMOVE_COMPONENT_SHELL_REMOVE_BUTTON = "periphsRemoveCompInstShellRemoveBtn"; //$NON-NLS-1$
        @AnalyticsDescription(description="Periphs remove component Cancel button")
        public static final String PERIPHS_REMOVE_COMPONENT_SHELL_CANCEL_BUTTON = "periphsRemoveCompInstShellCancelBtn"; //$NON-NLS-1$
        @AnalyticsDescription(description="Periphs remove dialog composite")
        public static final String PERIPHS_REMOVE_DIALOG_COMPOSITE = "periphsRemoveDialogComposite"; //$NON-NLS-1$
        /**
         * main prints periphsComponentSettingsTable,Periphs component settings table.
         */
        @AnalyticsDescription(description="Periphs component settings table")
        public static final String PERIPHS_COMPONENT_SETTINGS_TABLE = "periphsComponentSettingsTable"; //$NON-NLS-1$
        /**
         * The global view content value inserts Global after periphs, so this value is not a
         * prefix of periphsGlobalComponentSettingViewContent.
         */
        @AnalyticsDescription(description="Periphs Component Setting View main content")
        public static final String PERIPHS_COMPONENT_SETTING_VIEW_CONTENT = "periphsComponentSettingViewContent";
        @AnalyticsDescription(description="Periphs Global Component Setting View main content")
        public static final String PERIPHS_GLOBAL_COMPONENT_SETTING_VIEW_CONTENT = "periphsGlobalComponentSettingViewContent";
        /**
         * The documentation value shares periphsComponentSettingView with the content value above
         * and ends in Documentation.
         */
        @AnalyticsDescription(description="Periphs Component setting view documentation")
        public static final String PERIPHS_COMPONENT_SETTING_VIEW_DOCUMENTATION = "periphsComponentSettingViewDocumentation";
        /**
         * The four navigation values start with periphsDocumentationView and end in Combobox,
         * BackButton, ForwardButton or HomeButton.
         */
        @AnalyticsDescription(description="Periphs Documentation view combobox")
        public static final String PERIPHS_DOCUMENTATION_NAVIGATION_COMBOBOX = "periphsDocumentationViewCombobox";
        @AnalyticsDescription(description="Periphs Documentation view back button")
        public static final String PERIPHS_DOCUMENTATION_NAVIGATION_BACK_BUTTON = "periphsDocumentationViewBackButton";
        @AnalyticsDescription(description="Periphs Documentation view forward button")
        public static final String PERIPHS_DOCUMENTATION_NAVIGATION_FORWARD_BUTTON = "periphsDocumentationViewForwardButton";
        @AnalyticsDescription(description="Periphs Documentation view home button")
        public static final String PERIPHS_DOCUMENTATION_NAVIGATION_HOME_BUTTON = "periphsDocumentationViewHomeButton";
        /**
         * The three child control values share periphsChildControl. periphsChildControlPaste is a
         * prefix of periphsChildControlPasteAsNewItem, so a startsWith check on the plain paste
         * value matches both.
         */
        @AnalyticsDescription(description="Periphs Child control copy")
        public static final String PERIPHS_CHILD_CONTROL_COPY = "periphsChildControlCopy";
        @AnalyticsDescription(description="Periphs Child control paste as new item")
        public static final String PERIPHS_CHILD_CONTROL_PASTE_AS_NEW_ITEM = "periphsChildControlPasteAsNewItem";
        /**
         * The value periphsChildControlPaste is the start of the paste-as-new-item value above.
         */
        @AnalyticsDescription(description="Periphs Child control paste")
        public static final String PERIPHS_CHILD_CONTROL_PASTE = "periphsChildControlPaste";
        /**
         * The table value periphsPeriphsTable shares periphsPeriphs with the filter values below.
         */
        @AnalyticsDescription(description="Periphs peripherals table")
        public static final String PERIPHS_PERIPHERALS_TABLE = "periphsPeriphsTable"; //$NON-NLS-1$
        /**
         * periphsPeriphsFilterText and periphsPeriphsFilterInitializedButton share
         * periphsPeriphsFilter.
         */
        @AnalyticsDescription(description="Periphs peripherals view filter box")
        public static final String PERIPHS_PERIPHERALS_FILTER_TEXT = "periphsPeriphsFilterText";
        @AnalyticsDescription(description="Periphs peripherals view filter initialized peripherals button")
        public static final String PERIPHS_PERIPHERALS_FILTER_INITIALIZED_BUTTON = "periphsPeriphsFilterInitializedButton";

        /**
         * The setting value, collapse and label values end in an underscore. periphsSettCtrl_ and
         * periphsSettLabel_ share periphsSett.
         */
        @AnalyticsDescription(description="Periphs setting value control")
        public static final String PERIPHS_SETTING_CONTROL = "periphsSettCtrl_";
        /**
         * The value periphsCollapseSettLabel_ does not start with periphsSettLabel_, so the
         * collapse label and the plain label values stay apart under startsWith.
         */
        @AnalyticsDescription(description="Periphs setting collapse button control")
        public static final String PERIPHS_COLLAPSE_SETTING_LABEL = "periphsCollapseSettLabel_";
        @AnalyticsDescription(description="Periphs setting label control")
        public static final String PERIPHS_SETTING_LABEL = "periphsSettLabel_";
        /**
         * periphsCompNameEditor and periphsCompNameCustomCheckbox share periphsCompName.
         */
        @AnalyticsDescription(description="Periphs component name editor")
        public static final String PERIPHS_COMPONENT_NAME_EDITOR = "periphsCompNameEditor";
        @AnalyticsDescription(description="Periphs component custom name checkbox")
        public static final String PERIPHS_COMPONENT_NAME_CUSTOM_CHECKBOX = "periphsCompNameCustomCheckbox";
        /**
         * The mode and peripheral combos share periphsComp and end in ModeCombo and PeriphCombo.
         */
        @AnalyticsDescription(description="Periphs component mode combo")
        public static final String PERIPHS_COMPONENT_MODE_COMBO = "periphsCompModeCombo";
        @AnalyticsDescription(description="Periphs peripheral of a component combo")
        public static final String PERIPHS_COMPONENT_PERIPHERAL_COMBO = "periphsCompPeriphCombo";
        /**
         * main prints periphsCompGlobalConfigSetLink,Periphs component global config set link.
         */
        @AnalyticsDescription(description="Periphs component global config set link")
        public static final String PERIPHS_COMPONENT_GLOBAL_CONFIG_SET_LINK = "periphsCompGlobalConfigSetLink";
        /**
         * periphsQuickSelCombo_ ends in an underscore.
         */
        @AnalyticsDescription(description="Periphs quick selection combo")
        public static final String PERIPHS_QUICK_SELECTION_COMBO = "periphsQuickSelCombo_";
        /**
         * The action values from here to PERIPHS_ACTION_OPEN_CREATE_TEMPLATE_DIALOG start with
         * periphsAction. A startsWith check on it finds each of them, but not the use case actions
         * further down.
         */
        @AnalyticsDescription(description="Periphs add new component action")
        public static final String PERIPHS_ACTION_ADD_NEW_COMPONENT = "periphsActionAddNewComponent";
        /**
         * This field and PERIPHS_ACTION_SAVE_EDIT_COMMENT carry the same description, so their CSV
         * rows differ only in the value column.
         */
        @AnalyticsDescription(description="Periphs open editing dialog of comment")
        public static final String PERIPHS_ACTION_OPEN_EDIT_COMMENT = "periphsActionOpenEditComment";
        /**
         * The value ends in SaveEditComment, while its description repeats the open-dialog text
         * from the field above.
         */
        @AnalyticsDescription(description="Periphs open editing dialog of comment")
        public static final String PERIPHS_ACTION_SAVE_EDIT_COMMENT = "periphsActionSaveEditComment";
        /**
         * The textbox value periphsEditCommentTextbox does not start with periphsAction, unlike
         * the two comment actions above it.
         */
        @AnalyticsDescription(description="Periphs edit comment textbox")
        public static final String PERIPHS_EDIT_COMMENT_TEXTBOX = "periphsEditCommentTextbox"; //$NON-NLS-1$
        /**
         * The enable and disable actions end in EnableComponent and DisableComponent after
         * periphsAction.
         */
        @AnalyticsDescription(description="Periphs component enable action")
        public static final String PERIPHS_ACTION_ENABLE_COMPONENT = "periphsActionEnableComponent";
        @AnalyticsDescription(description="Periphs component disabling action")
        public static final String PERIPHS_ACTION_DISABLE_COMPONENT = "periphsActionDisableComponent";
        /**
         * The move and copy instance actions end in MoveInstance and CopyInstance after
         * periphsAction.
         */
        @AnalyticsDescription(description="Periphs instance move to other functional group")
        public static final String PERIPHS_ACTION_MOVE_INSTANCE = "periphsActionMoveInstance";
        @AnalyticsDescription(description="Periphs instance copy to other functional group")
        public static final String PERIPHS_ACTION_COPY_INSTANCE = "periphsActionCopyInstance";
        @AnalyticsDescription(description="Periphs documentation show action")
        public static final String PERIPHS_ACTION_SHOW_DOCUMENTATION = "periphsActionShowDocumentation";
        /**
         * main prints periphsActionRemoveComponent,Periphs component remove action.
         */
        @AnalyticsDescription(description="Periphs component remove action")
        public static final String PERIPHS_ACTION_REMOVE_COMPONENT = "periphsActionRemoveComponent";
        /**
         * This is the last value in the run that starts with periphsAction.
         */
        @AnalyticsDescription(description="Periphs component open create template action")
        public static final String PERIPHS_ACTION_OPEN_CREATE_TEMPLATE_DIALOG = "periphsActionOpenCreateTemplateDialog";
        /**
         * The template values share periphsTemplate and end in NameText and DescriptionText.
         */
        @AnalyticsDescription(description="Periphs template name text")
        public static final String PERIPHS_TEMPLATE_NAME_TEXT = "periphsTemplateNameText";
        @AnalyticsDescription(description="Periphs template description text")
        public static final String PERIPHS_TEMPLATE_DESCRIPTION_TEXT = "periphsTemplateDescriptionText";

        /**
         * The eight array button values from here to PERIPHS_ARRAY_ITEM_PROPERTIES_BUTTON start
         * with periphsArray and end in Button.
         */
        @AnalyticsDescription(description="Periphs array add button")
        public static final String PERIPHS_ARRAY_ADD_BUTTON = "periphsArrayAddButton";
        @AnalyticsDescription(description="Periphs array remove button")
        public static final String PERIPHS_ARRAY_REMOVE_BUTTON = "periphsArrayRemoveButton";
        @AnalyticsDescription(description="Periphs array move up button")
        public static final String PERIPHS_ARRAY_UP_BUTTON = "periphsArrayUpButton";
        @AnalyticsDescription(description="Periphs array move down button")
        public static final String PERIPHS_ARRAY_DOWN_BUTTON = "periphsArrayDownButton";
        /**
         * The top and bottom values end in TopButton and BottomButton. The up and down ones above
         * use UpButton and DownButton.
         */
        @AnalyticsDescription(description="Periphs array move to top button")
        public static final String PERIPHS_ARRAY_TOP_BUTTON = "periphsArrayTopButton";
        @AnalyticsDescription(description="Periphs array move to bottom button")
        public static final String PERIPHS_ARRAY_BOTTOM_BUTTON = "periphsArrayBottomButton";
        /**
         * main prints periphsArraySetAllValuesButton,Periphs array set all values button.
         */
        @AnalyticsDescription(description="Periphs array set all values button")
        public static final String PERIPHS_ARRAY_SET_ALL_VALUES_BUTTON = "periphsArraySetAllValuesButton";
        @AnalyticsDescription(description="Periphs array item properties button")
        public static final String PERIPHS_ARRAY_ITEM_PROPERTIES_BUTTON = "periphsArrayItemPropertiesButton";

        /**
         * The properties values share periphsProperties. This one ends in CoreCombo.
         */
        @AnalyticsDescription(description="Periphs properties core selection combo")
        public static final String PERIPHS_PROPERTIES_CORES_COMBO = "periphsPropertiesCoreCombo";
        /**
         * The value is periphsPropertiesIdPrefixCombo.
         */
        @AnalyticsDescription(description="Periphs properties ID prefix selection text box")
        public static final String PERIPHS_PROPERTIES_ID_PREFIX_TEXT = "periphsPropertiesIdPrefixCombo";

        /**
         * main prints periphsMasterTable,Pariphs Master table.
         */
        @AnalyticsDescription(description="Pariphs Master table")
        public static final String PERIPHS_MASTER_TABLE = "periphsMasterTable"; //$NON-NLS-1$
        /**
         * periphsEnableInstanceButton_ ends in an underscore.
         */
        @AnalyticsDescription(description="Pariphs enable/disable button")
        public static final String PERIPHS_ENABLE_INSTANCE_BUTTON = "periphsEnableInstanceButton_";
        /**
         * The value is periphsMigrateCompInstShellOkBtn, which shares periphs and ShellOkBtn with
         * the add component OK button's value.
         */
        @AnalyticsDescription(description="Periphs migrate component OK button")
        public static final String PERIPHS_MIGRATE_COMPONENT_SHELL_OK_BUTTON = "periphsMigrateCompInstShellOkBtn"; //$NON-NLS-1$
        /**
         * The migrate action value periphsActionMigrateComponent starts with periphsAction, so
         * startsWith checks on that stem reach it as well.
         */
        @AnalyticsDescription(description="Periphs component migrate action")
        public static final String PERIPHS_ACTION_MIGRATE_COMPONENT = "periphsActionMigrateComponent";
        @AnalyticsDescription(description="Periphs instance category label")
        public static final String PERIPHS_CATEGORY_LABEL = "periphsCategoryLabel";
        /**
         * The mark and unmark values start with periphsMarkPeripheral and periphsUnmarkPeripheral,
         * so neither is a prefix of the other.
         */
        @AnalyticsDescription(description="Periphs mark peripheral as used")
        public static final String PERIPHS_MARK_PERIPHERAL_AS_USED = "periphsMarkPeripheralAsUsed";
        /**
         * periphsOpenComponentInstanceView is not a prefix of the duplicate view value below,
         * because Duplicate comes before View there.
         */
        @AnalyticsDescription(description="Periphs open component instance view")
        public static final String PERIPHS_OPEN_COMPONENT_INSTANCE_VIEW = "periphsOpenComponentInstanceView";
        @AnalyticsDescription(description="Periphs open component instance duplicate view")
        public static final String PERIPHS_OPEN_COMPONENT_INSTANCE_DUPLICATE_VIEW = "periphsOpenComponentInstanceDuplicateView";
        @AnalyticsDescription(description="Periphs unmark peripheral as used")
        public static final String PERIPHS_UNMARK_PERIPHERAL_AS_USED = "periphsUnmarkPeripheralAsUsed";
        /**
         * periphsOpenReorderDialog and the reorder dialog controls below share
         * periphsReorderDialog only after the periphs part; the controls start with
         * periphsReorderDialog, not periphsOpen.
         */
        @AnalyticsDescription(description="Periphs open reorder dialog")
        public static final String PERIPHS_OPEN_REORDER_DIALOG = "periphsOpenReorderDialog";
        /**
         * The reorder dialog values start with periphsReorderDialog and end in Combo, Tree,
         * ButtonUp or ButtonDown.
         */
        @AnalyticsDescription(description="Periphs reorder dialog combo")
        public static final String PERIPHS_REORDER_DIALOG_COMBO = "periphsReorderDialogCombo";

        @AnalyticsDescription(description="Periphs reorder dialog tree")
        public static final String PERIPHS_REORDER_DIALOG_TREE = "periphsReorderDialogTree";
        @AnalyticsDescription(description="Periphs reorder dialog button up")
        public static final String PERIPHS_REORDER_DIALOG_BUTTON_UP = "periphsReorderDialogButtonUp";
        @AnalyticsDescription(description="Periphs reorder dialog buttton down")
        public static final String PERIPHS_REORDER_DIALOG_BUTTON_DOWN = "periphsReorderDialogButtonDown";
        /**
         * The value is periphsSubSettingsIcon.
         */
        @AnalyticsDescription(description="Periphs sub-settings icon")
        public static final String PERIPHS_SUB_SETTINGS_BUTTON = "periphsSubSettingsIcon";
        /**
         * The lock and unlock actions end in LockInstance and UnlockInstance after periphsAction.
         */
        @AnalyticsDescription(description="Periphs action lock editing of instance")
        public static final String PERIPHS_ACTION_LOCK_INSTANCE = "periphsActionLockInstance";
        @AnalyticsDescription(description="Periphs action unlock editing of instance")
        public static final String PERIPHS_ACTION_UNLOCK_INSTANCE = "periphsActionUnlockInstance";
        /**
         * main prints periphsLockEditingButton,Periphs lock editing button.
         */
        @AnalyticsDescription(description="Periphs lock editing button")
        public static final String PERIPHS_LOCK_EDITING_BUTTON = "periphsLockEditingButton";
        /**
         * periphsOpenDocumentationLinkFromSetting_ ends in an underscore.
         */
        @AnalyticsDescription(description="Periphs open documentation link from setting")
        public static final String PERIPHS_OPEN_DOCUMENTATION_LINK_FROM_SETTING = "periphsOpenDocumentationLinkFromSetting_"; // just label with link attached

        /**
         * periphsArraySwitchRepresentation_ ends in an underscore and starts with periphsArray, so
         * startsWith checks on that stem also catch it.
         */
        @AnalyticsDescription(description="Periphs array switch representation")
        public static final String PERIPHS_ARRAY_SWITCH_REPRESENTATION = "periphsArraySwitchRepresentation_"; // just label with link attached

        /**
         * The use case values mix stems: periphsUseCasesManagerTree here, then
         * periphsImportUseCases, periphsRemoveUseCases, periphsExportUseCases and
         * periphsDetailsOfUseCase. None of them starts with periphsAction.
         */
        @AnalyticsDescription(description="Component use cases library manager tree")
        public static final String PERIPHS_USECASES_MANAGER_TREE = "periphsUseCasesManagerTree";
        @AnalyticsDescription(description="Import use cases action")
        public static final String PERIPHS_ACTION_IMPORT_USECASES = "periphsImportUseCases";
        @AnalyticsDescription(description="Remove use cases action")
        public static final String PERIPHS_ACTION_REMOVE_USECASES = "periphsRemoveUseCases";
        @AnalyticsDescription(description="Export use cases action")
        public static final String PERIPHS_ACTION_EXPORT_USECASES = "periphsExportUseCases";
        /**
         * The details value uses the singular UseCase, so an endsWith check on UseCases misses it.
         */
        @AnalyticsDescription(description="Details of use case action")
        public static final String PERIPHS_ACTION_DETAILS_OF_USECASE = "periphsDetailsOfUseCase";

        /**
         * The value is TileViewerCategory_, with no periphs stem. A startsWith check on periphs
         * does not find it.
         */
        @AnalyticsDescription(description="Component category add button")
        public static final String PERIPHS_COMPONENT_CATEGORY_ADD_BUTTON = "TileViewerCategory_";

        /**
         * periphsMigrationCombo_ and the ignore checkbox below end in an underscore and share
         * periphsMigration.
         */
        @AnalyticsDescription(description="Migration combobox")
        public static final String PERIPHS_MIGRATION_COMBO = "periphsMigrationCombo_";

        @AnalyticsDescription(description="Migration ignore checkbox")
        public static final String PERIPHS_MIGRATION_PERMANENT_IGNORE_CHECKBOX = "periphsMigrationPermanentIgnoreCheckbox_";

        /**
         * periphsDynamicEnumLinkButton_ ends in an underscore.
         */
        @AnalyticsDescription(description="Periphs link button for dynamic enums")
        public static final String PERIPHS_DYNAMIC_ENUM_LINK_BUTTON = "periphsDynamicEnumLinkButton_";

        /**
         * The report dialog values share periphsMigrationReportDialog and end in Link and
         * CopyButton. They also start with periphsMigration like the combo above.
         */
        @AnalyticsDescription(description="Link to open the report in external browser")
        public static final String PERIPHS_MIGRATION_REPORT_DIALOG_LINK = "periphsMigrationReportDialogLink";

        @AnalyticsDescription(description="Button to copy path to the report into system clipboard")
        public static final String PERIPHS_MIGRATION_REPORT_DIALOG_COPY_BUTTON = "periphsMigrationReportDialogCopyButton";

        // Pinlogic Utility(PLU)
        @AnalyticsDescription(description="Recreate connections button")
        public static final String PLU_RECREATE_CONNECTIONS = "pluRecreateConnections";
        /**
         * The PLU toolbar and canvas values start with plu. Zoom and fit values are pluZoomIn,
         * pluZoomOut, pluFitHorizontally and pluFitVertically.
         */
        @AnalyticsDescription(description="Zoom in button")
        public static final String PLU_ZOOM_IN = "pluZoomIn";
        @AnalyticsDescription(description="Zoom out button")
        public static final String PLU_ZOOM_OUT = "pluZoomOut";
        @AnalyticsDescription(description="Fit horizontally button")
        public static final String PLU_FIT_HORIZONTALLY = "pluFitHorizontally";
        @AnalyticsDescription(description="Fit vertically button")
        public static final String PLU_FIT_VERTICALLY = "pluFitVertically";
        /**
         * main prints pluDiagramCanvas,Diagram canvas. The Clocks canvas carries a different
         * description.
         */
        @AnalyticsDescription(description="Diagram canvas")
        public static final String PLU_DIAGRAM_CANVAS = "pluDiagramCanvas";

        /**
         * The five symbol dialog values share pluSymbolCreationDialog and end in Shell,
         * NameTextbox, InputsSelection, SignalSelection or SignalCreationButton.
         */
        @AnalyticsDescription(description="Symbol creation dialog shell")
        public static final String PLU_SYMBOL_CREATION_DIALOG_SHELL = "pluSymbolCreationDialogShell";
        @AnalyticsDescription(description="Symbol creation dialog name textbox")
        public static final String PLU_SYMBOL_CREATION_DIALOG_NAME_TEXTBOX = "pluSymbolCreationDialogNameTextbox";
        @AnalyticsDescription(description="Symbol creation dialog inputs selection")
        public static final String PLU_SYMBOL_CREATION_DIALOG_INPUTS_SELECTION = "pluSymbolCreationDialogInputsSelection";
        @AnalyticsDescription(description="Symbol creation dialog signal selection")
        public static final String PLU_SYMBOL_CREATION_DIALOG_SIGNAL_SELECTION = "pluSymbolCreationDialogSignalSelection";
        /**
         * The value pluSymbolCreationDialogSignalCreationButton stays inside the symbol stem, so a
         * startsWith check on pluSignalCreationDialog does not match it.
         */
        @AnalyticsDescription(description="Symbol creation dialog signal creation button")
        public static final String PLU_SYMBOL_CREATION_DIALOG_SIGNAL_CREATION_BUTTON = "pluSymbolCreationDialogSignalCreationButton";

        /**
         * The three signal dialog values share pluSignalCreationDialog. Its NameTextbox and
         * SignalSelection endings match the symbol dialog's, so only the stem tells them apart.
         */
        @AnalyticsDescription(description="Signal creation dialog shell")
        public static final String PLU_SIGNAL_CREATION_DIALOG_SHELL = "pluSignalCreationDialogShell";
        @AnalyticsDescription(description="Signal creation dialog name textbox")
        public static final String PLU_SIGNAL_CREATION_DIALOG_NAME_TEXTBOX = "pluSignalCreationDialogNameTextbox";
        @AnalyticsDescription(description="Signal creation dialog signal selection")
        public static final String PLU_SIGNAL_CREATION_DIALOG_SIGNAL_SELECTION = "pluSignalCreationDialogSignalSelection";

        /**
         * The LUT detail combos share pluLutDetail and end in TypeCombo and InputsCombo.
         */
        @AnalyticsDescription(description="Lut detail type combo")
        public static final String PLU_LUT_DETAIL_TYPE_COMBO = "pluLutDetailTypeCombo";
        @AnalyticsDescription(description="Lut detail inputs combo")
        public static final String PLU_LUT_DETAIL_INPUTS_COMBO = "pluLutDetailInputsCombo";

        /**
         * main prints pluExpressionDialogExpressionTextbox,Expression dialog expression textbox.
         */
        @AnalyticsDescription(description="Expression dialog expression textbox")
        public static final String PLU_EXPRESSION_DIALOG_EXPRESSION_TEXTBOX = "pluExpressionDialogExpressionTextbox";

        /**
         * pluMappingTable is a prefix of pluMappingTableInstantSearchList below, so a startsWith
         * check on it matches both.
         */
        @AnalyticsDescription(description="Mapping table")
        public static final String PLU_MAPPING_TABLE = "pluMappingTable";

        /**
         * Neither this value nor the three PLU values after it has an AnalyticsDescription, so
         * main prints none of the four.
         */
        public static final String PLU_MAPPING_TABLE_INSTANT_SEARCH_LIST = "pluMappingTableInstantSearchList"; //$NON-NLS-1$
        /**
         * The value pluLUTTable has uppercase LUT, while the detail values use pluLut. A
         * case-sensitive startsWith check on pluLut does not match it.
         */
        public static final String PLU_LUT_TABLE = "pluLUTTable"; //$NON-NLS-1$
        /**
         * The value pluLutDetailHexText shares pluLutDetail with the two combos above.
         */
        public static final String PLU_LUT_DETAIL_HEX_TEXT = "pluLutDetailHexText"; //$NON-NLS-1$
        /**
         * The value starts with plut, so it does not share the pluLut stem of the other LUT detail
         * values.
         */
        public static final String PLU_LUT_DETAIL_NAME_LABEL = "plutLutDetailNameLabel"; //$NON-NLS-1$

        // System Manager
        @AnalyticsDescription(description="Dashboard import toolbar drop-down button")
        public static final String SM_DASHBOARD_IMPORT_TOOLBAR_BUTTON = "smDashboardImportToolbarButton";
        /**
         * The import and export toolbar values share smDashboard and end in ImportToolbarButton
         * and ExportToolbarButton.
         */
        @AnalyticsDescription(description="Dashboard export toolbar drop-down button")
        public static final String SM_DASHBOARD_EXPORT_TOOLBAR_BUTTON = "smDashboardExportToolbarButton";
        /**
         * The import items end in ImportJsonItem and ImportCfgItem after smDashboard.
         */
        @AnalyticsDescription(description="Dashboard import from JSON item")
        public static final String SM_DASHBOARD_IMPORT_JSON_ITEM = "smDashboardImportJsonItem";
        @AnalyticsDescription(description="Dashboard import from CFG item")
        public static final String SM_DASHBOARD_IMPORT_CFG_ITEM = "smDashboardImportCfgItem";
        /**
         * The three export items start with smDashboardExport and end in Item. smDashboardExport
         * is also the start of the export toolbar value, so a startsWith check on it matches four
         * values.
         */
        @AnalyticsDescription(description="Dashboard export generated sources item")
        public static final String SM_DASHBOARD_EXPORT_SOURCES_ITEM = "smDashboardExportSourcesItem";
        @AnalyticsDescription(description="Dashboard export user configuration item")
        public static final String SM_DASHBOARD_EXPORT_USER_CFG_ITEM = "smDashboardExportUserCfgItem";
        @AnalyticsDescription(description="Dashboard export resource database item")
        public static final String SM_DASHBOARD_EXPORT_RESOURCE_DB_ITEM = "smDashboardExportResourceDbItem";

        /**
         * main prints smDashboardOpenSmConfigButton,Dashboard open SM configuration button.
         */
        @AnalyticsDescription(description="Dashboard open SM configuration button")
        public static final String SM_DASHBOARD_OPEN_SM_CONFIG_BUTTON = "smDashboardOpenSmConfigButton";

        /**
         * The six project setting values share smDashboardProjectSetting. The firmware path text
         * value is a prefix of the browse value below.
         */
        @AnalyticsDescription(description="Dashboard project setting firmware path text")
        public static final String SM_DASHBOARD_PROJECT_SETTING_FW_PATH_TEXT = "smDashboardProjectSettingFwPathText";
        /**
         * The value is the firmware path text value with Browse inserted before Button, giving
         * smDashboardProjectSettingFwPathBrowseButton.
         */
        @AnalyticsDescription(description="Dashboard project setting firmware path browse button")
        public static final String SM_DASHBOARD_PROJECT_SETTING_FW_PATH_BROWSE = "smDashboardProjectSettingFwPathBrowseButton";
        @AnalyticsDescription(description="Dashboard project setting configuration name text")
        public static final String SM_DASHBOARD_PROJECT_SETTING_CONFIG_NAME = "smDashboardProjectSettingConfigNameText";
        /**
         * The board and makefile values end in BoardCombo and MakefileCombo. The device value
         * below ends in DeviceText.
         */
        @AnalyticsDescription(description="Dashboard project setting board combo-box")
        public static final String SM_DASHBOARD_PROJECT_SETTING_BOARD = "smDashboardProjectSettingBoardCombo";
        @AnalyticsDescription(description="Dashboard project setting makefile combo-box")
        public static final String SM_DASHBOARD_PROJECT_SETTING_MAKEFILE = "smDashboardProjectSettingMakefileCombo";
        @AnalyticsDescription(description="Dashboard project setting device text")
        public static final String SM_DASHBOARD_PROJECT_SETTING_DEVICE = "smDashboardProjectSettingDeviceText";

        /**
         * The two filter sections share smResourceFilters and end in OwnersSection and
         * ResourcesSection.
         */
        @AnalyticsDescription(description="Resource filters owners section")
        public static final String SM_RESOURCE_FILTERS_OWNERS_SECTION = "smResourceFiltersOwnersSection";
        @AnalyticsDescription(description="Resource filters resources section")
        public static final String SM_RESOURCE_FILTERS_RESOURCES_SECTION = "smResourceFiltersResourcesSection";

        /**
         * The SM action values from here to SM_PROJECT_SETTINGS_ACTION share the dotted stem
         * com.ralvelor.swtools.system_manager.gui. This stem is unlike the camel-case sm values
         * above.
         */
        @AnalyticsDescription(description="Open import cfg file")
        public static final String SM_IMPORT_CFG_ACTION = "com.ralvelor.swtools.system_manager.gui.openImportCfgFile";
        /**
         * The import actions end in openImportCfgFile and openImportJsonFile after the gui stem.
         */
        @AnalyticsDescription(description="Open import JSON file")
        public static final String SM_IMPORT_JSON_ACTION = "com.ralvelor.swtools.system_manager.gui.openImportJsonFile";
        /**
         * The export actions end in openExportUserConfig, openExportResourcesDb and
         * openExportSources after the gui stem.
         */
        @AnalyticsDescription(description="Open export user configuration")
        public static final String SM_EXPORT_USER_CONFIG_ACTION = "com.ralvelor.swtools.system_manager.gui.openExportUserConfig";
        @AnalyticsDescription(description="Open export resource database")
        public static final String SM_EXPORT_RESOURCES_DB_ACTION = "com.ralvelor.swtools.system_manager.gui.openExportResourcesDb";
        @AnalyticsDescription(description="Open export generated sources")
        public static final String SM_EXPORT_SOURCES_ACTION = "com.ralvelor.swtools.system_manager.gui.openExportSources";
        /**
         * The pull-down values end in importPullDown and exportPullDown.
         */
        @AnalyticsDescription(description="Import pull-down")
        public static final String SM_IMPORT_PULLDOWN_ACTION = "com.ralvelor.swtools.system_manager.gui.importPullDown";
        @AnalyticsDescription(description="Export pull-down")
        public static final String SM_EXPORT_PULLDOWN_ACTION = "com.ralvelor.swtools.system_manager.gui.exportPullDown";
        /**
         * main prints com.ralvelor.swtools.system_manager.gui.projectSettings,Open Project
         * settings.
         */
        @AnalyticsDescription(description="Open Project settings")
        public static final String SM_PROJECT_SETTINGS_ACTION = "com.ralvelor.swtools.system_manager.gui.projectSettings";

        /**
         * The four boot view values end in ButtonPrefix_ after smBootView plus Add, Del, Up or
         * Down.
         */
        @AnalyticsDescription(description="Boot view add button")
        public static final String SM_BOOT_VIEW_ADD_BUTTON_PREFIX = "smBootViewAddButtonPrefix_";
        @AnalyticsDescription(description="Boot view delete button")
        public static final String SM_BOOT_VIEW_DEL_BUTTON_PREFIX = "smBootViewDelButtonPrefix_";
        /**
         * smBootViewUpButtonPrefix_ and smBootViewDownButtonPrefix_ differ only in Up versus Down.
         */
        @AnalyticsDescription(description="Boot view move up button")
        public static final String SM_BOOT_VIEW_UP_BUTTON_PREFIX = "smBootViewUpButtonPrefix_";
        @AnalyticsDescription(description="Boot view move down button")
        public static final String SM_BOOT_VIEW_DOWN_BUTTON_PREFIX = "smBootViewDownButtonPrefix_";

        // Others
        public static final String APP_MAIN_WIN = "MainShell"; /*< Main window */

        // TEST IDs values
        @AnalyticsDescription(description="Search Combo Tree")
        public static final String TEST_ID_TREE_INSTANT = "instant_search_tree";
        /**
         * The instant search shell and tree values share instant_search_ and end in shell and
         * tree.
         */
        @AnalyticsDescription(description="Search Combo Shell")
        public static final String TEST_ID_SHELL_INSTANT = "instant_search_shell";

        // New Order Table
        @AnalyticsDescription(description="Advanced Table Fixed")
        public static final String TEST_ID_ADVANCED_TABLE_FIXED = "advanced_table_fixed";
        /**
         * The advanced table values share advanced_table_ and end in fixed, pinnned, separator or
         * other.
         */
        @AnalyticsDescription(description="Advanced Table Pinned")
        public static final String TEST_ID_ADVANCED_TABLE_PINNED = "advanced_table_pinnned";
        @AnalyticsDescription(description="Advanced Table Separator")
        public static final String TEST_ID_ADVANCED_TABLE_SEPARATOR = "advanced_table_separator";
        /**
         * main prints advanced_table_other,Advanced Table Other.
         */
        @AnalyticsDescription(description="Advanced Table Other")
        public static final String TEST_ID_ADVANCED_TABLE_OTHER = "advanced_table_other";

        /**
         *  new configuration
         */
        @AnalyticsDescription(description="New Config Radio Mode Import Toolchian project")
        public static final String NEW_CONFIG_IMPORT_TOOLCHAIN_PROJECT_RADIO = "NewConfig_ImportToolchainProject_Radio"; //$NON-NLS-1$
        /**
         * The import toolchain radio and path values share NewConfig_ImportToolchainProject. One
         * continues with _Radio, the other with Path_Text.
         */
        @AnalyticsDescription(description="New Config Textbox Path To Import Toolchian project")
        public static final String NEW_CONFIG_IMPORT_TOOLCHAIN_PROJECT_PATH = "NewConfig_ImportToolchainProjectPath_Text"; //$NON-NLS-1$
        /**
         * NewConfig_OpenExistingMexFile is the start of this radio value, the path combo and,
         * after Always, the checkbox. A startsWith check on NewConfig_OpenExistingMex matches the
         * radio and the combo but not the checkbox.
         */
        @AnalyticsDescription(description="New Config Radio Mode Open Existing Mex")
        public static final String NEW_CONFIG_OPEN_MEX_RADIO = "NewConfig_OpenExistingMexFile_Radio"; //$NON-NLS-1$
        @AnalyticsDescription(description="New Config Combo Path To Existing Mex")
        public static final String NEW_CONFIG_OPEN_EXISTING_MEX_COMBO = "NewConfig_OpenExistingMexFilePath_Combo"; //$NON-NLS-1$
        @AnalyticsDescription(description="New Config Checkbox Always Open Existing Mex")
        public static final String NEW_CONFIG_ALWAYS_OPEN_EXISTING_MEX_CHECKBOX = "NewConfig_AlwaysOpenExistingMexFile_Checkbox"; //$NON-NLS-1$
        /**
         * NewConfig_CreateNewCfgFor is the start of the MCU board, Zephyr and cloned example radio
         * values. A startsWith check on it finds all three.
         */
        @AnalyticsDescription(description="New Config Radio Mode Create For MCU Board")
        public static final String NEW_CONFIG_CREATE_NEW_CONFIGURATION_RADIO = "NewConfig_CreateNewCfgForMcuBoard_Radio";
        @AnalyticsDescription(description="New Config Radio Mode Create For Zephyr RTOS")
        public static final String NEW_CONFIG_CREATE_NEW_ZEPH_CONFIGURATION_RADIO = "NewConfig_CreateNewCfgForZeph_Radio";
        @AnalyticsDescription(description="New Config Radio Mode Clone Example")
        public static final String NEW_CONFIG_CLONE_EXAMPLE_RADIO = "NewConfig_CreateNewCfgForClonedExample_Radio";
        /**
         * From here the values switch from the NewConfig_ stem to NewConfiguration. A startsWith
         * check on NewConfig matches both sets; NewConfig_ matches only the radio, path and
         * checkbox values.
         */
        @AnalyticsDescription(description="New Config Filter Text")
        public static final String NEW_CONFIG_FILTER = "NewConfigurationFilterText";
        @AnalyticsDescription(description="New Config Tree")
        public static final String NEW_CONFIG_TREE = "NewConfigurationTree";
        /**
         * The SDK and package combos are NewConfigurationSDK and NewConfigurationPackage, with no
         * control-type suffix.
         */
        @AnalyticsDescription(description="New Config SDK Combo")
        public static final String NEW_CONFIG_SDK = "NewConfigurationSDK";
        @AnalyticsDescription(description="New Config Package Combo")
        public static final String NEW_CONFIG_PACKAGE = "NewConfigurationPackage";
        /**
         * main prints NewConfigurationNameText,New Config Name Text.
         */
        @AnalyticsDescription(description="New Config Name Text")
        public static final String NEW_CONFIG_CONFIG_NAME = "NewConfigurationNameText";

        /**
         * The value is NewConfigurationCore.
         */
        @AnalyticsDescription(description="New Config Core Combo")
        public static final String NEW_CONFIG_CORE = "NewConfigurationCore";

        /**
         *  common dialogs
         */

        @AnalyticsDescription(description="Common Properties Dialog")
        public static final String COMMON_PROPERTIES_DIALOG = "commonPropertiesDialog";
        /**
         * commonPropertiesDialog is a prefix of this value and of each dialog control value down
         * to COMMON_PROPERTIES_DEFINE_PREFIX_CHECKBOX. A startsWith check on it matches all of
         * them.
         */
        @AnalyticsDescription(description="Common Properties Dialog Table")
        public static final String COMMON_PROPERTIES_DIALOG_TABLE = "commonPropertiesDialogTable";
        /**
         * The function name and description values share commonPropertiesDialogFunction and end in
         * Name and Description.
         */
        @AnalyticsDescription(description="Common Properties Dialog Function Name")
        public static final String COMMON_PROPERTIES_DIALOG_FUNCTION_NAME = "commonPropertiesDialogFunctionName";
        @AnalyticsDescription(description="Common Properties Dialog Function Description")
        public static final String COMMON_PROPERTIES_DIALOG_FUNCTION_DESCRIPTION = "commonPropertiesDialogFunctionDescription";
        /**
         * The button values share commonPropertiesDialogButton. This one ends in CalledFromInit.
         */
        @AnalyticsDescription(description="Common Properties Dialog Button Called From Init")
        public static final String COMMON_PROPERTIES_DIALOG_BUTTON_CALLED_FROM_INIT = "commonPropertiesDialogButtonCalledFromInit";

        /**
         * The add, copy and remove values end in AddFunction, CopyFunction and RemoveFunction
         * after commonPropertiesDialogButton.
         */
        @AnalyticsDescription(description="Add Function in functional group properties")
        public static final String COMMON_PROPERTIES_DIALOG_BUTTON_ADD_FUNCTION = "commonPropertiesDialogButtonAddFunction";
        @AnalyticsDescription(description="Copy Function in functional group properties")
        public static final String COMMON_PROPERTIES_DIALOG_BUTTON_COPY_FUNCTION = "commonPropertiesDialogButtonCopyFunction";
        @AnalyticsDescription(description="Remove Function in functional group properties")
        public static final String COMMON_PROPERTIES_DIALOG_BUTTON_REMOVE_FUNCTION = "commonPropertiesDialogButtonRemoveFunction";
        /**
         * The move values end in MoveFunctionUp and MoveFunctionDown.
         */
        @AnalyticsDescription(description="Common Properties Dialog Button Function Up")
        public static final String COMMON_PROPERTIES_DIALOG_BUTTON_MOVE_FUNCTION_UP = "commonPropertiesDialogButtonMoveFunctionUp";
        @AnalyticsDescription(description="Common Properties Dialog Button Function Down")
        public static final String COMMON_PROPERTIES_DIALOG_BUTTON_MOVE_FUNCTION_DOWN = "commonPropertiesDialogButtonMoveFunctionDown";
        /**
         * The value is commonPropertiesDialogPrefixCheckBox, which also starts with
         * commonPropertiesDialog.
         */
        @AnalyticsDescription(description="Common Properties - prefix checkbox")
        public static final String COMMON_PROPERTIES_DEFINE_PREFIX_CHECKBOX = "commonPropertiesDialogPrefixCheckBox";

        /**
         * The board defaults values share ResetToBoardDefaults and end in Dialog, MexVariant or
         * FunctionGroup.
         */
        @AnalyticsDescription(description="Reset to Board Defaults Dialog from Tools menu")
        public static final String COMMON_TOOL_MENU_RESET_TO_BOARD_DEFAULTS_DIALOG = "ResetToBoardDefaultsDialog";
        /**
         * This description is repeated on COMMON_TOOL_MENU_RESET_TO_BOARD_DEFAULTS_FUNCT_GROUP, so
         * those two CSV rows differ only in the value.
         */
        @AnalyticsDescription(description="Reset to Board Defaults MEX variant combo")
        public static final String COMMON_TOOL_MENU_RESET_TO_BOARD_DEFAULTS_MEX_VARIANT = "ResetToBoardDefaultsMexVariant";
        /**
         * The value is ResetToBoardDefaultsFunctionGroup, but its description names the MEX
         * variant combo like the field above.
         */
        @AnalyticsDescription(description="Reset to Board Defaults MEX variant combo")
        public static final String COMMON_TOOL_MENU_RESET_TO_BOARD_DEFAULTS_FUNCT_GROUP = "ResetToBoardDefaultsFunctionGroup";
        /**
         * ResetToDefaultsDialog does not start with ResetToBoardDefaults, so a startsWith check on
         * the board form misses it.
         */
        @AnalyticsDescription(description="Reset to Defaults Dialog from the Tools menu")
        public static final String COMMON_TOOL_MENU_RESET_TO_DEFAULTS_DIALOG = "ResetToDefaultsDialog";

        /**
         * These three import values carry no AnalyticsDescription, so main prints none of them.
         * The first two share ImportMEX_.
         */
        public static final String IMPORT_MEX_PATH_TEXT = "ImportMEX_Path_Text";
        /**
         * ImportMEX_Tool_CheckBox_ ends in an underscore.
         */
        public static final String IMPORT_MEX_TOOL_CHECKBOX_PREFIX = "ImportMEX_Tool_CheckBox_";
        /**
         * The value ImportBoardCombo does not start with ImportMEX_.
         */
        public static final String IMPORT_BOARD_CONFIG_COMBO = "ImportBoardCombo";

        // DDR tool
        public static final String DDR_REMOVE_COMPONENT = "com.ralvelor.swtools.ddr.removeComponent";
        /**
         * The DDR values have no AnalyticsDescription, so main skips all three. The first two
         * share the dotted stem com.ralvelor.swtools.ddr.
         */
        public static final String DDR_OPEN_COMPONENTS_VIEW = "com.ralvelor.swtools.ddr.openComponentsView";
        /**
         * scriptConfigTable has no dotted ddr stem, so a startsWith check on that stem misses it.
         */
        public static final String DDR_VALIDATION_OPTIONS_TABLE = "scriptConfigTable";

        // DCDx tool

        @AnalyticsDescription(description = "Main view of the DCDx tool")
        public static final String DCDX_MAIN_WINDOW = "com.ralvelor.swtools.dcdx.dcdxwindow";

        /**
         * The DCDx values share com.ralvelor.swtools.dcdx. The view controls continue with dcdView
         * and end in OutputFormatCombo, AddCommand or RemoveCommand.
         */
        @AnalyticsDescription(description = "Output format selection")
        public static final String DCDX_OUTPUT_FORMAT_COMBO = "com.ralvelor.swtools.dcdx.dcdViewOutputFormatCombo";

        /**
         * The add and remove commands differ only in Add versus Remove after dcdView.
         */
        @AnalyticsDescription(description = "Add command toolbar button")
        public static final String DCDX_ADD_COMMAND = "com.ralvelor.swtools.dcdx.dcdViewAddCommand";

        @AnalyticsDescription(description = "Remove command toolbar button")
        public static final String DCDX_REMOVE_COMMAND = "com.ralvelor.swtools.dcdx.dcdViewRemoveCommand";

        /**
         * writeBitFieldsTable and resetValueButton follow the dcdx stem directly, without the
         * dcdView part.
         */
        @AnalyticsDescription(description = "Write bit fields table")
        public static final String DCDX_BITFIELDS_TABLE = "com.ralvelor.swtools.dcdx.writeBitFieldsTable";

        /**
         * main prints com.ralvelor.swtools.dcdx.resetValueButton,Reset value to after-reset
         * default.
         */
        @AnalyticsDescription(description = "Reset value to after-reset default")
        public static final String DCDX_RESET_VALUE_BTN = "com.ralvelor.swtools.dcdx.resetValueButton";
        
        // TEE tool

        @AnalyticsDescription(description = "Masters configuration table of the TEE tool")
        public static final String TEE_MASTERS_TABLE = "com.ralvelor.swtools.tee.mastersConfigurationTable";

        /**
         * Every TEE value from here to TEE_ACCESS_TEMPLATES_TABLE starts with
         * com.ralvelor.swtools.tee.
         */
        @AnalyticsDescription(description = "RDC masters configuration table of the TEE tool")
        public static final String TEE_RDC_MASTERS_TABLE = "com.ralvelor.swtools.tee.rdcMastersConfigurationTable";

        /**
         * The value inserts xrdc2 before MastersConfigurationTable.
         */
        @AnalyticsDescription(description = "XRDC2 masters configuration table of the TEE tool")
        public static final String TEE_XRDC2_MASTERS_TABLE = "com.ralvelor.swtools.tee.xrdc2MastersConfigurationTable";

        /**
         * trdcMastersConfigurationTable is also the tail of the XTRDC value below. An endsWith
         * check on the TRDC value therefore also matches TEE_XTRDC_MASTERS_TABLE.
         */
        @AnalyticsDescription(description = "TRDC masters configuration table of the TEE tool")
        public static final String TEE_TRDC_MASTERS_TABLE = "com.ralvelor.swtools.tee.trdcMastersConfigurationTable";
		
        /**
         * The value is the TRDC value with x inserted before trdc.
         */
        @AnalyticsDescription(description = "XTRDC masters configuration table of the TEE tool")
        public static final String TEE_XTRDC_MASTERS_TABLE = "com.ralvelor.swtools.tee.xtrdcMastersConfigurationTable";

        /**
         * The slaves value ends in slavesConfigurationTable with a lowercase s, like the lowercase
         * masters value.
         */
        @AnalyticsDescription(description = "Slaves configuration table of the TEE tool")
        public static final String TEE_SLAVES_TABLE = "com.ralvelor.swtools.tee.slavesConfigurationTable";

        /**
         * The interrupt values end in interruptsMaskingTable and interruptsSecurityTable after the
         * tee stem.
         */
        @AnalyticsDescription(description = "Interrupts masking table of the TEE tool")
        public static final String TEE_INTERRUPTS_MASKING_TABLE = "com.ralvelor.swtools.tee.interruptsMaskingTable";
        
        @AnalyticsDescription(description = "Interrupts security table of the TEE tool")
        public static final String TEE_INTERRUPTS_SECURITY_TABLE = "com.ralvelor.swtools.tee.interruptsSecurityTable";
        
        /**
         * The pin masking and pin security values share pin after the tee stem.
         * pinInterruptSecurityTable further down shares it too.
         */
        @AnalyticsDescription(description = "Pin masking table of the TEE tool")
        public static final String TEE_PIN_MASKING_TABLE = "com.ralvelor.swtools.tee.pinMaskingTable";
        
        @AnalyticsDescription(description = "Pin security table of the TEE tool")
        public static final String TEE_PIN_SECURITY_TABLE = "com.ralvelor.swtools.tee.pinSecurityTable";

        /**
         * triggerSourcesTable and triggerSourcesEnableButton share triggerSources.
         */
        @AnalyticsDescription(description = "Trigger sources table of the TEE tool")
        public static final String TEE_TRIGGER_SOURCES_TABLE = "com.ralvelor.swtools.tee.triggerSourcesTable";

        @AnalyticsDescription(description = "Trigger sources enable button of the TEE tool")
        public static final String TEE_TRIGGER_SOURCES_ENABLE_BUTTON = "com.ralvelor.swtools.tee.triggerSourcesEnableButton";
        
        /**
         * The crossbar values mix crossbarSwitchEnableButton with crossbarPriorityGrid,
         * crossbarMasterGrid and crossbarSlaveGrid. Only crossbar is common to all four.
         */
        @AnalyticsDescription(description = "Crossbar switch enable button of the TEE tool")
        public static final String TEE_CROSSBAR_SWITCH_ENABLE_BUTTON = "com.ralvelor.swtools.tee.crossbarSwitchEnableButton";

        /**
         * The grids end in PriorityGrid, MasterGrid and SlaveGrid after crossbar.
         */
        @AnalyticsDescription(description = "Crossbar switch priority grid of the TEE tool")
        public static final String TEE_CROSSBAR_SWITCH_PRIORITY_GRID = "com.ralvelor.swtools.tee.crossbarPriorityGrid";

        @AnalyticsDescription(description = "Crossbar switch master grid of the TEE tool")
        public static final String TEE_CROSSBAR_SWITCH_MASTER_GRID = "com.ralvelor.swtools.tee.crossbarMasterGrid";
        
        @AnalyticsDescription(description = "Crossbar switch slave grid of the TEE tool")
        public static final String TEE_CROSSBAR_SWITCH_SLAVE_GRID = "com.ralvelor.swtools.tee.crossbarSlaveGrid";

        /**
         * The value ends in pinInterruptSecurityTable, so an endsWith check on
         * interruptsSecurityTable does not match it.
         */
        @AnalyticsDescription(description = "Pin interrupt security table of the TEE tool")
        public static final String TEE_PIN_INTERRUPT_SECURITY_TABLE = "com.ralvelor.swtools.tee.pinInterruptSecurityTable";

        /**
         * main prints com.ralvelor.swtools.tee.mastersSlavesAccesssGrid with its description.
         */
        @AnalyticsDescription(description = "Masters Slaves access grid of the TEE tool")
        public static final String TEE_MASTERS_SLAVES_GRID = "com.ralvelor.swtools.tee.mastersSlavesAccesssGrid";

        /**
         * MemoryRegionsConfigurationTable ends this value and the mrc, sau, apu, mpu and user
         * variants below. An endsWith check on that tail matches all six, so telling them apart
         * needs the sub-package segment.
         */
        @AnalyticsDescription(description = "AHB Memory regions configuration table of the TEE tool")
        public static final String TEE_MEMORY_REGIONS_CONFIG_TABLE = "com.ralvelor.swtools.tee.MemoryRegionsConfigurationTable";

        /**
         * The value inserts mrc. before MemoryRegionsConfigurationTable.
         */
        @AnalyticsDescription(description = "MRC Memory regions configuration table of the TEE tool")
        public static final String TEE_MRC_MEMORY_REGIONS_CONFIG_TABLE = "com.ralvelor.swtools.tee.mrc.MemoryRegionsConfigurationTable";

        /**
         * The value inserts sau. before MemoryRegionsConfigurationTable.
         */
        @AnalyticsDescription(description = "SAU Memory regions configuration table of the TEE tool")
        public static final String TEE_SAU_MEMORY_REGIONS_CONFIG_TABLE = "com.ralvelor.swtools.tee.sau.MemoryRegionsConfigurationTable";

        /**
         * The value inserts apu. before MemoryRegionsConfigurationTable.
         */
        @AnalyticsDescription(description = "APU Memory regions configuration table of the TEE tool")
        public static final String TEE_APU_MEMORY_REGIONS_CONFIG_TABLE = "com.ralvelor.swtools.tee.apu.MemoryRegionsConfigurationTable";

        /**
         * MemoryRegionsEnableButton ends both this apu value and the sau value further down.
         */
        @AnalyticsDescription(description = "APU Memory regions enable button of the TEE tool")
        public static final String TEE_APU_MEMORY_REGIONS_ENABLE_BUTTON = "com.ralvelor.swtools.tee.apu.MemoryRegionsEnableButton";

        /**
         * The mpu attributes value ends in MemoryAttributesConfigurationTable, so it does not
         * match the shared regions tail.
         */
        @AnalyticsDescription(description = "MPU Memory attributes configuration table of the TEE tool")
        public static final String TEE_MPU_MEMORY_ATTRIBUTES_CONFIG_TABLE = "com.ralvelor.swtools.tee.mpu.MemoryAttributesConfigurationTable";

        /**
         * The value inserts mpu. before MemoryRegionsConfigurationTable.
         */
        @AnalyticsDescription(description = "MPU Memory regions configuration table of the TEE tool")
        public static final String TEE_MPU_MEMORY_REGIONS_CONFIG_TABLE = "com.ralvelor.swtools.tee.mpu.MemoryRegionsConfigurationTable";

        /**
         * This value differs from the apu enable button only in sau. versus apu.
         */
        @AnalyticsDescription(description = "SAU Memory regions enable button of the TEE tool")
        public static final String TEE_SAU_MEMORY_REGIONS_ENABLE_BUTTON = "com.ralvelor.swtools.tee.sau.MemoryRegionsEnableButton";

        /**
         * The value ends in AllNonSecureEnableButton under tee.sau.
         */
        @AnalyticsDescription(description = "SAU All Non-Secure Memory regions enable button of the TEE tool")
        public static final String TEE_SAU_ALL_NON_SECURE_MEMORY_REGIONS_BUTTON = "com.ralvelor.swtools.tee.sau.AllNonSecureEnableButton";

        /**
         * GenerateCodeForDisabledRegionsButton ends both this sau value and the mpu value below.
         */
        @AnalyticsDescription(description = "SAU generate code for disabled regions button of the TEE tool")
        public static final String TEE_SAU_GENERATE_CODE_FOR_DISABLED_REGIONS_BUTTON = "com.ralvelor.swtools.tee.sau.GenerateCodeForDisabledRegionsButton";

        /**
         * The mpu enable value ends in mpu.EnableButton, with no MemoryRegions part, unlike the
         * apu and sau enable buttons.
         */
        @AnalyticsDescription(description = "MPU enable button of the TEE tool")
        public static final String TEE_MPU_ENABLE_BUTTON = "com.ralvelor.swtools.tee.mpu.EnableButton";

        /**
         * The value ends in HandlerOperationEnableButton under tee.mpu.
         */
        @AnalyticsDescription(description = "MPU operation during HardFault and NMI handlers enable button of the TEE tool")
        public static final String TEE_MPU_HANDLER_OPERATION_ENABLE_BUTTON = "com.ralvelor.swtools.tee.mpu.HandlerOperationEnableButton";

        /**
         * The value ends in DefaultPrivilegedAccessEnableButton under tee.mpu.
         */
        @AnalyticsDescription(description = "MPU default privileged access enable button of the TEE tool")
        public static final String TEE_MPU_DEFAULT_PRIVILEGED_ACCESS_ENABLE_BUTTON = "com.ralvelor.swtools.tee.mpu.DefaultPrivilegedAccessEnableButton";

        @AnalyticsDescription(description = "MPU generate code for disabled regions button of the TEE tool")
        public static final String TEE_MPU_GENERATE_CODE_FOR_DISABLED_REGIONS_BUTTON = "com.ralvelor.swtools.tee.mpu.GenerateCodeForDisabledRegionsButton";

        /**
         * The value inserts user. before MemoryRegionsConfigurationTable.
         */
        @AnalyticsDescription(description = "USER Memory regions configuration table of the TEE tool")
        public static final String TEE_USER_MEMORY_REGIONS_CONFIG_TABLE = "com.ralvelor.swtools.tee.user.MemoryRegionsConfigurationTable";

        /**
         * The documentation value shares tee.user.MemoryRegions with the table above and ends in
         * Documentation.
         */
        @AnalyticsDescription(description = "User memory regions documentation of the TEE tool")
        public static final String TEE_USER_MEMORY_REGIONS_OPEN_DOC = "com.ralvelor.swtools.tee.user.MemoryRegionsDocumentation";

        /**
         * The add and delete values end in AddNewMemoryRegionBtn and DelMemoryRegionBtn after the
         * tee stem.
         */
        @AnalyticsDescription(description = "Add memory region into config table of the TEE tool")
        public static final String TEE_ADD_MEMORY_REGION_BTN = "com.ralvelor.swtools.tee.AddNewMemoryRegionBtn";

        @AnalyticsDescription(description = "Delete memory region from config table of the TEE tool")
        public static final String TEE_DEL_MEMORY_REGION_BTN = "com.ralvelor.swtools.tee.DelMemoryRegionBtn";

        /**
         * The three strict mode values end in StrictModeBtn after Simple, Smart or Master.
         */
        @AnalyticsDescription(description = "Toggle simple strict mode button of the TEE tool")
        public static final String TEE_SIMPLE_STRICT_BTN = "com.ralvelor.swtools.tee.SimpleStrictModeBtn";

        /**
         * The six global option values start with tee.GlobalOption and end in an underscore. The
         * endings are Label_, Combo_, Btn_, Text_, Group_ and GroupToggle_.
         */
        @AnalyticsDescription(description = "Label of global option of the TEE tool")
        public static final String TEE_GLOBAL_OPTION_LABEL_PREFIX = "com.ralvelor.swtools.tee.GlobalOptionLabel_";

        @AnalyticsDescription(description = "List global option combo of the TEE tool")
        public static final String TEE_GLOBAL_OPTION_COMBO_PREFIX = "com.ralvelor.swtools.tee.GlobalOptionCombo_";

        /**
         * GlobalOptionBtn_ and GlobalOptionGroup_ share GlobalOption, but neither value is a
         * prefix of the other.
         */
        @AnalyticsDescription(description = "Togglable global option button of the TEE tool")
        public static final String TEE_GLOBAL_OPTION_BTN_PREFIX = "com.ralvelor.swtools.tee.GlobalOptionBtn_";

        @AnalyticsDescription(description = "Text global option of the TEE tool")
        public static final String TEE_GLOBAL_OPTION_TEXT_PREFIX = "com.ralvelor.swtools.tee.GlobalOptionText_";

        /**
         * The underscore in GlobalOptionGroup_ keeps a startsWith check on this value from
         * matching the GroupToggle_ value below.
         */
        @AnalyticsDescription(description = "A group of togglable global option buttons of the TEE tool")
        public static final String TEE_GLOBAL_OPTION_GROUP_PREFIX = "com.ralvelor.swtools.tee.GlobalOptionGroup_";

        /**
         * The value ends in GlobalOptionGroupToggle_. It contains GlobalOptionGroup but not
         * GlobalOptionGroup_.
         */
        @AnalyticsDescription(description = "A toggleable group of togglable global option buttons of the TEE tool")
        public static final String TEE_GLOBAL_OPTION_GROUP_TOGGLE_PREFIX = "com.ralvelor.swtools.tee.GlobalOptionGroupToggle_";

        /**
         * The value ends in SmartStrictModeBtn after the tee stem.
         */
        @AnalyticsDescription(description = "Toggle smart strict mode button of the TEE tool")
        public static final String TEE_SMART_STRICT_BTN = "com.ralvelor.swtools.tee.SmartStrictModeBtn";

        @AnalyticsDescription(description = "Toggle master strict mode button of the TEE tool")
        public static final String TEE_MASTER_STRICT_BTN = "com.ralvelor.swtools.tee.MasterStrictModeBtn";

        /**
         * The collapse and expand values end in CollapseTreeNodesBtn and ExpandTreeNodesBtn, with
         * no AHB part.
         */
        @AnalyticsDescription(description = "Collapse tree nodes in the AHB config table of the TEE tool")
        public static final String TEE_COLLAPSE_AHB_CONFIG_TREE_NODES_BTN = "com.ralvelor.swtools.tee.CollapseTreeNodesBtn";

        @AnalyticsDescription(description = "Expand tree nodes in the AHB config table of the TEE tool")
        public static final String TEE_EXPAND_AHB_CONFIG_TREE_NODES_BTN = "com.ralvelor.swtools.tee.ExpandTreeNodesBtn";

        /**
         * The memory map values share tee.MemoryMap and end in Widget, Content, a Filter... part,
         * ShowMerged, SecurityState, ExecMode or MasterCombo.
         */
        @AnalyticsDescription(description = "Memory map rendered of the TEE tool")
        public static final String TEE_MEMORY_MAP_WIDGET = "com.ralvelor.swtools.tee.MemoryMapWidget";

        /**
         * MemoryMapContent and DomainsOverviewContent further down both end in Content.
         */
        @AnalyticsDescription(description = "Content of the memory map view")
        public static final String TEE_MEMORY_MAP_VIEW_CONTENT = "com.ralvelor.swtools.tee.MemoryMapContent";

        /**
         * Eight values start with tee.MemoryMapFilter: Domain, Flash, Sram, Periph, ExtRam,
         * ExtDevices, Details and Access. MemoryMapShowMerged does not.
         */
        @AnalyticsDescription(description = "Checkbox for hiding regions from other domains within the memory map view")
        public static final String TEE_MEMORY_MAP_FILTER_DOMAIN = "com.ralvelor.swtools.tee.MemoryMapFilterDomain";

        @AnalyticsDescription(description = "Checkbox for showing Flash within the memory map view")
        public static final String TEE_MEMORY_MAP_FILTER_FLASH = "com.ralvelor.swtools.tee.MemoryMapFilterFlash";

        @AnalyticsDescription(description = "Checkbox for showing SRAM within the memory map view")
        public static final String TEE_MEMORY_MAP_FILTER_SRAM = "com.ralvelor.swtools.tee.MemoryMapFilterSram";

        @AnalyticsDescription(description = "Checkbox for showing Peripherals within the memory map view")
        public static final String TEE_MEMORY_MAP_FILTER_PERIPH = "com.ralvelor.swtools.tee.MemoryMapFilterPeriph";

        /**
         * MemoryMapFilterExtRam and MemoryMapFilterExtDevices share MemoryMapFilterExt.
         */
        @AnalyticsDescription(description = "Checkbox for showing External RAM within the memory map view")
        public static final String TEE_MEMORY_MAP_FILTER_EXT_RAM = "com.ralvelor.swtools.tee.MemoryMapFilterExtRam";

        @AnalyticsDescription(description = "Checkbox for showing External devices within the memory map view")
        public static final String TEE_MEMORY_MAP_FILTER_EXT_DEVICES = "com.ralvelor.swtools.tee.MemoryMapFilterExtDevices";

        /**
         * main prints com.ralvelor.swtools.tee.MemoryMapFilterDetails with its description.
         */
        @AnalyticsDescription(description = "Checkbox for showing Details within the memory map view")
        public static final String TEE_MEMORY_MAP_FILTER_DETAILS = "com.ralvelor.swtools.tee.MemoryMapFilterDetails";

        /**
         * MemoryMapShowMerged does not start with MemoryMapFilter, so filter prefix checks skip
         * it.
         */
        @AnalyticsDescription(description = "Checkbox for showing merged columns within the memory map view")
        public static final String TEE_MEMORY_MAP_SHOW_MERGED = "com.ralvelor.swtools.tee.MemoryMapShowMerged";

        /**
         * DomainsOverviewContent and DomainsOverviewTable further down share DomainsOverview.
         */
        @AnalyticsDescription(description = "Content of the domains overview view")
        public static final String TEE_DOMAINS_OVERVIEW_VIEW_CONTENT = "com.ralvelor.swtools.tee.DomainsOverviewContent";

        /**
         * This is the eighth filter value, placed after the domains overview content but sharing
         * the tee.MemoryMapFilter stem.
         */
        @AnalyticsDescription(description = "Checkbox for filtering access within the memory map view")
        public static final String TEE_MEMORY_MAP_FILTER_ACCESS = "com.ralvelor.swtools.tee.MemoryMapFilterAccess";
        
        /**
         * The security state and exec mode values end in MemoryMapSecurityState and
         * MemoryMapExecMode.
         */
        @AnalyticsDescription(description = "check-box for altering security state")
        public static final String TEE_MEMORY_MAP_SECURITY_STATE = "com.ralvelor.swtools.tee.MemoryMapSecurityState";

        @AnalyticsDescription(description = "check-box for altering execution mode")
        public static final String TEE_MEMORY_MAP_EXEC_MODE = "com.ralvelor.swtools.tee.MemoryMapExecMode";

        /**
         * main prints com.ralvelor.swtools.tee.MemoryMapMasterCombo,combobox for altering master
         * mode.
         */
        @AnalyticsDescription(description = "combobox for altering master mode")
        public static final String TEE_MEMORY_MAP_MASTER_COMBO = "com.ralvelor.swtools.tee.MemoryMapMasterCombo";

        /**
         * The value ends in SecurityAccessConfigTabs after the tee stem.
         */
        @AnalyticsDescription(description = "Tab folder with the security access configuration")
        public static final String TEE_SECURITY_ACCESS_CONFIGURATION_TAB_FOLDER = "com.ralvelor.swtools.tee.SecurityAccessConfigTabs";

        /**
         * DomainsConfigurationTable and DomainsOverviewTable share Domains.
         */
        @AnalyticsDescription(description = "Domains configuration table of the TEE tool")
        public static final String TEE_DOMAINS_CONFIG_TABLE = "com.ralvelor.swtools.tee.DomainsConfigurationTable";

        @AnalyticsDescription(description = "Domains overview table of the TEE tool")
        public static final String TEE_DOMAINS_OVERVIEW_TABLE = "com.ralvelor.swtools.tee.DomainsOverviewTable";

        /**
         * This value and the OK button value below share the long stem ending in UserAccessDialog.
         * and end in Grid and Button. Only this one is annotated, so main prints it but not the
         * button.
         */
        @AnalyticsDescription(description = "User access dialog table of the TEE tool")
        public static final String TEE_USER_ACCESS_DIALOG_TABLE = "com.ralvelor.swtools.tee.gui.security_config.GridColumnsHelper.UserAccessEditing.UserAccessDialog.Grid";
        /**
         * There is no AnalyticsDescription here, so main skips this field.
         */
        public static final String TEE_USER_ACCESS_DIALOG_OK_BUTTON = "com.ralvelor.swtools.tee.gui.security_config.GridColumnsHelper.UserAccessEditing.UserAccessDialog.Button";

        /**
         * This value and the templates table below carry no annotation, so main leaves both out of
         * its CSV.
         */
        public static final String TEE_USE_GLOBAL_ACCESS_TEMPLATES_CHECKBOX = "com.ralvelor.swtools.tee.gui.security_config.generic_rdc.AGenericRdcCheckerTab.Checkbox";
        
        /**
         * The value ends in trdc.TemplatesConfigGui.Grid under the same tee.gui.security_config
         * stem as the two fields above.
         */
        public static final String TEE_ACCESS_TEMPLATES_TABLE = "com.ralvelor.swtools.tee.gui.security_config.trdc.TemplatesConfigGui.Grid";
        
        // Import Source

        public static final String IMPORT_SRC_PATH_TEXT = "ImportSrc_Path_Text";
        /**
         * No Import Source field is annotated, so main prints none of them. ImportSrc_FcnTree is a
         * prefix of ImportSrc_FcnTreeCombo below, so a startsWith check on it matches both.
         */
        public static final String IMPORT_SRC_TREE = "ImportSrc_FcnTree";
        /**
         * The value is the tree value followed by Combo.
         */
        public static final String IMPORT_SRC_TREE_COMBO = "ImportSrc_FcnTreeCombo";
        /**
         * The value is ImportSrc_ImportNewButton.
         */
        public static final String IMPORT_SRC_IMPORT_AS_NEW_BUTTON = "ImportSrc_ImportNewButton";

        // Import Registers

        public static final String IMPORT_REG_PATH_TEXT = "ImportReg_Path_Text";
        /**
         * The name, new and modify values share ImportReg_Func_Group_. A startsWith check on it
         * selects exactly these three. None of the Import Registers fields is annotated.
         */
        public static final String IMPORT_REG_FUNC_NAME = "ImportReg_Func_Group_Name";
        /**
         * The value ends in _New, while the modify value below ends in _Modify.
         */
        public static final String IMPORT_REG_CREATE_NEW_FUNC = "ImportReg_Func_Group_New";
        public static final String IMPORT_REG_MODIFY_ACTIVE_FUNC = "ImportReg_Func_Group_Modify";
        /**
         * The keep and override values end in Keep_Locked_Values and Override_Locked_Values after
         * ImportReg_.
         */
        public static final String IMPORT_REG_KEEP_LOCKED_VALUES = "ImportReg_Keep_Locked_Values";
        public static final String IMPORT_REG_OVERRIDE_LOCKED_VALUES = "ImportReg_Override_Locked_Values";

        // Update Project Code

        @AnalyticsDescription(description="Update Code Pull Down")
        public static final String UPDATE_CODE_PULLDOWN_ACTION = "com.ralvelor.swtools.framework.updateProjectCodePullDown";
        /**
         * This value is a prefix of UPDATE_CODE_PULLDOWN_ACTION's value, which adds PullDown. A
         * startsWith check on it matches both.
         */
        @AnalyticsDescription(description="Update Code")
        public static final String UPDATE_CODE_ACTION = "com.ralvelor.swtools.framework.updateProjectCode";
        /**
         * This value and the two after it have no AnalyticsDescription, so main skips all three.
         */
        public static final String OPEN_UPDATE_CODE_DIALOG_ACTION = "com.ralvelor.swtools.framework.openProjectUpdateDialogCmd";
        /**
         * UpdateProjectCodeDialog and UpdateProjectFilesWindowTree below share UpdateProject.
         */
        public static final String UPDATE_CODE_DIALOG = "UpdateProjectCodeDialog";
        public static final String UPDATE_PROJECT_FILES_WINDOW_TREE = "UpdateProjectFilesWindowTree";

        /**
         * main skips this field, which has no annotation. Its value shares the
         * com.ralvelor.swtools.framework stem with the update code actions.
         */
        public static final String SHOW_PROBLEMS_VIEW_ACTION            = "com.ralvelor.swtools.framework.showProblemsView";

        // MEX Dashboard
        public static final String DASHBOARD_VIEW_ID = "com.ralvelor.swtools.dashboard.DashboardView";
        /**
         * No dashboard field is annotated, so main prints none of them. All of them start with
         * com.ralvelor.swtools.dashboard.
         */
        public static final String DASHBOARD_DIALOG_ID = "com.ralvelor.swtools.dashboard.DashboardDialog"; //$NON-NLS-1$ (see DashboardPartsProvider)
        /**
         * This value is a prefix of the three section values below, which add .Configuration,
         * .HwInfo and .Project. A startsWith check on it matches all four.
         */
        public static final String DASHBOARD_GENERALINFO_CONFIGURATION_PART_ID = "com.ralvelor.swtools.dashboard.GeneralInfo"; //$NON-NLS-1$ (see DashboardPartsProvider)
        public static final String DASHBOARD_GENERALINFO_CONFIGURATION_SECTION_ID = "com.ralvelor.swtools.dashboard.GeneralInfo.Configuration"; //$NON-NLS-1$ (see DashboardGeneralInfoPart)
        public static final String DASHBOARD_GENERALINFO_HWINFO_SECTION_ID = "com.ralvelor.swtools.dashboard.GeneralInfo.HwInfo"; //$NON-NLS-1$ (see DashboardGeneralInfoPart)
        public static final String DASHBOARD_GENERALINFO_PROJECT_SECTION_ID = "com.ralvelor.swtools.dashboard.GeneralInfo.Project"; //$NON-NLS-1$ (see DashboardGeneralInfoPart)
        /**
         * This prefix and the enable/disable prefix below end in _. SelectToolBtn_ and
         * EnableDisableToolBtn_ share only ToolBtn_.
         */
        public static final String DASHBOARD_SELECT_TOOL_BTN_ID_PREFIX = "com.ralvelor.swtools.dashboard.SelectToolBtn_";  //$NON-NLS-1$
        public static final String DASHBOARD_ENBL_DSBL_TOOL_BTN_ID_PREFIX = "com.ralvelor.swtools.dashboard.EnableDisableToolBtn_";  //$NON-NLS-1$
        /**
         * The value ends in ToolGroup.
         */
        public static final String DASHBOARD_TOOL_GROUP_PART_ID = "com.ralvelor.swtools.dashboard.ToolGroup";  //$NON-NLS-1$
        /**
         * The section prefixes end in Section_ and the link prefixes in Link_, after
         * GeneratedCode, GeneratedFile, FunctionalGroups or FunctionalGroup.
         */
        public static final String DASHBOARD_GEN_CODE_SECTION_ID_PREFIX = "com.ralvelor.swtools.dashboard.GeneratedCodeSection_";  //$NON-NLS-1$
        public static final String DASHBOARD_GEN_CODE_LINK_ID_PREFIX = "com.ralvelor.swtools.dashboard.GeneratedFileLink_";  //$NON-NLS-1$
        /**
         * FunctionalGroupsSection_ and FunctionalGroupLink_ share FunctionalGroup. The plural s
         * only appears in the section prefix.
         */
        public static final String DASHBOARD_FUNC_GROUPS_SECTION_ID_PREFIX = "com.ralvelor.swtools.dashboard.FunctionalGroupsSection_";  //$NON-NLS-1$
        public static final String DASHBOARD_FUNC_GROUP_LINK_ID_PREFIX = "com.ralvelor.swtools.dashboard.FunctionalGroupLink_";  //$NON-NLS-1$
        /**
         * The value ends in OtherToolsPart.
         */
        public static final String DASHBOARD_OTHER_TOOLS_PART_ID = "com.ralvelor.swtools.dashboard.OtherToolsPart";  //$NON-NLS-1$
        /**
         * The toolbar and menu commands share openDashboardDialog and end in ToolbarCommand and
         * MenuCommand.
         */
        public static final String OPEN_DASHBOARD_DIALOG_TOOLBAR_COMMAND ="com.ralvelor.swtools.dashboard.openDashboardDialogToolbarCommand"; //$NON-NLS-1$
        public static final String OPEN_DASHBOARD_DIALOG_MENU_COMMAND ="com.ralvelor.swtools.dashboard.openDashboardDialogMenuCommand"; //$NON-NLS-1$
        /**
         * openDashboardForNewConfig does not start with openDashboardDialog, so a startsWith check
         * on that stem misses it.
         */
        public static final String OPEN_DASHBOARD_FOR_NEW_CONFIG_COMMAND ="com.ralvelor.swtools.dashboard.openDashboardForNewConfig"; //$NON-NLS-1$

        /** Table of errors and warnings */
        
        public static final String PROBLEMS_VIEW_TABLE = "ProblemsViewTable";
        /**
         * ProblemsViewFilterText and ProblemsViewTable share ProblemsView. Neither is annotated,
         * so main skips both.
         */
        public static final String PROBLEMS_VIEW_FILTER_TEXT = "ProblemsViewFilterText";

        /** Preferences */

        // main

        /** Restore whole preference pages to defaults */
        @AnalyticsDescription(description="Preferences Defaults")
        public static final String PREFERENCES_DEFAULTS = "PreferenceRestoreDefaults";

        /** Line endings */
        public static final String PREFERENCES_LINE_WIN_RADIO = "PreferenceLineEndingCRLF";
        /**
         * The three line ending radios share PreferenceLineEnding and end in CRLF, LF or Default.
         * None is annotated.
         */
        public static final String PREFERENCES_LINE_LINUX_RADIO = "PreferenceLineEndingLF";
        /**
         * PreferenceLineEndingDefault is matched only in full; startsWith on PreferenceLineEnding
         * also finds the two others.
         */
        public static final String PREFERENCES_LINE_DEFAULT_RADIO = "PreferenceLineEndingDefault";

        /** Generate read-only files check-box */
        public static final String PREFERENCES_GENERATE_READ_ONLY = "PreferenceGenerateRedOnly";

        /** Generate source folder */
        public static final String PREFERENCES_GENERATE_SOURCE_FOLDER = "PreferenceGenerateSourceFolder";

        /** Create empty CFG file and not YAML file */
        public static final String PREFERENCES_CREATE_EMPTY_CFG_NO_YAML = "PreferenceCreateEmptyCfgNoYaml";

        /** Automatically overwrite files on "update project code" action */
        public static final String PREFERENCES_OVERWRITE_FILES = "PreferenceOverwriteFiles";

        /** Whether to display update project dialog on each “update code” (one-click) action */
        public static final String PREFERENCES_SHOW_UPDATE_PROJECT_DLG = "PreferenceShowUpdateProjectDialog";

        /** How much to undo/redo */
        public static final String PREFERENCES_UNDO_HISTORY_SIZE = "PreferenceUndoHistorySize";

        // main/ Update/Proxy
        public static final String PREFERENCES_PROXY = "PreferenceProxy";
        /**
         * This value and the four after it carry no annotation, so main prints none of them.
         */
        public static final String PREFERENCES_OFFLINE = "PreferenceOffline";
        /**
         * The value is PreferenceDataUpdate.
         */
        public static final String PREFERENCES_DATA_UPDATE = "PreferenceDataUpdate";

        /**
         * The value PreferencePinsShowLabels starts with PreferencePins, unlike the identifier
         * value below, which is PreferenceRequireIdentifier.
         */
        public static final String PREFERENCES_PINS_SHOW_LABELS = "PreferencePinsShowLabels";
        /**
         * The value omits Pins even though the name includes it.
         */
        public static final String PREFERENCES_REQUIRE_IDENTIFIER_FOR_PINS = "PreferenceRequireIdentifier";
        /**
         * The value is PreferenceToolUsage.
         */
        public static final String PREFERENCES_TOOL_USAGE = "PreferenceToolUsage";

        /** Whether to open overview dialog after loading the first time configuration */
        public static final String PREFERENCES_SHOW_OVERVIEW_DIALOG_ON_OPEN_FIRST_TIME_CONFIG = "PreferenceShowOverviewDialogOnOpenFirstTimeConfig"; //$NON-NLS-1$

        /** Whether to load the last used mex file from disk on exit/restart */
        public static final String PREFERENCES_LOAD_LAST_MEX = "PreferenceLoadLastMex"; //$NON-NLS-1$

        /** Whether to ask import/load .mex or create new file */
        public static final String PREFERENCES_ASK_IMPORT_MEX = "PreferenceAskImportMex"; //$NON-NLS-1$

        /** Whether to download data on update of active SDK when opening a new configuration */
        public static final String PREFERENCES_DOWNLOAD_DATA_ON_NEW_SDK = "PreferenceDownloadOnNewSdk"; //$NON-NLS-1$

        /** Size for PBL swap tool */
        public static final String PREFERENCES_PBL_SWAP_SIZE = "PreferencePBLSwapSize"; //$NON-NLS-1$

        /**
         * Path to the custom folder with templates
         */
        public static final String PREFERENCES_COMPONENT_TEMPLATES_FOLDER_PATH = "ComponentTemplatesFolderPath"; //$NON-NLS-1$

        /**
         * Check-box with flag whether to allow migrations or not
         */
        public static final String PREFERENCES_ALLOW_COMPONENT_MIGRATION = "AllowComponentMigrations"; //$NON-NLS-1$

        /**
         * Check-box with flag whether to display some internal IDs in GUI or not
         */
        public static final String PREFERENCES_SHOW_PERIPHERALS_INTERNAL_IDS = "ShowPeripheralsInternalIDs"; //$NON-NLS-1$

        /**
         * Check-box with flag whether to display the code preview tab in the settings page or not
         */
        public static final String PREFERENCES_ENABLE_CODE_PREVIEW = "EnableCodePreview"; //$NON-NLS-1$

        /** Whether to enable/disable animations in the UI */
        public static final String PREFERENCES_ENABLE_ANIMATIONS = "EnableAnimations"; //$NON-NLS-1$

        /** Whether to check for new version of the tools */
        public static final String PREFERENCES_CHECK_FOR_UPDATES = "CheckForUpdates"; //$NON-NLS-1$

        // MEX page preferences

        /** Check-box to validate only in boot initialization */
        @AnalyticsDescription(description="MEX Pref: Validate Boot Only Check Box")
        public static final String MEX_PREFERENCES_VALIDATE_BOOT_INIT_ONLY = "validateBootInitOnly"; //$NON-NLS-1$

        /** Check-box to generate YAML (.yml) file */
        @AnalyticsDescription(description="MEX Pref: Generate YAML Check Box")
        public static final String MEX_PREFERENCES_YAML = "generateYaml"; //$NON-NLS-1$

        /** Check-box to generate code only for registers that are different from the after-reset state */
        @AnalyticsDescription(description="MEX Pref: Generate code only for registers that are different from the after-reset state Check Box")
        public static final String MEX_PREFERENCES_GENERATE_CODE_MODIFIED_REGISTERS_ONLY = "generateCodeModifiedRegistersOnly"; //$NON-NLS-1$

        /** Check-box to enable/disable parallel routing feature of Pins tool page */
        @AnalyticsDescription(description="MEX Pref: Enable parallel routing feature of Pins tool")
        public static final String MEX_PREFERENCES_ENABLE_PARALLEL_ROUTING = "enableParallelRouting"; //$NON-NLS-1$

        /** Check-box to generate defines of registers in references files of peripherals */
        @AnalyticsDescription(description="MEX Pref: Generate defines of regisers Check box")
        public static final String MEX_PREFERENCES_GENERATE_REGISTERS_DEFINES = "generateRegistersDefines"; //$NON-NLS-1$

        /** Text field for custom toolchain project link */
        @AnalyticsDescription(description="MEX Pref: Custom toolchain project link")
        public static final String MEX_PREFERENCES_PROJECT_LINK_TEXT = "projectLinkTxt"; //$NON-NLS-1$

        /** Browse button to custom toolchain project link */
        @AnalyticsDescription(description="MEX Pref: Browse button to select custom toolchain project link")
        public static final String MEX_PREFERENCES_PROJECT_LINK_BTN = "projectLinkBtn"; //$NON-NLS-1$

        /** Check-box to enable/disable custom copyright in source code  */
        @AnalyticsDescription(description="MEX Pref: Enable/Disable custom copyright in source code  Check Box")
        public static final String MEX_PREFERENCES_CUSTOM_COPYRIGHT_BTN = "customCopyrightBtn"; //$NON-NLS-1$

        /** Text field to edit custom copyright in source code */
        @AnalyticsDescription(description="MEX Pref: Enabled edit custom copyright in source code")
        public static final String MEX_PREFERENCES_CUSTOM_COPYRIGHT_EDIT = "customCopyrightEdit"; //$NON-NLS-1$

        /** Text field with preview of custom copyright in source code  */
        @AnalyticsDescription(description="MEX Pref: Preview of custom copyright in source code")
        public static final String MEX_PREFERENCES_CUSTOM_COPYRIGHT_PREVEIW = "customCopyrightPreview"; //$NON-NLS-1$

        /** Text field with preview of Output Path override rules */
        @AnalyticsDescription(description="MEX Pref: Enabled edit Output Path override rules")
        public static final String MEX_PREFERENCES_OUTPUT_PATH_OVERRIDE_RULES_PREVIEW = "outputOverridePreview"; //$NON-NLS-1$

        /** Dialog for definition of outputs override rules */
        @AnalyticsDescription(description="MEX Pref: Enabled edit Output Path override rules")
        public static final String MEX_PREFERENCES_OUTPUT_PATH_OVERRIDE_RULES_EDIT = "outputOverrideEdit"; //$NON-NLS-1$

        /** Button to restore MEX preferences to default */
        @AnalyticsDescription(description="Restore MEX preferences to default")
        public static final String MEX_PREFERENCES_RESTORE_DEFAULTS = "restoreDefaultsBtn"; //$NON-NLS-1$

        // Edit Output Path override rules

        /** Table with list of defined rules */
        @AnalyticsDescription(description="Edit Output Path override rules: Remove rule")
        public static final String OUTPUT_PATH_OVERRIDE_RULE_DIALOG_TABLE = "outputOverrideDialogTable"; //$NON-NLS-1$

        /** Button to add new rule */
        @AnalyticsDescription(description="Edit Output Path override rules: Add rule")
        public static final String OUTPUT_PATH_OVERRIDE_RULE_DIALOG_ADD = "outputOverrideDialogAdd"; //$NON-NLS-1$

        /** Button to remove selected rule */
        @AnalyticsDescription(description="Edit Output Path override rules: Remove rule")
        public static final String OUTPUT_PATH_OVERRIDE_RULE_DIALOG_REM = "outputOverrideDialogRem"; //$NON-NLS-1$

        /** Button to move up selected rule */
        @AnalyticsDescription(description="Edit Output Path override rules: Move up rule")
        public static final String OUTPUT_PATH_OVERRIDE_RULE_DIALOG_MOVE_UP = "outputOverrideDialogMoveUp"; //$NON-NLS-1$

        /** Button to move down selected rule */
        @AnalyticsDescription(description="Edit Output Path override rules: Move down rule")
        public static final String OUTPUT_PATH_OVERRIDE_RULE_DIALOG_MOVE_DOWN = "outputOverrideDialogMoveDown"; //$NON-NLS-1$

        /** Button to get enabled state of selected rule */
        @AnalyticsDescription(description="Edit Output Path override rules: Rule enabled")
        public static final String OUTPUT_PATH_OVERRIDE_RULE_DIALOG_ENABLED_BTN = "outputOverrideDialogEnabledBtn"; //$NON-NLS-1$

        /** Text filed with description of selected rule */
        @AnalyticsDescription(description="Edit Output Path override rules: Rule desctiption")
        public static final String OUTPUT_PATH_OVERRIDE_RULE_DIALOG_DESCTIPTION_TXT = "outputOverrideDialogDescriptionTxt"; //$NON-NLS-1$

        /** Text filed with regular expression of selected rule */
        @AnalyticsDescription(description="Edit Output Path override rules: Rule regular expression")
        public static final String OUTPUT_PATH_OVERRIDE_RULE_DIALOG_REGEX_TXT = "outputOverrideDialogRegexTxt"; //$NON-NLS-1$

        /** Text filed with replacement expression for path of outputs of selected rule */
        @AnalyticsDescription(description="Edit Output Path override rules: Rule replacement")
        public static final String OUTPUT_PATH_OVERRIDE_RULE_DIALOG_REPLACEMENT_TXT = "outputOverrideDialogReplacementTxt"; //$NON-NLS-1$

        /** Download data location defaults radio button */
        public static final String DOWNLOAD_PROCESSOR_DATA_DEFAULT_LOCATION_RADIO = "DownloadProcessorDataDefaultLocationRadio"; //$NON-NLS-1$

        /** Download data location custom radio button */
        public static final String DOWNLOAD_PROCESSOR_DATA_CUSTOM_LOCATION_RADIO = "DownloadProcessorDataCustomLocationRadio"; //$NON-NLS-1$

        /** Download data custom location directory text field */
        public static final String DOWNLOAD_PROCESSOR_DATA_CUSTOM_DIRECTORY_TEXT = "DownloadProcessorDataCustomDirectoryText"; //$NON-NLS-1$

        /** Export the sources dialog - Directory text field*/
        @AnalyticsDescription(description="Export Sources Directory Text Field")
        public static final String EXPORT_SOURCES_TO_DIRECTORY_TEXT = "ExportSourcesDirectoryText"; //$NON-NLS-1$

        /** Export the sources dialog - Directory check box*/
        @AnalyticsDescription(description="Export Sources Directory Check box")
        public static final String EXPORT_SOURCES_TO_DIRECTORY_CHECKBOX = "ExportSourcesDirectoryCheckbox"; //$NON-NLS-1$

        /** Export the sources dialog - core combo prefix*/
        public static final String EXPORT_SOURCES_TO_DIRECTORY_COMBO_CORE = "ExportSourcesDirectoryCore_"; //$NON-NLS-1$

        /** Export the sources button in sources view*/
        public static final String EXPORT_SOURCES_BUTTON_SOURCES_VIEW = "ExportSourcesViewButton"; //$NON-NLS-1$

        /** Export code preview of the sources to list of format */
        public static final String EXPORT_CODE_PREVIEW_FORMAT_LIST = "ExportCodePreviewFormatList"; //$NON-NLS-1$

        /** Export configuration destination text field */
        public static final String EXPORT_CONFIGURATION_DEST_TEXT = "ExportConfigurationDestText"; //$NON-NLS-1$

        /**
         * The two wizard values share WizardDestinationPage and end in BrowseBtn and Combo.
         * Neither is annotated.
         */
        public static final String WIZARD_DESTINATION_PAGE_BROWSE_BTN = "WizardDestinationPageBrowseBtn"; //$NON-NLS-1$
        /**
         * The value is WizardDestinationPageCombo.
         */
        public static final String WIZARD_DESTINATION_PAGE_COMBO = "WizardDestinationPageCombo"; //$NON-NLS-1$

        // Registers
        public static final String REGISTERS_VIEW_TOP_PANEL = "registersTopPanel"; //$NON-NLS-1$
        /**
         * Most register values start with lowercase registers.
         * REGISTERS_VIEW_FILTER_REGISTERS_COMBO's value starts with uppercase RegistersView, so a
         * case-sensitive startsWith check on registers misses it.
         */
        public static final String REGISTERS_VIEW_FILTER_TEXT = "registersFilterText"; //$NON-NLS-1$
        /** text box is disabled if some register is merged (multiple registers are present within one reg table) */
        public static final String DISABLED_VIEW_CONTENT_LABEL = "disabledViewContentLabel"; //$NON-NLS-1$
        /** combobox with list of registers */
        public static final String REGISTERS_VIEW_FILTER_REGISTERS_COMBO = "RegistersViewFilterRegisterCombo"; //$NON-NLS-1$
        /** check box modified registers */
        public static final String REGISTERS_VIEW_MODIFIED_CHECK_BOX = "registersCheckBox"; //$NON-NLS-1$
        /** check box only current values */
        public static final String REGISTERS_VIEW_ONLY_CURRENT_CHECK_BOX = "registersOnlyCurrentCheckBox"; //$NON-NLS-1$
        /** table with registers */
        public static final String REGISTERS_VIEW_TREE_TABLE = "registersTable"; //$NON-NLS-1$

        /** Register import button */
        @AnalyticsDescription(description="Registers Import")
        public static final String REGISTERS_IMPORT = "registersImport";

        /** Register export button */
        @AnalyticsDescription(description="Registers Export")
        public static final String REGISTERS_EXPORT = "registersExport";

        /** combo-box filter for RAP/SWT*/
        @AnalyticsDescription(description="Filter logs by tools")
        public static final String LOG_FILLTER_TOOL_COMBO = "logFilterToolCombo";

        /** list of severity e.g. all/info/warning/error*/
        @AnalyticsDescription(description="Filter logs by severity")
        public static final String LOG_FILLTER_SEVERITY_COMBO = "logFilterSeverityCombo";

        /** clear button*/
        @AnalyticsDescription(description="Clear log")
        public static final String LOG_CLEAR_BTN = "logClearBtn";

        /** content of the log*/
        @AnalyticsDescription(description="Log content")
        public static final String LOG_CONTENT_TEXT = "logContentText";

        // Sources
        public static final String SOURCES_STATUS = "sourcesStatus"; //$NON-NLS-1$

        /** sources status button with code out of sync warning */
        @AnalyticsDescription(description="Status button in Code Preview ")
        public static final String SOURCES_STATUS_BUTTON = "sourcesStatusButton"; //$NON-NLS-1$

        /**
         * sourcesWindow carries no annotation, so main skips it. It shares the sources stem with
         * the Code Preview values below.
         */
        public static final String SOURCES_WINDOW = "sourcesWindow"; //$NON-NLS-1$
        /** search text */
        @AnalyticsDescription(description="Find text in Code Preview ")
        public static final String SOURCES_FIND_TEXT = "sourcesFindText"; //$NON-NLS-1$
        /** zoom in font */
        @AnalyticsDescription(description="Zoom in source in Code Preview ")
        public static final String SOURCES_FONT_ZOOM_IN = "sourcesFontZoomIn"; //$NON-NLS-1$
        /** zoom out font */
        @AnalyticsDescription(description="Zoom out source in Code Preview ")
        public static final String SOURCES_FONT_ZOOM_OUT = "sourcesFontZoomOut"; //$NON-NLS-1$
        /** diff style (1-inline, 2-outter or 3-none)*/
        @AnalyticsDescription(description="Select diff style in Code Preview ")
        public static final String SOURCES_DIFF_STYLE_PREFIX = "sourcesDiffStyle_"; //$NON-NLS-1$
        /** sorting type (1-By directory, 2-By modified) */
        @AnalyticsDescription(description="Select sources sorting type in Code Preview ")
        public static final String SOURCES_SORTING_PREFIX = "sourcesSorting_"; //$NON-NLS-1$

        /**
         * The value is built at compile time from SOURCES_SORTING_PREFIX followed by filterTextId,
         * giving sourcesSorting_filterTextId. Any startsWith check on the sorting prefix also
         * matches it.
         */
        public static final String SOURCES_FILTER_TEXT_ID = TestIDs.SOURCES_SORTING_PREFIX + "filterTextId";
   
        /**
         * The value is the sorting prefix plus filterCaseSensitiveId, giving
         * sourcesSorting_filterCaseSensitiveId. It shares the sourcesSorting_ start with the
         * filter text value above. Neither field is annotated, so main prints neither.
         */
        public static final String SOURCES_FILTER_CASESENSITIVE_CHECKBOX_ID = TestIDs.SOURCES_SORTING_PREFIX + "filterCaseSensitiveId";
        
        /**
         * ivt_binary_code_viewer carries no annotation, so main skips it.
         */
        public static final String IVT_BINARY_CODE_VIEWER = "ivt_binary_code_viewer";

        /**  Warning label for generated code out of sync "Generated code is out of sync! Please click on clock/time diagram in order to update generated code." **/
        @AnalyticsDescription(description="Generated code out of sync warning in Code Preview")
        public static final String SOURCES_WARNING_CODE_OUT_OF_SYNC = "soruces_warning_code_out_of_sync";

        // Snippets
        public static final String SNIPPET_VIEW_ID = "com.ralvelor.swtools.snippets.views.ToolsSnippetView";

        /** TreeTabe with snippet definitions */
        @AnalyticsDescription(description="Snippet tree")
        public static final String SNIPPETS_TREE = "snippetsTree"; //$NON-NLS-1$

        /** filter for snippets tree */
        @AnalyticsDescription(description="PC filter for snippets tree")
        public static final String SNIPPETS_TREE_FILTER_TXT = "snippetsTreeFilter"; //$NON-NLS-1$

        /** copy snippet code to the clipboard */
        @AnalyticsDescription(description="Copy snippet code to the clipboard")
        public static final String SNIPPETS_COPTY_TO_CLIPBOARD_ACTION = "snippetsToClipboardAction"; //$NON-NLS-1$

        /** insert snippet code into the active editor */
        @AnalyticsDescription(description="Insert snippet code into the active editor")
        public static final String SNIPPETS_INSERT_TO_EDITOR_ACTION = "snippetsInsertToEditorAction"; //$NON-NLS-1$

        /** show snippets as a flat list */
        @AnalyticsDescription(description="Show snippets as a flat list ")
        public static final String SNIPPETS_FLAT_ACTION = "snippetsFlatAction"; //$NON-NLS-1$

        // Main Toolbar

        @AnalyticsDescription(description="Function group called from default initialization function")
        public static final String MAIN_TOOLBAR_CALLED_FROM_INIT = "com.ralvelor.swtools.utils.calledFromDefaultInit";
        /**
         * MAIN_TOOLBAR_CALLED_FROM_INIT, this field, and the add and remove function values below
         * share com.ralvelor.swtools.utils. The function combo values use plain strings instead.
         */
        @AnalyticsDescription(description="Show Function Properties in Toolbar")
        public static final String MAIN_TOOLBAR_FUNCTION_PROPERTIES = "com.ralvelor.swtools.utils.showFunctionProperties";
        /**
         * main prints toolbarFunctionCombo with its description.
         */
        @AnalyticsDescription(description="Fuction/Function group/Configuration Combo")
        public static final String MAIN_TOOLBAR_FUNCTION_COMBO = "toolbarFunctionCombo"; //$NON-NLS-1$
        /**
         * The value is instant_search_tree preceded by functions_. So it ends with
         * TEST_ID_TREE_INSTANT's value, and an endsWith check on that value matches both.
         */
        @AnalyticsDescription(description="Fuction/Function group/Configuration Combo Tree Content")
        public static final String MAIN_TOOLBAR_FUNCTION_COMBO_TREE = "functions_instant_search_tree"; //$NON-NLS-1$
        /**
         * The value ends with TEST_ID_SHELL_INSTANT's value instant_search_shell, after
         * functions_.
         */
        @AnalyticsDescription(description="Fuction/Function group/Configuration Combo Shell")
        public static final String MAIN_TOOLBAR_FUNCTION_COMBO_SHELL = "functions_instant_search_shell"; //$NON-NLS-1$
        /**
         * The add and remove values end in addFunction and removeFunction after
         * com.ralvelor.swtools.utils.
         */
        @AnalyticsDescription(description="Add Function in Toolbar")
        public static final String MAIN_TOOLBAR_ADD_FUNCTION = "com.ralvelor.swtools.utils.addFunction";
        /**
         * main prints com.ralvelor.swtools.utils.removeFunction,Remove Function in Toolbar.
         */
        @AnalyticsDescription(description="Remove Function in Toolbar")
        public static final String MAIN_TOOLBAR_REMOVE_FUNCTION = "com.ralvelor.swtools.utils.removeFunction";

        // ---------------------------------------------
        // start of prefixes used by automatic test IDs based on AbstractBaseHeadlessTest#deriveTestIDFromPartName

        /** text field ID prefix, see AbstractBaseHeadlessTest#deriveTestIDFromPartName */
        public static final String TEXT_FIELD = "textField_";

        /** tab name ID prefix, see AbstractBaseHeadlessTest#deriveTestIDFromPartName */
        public static final String TAB_NAME = "tabName_";

        // end of prefixes used by automatic test IDs based on AbstractBaseHeadlessTest#deriveTestIDFromPartName
        // ---------------------------------------------

        // end TEST IDs values

        // @formatter:on

    /** Prints "id,description" CSV lines for all fields annotated with {@link AnalyticsDescription}
     * @param argv ignored
     */
    public static void main(String[] argv) {
        // getFields returns public fields, including inherited ones. TestIDs extends only Object,
        // which has none, so the array holds just the constants declared here.
        Field[] fields = TestIDs.class.getFields();
        // getFields does not guarantee any order, so the rows main prints need not follow the
        // order of the fields in the source.
        for (Field field : fields) {
            // getAnnotation can see AnalyticsDescription only if that annotation type is kept at
            // run time. It returns null for a field that lacks the annotation.
            AnalyticsDescription annot = field.getAnnotation(AnalyticsDescription.class);
            // A null here means the field has no AnalyticsDescription, as with TESTID_KEY or
            // LOG_TAB. Such a field is skipped and prints nothing.
            if (annot != null) {
                // The try block wraps only the reflective read. An exception on one field does not
                // stop the loop over the remaining fields.
                try {
                    // Field.get on a static field ignores its object argument, so passing
                    // TestIDs.class only fills that slot. Each row is the value, a comma, then the
                    // description; for PINS_MOVE_UP_BTN it reads moveUpBtn,Pins Routing Details -
                    // move the selected row up.
                    System.out.println(field.get(TestIDs.class) + "," + annot.description());
                } catch (Exception e) {
                    // printStackTrace writes to standard error while the rows go to standard
                    // output, so redirecting standard output keeps stack traces out of the CSV.
                    e.printStackTrace();
                }
            }
        }
    }
}
