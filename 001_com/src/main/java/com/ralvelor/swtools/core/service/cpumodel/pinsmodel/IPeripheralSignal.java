/*
 * Read-only view of one peripheral signal. It exposes identity (routing vector, instance, signal
 * and channel ids), UI id, text and color, and optional description, directions, modes, unified
 * ids and features. It also has default and dedicated flags. Getters marked Nullable may return
 * null, while the identifying and UI text getters never do.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

public interface IPeripheralSignal {
    @NonNull
    IRoutingVector getRoutingVector();

    @NonNull
    String getPeripheralInstanceId();

    @NonNull
    String getPeripheralSignalId();

    @Nullable
    Collection<@NonNull String> getPeripheralSignalUnifiedIds();

    @Nullable
    String getChannelId();

    @NonNull
    String getSignalChannelUiId();

    @NonNull
    String getSignalChannelUiText();

    @Nullable
    String getDescription();

    @Nullable
    Collection<@NonNull SignalDirection> getDirections();

    @Nullable
    Collection<@NonNull SignalMode> getModes();

    @NonNull
    String getPeripheralInstanceUserText();

    @Nullable
    RGB getColor();

    @Nullable
    List<ISignalFeatureType> getAllSignalFeatures();

    boolean isDefault();

    boolean isDedicated();
}
