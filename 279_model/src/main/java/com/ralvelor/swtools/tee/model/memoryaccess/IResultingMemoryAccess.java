/*
 * Combines the access decisions of several attribution units for masters, slaves and addresses.
 * ResultingAccess collects the security states that allow access: an empty list means access is
 * blocked. Each addAccess call returns a new instance rather than changing the current one.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelRwxState;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public interface IResultingMemoryAccess {
	List<AttrUnitMemoryAccess> getAttrUnitMemoryAccesses(AttributionUnitType attributionUnitType);

	List<AttrUnitMemoryAccess> getAttrUnitMemoryAccesses(IMasterConfig masterConfig);

	ResultingAccess getResultingAccessToAddr(IMasterConfig masterConfig, ISlave slave, BigInteger address);

	ResultingAccess getResultingAccessToAddr(Collection<ISecurityLevel> securityLevels, ISlave slave, BigInteger address);

	IResultingMemoryAccess getResultingMemoryAccess(int index);

	/**
	 * @return regions defined for this resulting access
	 * @deprecated
	 */
	@Deprecated
	List<BigIntRegion> getRegions();

	/**
	 * @return memory regions along with associated address space for current memory access
	 */
	List<MemoryRegionWithAddressSpace> getMemoryRegionsWithAddressSpace();

	/**
	 * The list of states is unmodifiable, but the blocking-units set, the block reason and the
	 * transaction security can still be changed after construction.
	 */
	class ResultingAccess {

		@Nullable
		ISecurityLevel transactionSecurity;
		final List<ISecurityLevelRwxState> resultingStates;
		Set<AttrUnitMemoryAccess> unitsBlockingAccess;
		final boolean accessNotRecommended;
		@Nullable
		String reasonBlocked;
		/**
		 * Single shared instance with no states, so it reports blocked access; setters called on
		 * it affect every holder.
		 */
		public static final ResultingAccess ACCESS_UNDEFINED = //
				new ResultingAccess(false);

		ResultingAccess(boolean accessNotRecommended) {
			this.resultingStates = CollectionsUtils.emptyUnmodifiableList();
			this.unitsBlockingAccess = new HashSet<>();
			this.accessNotRecommended = accessNotRecommended;
			transactionSecurity = null;
			reasonBlocked = null;
		}

		private ResultingAccess(List<ISecurityLevelRwxState> resultingStates, Set<AttrUnitMemoryAccess> blockedAccess,
				boolean accessNotRecommended, @Nullable String reasonBlocked) {
			this.reasonBlocked = reasonBlocked;
			this.resultingStates = CollectionsUtils.unmodifiableList(resultingStates);
			this.unitsBlockingAccess = blockedAccess;
			this.accessNotRecommended = accessNotRecommended;
			transactionSecurity = null;
		}

		public void setReasonBlocked(@Nullable String reasonBlocked) {
			this.reasonBlocked = reasonBlocked;
		}

		public @Nullable String getBlockReason() {
			return reasonBlocked;
		}

		public List<ISecurityLevelRwxState> getResultingStates() {
			return resultingStates;
		}

		/**
		 * Returns the first state in insertion order, so it is the lowest only if callers add
		 * states from lowest to highest.
		 */
		public @Nullable ISecurityLevelRwxState getLowestResultingState() {
			return resultingStates.isEmpty() ? null : resultingStates.get(0);
		}

		public Set<AttrUnitMemoryAccess> getUnitsBlockingAccess() {
			return unitsBlockingAccess;
		}

		void setUnitsBlockingAccess(Set<AttrUnitMemoryAccess> unitsBlockingAccess) {
			this.unitsBlockingAccess = unitsBlockingAccess;
		}

		/**
		 * Blocked exactly when no allowed state was ever added.
		 */
		public boolean isAccessBlocked() {
			return resultingStates.isEmpty();
		}

		public boolean isAccessNotRecommended() {
			// Reported only for accesses that are not blocked.
			return accessNotRecommended && !isAccessBlocked() ? true : false;
		}

		public boolean isAccessNotAffected() {
			// True only for exactly one state whose security level handles no attributes.
			return resultingStates.size() == 1
					&& resultingStates.get(0).getSecurityLevel().getHandledAttributes().isEmpty() ? true : false;
		}

		public @Nullable ISecurityLevel getTransactionSecurity() {
			return transactionSecurity;
		}

		public void setTransactionSecurity(@Nullable ISecurityLevel transactionSecurity) {
			this.transactionSecurity = transactionSecurity;
		}

		/**
		 * Keeps order and drops duplicates through a LinkedHashSet, adds the state only if it
		 * allows access, shares the same blocking-units set, takes the block reason of the new
		 * state even when access is allowed, and resets transaction security to null.
		 */
		public ResultingAccess addAccess(IResultingSecurity resultingSecState) {
			final Set<ISecurityLevelRwxState> mergedResultingStates = new LinkedHashSet<>(resultingStates);
			if (resultingSecState.isAccessAllowed()) {
				mergedResultingStates.add(resultingSecState);
			}
			return new ResultingAccess(new ArrayList<>(mergedResultingStates), unitsBlockingAccess,
					accessNotRecommended, resultingSecState.getBlockReason());
		}

	}
}
