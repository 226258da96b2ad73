package com.ralvelor.s32ds.gte.isp.util;

import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiPortOut;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPort;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;
import com.ralvelor.s32ds.gte.isp.NameElement;

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.gte.isp.IspPackage
 * @generated
 */
public class IspAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static IspPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IspAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = IspPackage.eINSTANCE;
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
	protected IspSwitch<Adapter> modelSwitch =
		new IspSwitch<Adapter>() {
			@Override
			public Adapter caseNameElement(NameElement object) {
				return createNameElementAdapter();
			}
			@Override
			public Adapter caseIspGraph(IspGraph object) {
				return createIspGraphAdapter();
			}
			@Override
			public Adapter caseIspPort(IspPort object) {
				return createIspPortAdapter();
			}
			@Override
			public Adapter caseIspPortIn(IspPortIn object) {
				return createIspPortInAdapter();
			}
			@Override
			public Adapter caseIspPortOut(IspPortOut object) {
				return createIspPortOutAdapter();
			}
			@Override
			public Adapter caseIspEngine(IspEngine object) {
				return createIspEngineAdapter();
			}
			@Override
			public Adapter caseIspOtherEngine(IspOtherEngine object) {
				return createIspOtherEngineAdapter();
			}
			@Override
			public Adapter caseIspMipiEngine(IspMipiEngine object) {
				return createIspMipiEngineAdapter();
			}
			@Override
			public Adapter caseIspViuEngine(IspViuEngine object) {
				return createIspViuEngineAdapter();
			}
			@Override
			public Adapter caseIspIpuEngine(IspIpuEngine object) {
				return createIspIpuEngineAdapter();
			}
			@Override
			public Adapter caseIspBuffer(IspBuffer object) {
				return createIspBufferAdapter();
			}
			@Override
			public Adapter caseIspDdrBuffer(IspDdrBuffer object) {
				return createIspDdrBufferAdapter();
			}
			@Override
			public Adapter caseIspChannel(IspChannel object) {
				return createIspChannelAdapter();
			}
			@Override
			public Adapter caseIspFdmaTransfer(IspFdmaTransfer object) {
				return createIspFdmaTransferAdapter();
			}
			@Override
			public Adapter caseMapData(Map.Entry<String, String> object) {
				return createMapDataAdapter();
			}
			@Override
			public Adapter caseImport(Import object) {
				return createImportAdapter();
			}
			@Override
			public Adapter caseIspMipiPortOut(IspMipiPortOut object) {
				return createIspMipiPortOutAdapter();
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
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.NameElement <em>Name Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.NameElement
	 * @generated
	 */
	public Adapter createNameElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspGraph <em>Graph</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspGraph
	 * @generated
	 */
	public Adapter createIspGraphAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspPort <em>Port</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspPort
	 * @generated
	 */
	public Adapter createIspPortAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspPortIn <em>Port In</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspPortIn
	 * @generated
	 */
	public Adapter createIspPortInAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspPortOut <em>Port Out</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspPortOut
	 * @generated
	 */
	public Adapter createIspPortOutAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspEngine <em>Engine</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspEngine
	 * @generated
	 */
	public Adapter createIspEngineAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspOtherEngine <em>Other Engine</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspOtherEngine
	 * @generated
	 */
	public Adapter createIspOtherEngineAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspMipiEngine <em>Mipi Engine</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspMipiEngine
	 * @generated
	 */
	public Adapter createIspMipiEngineAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspViuEngine <em>Viu Engine</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspViuEngine
	 * @generated
	 */
	public Adapter createIspViuEngineAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspIpuEngine <em>Ipu Engine</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspIpuEngine
	 * @generated
	 */
	public Adapter createIspIpuEngineAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspBuffer <em>Buffer</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspBuffer
	 * @generated
	 */
	public Adapter createIspBufferAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspDdrBuffer <em>Ddr Buffer</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspDdrBuffer
	 * @generated
	 */
	public Adapter createIspDdrBufferAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspChannel <em>Channel</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspChannel
	 * @generated
	 */
	public Adapter createIspChannelAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspFdmaTransfer <em>Fdma Transfer</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspFdmaTransfer
	 * @generated
	 */
	public Adapter createIspFdmaTransferAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>Map Data</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createMapDataAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.Import <em>Import</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.Import
	 * @generated
	 */
	public Adapter createImportAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.isp.IspMipiPortOut <em>Mipi Port Out</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.isp.IspMipiPortOut
	 * @generated
	 */
	public Adapter createIspMipiPortOutAdapter() {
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

} //IspAdapterFactory
