package com.ralvelor.swtools.ddr.report;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.controller.DDRController;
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

  private static final Logger LOGGER = LogManager.getLogger(DDRSummaryGenerator.class);

  /**
   * An empty header doubles as the "not yet parsed" flag, so a template with nothing before the
   * content marker is parsed again on every report.
   */
  private static String htmlHeader = ""; // content before $content$ marker
  private static String htmlFooter = ""; // content after $content$ marker
  private static String htmlCopyright = ""; // footer copyright section

  /**
   * This is the indentation of the $CONTENT$ line in the template; the generated body is written
   * at this depth so it lines up with the surrounding markup.
   */
  private static int contentTabs = 0;

  /**
   * Returns the UI name of the current component's mode, or "" when there is no current component
   * or the name is null. CustomReportUtils lowercases this value to select its configuration.
   */
  public static String getCurrentDdrType() {

    CollectionsUtils.Pair<String, IComponentInstanceConfig> crtComp =
        DDRController.getInstance().getDataModel().getCurrentComponent();
    if (crtComp != null) {
      String modeName = crtComp.getSecond().getMode().getUINameString();
      if (modeName == null) {
        return "";
      }
      return modeName;
    }

    return "";
  }

  /**
   * Clearing the header makes the next getHtmlReport read the template file again.
   */
  public static void resetHtmlHeader() {
    htmlHeader = "";
  }

  /**
   * A setting is shown only if it is available and visible, is not label-hidden itself, and
   * neither it nor any setting ancestor carries UI_CONTROL_HIDDEN.
   */
  private static boolean isNodeFullyVisible(ISettingConfig settingConfig) {
    if (!settingConfig.isAvailable()
        || !settingConfig.isVisible()
        || settingConfig.isOptionSet("UI_LABEL_HIDDEN")
        || checkFlagInHierarchy(settingConfig, "UI_CONTROL_HIDDEN")) {
      return false;
    }

    return true;
  }

  /**
   * Walks up the parent chain while parents are ISettingConfig; a null or non-setting parent ends
   * the search with false.
   */
  private static boolean checkFlagInHierarchy(ISettingConfig settingConfig, String option) {
    if (settingConfig.isOptionSet(option)) {
      return true;
    }

    IChildProvidable parent = settingConfig.getChildContext().getParent();
    if (parent == null) {
      return false;
    }

    if (parent instanceof ISettingConfig) {
      return checkFlagInHierarchy((ISettingConfig) parent, option);
    }
    return false;
  }

  /**
   * Roots are the visible direct children of the component's first child. If none is visible, the
   * first child that is a StructConfig and not control-hidden supplies the roots from its own
   * visible children. If no such struct exists, the result is empty, and so is the whole report.
   */
  public static List<HtmlUtils.UIHtmlNode> getCurrentConfig() {
    CollectionsUtils.Pair<String, IComponentInstanceConfig> crtComp =
        DDRController.getInstance().getDataModel().getCurrentComponent();

    if (crtComp == null) {
      return new ArrayList<>();
    }

    IConfigSetConfig ddr = crtComp.getSecond().getChildren().get(0);
    Supplier<Stream<ISettingConfig>> visibleSettingsStreamSupplier =
        () -> ddr.getAllVisibleSettings().stream().filter(s -> isNodeFullyVisible(s));
    // Collected once so buildConfigTree can test membership; children not in this set are skipped
    // and not descended into.
    Set<ISettingConfig> visibleSettings =
        visibleSettingsStreamSupplier.get().collect(Collectors.toSet());

    Supplier<Stream<ISettingConfig>> visibleChildrenStreamSupplier =
        () -> ddr.getChildren().stream().filter(s -> isNodeFullyVisible(s));
    List<ISettingConfig> rootsConfigs = visibleChildrenStreamSupplier.get().collect(Collectors.toList());
    // list is empty, try to go one level deeper (in the tree) to collect the configs for the tree
    if (rootsConfigs.isEmpty()) {
      List<ISettingConfig> ddrChildren = ddr.getChildren();
      for (ISettingConfig ddrChild : ddrChildren) {

        // search the first non-hidden root among the ddr children
        if (checkFlagInHierarchy(ddrChild, "UI_CONTROL_HIDDEN")) {
          continue;
        }

        // go one level deeper only through a struct config
        if (ddrChild instanceof StructConfig) {
          Supplier<Stream<ISettingConfig>> rootsConfigsStreamSupplier =
              () -> ((StructConfig) ddrChild).getChildren().stream().filter(s -> isNodeFullyVisible(s));
          rootsConfigs = rootsConfigsStreamSupplier.get().collect(Collectors.toList());
          break; // after we find the first non-hidden node we have the result
        }
      }
    }

    for (ISettingConfig setting : visibleSettings) {
      if (setting instanceof ArrayConfig) {
        ArrayConfig arraySetting = (ArrayConfig) setting;
        arraySetting.getChildren();
      }
    }

    List<HtmlUtils.UIHtmlNode> roots = new ArrayList<>();
    for (ISettingConfig rootConfig : rootsConfigs) {
      HtmlUtils.UIHtmlNode root = new HtmlUtils.UIHtmlNode(rootConfig);
      // A fresh visited set per root lets the same setting appear under different roots, while
      // within one tree each setting is added once.
      buildConfigTree(root, rootConfig, visibleSettings, new HashSet<>());
      roots.add(root);
    }

    return roots;
  }

  /**
   * Works depth-first: each visible, not-yet-visited setting from
   * ChildProviderHelper.getAllSettings becomes a child node and is expanded in turn. Settings that
   * are not IStructuredSettingConfig end as leaves. Marking a setting before recursing keeps one
   * reachable by two paths from being added twice.
   */
  private static void buildConfigTree(
      HtmlUtils.UIHtmlNode crt,
      ISettingConfig setting,
      Set<ISettingConfig> visibleNodes,
      Set<ISettingConfig> visitedSet) {

    if (setting instanceof IStructuredSettingConfig) {
      IStructuredSettingConfig structuredSetting = (IStructuredSettingConfig) setting;
      for (ISettingConfig child : ChildProviderHelper.getAllSettings(structuredSetting)) {
        if (!visibleNodes.contains(child) || visitedSet.contains(child)) {
          continue;
        }
        visitedSet.add(child);
        HtmlUtils.UIHtmlNode childNode = new HtmlUtils.UIHtmlNode(child);
        crt.addChild(childNode);
        buildConfigTree(childNode, child, visibleNodes, visitedSet);
      }
    }
  }

  private static void parseDataHtmlTemplate() {
    if (!"".equals(htmlHeader)) {
      return;
    }

    Path htmlPath =
        Paths.get(
            DDRController.calculatePathToResourcesFolder(
                DDRController.getInstance().getSharedConfiguration().getCommonConfig().getMcuIdentification().getMcu()),
            "report_generation",
            "template.html");
    if (!htmlPath.toFile().exists()) {
      return;
    }
    StringJoiner headerBuilder = new StringJoiner(UtilsText.platformEOL);
    StringJoiner footerBuilder = new StringJoiner(UtilsText.platformEOL);
    StringJoiner copyrightBuilder = new StringJoiner(UtilsText.platformEOL);

    boolean markerMet = false;
    boolean copyrightSection = false;
    try {
      List<String> content = Files.readAllLines(htmlPath, StandardCharsets.UTF_8);
      String line;

      for (int i = 0; i < content.size(); i++) {

        if (content.get(i).contains("$COPYRIGHT_START$")) {
          copyrightSection = true;
        } else if (content.get(i).contains("$COPYRIGHT_END$")) {
          copyrightSection = false;
        } else if (copyrightSection) {
          line = content.get(i);
          copyrightBuilder.add(line);
        } else if (content.get(i).contains("$CONTENT$")) {
          //get the intendet depth
          contentTabs = HtmlUtils.getTabsLevel(content.get(i));
          markerMet = true;
        } else if (markerMet) {
          footerBuilder.add(content.get(i));
        } else {
          headerBuilder.add(content.get(i));
        }
      }
    } catch (IOException e) {
      // Because readAllLines fails before the loop runs, the builders stay empty, the header stays
      // empty, and the next report tries the file again.
      LOGGER.log(
          Level.WARNING,
          new StringBuilder()
              .append("Could not read HTML template file for DDR Report : ")
              .append(e)
              .toString());
    }
    htmlHeader = UtilsText.safeString(headerBuilder.toString());
    htmlFooter = UtilsText.safeString(footerBuilder.toString());
    htmlCopyright = UtilsText.safeString(copyrightBuilder.toString());
  }

  public static String getHtmlReport() {
    DDRSummaryGenerator.parseDataHtmlTemplate();

    List<HtmlUtils.UIHtmlNode> currentConfigs = getCurrentConfig();
    // No settings tree means no report at all, even when custom info or registers are configured.
    if (currentConfigs.isEmpty()) {
      return "";
    }
    StringBuilder sb = new StringBuilder();

    // The header keeps the template's own indentation, so it is added at level 0, while generated
    // content uses contentTabs.
    sb = HtmlUtils.addLine(sb, htmlHeader, 0);

    // Add General Info Section
    sb = HtmlUtils.addLine(sb, "<h1>General Information</h1>", contentTabs);
    sb =
        HtmlUtils.addLine(
            sb,
            new StringBuilder()
                .append("<p><b>DDR Type</b><span> : </span><i>")
                .append(getCurrentDdrType())
                .append("</i></p>")
                .toString(),
            contentTabs);
    //Add Custom Report Info
    sb.append(CustomReportUtils.getCustomReportInfoHTML(contentTabs));

    // Add UI (tool) specific configurations
    sb = HtmlUtils.addLine(sb, "<h1>UI Configuration</h1>", contentTabs);
    for (HtmlUtils.UIHtmlNode currentConfig : currentConfigs) {
      sb = HtmlUtils.addLine(sb, "<div class='ui'>", contentTabs);
      sb.append(currentConfig.toHtml(contentTabs + 1)).append(UtilsText.platformEOL);
      sb = HtmlUtils.addLine(sb, "</div>", contentTabs);
    }

    // Add Register Settings Section
    sb.append(CustomReportUtils.getCustomReportRegistersHTML(contentTabs));

    sb.append(getFormattedCopyright(htmlCopyright)).append(UtilsText.platformEOL);
    sb.append(htmlFooter);

    return UtilsText.safeString(sb.toString());
  }

  /**
   * Every entry with a supplier replaces all literal occurrences of its key, so a key that appears
   * twice is filled in both places. A supplier returning null substitutes "N/A", and a null
   * supplier leaves the key untouched.
   */
  public static String getFormattedCopyright(String htmlCopyrightTemplate) {
    @NonNull String copyright = htmlCopyrightTemplate;

    for (Map.Entry<String, Supplier<@Nullable String>> variable :
        HtmlUtils.templateVariablesResolver.entrySet()) {
      Supplier<@Nullable String> variableValueProvider = variable.getValue();
      if (variableValueProvider == null) {
        continue;
      }

      String variableValue = variableValueProvider.get();
      if (variableValue == null) {
        variableValue = "N/A";
      }
      copyright = copyright.replace(variable.getKey(), variableValue);
    }
    return copyright;
  }
}
