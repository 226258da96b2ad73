/*
 * Builds the optional custom sections of the DDR HTML report from an XML configuration kept in the
 * MCU's resources folder. The public entry points load that configuration and pick the setting
 * whose DDR type matches the current component's mode. They then render either info paragraphs or
 * register tables. Each displayed value is fetched live from the current component's configuration
 * tree by component id. Advanced tables parse that text to a number and split it into bitfields by
 * masking and shifting.
 */
package com.ralvelor.swtools.ddr.report;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.report.CustomReportConfiguration.BitfieldSetting;
import com.ralvelor.swtools.ddr.report.CustomReportConfiguration.ConfigurationSetting;
import com.ralvelor.swtools.ddr.report.CustomReportConfiguration.InfoSetting;
import com.ralvelor.swtools.ddr.report.CustomReportConfiguration.RegisterSetting;
import com.ralvelor.swtools.ddr.report.CustomReportConfiguration.RegistersSetting;
import com.ralvelor.swtools.ddr.report.CustomReportConfiguration.ValueTypes;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class CustomReportUtils {

  private static final Logger LOGGER = LogManager.getLogger(CustomReportUtils.class);

  /**
   * The file is read again on every call, and its path depends on the MCU of the shared
   * configuration. A missing, unreadable or undeserializable file gives null; errors are logged,
   * never thrown, so callers only need a null check.
   */
  public static @Nullable CustomReportConfiguration loadCustomReportConfig() {
    DDRController controller = DDRController.getInstance();

    Path xmlPath =
        Paths.get(
            DDRController.calculatePathToResourcesFolder(
                controller.getSharedConfiguration().getCommonConfig().getMcuIdentification().getMcu()),
            "report_generation",
            "report_configuration.xml");

    File regSettingsFile = xmlPath.toFile();
    if (!regSettingsFile.exists()) {
      return null;
    }

    // The stream is opened through UtilsDecryption, and try-with-resources closes it even when
    // Simple XML deserialization fails.
    try (InputStream inputStream = UtilsDecryption.getFileInputStream(regSettingsFile)) {
      Serializer serializer = new Persister();
      return serializer.read(CustomReportConfiguration.class, inputStream);
    } catch (IOException e) {
      LOGGER.log(Level.WARNING, "Cannot read connections definition file. ", e);
    } catch (Exception ex) {
      LOGGER.log(Level.WARNING, "Error loading the target_connections.xml. ", ex);
    }
    return null;
  }

  /**
   * The current DDR type is lowercased and compared exactly, so an entry matches only if its DDR
   * type is written in lowercase. The first match in document order wins, and no match gives null.
   */
  public static @Nullable ConfigurationSetting getConfigurationForCurrentDDRType(
      CustomReportConfiguration customReportConfiguration) {
    final String ddrTypeLower = DDRSummaryGenerator.getCurrentDdrType().toLowerCase();

    for (ConfigurationSetting configurationSetting :
        customReportConfiguration.getConfigurationSettings()) {
      if (ddrTypeLower.equals(configurationSetting.getDDRType())) {
        return configurationSetting;
      }
    }
    return null;
  }

  /**
   * Resolves compId relative to the current component's configuration, which must be
   * IChildProvidable or the cast throws. Returns null when there is no current component, no such
   * child, or the child's value is null.
   */
  static @Nullable Object getValueByComponentId(String compId) {
    CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp =
        DDRController.getInstance().getDataModel().getCurrentComponent();
    if (currentComp == null) {
      return null;
    }
    IChild child =
        ChildProviderHelper.getChildRelative((IChildProvidable) currentComp.getSecond(), compId);
    if (child == null) {
      return null;
    }

    return child.getValue();
  }

  /**
   * Concatenates one table per RegistersSetting in configuration order. A table with an unknown
   * display mode contributes an empty string and does not stop the others.
   */
  public static String getCustomReportRegistersHTML(int indentLvl) {
    CustomReportConfiguration customReportConfig = loadCustomReportConfig();
    if (customReportConfig == null) {
      return "";
    }
    ConfigurationSetting currentConfnig =
        getConfigurationForCurrentDDRType(customReportConfig);
    if (currentConfnig == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (RegistersSetting registersSetting : currentConfnig.getRegistersSettings()) {
      sb.append(getRegistersTableHTML(registersSetting, indentLvl));
    }
    return sb.toString();
  }

  public static String getCustomReportInfoHTML(int indentLvl) {

    CustomReportConfiguration customReportConfig = loadCustomReportConfig();
    if (customReportConfig == null) {
      return "";
    }
    ConfigurationSetting currentConfnig =
        getConfigurationForCurrentDDRType(customReportConfig);
    if (currentConfnig == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();

    // Each info setting is followed by a line break, even when getInfoHTML returns an empty string
    // for a missing value.
    for (InfoSetting infoSetting : currentConfnig.getInfoSettings()) {
      sb.append(getInfoHTML(infoSetting, indentLvl)).append(UtilsText.platformEOL);
    }
    return sb.toString();
  }

  /**
   * Display modes are matched case-sensitively, so "Simple" falls to the default branch, is
   * logged, and yields no table.
   */
  private static String getRegistersTableHTML(
      RegistersSetting registersSetting, int indentLvl) {
    switch (registersSetting.getDisplayMode()) {
      case "simple":
        return getSimpleRegistersTable(registersSetting, indentLvl);
      case "advanced":
        return getAdvancedRegistersTable(registersSetting, indentLvl);
      default:
        break;
    }
    LOGGER.log(
        Level.WARNING,
        new StringBuilder()
            .append("The display mode '")
            .append(registersSetting.getDisplayMode())
            .append("' is not valid")
            .toString());
    return "";
  }

  /**
   * Lays registers out column-wise: one header row of names and one row of raw values, in
   * configured order. A missing value prints as the text "null", because
   * StringBuilder.append(Object) renders null that way.
   */
  private static String getSimpleRegistersTable(
      RegistersSetting registersSetting, int indentLvl) {
    StringBuilder sb = new StringBuilder();

    sb =
        HtmlUtils.addLine(
            sb,
            new StringBuilder("<h1>").append(registersSetting.getName()).append("</h1>").toString(),
            indentLvl);
    sb = HtmlUtils.addLine(sb, "<table class=\"registersTable\">", indentLvl);
    sb = HtmlUtils.addLine(sb, "<tbody>", indentLvl + 1);

    sb = HtmlUtils.addLine(sb, "<tr>", indentLvl + 2);
    for (RegisterSetting register : registersSetting.getRegisters()) {
      sb =
          HtmlUtils.addLine(
              sb,
              new StringBuilder("<th>").append(register.getName()).append("</th>").toString(),
              indentLvl + 3);
    }
    sb = HtmlUtils.addLine(sb, "</tr>", indentLvl + 2);

    sb = HtmlUtils.addLine(sb, "<tr>", indentLvl + 2);
    for (RegisterSetting register : registersSetting.getRegisters()) {
      sb =
          HtmlUtils.addLine(
              sb,
              new StringBuilder()
                  .append("<td>")
                  .append(getValueByComponentId(register.getComponentId()))
                  .append("</td>")
                  .toString(),
              indentLvl + 3);
    }
    sb = HtmlUtils.addLine(sb, "</tr>", indentLvl + 2);

    sb = HtmlUtils.addLine(sb, "</tbody>", indentLvl + 1);
    sb = HtmlUtils.addLine(sb, "</table>", indentLvl);
    return sb.toString();
  }

  /**
   * Lays out one row per register: the name, the raw value, then one cell per bitfield spanning as
   * many OP columns as the field covers. Headers count down from registerSize - 1, so the most
   * significant unit is on the left; with registerSize 8 they read OP [7] to OP [0].
   */
  private static String getAdvancedRegistersTable(
      RegistersSetting registersSetting, int indentLvl) {
    StringBuilder sb = new StringBuilder();

    sb =
        HtmlUtils.addLine(
            sb,
            new StringBuilder("<h1>").append(registersSetting.getName()).append("</h1>").toString(),
            indentLvl);
    sb = HtmlUtils.addLine(sb, "<table class=\"registersTable\">", indentLvl);
    sb = HtmlUtils.addLine(sb, "<tbody>", indentLvl + 1);

    sb = HtmlUtils.addLine(sb, "<tr>", indentLvl + 2);

    sb = HtmlUtils.addLine(sb, "<th>#</th>", indentLvl + 3);
    sb = HtmlUtils.addLine(sb, "<th>value</th>", indentLvl + 3);
    for (int i = registersSetting.getRegisterSize() - 1; i >= 0; i--) {
      sb = HtmlUtils.addLine(sb, new StringBuilder("<th>OP [").append(i).append("]</th>").toString(), indentLvl + 3);
    }

    sb = HtmlUtils.addLine(sb, "</tr>", indentLvl + 2);

    for (RegisterSetting register : registersSetting.getRegisters()) {
      Object registerValue = getValueByComponentId(register.getComponentId());
      // ValueTypes.valueOf throws IllegalArgumentException when the configured value type is not
      // an enum constant name.
      long value = getRegisterValue(registerValue, ValueTypes.valueOf(register.getValueType()));

      sb = HtmlUtils.addLine(sb, "<tr>", indentLvl + 2);

      // The cells of this row are written onto one line by hand, so the indent is added once here
      // and the explicit platform line break after the cells ends that line before the closing
      // tag.
      sb.append(HtmlUtils.getIndent(indentLvl + 3));
      sb.append("<td><b>");
      sb.append(register.getName());
      sb.append("</b></td><td>");
      sb.append(registerValue);
      sb.append("</td>");
      // -1 marks a value that was null or could not be parsed, and such a row gets only its name
      // and raw-value cells. A register whose text parses to -1 is rendered the same way.
      if (value != -1L) {
        // Sorting by descending end puts higher fields first, matching the header order. For
        // fields 4..7 and 0..3, the 4..7 cell comes first with colspan 4.
        for (BitfieldSetting bitfield :
            register.getBitfields().getBitfields().stream()
                .sorted((b1, b2) -> b2.getEnd() - b1.getEnd()).collect(Collectors.toList())) {
          sb.append("<td colspan=\"")
              .append(bitfield.getEnd() - bitfield.getStart() + 1)
              .append("\">");
          // Example with unit length 1: value 0xAB and a field from 4 to 7 prints the field name
          // followed by " = 0xa", since Long.toHexString emits lowercase digits.
          sb.append(bitfield.getName())
              .append(" = 0x")
              .append(
                  Long.toHexString(
                      getBitfieldValue(
                          value, bitfield, registersSetting.getUnitLength())));
          sb.append("</td>");
        }
      }
      sb.append(UtilsText.platformEOL);
      sb = HtmlUtils.addLine(sb, "</tr>", indentLvl + 2);
    }

    sb = HtmlUtils.addLine(sb, "</tbody>", indentLvl + 1);
    sb = HtmlUtils.addLine(sb, "</table>", indentLvl);

    return sb.toString();
  }

  /**
   * A null value gives an empty string, so an unset component hides its line instead of printing
   * "null".
   */
  private static String getInfoHTML(InfoSetting info, int indentLvl) {
    Object infoValue = getValueByComponentId(info.getComponentId());
    if (infoValue == null) {
      return "";
    }
    return new StringBuilder()
        .append(HtmlUtils.getIndent(indentLvl))
        .append("<p><b>")
        .append(info.getName())
        .append("</b><span> : </span><i>")
        .append(infoValue.toString())
        .append("</i></p>")
        .toString();
  }

  /**
   * Only STRING is supported. Every other type logs a severe message and returns -1, the same
   * sentinel used for null or unparsable text.
   */
  private static long getRegisterValue(
      @Nullable Object registerValue, ValueTypes valueType) {
    if (registerValue == null) {
      return -1L;
    }
    switch (valueType) {
      case STRING:
        try {
          // Decimal is tried first. On failure, every "0x" is stripped and the text is read as
          // hex, so "0x1F" gives 31. Text that is neither decimal nor hex gives -1.
          return Long.parseLong(registerValue.toString());
        } catch (NumberFormatException e) {
          try {
            return Long.parseLong(registerValue.toString().replaceAll("0x", ""), 16);
          } catch (NumberFormatException ex) {
            return -1L;
          }
        }
      default:
        LOGGER.severe(
            new StringBuilder()
                .append("Unsupported value type ")
                .append(valueType)
                .append(" or conflicting with register value class type : ")
                .append(registerValue.getClass())
                .toString());
        return -1L;
    }
  }

  /**
   * Start and end are inclusive and counted in units of unitSize bits. Example: start 1, end 1,
   * unitSize 4 selects bits 4 to 7. The mask is 255 - 15 = 240, so value 0x5A gives 0x50 >> 4 = 5.
   */
  private static long getBitfieldValue(
      long registerValue, BitfieldSetting bitfieldSetting, int unitSize) {

    final int startBit = bitfieldSetting.getStart() * unitSize;
    final int endBit = (bitfieldSetting.getEnd() + 1) * unitSize;

    // Subtracting the low mask from the high mask leaves ones exactly at bits startBit through
    // endBit - 1.
    long mask = ((1L << endBit) - 1L) - ((1L << startBit) - 1L);

    return (mask & registerValue) >> startBit;
  }
}
