/*
 * Wraps one peripheral signal channel of a processor by pairing its static signal data
 * (prphSignalInfo) with its owning CPUPeripheral. The parent's componentsSignalsStatus map holds
 * the routing state per component, keyed first by component id and then by the signal channel UI
 * id. Identity and capability queries pass straight to the signal info, while status, allocated
 * pins, allocated functions and settings items all look up this signal's entry in that shared map;
 * getStatus and getStatusMessages take compId -1 to mean every component. The hint methods build
 * HTML tooltip text from these queries, and the applicable and default route queries ask the
 * processor's pins model for candidates.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class PeripheralSignal implements IProcessorRoutableDevice
{

    /**
     * Owning peripheral; supplies the shared componentsSignalsStatus map, the processor (messages
     * and pins model) and the project, and takes part in equals and hashCode.
     */
    @NonNull
    final CPUPeripheral parent;
    /**
     * Static description of this signal channel; its getSignalChannelUiId value is the key used
     * for every lookup in the parent's per-component status maps.
     */
    @NonNull
    final IPeripheralSignal prphSignalInfo;

    /**
     * Package-private, so instances are created within this package, each tied to one parent and
     * one signal info for its whole life.
     */
    PeripheralSignal(@NonNull CPUPeripheral parent, @NonNull IPeripheralSignal prphSignalInfo)
    {
        this.parent = parent;
        this.prphSignalInfo = prphSignalInfo;
    }

    public @NonNull ICPUDeviceAllocable getParentDevice()
    {
        return this.parent;
    }

    public @NonNull String getPeripheralTypeId()
    {
        return this.prphSignalInfo.getPeripheralTypeId();
    }

    @Override
    public @NonNull String getPeripheralId()
    {
        return this.prphSignalInfo.getPeripheralInstanceId();
    }

    public String getName()
    {
        return this.prphSignalInfo.getSignalChannelUiText();
    }

    @Override
    public @NonNull String getId()
    {
        return this.prphSignalInfo.getSignalChannelUiId();
    }

    public @Nullable Collection<@NonNull String> getUnifiedIds()
    {
        return this.prphSignalInfo.getPeripheralSignalUnifiedIds();
    }

    /**
     * Returns the processor's dictionary word for a signal, capitalized or lowercase; getHint uses
     * the lowercase form inside core messages, and safeString guards against a missing message.
     */
    public @NonNull String getDeviceTypeLabel(boolean isStartingWithCapital)
    {
        return UtilsText.safeString(isStartingWithCapital ? parent.processor.getMessages().Dictionary_Signal
                : parent.processor.getMessages().Dictionary_signal);
    }

    /**
     * Signals have no part name, so an empty string is always returned.
     */
    public String getPartName()
    {
        return "";
    }

    /**
     * Builds "instanceId:name" and then removes all whitespace, including any inside the instance
     * id; for example "P1" and "Ch 0" give "P1:Ch0".
     */
    public String getNameWithPeripheralId()
    {
        final String nameWithPeripheralId = new StringBuilder(String.valueOf(prphSignalInfo.getPeripheralInstanceId())).append(":")
                .append(this.getName()).toString();

        return UtilsText.safeString(nameWithPeripheralId.replaceAll("\\s+", ""));
    }

    /**
     * Builds HTML in up to three blocks: a bold "Signal <id>" heading with the description, then
     * the short details after "; " if any, then a core section separated by a blank line.
     */
    @Override
    public String getHint()
    {
        final StringBuilder result = new StringBuilder();
        result.append(UtilsText.htmlB(new StringBuilder(String.valueOf(parent.processor.getMessages().Dictionary_Signal)).append(" ").append(this.getId())
                .toString()))
        .append("<br/>")
        .append(prphSignalInfo.getDescription());

        // Long format, so dedicated status and the default pin list are included when they apply.
        final String details = getHintDetails(this, true);
        if (!details.isEmpty())
        {
            result.append("; "); //$NON-NLS-1$
            result.append(details);
        }

        // A null set leaves out the core section entirely, an empty set reports that no core can
        // configure the signal, and a non-empty set lists the core ids separated by commas.
        final Set<@NonNull String> cores = this.getConfiguredByCore();
        if (cores != null)
        {
            result.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
            final String label = this.getDeviceTypeLabel(false);
            if (cores.isEmpty())
            {
                result.append(UtilsText.htmlB(MessageFormat.format(Messages.get().CannotConfigureByCores,
                        label)));
            }
            else
            {
                result.append(UtilsText.htmlB(MessageFormat.format(Messages.get().ConfiguredByCores,
                        label)));
                result.append("<br/>").append(String.join(", ", cores)); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        return result.toString();
    }

    /**
     * Static so that other IProcessorRoutableDevice types can reuse it; only a PeripheralSignal in
     * long format gets the list of default routes. Each present section (modes, directions,
     * features, dedicated, default) is joined to the ones before it with "; ", so no separator
     * leads the result, and an empty string means there is nothing to add.
     */
    @SuppressWarnings({ "null" })
    static @NonNull String getHintDetails(final @NonNull IProcessorRoutableDevice prphSignal, final boolean longerFormat)
    {
        final StringBuilder details = new StringBuilder();

        final Collection<@NonNull SignalMode> modes = prphSignal.getSignalModes();
        if (modes != null)
        {
            // Modes are shown only if none of them is NOT_SPECIFIED; one unspecified entry hides
            // the whole list.
            if (!modes.isEmpty() && !modes.contains(SignalMode.NOT_SPECIFIED))
            {
                details.append(String.join(", ", modes.stream().map(d -> d.getUserText()).collect(Collectors.toList()))); //$NON-NLS-1$
            }
        }

        final Collection<@NonNull SignalDirection> directions = prphSignal.getSignalDirections();
        if (directions != null)
        {
            // Same rule as for modes: any NOT_SPECIFIED direction hides all directions.
            if (!directions.isEmpty() && !directions.contains(SignalDirection.NOT_SPECIFIED))
            {
                if (details.length() > 0)
                {
                    details.append("; "); //$NON-NLS-1$
                }
                details.append(String.join(", ", directions.stream().map(d -> d.getUserText()).collect(Collectors.toList()))); //$NON-NLS-1$
            }
        }

        final List<String> featureIds = prphSignal.getSignalFeatureIds();
        if (featureIds != null && !featureIds.isEmpty())
        {
            if (details.length() > 0)
            {
                details.append("; "); //$NON-NLS-1$
            }

            details.append(MessageFormat.format(Messages.get().CpuPin_Features,
                    String.join(", ", featureIds))); //$NON-NLS-1$
        }

        // The dedicated flag appears only in the long format used by the tooltip.
        if (longerFormat && prphSignal.isDedicated())
        {
            if (details.length() > 0)
            {
                details.append("; "); //$NON-NLS-1$
            }
            details.append(Messages.get().Dictionary_dedicated);
        }

        if (prphSignal.isDefault())
        {
            // The long form lists the default pins, each shown with its coordinates, and then the
            // default signal routes, one per line under a bold heading; the short form and other
            // device types get only a "routed after reset" phrase.
            if ((prphSignal instanceof PeripheralSignal) && longerFormat)
            {
                final Collection<String> defRoutes = new ArrayList<>();
                final Collection<@NonNull String> defPins = ((PeripheralSignal) prphSignal).getDefaultPins();
                final Collection<@NonNull String> defSignalRoutes = ((PeripheralSignal) prphSignal).getDefaultSignalRoutes();
                defRoutes.addAll(defPins.stream().map(p -> PeripheralsPinsUtils.getPinWithCoords(p)).collect(Collectors.toList()));
                defRoutes.addAll(defSignalRoutes);

                if (details.length() > 0)
                {
                    // The default route list is set apart by a blank line rather than "; " because
                    // it spans several lines.
                    details.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                details.append(UtilsText.htmlB(Messages.get().PeripheralSignal_RoutedAfterResetPins));
                details.append("<br/>"); //$NON-NLS-1$
                details.append(String.join("<br/>", defRoutes)); //$NON-NLS-1$
            }
            else
            {
                if (details.length() > 0)
                {
                    details.append("; "); //$NON-NLS-1$
                }
                details.append(Messages.get().CpuSignalRoute_RoutedAfterReset);
            }
        }

        return details.toString();
    }

    String getDescription()
    {
        return this.prphSignalInfo.getDescription();
    }

    /**
     * Extends getHint with routing details: the pins and functions using the signal and their
     * status messages, or a "not routed to a pin" note when nothing is allocated and the signal is
     * neither dedicated nor default.
     */
    public String getExtendedHint()
    {
        final StringBuilder result = new StringBuilder(UtilsText.safeString(this.getHint()));

        final @NonNull Collection<@NonNull String> allocatedFuncNames = this.getAllocatedFunctions();
        // Allocation is judged by functions (components whose status map has this signal), not by
        // pins, so the pin block can be empty while the function block is still shown.
        if (!allocatedFuncNames.isEmpty())
        {
            result.append("<br/>"); //$NON-NLS-1$

            Collection<@NonNull String> allocatedPinsNames = CPUPeripheral.getPinsWithCoords(parent, this.getAllocatedPins());
            if (!allocatedPinsNames.isEmpty())
            {
                // Up to five pins are listed one per line; six or more go on a single
                // comma-separated line to keep the tooltip short.
                String pinsNames = String.join(allocatedPinsNames.size() > 5 ? ", " : "<br/>", allocatedPinsNames); //$NON-NLS-1$
                result.append("<br/>"); //$NON-NLS-1$
                result.append(UtilsText.htmlB(MessageFormat.format(this.parent.processor.getMessages().CPUPeripheral_DeviceRoutedToPins,
                        parent.processor.getMessages().Dictionary_Signal)));
                result.append("<br/>").append(pinsNames); //$NON-NLS-1$
            }

            String funcNames = String.join("; ", allocatedFuncNames); //$NON-NLS-1$

            result.append("<br/>"); //$NON-NLS-1$
            result.append(UtilsText.htmlB(MessageFormat.format(this.parent.processor.getMessages().CpuPin_DeviceRoutedInFunctions,
                    parent.processor.getMessages().Dictionary_Signal)));
            result.append("<br/>").append(funcNames); //$NON-NLS-1$

            // Passing -1 collects messages from all components, with the selected component's
            // messages first.
            final Collection<@NonNull String> errors = this.getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR,
                    -1);
            final Collection<@NonNull String> warnings = this.getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_WARNING,
                    -1);
            final Collection<@NonNull String> infos = this.getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_INFO,
                    -1);

            result.append(CpuDeviceAllocable.buildStatusMessagesTooltip(errors, warnings, infos, this.parent.processor.getMessages()));

        }
        else if (!this.isDedicated() && !this.isDefault())
        {
            result.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
            result.append(UtilsText.htmlB(Messages.get().CPUPeripheral_NonPinRouted));
        }

        // getHint always contributes its heading, so the result is non-empty whenever this point
        // is reached.
        if (result.length() > 0)
        {
            // Tooltip in RAP must be always in HTML
            return Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(result.toString()) : result.toString();
        }

        return null;
    }

    /**
     * Gathers the messages of one severity for this signal from the parent's status map; an absent
     * map yields an empty list.
     */
    @SuppressWarnings("null")
    public @NonNull Collection<@NonNull String> getStatusMessages(final ICPUDeviceWithImage.@NonNull IStatusForPinsTool severity, final int compId)
    {
        final List<@NonNull String> result = new ArrayList<>();

        final Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
        if (compsSignalsStatus == null)
        {
            return result;
        }

        // -1 collects messages of all components, the selected one first
        if (compId == -1)
        {
            final IPEProject prj = this.parent.project;
            final IComponent selectedComp = prj != null ? prj.getSelectedComponent() : null;
            int selCompId = -1;
            if (selectedComp != null)
            {
                selCompId = selectedComp.getIDInt();
                result.addAll(this.getStatusMessages(compsSignalsStatus, severity, selCompId));
            }

            // Remaining ids are visited in ascending order, and the selected one is skipped so it
            // is not added twice; for example ids {3,1,2} with 2 selected give messages in the
            // order 2, 1, 3.
            for (final Integer id : compsSignalsStatus.keySet().stream().sorted().collect(Collectors.toList()))
            {
                if (id.intValue() == selCompId)
                {
                    continue;
                }
                result.addAll(this.getStatusMessages(compsSignalsStatus, severity, id.intValue()));
            }
        }
        else
        {
            result.addAll(this.getStatusMessages(compsSignalsStatus, severity, compId));
        }

        return result;
    }

    /**
     * Messages for a single component id; an empty list comes back if that component or this
     * signal has no entry.
     */
    private @NonNull Collection<@NonNull String> getStatusMessages(final Map<Integer, Map<String, DeviceSettingsStatus>> compsSignalsStatus,
            final ICPUDeviceWithImage.@NonNull IStatusForPinsTool severity,
            final int compId)
    {
        final List<@NonNull String> result = new ArrayList<>();

        final Map<String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
        if (compSignals != null)
        {
            final DeviceSettingsStatus devStatus = compSignals.get(this.prphSignalInfo.getSignalChannelUiId());
            if (devStatus != null)
            {
                result.addAll(devStatus.getStatusMessages(severity));
            }
        }

        return result;
    }

    /**
     * Union of the pin names assigned to this signal across all components; the HashSet removes
     * duplicates and the result is sorted, so comp 1 with {B, A} and comp 2 with {A} give [A, B].
     */
    @SuppressWarnings("null")
    public @NonNull Collection<@NonNull String> getAllocatedPins()
    {
        final Collection<@NonNull String> names = new HashSet<>();

        final @Nullable Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
        if (compsSignalsStatus == null)
        {
            return names;
        }

        for (final Map<@NonNull String, DeviceSettingsStatus> compSignals : compsSignalsStatus.values())
        {
            if (compSignals != null)
            {
                final DeviceSettingsStatus signalPinsStatus = compSignals.get(this.prphSignalInfo.getSignalChannelUiId());
                if (signalPinsStatus != null)
                {
                    names.addAll(signalPinsStatus.getPinNames());
                }
            }
        }

        return names.stream().sorted().collect(CollectorsUtils.toList());
    }

    /**
     * Maps each feature to its id in model order; null, not an empty list, comes back when the
     * signal info has no feature list, which getHintDetails checks for.
     */
    @Override
    public List<String> getSignalFeatureIds()
    {
        final List<ISignalFeatureType> signalFeatures = this.prphSignalInfo.getAllSignalFeatures();
        if (signalFeatures != null)
        {
            final ArrayList<String> featureIds = new ArrayList<>();
            for (final ISignalFeatureType signalFeature : signalFeatures)
            {
                featureIds.add(signalFeature.getId());
            }

            return featureIds;
        }

        return null;
    }

    @Override
    public @Nullable Collection<@NonNull SignalDirection> getSignalDirections()
    {
        return this.prphSignalInfo.getDirections();
    }

    /**
     * Direction chosen for this signal in one component, or null if that component has no entry
     * for it.
     */
    public @Nullable SignalDirection getSelectedSignalDirection(final int compId)
    {
        final DeviceSettingsStatus signalPinsStatus = getDeviceSettingsStatus(compId);
        if (signalPinsStatus != null)
        {
            return signalPinsStatus.getSelectedSignalDirection();
        }

        // No direction was selected
        return null;
    }

    @Override
    public @Nullable Collection<@NonNull SignalMode> getSignalModes()
    {
        return this.prphSignalInfo.getModes();
    }

    /**
     * Linear search by feature id; null is returned if no feature matches or there is no feature
     * list.
     */
    public String getSignalFeatureName(@NonNull final String signalFeatureId)
    {
        final List<ISignalFeatureType> signalFeatures = this.prphSignalInfo.getAllSignalFeatures();
        if (signalFeatures != null)
        {
            for (final ISignalFeatureType signalFeature : signalFeatures)
            {
                if (signalFeatureId.equals(signalFeature.getId()))
                {
                    return signalFeature.getName();
                }
            }
        }

        return null;
    }

    /**
     * Same search as getSignalFeatureName but returns the description.
     */
    public String getSignalFeatureDescription(@NonNull final String signalFeatureId)
    {
        final List<ISignalFeatureType> signalFeatures = this.prphSignalInfo.getAllSignalFeatures();
        if (signalFeatures != null)
        {
            for (final ISignalFeatureType signalFeature : signalFeatures)
            {
                if (signalFeatureId.equals(signalFeature.getId()))
                {
                    return signalFeature.getDescription();
                }
            }
        }

        return null;
    }

    /**
     * Starts from DEDICATED or UNUSED, which is also the result when no component has an entry for
     * this signal.
     */
    @SuppressWarnings("null")
    @Override
    public ICPUDeviceWithImage.IStatusForPinsTool getStatus(final int compId)
    {
        ICPUDeviceWithImage.@NonNull IStatusForPinsTool status = (this.isDedicated()) ? ICPUDeviceWithImage.IStatusForPinsTool.DEDICATED
                : ICPUDeviceWithImage.IStatusForPinsTool.UNUSED;

        final Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
        if (compsSignalsStatus == null)
        {
            return status;
        }

        // -1 returns the worst status over all components
        if (compId == -1)
        {
            // For -1 the status is raised to the greater of the current and each component's
            // status in the type's compareTo order; USED_WITH_ERROR returns at once, as nothing
            // ranks above it.
            for (final Map<@NonNull String, DeviceSettingsStatus> compSignals : compsSignalsStatus.values())
            {
                final DeviceSettingsStatus signalPinsStatus = compSignals.get(this.prphSignalInfo.getSignalChannelUiId());
                if (signalPinsStatus != null)
                {
                    final ICPUDeviceWithImage.IStatusForPinsTool s = signalPinsStatus.getStatus();
                    status = (s.compareTo(status) > 0) ? s : status;
                    if (ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR.equals(status))
                    {
                        return status; // nothing worse
                    }
                }
            }
        }
        else
        {
            // A specific component's status replaces the starting value outright, even if that
            // status ranks lower than DEDICATED.
            final Map<@NonNull String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
            if (compSignals != null)
            {
                final DeviceSettingsStatus signalPinsStatus = compSignals.get(this.prphSignalInfo.getSignalChannelUiId());
                if (signalPinsStatus != null)
                {
                    status = signalPinsStatus.getStatus();
                }
            }
        }

        return status;
    }

    @Override
    public boolean isDedicated()
    {
        return this.prphSignalInfo.isDedicated();
    }

    @Override
    public boolean isDefault()
    {
        return this.prphSignalInfo.isDefault();
    }

    /**
     * Function names of the components whose status map contains this signal, taken from the
     * project's beans in the order they are returned; empty when there is no map or no project.
     */
    @SuppressWarnings("null")
    public @NonNull Collection<@NonNull String> getAllocatedFunctions()
    {
        final Collection<@NonNull String> names = new ArrayList<>();
        final Collection<@NonNull Integer> allocatedCompIds = new ArrayList<>();

        final @Nullable Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
        final IPEProject proj = this.parent.getProject();

        if (compsSignalsStatus == null || compsSignalsStatus.isEmpty())
        {
            return names;
        }

        // First pass collects the ids of components with an entry for this signal; a component map
        // that is null is skipped.
        for (final Map.Entry<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compSignalsEntry : compsSignalsStatus.entrySet())
        {
            final Map<@NonNull String, DeviceSettingsStatus> compSignals = compSignalsEntry.getValue();
            final Set<@NonNull String> signals = compSignals != null ? compSignals.keySet() : null;
            if (signals != null && signals.contains(this.prphSignalInfo.getSignalChannelUiId()))
            {
                allocatedCompIds.add(compSignalsEntry.getKey());
            }
        }

        if (!allocatedCompIds.isEmpty() && proj != null)
        {
            // Beans are matched by component id, so several beans with one id all add their
            // function names.
            proj.getBeansCopy().stream().filter(c -> allocatedCompIds.contains(c.getCompID())).forEach(c -> names.add(c.getFunctionName()));
        }

        return names;
    }

    /**
     * True as soon as any component's status map holds an entry for this signal, without looking
     * at its pins or status.
     */
    public boolean isRouted()
    {
        final @Nullable Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;

        if (compsSignalsStatus == null || compsSignalsStatus.isEmpty())
        {
            return false;
        }

        for (final Map<@NonNull String, DeviceSettingsStatus> compSignals : compsSignalsStatus.values())
        {
            final Set<@NonNull String> signals = compSignals != null ? compSignals.keySet() : null;
            if (signals != null && signals.contains(this.prphSignalInfo.getSignalChannelUiId()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Pins for one component only, in the order DeviceSettingsStatus holds them and without
     * sorting, unlike getAllocatedPins().
     */
    public @NonNull Collection<@NonNull String> getAllocatedPins(final int compId)
    {
        final DeviceSettingsStatus signalPinsStatus = getDeviceSettingsStatus(compId);
        if (signalPinsStatus != null)
        {
            return signalPinsStatus.getPinNames();
        }
        return Collections.emptyList();
    }

    /**
     * Shared lookup of this signal's entry in one component's map; null if there is no map, no
     * entry for the component, or none for the signal.
     */
    @Nullable
    DeviceSettingsStatus getDeviceSettingsStatus(final int compId)
    {
        final Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = parent.componentsSignalsStatus;
        if (compsSignalsStatus != null)
        {
            final Map<@NonNull String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
            if (compSignals != null)
            {
                return compSignals.get(this.prphSignalInfo.getSignalChannelUiId());
            }
        }

        return null;
    }

    public @NonNull Collection<@NonNull String> getApplicablePins(@NonNull final Collection<@NonNull String> features)
    {
        return this.getApplicablePins(false, features);
    }

    public @NonNull Collection<@NonNull String> getApplicableInternalPins(@NonNull final Collection<@NonNull String> features)
    {
        return this.getApplicablePins(true, features);
    }

    /**
     * Asks the pins model with type mask 1, the same mask getDefaultPins uses, for candidates
     * matching this signal's instance, signal, channel and the given features. Only IPinModel
     * results are kept, and internalOnly keeps just internal pins; with no pins model an
     * unmodifiable empty list is returned.
     */
    @SuppressWarnings("null")
    private @NonNull Collection<@NonNull String> getApplicablePins(final boolean internalOnly, @NonNull final Collection<@NonNull String> features)
    {
        final IPinsModel pinsModel = parent.processor.getPinsModel();
        if (pinsModel == null)
        {
            return CollectionsUtils.emptyUnmodifiableList();
        }

        // The features are passed in a new ArrayList because the model call takes a List while the
        // callers hand over any Collection.
        final Collection<@NonNull IPinSignal> pins = pinsModel.getPinSigList(1, this.prphSignalInfo.getPeripheralInstanceId(),
                this.prphSignalInfo.getPeripheralSignalId(), this.prphSignalInfo.getChannelId(), new ArrayList<>(features));
        final ArrayList<@NonNull String> result = new ArrayList<>();
        for (final IPinSignal pin : pins)
        {
            if (!(pin instanceof IPinModel))
            {
                continue;
            }

            final IPinModel pinModel = (IPinModel) pin;
            if ((!internalOnly || pinModel.isInternalPin()))
            {
                result.add(pin.getId());
            }
        }

        return result;
    }

    /**
     * Same query as getApplicablePins but with mask 4, the same mask getDefaultSignalRoutes uses,
     * and keeping every result without a type filter.
     */
    public Collection<@NonNull String> getApplicableSignalRoutes(@NonNull final Collection<@NonNull String> features)
    {
        final IPinsModel pinsModel = parent.processor.getPinsModel();
        if (pinsModel == null)
        {
            return CollectionsUtils.emptyUnmodifiableList();
        }

        final Collection<IPinSignal> signalRoutes = pinsModel.getPinSigList(4, this.prphSignalInfo.getPeripheralInstanceId(),
                this.prphSignalInfo.getPeripheralSignalId(), this.prphSignalInfo.getChannelId(), new ArrayList<>(features));
        final ArrayList<@NonNull String> result = new ArrayList<>();
        for (final IPinSignal signalRoute : signalRoutes)
        {
            result.add(signalRoute.getId());
        }

        return result;
    }

    @SuppressWarnings("null")
    private @NonNull Collection<@NonNull String> getDefaultPins()
    {
        return this.getDefaultRoutes(1);
    }

    @SuppressWarnings("null")
    private @NonNull Collection<@NonNull String> getDefaultSignalRoutes()
    {
        return this.getDefaultRoutes(4);
    }

    /**
     * Queries all candidates for the given mask with no feature filter, and keeps a route if any
     * of its default routing entries has the same routing vector as this signal.
     */
    @SuppressWarnings("null")
    private @NonNull Collection<@NonNull String> getDefaultRoutes(final int pinTypeMask)
    {
        final ArrayList<@NonNull String> result = new ArrayList<>();

        final IPinsModel pinsModel = parent.processor.getPinsModel();
        if (pinsModel == null)
        {
            return CollectionsUtils.emptyUnmodifiableList();
        }

        final Collection<IPinSignal> routes = pinsModel.getPinSigList(pinTypeMask, this.prphSignalInfo.getPeripheralInstanceId(),
                this.prphSignalInfo.getPeripheralSignalId(), this.prphSignalInfo.getChannelId(), null);

        for (final IPinSignal route : routes)
        {
            final IPinSignal.IPinSigPeripheralSignalWithSelectedDirection @Nullable [] defSignals = route.getDefaultPinSigRoutingInfo();
            if (defSignals == null) {
                continue;
            }

            for (final IPinSignal.IPinSigPeripheralSignalWithSelectedDirection defSignal : defSignals)
            {
                if (this.prphSignalInfo.getRoutingVector().equals(defSignal.getRoutingVector()))
                {
                    result.add(route.getId());
                    // Stops after the first match so a route with several matching entries is
                    // added only once.
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public @NonNull String getPeripheralSignalId()
    {
        return this.prphSignalInfo.getPeripheralSignalId();
    }

    @Override
    public @Nullable String getChannelId()
    {
        return this.prphSignalInfo.getChannelId();
    }

    /**
     * Settings items of this signal in one component whose id symbol contains itemSymbol as a
     * substring; null stands for no matches as well as for a missing map, never an empty list.
     */
    public @Nullable List<@NonNull InspItem> getSettingsItems(@NonNull Integer compId, @NonNull String itemSymbol)
    {
        if (this.parent.componentsSignalsStatus == null)
        {
            return null;
        }
        // Repeats the check above for null analysis; the field is read again below rather than
        // copied to a local.
        assert this.parent.componentsSignalsStatus != null;

        final @Nullable Map<@NonNull String, DeviceSettingsStatus> deviceStatusCurrentFunction = this.parent.componentsSignalsStatus.get(compId);

        final List<@NonNull InspItem> result = new ArrayList<>();
        if (deviceStatusCurrentFunction != null)
        {
            // getId() returns the same signal channel UI id the other lookups use as their key.
            final @Nullable DeviceSettingsStatus periphSignalSettingsStatus = deviceStatusCurrentFunction.get(this.getId());

            if (periphSignalSettingsStatus != null)
            {
                @Nullable
                final Set<InspList> inspList = periphSignalSettingsStatus.getPinSettings();
                if (inspList != null)
                {
                    for (InspList i : inspList)
                    {
                        InspItem[] items = i.getChildren();
                        for (InspItem item : items)
                        {
                            if (item.getIdSymbol().contains(itemSymbol))
                            {
                                result.add(item);
                            }
                        }
                    }
                }
            }
        }

        return !result.isEmpty() ? result : null;
    }

    public boolean isConfiguredByCore(@NonNull String coreId)
    {
        return this.prphSignalInfo.isConfiguredByCore(coreId);
    }

    public Set<@NonNull String> getConfiguredByCore()
    {
        return this.prphSignalInfo.getConfiguredByCore();
    }

    /**
     * Two signals are equal when their parents and signal infos are equal; hashCode combines the
     * same two values so equal objects hash alike.
     */
    @Override
    @SuppressWarnings("null")
    public boolean equals(final @Nullable Object obj)
    {
        if (!(obj instanceof PeripheralSignal)) {
            return false;
        }

        final PeripheralSignal other = (PeripheralSignal) obj;
        if (!other.getParentDevice().equals(this.parent)) {
            return false;
        }
        if (!other.prphSignalInfo.equals(this.prphSignalInfo)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = this.parent.hashCode();
        result = 31 * result + this.prphSignalInfo.hashCode();
        return result;
    }

}
