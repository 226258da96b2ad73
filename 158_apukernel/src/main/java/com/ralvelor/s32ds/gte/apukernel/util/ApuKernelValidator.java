package com.ralvelor.s32ds.gte.apukernel.util;

import com.ralvelor.s32ds.ext.rcp.databinding.validation.CIdentifierValidator;
import com.ralvelor.s32ds.gte.apuflow.util.ApuFlowValidator;
import com.ralvelor.s32ds.gte.apukernel.APUKernelPlugin;
import com.ralvelor.s32ds.gte.apukernel.ApuChunkSize;
import com.ralvelor.s32ds.gte.apukernel.ApuDataScale;
import com.ralvelor.s32ds.gte.apukernel.ApuDataTiling;
import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;
import com.ralvelor.s32ds.gte.apukernel.validation.Apex2KernelModelValidator;
import com.ralvelor.s32ds.gte.apukernel.validation.Apex2KernelModelValidatorProvider;
import com.ralvelor.s32ds.mdt.ide.c.evaluation.MdtCDefineEvaluator;
import com.ralvelor.s32ds.mdt.ide.validation.UniqueValueValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.osgi.util.NLS;

/**
 * <!-- begin-user-doc --> The <b>Validator</b> for the model. <!-- end-user-doc
 * -->
 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage
 * @generated
 */
public class ApuKernelValidator extends EObjectValidator {
	/**
	 * The singleton instance of the validator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final ApuKernelValidator INSTANCE = new ApuKernelValidator();

	/**
	 * A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of
	 * diagnostic {@link org.eclipse.emf.common.util.Diagnostic#getCode() codes} from this package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.common.util.Diagnostic#getSource()
	 * @see org.eclipse.emf.common.util.Diagnostic#getCode()
	 * @generated
	 */
	public static final String DIAGNOSTIC_SOURCE = "com.ralvelor.s32ds.gte.apukernel";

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
	
	protected ApuFlowValidator apuFlowValidator = ApuFlowValidator.INSTANCE;
	
	/**
	 * Creates an instance of the validator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ApuKernelValidator() {
		super();
	}

	/**
	 * Returns the package of this validator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EPackage getEPackage() {
	  return ApuKernelPackage.eINSTANCE;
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
			case ApuKernelPackage.APU_KERNEL_SOURCE:
				return validateApuKernelSource((ApuKernelSource)value, diagnostics, context);
			case ApuKernelPackage.APU_KERNEL_INFO:
				return validateApuKernelInfo((ApuKernelInfo)value, diagnostics, context);
			case ApuKernelPackage.APU_KERNEL_PORT_INFO:
				return validateApuKernelPortInfo((ApuKernelPortInfo)value, diagnostics, context);
			case ApuKernelPackage.APU_KERNEL_PORT_ELEMENTS_INFO:
				return validateApuKernelPortElementsInfo((ApuKernelPortElementsInfo)value, diagnostics, context);
			case ApuKernelPackage.APU_KERNEL_PORT_SPATIAL_DEP_INFO:
				return validateApuKernelPortSpatialDepInfo((ApuKernelPortSpatialDepInfo)value, diagnostics, context);
			case ApuKernelPackage.APU_KERNEL_PORT_ATTRIBUTES_INFO:
				return validateApuKernelPortAttributesInfo((ApuKernelPortAttributesInfo)value, diagnostics, context);
			case ApuKernelPackage.APU_PORT_TYPE:
				return validateApuPortType((ApuPortType)value, diagnostics, context);
			case ApuKernelPackage.APU_MEMORY_PART:
				return validateApuMemoryPart((ApuMemoryPart)value, diagnostics, context);
			case ApuKernelPackage.APU_DATA_TILING:
				return validateApuDataTiling((ApuDataTiling)value, diagnostics, context);
			case ApuKernelPackage.APU_DATA_SCALE:
				return validateApuDataScale((ApuDataScale)value, diagnostics, context);
			case ApuKernelPackage.APU_CHUNK_SIZE:
				return validateApuChunkSize((ApuChunkSize)value, diagnostics, context);
			case ApuKernelPackage.APU_DATA_TYPE:
				return validateApuDataType((ApuDataType)value, diagnostics, context);
			default:
				return true;
		}
	}

	/**
	 * Validates the constraints of '<em>Apu Kernel Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelSource(ApuKernelSource apuKernelSource, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuKernelSource, diagnostics,
				context)) {
			return false;
		}

		boolean result = validate_EveryMultiplicityConforms(apuKernelSource, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryDataValueConforms(apuKernelSource, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_EveryReferenceIsContained(apuKernelSource, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_EveryBidirectionalReferenceIsPaired(
					apuKernelSource, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryProxyResolves(apuKernelSource, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_UniqueID(apuKernelSource, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryKeyUnique(apuKernelSource, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryMapEntryUnique(apuKernelSource, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelSource_fieldsAreNotEmpty(apuKernelSource, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelSource_AtLeastOneKernel(apuKernelSource, diagnostics, context);
		return result;
	}

	/**
	 * Validates the fieldsAreNotEmpty constraint of '<em>Apu Kernel Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelSource_fieldsAreNotEmpty(ApuKernelSource apuKernelSource, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		if(apuKernelSource.getCategory().trim().isEmpty())
		{			
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
							    { "Category field is empty", getObjectLabel(apuKernelSource, context) }, new Object[] { apuKernelSource }, context));
			}
			result = false;
		}
		if(apuKernelSource.getInclude().trim().isEmpty())
		{			
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
							    { "Include field is empty", getObjectLabel(apuKernelSource, context) }, new Object[] { apuKernelSource }, context));
			}
			result = false;
		}
		return result;
	}

	/**
	 * Validates the AtLeastOneKernel constraint of '<em>Apu Kernel Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelSource_AtLeastOneKernel(ApuKernelSource apuKernelSource, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if(apuKernelSource.getKernelInfos().isEmpty())
		{			
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
						    { "There should be at least one kernel on diagram", getObjectLabel(apuKernelSource, context) }, new Object[] { apuKernelSource }, context));
			}
			return false;
		}
		return true;
	}
	
	/**
	 * @param element	ApuKernelPortInfo which is being checked for spatial range
	 * @param strValue	String representation of spatial value
	 * @param attrName	Name of port spatial attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	private boolean checkIfe0ekSpatialInRange(ApuKernelPortInfo element, String strValue, String attrName, 
			DiagnosticChain diagnostics, Map<Object, Object> context, int lowBorder) {
		final int BORDER = 65535; // 2^16 - 1

		if(strValue==null || strValue.isEmpty())
			return true;
		
		boolean result = true;
		try {
			int value = MdtCDefineEvaluator.INSTANCE.evalInteger(element, strValue);
			if(value < lowBorder || value > BORDER)
			{
				result = false;
			}				
		} catch (CoreException e) {
			result = false;		
		}
	
		if(!result)
		{
			addToDiagnostics(ApuKernelHelper.getE0EkSpatialDepErrorRangeMessage(attrName, lowBorder), element, diagnostics, context);
		}
		return result;
	}
	
	/**
	 * Validates the constraints of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelInfo(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuKernelInfo, diagnostics,
				context)) {
			return false;
		}

		boolean result = validate_EveryMultiplicityConforms(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryDataValueConforms(apuKernelInfo, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_EveryReferenceIsContained(apuKernelInfo, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_EveryBidirectionalReferenceIsPaired(
					apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryProxyResolves(apuKernelInfo, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_UniqueID(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryKeyUnique(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryMapEntryUnique(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= apuFlowValidator.validateApuDefinition_must_have_name(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelInfo_hasOutAndInputPort(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelInfo_NameShouldBeValidCIdentifier(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelInfo_NameShouldBeUnique(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelInfo_InputsNumberIsLessThanMax(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelInfo_OutputsNumberIsLessThanMax(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelInfo_InputsOutputsNumberIsLessThanMax(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelInfo_MustNotBeVsdkKernelInfoName(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelInfo_AliasShouldntBeEmpty(apuKernelInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelInfo_NameShouldntBeEmpty(apuKernelInfo, diagnostics, context);
			
		return result;
	}

	/**
	 * Validates the hasOutAndInputPort constraint of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	
	public boolean validateApuKernelInfo_hasOutAndInputPort(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) 
	{
		EList<ApuKernelPortInfo> ports = apuKernelInfo.getPortInfos();
		if(ports.isEmpty())
		{
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_APUKernelInfo_NoPorts_diagnostic", 
					new Object[] { "Kernel " + extractName(apuKernelInfo.getName()), getObjectLabel(apuKernelInfo, context) },
					new Object[] { apuKernelInfo }, context));
			}		
			return false;
		}
		
		List<ApuKernelPortInfo> apuKernelInPortInfos = new ArrayList<ApuKernelPortInfo>();
		List<ApuKernelPortInfo> apuKernelOutPortInfos = new ArrayList<ApuKernelPortInfo>();

		for (ApuKernelPortInfo port : ports) {
			if (port.getPortAttrbutesInfo().getPortType().equals(ApuPortType.ATTR_IN)) // input port
			{
				apuKernelInPortInfos.add(port);
			}
			else if (port.getPortAttrbutesInfo().getPortType().equals(ApuPortType.ATTR_OUT)) // output port
			{
				apuKernelOutPortInfos.add(port);
			}
		}
		
		if (apuKernelInPortInfos.size() < 1 || apuKernelOutPortInfos.size() < 1)
		{
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_APUKernelInfo_HasNotOutAndInptPorts_diagnostic", 
					new Object[] { "Kernel " + extractName(apuKernelInfo.getName()), getObjectLabel(apuKernelInfo, context) },
					new Object[] { apuKernelInfo }, context));
			}		
			return false;
		}
		
		return true;
	}

	/**
	 * Validates the NameShouldBeValidCIdentifier constraint of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelInfo_NameShouldBeValidCIdentifier(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = extractName(apuKernelInfo.getName());
		if(name == null || name.isEmpty())
		{
			return true;
		}
		else 
		{
			IValidator validator = new CIdentifierValidator();
			IStatus result = validator.validate(name);
			if(!result.equals(Status.OK_STATUS))
			{
				addToDiagnostics(result.getMessage(), apuKernelInfo, diagnostics, context);
				return false;
			}
			return true;
		}
	}

	/**
	 * Validates the NameShouldBeUnique constraint of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelInfo_NameShouldBeUnique(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = extractName(apuKernelInfo.getName());
		if(name == null || name.isEmpty())
		{
			return true;
		}
		else 
		{
			EList<EObject> eList = new BasicEList<EObject>();
			for (EObject	eObject : apuKernelInfo.getSource().getKernelInfos()) {
				if(!eObject.equals(apuKernelInfo)){
					eList.add(eObject);
				}
		   }

			String message = NLS.bind("Duplicate Kernel name \"{0}\"", name);
			UniqueValueValidator validator = new UniqueValueValidator(apuKernelInfo, "name", message);
			IStatus status = validator.validate(eList);
			if(!status.equals(Status.OK_STATUS))
			{
				if (diagnostics != null) {
					diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
							    { status.getMessage(), getObjectLabel(apuKernelInfo, context) }, new Object[] { apuKernelInfo }, context));
				}
				return false;
			}
			return true;
		}
	}

	/**
	 * Validates the InputsNumberIsLessThanMax constraint of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelInfo_InputsNumberIsLessThanMax(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		EList<ApuKernelPortInfo> ports = apuKernelInfo.getPortInfos();
		if(ports.isEmpty())
		{
			return true; // Apu Kernel has not any port so we don't need to check number of inputs
		}
		
		try {
			List<ApuKernelPortInfo> apuKernelInputPorts;
			apuKernelInputPorts = ApuKernelHelper.getKernelPorts(apuKernelInfo, ApuPortType.ATTR_IN);

			if (apuKernelInputPorts.size() > ApuKernelHelper.getKernelInputsMaxNumber()) 
			{
				if (diagnostics != null) {
					String errorMsg = NLS.bind("Number of input ports exceeded MAX value ({0}).", ApuKernelHelper.getKernelInputsMaxNumber());
					
					diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
							    {errorMsg, getObjectLabel(apuKernelInfo, context) }, new Object[] { apuKernelInfo }, context));
				}		
				return false;
			}			
		} 
		catch (CoreException e) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
					    {e.getMessage(), getObjectLabel(apuKernelInfo, context) }, new Object[] { apuKernelInfo }, context));
			}
			return false;
		}
		return true;
	}

	/**
	 * Validates the OutputsNumberIsLessThanMax constraint of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelInfo_OutputsNumberIsLessThanMax(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		EList<ApuKernelPortInfo> ports = apuKernelInfo.getPortInfos();
		if(ports.isEmpty())
		{
			return true; // Apu Kernel has not any port so we don't need to check number of outputs
		}
		
		try {
			List<ApuKernelPortInfo> apuKernelOutputPorts;
			apuKernelOutputPorts = ApuKernelHelper.getKernelPorts(apuKernelInfo, ApuPortType.ATTR_OUT);

			if (apuKernelOutputPorts.size() > ApuKernelHelper.getKernelOutputsMaxNumber()) 
			{
				if (diagnostics != null) {
					String errorMsg = NLS.bind("Number of output ports exceeded MAX value ({0}).", ApuKernelHelper.getKernelOutputsMaxNumber());
					
					diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
							    {errorMsg, getObjectLabel(apuKernelInfo, context) }, new Object[] { apuKernelInfo }, context));
				}		
				return false;
			}			
		} 
		catch (CoreException e) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
					    {e.getMessage(), getObjectLabel(apuKernelInfo, context) }, new Object[] { apuKernelInfo }, context));
			}
			return false;
		}
		return true;
	}

	/**
	 * Validates the InputsOutputsNumberIsLessThanMax constraint of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelInfo_InputsOutputsNumberIsLessThanMax(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		EList<ApuKernelPortInfo> ports = apuKernelInfo.getPortInfos();
		if(ports.isEmpty())
		{
			return true; // Apu Kernel has not any port so we don't need to check number of inputs
		}
		
		try {
			List<ApuKernelPortInfo> apuKernelOutputPorts;
			apuKernelOutputPorts = ApuKernelHelper.getKernelPorts(apuKernelInfo, ApuPortType.ATTR_OUT);
			List<ApuKernelPortInfo> apuKernelInputPorts;
			apuKernelInputPorts = ApuKernelHelper.getKernelPorts(apuKernelInfo, ApuPortType.ATTR_IN);

			if (apuKernelOutputPorts.size() + apuKernelInputPorts.size() > ApuKernelHelper.getKernelInputsOutputsMaxNumber()) 
			{
				if (diagnostics != null) {
					String errorMsg = NLS.bind("Number of inputs and output ports exceeded MAX value ({0}).", ApuKernelHelper.getKernelInputsOutputsMaxNumber());
					
					diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
							    {errorMsg, getObjectLabel(apuKernelInfo, context) }, new Object[] { apuKernelInfo }, context));
				}		
				return false;
			}			
		} 
		catch (CoreException e) {
			if (diagnostics != null) {
				diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
					    {e.getMessage(), getObjectLabel(apuKernelInfo, context) }, new Object[] { apuKernelInfo }, context));
			}
			return false;
		}
		return true;
	}

	/**
	 * Validates the MustNotBeVsdkKernelInfoName constraint of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelInfo_MustNotBeVsdkKernelInfoName(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		
		IStatus status = getModelValidator().validateVsdkContainsSameKernelInfoName(apuKernelInfo);
		if(!status.isOK())
		{
			addToDiagnostics(status.getMessage(), apuKernelInfo, diagnostics, context);
			return false;
		}
		
		return true;
	}

	/**
	 * Validates the AliasShouldntBeEmpty constraint of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelInfo_AliasShouldntBeEmpty(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String alias = apuKernelInfo.getAlias();
		if(alias==null || alias.isEmpty())
		{
			addToDiagnostics("Alias shouldn't be empty", apuKernelInfo, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the NameShouldntBeEmpty constraint of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelInfo_NameShouldntBeEmpty(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = extractName(apuKernelInfo.getName());
		if(name==null || name.isEmpty())
		{
			addToDiagnostics("Kernel name shouldn't be empty", apuKernelInfo, diagnostics, context);
			return false;
		}
		return true;
	}
	
	/**
	 * Validates the notNullIdentifire constraint of '<em>Apu Kernel Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public boolean validateApuKernelInfo_notNullIdentifire(ApuKernelInfo apuKernelInfo, DiagnosticChain diagnostics, Map<Object, Object> context) 
	{
		String identifier = apuKernelInfo.getIdentifier();
		if(identifier==null || identifier.isEmpty())
		{
			return false;
		}
		return true;
	}

	/**
	 * Validates the kernelPortInfo constraints of '<em>Apu Kernel Port Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortInfo(ApuKernelPortInfo apuKernelPortInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuKernelPortInfo, diagnostics,
				context)) {
			return false;
		}

		boolean result = validate_EveryMultiplicityConforms(apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryDataValueConforms(apuKernelPortInfo, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_EveryReferenceIsContained(apuKernelPortInfo, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_EveryBidirectionalReferenceIsPaired(
					apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryProxyResolves(apuKernelPortInfo, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_UniqueID(apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryKeyUnique(apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryMapEntryUnique(apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortInfo_NameShouldBeUnique(apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= apuFlowValidator.validateApuDefinition_must_have_name(apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= apuFlowValidator.validateApuPort_must_have_node(apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortInfo_NameShouldBeValidCIdentifier(apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortInfo_e0ekSpatialDepInRange(apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortInfo_NameShouldntBeEmpty(apuKernelPortInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortInfo_AliasShouldntBeEmpty(apuKernelPortInfo, diagnostics, context);
		return result;
	}

	/**
	 * Validates the NameShouldBeValidCIdentifier constraint of '<em>Apu Kernel Port Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortInfo_NameShouldBeValidCIdentifier(ApuKernelPortInfo apuKernelPortInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = extractName(apuKernelPortInfo.getName());
		if(name==null || name.isEmpty())
		{
			return true;
		}
		else 
		{
			IValidator validator = new CIdentifierValidator();
			IStatus result = validator.validate(name);
			if(!result.equals(Status.OK_STATUS))
			{
				if (diagnostics != null) {
					diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
							    { result.getMessage(), getObjectLabel(apuKernelPortInfo, context) }, new Object[] { apuKernelPortInfo }, context));
				}
				return false;
			}
			return true;
		}
	}

	/**
	 * Validates the NameShouldBeUnique constraint of '<em>Apu Kernel Port Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortInfo_NameShouldBeUnique(ApuKernelPortInfo apuKernelPortInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = extractName(apuKernelPortInfo.getName());
		if(name == null || name.isEmpty())
		{
			return true;
		}
		else 
		{
			EList<EObject> eList = new BasicEList<EObject>();
			for (ApuKernelPortInfo	kernelPortInfo : apuKernelPortInfo.getKernelInfo().getPortInfos()) {
				eList.add(kernelPortInfo);
		   }
			eList.remove(apuKernelPortInfo);
			
			String message = NLS.bind("Duplicate Input/Output port name \"{0}\" in Kernel diagram", name);
			UniqueValueValidator validator = new UniqueValueValidator(apuKernelPortInfo, "name", message);
			IStatus status = validator.validate(eList);
			if(!status.equals(Status.OK_STATUS))
			{
				if (diagnostics != null) {
					diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] 
							    { status.getMessage(), getObjectLabel(apuKernelPortInfo, context) }, new Object[] { apuKernelPortInfo }, context));
				}
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Validates the e0ekSpatialDepInRange constraint of '<em>Apu Kernel Port Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortInfo_e0ekSpatialDepInRange(ApuKernelPortInfo kpi, DiagnosticChain diagnostics, Map<Object, Object> context) {	
		boolean result = true; 
		result &= checkIfe0ekSpatialInRange(kpi, kpi.getPortElementsInfo().getE0SizeX(), 
				Messages.ApuKernelValidator_e0_size_X, diagnostics, context, 1);
		result &= checkIfe0ekSpatialInRange(kpi, kpi.getPortElementsInfo().getE0SizeY(), 
				Messages.ApuKernelValidator_e0_size_Y, diagnostics, context, 1);
		result &= checkIfe0ekSpatialInRange(kpi, kpi.getPortElementsInfo().getEKSizeX(), 
				Messages.ApuKernelValidator_ek_size_X, diagnostics, context, 1);
		result &= checkIfe0ekSpatialInRange(kpi, kpi.getPortElementsInfo().getEKSizeY(), 
				Messages.ApuKernelValidator_ek_size_Y, diagnostics, context, 1);

		result &= checkIfe0ekSpatialInRange(kpi, kpi.getPortSpatialDepInfo().getSpatialDepLeft(), 
				Messages.ApuKernelValidator_Spatial_Depth_Left, diagnostics, context, 0);
		result &= checkIfe0ekSpatialInRange(kpi, kpi.getPortSpatialDepInfo().getSpatialDepRight(), 
				Messages.ApuKernelValidator_Spatial_Depth_Right, diagnostics, context, 0);
		result &= checkIfe0ekSpatialInRange(kpi, kpi.getPortSpatialDepInfo().getSpatialDepBottom(), 
				Messages.ApuKernelValidator_Spatial_Depth_Bottom, diagnostics, context, 0);
		result &= checkIfe0ekSpatialInRange(kpi, kpi.getPortSpatialDepInfo().getSpatialDepTop(), 
				Messages.ApuKernelValidator_Spatial_Depth_Top, diagnostics, context, 0);

		return result;		
	}


	/**
	 * Validates the NameShouldntBeEmpty constraint of '<em>Apu Kernel Port Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortInfo_NameShouldntBeEmpty(ApuKernelPortInfo apuKernelPortInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = extractName(apuKernelPortInfo.getName());
		if(name==null || name.isEmpty())
		{
			addToDiagnostics("Kernel port name shouldn't be empty", apuKernelPortInfo, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the AliasShouldntBeEmpty constraint of '<em>Apu Kernel Port Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortInfo_AliasShouldntBeEmpty(ApuKernelPortInfo apuKernelPortInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String alias = apuKernelPortInfo.getAlias();
		if(alias==null || alias.isEmpty())
		{
			addToDiagnostics("Kernel port alias shouldn't be empty", apuKernelPortInfo, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the kernelPortElementsInfo constraints of '<em>Apu Kernel Port Elements Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortElementsInfo(ApuKernelPortElementsInfo apuKernelPortElementsInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuKernelPortElementsInfo,
				diagnostics, context)) {
			return false;
		}

		boolean result = validate_EveryMultiplicityConforms(apuKernelPortElementsInfo,
				diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryDataValueConforms(apuKernelPortElementsInfo,
					diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryReferenceIsContained(
					apuKernelPortElementsInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryBidirectionalReferenceIsPaired(
					apuKernelPortElementsInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryProxyResolves(apuKernelPortElementsInfo,
					diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_UniqueID(apuKernelPortElementsInfo, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_EveryKeyUnique(apuKernelPortElementsInfo,
					diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryMapEntryUnique(apuKernelPortElementsInfo,
					diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortElementsInfo_E0SizeXShouldntBeEmpty(
					apuKernelPortElementsInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortElementsInfo_E0SizeYShouldntBeEmpty(
					apuKernelPortElementsInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortElementsInfo_EKSizeXShouldntBeEmpty(
					apuKernelPortElementsInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortElementsInfo_EKSizeYShouldntBeEmpty(
					apuKernelPortElementsInfo, diagnostics, context);
		return result;
	}

	/**
	 * Validates the E0SizeXShouldntBeEmpty constraint of '<em>Apu Kernel Port Elements Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortElementsInfo_E0SizeXShouldntBeEmpty(
			ApuKernelPortElementsInfo apuKernelPortElementsInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String e0SizeX = apuKernelPortElementsInfo.getE0SizeX();
		if(e0SizeX==null || e0SizeX.isEmpty())
		{
			addToDiagnostics("Kernel port's e0SizeX shouldn't be empty", apuKernelPortElementsInfo.eContainer(), diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the E0SizeYShouldntBeEmpty constraint of '<em>Apu Kernel Port Elements Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortElementsInfo_E0SizeYShouldntBeEmpty(
			ApuKernelPortElementsInfo apuKernelPortElementsInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String e0SizeY = apuKernelPortElementsInfo.getE0SizeY();
		if(e0SizeY==null || e0SizeY.isEmpty())
		{
			addToDiagnostics("Kernel port's e0SizeY shouldn't be empty", apuKernelPortElementsInfo.eContainer(), diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the EKSizeXShouldntBeEmpty constraint of '<em>Apu Kernel Port Elements Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortElementsInfo_EKSizeXShouldntBeEmpty(
			ApuKernelPortElementsInfo apuKernelPortElementsInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String eKSizeX = apuKernelPortElementsInfo.getEKSizeX();
		if(eKSizeX==null || eKSizeX.isEmpty())
		{
			addToDiagnostics("Kernel port's eKSizeX shouldn't be empty", apuKernelPortElementsInfo.eContainer(), diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the EKSizeYShouldntBeEmpty constraint of '<em>Apu Kernel Port Elements Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortElementsInfo_EKSizeYShouldntBeEmpty(
			ApuKernelPortElementsInfo apuKernelPortElementsInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String eKSizeY = apuKernelPortElementsInfo.getEKSizeY();
		if(eKSizeY==null||eKSizeY.isEmpty())
		{
			addToDiagnostics("Kernel port's eKSizeY shouldn't be empty", apuKernelPortElementsInfo.eContainer(), diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the kernelPortSpatialDepInfo constraints of '<em>Apu Kernel Port Spatial Dep Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortSpatialDepInfo(ApuKernelPortSpatialDepInfo apuKernelPortSpatialDepInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuKernelPortSpatialDepInfo,
				diagnostics, context)) {
			return false;
		}

		boolean result = validate_EveryMultiplicityConforms(apuKernelPortSpatialDepInfo,
				diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryDataValueConforms(apuKernelPortSpatialDepInfo,
					diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryReferenceIsContained(
					apuKernelPortSpatialDepInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryBidirectionalReferenceIsPaired(
					apuKernelPortSpatialDepInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryProxyResolves(apuKernelPortSpatialDepInfo,
					diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_UniqueID(apuKernelPortSpatialDepInfo, diagnostics,
					context);
		if (result || diagnostics != null)
			result &= validate_EveryKeyUnique(apuKernelPortSpatialDepInfo,
					diagnostics, context);
		if (result || diagnostics != null)
			result &= validate_EveryMapEntryUnique(
					apuKernelPortSpatialDepInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortSpatialDepInfo_spatialDepLeftShouldntBeEmpty(
					apuKernelPortSpatialDepInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortSpatialDepInfo_spatialDepRightShouldntBeEmpty(
					apuKernelPortSpatialDepInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortSpatialDepInfo_spatialDepTopShouldntBeEmpty(
					apuKernelPortSpatialDepInfo, diagnostics, context);
		if (result || diagnostics != null)
			result &= validateApuKernelPortSpatialDepInfo_spatialDepBottomShouldntBeEmpty(
					apuKernelPortSpatialDepInfo, diagnostics, context);
		return result;
	}

	/**
	 * Validates the spatialDepLeftShouldntBeEmpty constraint of '<em>Apu Kernel Port Spatial Dep Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortSpatialDepInfo_spatialDepLeftShouldntBeEmpty(
			ApuKernelPortSpatialDepInfo apuKernelPortSpatialDepInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String spatialDepLeft = apuKernelPortSpatialDepInfo.getSpatialDepLeft();
		if(spatialDepLeft==null || spatialDepLeft.isEmpty())
		{
			addToDiagnostics("Kernel port's spatialDepLeft shouldn't be empty", apuKernelPortSpatialDepInfo.eContainer(), diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the spatialDepRightShouldntBeEmpty constraint of '<em>Apu Kernel Port Spatial Dep Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortSpatialDepInfo_spatialDepRightShouldntBeEmpty(
			ApuKernelPortSpatialDepInfo apuKernelPortSpatialDepInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String spatialDepRight = apuKernelPortSpatialDepInfo.getSpatialDepRight();
		if(spatialDepRight==null || spatialDepRight.isEmpty())
		{
			addToDiagnostics("Kernel port's spatialDepRight shouldn't be empty", apuKernelPortSpatialDepInfo.eContainer(), diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the spatialDepTopShouldntBeEmpty constraint of '<em>Apu Kernel Port Spatial Dep Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortSpatialDepInfo_spatialDepTopShouldntBeEmpty(
			ApuKernelPortSpatialDepInfo apuKernelPortSpatialDepInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String spatialDepTop = apuKernelPortSpatialDepInfo.getSpatialDepTop();
		if(spatialDepTop==null || spatialDepTop.isEmpty())
		{
			addToDiagnostics("Kernel port's spatialDepTop shouldn't be empty", apuKernelPortSpatialDepInfo.eContainer(), diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the spatialDepBottomShouldntBeEmpty constraint of '<em>Apu Kernel Port Spatial Dep Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public boolean validateApuKernelPortSpatialDepInfo_spatialDepBottomShouldntBeEmpty(
			ApuKernelPortSpatialDepInfo apuKernelPortSpatialDepInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String spatialDepBottom = apuKernelPortSpatialDepInfo.getSpatialDepBottom();
		if(spatialDepBottom==null || spatialDepBottom.isEmpty()	)
		{
			addToDiagnostics("Kernel port's spatialDepBottom shouldn't be empty", apuKernelPortSpatialDepInfo.eContainer(), diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Validates the kernelPortAttributesInfo constraints of '<em>Apu Kernel Port Attributes Info</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApuKernelPortAttributesInfo(ApuKernelPortAttributesInfo apuKernelPortAttributesInfo, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(apuKernelPortAttributesInfo, diagnostics, context);
	}

	/**
	 * Validates the constraints of '<em>Apu Port Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApuPortType(ApuPortType apuPortType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the constraints of '<em>Apu Memory Part</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApuMemoryPart(ApuMemoryPart apuMemoryPart, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the constraints of '<em>Apu Data Tiling</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApuDataTiling(ApuDataTiling apuDataTiling, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the constraints of '<em>Apu Data Scale</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApuDataScale(ApuDataScale apuDataScale, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the constraints of '<em>Apu Chunk Size</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApuChunkSize(ApuChunkSize apuChunkSize, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the constraints of '<em>Apu Data Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApuDataType(ApuDataType apuDataType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	/**
	 * Returns the resource locator that will be used to fetch messages for this validator's diagnostics.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return APUKernelPlugin.INSTANCE;
	}
	
	private void addToDiagnostics(String msg, EObject eObject, DiagnosticChain diagnostics, Map<Object, Object> context)
	{
	  if (diagnostics != null) 
	  {
			  diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] { msg,  getObjectLabel(eObject, context)}, new Object[] {eObject}, context));
	  }
	}
	
	private static Apex2KernelModelValidator getModelValidator()
	{
		return Apex2KernelModelValidatorProvider.INSTANCE.getValidator();
	}
	
	/**
	 * Strips one pair of surrounding double quotes from the name, if present.
	 */
	private static String extractName(final String name)
	{
		if(name == null)
		{
			return null;
		}
		
		if(name.length() >= 2 && name.startsWith("\"") && name.endsWith("\""))
		{
			return name.substring(1, name.length() - 1);
		}
		
		return name;
	}
}
