/*
 * Adapts the generic YAML converter to DCDx profiles and storage, with StorageDCDxTool named
 * "dcd_data". While scanning a file it accepts its own marker comments as well as the parent's as
 * section bounds. During loading it turns each unknown section that opens with a dcd_data array
 * declaration into a StorageDCDxTool and adds it to the file's functions.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcdx.utils.YamlHelper;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxTool;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.scripting.YamlConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DCDxYamlConverter extends YamlConverter<DCDxProfileInfo, StorageDCDxTool> {
  /**
   * Class-to-name table handed to the parent constructor; it holds a single entry.
   */
  private static final Map<@NonNull Class<?>, @NonNull String> CLASS_NAMES;

  static {
    CLASS_NAMES = new HashMap<>();
    CLASS_NAMES.put(StorageDCDxTool.class, "dcd_data");
  }

  @SuppressWarnings("nonnull")
  @Nullable
  private static final ClassLoader CLASS_LOADER = DCDxProfileInfo.class.getClassLoader();

  public static final String DCD_YAML_BEGIN_PATTERN = "/* COMMENTS BELOW ARE USED AS SETTINGS FOR DCD DATA */";
  public static final String DCD_YAML_END_PATTERN = "/* BE CAREFUL MODIFYING THIS SETTINGS - IT IS YAML SETTINGS FOR TOOLS */";

  public DCDxYamlConverter() {
    super(true, CLASS_NAMES, DCDxProfileInfo.class, StorageDCDxTool.class, CLASS_LOADER, "DCDx");
    assert CLASS_LOADER != null;
  }

  @Override
  protected boolean matchesStartSection(final @NonNull String line) {
    // Leading whitespace is trimmed, so an indented marker still matches; a line that matches
    // neither this marker nor the parent's rule does not start a section.
    if (line.trim().startsWith(DCD_YAML_BEGIN_PATTERN) || super.matchesStartSection(line)) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean matchesEndSection(final @NonNull String line) {
    if (line.trim().startsWith(DCD_YAML_END_PATTERN) || super.matchesEndSection(line)) {
      return true;
    }
    return false;
  }

  // method for processing unknown sections on loading
  protected @Nullable FileYamlContent<DCDxProfileInfo, StorageDCDxTool> processUnknownSections(
      final @Nullable FileYamlContent<DCDxProfileInfo, StorageDCDxTool> fileContent, final List<String> unknownSections) {
    // Only sections whose text begins exactly with this declaration are parsed and the rest are
    // skipped; with a null fileContent nothing is added and null is returned.
    unknownSections.stream().filter(x -> x.startsWith("const uint8_t dcd_data[] = {")).forEach(s -> {
      if (fileContent != null) {
        StorageDCDxTool storageTool = YamlHelper.parseStorageToolFromYaml(s);
        fileContent.getFunctions().add(storageTool);
      }
    });

    return fileContent;
  }
}
