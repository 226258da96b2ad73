/*
 * Implements the CPU pin interface with fixed answers, keeping only the name, description, index
 * and coordinates given to the constructor. Every other query reports the pin as unallocated,
 * unused, unrouted and unconfigured, or returns an empty value or null. Setters and status updates
 * store nothing, so no call order matters and results never change after construction. Arguments
 * such as component ids, severities and header names are ignored.
 */
package com.ralvelor.swtools.ui.targetcpu.test;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;

import java.util.Collection;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

public class DummyCpuPin implements ICpuPin 
{

	/**
	 * Serves as both id and name, for every component id.
	 */
	@NonNull
	private String name;
	/**
	 * Returned by both getHint and getExtendedHint, so both give null when the constructor
	 * received null.
	 */
	private String description;
	private int index;
	/**
	 * Read only through UtilsText.safeString in getCoords.
	 */
	private String coord;

	/**
	 * Stores the arguments as given, without checks.
	 */
	public DummyCpuPin(@NonNull String name, String description, int index, String coord) {
		this.name = name;
		this.description = description;
		this.index = index;
		this.coord = coord;
	}

	public String getId() {
		return name;
	}

	public boolean isAllocated() {
		return false;
	}

	/**
	 * Returns null rather than an empty array, so callers need a null check even though
	 * isAllocated is false.
	 */
	public Bean[] allocatedByBeans() {
		return null;
	}

	/**
	 * Discards the beans, so isAllocated stays false and allocatedByBeans stays null.
	 */
	public void setBeansAllocation(Bean[] allocatedBy) {
	}

	/**
	 * Null rather than an empty array; the setter below keeps nothing.
	 */
	public @Nullable RGB[] getPinSigRoutingColors() {
		return null;
	}

	public void setPinSigRoutingColors(RGB[] colors) {
	}

	/**
	 * No owning project; callers must handle null.
	 */
	public IPEProject getProject() {
		return null;
	}

	@Override
	public ICPUDeviceWithImage.IStatusForPinsTool getStatus(int compUniqueId) {
		// Always UNUSED, whatever compUniqueId is, since setStatus and updateSignalStatus store
		// nothing.
		return ICPUDeviceWithImage.IStatusForPinsTool.UNUSED;
	}

	public boolean isDedicated() {
		return false;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Same name as getName(), ignoring the component id.
	 */
	public @NonNull String getName(int compUniqueId) {
		return name;
	}

	public String getLabel() {
		return "";
	}

	/**
	 * Returns false and keeps nothing, so getLabel stays empty.
	 */
	public boolean setLabel(@Nullable String newLabel) {
		return false;
	}

	public String getLabelIdentifier() {
		return "";
	}

	/**
	 * Likewise leaves getLabelIdentifier empty.
	 */
	public boolean setLabelIdentifier(@Nullable String newLabelIdentifier) {
		return false;
	}

	public String getHint() {
		return this.description;
	}

	@Override
	public String getExtendedHint() {
		return this.description;
	}

	/**
	 * No messages for any severity or component.
	 */
	public Collection<String> getStatusMessages(@NonNull ICPUDeviceWithImage.IStatusForPinsTool forSeverity, int compUniqueId) {
		return CollectionsUtils.<String>emptyList();
	}

	@Override
	public String getCoords() {
		return UtilsText.safeString(coord);
	}

	public String getSide() {
		return "";
	}

	@Override
	public int getIndex() {
		return index;
	}

	/**
	 * No attributes set.
	 */
	public int getAttributes() {
		return 0;
	}

	/**
	 * Null rather than empty, unlike getFunctionalProperties below.
	 */
	public @Nullable Collection<String> getRoutablePeriperalTypes() {
		return null;
	}

	public @NonNull Collection<@NonNull String> getFunctionalProperties() {
		return CollectionsUtils.<@NonNull String>emptyUnmodifiableList();
	}

	@Override
	public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals() {
		// Empty, so the pin offers no signal to route.
		return CollectionsUtils.<@NonNull IProcessorRoutableDevice>emptyList();
	}

	public Collection<@NonNull IProcessorRoutableDevice> getPeriperalSignals(@NonNull String peripheralUniqueId) {
		return CollectionsUtils.<@NonNull IProcessorRoutableDevice>emptyList();
	}

	/**
	 * Ignored; getStatus keeps answering UNUSED.
	 */
	public void setStatus(int forCompUniqueId, ICPUDeviceWithImage.IStatusForPinsTool status) {
	}

	/**
	 * Ignored, like setStatus and clearStatus.
	 */
	public void updateSignalStatus(int fromCompUniqueId, String peripheralSignalName, InspList inspList, ICPUDeviceWithImage.IStatusForPinsTool signalStatus) {
	}

	public void clearStatus() {
	}

	public @NonNull Collection<String> getAllocatedPeripherals(int forCompUniqueId) {
		return CollectionsUtils.<String>emptyUnmodifiableList();
	}

	public @NonNull Collection<@NonNull String> getAllocatedFunctions() {
		return CollectionsUtils.<@NonNull String>emptyUnmodifiableList();
	}

	/**
	 * Empty whatever nameWithNxpPrefix is.
	 */
	public @NonNull String getDeviceTypeLabel(boolean nameWithNxpPrefix) {
		return "";
	}

	/**
	 * Reports no conflict for any owner and signal.
	 */
	public boolean isPotentialRoutingConflict(@NonNull IComponent signalOwner, @NonNull IProcessorRoutableDevice p) {
		return false;
	}

	/**
	 * Ignored; no status is kept.
	 */
	public void updateRequiredSignalStatus(int fromCompUniqueId, @NonNull String signalName, @NonNull String signalWithId, boolean deviceIdWithWarningOnReleaseOfClock) {
	}

	/**
	 * Never routed, consistent with the UNUSED status and no allocated peripherals.
	 */
	public boolean isRouted() {
		return false;
	}

	/**
	 * The comment, like the label, stays empty; setComment keeps nothing.
	 */
	public @NonNull String getComment() {
		return "";
	}

	public boolean setComment(@Nullable String newComment) {
		return false;
	}

	/**
	 * The pin is connected to no expansion header, board or external user signal.
	 */
	public @NonNull String getExpansionHeaderPinsText(@NonNull String headerName) {
		return "";
	}

	/**
	 * Returns false and stores no pins, so getConnectedExpansionHeaders stays empty.
	 */
	public boolean setExpansionHeaderPins(@NonNull String headerName, @NonNull Collection<@NonNull ExpansionHeaderPin> headerPins) {
		return false;
	}

	public @NonNull Collection<@NonNull String> getConnectedExpansionHeaders() {
		return CollectionsUtils.<@NonNull String>emptyUnmodifiableList();
	}

	public @NonNull String getExpansionBoardPinsText(@NonNull String boardName) {
		return "";
	}

	public @NonNull String getExternalUserSignalsText() {
		return "";
	}

	/**
	 * Never internal, whatever the constructor received.
	 */
	public boolean isInternalPin() {
		return false;
	}

	/**
	 * Not configured by any core, like the getConfiguredByCore variants below.
	 */
	public boolean isConfiguredByCore(@NonNull String coreId) {
		return false;
	}

	/**
	 * Null rather than an empty set, matching isConfiguredByCore returning false.
	 */
	public @Nullable Set<@NonNull String> getConfiguredByCore() {
		return null;
	}

	/**
	 * Null for any routing vector.
	 */
	public @Nullable Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector selectedVector) {
		return null;
	}

	/**
	 * No pin model, so no property states. A new map is returned, because callers may remove entries.
	 */
	public @NonNull CollectionMap<@NonNull String, @NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(@NonNull IRoutingVector routingVector, @Nullable String core) {
		return CollectionMap.createHashMapArrayList();
	}
	
}
