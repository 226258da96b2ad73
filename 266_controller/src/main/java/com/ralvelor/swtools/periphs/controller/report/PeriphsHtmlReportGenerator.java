package com.ralvelor.swtools.periphs.controller.report;

import static com.ralvelor.swtools.utils.report.HtmlBuilder.buildCss;
import static com.ralvelor.swtools.utils.report.HtmlBuilder.buildHtml;
import static com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_DISABLED;
import static com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_ERROR;
import static com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_INVERTED_FOREGROUND;
import static com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_TABLE_HEADER2;
import static com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_WARNING;
import static com.ralvelor.swtools.utils.report.ReportGenerator.appendText;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getEnd;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getHeader;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getHeadings;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getHexColor;
import static com.ralvelor.swtools.utils.report.ReportGenerator.getIntro;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.Messages;
import com.ralvelor.swtools.resourcetables.model.config.AStructuredSettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.validation.ValidationHelper;
import com.ralvelor.swtools.utils.report.CssStyle;
import com.ralvelor.swtools.utils.report.HtmlAttribute;
import com.ralvelor.swtools.utils.report.HtmlBuilder;
import com.ralvelor.swtools.utils.report.ReportGenerator;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard.GenerationResult;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTML report generator for the Peripherals tool. This class serves to define a structure of HTML document that helps to show important data from the tool.
 */
public class PeriphsHtmlReportGenerator {

	/**
	 * Extra indentation for table rows relative to the enclosing element, passed as the
	 * indentation level to appendText.
	 */
	public static final int TWO_TABS = 2;

	/**
	 * Extra indentation for table cells, two levels deeper than their row.
	 */
	public static final int FOUR_TABS = 4;

	// ================================================================================
	// Attributes
	// ================================================================================

	public static final String HEX_COLOR_DISABLED = getHexColor(COLOR_DISABLED);

	/**
	 * The hex colors are computed once, when the class loads, from the shared report palette.
	 */
	public static final String HEX_COLOR_ERROR = getHexColor(COLOR_ERROR);

	public static final String HEX_COLOR_WARNING = getHexColor(COLOR_WARNING);

	public static final String HEX_COLOR_INVERTED_TEXT = getHexColor(COLOR_INVERTED_FOREGROUND);

	public static final String HEX_COLOR_HEADER = getHexColor(COLOR_TABLE_HEADER2);

	public static final CssStyle STYLE_BOLD_TEXT = new CssStyle("font-weight", "bold");

	public static final CssStyle STYLE_ITALIC_TEXT = new CssStyle("font-style", "italic");

	/**
	 * Gray marks disabled instances and settings.
	 */
	public static final CssStyle STYLE_GRAY_TEXT = new CssStyle("color", HEX_COLOR_DISABLED);

	public static final CssStyle STYLE_RED_TEXT = new CssStyle("color", HEX_COLOR_ERROR);

	public static final CssStyle STYLE_YELLOW_TEXT = new CssStyle("color", HEX_COLOR_WARNING);

	public static final CssStyle STYLE_WHITE_TEXT = new CssStyle("color", HEX_COLOR_INVERTED_TEXT);

	public static final CssStyle STYLE_STROKE_TEXT = new CssStyle("text-decoration", "line-through");

	public static final CssStyle STYLE_UNDERLINE_TEXT = new CssStyle("text-decoration", "underline");

	public static final CssStyle STYLE_GRAY_BACKGROUND = new CssStyle("background-color", HEX_COLOR_DISABLED);

	public static final CssStyle STYLE_RED_BACKGROUND = new CssStyle("background-color", HEX_COLOR_ERROR);

	public static final CssStyle STYLE_YELLOW_BACKGROUND = new CssStyle("background-color", HEX_COLOR_WARNING);

	/**
	 * Default background of a functional group cell when there are no validation problems.
	 */
	public static final CssStyle STYLE_LIGHT_GRAY_BACKGROUND = new CssStyle("background-color", HEX_COLOR_HEADER);

	public static final String HTML_TAG_TR = "tr";

	public static final String HTML_TAG_TD = "td";

	public static final String HTML_TAG_UL = "ul";

	public static final String HTML_TAG_LI = "li";

	public static final String HTML_TAG_SPAN = "span";

	/**
	 * A self-closing tag, so it can be inserted anywhere inside cell content.
	 */
	public static final String BREAK_LINE = "<br/>";

	/**
	 * A non-breaking space keeps "name = value" together when the browser wraps the line.
	 */
	public static final String SPACE = "&nbsp;";

	/** Name of generated HTML file */
	public static String getHtmlFileName() {
		// Used as the key of the only entry in the map returned by generateReport.
		return "html_report_Peripherals.html";
	}

	// ================================================================================
	// Methods
	// ================================================================================

	/**
	 * Creates a map (file name mapped to content of the generated file) wrapped in a successful generation result for the Export Wizard.
	 * 
	 * @return The generation result, the map consists of one file only.
	 */
	public static GenerationResult generateReport() {
		// The map always holds exactly one file: the HTML report.
		HashMap<String, String> map = new HashMap<>();
		map.put(getHtmlFileName(), generateHtml());
		return GenerationResult.success(map);
	}

	/**
	 * Generates an HTML document with the table of Functional Groups, or with the tool error if there is one.
	 * 
	 * @return String representation of the HTML document.
	 */
	public static String generateHtml() {
		IRoot profile = Controller.getInstance().getProfile();
		StringBuilder report = new StringBuilder();
		String toolError = Controller.getInstance().getToolError();

		report.append(getIntro());
		report.append(getHeadings("Peripherals"));
		appendText(report, 0, getHeader(0, UtilsText.safeString(Messages.get().PeriphsHtmlReportGenerator_Header)), true);

		// When a tool error is set, the whole table is replaced by a level-3 header with the error
		// text.
		if (toolError == null) {
			// Create and insert table of Functional Groups
			appendText(report, 2, getTableOfFunctionalGroups(profile, TWO_TABS), true);
		} else {
			// Print out tool error (Validation Error)
			report.append(getHeader(3, UtilsText.safeString(toolError)));
		}
		// Close HTML tags
		report.append(getEnd());

		return UtilsText.safeString(report.toString());
	}

	// ================================================================================
	// Helper Methods
	// ================================================================================

	/**
	 * Creates the opening part of an HTML tag with applied CSS styles and HTML attributes.
	 * 
	 * @param htmlTag
	 *            HTML tag - "tr", "td", "ul", "li", "span", etc.
	 * @param styles
	 *            Applied CSS styles.
	 * @param attributes
	 *            Applied HTML attributes.
	 * @return Returns the opening HTML tag.
	 */
	public static String getHtmlTagBeginning(String htmlTag, @Nullable List<CssStyle> styles, @Nullable List<HtmlAttribute> attributes) {

		// Null style or attribute lists are passed to HtmlBuilder unchanged.
		return new StringBuilder("<").append(htmlTag).append(" ").append(buildCss(styles)).append(buildHtml(attributes)).append(">").toString();
	}

	/**
	 * Complements HTML tag with end symbol.
	 * 
	 * @param htmlTag
	 *            HTML tag - "tr", "td", "ul", "li", "span", etc.
	 * @return Returns HTML tag that is just an end tag without adding any other text.
	 */
	public static String getHtmlTagEnd(String htmlTag) {
		return new StringBuilder("</").append(htmlTag).append(">").toString();
	}

	/**
	 * Creates standard HTML tag.
	 * 
	 * @param htmlTag
	 *            <p>
	 *            HTML tag - "tr", "td", "ul", "li", "span", etc.
	 * @param content
	 *            Content of the HTML tag.
	 * @param styles
	 *            Applied CSS styles.
	 * @param attributes
	 *            Applied HTML attributes.
	 * @return <p>
	 *         String of HTML tag.
	 */
	public static String getHtmlTag(String htmlTag, @Nullable String content, @Nullable List<CssStyle> styles, @Nullable List<HtmlAttribute> attributes) {
		// Case that content may be null
		if (content == null) {
			// A null content gives an empty element rather than the text "null".
			content = "";
		}
		// Concatenate whole the HTML tag.
		return new StringBuilder().append(getHtmlTagBeginning(htmlTag, styles, attributes)).append(content).append(getHtmlTagEnd(htmlTag)).toString();
	}

	public static String getBreakLine() {
		return BREAK_LINE;
	}

	public static String getSpace() {
		return SPACE;
	}

	// ================================================================================
	// Functional Groups
	// ================================================================================

	/**
	 * Creates table with functional groups.
	 * 
	 * @param profile
	 *            Actual profile for generate html report.
	 * @param indentation
	 *            Level of indentation of text.
	 * @return String table with Functional Groups
	 */
	public static String getTableOfFunctionalGroups(IRoot profile, int indentation) {
		StringBuilder result = new StringBuilder();
		// Groups appear in the order the profile returns them.
		List<IFunctionalGroup> functionalGroups = profile.getFunctionalGroups();

		// Create Table with header columns - Functional Group, Component, Component Instance, Config Set and Setting
		appendText(result, indentation, ReportGenerator.getTableBeginning(), true);
		appendText(result, indentation + TWO_TABS, getHtmlTagBeginning(HTML_TAG_TR, null, null), true);
		appendText(result, indentation + FOUR_TABS, getHtmlTag(HTML_TAG_TD, Messages.get().PeriphsHtmlReportGenerator_FunctionalGroup, null, null), true);
		appendText(result, indentation + FOUR_TABS, getHtmlTag(HTML_TAG_TD, Messages.get().PeriphsHtmlReportGenerator_Component, null, null), true);
		appendText(result, indentation + FOUR_TABS, getHtmlTag(HTML_TAG_TD, Messages.get().PeriphsHtmlReportGenerator_ComponentInstance, null, null), true);
		appendText(result, indentation + FOUR_TABS, getHtmlTag(HTML_TAG_TD, Messages.get().PeriphsHtmlReportGenerator_ConfigSet, null, null), true);
		appendText(result, indentation + FOUR_TABS, getHtmlTag(HTML_TAG_TD, Messages.get().PeriphsHtmlReportGenerator_Setting, null, null), true);

		// Problems are collected once for the whole table. When there are any, every group cell
		// gets the same warning tooltip and yellow background.
		Map<String, List<IValidationProblem>> dependencies = ValidationHelper.collectValidationProblemsOnPeripheralsTool();
		String message = ProblemUtils.getDependenciesWarningMessage(dependencies);

		for (IFunctionalGroup group : functionalGroups) {
			// Component cells are built before the group cell because the group cell's rowspan
			// needs their row count.
			Pair<String, Integer> tableComponents = getTableContentOfComponents(profile, group, indentation + FOUR_TABS);
			// Whole number of rows (getSecond() contains number of rows)
			long numOfRows = tableComponents.getSecond();

			List<HtmlAttribute> functionalGroupRowAttributes = new ArrayList<>();
			List<CssStyle> functionalGroupStyles = new ArrayList<>();
			functionalGroupStyles.add(STYLE_BOLD_TEXT);
			if (!dependencies.isEmpty()) {
				// With validation problems, a group without config sets is still shown on one row,
				// since rowspan must be at least 1.
				numOfRows = (numOfRows > 0) ? numOfRows : 1; // added only to avoid zero row span number
				functionalGroupRowAttributes.add(new HtmlAttribute("title", message));
				functionalGroupStyles.add(STYLE_YELLOW_BACKGROUND);
			} else {
				functionalGroupStyles.add(STYLE_LIGHT_GRAY_BACKGROUND);
			}

			// This is reached only when there are no validation problems, so only then are groups
			// without config sets left out.
			if (numOfRows == 0) {
				continue; // Functional Groups that does not have any components shall be skipped
			}

			// Add rowspan attribute in order to merge rows.
			String rowSpanValue = String.valueOf(numOfRows);
			// The group cell is merged across all config set rows of its components.
			functionalGroupRowAttributes.add(new HtmlAttribute("rowspan", rowSpanValue));
			appendText(result, indentation + TWO_TABS, getHtmlTagBeginning(HTML_TAG_TR, null, null), true);
			// Col title - functional group
			appendText(result, indentation + FOUR_TABS, getHtmlTag(HTML_TAG_TD, group.getUiName(), functionalGroupStyles, functionalGroupRowAttributes),
					true);
			// Col title - components
			appendText(result, indentation + FOUR_TABS, tableComponents.getFirst(), true);
		}

		// Table End
		appendText(result, indentation, ReportGenerator.getTableEnding(), true);

		return UtilsText.safeString(result.toString());
	}

	/**
	 * Builds the component, instance and config set cells of one group. The result is the HTML
	 * paired with the number of rows it spans, which is the sum of all config sets counted. For
	 * example, a global set plus instances with 2 and 3 config sets gives 6.
	 */
	public static Pair<String, Integer> getTableContentOfComponents(IRoot profile, IFunctionalGroup group, int indentation) {
		StringBuilder result = new StringBuilder();
		// Every configured component is checked against each group. Only those with a global
		// config set or an instance in this group produce rows.
		Collection<IComponentConfig> components = profile.getConfiguredComponents().values();
		int rowCount = 0;

		// First column spans number of rows = number of Config Sets of all Component Instances of the component (plus the global config set).
		// The rest of the columns are exactly the same format like the table of instances.
		for (IComponentConfig component : components) {
			// Components in the "System" category never appear in the report.
			boolean skip = "System".equals(component.getComponent().getCategory());
			skip |= component.getGlobalConfigSet() == null && group.getInstancesOfType(component.getName()).isEmpty();
			if (skip) {
				continue;
			}

			// Get number of global config set and all Component Instances & their Config sets
			int configSetsCount = 0;
			Collection<IComponentInstanceConfig> instancesOfType = group.getInstancesOfType(component.getName());
			for (IComponentInstanceConfig instance : instancesOfType) {
				// Each child of an instance is one config set and therefore one table row.
				configSetsCount += instance.getChildren().size();
			}
			@Nullable
			IConfigSetConfig globalConfigSet = component.getGlobalConfigSet();
			if (globalConfigSet != null) {
				// The global config set takes one extra row above the instance rows.
				configSetsCount++;
			}

			String numOfConfigSets = UtilsText.safeString(String.valueOf(configSetsCount));
			List<HtmlAttribute> rowSpanAttribute = new ArrayList<>();
			rowSpanAttribute.add(new HtmlAttribute("rowspan", numOfConfigSets));
			rowCount += configSetsCount;

			String nameOfComponent = component.getUiName();
			// The component cell spans the global set and all instance config set rows.
			appendText(result, indentation, getHtmlTag(HTML_TAG_TD, nameOfComponent, null, rowSpanAttribute), true);
			if (globalConfigSet != null) {
				// Print global config set
				appendText(result, indentation,
						getHtmlTag(HTML_TAG_TD, Messages.get().PeriphsHtmlReportGenerator_GlobalConfigSet, null, null) + getTableContentOfConfigSets(
								Arrays.asList(globalConfigSet), indentation),
						true);
				appendText(result, indentation, getHtmlTagEnd(HTML_TAG_TR), true);
				// A new row is started so that the instance cells that follow begin on their own
				// row.
				appendText(result, indentation, getHtmlTagBeginning(HTML_TAG_TR, null, null), true);
			}
			appendText(result, indentation, getTableContentOfInstances(component.getName(), group, indentation), true);
		}

		return new Pair<>(UtilsText.safeString(result.toString()), rowCount);
	}

	// ================================================================================
	// Component Instances
	// ================================================================================

	public static String getTableContentOfInstances(String componentType, IFunctionalGroup group, int indentation) {
		StringBuilder result = new StringBuilder();

		// For each component instance
		for (IComponentInstanceConfig instance : group.getInstancesOfType(componentType)) {

			// A null style list means the element gets no style.
			List<CssStyle> peripheralStyles = null;
			List<CssStyle> instanceStyles = null;

			// Get number of component's config sets, the instance cell spans all of them
			int configSetsCount = instance.getChildren().size();

			String numOfSettings = UtilsText.safeString(String.valueOf(configSetsCount));
			List<HtmlAttribute> rowSpanAttribute = new ArrayList<>();
			rowSpanAttribute.add(new HtmlAttribute("rowspan", numOfSettings));

			// Mostly it is a peripheral error. If there is peripheral error, it should be red colour
			if (instance.getMasterPeripheralError() != null) {
				peripheralStyles = Arrays.asList(STYLE_RED_TEXT, STYLE_BOLD_TEXT, STYLE_ITALIC_TEXT, STYLE_UNDERLINE_TEXT);
			} else if (!instance.isEnabled()) {
				instanceStyles = Arrays.asList(STYLE_GRAY_TEXT);
			}

			// Take a comment
			String comment = getComment(instance);

			// final Value in the cell
			String instanceCellContent = new StringBuilder().append(instance.getUiName()).append(getBreakLine()).append(getBreakLine())
					.append(getHtmlTag(HTML_TAG_SPAN, getPeripheral(instance), peripheralStyles, null)).append(getBreakLine()).append(getBreakLine())
					.append(getMode(instance)).toString();

			if (comment != null) {
				instanceCellContent = new StringBuilder().append(instanceCellContent).append(getBreakLine()).append(getBreakLine()).append(comment)
						.toString();
			}

			// The instance cell spans the rows of its own config sets.
			appendText(result, indentation, getHtmlTag(HTML_TAG_TD, instanceCellContent, instanceStyles, rowSpanAttribute), true);

			Collection<IConfigSetConfig> configSets = instance.getChildren();
			appendText(result, indentation, getTableContentOfConfigSets(configSets, indentation), true);
		}

		return UtilsText.safeString(result.toString());
	}

	// ================================================================================
	// Config Sets
	// ================================================================================

	public static String getTableContentOfConfigSets(@Nullable Collection<IConfigSetConfig> configSets, int indentation) {
		StringBuilder result = new StringBuilder();

		// A null collection produces an empty string.
		if (configSets != null) {
			int counter = 0;
			for (IConfigSetConfig configSet : configSets) {
				counter++;
				String nameOfConfigSet = configSet.getUiName();

				// Message that contains error or warning in a hidden message on the Config set name.
				String htmlTitle = getHtmlTitle(configSet);

				List<CssStyle> styles = getHtmlStyle(configSet);

				// The title attribute is always emitted, and is empty when there is no error or
				// warning.
				appendText(result, indentation, getHtmlTag(HTML_TAG_TD, nameOfConfigSet, styles, Arrays.asList(new HtmlAttribute("title", htmlTitle))),
						true);

				// Return whole list of settings
				List<ISettingConfig> settings = configSet.getChildren();
				appendText(result, indentation, getHtmlTag(HTML_TAG_TD, getHtmlTag(HTML_TAG_UL, getSettingsDetails(settings, indentation), null, null), null, null), true);
				appendText(result, indentation, getHtmlTagEnd(HTML_TAG_TR), true);
				// A new row is opened after every config set except the last one. The caller
				// decides what follows the final row.
				if (counter < configSets.size()) {
					appendText(result, indentation, getHtmlTagBeginning(HTML_TAG_TR, null, null), true);
				}
			}
		}

		return UtilsText.safeString(result.toString());
	}

	// ================================================================================
	// Getters
	// ================================================================================

	public static String getPeripheral(IComponentInstanceConfig instance) {
		// String.valueOf turns a null label into the text "null", whereas passing null to the
		// StringBuilder constructor would throw.
		return UtilsText.safeString(new StringBuilder(String.valueOf(Messages.get().PeriphsHtmlReportGenerator_Peripheral)).append(instance.getPeripheral()).toString());
	}

	public static String getMode(IComponentInstanceConfig instance) {
		return UtilsText
				.safeString(new StringBuilder(String.valueOf(Messages.get().PeriphsHtmlReportGenerator_Mode)).append(instance.getMode().getUIName(instance.getExpressionContext())).toString());
	}

	/**
	 * Returns null for an empty comment, so the caller adds no blank lines for it.
	 */
	public static @Nullable String getComment(IComponentInstanceConfig instance) {
		String comment = instance.getComment();
		if (UtilsText.isEmpty(comment)) {
			return null;
		}
		// The comment is passed as the first argument to the localized pattern.
		return MessageFormat.format(Messages.get().PeriphsHtmlReportGenerator_Comment, comment);
	}

	/**
	 * Renders settings as list items. Structured settings recurse into nested lists, and the
	 * indentation is not increased for nested levels.
	 */
	public static String getSettingsDetails(List<? extends IChild> settings, int indentation) {
		StringBuilder result = new StringBuilder();

		for (IChild setting : settings) {

			// Unavailable settings are dropped along with all of their children.
			if (!setting.isAvailable()) {
				continue;
			}
			String nameOfSetting = setting.getUiName();
			List<CssStyle> settingStyle = getHtmlStyle(setting);
			String htmlTitle = getHtmlTitle(setting);
			List<HtmlAttribute> htmlAttributes = Arrays.asList(new HtmlAttribute("title", htmlTitle));

			// Structured settings show only their name, followed by a nested list of their
			// children. They have no value of their own.
			if (setting instanceof AStructuredSettingConfig) {
				AStructuredSettingConfig structuredConfig = (AStructuredSettingConfig) setting;
				appendText(result, indentation, getHtmlTag(HTML_TAG_LI,
						getHtmlTag(HTML_TAG_SPAN, nameOfSetting, settingStyle, htmlAttributes) + getHtmlTag(HTML_TAG_UL,
								getSettingsDetails(structuredConfig.getChildren(), indentation), null, null),
						null, null), true);

			} else {
				String valueOfSetting = UtilsText.safeString(setting.getValueName());
				String valueTag = getHtmlTag(HTML_TAG_SPAN, valueOfSetting, Arrays.asList(STYLE_ITALIC_TEXT), null);
				String nameTag = getHtmlTag(HTML_TAG_SPAN, new StringBuilder().append(nameOfSetting).append(getSpace()).append("=").append(getSpace()).toString(),
						null, null);
				// Style and tooltip apply to the whole "name = value" span. The value is
				// additionally italic.
				String contentTag = getHtmlTag(HTML_TAG_SPAN, new StringBuilder().append(nameTag).append(valueTag).toString(), settingStyle, htmlAttributes);
				appendText(result, indentation, getHtmlTag(HTML_TAG_LI, contentTag, null, null), true);
			}

		}

		return UtilsText.safeString(result.toString());
	}

	// ================================================================================
	// HTML Styling
	// ================================================================================

	/**
	 * Method that should be used in order to avoid using hard coded values of HTML style.
	 * 
	 * @param setting
	 *            Setting element to get the style for.
	 * @return List of applied HTML styles.
	 */
	public static List<CssStyle> getHtmlStyle(IChild setting) {
		ArrayList<CssStyle> settingStyle = new ArrayList<>();
		if (!setting.isEnabled()) {
			settingStyle.add(STYLE_GRAY_TEXT);
		} else if (setting.getError() != null) {
			settingStyle.add(STYLE_RED_BACKGROUND);
			settingStyle.add(STYLE_UNDERLINE_TEXT);
		} else if (setting.getWarning() != null) {
			settingStyle.add(STYLE_YELLOW_BACKGROUND);
			settingStyle.add(STYLE_UNDERLINE_TEXT);
		}
		return settingStyle;
	}

	/**
	 * The tooltip text prefers the error over the warning and ignores whether the setting is
	 * enabled. It is empty when there is neither.
	 */
	public static String getHtmlTitle(IChild setting) {
		if (setting.getError() != null) {
			return UtilsText.safeString(setting.getError());
		} else if (setting.getWarning() != null) {
			return UtilsText.safeString(setting.getWarning());
		} else {
			return "";
		}
	}

	/**
	 * The class holds only static members and is never instantiated.
	 */
	private PeriphsHtmlReportGenerator() {
	}
}
