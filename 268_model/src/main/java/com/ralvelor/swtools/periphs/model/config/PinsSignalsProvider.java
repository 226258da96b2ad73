package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.setting.SetSetting;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutableSignal;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutedPin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

/**
 * Builds set items for routable signals. Each ui name is the signal label followed by the labels
 * of its routed pins.
 */
public class PinsSignalsProvider {

    /** Pins are separated by this string*/
    public final static @NonNull String DELIMITER = ", ";

    /** Separates pin/ball from signal*/
    public final static @NonNull String SIGNAL_PIN_SEPARATOR = " » ";

    @NonNull
    private List< @NonNull RoutableSignal > routableSignals;

    @NonNull
    HashMap<String,List<@NonNull RoutedPin>> routedPins;


    /**
     *Provides signals with routed pins
     *@param routableSignals routable signals
     *@param routedPins map between signal id and its routed pins map
     */

    public PinsSignalsProvider (@NonNull List<@NonNull RoutableSignal> routableSignals, @NonNull HashMap<String, List<@NonNull RoutedPin>> routedPins) {
        this.routableSignals = routableSignals;
        this.routedPins = routedPins;
    }

    /**
     * Creates items from signal names and routed pins separated by {@code SIGNAL_PIN_SEPARATOR}
     * {@code Item.id} is set to signal ID, {@code Item.value} is set to signal's unified IDs if present, otherwise to signal ID
     */
    public @NonNull List<SetSetting.@NonNull Item> createItemsFromSignals() {
        final List<SetSetting.@NonNull Item> items = new ArrayList<>();
        for (RoutableSignal routableSignal : routableSignals) {
            final StringBuilder uiName = new StringBuilder();
            // The " » " prefix appears only when at least one pin is added. With an empty pin list
            // the label stays bare. For example, signal "TX" with pins "P1" and "P2" gives "TX »
            // P1, P2".
            final StringJoiner multiplePinsJoiner = new StringJoiner(DELIMITER,SIGNAL_PIN_SEPARATOR,"");
            multiplePinsJoiner.setEmptyValue("");
            uiName.append(routableSignal.getLabel());
            // Signals without an entry in routedPins keep only their label.
            if (routedPins.get(routableSignal.getId()) != null) {
                for (RoutedPin routedPin : routedPins.get(routableSignal.getId())) {
                    multiplePinsJoiner.add(routedPin.getLabel());
                }
                uiName.append(multiplePinsJoiner.toString());
            }
            final @Nullable Collection<@NonNull String> unifiedIds = routableSignal.getUnifiedIds();
            // When unified IDs are present, the collection's toString form becomes the value.
            // Otherwise the signal ID is used.
            final String itemValue = unifiedIds != null ? unifiedIds.toString() : routableSignal.getId();
            items.add(new SetSetting.Item(routableSignal.getId(),uiName.toString(),itemValue,null,null,null));
        }
        return items;
    }
}
