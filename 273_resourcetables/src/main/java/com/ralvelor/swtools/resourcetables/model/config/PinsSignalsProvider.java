/*
 * Turns routable signals and the pins they are routed to into selectable set-setting items. Each
 * item's display name is the signal label plus its pin labels, and its value is either the
 * signal's unified ids or its own id.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutableSignal;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutedPin;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

public class PinsSignalsProvider {

    public static final String DELIMITER = ", ";
    public static final String SIGNAL_PIN_SEPARATOR = " » ";
    private List<RoutableSignal> routableSignals;
    /**
     * Keyed by signal id; a signal with no entry gets a plain label.
     */
    HashMap<String, List<RoutedPin>> routedPins;

    public PinsSignalsProvider(List<RoutableSignal> routableSignals, HashMap<String, List<RoutedPin>> routedPins) {
        this.routableSignals = routableSignals;
        this.routedPins = routedPins;
    }

    /**
     * Items follow the order of the signal list, one per signal.
     */
    public List<SetSetting.Item> createItemsFromSignals() {
        List<SetSetting.Item> items = new ArrayList<>();
        for (RoutableSignal routableSignal : routableSignals) {
            StringBuilder uiName = new StringBuilder();
            // The empty value is set to "", so a signal mapped to an empty pin list gets no
            // dangling " » ". With pins P1 and P2, label "TX" becomes "TX » P1, P2".
            StringJoiner multiplePinsJoiner = new StringJoiner(DELIMITER, SIGNAL_PIN_SEPARATOR, "");
            multiplePinsJoiner.setEmptyValue("");
            uiName.append(routableSignal.getLabel());
            if (routedPins.get(routableSignal.getId()) != null) {
                for (RoutedPin routedPin : Objects.requireNonNull(routedPins.get(routableSignal.getId()))) {
                    multiplePinsJoiner.add(routedPin.getLabel());
                }
                uiName.append(multiplePinsJoiner.toString());
            }
            Collection<String> unifiedIds = routableSignal.getUnifiedIds();
            // A non-null unified id collection is stored as its toString form, such as "[A, B]";
            // otherwise the signal id is used.
            String itemValue = unifiedIds != null ? unifiedIds.toString() : routableSignal.getId();
            items.add(new SetSetting.Item(routableSignal.getId(),
                                          uiName.toString(),
                                          null,
                                          itemValue,
                                          new Description(routableSignal.getTooltip(), null),
                                          null, null));
        }

        return items;
    }

}
