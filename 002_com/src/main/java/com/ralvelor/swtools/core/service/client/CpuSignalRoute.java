/*
 * Wraps one pin signal of the pins model as a routable processor device that exposes its id, name,
 * status and HTML tooltip. Usability is decided once at construction from whether the pin signal
 * has routing info, and an unusable route reports UNUSABLE whatever the base class computes.
 * getRoutableSignals builds new PinSigPeripheralSignal wrappers on each call. getHint and
 * getRoutedDevicesHints filter those wrappers, and isRouted maps the status onto a yes/no answer.
 * Equality combines the id with the processor compared by reference, and the hash uses only the
 * id. Core-configuration questions are delegated to the pin signal model, where a null core set
 * places no restriction.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.inspector.TInspItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Represents the pin signal in the pin model.
 *
 */
public class CpuSignalRoute extends CpuDeviceAllocable implements ICpuSignalRoute {

    /**
     * Copied from the pin signal once at construction, and the sole input to hashCode and part of
     * equals.
     */
    @NonNull
    final String id;

    /**
     * Signal in the pin model.
     */
    @NonNull
    IPinSignal pinSignalModel;

    /**
     * Determines whether the signal route is usable (has any routable peripheral signal)
     */
    protected boolean isUsable = false;

    /**
     * Creates an instance of this class.
     * @param sigRoute - signal in the pin model
     * @param processor - CPU object
     */
    public CpuSignalRoute(@NonNull IPinSignal sigRoute, @NonNull TCpu processor) {
        super(processor);
        this.id = sigRoute.getId();
        this.pinSignalModel = sigRoute;
        // isUsable is set only here, so a signal that has no routing info at creation stays
        // UNUSABLE.
        if (!pinSignalModel.getPinSigRoutingInfo().isEmpty()) {
            isUsable = true;
        }
    }

    @Override
    public String getHint() {
        // pin name
        StringBuilder result = new StringBuilder();
        result.append(UtilsText.htmlB(pinSignalModel.getName()));

        // pin description
        String descr = pinSignalModel.getDescription();
        if (!UtilsText.isEmpty(descr)) {
            result.append("<br/>").append(descr);
        }

        if (isDedicated()) {
            result.append("<br/>").append(Messages.get().Dictionary_dedicated);
        }

        // Comment
        String comment = getComment();
        if (!comment.isEmpty()) {
            // Line endings in the comment become "<br/>" so multi-line comments keep their breaks
            // in the HTML. In this class getComment returns "", so the section appears only when a
            // subclass overrides it.
            result.append("<br/>").append(UtilsText.htmlB(Messages.get().CpuSignalRoute_CommentColonSpace)).append(UtilsText.convertLineEndings(comment, "<br/>"));
        }

        // Pin label
        String labelHint = getLabelHint();
        if (!labelHint.isEmpty()) {
            // getLabelHint returns "" here, so this section also depends on an override.
            result.append("<br/>").append("<br/>").append(labelHint);
        }

        // find dedicated or default signals redirected to this pin
        List<@NonNull IProcessorRoutableDevice> dedicatedDefaultSignals = getRoutableSignals().stream()
                .filter(s -> s.isDedicated() || s.isDefault()).collect(Collectors.toList());
        if (!dedicatedDefaultSignals.isEmpty()) {
            // Example: with 6 dedicated or default signals, the short id-part names are joined
            // with ", ". With 5 or fewer, each full hint goes on its own line.
            boolean isShort = dedicatedDefaultSignals.size() > 5;
            // use short names when the list is too long
            List<@Nullable String> sigHints = dedicatedDefaultSignals.stream().map(s -> isShort ? PeripheralsPinsUtils.getDeviceIdPartName(s) : s.getHint())
                    .collect(Collectors.toList());
            result.append("<br/>").append("<br/>");
            result.append(UtilsText.htmlB(Messages.get().CpuSignalRoute_RoutedAfterResetAndDedicated));
            result.append("<br/>").append(String.join(isShort ? ", " : "<br/>", sigHints)); //$NON-NLS-1$ //$NON-NLS-2$
        }

        appendConfiguredByCoreHint(result);

        return result.toString();
    }

    protected void appendConfiguredByCoreHint(@NonNull StringBuilder result) {
        Set<@NonNull String> configuredByCores = pinSignalModel.getConfiguredByCore();
        // A null set adds nothing. An empty set adds the "cannot configure" message, and a
        // non-empty set lists the core ids separated by commas.
        if (configuredByCores != null) { // do not print clutter if not needed
            result.append("<br/>").append("<br/>");
            String label = getDeviceTypeLabel(false);
            if (configuredByCores.isEmpty()) {
                result.append(UtilsText.htmlB(MessageFormat.format(Messages.get().CannotConfigureByCores, label)));
            } else {
                result.append(UtilsText.htmlB(MessageFormat.format(Messages.get().ConfiguredByCores, label)));
                result.append("<br/>").append(String.join(", ", configuredByCores)); //$NON-NLS-1$
            }
        }
    }

    public @NonNull String getLabelHint() {
        return "";
    }

    @Override
    protected @NonNull Collection<@NonNull String> getRoutedDevicesHints() {
        Collection<@NonNull String> names = new ArrayList<>();
        // check that some routable signals are used (verify by status level)
        List<@NonNull IProcessorRoutableDevice> routedSignals = getRoutableSignals().stream()
                .filter(s -> s.getStatus(-1).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0).collect(Collectors.toList());
        // The same threshold applies: more than 5 routed signals switches to short id-part names
        // instead of full hints.
        routedSignals.forEach(s -> names.add(routedSignals.size() > 5 ? PeripheralsPinsUtils.getDeviceIdPartName(s) : UtilsText.safeString(s.getHint())));
        return names;
    }

    @Override
    public @NonNull String getDeviceTypeLabel(boolean isStartingWithCapital) {
        return UtilsText.safeString(isStartingWithCapital ? processor.getMessages().Dictionary_SignalRoute : processor.getMessages().Dictionary_signalRoute);
    }

    public String getName() {
        // During processor teardown or project loading the name is reported as empty instead of
        // being read from the model. The project field comes from the base class.
        if (processor.Destroing || project != null && project.isProjectLoading()) {
            // the database is being destroyed or the project is loading
            return "";
        }
        return pinSignalModel.getName();
    }

    @Override
    public ICPUDeviceWithImage.IStatusForPinsTool getStatus(int compId) {
        // An unusable route overrides whatever status the base class would compute.
        if (!isUsable) {
            return ICPUDeviceWithImage.IStatusForPinsTool.UNUSABLE;
        }
        return super.getStatus(compId);
    }

    @Override
    public String toString() {
        return MessageFormat.format("Name: {0}, ID: {1}", this.getName(), this.getId());
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Gets the routable peripheral signals of this pin signal.
     * @return list of peripheral signals
     */
    @Override
    public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals() {
        Collection<IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections> prphSignals = pinSignalModel.getPinSigRoutingInfo();
        List<@NonNull IProcessorRoutableDevice> prphSignalChannels = new ArrayList<>();

        for (IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections prphSignal : prphSignals) {
            // New wrappers are created on every call and nothing is cached, so each caller gets
            // its own list.
            PinSigPeripheralSignal pinPrphSignal = new PinSigPeripheralSignal(this, prphSignal);
            prphSignalChannels.add(pinPrphSignal);
        }

        return prphSignalChannels;
    }

    public Collection<String> getRoutablePeriperalTypes() {
        Collection<@NonNull String> prphTypes = null;
        prphTypes = pinSignalModel.getRoutablePeriperalTypes();
        // An empty collection is normalised to null, so callers need only a null check.
        return prphTypes != null && !prphTypes.isEmpty() ? prphTypes : null;
    }

    /**
     * Checks whether the signal is potentially in a conflict with the given component.
     * The potential here means that it is not possible determine for sure without the context
     * (signal, peripheral and channel) information if there is a conflict.
     */
    public boolean isPotentialRoutingConflict(IComponent component, IProcessorRoutableDevice signal) {
        IPeripheralSignal prphSignal = null;

        // Only the two known routable signal types carry peripheral signal info. Any other type
        // trips the assertion when assertions are enabled and otherwise reports no conflict.
        if (signal instanceof PeripheralSignal) {
            prphSignal = ((PeripheralSignal) signal).prphSignalInfo;
        } else if (signal instanceof PinSigPeripheralSignal) {
            prphSignal = ((PinSigPeripheralSignal) signal).pinSigPrphSignalInfo;
        } else {
            assert false : "Incorrect instance of the routable signal.";
            return false;
        }

        if (component instanceof Bean) {
            // A conflict can be reported only when the component is a Bean whose "FunctionName"
            // item is a TInspItem. In every other case the method returns false.
            InspItem itm = ((Bean) component).findBySymbol("FunctionName");
            if (itm instanceof TInspItem) {
                final int CONFLICT_TYPE_BIT_MASK = 0xF0;
                int conflictType = pinSignalModel.getPotentialPinSigRoutingConflictType((TInspItem) itm, prphSignal.getPeripheralInstanceId(),
                        prphSignal.getPeripheralSignalId(), prphSignal.getChannelId(), signal.getSignalFeatureIds(), 1);
                // Only the bits in 0xF0 of the returned type count. For example, 0x12 reports a
                // conflict because bit 0x10 is set, while 0x03 does not.
                if ((conflictType & CONFLICT_TYPE_BIT_MASK) != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Get the CPU Signal Model comment of this signal model
     * @return CPU Signal Model comment
     */
    protected @NonNull String getComment() {
        return "";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Equal routes share an id, so hashing only the id stays consistent with equals, which
        // also compares the processor.
        result = prime * result + id.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class must match, so a subclass instance never equals a plain CpuSignalRoute
        // that has the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CpuSignalRoute other = (CpuSignalRoute) obj;
        // the processor is compared by reference
        if (!id.equals(other.id) || processor != other.processor) {
            return false;
        }
        return true;
    }

    public boolean isRouted() {
        // Only the four USED_* statuses count as routed. UNUSABLE and every other status return
        // false.
        switch (getStatus(-1)) {
        case USED_WITHOUT_PROBLEM:
        case USED_WITH_INFO:
        case USED_WITH_WARNING:
        case USED_WITH_ERROR:
            return true;
        default:
            return false;
        }
    }

    public @Nullable Set<@NonNull String> getConfiguredByCore() {
        return pinSignalModel.getConfiguredByCore();
    }

    public boolean isConfiguredByCore(@NonNull String coreId) {
        Set<@NonNull String> cores = getConfiguredByCore();
        // A null core set allows every core. Otherwise membership decides: with cores {"c0"},
        // asking for "c1" returns false.
        if (cores != null && !cores.contains(coreId)) {
            return false;
        }
        return true;
    }

    public @Nullable Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector) {
        return pinSignalModel.getConfiguredByCore(routingVector);
    }
}
