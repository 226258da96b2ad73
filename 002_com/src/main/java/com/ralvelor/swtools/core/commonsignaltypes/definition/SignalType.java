/*
 * Describes one named signal type and the signal references that refine it, and answers queries
 * over those references. getSignalRefs returns an empty list when signal_refs is absent, so each
 * query can iterate without a null check. The queries read values that SignalRef.validate derives,
 * so directions, modes and peripheral type lists appear only after validation has run on each
 * reference.
 */
package com.ralvelor.swtools.core.commonsignaltypes.definition;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "signal_type")
public class SignalType {

	/**
	 * The parsing constructor starts this as an empty string, so equals and hashCode call methods
	 * on it without a null check.
	 */
	protected @Attribute(name = "name", required = true) String name;
	protected @Attribute(name = "description", required = false) @Nullable String description;
	protected @ElementList(name = "signal_refs", entry = "signal_ref", required = false) @Nullable ArrayList<SignalRef> signalRefs;

	SignalType() {
		// used by SimpleXML during parsing
		name = "";
	}
	
	public SignalType(final String name, final @Nullable String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return this.name;
	}

	public @Nullable String getDescription() {
		return this.description;
	}

	/**
	 * Returns the stored list itself when present, so changes through it alter this object; the
	 * empty replacement cannot be modified.
	 */
	public List<SignalRef> getSignalRefs() {
		return signalRefs != null ? signalRefs : Collections.emptyList();
	}
	
	public void setSignalRefs(final @Nullable ArrayList<SignalRef> signalRefs) {
		this.signalRefs = signalRefs;
	}

	/**
	 * The first reference with a recognised direction decides the result; later references are not
	 * checked for conflicts.
	 */
	public @Nullable SignalDirection getRequiredDirection() {
		final SignalRef refWithDirection = CollectionsUtils.findFirst(getSignalRefs(), r -> r.getSignalDirection() != null);
		return refWithDirection != null ? refWithDirection.getSignalDirection() : null;
	}

	public @Nullable SignalMode getRequiredMode() {
		final SignalRef refWithMode = CollectionsUtils.findFirst(getSignalRefs(), r -> r.getSignalMode() != null);
		return refWithMode != null ? refWithMode.getSignalMode() : null;
	}

	/**
	 * Returns null as soon as any reference lacks a peripheral type list; otherwise returns the
	 * union in first-seen order without duplicates. Example: [A, B] and [B, C] give [A, B, C], but
	 * adding a reference without types gives null. No references also gives null.
	 */
	public @Nullable List<String> getAllPeripheralTypes() {
		final Set<String> allPrphTypes = new LinkedHashSet<>();
		for (final SignalRef signalRef : getSignalRefs()) {
			final List<String> prphTypes = signalRef.getPeripheralTypesList();
			if (prphTypes == null) {
				return null;
			}
			allPrphTypes.addAll(prphTypes);
		}
		return !allPrphTypes.isEmpty() ? new ArrayList<>(allPrphTypes) : null;
	}

	/**
	 * Keeps distinct signal ids, in first-seen order, from references that list peripheralTypeId
	 * or have no type list at all. References without a signal are skipped. Example: for X, the
	 * references (types [X], TX), (no types, RX) and (types [Y], CK) give [TX, RX]. Returns null
	 * when nothing matches.
	 */
	public @Nullable List<String> getAllSignals(final String peripheralTypeId) {
		final List<String> allSignalIds = new ArrayList<>();
		for (final SignalRef signalRef : getSignalRefs()) {
			final List<String> peripheralTypesList = signalRef.getPeripheralTypesList();
			if (peripheralTypesList != null && !peripheralTypesList.contains(peripheralTypeId)) {
				continue;
			}
			final String signalId = signalRef.getSignal();
			if (signalId != null && !allSignalIds.contains(signalId)) {
				allSignalIds.add(signalId);
			}
		}
		return !allSignalIds.isEmpty() ? allSignalIds : null;
	}

	
	@Override
	public String toString() {
		// References are left out of the text.
		return new StringBuilder().append("SignalType [name=").append(name).append(", description=").append(description).append("]").toString();
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SignalType other = (SignalType) obj;
		if (!name.equals(other.name))
			return false;
		if (!Objects.equals(description, other.description))
			return false;
		// An absent list and an empty list differ here, even though getSignalRefs returns an empty
		// list for both.
		if (!Objects.equals(signalRefs, other.signalRefs))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + name.hashCode();
		result = prime * result + Objects.hashCode(description);
		result = prime * result + Objects.hashCode(signalRefs);
		return result;
	}

	
	
}
