/*
 * Names the colour keys used by the clock diagram and turns a key into the diagram's own Color
 * type. The key's RGB is read from the shared tool colour registry.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.clocks.ui.diagramsymbols.Color;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import org.eclipse.swt.graphics.RGB;

@NonNullByDefault
public class DiagramColors
{
  /**
   * Each constant is a registry key passed to getColor, not a colour value; the RGB itself is
   * whatever the registry holds under that key.
   */
  public final static String BG = "com.ralvelor.swtools.clocks.diagram.bg";
  public final static String JUNCTION = "com.ralvelor.swtools.clocks.diagram.junction";
  public final static String BASIC_INFORMATION_COLOR = "com.ralvelor.swtools.clocks.diagram.basicInformation";
  public final static String SELECTED = "com.ralvelor.swtools.clocks.diagram.selected";
  public final static String ERRONEOUS_SELECTED = "com.ralvelor.swtools.clocks.diagram.erroneousSelected";
  public final static String DISABLED_SELECTED = "com.ralvelor.swtools.clocks.diagram.disabledSelected";

  public final static String SELECTED_COMPONENT_BG = "com.ralvelor.swtools.clocks.diagram.selectedComponetBg";
  public final static String ACTIV_ELEMENT_BG = "com.ralvelor.swtools.clocks.diagram.activeElementBg";
  public final static String DISABLED_ELEMET_BG = "com.ralvelor.swtools.clocks.diagram.disabledElementBg";

  public final static String DISABLED_LINE = "com.ralvelor.swtools.clocks.diagram.disabledLine";
  public final static String LINE = "com.ralvelor.swtools.clocks.diagram.line";

  /**
   * Reads the RGB for the key and copies its red, green and blue parts into a new diagram Color,
   * so every call returns a separate object.
   */
  public static Color getColor(final String colorLabel)
  {
    final RGB rgb = ToolsColors.SwToolsColors.getRgb(colorLabel);
    return new Color(rgb.red, rgb.green, rgb.blue);
  }

  private DiagramColors()
  {
    //static only
  }
}
