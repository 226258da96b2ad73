package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Provides information about signal being configured on same pin by more owners
 * Automatic solution is not perfect because software is not best place for making wise decisions and could cause problems in some cases.
 * Based on that class logs information and de/activates connections and so also de/assign resources.
 *
 * Currently following errors can be obtained:
 *   Given owner is not related to other owners which requires same connection as given owner 
 *     [Given owner already sets this connection]->Move property, etc does not have any effect on property of other IO owners.
 *     [There is another object that could set this connection]->Return this object to default value, so this object could move to same pin and it call set that connection.
 *   Owner requires connection which is not possible at same time because it is exclusive feature (it share this connection with another owner)
 *     [There is no other property that is exclusive for given property and so it iseasy to switch between two properties]->Set property to value desired for given owner
 *     [There is another property that is exclusive for given property]->
 *     		Property at given pin wants to be out connection and exclusive another property wants to be in connection->Set given owner property to its default  value
 *     		Property at given pin wants to be in connection and exclusive another property wants to be out connection->Set property of exclusive another owner to its default value.
 *     		Exclusivity is broken by another property owner and so its setting must be reverted (set to default) to allow setting given property->Set property to value desired for given owner
 *   But this could be solved by muxed in default connections!!!
 *   
 *   InitType.RUNTIME->Cannot suggest any control, only inform user about conflict
 */
public class ExclusivityConflict extends AbstractConflict{
	@NonNull
	private ConfiguredRoute confPinSig;
	/**
	 * Every active connection on the route lands in exactly one of these four sets, split by two
	 * flags: exclusive or not, and required or default (not required). Inactive connections are in
	 * none of them.
	 */
	@NonNull
	private Collection<IPeripheralConnection> exclusiveConnections = new HashSet<>();
	@NonNull
	private Collection<IPeripheralConnection> notExclusiveConnections = new HashSet<>();
	@NonNull
	private Collection<IPeripheralConnection> defaultExclusiveConnections = new HashSet<>();
	@NonNull
	private Collection<IPeripheralConnection> defaultNotExclusiveConnections = new HashSet<>();
	/**
	 * The owner maps are built from the four sets. An owner with requirements on several
	 * connections keeps whichever connection HashSet iteration visits last.
	 */
	@NonNull
	private Map<IReqOwner,RoutingRequirement> ownerToRoutingRequirementMap=new HashMap<>();
	@NonNull
	private Map<IReqOwner, IPeripheralConnection> ownerToConnectionMap=new HashMap<>();
	@NonNull
	private Map<IPeripheralConnection, Set<RoutingRequirement>> connectionToRoutingRequirementsMap = new HashMap<>();
	
	/**
	 * The order matters: updateRoutingRequirements reads the four sets, so running it first would
	 * leave every map empty.
	 */
	public ExclusivityConflict(@NonNull ConfiguredRoute configuredRoute) {
		this.confPinSig=configuredRoute;
		updateConnections();
		updateRoutingRequirements();
	}
	
	/**
	 * Rebuilds the owner and requirement maps from all four sets. Entries are only put, never
	 * removed, so an owner seen in an earlier call stays mapped.
	 */
	private void updateRoutingRequirements(){
		Set<IPeripheralConnection> peripheralsConnected=new HashSet<>(exclusiveConnections);
		peripheralsConnected.addAll(notExclusiveConnections);
		peripheralsConnected.addAll(defaultExclusiveConnections);
		peripheralsConnected.addAll(defaultNotExclusiveConnections);
		for (IPeripheralConnection peripheralConnected : peripheralsConnected) {
			Collection<RoutingRequirement> reqs = peripheralConnected.getRoutingRequirements();
			// The map holds a copy of the requirements as they are at this call.
			connectionToRoutingRequirementsMap.put(peripheralConnected,new HashSet<>(reqs));
			for (RoutingRequirement req : reqs) {
				IReqOwner owner = req.getOwner();
				ownerToConnectionMap.put(owner, peripheralConnected);
				ownerToRoutingRequirementMap.put(owner, req);
			}
		}
	}
	/**
	 * Method updates information about active non-exclusive and exclusive connections which could be later used to solution. 
	 */
	private void updateConnections() {
		exclusiveConnections.clear();
		defaultExclusiveConnections.clear();
		notExclusiveConnections.clear();
		defaultNotExclusiveConnections.clear();
		// Inactive connections are skipped, so a connection that resolveAutomatic deactivated
		// drops out when the sets are rebuilt.
		for (IPeripheralConnection connection : confPinSig.getAllPeripheralConnections()) {
			if (!connection.isActive()) {
				continue;
			}
			if (connection.isExclusive()){
				if (connection.isRequired()){
					exclusiveConnections.add(connection);
				}else{
					defaultExclusiveConnections.add(connection);
				}
			}else{
				if (connection.isRequired()){
					notExclusiveConnections.add(connection);
				}else{
					defaultNotExclusiveConnections.add(connection);
				}
			}
		}
	}
	
	/**
	 * Required connections always win over default ones and are never deactivated here. Any
	 * required connection deactivates every default exclusive one. A required exclusive connection
	 * also deactivates every default non-exclusive one. Changes are made directly on the
	 * connections, so the returned list is always empty.
	 */
	@SuppressWarnings("boxing")
	@Override
	public List<ISetClearMask> resolveAutomatic() {
		boolean modified=false;
		//deactivate default exclusive connections if there already is some required connection active
		if (exclusiveConnections.size()+notExclusiveConnections.size()>0){
			for (IPeripheralConnection defaultExclusiveConnection : defaultExclusiveConnections) {
				defaultExclusiveConnection.deactivate();
				// The flag is set only if deactivate really took effect; a connection that stays
				// active does not trigger a rebuild.
				modified|=!defaultExclusiveConnection.isActive();
			}
		}
		//deactivate nonexclusive(defaultNonexclusive) connections if there already is some exclusive connection active
		if(exclusiveConnections.size()>0) {
			for (IPeripheralConnection defaultNotExclusiveConnection : defaultNotExclusiveConnections) {
				defaultNotExclusiveConnection.deactivate();
				modified|=!defaultNotExclusiveConnection.isActive();
			}
		}
		// Only the four sets are rebuilt here; the owner maps keep their earlier content.
		if (modified){
			updateConnections();
		}
		return Collections.emptyList();
	}
	
	/**
	 * This has side effects because it runs resolveAutomatic first. The route counts as fixed when
	 * at most one exclusive connection remains and, if one does, no non-exclusive connection is
	 * left. Example: one required exclusive plus one default non-exclusive becomes fixed once the
	 * default is deactivated. Two required exclusive connections are never fixed.
	 */
	public boolean isFixed() {
		//first solve
		resolveAutomatic();
		//if conflict exists it is not fixed - current state does not meet requirements
		int exclusiveConnectionsCount=exclusiveConnections.size()+defaultExclusiveConnections.size();
		if (exclusiveConnectionsCount>1){
			return false;
		}
		int notExclusiveConnectionsCount=notExclusiveConnections.size()+defaultNotExclusiveConnections.size();
		if (exclusiveConnectionsCount>0&&notExclusiveConnectionsCount>0){
			return false;
		}
		//there will be no conflict->it is conflict free
		return true;
	}
	
	/**
	 * Always returns exactly one string. With no property owner it holds only the debug part, or
	 * is empty outside debug mode.
	 */
	@Override
	public String[] getErrors() {
		IReqOwner owner = getPropertyOwner();
		//conflict is indicated by bit from errorCode methods, and so its reason must be indicated in getErrors
		StringBuilder sb=new StringBuilder();
		if (owner!=null){
			HashSet<RoutingRequirement> requirementsInConflict=new HashSet<>();
			Collection<IPeripheralConnection> exclusiveConnectionsInConflict=new HashSet<>();
			// Only requirements of owners related to the property owner are listed. An exclusive
			// connection is named as the reason only if it carries at least one such related
			// requirement.
			for (IPeripheralConnection connectionInConflict : getConnectionsInConflict(owner)) {
				Collection<RoutingRequirement> relatedConnectionsReqs = connectionInConflict.getRoutingRequirements().stream()
						.filter(r -> owner.isOwnerRelated(r.getOwner()))
						.collect(Collectors.toList());
				requirementsInConflict.addAll(relatedConnectionsReqs);
				if (connectionInConflict.isExclusive()&&!relatedConnectionsReqs.isEmpty()) {
					exclusiveConnectionsInConflict.add(connectionInConflict);
				}
			}
			String ownersReference = String.join(", ", requirementsInConflict.stream().map(r -> OwnerReference.getOwnerTableReference(owner, r.getOwner())).collect(Collectors.toList()));
			sb.append(MessageFormat.format(owner.getMessages().ExclusivityConflict_SelectedValueInConflict, ownersReference));
			sb.append(" ");
			if(!exclusiveConnectionsInConflict.isEmpty()) {
				boolean appendComma=false;
				StringBuilder ownersRef=new StringBuilder();
				// This second list takes every requirement on those exclusive connections, related
				// or not, joined with the SpaceOrSpace text.
				for (IPeripheralConnection exclusiveConnection : exclusiveConnectionsInConflict) {
					for (RoutingRequirement routingReq : exclusiveConnection.getRoutingRequirements()) {
						if(appendComma){
							ownersRef.append(owner.getMessages().ExclusivityConflict_SpaceOrSpace);
						}else{
							appendComma=true;
						}
						ownersRef.append(OwnerReference.getOwnerTableReference(owner, routingReq.getOwner()));
					}
				}
				sb.append(MessageFormat.format(owner.getMessages().ExclusivityConflict_ExclusiveConnectionRequired, ownersRef));
			} else {
				sb.append(owner.getMessages().ExclusivityConflict_SelectedValueRequiresExclusiveUsage);
			}
		}
		// Debug-only listing of every active connection on the route. Each is named by the first
		// reference kind present: non-peripheral, then peripheral signal, then unrouted.
		if (PEDebug.isFSLdebug()){
			sb.append(" peripheral signals in conflict: [");
			Set<IPeripheralConnection> peripheralsConnected=new HashSet<>(exclusiveConnections);
			peripheralsConnected.addAll(notExclusiveConnections);
			peripheralsConnected.addAll(defaultExclusiveConnections);
			peripheralsConnected.addAll(defaultNotExclusiveConnections);
			for (Iterator<IPeripheralConnection> iterator = peripheralsConnected.iterator(); iterator.hasNext();) {
				IPeripheralConnection peripheralConnection = iterator.next();
				sb.append('(');
				INonPeripheralPinFunctionRefType nonPeriphRef = peripheralConnection.getNonPeripheralPinFunctionRef();
				if(nonPeriphRef != null){
					sb.append(nonPeriphRef.getId());
				}
				else{
					IPeripheralSignalRefType periphRef = peripheralConnection.getPeripheralSignalRef();
					if(periphRef != null){
						sb.append("peripheral: ");//$NON-NLS-1$
						sb.append(periphRef.getPeripheral());
						sb.append(", signal: ");//$NON-NLS-1$
						sb.append(periphRef.getSignal());
						sb.append(periphRef.getChannel()!=null?(", channel: "+periphRef.getChannel()):"");//$NON-NLS-1$//$NON-NLS-2$
					}
					else{
						IUnroutedPinFunctionRefType unroutedRef = peripheralConnection.getUnroutedPinFunctionRef();
						if(unroutedRef != null){
							sb.append(unroutedRef.getId());
						}
					}
				}
				sb.append(')');
				if(iterator.hasNext()){
					sb.append(", ");
				}
			}
			sb.append(']');
		}
		return new String[] {sb.toString()};
	}
	
	@Override
	public String[] getWarnings() {
		//this conflict should not produce warning
		return new String[0];
	}
	
	/**
	 * Returns a new set holding the owners of the connections seen when the maps were last built.
	 */
	@Override
	public Collection<IReqOwner> getOwners() throws ModelException{
		Collection<IReqOwner> owners = new HashSet<>();
		for (IReqOwner owner : ownerToConnectionMap.keySet()) {
			owners.add(owner);
		}
		return owners;
	}
	
	/**
	 * Owners are queued before the maps are rebuilt, so owners added by the rebuild are not queued
	 * in this call.
	 */
	public void refreshOwners() {
		Set<IReqOwner> owners = ownerToConnectionMap.keySet();
		if(owners!=null){
			confPinSig.getPinsModel().getRegistersConfigurations().getOwnersRefresher().addOwnersToRefresh(owners);
		}
		updateRoutingRequirements();
	}
	
	/**
	 * Exclusive connections, required or default, conflict with any owner. Non-exclusive ones are
	 * added only when the owner's own connection is required and exclusive. For an unknown owner
	 * the lookup gives null, and the set is returned without removing anything.
	 */
	private Collection<IPeripheralConnection> getConnectionsInConflict(IReqOwner owner){
		IPeripheralConnection ownersConnection = ownerToConnectionMap.get(owner);
		Collection<IPeripheralConnection> connectionsInConflict=new HashSet<>(exclusiveConnections);
		connectionsInConflict.addAll(defaultExclusiveConnections);
		//it exclusive force it in conflict also all non-exclusive
		if (exclusiveConnections.contains(ownersConnection)){
			connectionsInConflict.addAll(notExclusiveConnections);
			connectionsInConflict.addAll(defaultNotExclusiveConnections);
		}
		//remove current connection
		connectionsInConflict.remove(ownersConnection);
		return connectionsInConflict;
	}
	
	/**
	 * Return owner code error (error level is decided or given owner is part of two-or more-owner conflict)
	 *  0->there is no two-or more-owner conflict
	 */
	@SuppressWarnings("boxing")
	@Override
	public int getErrorCode(IReqOwner owner){
		int result = 0;
		RoutingRequirement routingRequirement = ownerToRoutingRequirementMap.get(owner);
		if(routingRequirement==null){
			return 0;
		}
		int ownerInitType = routingRequirement.getInitType();
		//owner must be the same as current error owner in fact mechanism does not support conflict with yourself
		if(ownerInitType==3) {
			//this help to inform owner code about possible error in getErrors method
			return 8;
		}
		Collection<IReqOwner> otherOwners = new HashSet<>();
		for (IPeripheralConnection connectionInConflict : getConnectionsInConflict(owner)) {
			// Every conflicting connection must be a key filled by updateRoutingRequirements; a
			// connection added to the sets later makes requireNonNull throw.
			for (RoutingRequirement req : Objects.requireNonNull(connectionToRoutingRequirementsMap.get(connectionInConflict))) {
				otherOwners.add(req.getOwner());
			}
		}
		if(!otherOwners.isEmpty()){
			int conflictLevel=128;
			// For init type 1 the result is 128 if the owner is related to the other owners,
			// otherwise 8. For any other init type the result is 128 only if some other non-null
			// owner, not AUTO_OWNER, has init type 0; otherwise it is 0.
			if(owner.getPinsModelInitType()==1){
				result=owner.isOwnerRelated(otherOwners)?conflictLevel:8;
			}
			else{
				//there is possible "switching" between properties for live data initialization if there is such property
				IReqOwner otherStaticOwner = CollectionsUtils.findAny(otherOwners,o->o!=null&&o!=IConfig.AUTO_OWNER&&!o.equals(owner)&&o.getPinsModelInitType()==0);
				result = otherStaticOwner!=null?conflictLevel:0;
			}
		}
		return result;
	}
}
