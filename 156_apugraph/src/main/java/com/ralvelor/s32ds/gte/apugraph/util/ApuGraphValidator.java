package com.ralvelor.s32ds.gte.apugraph.util;

import com.ralvelor.s32ds.ext.rcp.databinding.validation.CIdentifierValidator;
import com.ralvelor.s32ds.gte.apuflow.util.ApuFlowValidator;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPlugin;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPort;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphs;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelPort;
import com.ralvelor.s32ds.gte.apugraph.validation.Apex2GraphLoopValidator;
import com.ralvelor.s32ds.gte.apugraph.validation.ApuGraphValidationUtil;
import com.ralvelor.s32ds.gte.apugraph.validation.internal.ValidationMessages;
import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.mdt.ide.validation.UniqueValueValidator;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.osgi.util.NLS;

/**
 * <!-- begin-user-doc -->
 * The <b>Validator</b> for the model.
 * <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage
 * @generated
 */
@SuppressWarnings("unused")
public class ApuGraphValidator extends EObjectValidator {
	/**
	 * The cached validator instance.
	 * <!-- begin-user-doc -->
	 * 
	 * 
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final ApuGraphValidator INSTANCE = new ApuGraphValidator();

	/**
	 * A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of diagnostic {@link org.eclipse.emf.common.util.Diagnostic#getCode() codes} from this package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.common.util.Diagnostic#getSource()
	 * @see org.eclipse.emf.common.util.Diagnostic#getCode()
	 * @generated
	 */
	public static final String DIAGNOSTIC_SOURCE = "com.ralvelor.s32ds.gte.apugraph";

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants in a derived class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

	/**
	 * apuFlowValidator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected ApuFlowValidator apuFlowValidator = ApuFlowValidator.INSTANCE;

	/**
	 * Creates an instance of the validator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ApuGraphValidator() {
		super();
	}

	/**
	 * Returns the package of this validator switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EPackage getEPackage() {
	    return ApuGraphPackage.eINSTANCE;
	}

	/**
	 * Calls <code>validateXXX</code> for the corresponding classifier of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		switch (classifierID) {
			case 0:
				return validateApuGraph((ApuGraph)value, diagnostics, context);
			case 1:
				return validateApuGraphPort((ApuGraphPort)value, diagnostics, context);
			case 2:
				return validateApuGraphSource((ApuGraphSource)value, diagnostics, context);
			case 3:
				return validateApuGraphSink((ApuGraphSink)value, diagnostics, context);
			case 4:
				return validateApuKernel((ApuKernel)value, diagnostics, context);
			case 5:
				return validateApuKernelPort((ApuKernelPort)value, diagnostics, context);
			case 6:
				return validateApuKernelInput((ApuKernelInput)value, diagnostics, context);
			case 7:
				return validateApuKernelOutput((ApuKernelOutput)value, diagnostics, context);
			default:
				return true;
		}
	}

	/**
	 * Returns the resource locator to be used for error reporting.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return ApuGraphPlugin.INSTANCE;
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApuGraph(ApuGraph apuGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuGraph, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraph_constraintLoops(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraph_validateUnderlying(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraph_NameShouldBeValidCIdentifier(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraph_MaxSourcesNumberIsNotExceeded(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraph_MaxSinksNumberIsNotExceeded(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraph_MaxKernelsNumberIsNotExceeded(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraph_AtLeastOneKernel(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraph_AtLeastOneInput(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraph_AtLeastOneOutput(apuGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraph_NameShouldntBeEmpty(apuGraph, diagnostics, context);
		return result;
	}

	/**
	 * Validates the constraint_Loops constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraph_constraintLoops(ApuGraph apuGraph,
			DiagnosticChain diagnostics, Map<Object, Object> context) {

		Apex2GraphLoopValidator validator = new Apex2GraphLoopValidator();
		IStatus validationResult = validator.validate(apuGraph);
		if (!validationResult.isOK()) {
			String message = validationResult.getMessage();
			if (diagnostics != null) {
				diagnostics.add
				(createDiagnostic
						(Diagnostic.ERROR,
								DIAGNOSTIC_SOURCE,
								0,
								"_UI_GenericConstraint_diagnostic",
								new Object[] { message, getObjectLabel(apuGraph, context) },
								new Object[] { apuGraph },
								context));
			}
			return false;
		}
		return true;
	}

	/**
	 * Validates the validateUnderlying constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraph_validateUnderlying(ApuGraph apuGraph,
			DiagnosticChain diagnostics, Map<Object, Object> context) {

		EList<ApuKernelInfo> kernelInfos = ApuGraphs.getKernelInfos(apuGraph);
		boolean result = true;

		for(ApuKernelInfo apuKernelInfo: kernelInfos)
		{
			if (apuKernelInfo.eIsProxy())
			{
				ApuKernel kernel = ApuGraphs.getKernel(apuGraph, apuKernelInfo);

				if (diagnostics != null) {
					diagnostics.add
					(createDiagnostic
							(Diagnostic.ERROR,
									DIAGNOSTIC_SOURCE,
									0,
									"_UI_Cannot_find_related_APU_Kernel",
									new Object[] { kernel == null? "UNKNOWN" : kernel.getIdentifier() },
									new Object[] { kernel },
									context));
				}
				result = false;
				continue;
			}

			if (result || diagnostics != null) result &= Diagnostician.INSTANCE
					.validate(apuKernelInfo, diagnostics, context);
		}

		return result;
	}

	/**
	 * Validates the constraint_NameShouldBeValidCIdentifier constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraph_NameShouldBeValidCIdentifier(
			ApuGraph apuGraph, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		if (apuGraph.getName() != null && !apuGraph.getName().isEmpty()) {
			final IValidator validator = new CIdentifierValidator();

			final IStatus result = validator.validate(apuGraph.getName());

			if (!result.equals(Status.OK_STATUS)) {
				if (diagnostics != null) {
					diagnostics.add(
							createDiagnostic(
									Diagnostic.ERROR,
									DIAGNOSTIC_SOURCE,
									0,
									"_UI_GenericConstraint_diagnostic",
									new Object[] { result.getMessage(),
											getObjectLabel(apuGraph, context) },
											new Object[] { apuGraph }, context));
				}
				return false;
			}
			return true;
		} else {
			return true; // Check for empty name is done in other contraint (without status)
		}
	}

	/**
	 * Validates the constraint_MaxSourcesNumberIsNotExceeded constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraph_MaxSourcesNumberIsNotExceeded(
			ApuGraph apuGraph, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		final IStatus status = ApuGraphValidationUtil.numberOfSourcesIsNotExceeded(apuGraph);

		if (!status.isOK()) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						status.getMessage(),
						getObjectLabel(apuGraph, context) },
						new Object[] { apuGraph }, context));
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Validates the constraint_MaxSinksNumberIsNotExceeded constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraph_MaxSinksNumberIsNotExceeded(
			ApuGraph apuGraph, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		final IStatus status = ApuGraphValidationUtil.numberOfSinksIsNotExceeded(apuGraph);

		if (!status.isOK()) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						status.getMessage(),
						getObjectLabel(apuGraph, context) },
						new Object[] { apuGraph }, context));
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Validates the constraint_MaxKernelsNumberIsNotExceeded constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraph_MaxKernelsNumberIsNotExceeded(
			ApuGraph apuGraph, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		if (apuGraph.getKernels().size() > 100) {
			if (diagnostics != null) {
				diagnostics
				.add(createDiagnostic(
						Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE,
						0,
						"_UI_GenericConstraint_diagnostic",
						new Object[] {
								NLS.bind(ValidationMessages.LimitOfKernelsIsExceeded,
										100),
										getObjectLabel(apuGraph, context) },
										new Object[] { apuGraph }, context));
			}
				return false;
		} else {
			return true;
		}
	}

	/**
	 * Validates the constraint_AtLeastOneKernel constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraph_AtLeastOneKernel(ApuGraph apuGraph,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (apuGraph.getKernels().isEmpty()) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						"APU Graph must have at least one kernel",
						getObjectLabel(apuGraph, context) }, new Object[] {
								apuGraph },
								context));
			}
			return false;
		}
		return true;
	}

	/**
	 * Validates the constraint_AtLeastOneInput constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraph_AtLeastOneInput(ApuGraph apuGraph,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (apuGraph.getGraphSources() == null || apuGraph.getGraphSources().isEmpty()) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						"APU Graph must have at least one Input",
						getObjectLabel(apuGraph, context) }, new Object[] {
								apuGraph },
								context));
			}
			return false;
		}
		return true;
	}

	/**
	 * Validates the constraint_AtLeastOneOutput constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraph_AtLeastOneOutput(ApuGraph apuGraph,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (apuGraph.getGraphSinks() == null || apuGraph.getGraphSinks().isEmpty()) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						"APU Graph must have at least one Output",
						getObjectLabel(apuGraph, context) }, new Object[] {
								apuGraph },
								context));
			}
			return false;
		}
		return true;
	}

	/**
	 * Validates the constraint_NameShouldntBeEmpty constraint of '<em>Apu Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraph_NameShouldntBeEmpty(ApuGraph apuGraph,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = apuGraph.getName();
		if (name == null || name.isEmpty()) {
			addToDiagnostics("Graph name shouldn't be empty", apuGraph, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Apu Graph Port</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphPort(ApuGraphPort apuGraphPort, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuGraphPort, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuGraphPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuGraphPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuGraphPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuGraphPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuGraphPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuGraphPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuGraphPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuGraphPort, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuGraphPort, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuGraphPort, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraphPort_NameShouldntBeEmpty(apuGraphPort, diagnostics, context);
		return result;
	}

	/**
	 * Validates the constraint_NameShouldntBeEmpty constraint of '<em>Apu Graph Port</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphPort_NameShouldntBeEmpty(ApuGraphPort apuGraphPort, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = apuGraphPort.getName();
		if (name == null || name.isEmpty()) {
			addToDiagnostics("Graph port's name shouldn't be empty", apuGraphPort, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Apu Graph Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphSource(ApuGraphSource apuGraphSource, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuGraphSource, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraphPort_NameShouldntBeEmpty(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuProducer_must_have_consumer(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraphSource_must_have_same_data_type(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraphSource_NameShouldBeValidCIdentifier(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraphSource_NameShouldBeUnique(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraphSource_AllConnectedPortsMustHaveTheSameMemoryPart(apuGraphSource, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraphSource_MaxConnectionNumberNotExceeded(apuGraphSource, diagnostics, context);
		return result;
	}

	/**
	 * Validates the constraint_must_have_same_data_type constraint of '<em>Apu Graph Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphSource_must_have_same_data_type(
			ApuGraphSource apuGraphSource, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		Boolean isError = false;
		compare: {
			if (apuGraphSource.getKernelInputs() != null && apuGraphSource.getKernelInputs().size() > 1) {
				ApuKernelInput kernelInput0 = apuGraphSource.getKernelInputs().get(0);
				ApuDataType kernelDataType = kernelInput0.getPortInfo().getPortElementsInfo().getE0DataType();

				for (ApuKernelInput it : apuGraphSource.getKernelInputs()) {
					ApuDataType otherType = it.getPortInfo().getPortElementsInfo().getE0DataType();
					if (!kernelDataType.equals(otherType)) {
						isError = true;
						break compare;
					}
				}
			}
		}
		if (isError) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						"GraphSource must have the same dataType for all Kernel Inputs ",
						getObjectLabel(apuGraphSource, context) },
						new Object[] { apuGraphSource }, context));
			}
			return false;
		}
		return true;
	}

	/**
	 * Validates the constraint_NameShouldBeValidCIdentifier constraint of '<em>Apu Graph Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphSource_NameShouldBeValidCIdentifier(ApuGraphSource apuGraphSource, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (apuGraphSource.getName() != null && !apuGraphSource.getName().isEmpty()) {
			final IValidator validator = new CIdentifierValidator();

			final IStatus result = validator.validate(apuGraphSource.getName());

			if (!result.equals(Status.OK_STATUS)) {
				if (diagnostics != null) {
					diagnostics.add(
							createDiagnostic(
									Diagnostic.ERROR,
									DIAGNOSTIC_SOURCE,
									0,
									"_UI_GenericConstraint_diagnostic",
									new Object[] { result.getMessage(),
											getObjectLabel(apuGraphSource, context) },
											new Object[] { apuGraphSource }, context));
				}
				return false;
			}
			return true;
		} else {
			return true; // Check for empty name is done in other contraint (without status)
		}
	}

	/**
	 * Validates the constraint_NameShouldBeUnique constraint of '<em>Apu Graph Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphSource_NameShouldBeUnique(
			ApuGraphSource apuGraphSource, DiagnosticChain diagnostics,
			Map<Object, Object> context) {

		if (apuGraphSource.getName() != null && !apuGraphSource.getName().isEmpty()) {

			final EList<EObject> eList = new BasicEList<EObject>();

			for (EObject eObject : apuGraphSource.getGraph().getGraphSinks()) {
				eList.add(eObject);
			}

			for (EObject eObject : apuGraphSource.getGraph()
					.getGraphSources()) {
				if (!eObject.equals(apuGraphSource)) {
					eList.add(eObject);
				}
			}

			String message = NLS.bind(
					"Duplicate Input/Output name \"{0}\" in Graph \"{1}\"",
					apuGraphSource.getName(), apuGraphSource.getGraph()
					.getName());
			final UniqueValueValidator validator = new UniqueValueValidator(
					apuGraphSource, "name",
					message);

			final IStatus status = validator.validate(eList);

			if (!status.equals(Status.OK_STATUS)) {
				if (diagnostics != null) {
					diagnostics.add(createDiagnostic(Diagnostic.ERROR,
							DIAGNOSTIC_SOURCE, 0,
							"_UI_GenericConstraint_diagnostic", new Object[] {
							status.getMessage(),
							getObjectLabel(apuGraphSource, context) },
							new Object[] { apuGraphSource },
							context));
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * Validates the constraint_AllConnectedPortsMustHaveTheSameMemoryPart constraint of '<em>Apu Graph Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphSource_AllConnectedPortsMustHaveTheSameMemoryPart(
			ApuGraphSource apuGraphSource, DiagnosticChain diagnostics,
			Map<Object, Object> context) {

		List<ApuKernelInput> inputs = apuGraphSource.getKernelInputs();

		if (inputs.size() < 2) {
			return true;
		}

		boolean allIsTheSame = true;
		ApuMemoryPart memoryPart = inputs.get(0)
				.getPortInfo().getPortAttrbutesInfo().getMemoryPart();

		for (ApuKernelInput input : inputs) {
			if (memoryPart != input.getPortInfo().getPortAttrbutesInfo().getMemoryPart()) {
				allIsTheSame = false;
			}
		}

		if (!allIsTheSame) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						"All connected ports must have the same type of memory part",
						getObjectLabel(apuGraphSource, context) },
						new Object[] { apuGraphSource }, context));
			}
			return false;
		}

		return true;
	}

	/**
	 * Validates the constraint_MaxConnectionNumberNotExceeded constraint of '<em>Apu Graph Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphSource_MaxConnectionNumberNotExceeded(ApuGraphSource apuGraphSource, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus validationStatus = ApuGraphValidationUtil.numberOfConnectionsIsNotExceeded(apuGraphSource);

		if (!validationStatus.isOK()) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_MaxGraphInPortConnectionsNumberExceeded",
						new Object[] { getObjectLabel(apuGraphSource, context) },
						new Object[] { apuGraphSource },
						context));
			}
			return false;
		}

		return true;
	}

	/**
	 * Validates the must_to_have_a_inputlink constraint of '<em>Apu Graph Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphSource_must_to_have_a_inputlink(
			ApuGraphSource apuGraphSource, DiagnosticChain diagnostics,
			Map<Object, Object> context) {

		EList<ApuKernelInput> kernelInputs = apuGraphSource.getKernelInputs();
		if (kernelInputs.isEmpty()) {
			return false;
		}

		final ApuDataType apuDataType = kernelInputs.iterator().next()
				.getPortInfo().getPortElementsInfo()
				.getE0DataType();
		for (final ApuKernelInput apuKernelInput : kernelInputs) {
			if (!apuDataType.equals(apuKernelInput.getPortInfo().getPortElementsInfo()
					.getE0DataType())) {
				setErrorMessageMustHaveComparableDataType(apuGraphSource,
						diagnostics, context);
				return false;
			}
		}

		return true;
	}
	private void setErrorMessageMustHaveComparableDataType(
			ApuGraphSource apuGraphSource, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		if (diagnostics != null) {
			diagnostics.add(createDiagnostic(Diagnostic.ERROR,
					DIAGNOSTIC_SOURCE, 0,
					"_UI_GenericConstraint_diagnostic", new Object[] {
					"Must have comparable data type",
					getObjectLabel(apuGraphSource, context) },
					new Object[] { apuGraphSource },
					context));
		}
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Apu Graph Sink</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphSink(ApuGraphSink apuGraphSink, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuGraphSink, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraphPort_NameShouldntBeEmpty(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuConsumer_must_have_producer(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraphSink_NameShouldBeValidCIdentifier(apuGraphSink, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuGraphSink_NameShouldBeUnique(apuGraphSink, diagnostics, context);
		return result;
	}

	/**
	 * Validates the constraint_NameShouldBeValidCIdentifier constraint of '<em>Apu Graph Sink</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphSink_NameShouldBeValidCIdentifier(ApuGraphSink apuGraphSink, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (apuGraphSink.getName() != null && !apuGraphSink.getName().isEmpty()) {

			final IValidator validator = new CIdentifierValidator();

			final IStatus result = validator.validate(apuGraphSink.getName());

			if (!result.equals(Status.OK_STATUS)) {
				if (diagnostics != null) {
					diagnostics.add(createDiagnostic(
							Diagnostic.ERROR,
							DIAGNOSTIC_SOURCE,
							0,
							"_UI_GenericConstraint_diagnostic",
							new Object[] {
									result.getMessage(),
									getObjectLabel(apuGraphSink, context) }, new Object[] {
											apuGraphSink }, context));
				}
				return false;
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Validates the constraint_NameShouldBeUnique constraint of '<em>Apu Graph Sink</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuGraphSink_NameShouldBeUnique(ApuGraphSink apuGraphSink, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (apuGraphSink.getName() != null && !apuGraphSink.getName().isEmpty()) {

			final EList<EObject> eList = new BasicEList<EObject>();

			for (EObject eObject : apuGraphSink.getGraph().getGraphSinks()) {
				if (!eObject.equals(apuGraphSink)) {
					eList.add(eObject);
				}
			}

			for (EObject eObject : apuGraphSink.getGraph()
					.getGraphSources()) {
				eList.add(eObject);
			}

			String message = NLS.bind(
					"Duplicate Input/Output name \"{0}\" in Graph \"{1}\"",
					apuGraphSink.getName(), apuGraphSink.getGraph()
					.getName());
			final UniqueValueValidator validator = new UniqueValueValidator(
					apuGraphSink, "name",
					message);

			final IStatus status = validator.validate(eList);

			if (!status.equals(Status.OK_STATUS)) {
				if (diagnostics != null) {
					diagnostics.add(createDiagnostic(Diagnostic.ERROR,
							DIAGNOSTIC_SOURCE, 0,
							"_UI_GenericConstraint_diagnostic", new Object[] {
							status.getMessage(),
							getObjectLabel(apuGraphSink, context) },
							new Object[] { apuGraphSink },
							context));
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Apu Kernel</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernel(ApuKernel apuKernel, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuKernel, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuUsage_must_have_definition(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuContent_must_have_container(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernel_NameShouldBeValidCIdentifier(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernel_NameShouldBeUnique(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernel_KernelShouldBeConsistentWithKernelInfo(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernel_MaxKernelInputsOutputs(apuKernel, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernel_NameShouldntBeEmpty(apuKernel, diagnostics, context);
		return result;
	}

	/**
	 * Validates the constraint_NameShouldBeValidCIdentifier constraint of '<em>Apu Kernel</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernel_NameShouldBeValidCIdentifier(ApuKernel apuKernel, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// If the name is not set, don't check for correctness of it
		// (other check is done without status)

		if (apuKernel.getName() != null && !apuKernel.getName().isEmpty()) {

			final IValidator validator = new CIdentifierValidator();

			final IStatus result = validator.validate(apuKernel.getName());

			if (!result.equals(Status.OK_STATUS)) {
				if (diagnostics != null) {
					diagnostics.add(createDiagnostic(Diagnostic.ERROR,
							DIAGNOSTIC_SOURCE, 0,
							"_UI_GenericConstraint_diagnostic", new Object[] {
							result.getMessage(),
							getObjectLabel(apuKernel, context) },
							new Object[] { apuKernel },
							context));
				}
				return false;
			}
			return true;
		} else {
			return true; // Check for empty name is done in other contraint (without status)
		}
	}

	/**
	 * Validates the constraint_NameShouldBeUnique constraint of '<em>Apu Kernel</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernel_NameShouldBeUnique(ApuKernel apuKernel, DiagnosticChain diagnostics, Map<Object, Object> context) {

		if (apuKernel.getName() != null && !apuKernel.getName().isEmpty()) {
			final EList<EObject> eList = new BasicEList<EObject>();

			for (EObject eObject : apuKernel.getGraph().getKernels()) {
				if (!eObject.equals(apuKernel)) {
					eList.add(eObject);
				}
			}

			String message = NLS.bind(
					"Duplicate Kernel name \"{0}\" in Graph \"{1}\"",
					apuKernel.getName(), apuKernel.getGraph().getName());
			final UniqueValueValidator validator = new UniqueValueValidator(
					apuKernel, "name", message);

			final IStatus status = validator.validate(eList);

			if (!status.equals(Status.OK_STATUS)) {
				if (diagnostics != null) {
					diagnostics.add(createDiagnostic(Diagnostic.ERROR,
							DIAGNOSTIC_SOURCE, 0,
							"_UI_GenericConstraint_diagnostic", new Object[] {
							status.getMessage(),
							getObjectLabel(apuKernel, context) },
							new Object[] { apuKernel },
							context));
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Validates the constraint_KernelShouldBeConsistentWithKernelInfo constraint of '<em>Apu Kernel</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernel_KernelShouldBeConsistentWithKernelInfo(
			ApuKernel apuKernel, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		final IStatus status = ApuGraphValidationUtil
				.kernelShouldBeConsistentWithKernelInfo(apuKernel);

		if (!status.isOK()) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						status.getMessage(),
						getObjectLabel(apuKernel, context) },
						new Object[] { apuKernel },
						context));
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Validates the constraint_MaxKernelInputsOutputs constraint of '<em>Apu Kernel</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernel_MaxKernelInputsOutputs(ApuKernel apuKernel, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		if (!(result = apuKernel.getKernelInputs().size() <= 25)) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						"There shouldn't be more than 25 inputs",
						getObjectLabel(apuKernel, context) },
						new Object[] { apuKernel },
						context));
			}
		}

		if (apuKernel.getKernelOutputs().size() > 25) {
			result = false;
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						"There shouldn't be more than 25 outputs",
						getObjectLabel(apuKernel, context) },
						new Object[] { apuKernel },
						context));
			}
		}
		return result;
	}

	/**
	 * Validates the constraint_NameShouldntBeEmpty constraint of '<em>Apu Kernel</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernel_NameShouldntBeEmpty(ApuKernel apuKernel, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = apuKernel.getName();
		if (name == null || name.isEmpty()) {
			addToDiagnostics("Kernel name shouldn't be empty", apuKernel, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Apu Kernel Port</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernelPort(ApuKernelPort apuKernelPort, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuKernelPort, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuKernelPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuKernelPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuKernelPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuKernelPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuKernelPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuKernelPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuKernelPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuKernelPort, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuUsage_must_have_definition(apuKernelPort, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuKernelPort, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernelPort_NameShouldntBeEmpty(apuKernelPort, diagnostics, context);
		return result;
	}

	/**
	 * Validates the constraint_NameShouldntBeEmpty constraint of '<em>Apu Kernel Port</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernelPort_NameShouldntBeEmpty(ApuKernelPort apuKernelPort, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = apuKernelPort.getName();
		if (name == null || name.isEmpty()) {
			addToDiagnostics("Kernel port's name shouldn't be empty", apuKernelPort, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Apu Kernel Input</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernelInput(ApuKernelInput apuKernelInput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuKernelInput, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuUsage_must_have_definition(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernelPort_NameShouldntBeEmpty(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuConsumer_must_have_producer(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernelInput_must_have_same_data_type(apuKernelInput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernelInput_InputMemoryPartShouldMatchOutput(apuKernelInput, diagnostics, context);
		return result;
	}

	/**
	 * Validates the constraint_must_have_same_data_type constraint of '<em>Apu Kernel Input</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernelInput_must_have_same_data_type(ApuKernelInput apuKernelInput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		ApuKernelOutput kernelOutput = apuKernelInput.getKernelOutput();
		if(kernelOutput != null){
			ApuDataType OutPutDataType = kernelOutput.getPortInfo().getPortElementsInfo().getE0DataType();
			ApuDataType InputDataType = apuKernelInput.getPortInfo().getPortElementsInfo().getE0DataType();
			
			if(!OutPutDataType.equals(InputDataType)){
				if (diagnostics != null) {
					diagnostics.add(createDiagnostic(Diagnostic.ERROR,
							DIAGNOSTIC_SOURCE, 0,
							"_UI_GenericConstraint_diagnostic", new Object[] {
							"Kernel Input must have the same datatype with Kernel Output",
							getObjectLabel(apuKernelInput, context) },
							new Object[] { apuKernelInput },
							context));
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * Validates the constraint_InputMemoryPartShouldMatchOutput constraint of '<em>Apu Kernel Input</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernelInput_InputMemoryPartShouldMatchOutput(
			ApuKernelInput apuKernelInput, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		final IStatus status = ApuGraphValidationUtil
				.inputMemoryPartShouldMatchOutput(apuKernelInput);

		if (!status.isOK()) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.WARNING,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						status.getMessage(),
						getObjectLabel(apuKernelInput, context) },
						new Object[] { apuKernelInput },
						context));
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Apu Kernel Output</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernelOutput(ApuKernelOutput apuKernelOutput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuKernelOutput, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuUsage_must_have_definition(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernelPort_NameShouldntBeEmpty(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuProducer_must_have_consumer(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernelOutput_must_have_same_data_type(apuKernelOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuKernelOutput_OutputMemoryPartShouldMatchInput(apuKernelOutput, diagnostics, context);
		return result;
	}

	/**
	 * Validates the constraint_must_have_same_data_type constraint of '<em>Apu Kernel Output</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernelOutput_must_have_same_data_type(ApuKernelOutput apuKernelOutput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		Collection<ApuKernelInput> apuKernelInputs = apuKernelOutput.getKernelInputs();
		if(! apuKernelInputs.isEmpty()){
			ApuDataType OutputDataType = apuKernelOutput.getPortInfo().getPortElementsInfo().getE0DataType();
			for(ApuKernelInput apuKernelInput: apuKernelInputs){
				ApuDataType InputDataType = apuKernelInput.getPortInfo().getPortElementsInfo().getE0DataType();
				if(!OutputDataType.equals(InputDataType)){
					if (diagnostics != null) {
						diagnostics.add(createDiagnostic(Diagnostic.ERROR,
								DIAGNOSTIC_SOURCE, 0,
								"_UI_GenericConstraint_diagnostic", new Object[] {
								"Kernel Output must have the same datatype with Kernel Input",
								getObjectLabel(apuKernelOutput, context) },
								new Object[] { apuKernelOutput },
								context));
					}
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Validates the constraint_OutputMemoryPartShouldMatchInput constraint of '<em>Apu Kernel Output</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateApuKernelOutput_OutputMemoryPartShouldMatchInput(
			ApuKernelOutput apuKernelOutput, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		final IStatus status = ApuGraphValidationUtil
				.outputMemoryPartShouldMatchInput(apuKernelOutput);

		if (!status.isOK()) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.WARNING,
						DIAGNOSTIC_SOURCE, 0,
						"_UI_GenericConstraint_diagnostic", new Object[] {
						status.getMessage(),
						getObjectLabel(apuKernelOutput, context) },
						new Object[] { apuKernelOutput },
						context));
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Adds information about issue to diagnostics.
	 */
	private void addToDiagnostics(String msg, EObject eObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (diagnostics != null) {
			diagnostics.add(createDiagnostic(Diagnostic.ERROR,
					DIAGNOSTIC_SOURCE, 0,
					"_UI_GenericConstraint_diagnostic", new Object[] {
					msg, getObjectLabel(eObject, context) },
					new Object[] { eObject }, context));
		}
	}

}
