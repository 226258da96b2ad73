/*
 * Builds EMF adapters for objects of the acf package. createAdapter routes the target through an
 * AcfSwitch whose cases call one create method per class; defaultCase calls createEObjectAdapter.
 * Every create method returns null here, so a plain instance yields no adapter, and a subclass
 * overrides the methods for the classes it needs.
 */
package com.ralvelor.s32ds.mdt.vpt.acf.util;

import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.SourceUnit;
import com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class AcfAdapterFactory extends AdapterFactoryImpl {

	/**
	 * Static, so all instances share it; the first constructor call sets it.
	 */
	protected static AcfPackage modelPackage;

	public AcfAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = AcfPackage.eINSTANCE;
		}
	}

	@Override
	public boolean isFactoryForType(Object object) {
		// The package object itself counts as a supported type, as does any EObject whose class
		// belongs to this package.
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			}
		}
		return false;
	}

	/**
	 * AcfSwitch falls back to defaultCase when a case returns null, so a null from
	 * createKernelDefAdapter leads on to createEObjectAdapter.
	 */
	protected AcfSwitch<Adapter> modelSwitch = new AcfSwitch<Adapter>() {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Adapter caseSourceUnit(SourceUnit object) {
			return createSourceUnitAdapter();
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Adapter caseKernelDef(KernelDef object) {
			return createKernelDefAdapter();
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Adapter caseKernelPortDef(KernelPortDef object) {
			return createKernelPortDefAdapter();
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		// The target must be an EObject; any other Notifier fails this cast with a
		// ClassCastException.
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * @return adapter impl for {@link SourceUnit}
	 */
	public Adapter createSourceUnitAdapter() {
		return null;
	}
	
	/**
	 * @return adapter impl for {@link KernelDef}
	 */
	public Adapter createKernelDefAdapter() {
		
		return null;
	}
	
	public Adapter createKernelPortDefAdapter() {
		
		return null;
	}
	
	/**
	 * @return default {@link EObject} adapter
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}
}
