/*
 * Writes the model as bracketed text. Each element goes on a new line, indented by one tab per
 * indentation level, opened by '[' and its runtime class name and closed by ']'. A providable
 * element prints its header, asks every child to dump itself one level deeper, and closes with
 * '}]' at its own level. Scalars of type VARIABLE or INFO are left out unless the options ask for
 * them. getStringDump and dumpChildToFile start from default options, so the top level has no
 * indentation and both of those kinds are skipped.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.files.UtilsFile;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Helper that contains various methods to dump the setting to file in our custom format
 */
public class DumpHelper
{
  private DumpHelper()
  {
  }

  public static StringBuilder dump(StringBuilder builder, DumpFormatOptions options, IChildProvidable providableSetting)
  {
    builder.append("\n");
    createIndentation(builder, options);
    appendCommonStart(builder, providableSetting);
    builder.append(" id: ").append(providableSetting.getId());
    appendEnableAvailable(builder, providableSetting);

    builder.append(", ").append("settings: ").append("{");

    // A raised copy is used instead of the passed options, because those options still set the
    // indentation of the closing brace below. For example, with indentation 1 the children get 2
    // tabs while the '}]' line keeps 1.
    DumpFormatOptions optionsForChildren = new DumpFormatOptions(options).indentation(options.getIndentation() + 1);

    List<? extends IChild> children = providableSetting.getChildren();
    for (IChild child : children)
    {
      child.dump(builder, optionsForChildren);
    }

    builder.append("\n");
    createIndentation(builder, options);
    builder.append("}").append("]");

    return builder;
  }

  public static StringBuilder dump(StringBuilder builder, DumpFormatOptions options, ScalarConfig scalarSetting)
  {
    // Filtered scalars add nothing, not even the newline, so they leave no blank line in the dump.
    if (scalarSetting.getType() == ScalarConfig.Type.VARIABLE && !options.shouldDumpVariables())
    { return builder; }
    if (scalarSetting.getType() == ScalarConfig.Type.INFO && !options.shouldDumpInfos())
    { return builder; }

    builder.append("\n");
    createIndentation(builder, options);
    appendCommonStart(builder, scalarSetting);
    builder.append(" id: ").append(scalarSetting.getId()).append(", ").append("value: ").append(scalarSetting.getStringValue());
    appendEnableAvailable(builder, scalarSetting);
    builder.append("]");

    return builder;
  }

  public static StringBuilder dump(StringBuilder builder, DumpFormatOptions options, SetConfig.SetPresence setPresence)
  {
    builder.append("\n");
    createIndentation(builder, options);
    appendCommonStart(builder, setPresence);
    builder.append(" name: ").append(setPresence.getName()).append(", ").append("value: ").append(setPresence.getBoolValue());
    appendEnableAvailable(builder, setPresence);
    builder.append("]");

    return builder;
  }

  public static void dumpChildToFile(IChild child, String fileName)
  {
    String string = getStringDump(child);
    byte[] bytesToWrite = string.getBytes(StandardCharsets.UTF_8);
    UtilsFile.writeFile(fileName, bytesToWrite);
  }

  public static String getStringDump(IChild child)
  {
    StringBuilder builder = new StringBuilder();
    child.dump(builder, new DumpFormatOptions());
    return builder.toString();
  }

  private static void createIndentation(StringBuilder builder, DumpFormatOptions options)
  {
    for (int i = 0; i < options.getIndentation(); i++)
    {
      builder.append("\t");
    }
  }

  private static StringBuilder appendCommonStart(StringBuilder builder, IChild child)
  {
    // Uses the runtime class, so a subclass prints its own simple name rather than the declared
    // type.
    builder.append("[").append(child.getClass().getSimpleName());

    return builder;
  }

  private static StringBuilder appendEnableAvailable(StringBuilder builder, IChild child)
  {
    builder.append(", available: ").append(child.isAvailable());
    builder.append(", enabled: ").append(child.isEnabled());

    return builder;
  }

}
