package com.ralvelor.swtools.core.PEinterface;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRoutingParamItem;
import com.ralvelor.swtools.core.PEinterface.items.IPinsItemsFactory;
import com.ralvelor.swtools.core.items.InspItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

/**
 * Factory for creating various SW Tools specific items for Inspector.<br/>
 * Tools may override some of its methods.
 */
public class PinsItemsFactory implements IPinsItemsFactory {

    /**
     * A set, so the same missing-label message is kept once however often the lookup fails. It is
     * never cleared, not even when the dictionary location changes.
     */
    @NonNull
    private final Set<@NonNull String> loggedMissingLabelLocalizations = new HashSet<>();

    /**
     * Properties for localizations of labels used in items.
     */
    @NonNull
    protected static Properties properties;

    static {
        // Failures here happen during class initialization. A missing resource makes
        // requireNonNull throw NullPointerException, which the catch below does not handle, so the
        // class fails to load.
        properties = new Properties();
        try (InputStream is = Messages.class.getResourceAsStream("messages.properties")) {
            // Load a property list from the input stream
            properties.load(Objects.requireNonNull(is));
        } catch (IOException e) {
            // Only fires when assertions are enabled. Otherwise the loading failure goes
            // unreported, and getProperty returns null for every key it did not load.
            assert false : e.getMessage();
        }
    }

    /**
     * File to override property values with specific values from project processor.
     */
    @Nullable
    protected static String messagesPath = null;

    /**
     * Properties loaded from the dictionary file.
     */
    @Nullable
    Properties procProperties = null;

    /**
     * By default assume file exists for project to avoid using Bundle.
     */
    protected boolean messagesFileExists = true;

    /**
     * This will cache missing localities too, no need to do same checks each time.
     */
    @NonNull
    private final Map<@NonNull String, String> localizedLabelsCache = new HashMap<>();

    /**
     * Creates an item for a package. Adds childs for pins and other features, just like for component.
     *
     */
    @Override
    @Nullable
    public InspItem createGroupPinItem(@NonNull Comp comp, @NonNull List<IPEInspectorItem> inspRoot) {
        // Returns null when the group item type cannot be created.
        InspItem item = comp.getProperties().createItemInstance("TGrupItem");
        if (item == null) {
            return null;
        }

        // this item will be a "group" to be expand in Inspector.
        item.setSymbol("ChnGroup");
        // Set its name to something suited to the property it represents.
        item.setItemName(UtilsText.safeString(Messages.get().PinsItemsFactory_ItemName_PinName));

        // create subItem with pin name
        InspItem pinNameSubItem = item.getList().createItemInstance("TGrupItem");
        if (pinNameSubItem == null) {
            return null;
        }

        pinNameSubItem.setSymbol("pinEnable");
        pinNameSubItem.setItemName(com.ralvelor.swtools.utils.Messages.get().CommonMessage_Pin);
        // Gives the sub-list an owner before any routing, power or electrical items are created in
        // it.
        pinNameSubItem.getList().setOwner(comp);
        ((IPEInspectorGroupItem) item).addItem(pinNameSubItem);

        // create items for routing (including pin)
        InspList subList = pinNameSubItem.getList();
        // Sub-items are added in the order the collection returns them. The routing items come
        // first, then the power-domain items, then the electrical items.
        Collection<PinsItemDescr> itemDescr = createItemsForRouting();
        Iterator<PinsItemDescr> it = itemDescr.iterator();
        while (it.hasNext()) {
            PinsItemDescr descriptor = it.next();
            InspItem subItem = subList.createItemInstance(descriptor.itemType);

            if (subItem == null) {
                return null;
            }

            subItem.setItemName(descriptor.itemName);
            subItem.setSymbol(descriptor.itemSymbol);
            subItem.setSymbolForSave();
            subItem.setItemHint(descriptor.hint);
            ((IPEInspectorGroupItem) pinNameSubItem).addItem(subItem);
        }

        // create items for power domains
        itemDescr = createItemsForPowerDomains();
        // Null means the factory uses no power domains, and this base class always returns null.
        if (itemDescr != null) {
            it = itemDescr.iterator();
            while (it.hasNext()) {
                PinsItemDescr descriptor = it.next();
                InspItem subItem = subList.createItemInstance(descriptor.itemType);

                if (subItem == null) {
                    return null;
                }

                subItem.setItemName(descriptor.itemName);
                subItem.setSymbol(descriptor.itemSymbol);
                subItem.setSymbolForSave();
                subItem.setItemHint(descriptor.hint);
                ((IPEInspectorGroupItem) pinNameSubItem).addItem(subItem);
            }
        }

        // create items for electrical features
        itemDescr = createItemsForElectricalFeatures();
        it = itemDescr.iterator();
        while (it.hasNext()) {
            PinsItemDescr descriptor = it.next();
            InspItem subItem = subList.createItemInstance(descriptor.itemType);

            if (subItem == null) {
                return null;
            }

            subItem.setItemName(descriptor.itemName);
            subItem.setSymbol(descriptor.itemSymbol);
            subItem.setSymbolForSave();
            subItem.setItemHint(descriptor.hint);
            ((IPEInspectorGroupItem) pinNameSubItem).addItem(subItem);
        }

        // The group is added to the root only once all its children exist, so a step that
        // returns null leaves the root unchanged.
        inspRoot.add(item);

        return item;
    }

    /**
     * Creates the items for a pin routing (pin Name, peripheral, signal, and others)
     *
     */
    @Override
    @NonNull
    public Collection<PinsItemDescr> createItemsForRouting() {
        // The symbols given here are what the links point to. For example "pin_num" links to
        // "pin_signal" and "pin_signal" links back to "pin_num", so renaming a symbol breaks every
        // link that names it.
        ArrayList<PinsItemDescr> array = new ArrayList<>();
        // Add pin coords
        PinsItemDescr item = new PinsItemDescr("TPinCoordsItem", "#", "pin_num");
        item.setHint(UtilsText.safeString(Messages.get().PinsItemsFactory_ItemToolTip_PinCoords));
        item.setRoutingParamType(IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL);
        item.setPinLink("pin_signal");
        item.setPinSignals(true);
        array.add(item);

        // add peripheral
        item = new PinsItemDescr("TPinRoutingParamItem",
                getLocalizedLabel(UtilsText.safeString(properties
                        .getProperty("PinsItemsFactory_ItemName_Peripheral"))),
                "peripheral");
        item.setHint(Messages.get().PinsItemsFactory_ItemToolTip_Peripheral);
        item.setRoutingParamType(IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL);
        item.setPinLink("pin_signal");
        item.setSecondParameterLink("signal");
        array.add(item);

        // add signal
        item = new PinsItemDescr("TPinRoutingParamItem",
                getLocalizedLabel(UtilsText.safeString(properties.getProperty("PinsItemsFactory_ItemName_Signal"))),
                "signal");
        item.setHint(Messages.get().PinsItemsFactory_ItemToolTip_Signal);
        item.setRoutingParamType(IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL);
        item.setPinLink("pin_signal");
        item.setSecondParameterLink("peripheral");
        array.add(item);

        item = new PinsItemDescr("TPinRouteDirectionAuxItem", getLocalizedLabel(UtilsText
                .safeString(Messages.get().ItemsDictionaryArrow)), "dir_aux");
        item.setHint(Messages.get().PinsItemsFactory_ItemToolTip_DirectionAux);
        item.setPinLink("pin_signal");
        array.add(item);

        // add pin item
        item = new PinsItemDescr("TPinNumItem", getLocalizedLabel(
                UtilsText.safeString(properties.getProperty("PinsItemsFactory_ItemName_RouteTo"))), "pin_signal");
        item.setHint(Messages.get().PinsItemsFactory_ItemToolTip_RouteTo);
        item.setRoutingParamType(IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL);
        item.setPinsModelDirectionLink("direction");
        item.setSignalLink("signal");
        item.setPinLink("pin_num");
        item.setPinSignals(true);
        array.add(item);

        // add label item
        item = new PinsItemDescr("TPinLabelItem",
                getLocalizedLabel(UtilsText.safeString(properties.getProperty("PinsItemsFactory_ItemName_Label"))),
                "label");
        // The number is passed as a String so MessageFormat puts it in as written, with no number
        // formatting.
        item.setHint(MessageFormat.format(Messages.get().PinsItemsFactory_ItemToolTip_Label, Integer.toString(128)));
        item.setPinLink("pin_signal");
        array.add(item);

        // add identifier item
        item = new PinsItemDescr("TPinIdentifierItem", getLocalizedLabel(
                UtilsText.safeString(properties.getProperty("PinsItemsFactory_ItemName_Identifier"))), "identifier");
        item.setHint(MessageFormat.format(Messages.get().PinsItemsFactory_ItemToolTip_Identifier, "#define"));
        item.setPinLink("pin_signal");
        array.add(item);

        return array;
    }

    /**
     * Items to be created for power domains
     *
     * @return null If domains are not used
     */
    @Override
    @Nullable
    public Collection<PinsItemDescr> createItemsForPowerDomains() {
        // Subclasses override this to add power-domain items. Null makes createGroupPinItem skip
        // that section.
        return null;
    }

    /**
     * Items to be created for electrical features - direction,
     * input filter, slew rate, level, pull device, pull enable, etc
     *
     */
    @Override
    @NonNull
    public Collection<PinsItemDescr> createItemsForElectricalFeatures() {
        ArrayList<PinsItemDescr> array = new ArrayList<>();

        PinsItemDescr item;

        item = new PinsItemDescr("TPinRouteDirectionItem",
                getLocalizedLabel(UtilsText.safeString(Messages.get().ItemsDictionaryDirection)),
                "direction");
        item.setHint(Messages.get().PinsItemsFactory_ItemToolTip_Direction);
        item.setPinLink("pin_signal");
        array.add(item);

        return array;
    }

    /**
     * Allows the item to be localized.
     * By default looks for an overriding in a properties file or a label starting with Key "ItemsDictionary" + label.
     * It the key is found the overriden value is returned.<br/>
     * If not, the provided value is returned.
     *
     * @param str
     * @return Overriden or basic label, never null.
     */
    @NonNull
    public String getLocalizedLabel(@NonNull String str) {

        String res = str;

        // Strips whitespace and the characters / . , : ( ) from the label. For example "Pull
        // select (PS)" gives the key "PullselectPS" and the tag "ItemsDictionaryPullselectPS".
        String key = str.replaceAll("\\s|/|\\.|\\,|\\:|\\(|\\)", "");

        String tag = new StringBuilder("ItemsDictionary").append(key).toString(); //$NON-NLS-1$

        Field field;

        // The cache is keyed by the original label, so "A B" and "AB" get separate entries even
        // though they share a key.
        String localizedLabel = localizedLabelsCache.get(str);

        /*
         * Label was localized.
         */
        if (localizedLabel != null) {
            return localizedLabel;
        }
        /*
         * Label was not localized.<br/>
         * Test alternatives location one by one. If not found in any, return the provided label.<br/>
         * But store in cache the value to avoid any iteration next time. Even if cached value is basic provided label.
         */
        else {

            // When the location is null, only the Messages fields are consulted.
            String dictionaryLoc = getDictionaryLocation();
            // The first time try to initialize properties, but do it only if there is messages available.
            if (dictionaryLoc != null && messagesFileExists && procProperties == null) {

                // The dictionary is read once per location. Any failure sets messagesFileExists to
                // false, which stops further attempts until setDictionaryLocation resets it.
                // Properties.load from a stream reads ISO 8859-1.
                try (FileInputStream input = new FileInputStream(dictionaryLoc)) {

                    procProperties = new Properties();
                    procProperties.load(input);

                } catch (Exception e) {
                    procProperties = null;
                    messagesFileExists = false;
                }
            }

            // Try to fetch localized version in project.
            if (procProperties != null) {
                // The project dictionary is looked up by the stripped key, not by the
                // "ItemsDictionary" tag. An empty value counts as missing.
                String prop = procProperties.getProperty(key);
                if (!UtilsText.isEmpty(prop)) {
                    assert prop != null;
                    localizedLabelsCache.put(str, prop);
                    return prop;
                }
            }

            // Try to fetch it from PE Items Localizations; when missing, record it.
            try {
                // Looks for a field in Messages named after the tag. A field that does not exist
                // or cannot be accessed falls back to the label as given and records a message.
                field = com.ralvelor.swtools.core.Messages.class.getDeclaredField(tag);
                if (field != null) {
                    res = (String) field.get(com.ralvelor.swtools.core.Messages.get());
                }
            } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException e) {
                // The localized symbol is not present in the messages class.
                String message = MessageFormat.format("Could not find localized label for {0}. Please add it to {1}.", key, dictionaryLoc); //$NON-NLS-1$
                loggedMissingLabelLocalizations.add(message);

                res = str;
            }

            // Fallbacks are cached too, so a missing label is looked up only once per location.
            localizedLabelsCache.put(str, res); // store in cache for next iteration.
            assert res != null;
            return res;
        }

    }

    @Override
    @Nullable
    public String getDictionaryLocation() {
        // May be null, meaning no project dictionary is in use.
        return messagesPath;
    }

    @Override
    public void setDictionaryLocation(@Nullable String path) {
        // When changing project instance refresh cache.
        if (path == null || !path.equals(messagesPath)) {
            // Runs when the path is null or differs from the current one. Setting the same
            // non-null path again keeps the cache and the loaded properties.
            localizedLabelsCache.clear();

            procProperties = null;
            // Lets the new location get one load attempt, even if the previous file failed to
            // load.
            messagesFileExists = true;
        }
        messagesPath = path;
    }

    /**
     * Return the messages bindings for labels whose localization was not found.
     *
     * @return Missing bindings for labels.
     */
    @NonNull
    public Set<@NonNull String> getMissingLabelLocalizations() {
        // Returns the set itself, not a copy, so callers see later additions and anything they
        // change affects this factory.
        return loggedMissingLabelLocalizations;
    }

}
