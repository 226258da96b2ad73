/*
 * Holds the pins part of a tool configuration for Simple XML: pin labels, expansion headers and
 * boards, connected boards, external user signals, power domains and global options, with @Order
 * fixing the order of the written elements. An absent section is kept as null, and the public list
 * setters store a copy of the given list. Connected boards and global options are serialized
 * through getter and setter pairs. The first pair sorts the boards on both reading and writing,
 * and the second writes global options only when at least one has a value. Equality and hash cover
 * the processor version and every section except global options.
 */
package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "pins_profile", strict = false)
@Order(elements = { "processor_version", "pin_labels", "expansion_headers", "expansion_boards",
		"connected_expansion_boards", "external_user_signals", "power_domains" })
public class StoragePinsProfile extends StorageBaseProfile {

	@ElementList(name = "pin_labels", entry = "pin_label", required = false)
	@Nullable
	protected ArrayList<StoragePinLabel> pinLabels = null;

	@ElementList(name = "expansion_headers", entry = "expansion_header", required = false)
	@Nullable
	protected ArrayList<@NonNull StorageExpansionHeader> expansionHeaders = null;
	
	@ElementList(name = "expansion_boards", entry = "expansion_board", required = false)
	@Nullable
	protected ArrayList<@NonNull StorageExpansionBoard> expansionBoards = null;
	
	/**
	 * Connected expansion boards
	 */
	@Nullable
	protected ArrayList<@NonNull StorageConnectedBoard> connectedExpansionBoards = null;

    /**
     * External user signals
     */
    @Element(name = "external_user_signals", required = false)
    @Nullable
    protected StorageExternalUserSignals externalUserSignals = null;

	/**
	 * Power domain settings
	 */
	@ElementList(name = "power_domains", entry = "power_domain", required = false)
	@Nullable
	protected ArrayList<StorageValue> powerDomains = null;

	// Not serialized directly. The XML element goes through setStoredGlobalOptions and
	// getStoredGlobalOptions, and getGlobalOptions creates the holder on first use.
	@Nullable
	protected StorageGlobalOptions globalOptions = null;

	// Sorts the stored list in place before handing it to the writer, so writing also changes the
	// stored order. Collections.sort needs StorageConnectedBoard to be Comparable.
	@ElementList(name = "connected_expansion_boards", entry = "connected_board", required = false)
	protected @Nullable ArrayList<@NonNull StorageConnectedBoard> getSortedConnectedExpansionBoards() {
		final ArrayList<@NonNull StorageConnectedBoard> connectedExpansionBoardsLoc = this.connectedExpansionBoards;
		if(connectedExpansionBoardsLoc != null) {
			Collections.sort(connectedExpansionBoardsLoc);
		}
		return connectedExpansionBoardsLoc;		
	}

	// Sorts the list read from the document and keeps that list itself rather than a copy, unlike
	// setConnectedExpansionBoards.
	@ElementList(name = "connected_expansion_boards", entry = "connected_board", required = false)
	protected void setSortedConnectedExpansionBoards(@Nullable ArrayList<@NonNull StorageConnectedBoard> connectedExpansionBoards) {
		if(connectedExpansionBoards != null) {
			Collections.sort(connectedExpansionBoards);
		}
		this.connectedExpansionBoards = connectedExpansionBoards;
	}

	// Copies the list, so later changes by the caller don't reach this profile; null removes the
	// section. The other list setters follow the same rule.
	public void setPowerDomains(@Nullable final List<StorageValue> powerDomainItems) {
		if (powerDomainItems == null) {
			this.powerDomains = null;
		} else {
			this.powerDomains = new ArrayList<>(powerDomainItems);
		}

	}

	public @Nullable List<StorageValue> getPowerDomains() {
		return this.powerDomains;
	}

	public void setPinLabels(@Nullable final List<StoragePinLabel> pinLabelsList) {
		if (pinLabelsList == null) {
			this.pinLabels = null;
		} else {
			this.pinLabels = new ArrayList<>(pinLabelsList);
		}
	}

	// Returns the stored list itself, or null when no labels are stored.
	public @Nullable List<StoragePinLabel> getPinLabels() {
		return this.pinLabels;
	}

	public void setExpansionHeaders(@Nullable final List<@NonNull StorageExpansionHeader> expansionHeadersList) {
		if (expansionHeadersList == null) {
			this.expansionHeaders = null;
		} else {
			this.expansionHeaders = new ArrayList<>(expansionHeadersList);
		}
	}

	// Unlike the other list getters, this never returns null: an absent section gives an immutable
	// empty list.
	public @NonNull List<@NonNull StorageExpansionHeader> getExpansionHeaders() {
		if (this.expansionHeaders == null) {
			return Collections.emptyList();
		}
		assert this.expansionHeaders != null;
		return this.expansionHeaders;
	}

	public void setExpansionBoards(@Nullable final List<@NonNull StorageExpansionBoard> expansionBoardsList) {
		if (expansionBoardsList == null) {
			this.expansionBoards = null;
		} else {
			this.expansionBoards = new ArrayList<>(expansionBoardsList);
		}
	}

	public @Nullable List<@NonNull StorageExpansionBoard> getExpansionBoards() {
		return this.expansionBoards;
	}
	
	public void setConnectedExpansionBoards(@Nullable final List<@NonNull StorageConnectedBoard> connectedExpansionBoardList) {
		if (connectedExpansionBoardList == null) {
			this.connectedExpansionBoards = null;
		} else {
			this.connectedExpansionBoards = new ArrayList<>(connectedExpansionBoardList);
		}
	}

	public @Nullable List<@NonNull StorageConnectedBoard> getConnectedExpansionBoards() {
		return this.connectedExpansionBoards;
	}

    public void setExternalUserSignals(@Nullable final StorageExternalUserSignals externalUserSignals) {
        this.externalUserSignals = externalUserSignals;
    }

    public @Nullable StorageExternalUserSignals getExternalUserSignals() {
        return this.externalUserSignals;
    }

	// globalOptions is left out here and in equals, so two profiles that differ only in global
	// options are equal.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = (prime * result) + this.processorVersion.hashCode();
		result = (prime * result) + Objects.hashCode(this.powerDomains);
		result = (prime * result) + Objects.hashCode(this.pinLabels);
		result = (prime * result) + Objects.hashCode(this.expansionHeaders);
		result = (prime * result) + Objects.hashCode(this.expansionBoards);
		result = (prime * result) + Objects.hashCode(this.connectedExpansionBoards);
		result = (prime * result) + Objects.hashCode(this.externalUserSignals);
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		if (!(obj instanceof StoragePinsProfile)) {
			return false;
		}
		final StoragePinsProfile other = (StoragePinsProfile) obj;

		// processorVersion is dereferenced without a null check here and in hashCode, so it must
		// be set before profiles are compared or hashed.
		if (!this.processorVersion.equals(other.getProcessorVersion())) {
			return false;
		}
		// A null section and an empty list are not equal, and the setters keep the two apart.
		if (!Objects.equals(this.powerDomains, other.getPowerDomains())) {
			return false;
		}
		if (!Objects.equals(this.pinLabels, other.getPinLabels())) {
			return false;
		}
		if (!Objects.equals(this.expansionHeaders, other.expansionHeaders)) {
			return false;
		}
		if (!Objects.equals(this.expansionBoards, other.expansionBoards)) {
			return false;
		}
		if (!Objects.equals(this.connectedExpansionBoards, other.connectedExpansionBoards)) {
			return false;
		}
		if (!Objects.equals(this.externalUserSignals, other.externalUserSignals)) {
			return false;
		}

		return true;
	}

	@Element(name = "global_options", required = false)
	public void setStoredGlobalOptions(final StorageGlobalOptions options) {
		this.globalOptions = options;
	}

	// Returns null, so the element is left out, when there is no holder or none of its options has
	// a value; for example, a profile with only unset options writes no global_options element.
	@Element(name = "global_options", required = false)
	public StorageGlobalOptions getStoredGlobalOptions() {
		final StorageGlobalOptions globalOptionsLoc = this.globalOptions;
		final ArrayList<@NonNull AStorageGlobalOption> options = globalOptionsLoc == null ? null : globalOptionsLoc.getStoredOptions();
		if (options == null || options.isEmpty()) {
			return null;
		}
		return this.globalOptions;
	}

	// Creates an empty StorageGlobalOptions on the first call and keeps it, so callers always get
	// a non-null holder to add options to.
	public StorageGlobalOptions getGlobalOptions() {
		if(this.globalOptions != null) {
			return this.globalOptions;
		}
		this.globalOptions = new StorageGlobalOptions();
		return this.globalOptions;
	}
	
}
