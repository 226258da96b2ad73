package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.util;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAfterResetValues;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssert;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintExpression;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionConstType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsEnumPropertySet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsNumeralPropertySet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneItemPerRoutingVectorValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPinSelectionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage
 * @generated
 */
public class RegisterSequenceAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected static IRegisterSequencePackage modelPackage;
	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public RegisterSequenceAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = IRegisterSequencePackage.eINSTANCE;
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
			if (((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}
	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected RegisterSequenceSwitch<@Nullable Adapter> modelSwitch =
		new RegisterSequenceSwitch<@Nullable Adapter>() {
			@Override
			public Adapter caseAfterResetValues(IAfterResetValues object) {
				return createAfterResetValuesAdapter();
			}
			@Override
			public Adapter caseAllFunctionRefsType(IAllFunctionRefsType object) {
				return createAllFunctionRefsTypeAdapter();
			}
			@Override
			public Adapter caseAllOf(IAllOf object) {
				return createAllOfAdapter();
			}
			@Override
			public Adapter caseAllPeripheralSignalRefsType(IAllPeripheralSignalRefsType object) {
				return createAllPeripheralSignalRefsTypeAdapter();
			}
			@Override
			public Adapter caseAllPeripheralTypeSignalRefsType(IAllPeripheralTypeSignalRefsType object) {
				return createAllPeripheralTypeSignalRefsTypeAdapter();
			}
			@Override
			public Adapter caseAnyOf(IAnyOf object) {
				return createAnyOfAdapter();
			}
			@Override
			public Adapter caseAssert(IAssert object) {
				return createAssertAdapter();
			}
			@Override
			public Adapter caseAssign(IAssign object) {
				return createAssignAdapter();
			}
			@Override
			public Adapter caseConfigurationSequenceType(IConfigurationSequenceType object) {
				return createConfigurationSequenceTypeAdapter();
			}
			@Override
			public Adapter caseConfigurationStepType(IConfigurationStepType object) {
				return createConfigurationStepTypeAdapter();
			}
			@Override
			public Adapter caseConflict(IConflict object) {
				return createConflictAdapter();
			}
			@Override
			public Adapter caseConnectionsExclusiveForDirectionsValidation(IConnectionsExclusiveForDirectionsValidation object) {
				return createConnectionsExclusiveForDirectionsValidationAdapter();
			}
			@Override
			public Adapter caseConstAssign(IConstAssign object) {
				return createConstAssignAdapter();
			}
			@Override
			public Adapter caseConstraintExpression(IConstraintExpression object) {
				return createConstraintExpressionAdapter();
			}
			@Override
			public Adapter caseConstraintItem(IConstraintItem object) {
				return createConstraintItemAdapter();
			}
			@Override
			public Adapter caseConstraintsType(IConstraintsType object) {
				return createConstraintsTypeAdapter();
			}
			@Override
			public Adapter caseCount(ICount object) {
				return createCountAdapter();
			}
			@Override
			public Adapter caseDisallow(IDisallow object) {
				return createDisallowAdapter();
			}
			@Override
			public Adapter caseExceptType(IExceptType object) {
				return createExceptTypeAdapter();
			}
			@Override
			public Adapter caseExclusivityValidationType(IExclusivityValidationType object) {
				return createExclusivityValidationTypeAdapter();
			}
			@Override
			public Adapter caseExpIntervalMappingType(IExpIntervalMappingType object) {
				return createExpIntervalMappingTypeAdapter();
			}
			@Override
			public Adapter caseExprAssign(IExprAssign object) {
				return createExprAssignAdapter();
			}
			@Override
			public Adapter caseExpressionAddType(IExpressionAddType object) {
				return createExpressionAddTypeAdapter();
			}
			@Override
			public Adapter caseExpressionBitwiseAndType(IExpressionBitwiseAndType object) {
				return createExpressionBitwiseAndTypeAdapter();
			}
			@Override
			public Adapter caseExpressionBitwiseOrType(IExpressionBitwiseOrType object) {
				return createExpressionBitwiseOrTypeAdapter();
			}
			@Override
			public Adapter caseExpressionConstType(IExpressionConstType object) {
				return createExpressionConstTypeAdapter();
			}
			@Override
			public Adapter caseExpressionDivType(IExpressionDivType object) {
				return createExpressionDivTypeAdapter();
			}
			@Override
			public Adapter caseExpressionInputType(IExpressionInputType object) {
				return createExpressionInputTypeAdapter();
			}
			@Override
			public Adapter caseExpressionLeftShiftType(IExpressionLeftShiftType object) {
				return createExpressionLeftShiftTypeAdapter();
			}
			@Override
			public Adapter caseExpressionMulType(IExpressionMulType object) {
				return createExpressionMulTypeAdapter();
			}
			@Override
			public Adapter caseExpressionNodeType(IExpressionNodeType object) {
				return createExpressionNodeTypeAdapter();
			}
			@Override
			public Adapter caseExpressionRightShiftType(IExpressionRightShiftType object) {
				return createExpressionRightShiftTypeAdapter();
			}
			@Override
			public Adapter caseMappingNodeType(IMappingNodeType object) {
				return createMappingNodeTypeAdapter();
			}
			@Override
			public Adapter caseExpressionSubType(IExpressionSubType object) {
				return createExpressionSubTypeAdapter();
			}
			@Override
			public Adapter caseFunctionalPropertiesSetForActiveConnectionsOnlyValidation(IFunctionalPropertiesSetForActiveConnectionsOnlyValidation object) {
				return createFunctionalPropertiesSetForActiveConnectionsOnlyValidationAdapter();
			}
			@Override
			public Adapter caseFunctionalPropertyRefType(IFunctionalPropertyRefType object) {
				return createFunctionalPropertyRefTypeAdapter();
			}
			@Override
			public Adapter caseFunctionalPropertiesType(IFunctionalPropertiesType object) {
				return createFunctionalPropertiesTypeAdapter();
			}
			@Override
			public Adapter caseFunctionalPropertyType(IFunctionalPropertyType object) {
				return createFunctionalPropertyTypeAdapter();
			}
			@Override
			public Adapter caseGlobalConfigurationType(IGlobalConfigurationType object) {
				return createGlobalConfigurationTypeAdapter();
			}
			@Override
			public Adapter caseGlobalConstraintsType(IGlobalConstraintsType object) {
				return createGlobalConstraintsTypeAdapter();
			}
			@Override
			public Adapter caseHasFunctionsType(IHasFunctionsType object) {
				return createHasFunctionsTypeAdapter();
			}
			@Override
			public Adapter caseImply(IImply object) {
				return createImplyAdapter();
			}
			@Override
			public Adapter caseIntervalMappingType(IIntervalMappingType object) {
				return createIntervalMappingTypeAdapter();
			}
			@Override
			public Adapter caseIsConnected(IIsConnected object) {
				return createIsConnectedAdapter();
			}
			@Override
			public Adapter caseIsEnumPropertySet(IIsEnumPropertySet object) {
				return createIsEnumPropertySetAdapter();
			}
			@Override
			public Adapter caseIsFunctionalPropertyConfigured(IIsFunctionalPropertyConfigured object) {
				return createIsFunctionalPropertyConfiguredAdapter();
			}
			@Override
			public Adapter caseIsNumeralPropertySet(IIsNumeralPropertySet object) {
				return createIsNumeralPropertySetAdapter();
			}
			@Override
			public Adapter caseIsRegisterSet(IIsRegisterSet object) {
				return createIsRegisterSetAdapter();
			}
			@Override
			public Adapter caseMapping(IMapping object) {
				return createMappingAdapter();
			}
			@Override
			public Adapter caseMappingInputType(IMappingInputType object) {
				return createMappingInputTypeAdapter();
			}
			@Override
			public Adapter caseMessage(IMessage object) {
				return createMessageAdapter();
			}
			@Override
			public Adapter caseNot(INot object) {
				return createNotAdapter();
			}
			@Override
			public Adapter caseOneItemPerRoutingVectorValidation(IOneItemPerRoutingVectorValidation object) {
				return createOneItemPerRoutingVectorValidationAdapter();
			}
			@Override
			public Adapter caseOneOf(IOneOf object) {
				return createOneOfAdapter();
			}
			@Override
			public Adapter casePeripheralSignalRefType(IPeripheralSignalRefType object) {
				return createPeripheralSignalRefTypeAdapter();
			}
			@Override
			public Adapter casePeripheralTypeSignalRefType(IPeripheralTypeSignalRefType object) {
				return createPeripheralTypeSignalRefTypeAdapter();
			}
			@Override
			public Adapter casePinSelectionType(IPinSelectionType object) {
				return createPinSelectionTypeAdapter();
			}
			@Override
			public Adapter caseRoutedFunctionsType(IRoutedFunctionsType object) {
				return createRoutedFunctionsTypeAdapter();
			}
			@Override
			public Adapter caseSetClearMask(ISetClearMask object) {
				return createSetClearMaskAdapter();
			}
			@Override
			public Adapter caseSignalModeRefsType(ISignalModeRefsType object) {
				return createSignalModeRefsTypeAdapter();
			}
			@Override
			public Adapter caseValidationType(IValidationType object) {
				return createValidationTypeAdapter();
			}
			@Override
			public Adapter caseValueMappingType(IValueMappingType object) {
				return createValueMappingTypeAdapter();
			}
			@Override
			public Adapter caseAllPeripheralSignalRefs(IAllPeripheralSignalRefs object) {
				return createAllPeripheralSignalRefsAdapter();
			}
			@Override
			public Adapter caseAllPeripheralTypeSignalRefs(IAllPeripheralTypeSignalRefs object) {
				return createAllPeripheralTypeSignalRefsAdapter();
			}
			@Override
			public Adapter casePeripheralSignalRef(IPeripheralSignalRef object) {
				return createPeripheralSignalRefAdapter();
			}
			@Override
			public Adapter casePeripheralTypeSignalRef(IPeripheralTypeSignalRef object) {
				return createPeripheralTypeSignalRefAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};
	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * This implementation delegates to the model switch.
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
	 * Creates a new adapter for an object of class '{@link IAfterResetValues <em>After Reset Values</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IAfterResetValues
	 * @generated
	 */
	public Adapter createAfterResetValuesAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IAllFunctionRefsType <em>All Function Refs Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IAllFunctionRefsType
	 * @generated
	 */
	public Adapter createAllFunctionRefsTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IAllOf <em>All Of</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IAllOf
	 * @generated
	 */
	public Adapter createAllOfAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IAllPeripheralSignalRefsType <em>All Peripheral Signal Refs Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IAllPeripheralSignalRefsType
	 * @generated
	 */
	public Adapter createAllPeripheralSignalRefsTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IAllPeripheralTypeSignalRefsType <em>All Peripheral Type Signal Refs Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IAllPeripheralTypeSignalRefsType
	 * @generated
	 */
	public Adapter createAllPeripheralTypeSignalRefsTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IAnyOf <em>Any Of</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IAnyOf
	 * @generated
	 */
	public Adapter createAnyOfAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IAssert <em>Assert</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IAssert
	 * @generated
	 */
	public Adapter createAssertAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IAssign <em>Assign</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IAssign
	 * @generated
	 */
	public Adapter createAssignAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IConfigurationSequenceType <em>Configuration Sequence Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IConfigurationSequenceType
	 * @generated
	 */
	public Adapter createConfigurationSequenceTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IConfigurationStepType <em>Configuration Step Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IConfigurationStepType
	 * @generated
	 */
	public Adapter createConfigurationStepTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IConflict <em>Conflict</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IConflict
	 * @generated
	 */
	public Adapter createConflictAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IConnectionsExclusiveForDirectionsValidation <em>Connections Exclusive For Directions Validation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IConnectionsExclusiveForDirectionsValidation
	 * @generated
	 */
	public Adapter createConnectionsExclusiveForDirectionsValidationAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IConstAssign <em>Const Assign</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IConstAssign
	 * @generated
	 */
	public Adapter createConstAssignAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IConstraintExpression <em>Constraint Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IConstraintExpression
	 * @generated
	 */
	public Adapter createConstraintExpressionAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IConstraintItem <em>Constraint Item</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IConstraintItem
	 * @generated
	 */
	public Adapter createConstraintItemAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IConstraintsType <em>Constraints Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IConstraintsType
	 * @generated
	 */
	public Adapter createConstraintsTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link ICount <em>Count</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see ICount
	 * @generated
	 */
	public Adapter createCountAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IDisallow <em>Disallow</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IDisallow
	 * @generated
	 */
	public Adapter createDisallowAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExceptType <em>Except Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExceptType
	 * @generated
	 */
	public Adapter createExceptTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExclusivityValidationType <em>Exclusivity Validation Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExclusivityValidationType
	 * @generated
	 */
	public Adapter createExclusivityValidationTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpIntervalMappingType <em>Exp Interval Mapping Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpIntervalMappingType
	 * @generated
	 */
	public Adapter createExpIntervalMappingTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExprAssign <em>Expr Assign</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExprAssign
	 * @generated
	 */
	public Adapter createExprAssignAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionAddType <em>Expression Add Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionAddType
	 * @generated
	 */
	public Adapter createExpressionAddTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionBitwiseAndType <em>Expression Bitwise And Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionBitwiseAndType
	 * @generated
	 */
	public Adapter createExpressionBitwiseAndTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionBitwiseOrType <em>Expression Bitwise Or Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionBitwiseOrType
	 * @generated
	 */
	public Adapter createExpressionBitwiseOrTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionConstType <em>Expression Const Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionConstType
	 * @generated
	 */
	public Adapter createExpressionConstTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionDivType <em>Expression Div Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionDivType
	 * @generated
	 */
	public Adapter createExpressionDivTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionInputType <em>Expression Input Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionInputType
	 * @generated
	 */
	public Adapter createExpressionInputTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionLeftShiftType <em>Expression Left Shift Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionLeftShiftType
	 * @generated
	 */
	public Adapter createExpressionLeftShiftTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionMulType <em>Expression Mul Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionMulType
	 * @generated
	 */
	public Adapter createExpressionMulTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionNodeType <em>Expression Node Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionNodeType
	 * @generated
	 */
	public Adapter createExpressionNodeTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionRightShiftType <em>Expression Right Shift Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionRightShiftType
	 * @generated
	 */
	public Adapter createExpressionRightShiftTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IMappingNodeType <em>Mapping Node Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IMappingNodeType
	 * @generated
	 */
	public Adapter createMappingNodeTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IExpressionSubType <em>Expression Sub Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IExpressionSubType
	 * @generated
	 */
	public Adapter createExpressionSubTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IFunctionalPropertiesSetForActiveConnectionsOnlyValidation <em>Functional Properties Set For Active Connections Only Validation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IFunctionalPropertiesSetForActiveConnectionsOnlyValidation
	 * @generated
	 */
	public Adapter createFunctionalPropertiesSetForActiveConnectionsOnlyValidationAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IFunctionalPropertyRefType <em>Functional Property Ref Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IFunctionalPropertyRefType
	 * @generated
	 */
	public Adapter createFunctionalPropertyRefTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IFunctionalPropertiesType <em>Functional Properties Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IFunctionalPropertiesType
	 * @generated
	 */
	public Adapter createFunctionalPropertiesTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IFunctionalPropertyType <em>Functional Property Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IFunctionalPropertyType
	 * @generated
	 */
	public Adapter createFunctionalPropertyTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IGlobalConfigurationType <em>Global Configuration Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IGlobalConfigurationType
	 * @generated
	 */
	public Adapter createGlobalConfigurationTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IGlobalConstraintsType <em>Global Constraints Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IGlobalConstraintsType
	 * @generated
	 */
	public Adapter createGlobalConstraintsTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IHasFunctionsType <em>Has Functions Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IHasFunctionsType
	 * @generated
	 */
	public Adapter createHasFunctionsTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IImply <em>Imply</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IImply
	 * @generated
	 */
	public Adapter createImplyAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IIntervalMappingType <em>Interval Mapping Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IIntervalMappingType
	 * @generated
	 */
	public Adapter createIntervalMappingTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IIsConnected <em>Is Connected</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IIsConnected
	 * @generated
	 */
	public Adapter createIsConnectedAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IIsEnumPropertySet <em>Is Enum Property Set</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IIsEnumPropertySet
	 * @generated
	 */
	public Adapter createIsEnumPropertySetAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IIsFunctionalPropertyConfigured <em>Is Functional Property Configured</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IIsFunctionalPropertyConfigured
	 * @generated
	 */
	public Adapter createIsFunctionalPropertyConfiguredAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IIsNumeralPropertySet <em>Is Numeral Property Set</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IIsNumeralPropertySet
	 * @generated
	 */
	public Adapter createIsNumeralPropertySetAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IIsRegisterSet <em>Is Register Set</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IIsRegisterSet
	 * @generated
	 */
	public Adapter createIsRegisterSetAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IMapping <em>Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IMapping
	 * @generated
	 */
	public Adapter createMappingAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IMappingInputType <em>Mapping Input Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IMappingInputType
	 * @generated
	 */
	public Adapter createMappingInputTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IMessage <em>Message</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IMessage
	 * @generated
	 */
	public Adapter createMessageAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link INot <em>Not</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see INot
	 * @generated
	 */
	public Adapter createNotAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IOneItemPerRoutingVectorValidation <em>One Item Per Routing Vector Validation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IOneItemPerRoutingVectorValidation
	 * @generated
	 */
	public Adapter createOneItemPerRoutingVectorValidationAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IOneOf <em>One Of</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IOneOf
	 * @generated
	 */
	public Adapter createOneOfAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IPeripheralSignalRefType <em>Peripheral Signal Ref Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IPeripheralSignalRefType
	 * @generated
	 */
	public Adapter createPeripheralSignalRefTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IPeripheralTypeSignalRefType <em>Peripheral Type Signal Ref Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IPeripheralTypeSignalRefType
	 * @generated
	 */
	public Adapter createPeripheralTypeSignalRefTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IPinSelectionType <em>Pin Selection Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IPinSelectionType
	 * @generated
	 */
	public Adapter createPinSelectionTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IRoutedFunctionsType <em>Routed Functions Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IRoutedFunctionsType
	 * @generated
	 */
	public Adapter createRoutedFunctionsTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link ISetClearMask <em>Set Clear Mask</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see ISetClearMask
	 * @generated
	 */
	public Adapter createSetClearMaskAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link ISignalModeRefsType <em>Signal Mode Refs Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see ISignalModeRefsType
	 * @generated
	 */
	public Adapter createSignalModeRefsTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IValidationType <em>Validation Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IValidationType
	 * @generated
	 */
	public Adapter createValidationTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IValueMappingType <em>Value Mapping Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IValueMappingType
	 * @generated
	 */
	public Adapter createValueMappingTypeAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IAllPeripheralSignalRefs
	 * @generated
	 */
	public Adapter createAllPeripheralSignalRefsAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IAllPeripheralTypeSignalRefs
	 * @generated
	 */
	public Adapter createAllPeripheralTypeSignalRefsAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IPeripheralSignalRef <em>Peripheral Signal Ref</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IPeripheralSignalRef
	 * @generated
	 */
	public Adapter createPeripheralSignalRefAdapter() {
		return null;
	}
	/**
	 * Creates a new adapter for an object of class '{@link IPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see IPeripheralTypeSignalRef
	 * @generated
	 */
	public Adapter createPeripheralTypeSignalRefAdapter() {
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
}
