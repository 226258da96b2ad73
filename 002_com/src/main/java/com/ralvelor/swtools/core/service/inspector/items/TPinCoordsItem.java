/*
 * Shows the coordinates of the pin selected in a linked pin-number item, as a string item styled
 * as a label. The link is restored from storage. On each change notification the text is rebuilt
 * from the linked pin's selected signal: the coordinates label for a non-internal pin model, "n/a"
 * for other signals, and empty when no signal is selected. The same signal drives the UI hint. The
 * linked pin's comment decides the extended and problem status.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import org.eclipse.core.runtime.ListenerList;

/**
 * // IPE - string item - PinCoords
 * // function:
 * // - show on GUI stored / selected pin coordinates
 **/

public class TPinCoordsItem extends TStrgItem {

  public TPinCoordsItem(@NonNull TInspList list) {
    super(list);
    itemClassName = "PinCoordsItem";
  }

  /**
   * Link to the pin-number item whose selected signal supplies the coordinates; null leaves the
   * text empty and the pin comment blank.
   */
  @Nullable
  TPinNumItem pinLink = null;

  @Nullable
  IPinSignal getSelectedPinSignalModel() {
    TPortItem pin = pinLink;
    if (pin == null) {
      return null;
    }
    return pin.getSelectedPinSignal();
  }

  public @Nullable
  TPinNumItem getPinLink() {
    return pinLink;
  }

  /**
   * Setting the link to null also clears the old item's back-link, but only while that back-link
   * still points to this item; a non-null link leaves back-links untouched.
   */
  public void setPinLink(@Nullable TPinNumItem link) {
    if (pinLink != link) {
      TPinNumItem wasPinLink = pinLink;
      pinLink = link;
      if (link == null && wasPinLink != null && wasPinLink.getPinCoordsLink() == this) {
        wasPinLink.setPinCoordsLink(null);
      }
    }
  }

  @Override
  public void loadLinks(TAbstractStorage strg) {
    super.loadLinks(strg);
    // The loaded value goes through setPinLink, so a null result also clears the old back-link.
    setPinLink((TPinNumItem) loadLink(strg, "PinLink", pinLink));
  }

  @Override
  public void itemChanged(TInspItem item) {
    super.itemChanged(item);
    IPinSignal pinSig = getSelectedPinSignalModel();
    // The text is cleared first, so with no selected signal the item shows nothing; a routed pin
    // whose coordinates label is null also ends up empty.
    FValue.setLength(0);
    if (pinSig != null) {
      if (pinSig instanceof IPinModel && !((IPinModel) pinSig).isInternalPin()) {
        String coords = ((IPinModel) pinSig).getPinCoordinatesLabel();
        if (coords != null) {
          FValue.append(coords);
        }
      } else {
        FValue.append("n/a");
      }
    }
  }

  @NonNull
  private ListenerList vectorChangedListeners = new ListenerList();

  public void registerPinRoutingVectorChangeListener(@NonNull IPinRoutingVectorChanged listener) {
    vectorChangedListeners.add(listener);
  }

  public void removePinRoutingVectorChangeListener(@NonNull IPinRoutingVectorChanged listener) {
    vectorChangedListeners.remove(listener);
  }

  @Override
  public String getInternHintForUI(boolean htmlFormat, int options) {
    String result = super.getInternHintForUI(htmlFormat, options);
    // With option flag 2 set, only the inherited hint is returned; flag 4 asks for information
    // about the current value alone.
    if ((options & 2) == 0) {
      boolean infoAboutCurrentValueOnly = (options & 4) != 0;
      String valueDescription = null;
      TPinNumItem pinLinkTmp = pinLink;
      if (pinLinkTmp != null) {
        IPinSignal pinSig = pinLinkTmp.getSelectedPinSignal();
        if (pinSig != null) {
          if (pinSig instanceof IPinModel && !((IPinModel) pinSig).isInternalPin()) {
            valueDescription = pinLinkTmp.getInternHintForUI(htmlFormat, options);
          } else {
            valueDescription = getMessages().TPinCoordsItem_Hint_SignalIsNotRouted;
          }
        }
      }
      // The inherited hint is replaced only for an HTML request about the current value, e.g.
      // options 4 with htmlFormat true and a routed pin returns the linked item's hint made
      // HTML-safe; plain-text requests keep the inherited hint.
      if (valueDescription != null && !valueDescription.trim().isEmpty() && infoAboutCurrentValueOnly
          && htmlFormat) {
        valueDescription = Utils_XML_Cnv.fixTextForHtml(valueDescription, true).trim();
        if (infoAboutCurrentValueOnly) {
          result = valueDescription;
        }
      }
    }
    assert result != null;
    return result;
  }

  @Override
  public boolean getReadOnly() {
    return false;
  }

  @Override
  public boolean hasYamlState() {
    // Items showing "n/a" or nothing report no YAML state, so unrouted or unselected pins are left
    // out.
    if ("n/a".equals(FValue.toString()) || UtilsText.isEmpty(FValue.toString())) {
      return false;
    }
    return super.hasYamlState();
  }

  @Override
  public boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage) {
    // Any value is stored as edited text and success is reported without checking it.
    setEditedText(value);
    return true;
  }

  @Override
  public Types.@Nullable
  StringItemStyle getUI_StringStyle() {
    return Types.StringItemStyle.LABEL;
  }

  @Override
  public @Nullable
  Object getUI_StyleRaw() {
    return Types.StringItemStyle.LABEL;
  }

  @Override
  public boolean isProblemStatus() {
    if (super.isProblemStatus()) {
      return true;
    }
    // Status 3 marks a pin comment, as set by getExtendedStatus. The item counts as a problem
    // only when that status is present and the comment is non-empty.
    boolean hint = getExtendedStatus() == 3;
    // NC / internal pins has comment (TPinNumItem.getPinComment())
    return hint && !getPinComment().isEmpty();
  }

  @Override
  public byte getExtendedStatus() {
    byte sts = super.getExtendedStatus();
    // Only a zero inherited status becomes 3, so any status set by the superclass takes precedence
    // over the pin comment.
    if (sts == 0 && !getPinComment().isEmpty()) {
      sts = 3;
    }
    return sts;
  }

  private @NonNull
  String getPinComment() {
    // Without a link the comment is empty, which keeps status 3 from being set.
    TPinNumItem pinLinkTmp = pinLink;
    if (pinLinkTmp != null) {
      return pinLinkTmp.getPinComment();
    }
    return "";
  }

}
