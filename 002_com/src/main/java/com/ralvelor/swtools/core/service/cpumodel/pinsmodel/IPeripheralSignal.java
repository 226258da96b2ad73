package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

/**
 * This interface represents a peripheral device signal.
 */
public interface IPeripheralSignal {

    /**
     * Get signal routing vector
     *
     * @return a non null routing vector
     */
    @NonNull
    IRoutingVector getRoutingVector();


    /**
     * Get signal peripheral type ID
     *
     * @return a non null string
     */

    @NonNull
    String getPeripheralTypeId();

    /**
     * Get signal peripheral instance ID
     *
     * @return a non null string
     */
    @NonNull
    String getPeripheralInstanceId();

    /**
     * Get signal peripheral signal ID
     *
     * @return a non null string
     */
    @NonNull
    String getPeripheralSignalId();

    /**
     * This may return null, so callers must check before iterating. Elements of a returned
     * collection are never null.
     */
    @Nullable Collection<@NonNull String> getPeripheralSignalUnifiedIds();

    /**
     * Get signal channel id (optional)
     *
     * @return <code>null</code> if no channel defined for this peripheral signal
     */
    @Nullable
    String getChannelId();

    /**
     * Get signal channel id used in UI
     *
     * @return signal channel UI id
     */
    @NonNull
    String getSignalChannelUiId();


    /**
     * Get user oriented signal text to be displayed in view
     *
     * @return signal ui text
     */
    @NonNull
    String getSignalChannelUiText();

    /**
     * Get signal user description, no formatting is specified, the caller of this method is responsible to
     * handle multi-line descriptions
     *
     * @return signal description, null is valid for no description
     */
    @Nullable
    String getDescription();


    /**
     * Get signal directions
     *
     * @return collection of directions, can be <code>null</code>
     */
    @Nullable
    Collection<@NonNull SignalDirection> getDirections();


    /**
     * Get signal modes
     *
     * @return collection of modes, can be <code>null</code>
     */
    @Nullable
    Collection<@NonNull SignalMode> getModes();

    /**
     * Get peripheral instance text displayed to user
     */
    @NonNull
    String getPeripheralInstanceUserText();

    /**
     * Get peripheral {@link RGB} color
     */
    @Nullable
    RGB getColor();

    /**
     * This may return null when no features are available. The list elements carry no null
     * annotation, so callers cannot assume they are non-null.
     */
    @Nullable
    List<ISignalFeatureType> getAllSignalFeatures();

    /**
     * Get default flag.
     *
     * @return <code>true</code> if peripheral signal is considered as default one, <code>false</code> otherwise
     */
    boolean isDefault();

    /**
     * Get dedicated flag property.
     *
     * @return <code>true</code> if the peripheral signal is dedicated, <code>false</code> otherwise
     */
    boolean isDedicated();

    /**
     * Tests if function value is configured by the core.
     *
     * @return <code>true</code> if the given core can configure function value, <code>false</code> otherwise
     */
    boolean isConfiguredByCore(@NonNull String core);

    /**
     * Get all cores that can configure the function value.
     *
     * @return the set of core IDs that can configure this function value.
     */
    Set<@NonNull String> getConfiguredByCore();
}
