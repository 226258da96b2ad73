package com.ralvelor.swtools.ddr.report;

import static com.ralvelor.swtools.ddr.report.CustomReportUtils.getCustomReportInfoHTML;
import static com.ralvelor.swtools.ddr.report.CustomReportUtils.getCustomReportRegistersHTML;
import static com.ralvelor.swtools.ddr.report.HtmlUtils.addLine;
import static com.ralvelor.swtools.ddr.report.HtmlUtils.getTabsLevel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.report.HtmlUtils.UIHtmlNode;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.IStructuredSettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DDRSummaryGenerator {

    /** Class logger */
    private static final Logger LOGGER = LogManager.getLogger(DDRSummaryGenerator.class);

    /** HTML header part */
    private static String htmlHeader = "";
    /** HTML footer part */
    private static String htmlFooter = "";
    /** HTML copyright footer part */
    private static String htmlCopyright = "";

    /** Tabs on which the HTML content will be added */
    private static int contentTabs = 0;

    /**
     * Returns the UI name of the current component's mode, or "" when no component is selected or
     * the mode has no UI name, so the General Information line never shows null.
     */
    public static String getCurrentDdrType() {
	final CollectionsUtils.Pair<String, IComponentInstanceConfig> crtComp = DDRController.getInstance().getDataModel()
		.getCurrentComponent();
	if (crtComp != null) {
	    String modeName = crtComp.getSecond().getMode().getUINameString();
	    if (modeName == null) {
		return "";
	    }
	    return modeName;
	}

	return "";
    }

    public static void resetHtmlHeader() {
	htmlHeader = "";
    }

    /**
     * A setting counts as shown only if it is available and visible, its label is not hidden, and
     * neither it nor any setting above it carries UI_CONTROL_HIDDEN.
     */
    private static boolean isNodeFullyVisible(final ISettingConfig settingConfig) {
	return settingConfig.isAvailable() && settingConfig.isVisible()
		&& !settingConfig.isOptionSet("UI_LABEL_HIDDEN") && !checkFlagInHierarchy(settingConfig,
			"UI_CONTROL_HIDDEN");
    }

    private static boolean checkFlagInHierarchy(@NonNull final ISettingConfig settingConfig,
	    @NonNull final String option) {
	if (settingConfig.isOptionSet(option)) {
	    return true;
	}
	// The walk goes up through child-context parents and ends at the first parent that is not an
	// ISettingConfig, so flags set above that point are not checked.
	final IChildProvidable parent = settingConfig.getChildContext().getParent();
	if (parent == null) {
	    return false;
	}
	if (parent instanceof ISettingConfig) {
	    return checkFlagInHierarchy((ISettingConfig) parent, option);
	}

	return false;
    }

    public static List<UIHtmlNode> getCurrentConfig() {

	final CollectionsUtils.Pair<String, IComponentInstanceConfig> crtComp = DDRController.getInstance().getDataModel()
		.getCurrentComponent();
	if (crtComp == null) {
	    return new ArrayList<>();
	}
	// Only the first config set of the component is reported; if the component had no config set,
	// get(0) would throw.
	final IConfigSetConfig ddr = crtComp.getSecond().getChildren().get(0);
	Supplier<Stream<ISettingConfig>> visibleSettingsStreamSupplier = () -> ddr.getAllVisibleSettings().stream()
		.filter(s -> isNodeFullyVisible(s));
	// This set of every fully visible setting decides which descendants buildConfigTree may add.
	final Set<ISettingConfig> visibleSettings = visibleSettingsStreamSupplier.get().collect(Collectors.toSet());
	Supplier<Stream<ISettingConfig>> visibleChildrenStreamSupplier = () -> ddr.getChildren().stream()
		.filter(s -> isNodeFullyVisible(s));
	List<ISettingConfig> rootsConfigs = visibleChildrenStreamSupplier.get().collect(Collectors.toList());
	// When no direct child is fully visible, the fully visible children of the first struct child
	// not hidden by UI_CONTROL_HIDDEN become the roots; if no such struct exists, the roots stay
	// empty and the report is "".
	if (rootsConfigs.isEmpty()) {
	    List<ISettingConfig> ddrChildren = ddr.getChildren();
	    for (ISettingConfig ddrChild : ddrChildren) {
		if (!checkFlagInHierarchy(ddrChild, "UI_CONTROL_HIDDEN")
			&& ddrChild instanceof StructConfig) {
		    Supplier<Stream<ISettingConfig>> rootsConfigsStreamSupplier = () -> ((StructConfig) ddrChild)
			    .getChildren().stream().filter(s -> isNodeFullyVisible(s));
		    rootsConfigs = rootsConfigsStreamSupplier.get().collect(Collectors.toList());
		    break;
		}

	    }
	}
	for (ISettingConfig setting : visibleSettings) {
	    if (setting instanceof ArrayConfig) {
		final ArrayConfig arraySetting = (ArrayConfig) setting;
		@SuppressWarnings("unused")
		final List<ISettingConfig> test = arraySetting.getChildren();
	    }
	}

	final List<UIHtmlNode> roots = new ArrayList<>();

	for (ISettingConfig rootConfig : rootsConfigs) {
	    final UIHtmlNode root = new UIHtmlNode(rootConfig);
	    // Each root gets its own visited set, so one setting can appear under two roots but at
	    // most once within a tree.
	    buildConfigTree(root, rootConfig, visibleSettings, new HashSet<>());
	    roots.add(root);
	}

	return roots;
    }

    /**
     * Adds visible children depth first; the visited set keeps a setting from being added twice in
     * one tree and ends recursion on repeated nodes, while settings that are not structured become
     * leaves.
     */
    private static void buildConfigTree(@NonNull final UIHtmlNode crt, @NonNull final ISettingConfig setting,
	    @NonNull final Set<ISettingConfig> visibleNodes, @NonNull final Set<ISettingConfig> visitedSet) {
	if (setting instanceof IStructuredSettingConfig) {
	    final IStructuredSettingConfig structuredSetting = (IStructuredSettingConfig) setting;
	    for (ISettingConfig child : ChildProviderHelper.getAllSettings(structuredSetting)) {
		if (visibleNodes.contains(child) && !visitedSet.contains(child)) {
		    visitedSet.add(child);
		    final UIHtmlNode childNode = new UIHtmlNode(child);
		    crt.addChild(childNode);
		    buildConfigTree(childNode, child, visibleNodes, visitedSet);
		}
	    }
	}
    }

    /**
     * Fill the htmlHeader, htmlFooter and tabs for HTML insertion point
     */
    private static void parseDataHtmlTemplate() {
	// The template is parsed once and cached; if it yields an empty header, for example with
	// $CONTENT$ on its first line, it is parsed again on every call.
	if (!"".equals(htmlHeader)) {
	    return;
	}

	final Path htmlPath = Paths.get(
		DDRController.calculatePathToResourcesFolder(
			DDRController.getInstance().getSharedConfiguration().getCommonConfig().getMcuIdentification()
				.getMcu()),
		"report_generation", "template.html");

	// Without a template file the fields keep their current values, so a first report is built
	// with an empty header and footer.
	if (!htmlPath.toFile().exists()) {
	    return;
	}
	// Load the file
	final StringJoiner headerBuilder = new StringJoiner(UtilsText.platformEOL);
	final StringJoiner footerBuilder = new StringJoiner(UtilsText.platformEOL);
	final StringJoiner copyrightBuilder = new StringJoiner(UtilsText.platformEOL);

	boolean markerMet = false;
	boolean copyrightSection = false;

	try {
	    List<String> content = Files.readAllLines(htmlPath, StandardCharsets.UTF_8);

	    for (int i = 0; i < content.size(); ++i) {

		if (content.get(i).contains("$COPYRIGHT_START$")) {
		    copyrightSection = true;
		} else if (content.get(i).contains("$COPYRIGHT_END$")) {
		    copyrightSection = false;
		} else if (copyrightSection) {
		    String line = content.get(i);
		    copyrightBuilder.add(line);
		} else if (content.get(i).contains("$CONTENT$")) {
		    // mark the tabs from this position onward
		    contentTabs = getTabsLevel(content.get(i));
		    markerMet = true;
		} else if (markerMet) {
		    footerBuilder.add(content.get(i));
		} else {
		    headerBuilder.add(content.get(i));
		}
	    }
	} catch (IOException e) {
	    // readAllLines either returns every line or throws, so after this warning all three
	    // builders are empty and the fields become empty text.
	    LOGGER.log(Level.WARNING, "Could not read HTML template file for DDR Report : " + e);
	}

	htmlHeader = UtilsText.safeString(headerBuilder.toString());
	htmlFooter = UtilsText.safeString(footerBuilder.toString());
	htmlCopyright = UtilsText.safeString(copyrightBuilder.toString());
    }

    public static String getHtmlReport() {
	parseDataHtmlTemplate();
	final List<UIHtmlNode> currentConfigs = getCurrentConfig();

	// With no root settings, no report is produced at all, not even the General Information part.
	if (currentConfigs.isEmpty()) {
	    return "";
	}

	StringBuilder sb = new StringBuilder();

	// write doc header
	sb = addLine(sb, htmlHeader, 0);

	// write DDR type info
	sb = addLine(sb, "<h1>General Information</h1>", contentTabs);
	sb = addLine(sb, "<p><b>DDR Type</b><span> : </span><i>" + getCurrentDdrType() + "</i></p>", contentTabs);

	// add custom DDR user info if any
	sb.append(getCustomReportInfoHTML(contentTabs));

	// UI configuration
	sb = addLine(sb, "<h1>UI Configuration</h1>", contentTabs);
	for (UIHtmlNode currentConfig : currentConfigs) {
	    sb = addLine(sb, "<div class='ui'>", contentTabs);
	    // Each tree is indented one tab deeper than the div that wraps it.
	    sb.append(currentConfig.toHtml(contentTabs + 1)).append(UtilsText.platformEOL);
	    sb = addLine(sb, "</div>", contentTabs);
	}

	// add custom DDR user register tables (if any)
	sb.append(getCustomReportRegistersHTML(contentTabs));
	
	// Copyright part
	sb.append(getFormattedCopyright()).append(UtilsText.platformEOL);

	// Write the footer
	sb.append(htmlFooter);

	return UtilsText.safeString(sb.toString());
    }
    
    /**
     * Return the formatted copyright
     */
    public static String getFormattedCopyright() {
	String copyright = htmlCopyright;
	for (Map.Entry<String, Supplier<@Nullable String>> variable : HtmlUtils.templateVariablesResolver.entrySet()) {
	    Supplier<@Nullable String> variableValueProvider = variable.getValue();
	    if (variableValueProvider != null) {
		String variableValue = variableValueProvider.get();
		if (variableValue == null) {
		    variableValue = "N/A";
		}
		copyright = copyright.replace(variable.getKey(), variableValue);
	    }
	}
	
	return copyright;
    }
}
