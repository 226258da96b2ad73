package com.ralvelor.s32ds.gte.apukernel.util;

import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
* <!-- begin-user-doc -->
* The <b>Adapter Factory</b> for the model.
* It provides an adapter <code>createXXX</code> method for each class of the model.
* <!-- end-user-doc -->
* @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage
* @generated
*/
public class ApuKernelAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static ApuKernelPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ApuKernelAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = ApuKernelPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuKernelSwitch<Adapter> modelSwitch =
		new ApuKernelSwitch<Adapter>() {
			@Override
			public Adapter caseApuKernelSource(ApuKernelSource object) {
				return createApuKernelSourceAdapter();
			}
			@Override
			public Adapter caseApuKernelInfo(ApuKernelInfo object) {
				return createApuKernelInfoAdapter();
			}
			@Override
			public Adapter caseApuKernelPortInfo(ApuKernelPortInfo object) {
				return createApuKernelPortInfoAdapter();
			}
			@Override
			public Adapter caseApuKernelPortElementsInfo(ApuKernelPortElementsInfo object) {
				return createApuKernelPortElementsInfoAdapter();
			}
			@Override
			public Adapter caseApuKernelPortSpatialDepInfo(ApuKernelPortSpatialDepInfo object) {
				return createApuKernelPortSpatialDepInfoAdapter();
			}
			@Override
			public Adapter caseApuKernelPortAttributesInfo(ApuKernelPortAttributesInfo object) {
				return createApuKernelPortAttributesInfoAdapter();
			}
			@Override
			public Adapter caseApuDefinition(ApuDefinition object) {
				return createApuDefinitionAdapter();
			}
			@Override
			public Adapter caseApuNode(ApuNode object) {
				return createApuNodeAdapter();
			}
			@Override
			public Adapter caseApuPort(ApuPort object) {
				return createApuPortAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelSource <em>Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelSource
	 * @generated
	 */
	public Adapter createApuKernelSourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo <em>Info</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo
	 * @generated
	 */
	public Adapter createApuKernelInfoAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo <em>Port Info</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo
	 * @generated
	 */
	public Adapter createApuKernelPortInfoAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo <em>Port Elements Info</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo
	 * @generated
	 */
	public Adapter createApuKernelPortElementsInfoAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo <em>Port Spatial Dep Info</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo
	 * @generated
	 */
	public Adapter createApuKernelPortSpatialDepInfoAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo <em>Port Attributes Info</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo
	 * @generated
	 */
	public Adapter createApuKernelPortAttributesInfoAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuDefinition <em>Definition</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuDefinition
	 * @generated
	 */
	public Adapter createApuDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuNode <em>Node</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuNode
	 * @generated
	 */
	public Adapter createApuNodeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuPort <em>Port</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuPort
	 * @generated
	 */
	public Adapter createApuPortAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //ApuKernelAdapterFactory
