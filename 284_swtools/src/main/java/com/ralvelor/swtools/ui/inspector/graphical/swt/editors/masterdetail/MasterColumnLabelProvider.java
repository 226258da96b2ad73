/*
 * Supplies the text, colors, fonts, images and tooltips for one column of a master table whose
 * rows are inspector items. Each call maps the row element to the item shown in this column
 * through the property provider, so setPropertyProvider has to run before rows are drawn:
 * getColumnItem uses that provider without a null check. The row's look then follows that item's
 * state: enabled, status, automatic value, view level and style. The background can also be set by
 * highlighting data from the editor passed as info provider. The strike-through font is only built
 * on Windows and is cached in the JFace font registry for later instances.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.ui.utils.swt.SharedSWTResources;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;
import com.ralvelor.swtools.core.service.client.CpuPin;
import com.ralvelor.swtools.core.service.inspector.items.TPinCoordsItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignal;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;
import com.ralvelor.swtools.ui.inspector.graphical.api.IMasterDetailEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.AbstractSWTPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.TablePropertyEditingSupport;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table.CheckCellEditor;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class MasterColumnLabelProvider extends ColumnLabelProvider {

  private IColumnPropertyProvider propertyProvider;
  Font boldFont;
  Font italicFont;
  Font strikeFont;
  ProjectPE project;
  private Viewer viewer;
  private IEditingSupportEnabledInfoProvider infoProvider;

  public MasterColumnLabelProvider(ColumnViewer viewer, IEditingSupportEnabledInfoProvider infoProvider, SharedSWTResources<Color> resources, IPEProject project) {
    this.viewer = viewer;
    this.infoProvider = infoProvider;
    // Bold and italic variants come from the shared font registry, keyed by the string form of the
    // control's current font.
    boldFont = JFaceResources.getFontRegistry().getBold(viewer.getControl().getFont().toString());
    italicFont = JFaceResources.getFontRegistry().getItalic(viewer.getControl().getFont().toString());
    if (OSDetect.isWindows()) {
      // One registry id shared by every instance, so the strike font is built once and later
      // instances reuse it; outside Windows strikeFont stays null.
      String strikeFontId = AbstractSWTPropertyEditor.class.getCanonicalName() + ".strikeThrough";
      strikeFont = JFaceResources.getFontRegistry().get(strikeFontId);
      if (!JFaceResources.getFontRegistry().hasValueFor(strikeFontId)) {
        // The registry's get above does not tell whether the id had a value, so hasValueFor
        // decides whether to build the font and store its data.
        strikeFont = createStrikeFont(JFaceResources.getFontRegistry().get(viewer.getControl().getFont().toString()));
        JFaceResources.getFontRegistry().put(strikeFontId, strikeFont.getFontData());
      }
    }
    // Any other project type leaves the field null, and appendExternalUserSignalsToolTip then
    // returns the tooltip unchanged.
    if(project instanceof ProjectPE) {
      this.project = (ProjectPE) project;
    }
  }

  private static Font createStrikeFont(final Font font) {
    // Under RAP the given font is returned unchanged, so disabled cells get no strike-through
    // there.
    if (Rap.isActive()) {
      return font;
    }

    FontData[] fontDataArr = font.getFontData();
    try {
      // Reflection sets the strike-out flag in the Win32 LOGFONT held by each FontData; if any
      // step throws, the error is printed and a font without strike-through is still built from
      // the same data.
      for (FontData fontData : fontDataArr) {
        Class<?> logFontClass = Class.forName("org.eclipse.swt.internal.win32.LOGFONT");
        Object logFont = FontData.class.getField("data").get(fontData);
        if (logFont != null && logFontClass != null) {
          logFontClass.getField("lfStrikeOut").set(logFont, (byte) 1);
        }
      }
    } catch (Throwable e) {
      System.err.println("Unable to set underline or strikeout" + " (probably on a non-Windows platform). " + e);
    }
    return new Font(Display.getDefault(), fontDataArr);
  }

  public void setPropertyProvider(IColumnPropertyProvider propertyProvider) {
    this.propertyProvider = propertyProvider;
  }

  private @Nullable InspItem getColumnItem(Object element) {
    if (element instanceof InspItem) {
      InspItem item = (InspItem) element;
      return propertyProvider.getColumnItem(item);
    }
    return null;
  }

  @Override
  public String getText(Object element) {
    if (element instanceof InspItem) {
      InspItem item = (InspItem) element;
      InspItem itmFound = propertyProvider.getColumnItem(item);
      if (itmFound != null) {
        // Items disabled by a conditional group or hidden by an enum group show the not-applicable
        // text instead of a value.
        if (!itmFound.isDisabledByCondGroup(false) && !itmFound.isHiddenByEnumGroupInNewUI()) {

          // Outside Windows a disabled item shows the not-applicable text; on Windows its value
          // stays visible and getFont strikes it through.
          if (!itmFound.isItemEnabled() && !OSDetect.isWindows()) {
            return Messages.get().TablePropertyEditingSupport_NotApplicableValue;
          }
          String value = itmFound.getUI_Text_For_Table();
          // An automatically assigned value replaces the table text, and the italic font in
          // getFont marks it.
          if(itmFound.isAutomaticValueAssigned()) {
            value = itmFound.getAutoSelectedText();
          }
          
          // HTML labels are shown as plain text with newlines removed, so the cell holds a single
          // line.
          if (itmFound.getUI_StyleRaw() == Types.StringItemStyle.HTML_LABEL) {
            HtmlStyledText styledHelper = new HtmlStyledText(viewer.getControl().getDisplay());
            styledHelper.setText((value == null) ? "" : value); //$NON-NLS-1$
            return styledHelper.toPlainText().replaceAll("\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
          }
          // A non-empty custom value stored in extra value slot 0 wins over the item value and is
          // shown after the custom-value prefix.
          if (AbstractSWTPropertyEditor.isAbleOverrideValue(itmFound)) {
            String strExtraValue = (String) itmFound.getExtraValue(0);
            if (!UtilsText.isEmpty(strExtraValue)) {
              return Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix + itmFound.getExtraValue(0);
            }
          }
          // The automatic-value marker string is shown as an empty cell.
          return CommonStrings.AUTOMATIC_ITEM_VALUE.equals(value) ? "" : value;
        }
        return Messages.get().TablePropertyEditingSupport_NotApplicableValue;
      }
      // A row with no item for this column shows the not-applicable text.
      return Messages.get().TablePropertyEditingSupport_NotApplicableValue;
    }
    // Elements that are not inspector items use the default JFace text.
    return super.getText(element);
  }

  @Override
  public Color getForeground(Object element) {
    InspItem itmFound = getColumnItem(element);
    if (itmFound != null) {
      // The checks run in order: error, then warning (both only for enabled items), then the
      // disabled color. For example, view level 2 against a current level of 1 greys the text out.
      byte propertyViewLevel = itmFound.getUI_ViewLevel();
      byte currentViewLevel = PEApplication.getItemsLevel();

      // extended status: 1 = error, 2 = warning
      if (itmFound.isItemEnabled() && itmFound.getExtendedStatus() == 1) {
        return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG");
      } else if (itmFound.isItemEnabled() && itmFound.getExtendedStatus() == 2) {
        return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_FG");
      } else if (itmFound.isReadOnly() || !itmFound.isItemEnabled() || !(propertyViewLevel <= currentViewLevel)) {
        return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
      }
      return null; // default color (the color of the table, not the color of the eclipse theme)
    }
    return null; // default color (the color of the table, not the color of the eclipse theme)
  }

  @Override
  public Color getBackground(Object element) {
    // Highlighting is checked only when the info provider is a master-detail editor; every other
    // case goes straight to the status colors below.
    if (this.infoProvider instanceof IMasterDetailEditor) {
      HighlightingEventInfo highlightingInfo = ((IMasterDetailEditor) this.infoProvider).getHighlightingInformation();
      if (element instanceof InspItem) {
        InspItem elem = (InspItem) element;
        String elemIndex = elem.getGroupIndex();
        InspItem[] itemToHighlight = highlightingInfo.getItems();
        Collection<ICPUDeviceWithImage> devicesToHighlight = highlightingInfo.getSourceDevices();
        // When highlighted items are given and the row has a group index, only a matching group
        // index highlights it; a non-match does not fall through to the device check.
        if (itemToHighlight != null && elemIndex != null && !elemIndex.isEmpty()) {
          if (Arrays.stream(itemToHighlight).anyMatch(it -> elemIndex.equals(it.getGroupIndex()))) {
            return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.highlight_BG");
          }
        } else if (!devicesToHighlight.isEmpty() && elem instanceof IPEInspectorGroupPredItem && elem.hasChildren()) {
          @NonNull
          List<IPEInspectorItem> elemChildren = new ArrayList<>(((IPEInspectorGroupPredItem) elem).getChildren());
          List<String> namesToHighlight = new ArrayList<>();
          // Each source device adds its own id, and a routable device whose parent is a peripheral
          // also adds that peripheral's id.
          for (ICPUDeviceWithImage device : devicesToHighlight) {
            namesToHighlight.add(device.getId());
            if (device instanceof IProcessorRoutableDevice) {
              ICPUDeviceAllocable parentDevice = ((IProcessorRoutableDevice) device).getParentDevice();
              if (parentDevice instanceof ICPUPeripheral) {
                ICPUPeripheral periph = (ICPUPeripheral) parentDevice;
                namesToHighlight.add(periph.getId());
              }
            }
          }
          // A child row highlights the element only if every collected name equals the text of its
          // peripheral, signal or pin_signal cell. A routable device with id A under peripheral B
          // needs a row showing both A and B.
          for (IPEInspectorItem item : elemChildren) {
            if (((InspItem) item).hasChildren() && item instanceof IPEInspectorGroupPredItem) {
              Boolean containsAll = null;
              Set<String> childrenNames = new HashSet<>();
              InspItem child = ((IPEInspectorGroupPredItem) item).findChildByBaseSymbol("peripheral");
              if (child != null) {
                childrenNames.add(UtilsText.safeString(child.getText()));
              }
              child = ((IPEInspectorGroupPredItem) item).findChildByBaseSymbol("signal");
              if (child != null) {
                childrenNames.add(UtilsText.safeString(child.getText()));
              }
              child = ((IPEInspectorGroupPredItem) item).findChildByBaseSymbol("pin_signal");
              if (child != null) {
                childrenNames.add(UtilsText.safeString(child.getText()));
              }
              // containsAll stays null only when no names were collected; the loop stops at the
              // first name the row lacks.
              for (String s : namesToHighlight) {
                containsAll = childrenNames.contains(s);
                if (!containsAll)
                  break;
              }
              if (containsAll != null && containsAll.booleanValue()) {
                return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.highlight_BG");
              }
            }
          }
        }
      }
    }
    // With no highlight, an enabled item with status above zero and extended status 1 gets the
    // error background, and otherwise an auto-selected default value gets its own background.
    InspItem itmFound = getColumnItem(element);
    Color backGroundColor = super.getBackground(element);
    if (itmFound != null && itmFound.isItemEnabled()) {
      if (itmFound.getStatus() > 0 && itmFound.getExtendedStatus() == 1) // only error - no warnings, hidden, disabled, read_only
        backGroundColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");
      else if (itmFound.isDefaultValueAutoSelected())
        backGroundColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_autoselected_value_BG");

    }
    return backGroundColor;
  }

  @Override
  public Image getImage(Object element) {
    InspItem itmFound = getColumnItem(element);

    // Checkbox cells get an image only under RAP; elsewhere this method returns null for them.
    if (itmFound != null && itmFound.getUI_StyleRaw() == Types.EnumItemStyle.CHECKBOX)
      return Rap.isActive() ? getCheckBoxImage(itmFound.getUI_Text(), itmFound) : null;

    return null;
  }

  public static boolean showedAsCheckBox(InspItem item) {
    // Shown as a checkbox only when the item is a checkbox without text, is not displayed as a
    // read-only label, and is enabled.
    if (CheckCellEditor.isCheckBoxWithoutText(item) && item.getUI_DisplayAsLabel() != Types.ItemLabelStyle.READONLY_LABEL && item.isItemEnabled()) {
      return true;
    } else {
      return false;
    }
  }

  public static Image getCheckBoxImage(@NonNull String textValue, @NonNull InspItem inspItem) {
    // The image is picked from the logical value of the text and from whether the cell can be
    // edited, so non-editable checkboxes get the non-editable look.
    boolean boolValue = Types.EnumItemStyle.isLogicalTrueValue(textValue);
    // This style check only has an effect when assertions are enabled.
    if (inspItem.getUI_StyleRaw() != Types.EnumItemStyle.CHECKBOX)
      assert false;

    boolean editable = TablePropertyEditingSupport.isEditPossible(inspItem);
    return UtilsImage.getNativLookCheckboxSharedImage(boolValue, editable, SWT.NONE);
  }

  @Override
  public String getToolTipText(Object element) {
    InspItem itmFound = getColumnItem(element);
    if (itmFound != null) {
      // hint flags for the service; the extra flag is added when editing is enabled
      int flags = 4;
      if (infoProvider != null && infoProvider.isEditingSupportEnabled()) {
        flags |= 8;
      }

      // The tooltip is built in steps: the service hint, then connected external user signals,
      // then the disabled message, and finally a conversion to RAP HTML when RAP is active.
      String tooltip = itmFound.getItemHintFromService(true, flags);
      tooltip = appendExternalUserSignalsToolTip(tooltip, itmFound);
      tooltip = AbstractSWTPropertyEditor.appendDisabledMessageInTooltip(tooltip, itmFound);
      if (Rap.isActive()) {
        return HtmlStyledText.convertToRapHtmlFormat(tooltip);
      }
      return tooltip;
    }
    return null;
  }
  
  private String appendExternalUserSignalsToolTip(String original, InspItem item) {
    ProjectPE projectLoc = project;
    // No project, or no hint text, leaves the tooltip as it is.
    if (projectLoc == null || original == null) {
      return original;
    }

    StringBuilder builder = new StringBuilder(original);
    TPinNumItem pinItem = null;

    // A coordinates item is resolved through its pin link, and a pin number item is used directly;
    // any other item gets nothing added.
    if ((Object) item instanceof TPinCoordsItem) {
      pinItem = ((TPinCoordsItem) (Object) item).getPinLink();
    } else if ((Object) item instanceof TPinNumItem) {
      pinItem = (TPinNumItem) (Object) item;
    }

    if (pinItem != null) {
      // The pin is looked up by default name from the pin item's text; only a CpuPin gets its
      // connected signals appended.
      ICpuPin pin = projectLoc.getHWProxy().getPinFromDefaultName(pinItem.getTextValue());
      if (pin instanceof CpuPin) {
        List<@NonNull ExternalUserSignal> signals = projectLoc.getExternalUserSignals().getConnectedSignals(pin);
        ((CpuPin) pin).appendExternalUserSignalsToolTip(builder, signals);
      }
    }
    return builder.toString();
  }

  @Override
  public Font getFont(Object element) {
    InspItem itmFound = getColumnItem(element);
    if (itmFound != null) {
      // Disabled items that are not disabled by a conditional group or hidden by an enum group get
      // the strike font, which is null and so gives the default font outside Windows; enabled
      // items with an automatic value get italics.
      if (!itmFound.isItemEnabled() && !itmFound.isDisabledByCondGroup(false) && !itmFound.isHiddenByEnumGroupInNewUI()) {
        return strikeFont;
      } else if (itmFound.isItemEnabled() && itmFound.isAutomaticValueAssigned()) {
        return this.italicFont;
      }
      return null;
    }
    return super.getFont(element);
  }

  public static Image getStatusDecoratorImage(InspItem property) {
    Image img = null;

    // Disabled items and extended statuses other than 1, 2 or 3 get no decoration image.
    if (property.isItemEnabled()) {
      byte byteStatus = property.getExtendedStatus();
      // extended status: 1 = error, 2 = warning, 3 = information
      switch (byteStatus) {
      case 1:
        img = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage();
        break;
      case 2:
        img = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_WARNING).getImage();
        break;
      case 3:
        img = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_INFORMATION).getImage();
      default:
        break;
      }
    }
    return img;
  }
}
