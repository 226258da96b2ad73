/*
 * Holds the relative paths of the tools' images and turns them into platform URLs. Each String
 * constant is a path below RESOURCE_IMAGES_FOLDER_PATH, and getIconUrl joins the two into a URL.
 * getPluginIconUrl does the same for a path inside any plug-in. Interface fields are implicitly
 * public static final, so ToolsImages, which implements this interface, uses the same names and
 * resolves such paths through getIconUrl. Neither method checks that the image file exists.
 */
package com.ralvelor.swtools.utils.resources;

import com.ralvelor.swtools.common.utils.NonNull;

import java.net.MalformedURLException;
import java.net.URL;

public interface IToolsImages {
	/**
	 * Base that every relative path below is appended to. It ends with a slash, so the constants
	 * must not start with one; getIconUrl adds no separator of its own.
	 */
	@NonNull
	String RESOURCE_IMAGES_FOLDER_PATH = "platform:/plugin/com.ralvelor.swtools.utils/resources/images/"; //$NON-NLS-1$
	
	/**
	 * Joins the folder path and imgName by plain concatenation, so ICON_ADD gives the folder path
	 * followed by icons/plus_simple.png. The URL is only formed: nothing is opened or checked to
	 * exist. A null imgName is appended as the text null rather than rejected.
	 */
	static @NonNull URL getIconUrl(final String imgName) {
		try {
			return new URL(RESOURCE_IMAGES_FOLDER_PATH + imgName);
		} catch (final MalformedURLException e) {
			// The URL constructor throws MalformedURLException when no handler is registered for
			// the platform: scheme, as happens outside a running Eclipse platform. It is rethrown
			// unchecked so that callers need no try block.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds the URL of an icon of any plug-in, like {@link #getIconUrl(String)} without checking that the file
	 * exists.
	 * 
	 * @param pluginIconPath id of the plug-in followed by the path of the icon in it, e.g.
	 *            "org.eclipse.ui/icons/full/elcl16/expandall.png"
	 * @return the platform URL of the icon
	 */
	static @NonNull URL getPluginIconUrl(final String pluginIconPath) {
		try {
			// No separator is added after the plugin segment, so pluginIconPath must begin with
			// the plug-in id and have no leading slash. The javadoc example becomes
			// platform:/plugin/org.eclipse.ui/icons/full/elcl16/expandall.png.
			return new URL("platform:/plugin/" + pluginIconPath); //$NON-NLS-1$
		} catch (final MalformedURLException e) {
			// Same unchecked rethrow as in getIconUrl.
			throw new RuntimeException(e);
		}
	}

	// tools icons 32x32
	@NonNull
	String TOOL_ICON32_PINS = "tools/pins32.png"; //$NON-NLS-1$
	/**
	 * Each tool has one file per size in tools/, differing only in the suffix, e.g. pins16, pins32
	 * and pins64, so one tool has a constant in each of the three size groups.
	 */
	@NonNull
	String TOOL_ICON32_CLOCKS = "tools/clocks32.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON32_PERIPHERALS = "tools/peripherals32.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON32_TEE = "tools/tee32.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON32_DCDX = "tools/dcdx32.png"; //$NON-NLS-1$

	// tools icons 16x16
	@NonNull
	String TOOL_ICON16_PINS = "tools/pins16.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON16_CLOCKS = "tools/clocks16.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON16_PERIPHERALS = "tools/peripherals16.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON16_TEE = "tools/tee16.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON16_DCDX = "tools/dcdx16.png"; //$NON-NLS-1$
	
	// tools icons 64x64
	@NonNull
	String TOOL_ICON64_PINS = "tools/pins64.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON64_CLOCKS = "tools/clocks64.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON64_PERIPHERALS = "tools/peripherals64.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON64_TEE = "tools/tee64.png"; //$NON-NLS-1$
	@NonNull
	String TOOL_ICON64_DCDX = "tools/dcdx64.png"; //$NON-NLS-1$
	
	// wizards
	@NonNull
	String TOOLS_ICON_PROJECT_CLONER = "tools/prj_cloner.png"; //$NON-NLS-1$

	// images
	@NonNull
	String IMAGE_DEFAULT_DEVICE = "defaultDeviceImage.png"; //$NON-NLS-1$
	/**
	 * The image constants sit directly in the images folder with no subfolder, unlike the icon
	 * constants.
	 */
	@NonNull
	String IMAGE_DEFAULT_BOARD = "defaultBoardImage.png"; //$NON-NLS-1$
	@NonNull
	String IMAGE_GENERATE_DISABLED = "generateDisableBtn.png"; //$NON-NLS-1$

	// icons
	@NonNull
	String ICON_ADD_CIRCLE = "icons/add_circle.png"; //$NON-NLS-1$
	@NonNull
	String ICON_PLUS_CIRCLE = "icons/plus_circle.png"; //$NON-NLS-1$
	/**
	 * ICON_ADD names plus_simple.png, not a file called add; ICON_ADD_CIRCLE and ICON_PLUS_CIRCLE
	 * are two further, separate files.
	 */
	@NonNull
	String ICON_ADD = "icons/plus_simple.png"; //$NON-NLS-1$
	@NonNull
	String ICON_REMOVE_CIRCLE = "icons/remove_circle.png"; //$NON-NLS-1$
	@NonNull
	String ICON_MINUS_CIRCLE = "icons/minus_circle.png"; //$NON-NLS-1$
	@NonNull
	String ICON_REMOVE_CROSS_CIRCLE = "icons/remove_cross_circle.png"; //$NON-NLS-1$
	@NonNull
	String ICON_REMOVE_CROSS = "icons/remove_cross_simple.png"; //$NON-NLS-1$
	/**
	 * The LEFT_TRANSPARENT_PIXEL variants live in the icons_for_table_viewers subfolder. They are
	 * separate files from the plain icons of the same meaning, such as remove_cross_simple.png and
	 * checkbox_checked.png.
	 */
	@NonNull
	String ICON_REMOVE_CROSS_LEFT_TRANSPARENT_PIXEL = "icons/icons_for_table_viewers/remove_cross_left_transparent_pixel.png"; //$NON-NLS-1$
	@NonNull
	String ICON_REFRESH = "icons/refresh.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ZOOM_IN = "icons/zoom_in.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ZOOM_OUT = "icons/zoom_out.png"; //$NON-NLS-1$
	@NonNull
	String ICON_SIGNAL_FLOW_TOGGLE = "icons/direction_flow_toggle.png"; //$NON-NLS-1$
	@NonNull
	String ICON_AUTO_RESOLVE_PROBLEM = "icons/autoResolveProblem.png"; //$NON-NLS-1$
	@NonNull
	String ICON_COMPONENT_MINIMAL_SET = "icons/compMinSet.png"; //$NON-NLS-1$
	@NonNull
	String ICON_COMPONENT = "icons/componentIcon.png";//$NON-NLS-1$
	@NonNull
	String ICON_COMPONENT_FOLDER = "icons/compFolder.png";//$NON-NLS-1$
	@NonNull
	String ICON_CORE_PROJECT = "icons/coreProject.png";//$NON-NLS-1$
	@NonNull
	String ICON_TOP_LEVEL = "icons/top_level.png"; //$NON-NLS-1$
	@NonNull
	String ICON_LOCKED = "icons/locked.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UNLOCKED = "icons/unlocked.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UNLOCKED_ALL = "icons/unlockedAll.png"; //$NON-NLS-1$
	@NonNull
	String ICON_FIT_HORIZONTALLY = "icons/fit_horizontal.png"; //$NON-NLS-1$
	@NonNull
	String ICON_FIT_VERTICALLY = "icons/fit_vertical.png"; //$NON-NLS-1$
	@NonNull
	String ICON_TEMPORARY = "icons/temporary.png"; //$NON-NLS-1$
	@NonNull
	String ICON_CHECKED = "icons/checkbox_checked.png"; //$NON-NLS-1$
	@NonNull
	String ICON_CHECKED_LEFT_TRANSPARENT_PIXEL = "icons/icons_for_table_viewers/checkbox_checked_left_transparent_pixel.png"; //$NON-NLS-1$
	/**
	 * Checked and unchecked each have a table-viewer file and a disabled table-viewer file, four
	 * files in that subfolder, while the plain ICON_CHECKED and ICON_UNCHECKED have no disabled
	 * form here.
	 */
	@NonNull
	String ICON_CHECKED_DISABLED_LEFT_TRANSPARENT_PIXEL = "icons/icons_for_table_viewers/checkbox_checked_disabled_left_transparent_pixel.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UNCHECKED = "icons/checkbox_unchecked.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UNCHECKED_LEFT_TRANSPARENT_PIXEL = "icons/icons_for_table_viewers/checkbox_unchecked_left_transparent_pixel.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UNCHECKED_DISABLED_LEFT_TRANSPARENT_PIXEL = "icons/icons_for_table_viewers/checkbox_unchecked_disabled_left_transparent_pixel.png"; //$NON-NLS-1$
	@NonNull
	String ICON_CHECK_SIMPLE = "icons/check_simple.png"; //$NON-NLS-1$
	@NonNull
	String ICON_PACKAGE_BOTTOM_PINS = "icons/package_bottom_pins.png"; //$NON-NLS-1$
	@NonNull
	String ICON_PACKAGE_TOP_PINS = "icons/package_top_pins.png"; //$NON-NLS-1$
	@NonNull
	String ICON_RESOURCES = "icons/package_resources.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ROTATE = "icons/rotate.png"; //$NON-NLS-1$
	@NonNull
	String ICON_PACKAGE_CHANGE = "icons/package_change.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UP = "icons/up.png"; //$NON-NLS-1$
	@NonNull
	String ICON_DOWN = "icons/down.png"; //$NON-NLS-1$
	@NonNull
	String ICON_INTERRUPT = "icons/interrupt.png"; //$NON-NLS-1$
	@NonNull
	String ICON_INTERRUPT_GREEN = "icons/interruptGreen.png"; //$NON-NLS-1$
	@NonNull
	String ICON_INTERRUPT_DISABLED = "icons/interruptDisabled.png"; //$NON-NLS-1$
	@NonNull
	String ICON_WAKEUP = "icons/wakeup.png"; //$NON-NLS-1$
	@NonNull
	String ICON_WAKEUP_GREEN = "icons/wakeupGreen.png"; //$NON-NLS-1$
	@NonNull
	String ICON_WAKEUP_DISABLED = "icons/wakeupDisabled.png"; //$NON-NLS-1$
	@NonNull
	String ICON_DIRECTION_INPUT = "icons/input.png"; //$NON-NLS-1$
	@NonNull
	String ICON_DIRECTION_OUTPUT = "icons/output.png"; //$NON-NLS-1$
	@NonNull
	String ICON_DIRECTION_INPUT_OUTPUT = "icons/io.png"; //$NON-NLS-1$
	@NonNull
	String ICON_MODE_ANALOG = "icons/modeAnalog.png"; //$NON-NLS-1$
	@NonNull
	String ICON_MODE_DIGITAL = "icons/modeDigital.png"; //$NON-NLS-1$
	@NonNull
	String ICON_FILTER_DEDICATED = "icons/filter_dedicated.png"; //$NON-NLS-1$
	@NonNull
	String ICON_FILTER_ROUTED = "icons/filter_routed.png"; //$NON-NLS-1$
	@NonNull
	String ICON_FILTER_UNROUTED = "icons/filter_unrouted.png"; //$NON-NLS-1$
	@NonNull
	String ICON_TICK = "icons/tick.png"; //$NON-NLS-1$
	@NonNull
	String ICON_EXCLAMATION_MARK = "icons/exclamationMark.png"; //$NON-NLS-1$
	/**
	 * ICON_NOT_CONNECTED points to unrouted_pins.png, so the file name does not follow the
	 * constant name.
	 */
	@NonNull
	String ICON_NOT_CONNECTED = "icons/unrouted_pins.png"; //$NON-NLS-1$
	@NonNull
	String ICON_NOT_ALLOCATED = "icons/notAllocated.png"; //$NON-NLS-1$
	@NonNull
	String ICON_EMPTY_16P = "icons/empty16p.png"; //$NON-NLS-1$
	@NonNull
	String ICON_EMPTY_7x8P = "icons/empty7x8p.png"; //$NON-NLS-1$
	/**
	 * ICON_EMPTY_21P lives in icons_for_table_viewers as transparent_21x16.png, while the other
	 * two empty icons sit directly in icons/.
	 */
	@NonNull
	String ICON_EMPTY_21P = "icons/icons_for_table_viewers/transparent_21x16.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ALLOCATED = "icons/allocated.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ALLOCATED_DEDICATED = "icons/allocated_dedicated.png"; //$NON-NLS-1$
	@NonNull
	String ICON_DEALLOCATION_REQUIRED = "icons/deallocation_required.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ALLOCATION_REQUIRED = "icons/allocation_required.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ALLOCATED_OK = "icons/allocated_ok.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ALLOCATED_WARNING = "icons/allocated_warning.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ALLOCATED_ERROR = "icons/allocated_error.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ALLOCATED_OK_TRANSPARENT = "icons/allocated_ok_transparent.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ALLOCATED_WARNING_TRANSPARENT = "icons/allocated_warning_transparent.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ALLOCATED_ERROR_TRANSPARENT = "icons/allocated_error_transparent.png"; //$NON-NLS-1$
	@NonNull
	String ICON_LEGEND = "icons/legend.png"; //$NON-NLS-1$
	@NonNull
	String ICON_PROPERTIES = "icons/properties.png"; //$NON-NLS-1$
	/**
	 * ICON_INIT maps to init_filled.png, the counterpart of ICON_INIT_UNFILLED.
	 */
	@NonNull
	String ICON_INIT = "icons/init_filled.png"; //$NON-NLS-1$
	@NonNull
	String ICON_INIT_UNFILLED = "icons/init_unfilled.png"; //$NON-NLS-1$
	@NonNull
	String ICON_INFO = "icons/info.png"; //$NON-NLS-1$
	/**
	 * ICON_DOCUMENTATION resolves into views/, not icons/, as do the two component editor images
	 * and SOURCES_VIEW further down.
	 */
	@NonNull
	String ICON_DOCUMENTATION = "views/documentation.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UPDATE_CODE = "icons/updateProjectCode.png"; //$NON-NLS-1$
	@NonNull
	String ICON_USER_FILE_PROJECT_CODE = "icons/userTemplateProjectCode.png"; //$NON-NLS-1$
	/**
	 * ICON_DELETE_PROJECT_FILE belongs to the updateProjectCode file family, next to the plain,
	 * Dirty, Updated, Disabled and Blocked variants.
	 */
	@NonNull
	String ICON_DELETE_PROJECT_FILE = "icons/updateProjectCode_Delete.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UPDATE_DIRTY_CODE = "icons/updateProjectCode_Dirty.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UPDATE_UPDATED_CODE = "icons/updateProjectCode_Updated.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UPDATE_CODE_DISABLED = "icons/updateProjectCode_Disabled.png"; //$NON-NLS-1$
	@NonNull
	String ICON_UPDATE_CODE_BLOCKED = "icons/updateProjectCode_Blocked.png"; //$NON-NLS-1$
	@NonNull
	String ICON_DETACH = "icons/detach.png"; //$NON-NLS-1$
	@NonNull
	String ICON_FILTER_OLD = "icons/filter_old.png"; //$NON-NLS-1$
	@NonNull
	String ICON_FILTER = "icons/filter.png"; //$NON-NLS-1$
	@NonNull
	String ICON_FILTER_FILLED = "icons/filter_filled.png"; //$NON-NLS-1$
	@NonNull
	String ICON_OVERVIEW = "icons/overview.png"; //$NON-NLS-1$
	@NonNull
	String ICON_COPY = "icons/copy.png"; //$NON-NLS-1$
	@NonNull
	String ICON_ARRAY_MENU = "icons/arrayMenu.png"; //$NON-NLS-1$
	@NonNull
	String ICON_PROBLEM = "icons/problems.png"; //$NON-NLS-1$

	/**
	 * The radix buttons are GIFs stored directly in the images folder. Each of the bases 2, 8, 10
	 * and 16 has a plain file and a rap_ prefixed file, used by the matching _RAP constant.
	 */
	@NonNull
	String ICON_RADIX_BUTTON_2 = "radix_button_2.gif"; //$NON-NLS-1$
	@NonNull
	String ICON_RADIX_BUTTON_8 = "radix_button_8.gif"; //$NON-NLS-1$
	@NonNull
	String ICON_RADIX_BUTTON_10 = "radix_button_10.gif"; //$NON-NLS-1$
	@NonNull
	String ICON_RADIX_BUTTON_16 = "radix_button_16.gif"; //$NON-NLS-1$
	@NonNull
	String ICON_RADIX_BUTTON_2_RAP = "rap_radix_button_2.gif"; //$NON-NLS-1$
	@NonNull
	String ICON_RADIX_BUTTON_8_RAP = "rap_radix_button_8.gif"; //$NON-NLS-1$
	@NonNull
	String ICON_RADIX_BUTTON_10_RAP = "rap_radix_button_10.gif"; //$NON-NLS-1$
	@NonNull
	String ICON_RADIX_BUTTON_16_RAP = "rap_radix_button_16.gif"; //$NON-NLS-1$
	/**
	 * The show-active filter has a normal and an inverted file, distinct from the ICON_FILTER,
	 * ICON_FILTER_FILLED and ICON_FILTER_OLD set above.
	 */
	@NonNull
	String ICON_SHOW_ACTIVE_FILTER = "icons/show_active.png"; //$NON-NLS-1$
	@NonNull
	String ICON_SHOW_ACTIVE_FILTER_INVERTED = "icons/show_active_inverted.png"; //$NON-NLS-1$

	@NonNull
	String IMAGE_EDITOR_COMPONENT_LOCAL = "views/component_local.png"; //$NON-NLS-1$
	@NonNull
	String IMAGE_EDITOR_COMPONENT_GLOBAL = "views/component_global.png"; //$NON-NLS-1$

	@NonNull
	String SOURCES_VIEW = "views/sources.png"; //$NON-NLS-1$

	@NonNull
	String ICON_CODE_DIFF = "icons/code_diff.png"; //$NON-NLS-1$
	
	@NonNull
	String ICON_DCD_ADD = "icons/dcd_add.png"; //$NON-NLS-1$
	@NonNull
	String ICON_DCD_RM = "icons/dcd_rm.png"; //$NON-NLS-1$
}
