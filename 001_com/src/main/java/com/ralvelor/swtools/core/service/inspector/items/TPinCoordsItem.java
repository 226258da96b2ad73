/*
 * A label-style string item that shows the coordinates of the pin selected in a linked pin-number
 * item. itemChanged rebuilds the value from the link's selected signal and uses "n/a" when that
 * signal is not a pin model. The UI hint can be replaced by a description of the pin, and YAML
 * state is left out when the value is empty or "n/a". setPinLink keeps the reverse link consistent
 * only when a link is cleared.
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

public class TPinCoordsItem extends TStrgItem
{
	public TPinCoordsItem(@NonNull TInspList list) {
		super(list);
		itemClassName = "PinCoordsItem";
	}

	@Nullable
	TPinNumItem pinLink = null;


	@Nullable
	IPinSignal getSelectedPinSignalModel(){
		TPortItem pin = pinLink;
		if(pin == null)
			return null;
		return pin.getSelectedPinSignal();
	}


	
	public @Nullable TPinNumItem getPinLink(){
		return pinLink;
	}

	/**
	 * Clearing the link also clears the old pin's coordinates link, but only if that link still
	 * points to this item. Setting a non-null link does not set the reverse link.
	 */
	public void setPinLink(@Nullable TPinNumItem link){
		if(pinLink != link){
			TPinNumItem wasPinLink = pinLink;
			pinLink = link;
			if(link == null && wasPinLink != null && wasPinLink.getPinCoordsLink() == this)
				wasPinLink.setPinCoordsLink(null);
		}
	}

	@Override
	public void loadLinks(TAbstractStorage strg) {
		super.loadLinks(strg);
		setPinLink((TPinNumItem)loadLink(strg,"PinLink",pinLink));
	}


	@Override
	public void itemChanged(TInspItem item) {

		super.itemChanged(item);
		IPinSignal pinSig = getSelectedPinSignalModel();
		// The value is cleared first, so with no link, no selected signal or a null coordinates
		// label it stays empty.
		FValue.setLength(0);
		if (pinSig != null){
			if (pinSig instanceof IPinModel){
				String coords = ((IPinModel)pinSig).getPinCoordinatesLabel();
				if (coords != null)
					FValue.append(coords);
			}else{
				// A selected signal that is not a pin model has no coordinates, so the value shows
				// "n/a".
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
		// Bit value 2 in options suppresses the extra description; bit value 4 asks for
		// information about the current value only.
		boolean double_hint = ((options & 2) == 2);
		if (!double_hint)  {
			boolean infoAboutCurrentValueOnly = (options & 4) != 0;
			String valueDescription = null;
			if (pinLink != null) {
				IPinSignal pinSig = pinLink.getSelectedPinSignal();
				if (pinSig != null) {
					if (pinSig instanceof IPinModel) {
						valueDescription = getMessages().TPinCoordsItem_Hint_PinNo + ((IPinModel)pinSig).getPinCoordinatesLabel() + ", " + ((IPinModel)pinSig).getName();
						String signalDesc = ((IPinModel)pinSig).getDescription();
						if (!UtilsText.isEmpty(signalDesc))
							valueDescription += "\n" + signalDesc;
					} else {
						valueDescription = getMessages().TPinCoordsItem_Hint_SignalIsNotRouted;
					}
				}
			}
			if (valueDescription != null && !valueDescription.trim().isEmpty()) {
				// The base hint is replaced only when the current-value-only bit and htmlFormat
				// are both set; the description is then escaped for HTML and trimmed.
				if (infoAboutCurrentValueOnly && htmlFormat) {
					valueDescription = Utils_XML_Cnv.fixTextForHtml(valueDescription, true).trim();
					if (infoAboutCurrentValueOnly)
						result = valueDescription;
				}
			}
		}
		assert(result != null);
		return result;
	}

	@Override
	public boolean getReadOnly() {
		return false;
	}

	@Override
	public boolean hasYamlState()  {
		// An empty or "n/a" value means no routed pin, so nothing is written for this item.
		if("n/a".equals(FValue.toString()) || UtilsText.isEmpty(FValue.toString())){
			return false;
		}
		return super.hasYamlState();
	}

	@Override
	public boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage){
		// Applies the text as an edit and always reports success, without writing to errorMessage.
		setEditedText(value);
		return true;
	}

	@Override
	public Types.@Nullable StringItemStyle getUI_StringStyle() {
		return Types.StringItemStyle.LABEL;
	}
	@Override
	public @Nullable Object getUI_StyleRaw() {
		return Types.StringItemStyle.LABEL;
	}





}
