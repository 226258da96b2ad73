package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of the refresher for objects implementing the {@link IReqOwner} interface.<br>
 * 
 * One of the goals of the refresher is to avoid infinite recursive refreshing loops. To achieve it the one instance of the 
 * refresher should be used during some actions which make the model changes. After all the actions are performed  
 * all the refreshable owners should be refreshed (at the same time). <br>
 */
public class OwnersRefresher {
	
	/**
	 * Nesting depth of open transactions. Owners are refreshed only when the outermost one ends.
	 */
	int transactionLevel = 0;
	@NonNull Set<IReqOwner> ownersToRefresh = new HashSet<IReqOwner>();
	/**
	 * Keyed by the level its transaction opened. That owner is never queued while its transaction
	 * is open.
	 */
	@NonNull Map<Integer, IReqOwner> transactionOwners = new HashMap<Integer, IReqOwner>();
	/**
	 * One flag per open level, stored at index level-1. A nested level copies its parent's flag
	 * when it begins.
	 */
	@NonNull List<Boolean> collectOwnersToRefresh = new ArrayList<Boolean>();
	
	public synchronized void beginTransaction(@NonNull IReqOwner owner) {
		// An owner may have at most one open transaction at a time.
		assert !transactionOwners.containsValue(owner);
		beginTransaction();
		transactionOwners.put(transactionLevel, owner);
	}

	public synchronized void beginTransaction() {
		collectOwnersToRefresh.add(shallCollectOwnersToRefresh());
		transactionLevel++;
	}

	/**
	 * Throws if begin and end calls are unbalanced.
	 */
	public synchronized void endTransaction() throws IllegalStateException {
		if (transactionLevel==0)
			throw new IllegalStateException("No transaction to end!");
		transactionOwners.remove(transactionLevel);
		transactionLevel--;
		if (transactionLevel==0) {
			// Copy, then clear, so that a refresh() which queues more owners does not change the
			// set being iterated. Owners queued that way wait for the next outermost end.
			@NonNull Set<IReqOwner> ownerItems = new HashSet<IReqOwner>(ownersToRefresh);
			ownersToRefresh.clear();
			for (IReqOwner owner : ownerItems)
				owner.refresh();
		}
		// After the decrement, transactionLevel is the index of the ended level, so this removes
		// its flag by index.
		collectOwnersToRefresh.remove(transactionLevel);
		
	}

	public synchronized void addOwnerToRefresh(@NonNull IReqOwner owner) {
		if (!shallCollectOwnersToRefresh())
			return;
		if (transactionOwners.containsValue(owner))
			return;
		assert owner!=IConfig.AUTO_OWNER;
		ownersToRefresh.add(owner);
	}
	

	public synchronized void removeOwnerToRefresh(@NonNull IReqOwner owner) {
		ownersToRefresh.remove(owner);
	}

	public synchronized void removeOwnersToRefresh(@NonNull Collection<IReqOwner> owners) {
		ownersToRefresh.removeAll(owners);
	}
	

	public synchronized void clearOwnersToRefresh() {
		ownersToRefresh.clear();
	}
	
	public synchronized void dontCollectOwnersToRefresh() {
		// This affects only the current level and levels nested later. With no open transaction
		// the index is -1, so it throws IndexOutOfBoundsException.
		collectOwnersToRefresh.set(transactionLevel-1, false);
	}

	public synchronized void addOwnersToRefresh(@NonNull Collection<IReqOwner> owners) {
		if (!shallCollectOwnersToRefresh())
			return;
		for (IReqOwner owner : owners) {
			assert owner!=IConfig.AUTO_OWNER;
			if (!transactionOwners.containsValue(owner)) {
				ownersToRefresh.add(owner);
			}
		}
	}

	private boolean shallCollectOwnersToRefresh() {
		// Outside any transaction, owners are always collected.
		if (transactionLevel<1) return true;
		return collectOwnersToRefresh.get(transactionLevel-1);
	}

}
