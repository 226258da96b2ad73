/*
 * Conflict that reports a functional property configured for connections that are not active. The
 * validation instance's conflict level decides everything else. ERROR puts the message in
 * getErrors, WARNING puts it in getWarnings, and any other level yields nothing. The same level,
 * combined with the requirement's init type, selects the error code. The message is built once on
 * first use and then cached. The requirement's owner is the single owner the conflict reports.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPin;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Provides information about functionality with functional property is limited to active connection only.
 * You requested functionality with property value that is not supported by active connection featureto which this property belongs to.
 * Solutions: 
 * 	 Use different functional property value
 *   Activate connection to which this functional property belong to (this can still trigger another conflicts)
 *   
 * it takes so long to reach root functional property validation conflict to see
 * what functional property is connected and does it really conflict
 */
public class FunctionalPropertiesSetForActiveConnectionOnlyConflict extends AbstractConflict{
	@NonNull
	private IConnectionSpecificExceptionType connectionSpecificFunctionalProperty;
	@NonNull
	private IFunctionalPropertiesSetForActiveConnectionsOnlyValidation validationInstance;
	@NonNull
	private FunctionalPropertyRequirement funcPropReq;
	@Nullable
	private String conflictMessage=null;
	
	public FunctionalPropertiesSetForActiveConnectionOnlyConflict(@NonNull IConnectionSpecificExceptionType connectionSpecificFunctionalProperty,
			@NonNull FunctionalPropertyRequirement funcPropReq, 
			@NonNull IFunctionalPropertiesSetForActiveConnectionsOnlyValidation validationInstance) {
		this.connectionSpecificFunctionalProperty=connectionSpecificFunctionalProperty;
		this.funcPropReq=funcPropReq;
		this.validationInstance=validationInstance;
	}
	
	/**
	 * Lazily builds the message from the validation's conflict reason, then caches it. Later
	 * changes to the related connections or the pin do not alter an already built message.
	 */
	private String getConflictMessage(){
		if (conflictMessage==null){
			StringBuilder conflictMessageBuilder = new StringBuilder(validationInstance.getConflictReason());
			IRelatedConnectionsType relatedConnections = connectionSpecificFunctionalProperty.getRelatedConnections();
			if(relatedConnections!=null){
				ArrayList<RoutingVector> routingVectors=new ArrayList<>();
				IPin parentPin = null;
				// A failed lookup of the owning pin is only printed for debugging. The message
				// then stays as the bare conflict reason, with no routing suffix.
				try {
					parentPin = Utils.getParent(connectionSpecificFunctionalProperty, IPin.class);
				} catch (ModelException e) {
					PEDebug.printStackTraceForDebug(e);
				}
				// Routing vectors are collected from all three kinds of related connection
				// reference, but only when an enclosing pin was found.
				if (parentPin!=null){
					for (IPeripheralSignalRefType connectionRef : relatedConnections.getPeripheralSignalRef()) {
						routingVectors.add(connectionRef.getRoutingVector());
					}
					for (INonPeripheralPinFunctionRefType connectionRef : relatedConnections.getNonPeripheralPinFunctionRef()) {
						routingVectors.add(connectionRef.getRoutingVector());
					}
					for (IUnroutedPinFunctionRefType unroutedPinFuncRef : relatedConnections.getUnroutedPinFunctionRef()) {
						routingVectors.add(unroutedPinFuncRef.getRoutingVector());
					}
					if(!routingVectors.isEmpty()){
						// One vector gives the singular sentence, such as " (signal V is not
						// routed to P)." With several vectors the list's toString is used, so the
						// text reads "signals [V1, V2] are not routed to P".
						if (routingVectors.size()==1){
							//just one connection
							RoutingVector routingVector = CollectionsUtils.first(routingVectors);
							conflictMessageBuilder.append(String.format(" (signal %s is not routed to %s).",routingVector.toString(),parentPin.getName()));
						}else{
							//multiple connections
							conflictMessageBuilder.append(String.format(" (signals %s are not routed to %s).",routingVectors.toString(),parentPin.getName()));
						}
					}
				}
			}
			conflictMessage = conflictMessageBuilder.toString();
		}
		return conflictMessage;
	}
	
	@Override
	public String[] getErrors() {
		// The error and warning arrays are mutually exclusive: a given level fills at most one of
		// them.
		if (validationInstance.getConflictLevel().equals(ConflictLevel.ERROR)){
			return new String[]{getConflictMessage()};
		}else{
			return new String[] {};
		}
	}
	
	@Override
	public String[] getWarnings() {
		if (validationInstance.getConflictLevel().equals(ConflictLevel.WARNING)){
			return new String[]{getConflictMessage()};
		}else{
			return new String[] {};
		}
	}
	
	@Override
	public Collection<IReqOwner> getOwners() {
		// Exactly one entry, the owner of the functional property requirement.
		Collection<IReqOwner> result = new ArrayList<>();
		result.add(funcPropReq.getOwner());
		return result;
	}

	public IConnectionSpecificExceptionType getConnectionSpecificFunctionalProperty() {
		return connectionSpecificFunctionalProperty;
	}
	
	@SuppressWarnings("boxing")
	@Override
	public int getErrorCode(IReqOwner owner){
		// The result does not depend on the owner argument, only on the level and the
		// requirement's init type. ERROR gives 64 for init type 0 and 8 otherwise. WARNING gives 2
		// for init type 0 and 8 otherwise. Any other level gives 0.
		if (validationInstance.getConflictLevel().equals(ConflictLevel.ERROR)){
			//recommend to not use automatic solution
			if (funcPropReq.getInitType()!=0){
				return 8;
			}else{
				return 64;
			}
		}else if (validationInstance.getConflictLevel().equals(ConflictLevel.WARNING)){
			if (funcPropReq.getInitType()!=0){
				return 8;
			}else{
				return 2;
			}
		}else{
			//ok
			return 0;
		}
	}
}
