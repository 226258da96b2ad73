/*
 * Represents a processor component that has no supported model, as a TCpu whose queries all return
 * empty, zero or neutral results and whose rename and variant operations change nothing. The
 * constructor derives the bean component type from the component reference name.
 */
package com.ralvelor.swtools.core.service.cpu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent.ProcessorCoreDescr;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;

import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TUnsupportedCpu extends TCpu {

	public TUnsupportedCpu( final @NonNull IComponentReference compRef,
			final @NonNull TPE_Sts PE_Sts ) {
		super(compRef, PE_Sts);
		
		//comp type starts with format @ Unsupported Component @
		if(compRef.getName().startsWith("@ Unsupported Component @"))
			unsupportedBeanCompType= SYSTEM.Copy(compRef.getName(), 1 + "@ Unsupported Component @".length(), compRef.getName().length());
		else
			unsupportedBeanCompType = compRef.getName();
	}

	@Override
	public String getDBVersion() {
		return "0";
	}

	@Override
	public String getCpuVariant() {
		return getCompType();
	}

	@Override
	public int getPinsCount() {
		// Zero pins, matching the empty pin lists below.
		return 0;
	}

	@Override
	public @NonNull List<@NonNull IPinModel> getPins() {
		return CollectionsUtils.emptyList();
	}

	// An unsupported processor has no pins model, so it has neither package nor internal pins.
	@Override
	public @NonNull List<@NonNull IPinModel> getExternalPins() {
		return CollectionsUtils.emptyList();
	}

	@Override
	public @NonNull List<@NonNull IPinModel> getInternalPins() {
		return CollectionsUtils.emptyList();
	}

	@Override
	public @NonNull List<@NonNull IPinSignal> getSignalRoutes() {
		return CollectionsUtils.emptyList();
	}

	@Override
	public void setResName( final String OldName, final String NewName ) {
		return;
	}
	
	@Override
	public boolean setResCustomName( final String defaultName,
			final String customName ) {
		return false;
	}
	
	@Override
	public String isCustomNameApplicableForPeripheral( final String defaultName, final String customName ) {
		// The same explanatory message is returned for every peripheral and name.
		return "The selected processor is not supported, custom name cannot be applied"; 
	}

	@Override
	public String getResHint( final String ResName ) {
		return "";
	}

	@Override
	public String getPinName( final short PinNo ) {
		return "";
	}

	@Override
	public int getPinNum( final String PinName ) {
		// -1 is returned for every pin name, since no pin exists.
		return -1;
	}

	@Override 
	public String getPinCoord( final String PinName ) {	
		return "";
	}


	@Override
	public String getPinSide( final String PinName ) {
		return "";
	}

	@Override
	public TCompPred getPinOwner( final short PinNo ) {
		return null;
	}

	@Override
	public TCompPred getResOwnerComp( final String ResName, final SYSTEM_PLONGINT Ikona ) {
		return null;
	}

	@Override
	public TInspItem getResOwnerItem(final String resName) {
		return null;
	}

	@Override
	public String getDefaultName( final String ResName ) {
		return "";
	}

	@Override
	public boolean setVariant( final StringBuffer VariantName ) {
		return false;
	}

	@Override
	public ProcessorPackage getPackageInfo() {
		return ProcessorPackage.DEFAULT;		
	}

	@Override
	public TStringList getCpuVariants() {
		// A new list is created on each call rather than a shared instance.
		return new TStringList(2);
	}

	@Override 
	public boolean existRes( final String ResName ) {
		return false;
	}

	@Override
	public String getActiveFromDefault( final String NameDef ) {
		return "";
	}

	@Override
	public @NonNull ProcessorCoreDescr[] getCoresList() {
		
		ProcessorCoreDescr res[] = new ProcessorCoreDescr[1];
		res[0] = new ProcessorCoreDescr(ProcessorCoreDescr.DEFAULT_SINGLECORE, ProcessorCoreDescr.DEFAULT_SINGLECORE, ProcessorCoreDescr.DEFAULT_SINGLECORE); 
		assert res != null;
		return res;
	}

	@Override
	public void initCPUmodel() {
		// The assertion marks this as a call that must not happen. With assertions disabled the
		// method does nothing, so no model is built.
		assert false;
	}
}
