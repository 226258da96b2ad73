/*
 * Builds the inspector item tree for pin/signal configuration: an outer group holding one pin
 * group, whose children are created from item descriptors. Descriptors come from three sources in
 * order: routing items, power-domain items (only when the pins model supports power rails) and
 * electrical-feature items. Electrical-feature items are derived from the pins model's functional
 * properties. After all children exist, a second pass wires links between them by looking each
 * descriptor's link symbols up among the pin group's children. The pins model is held in a field
 * that the constructor or setPinsModel sets, and every descriptor method reads it.
 */
package com.ralvelor.swtools.core.service.cpu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.PinsItemsFactory;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRoutingParamItem;
import com.ralvelor.swtools.core.PEinterface.items.IPinsItemsFactory.PinsItemDescr;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.inspector.items.TEnumItem;
import com.ralvelor.swtools.core.service.inspector.items.TGrupItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinCoordsItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinFuncPropItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinIdentifierItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinLabelItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
import com.ralvelor.swtools.core.service.inspector.items.TRoutePrphFuncPropItem;
import com.ralvelor.swtools.core.service.runtime.classes.ClassRegistration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TPinsItemsFactory extends PinsItemsFactory {
	/**
	 * Simple class names used as type keys for ClassRegistration.createNewInspItemClass.
	 */
	@NonNull
	private final static String GROUP_ITEM_TYPE =  TGrupItem.class.getSimpleName();
	@NonNull
	private final static String PIN_FUNC_PROP_ITEM_TYPE = TPinFuncPropItem.class.getSimpleName();
	@NonNull
	private final static String ROUTE_PRPH_FUNC_PROP_ITEM_TYPE = TRoutePrphFuncPropItem.class.getSimpleName();
	@NonNull
	private final static String PIN_ROUTING_PARAM_ITEM_TYPE = TPinRoutingParamItem.class.getSimpleName();

	@NonNull
	private final static String PINS_GROUP_SYMBOL = "ChnGroup";
	@NonNull 
	private final static String PIN_SIGNAL_CONFIGURATION = "Pin/Signal configuration";
	@NonNull 
	private final static String PIN_ENABLE_SYMBOL = "pinEnable";
	@NonNull 
	private final static String PIN_NAME =  "Pin";
	
	/**
	 * May be null. With null, no power-domain items are produced and electrical features come only
	 * from the superclass.
	 */
	@Nullable
	private IPinsModel curPinsModel;
	
	public TPinsItemsFactory(@Nullable final IPinsModel pinsModel)
	{
		curPinsModel = pinsModel; 
	}

	public void setPinsModel(@Nullable final IPinsModel pinsModel) {
		curPinsModel = pinsModel;
	}

	/**
	 * Creates the outer group and nested pin group, fills the pin group from all descriptor
	 * collections, then resolves links. The outer group is returned; the pin group is only
	 * reachable through its FChilds.
	 */
	public @NonNull TInspItem createNewInspItemClass(final @NonNull TInspList list) {
		
		final TGrupItem result = (TGrupItem) ClassRegistration.createNewInspItemClass(GROUP_ITEM_TYPE, list);
		result.setSymbol(PINS_GROUP_SYMBOL);
		result.setItemName(PIN_SIGNAL_CONFIGURATION);
		// Both child lists take the owner of the list passed in, so nested items report the same
		// owner as the outer group.
		result.FChilds.setOwner(list.getOwner());

		TInspItem item = ClassRegistration.createNewInspItemClass(GROUP_ITEM_TYPE, result.FChilds);
		TGrupItem pinsGrup = (TGrupItem)item;
		pinsGrup.FChilds.setOwner(list.getOwner());
		item.setSymbol(PIN_ENABLE_SYMBOL);
		item.setItemName(PIN_NAME);

		result.FChilds.add(item);
		
		final TInspList children = ((TGrupItem) item).FChilds;
		
		
		final Collection<PinsItemDescr> itemsForRouting = createItemsForRouting();
		
		for(final PinsItemDescr descr :itemsForRouting) {

			// Each item is created against the children list and then added to it.
			// setSymbolForSave follows setSymbol here and in both later loops.
			final TInspItem subItem = ClassRegistration.createNewInspItemClass(descr.itemType, children);

			subItem.setItemName(descr.itemName);
			subItem.setSymbol(descr.itemSymbol);
			subItem.setSymbolForSave();
			children.add(subItem);
			subItem.setHint(descr.hint);
			subItem.setReadOnly(descr.readOnly);
			
			if (subItem instanceof TPinFuncPropItem)
				((TPinFuncPropItem) subItem).setPinFunctionalPropertyId(descr.pinFunctionalPropertyId);

			if (descr.routingParamType != null && subItem instanceof TPinRoutingParamItem)
				((TPinRoutingParamItem) subItem).setRoutingParamType(descr.routingParamType);

			// Pin-number items take the descriptor's pin signals directly, and automatic pin
			// assignment is switched off for them.
			if (subItem instanceof TPinNumItem) {
				((TPinNumItem) subItem).FPinSignals = descr.pinSignals;
				((TPinNumItem) subItem).setPinsModel_IsAutomaticSupported(false);
			}
			
		// Variant items in the routing and power-domain loops get sort style 27; the
		// electrical-feature loop does not set it.
		if (subItem instanceof TVrntItem) {
			((TVrntItem) subItem).FSortStyle = 27;
		}
			
		}
		
		final Collection<PinsItemDescr> itemsForPowerDomains = createItemsForPowerDomains();
		// Null means no pins model or no power-rail support, and the loop is skipped.
		if(itemsForPowerDomains != null) {

			for(final PinsItemDescr descr : itemsForPowerDomains) {

				final TInspItem subItem = ClassRegistration.createNewInspItemClass(descr.itemType, children);

				subItem.setItemName(descr.itemName);
				subItem.setSymbol(descr.itemSymbol);
				subItem.setSymbolForSave();
				children.add(subItem);
				subItem.setHint(descr.hint);
				subItem.setReadOnly(descr.readOnly);

				// Unlike the routing loop, functional-property items here accept a "not selected"
				// value.
				if (subItem instanceof TPinFuncPropItem) {
					((TPinFuncPropItem) subItem).setPinFunctionalPropertyId(descr.pinFunctionalPropertyId);
					((TPinFuncPropItem) subItem).setAllowNotSelectedValue(true);
		}

				if (descr.routingParamType != null && subItem instanceof TPinRoutingParamItem)
					((TPinRoutingParamItem) subItem).setRoutingParamType(descr.routingParamType);
				
				if (subItem instanceof TVrntItem) {
					((TVrntItem) subItem).FSortStyle = 27;
		}
			}
		}

		final Collection<PinsItemDescr> itemsForElectricalFeatures = createItemsForElectricalFeatures();
		
		for(final PinsItemDescr descr :itemsForElectricalFeatures) {

			final TInspItem subItem = ClassRegistration.createNewInspItemClass(descr.itemType, children);
			subItem.setItemName(descr.itemName);
			subItem.setSymbol(descr.itemSymbol);
			subItem.setSymbolForSave();
			children.add(subItem);
			subItem.setHint(descr.hint);
			subItem.setReadOnly(descr.readOnly);
			
			// Route-peripheral functional items take their property model id from the same
			// descriptor field that pin functional items use for their property id.
			if (subItem instanceof TPinFuncPropItem) {
				((TPinFuncPropItem) subItem).setPinFunctionalPropertyId(descr.pinFunctionalPropertyId);
				((TPinFuncPropItem) subItem).setAllowNotSelectedValue(true);
		}
			else if(subItem instanceof TRoutePrphFuncPropItem) {
				((TRoutePrphFuncPropItem) subItem).setPropertyModelId(descr.pinFunctionalPropertyId);
			}
		
			if (descr.routingParamType != null && subItem instanceof TPinRoutingParamItem)
				((TPinRoutingParamItem) subItem).setRoutingParamType(descr.routingParamType);
		}
		
		// Linking runs only after every child exists. A descriptor may name a symbol created later
		// in the order, and that symbol would not yet be found during the creation loops.
		final ArrayList<PinsItemDescr> allItems = new ArrayList<>();
		
		allItems.addAll(itemsForRouting);
		if(itemsForPowerDomains != null)
			allItems.addAll(itemsForPowerDomains);
		
		allItems.addAll(itemsForElectricalFeatures);
		
		for(final PinsItemDescr descr : allItems) {

			final String pinLinkStr = descr.pinLink;
		
			// Looked up by base symbol in the pin group. If nothing is found, every instanceof
			// test below fails and this descriptor is left unlinked.
			item = (TInspItem) pinsGrup.findChildByBaseSymbol(descr.itemSymbol);
			if (pinLinkStr != null) {
				final InspItem pinLink = pinsGrup.findChildByBaseSymbol(pinLinkStr);
				// A pin-number target becomes the pin link of any pin-bound item type. A
				// coordinates target is linked the other way round, into a pin-number item.
				if (pinLink != null && pinLink instanceof TPinNumItem) {
					if (item instanceof TPinRoutingParamItem)
						((TPinRoutingParamItem) item).setPinLink((TPinNumItem) pinLink);
					else if (item instanceof TPinRouteDirectionItem)
						((TPinRouteDirectionItem) item).setPinLink((TPinNumItem) pinLink);
					else if (item instanceof TPinFuncPropItem)
						((TPinFuncPropItem) item).setPinLink((TPinNumItem) pinLink);
					else if (item instanceof TPinCoordsItem)
						((TPinCoordsItem) item).setPinLink((TPinNumItem) pinLink);
					else if (item instanceof TPinLabelItem)
						((TPinLabelItem) item).setPinLink((TPinNumItem) pinLink);
					else if (item instanceof TPinIdentifierItem)
						((TPinIdentifierItem) item).setPinLink((TPinNumItem) pinLink);
				}
				else if (pinLink != null && pinLink instanceof TPinCoordsItem) {
					if (item instanceof TPinNumItem)
						((TPinNumItem) item).setPinCoordsLink((TPinCoordsItem) pinLink);
				}
			}

			final String secondParamLinkStr = descr.secondParamLink;
			// Only routing-parameter items take a second parameter link, and only to another
			// routing-parameter item.
			if (secondParamLinkStr != null) {
				final InspItem secondParamLink = pinsGrup.findChildByBaseSymbol(secondParamLinkStr);
				if (secondParamLink != null && secondParamLink instanceof TPinRoutingParamItem) {
					if (item instanceof TPinRoutingParamItem)
						((TPinRoutingParamItem) item).setSecondParamLink((TPinRoutingParamItem) secondParamLink);
				}
			}

			final String pinsModelDirectionLinkStr = descr.pinsModelDirectionLink;
			// The direction link must be an enumeration item and is attached only to pin-number
			// items.
			if (pinsModelDirectionLinkStr != null) {
				final InspItem pinsModel_DirectionLink = pinsGrup.findChildByBaseSymbol(pinsModelDirectionLinkStr);
				if (pinsModel_DirectionLink != null && pinsModel_DirectionLink instanceof TEnumItem) {
					if (item instanceof TPinNumItem)
						((TPinNumItem) item).setPinsModel_DirectionLink((TEnumItem) pinsModel_DirectionLink);
				}
			}

			final String signalLinkStr = descr.signalLink;
			// The signal link must be a routing-parameter item and is attached only to pin-number
			// items.
			if (signalLinkStr != null) {
				final InspItem signalLink = pinsGrup.findChildByBaseSymbol(signalLinkStr);
				if (signalLink != null && signalLink instanceof TPinRoutingParamItem) {
					if (item instanceof TPinNumItem)
						((TPinNumItem) item).setSignalLink((TPinRoutingParamItem) signalLink);
				}
			}

			final String prphSignalLinkStr = descr.prphSignalLink;
			// The peripheral-signal link attaches route-peripheral functional items to the
			// routing-parameter item named by the descriptor, here "signal".
			if (prphSignalLinkStr != null) {
				final InspItem prphSignalLink = pinsGrup.findChildByBaseSymbol(prphSignalLinkStr);
				if (prphSignalLink != null && prphSignalLink instanceof TPinRoutingParamItem) {
					if (item instanceof TRoutePrphFuncPropItem)
						((TRoutePrphFuncPropItem) item).setPrphSignalLink((TPinRoutingParamItem) prphSignalLink);
				}
			}
		}
		
		return result;
	}

	/**
	 * Produces a single read-only power-group routing parameter of type POWER_MODE, linked to the
	 * "pin_signal" item, with its hint equal to its label. It returns null when there is no pins
	 * model or power rails are unsupported.
	 */
	public @Nullable Collection<PinsItemDescr> createItemsForPowerDomains() {

		final IPinsModel pinsModel = curPinsModel;
		if(pinsModel == null || !pinsModel.isPowerRailSupported())
			return null;
		
		final ArrayList<PinsItemDescr> result = new ArrayList<>();
		
		final PinsItemDescr itemDescr = new PinsItemDescr(PIN_ROUTING_PARAM_ITEM_TYPE, UtilsText.safeString(Messages.get().ItemsDictionaryPowergroup), "power_group");
		itemDescr.setHint(UtilsText.safeString(Messages.get().ItemsDictionaryPowergroup));
		itemDescr.setRoutingParamType(IPEInspectorPinRoutingParamItem.PinRoutingParamType.POWER_MODE);
		itemDescr.setPinLink("pin_signal");
		itemDescr.setReadOnly(true);
		result.add(itemDescr);

		return result;
	}
	

	@Override
	public @NonNull Collection<PinsItemDescr> createItemsForElectricalFeatures() {
		final IPinsModel pinsModel = curPinsModel;

		final Collection<PinsItemDescr> result = super.createItemsForElectricalFeatures();
		if(pinsModel != null) {
			final List<IFunctionalPropertyDeclarationType> allFuncProperties = pinsModel.getAllFunctionalProperties();
			final Collection<String> signalFuncPropertyIds = pinsModel.getSignalFunctionalPropertyIds();
			
			if (allFuncProperties != null) {
				final List<IFunctionalPropertyDeclarationType> signalFuncProperties = new ArrayList<>();
				for (final IFunctionalPropertyDeclarationType funcProperty : allFuncProperties) {

					if(signalFuncPropertyIds != null && signalFuncPropertyIds.contains(funcProperty.getId()))
					{
						signalFuncProperties.add(funcProperty);
						continue;
					}

					// Name, id and description pass through safeString before use; the name and
					// description are then localized for the label and hint.
					final String propName = UtilsText.safeString(funcProperty.getName());
					final String propId = UtilsText.safeString(funcProperty.getId());
					final String propDesc = UtilsText.safeString(funcProperty.getDescription());

					final PinsItemDescr itemDescr = new PinsItemDescr(PIN_FUNC_PROP_ITEM_TYPE, getLocalizedLabel(propName), propId);
					itemDescr.setHint(getLocalizedLabel(propDesc));
					itemDescr.setPinFunctionalPropertyId(propId);
					itemDescr.setPinLink("pin_signal");
					result.add(itemDescr);
				}
				
				for(final IFunctionalPropertyDeclarationType signalFuncProperty : signalFuncProperties) {
					
					final String propName = UtilsText.safeString(signalFuncProperty.getName());
					final String propId = UtilsText.safeString(signalFuncProperty.getId());
					final String propDesc = UtilsText.safeString(signalFuncProperty.getDescription());

					final PinsItemDescr itemDescr = new PinsItemDescr(ROUTE_PRPH_FUNC_PROP_ITEM_TYPE, getLocalizedLabel(propName), propId);
					itemDescr.setHint(getLocalizedLabel(propDesc));
					itemDescr.setPinFunctionalPropertyId(propId);
					itemDescr.setPrphSignalLink("signal");
					result.add(itemDescr);
				}
			}
		}
		
		return result;
	}
}
