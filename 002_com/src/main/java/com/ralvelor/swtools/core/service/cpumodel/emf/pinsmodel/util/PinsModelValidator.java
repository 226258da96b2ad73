package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IBoolType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IEnumType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGlobalOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IItemType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IMappedNonPeripheral;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IMappedPeripheral;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralAliasType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPackageFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPackageFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPartInformationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPartNumberType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralAliasType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPin;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IReferenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRoutingAliasesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalChannelsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeaturesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStringType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Icon;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Option;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeUtil;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeValidator;

/**
 * <!-- begin-user-doc --> The <b>Validator</b> for the model. <!--
 * end-user-doc -->
 * @generated
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage
 */
public class PinsModelValidator extends EObjectValidator {
	/**
	 * @generated
	 */
	@NonNull
	public static final PinsModelValidator INSTANCE = new PinsModelValidator();

	/**
	 * A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of diagnostic {@link org.eclipse.emf.common.util.Diagnostic#getCode() codes} from this package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.common.util.Diagnostic#getSource()
	 * @see org.eclipse.emf.common.util.Diagnostic#getCode()
	 * @generated
	 * @ordered
	 */
	@NonNull
	public static final String DIAGNOSTIC_SOURCE = "com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel";

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants.
	 * @generated
	 */
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants in a derived class.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

	/**
	 * <!-- begin-user-doc --> The cached XMLType validator to use for object type validation. <!-- end-user-doc -->
	 * @generated
	 */
	protected XMLTypeValidator xmlTypeValidator = XMLTypeValidator.INSTANCE;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public PinsModelValidator() {
		super();
	}

	/**
	 * Returns the package of this validator switch.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EPackage getEPackage() {
		return IPinsModelPackage.eINSTANCE;
	}

	/**
	 * Calls <code>validateXXX</code> for the corresponding classifier of the model.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		switch (classifierID) {
		case 0:
			return validateAllPeripheralSignalRefs((IAllPeripheralSignalRefs) value, diagnostics, context);
		case 1:
			return validateAllPeripheralSignalRefsType((IAllPeripheralSignalRefsType) value, diagnostics, context);
		case 2:
			return validateAllPeripheralTypeSignalRefs((IAllPeripheralTypeSignalRefs) value, diagnostics, context);
		case 3:
			return validateAllPeripheralTypeSignalRefsType((IAllPeripheralTypeSignalRefsType) value, diagnostics, context);
		case 4:
			return validateApplicableModesType((IApplicableModesType) value, diagnostics, context);
		case 5:
			return validateApplicableModeType((IApplicableModeType) value, diagnostics, context);
		case 6:
			return validateBoolType((IBoolType) value, diagnostics, context);
		case 7:
			return validateConfigurationType((IConfigurationType) value, diagnostics, context);
		case 8:
			return validateConnectableSignal((IConnectableSignal) value, diagnostics, context);
		case 9:
			return validateConnectionSpecificExceptionType((IConnectionSpecificExceptionType) value, diagnostics, context);
		case 10:
			return validateConnectionsType((IConnectionsType) value, diagnostics, context);
		case 11:
			return validateEnumType((IEnumType) value, diagnostics, context);
		case 12:
			return validateFunctionalPropertiesDeclarationsType((IFunctionalPropertiesDeclarationsType) value, diagnostics, context);
		case 13:
			return validateFunctionalPropertiesType((IFunctionalPropertiesType) value, diagnostics, context);
		case 14:
			return validateFunctionalPropertyDeclarationType((IFunctionalPropertyDeclarationType) value, diagnostics, context);
		case 15:
			return validateFunctionalPropertyType((IFunctionalPropertyType) value, diagnostics, context);
		case 16:
			return validateGlobalOptionsType((IGlobalOptionsType) value, diagnostics, context);
		case 17:
			return validateGroupType((IGroupType) value, diagnostics, context);
		case 18:
			return validateGuiType((IGuiType) value, diagnostics, context);
		case 19:
			return validateItemType((IItemType) value, diagnostics, context);
		case 20:
			return validateMappedNonPeripheral((IMappedNonPeripheral) value, diagnostics, context);
		case 21:
			return validateMappedPeripheral((IMappedPeripheral) value, diagnostics, context);
		case 22:
			return validateModeSpecificType((IModeSpecificType) value, diagnostics, context);
		case 23:
			return validateNonPeripheralAliasType((INonPeripheralAliasType) value, diagnostics, context);
		case 24:
			return validateNonPeripheralPinFunctionRefType((INonPeripheralPinFunctionRefType) value, diagnostics, context);
		case 25:
			return validateNonPeripheralPinFunctionsType((INonPeripheralPinFunctionsType) value, diagnostics, context);
		case 26:
			return validateNonPeripheralPinFunctionType((INonPeripheralPinFunctionType) value, diagnostics, context);
		case 27:
			return validateOptionsType((IOptionsType) value, diagnostics, context);
		case 28:
			return validateOptionType((IOptionType) value, diagnostics, context);
		case 29:
			return validatePackageFunctionsType((IPackageFunctionsType) value, diagnostics, context);
		case 30:
			return validatePackageFunctionType((IPackageFunctionType) value, diagnostics, context);
		case 31:
			return validatePartInformationType((IPartInformationType) value, diagnostics, context);
		case 32:
			return validatePartNumberType((IPartNumberType) value, diagnostics, context);
		case 33:
			return validatePeripheralAliasType((IPeripheralAliasType) value, diagnostics, context);
		case 34:
			return validatePeripheralConnection((IPeripheralConnection) value, diagnostics, context);
		case 35:
			return validatePeripheralSignalRef((IPeripheralSignalRef) value, diagnostics, context);
		case 36:
			return validatePeripheralSignalRefType((IPeripheralSignalRefType) value, diagnostics, context);
		case 37:
			return validatePeripheralSignalsType((IPeripheralSignalsType) value, diagnostics, context);
		case 38:
			return validatePeripheralSignalType((IPeripheralSignalType) value, diagnostics, context);
		case 39:
			return validatePeripheralsType((IPeripheralsType) value, diagnostics, context);
		case 40:
			return validatePeripheralType((IPeripheralType) value, diagnostics, context);
		case 41:
			return validatePeripheralTypeSignalRef((IPeripheralTypeSignalRef) value, diagnostics, context);
		case 42:
			return validatePeripheralTypeSignalRefType((IPeripheralTypeSignalRefType) value, diagnostics, context);
		case 43:
			return validatePeripheralTypesType((IPeripheralTypesType) value, diagnostics, context);
		case 44:
			return validatePeripheralTypeType((IPeripheralTypeType) value, diagnostics, context);
		case 45:
			return validatePin((IPin) value, diagnostics, context);
		case 46:
			return validatePinConnection((IPinConnection) value, diagnostics, context);
		case 47:
			return validatePinPowerGroupsType((IPinPowerGroupsType) value, diagnostics, context);
		case 48:
			return validatePinPowerGroupType((IPinPowerGroupType) value, diagnostics, context);
		case 49:
			return validatePinsType((IPinsType) value, diagnostics, context);
		case 50:
			return validatePinType((IPinType) value, diagnostics, context);
		case 51:
			return validatePowerGroupsType((IPowerGroupsType) value, diagnostics, context);
		case 52:
			return validateReferenceType((IReferenceType) value, diagnostics, context);
		case 53:
			return validateRelatedConnectionsType((IRelatedConnectionsType) value, diagnostics, context);
		case 54:
			return validateRoutingAliasesType((IRoutingAliasesType) value, diagnostics, context);
		case 55:
			return validateSignalChannelsType((ISignalChannelsType) value, diagnostics, context);
		case 56:
			return validateSignalConfigurationType((ISignalConfigurationType) value, diagnostics, context);
		case 57:
			return validateSignalFeaturesType((ISignalFeaturesType) value, diagnostics, context);
		case 58:
			return validateSignalFeatureType((ISignalFeatureType) value, diagnostics, context);
		case 59:
			return validateSignalFunctionalProperty((ISignalFunctionalProperty) value, diagnostics, context);
		case 60:
			return validateSignalRelatedFunctionalPropertiesType((ISignalRelatedFunctionalPropertiesType) value, diagnostics, context);
		case 61:
			return validateSignalRoutesType((ISignalRoutesType) value, diagnostics, context);
		case 62:
			return validateSignalRouteType((ISignalRouteType) value, diagnostics, context);
		case 69:
			return validateUnroutedPinFunctionRefType((IUnroutedPinFunctionRefType) value, diagnostics, context);
		case 63:
			return validateSignalValidationPowerGroupsType((ISignalValidationPowerGroupsType) value, diagnostics, context);
		case 64:
			return validateSignalValidationPowerGroupType((ISignalValidationPowerGroupType) value, diagnostics, context);
		case 65:
			return validateStateDeclarationType((IStateDeclarationType) value, diagnostics, context);
		case 66:
			return validateStateType((IStateType) value, diagnostics, context);
		case 67:
			return validateStringType((IStringType) value, diagnostics, context);
		case 68:
			return validateUnroutedPinFunctionRef((IUnroutedPinFunctionRef) value, diagnostics, context);
		case 70:
			return validatePinsModelRoot((IPinsModelRoot) value, diagnostics, context);
		case 71:
			return validateUnroutedPinFunctionsType((IUnroutedPinFunctionsType) value, diagnostics, context);
		case 72:
			return validateUnroutedPinFunctionType((IUnroutedPinFunctionType) value, diagnostics, context);
		case 73:
			return validateDirection((Direction) value, diagnostics, context);
		case 74:
			return validateIcon((Icon) value, diagnostics, context);
		case 75:
			return validateMode((Mode) value, diagnostics, context);
		case 76:
			return validateOption((Option) value, diagnostics, context);
		case 77:
			return validatePackageSide((PackageSide) value, diagnostics, context);
		case 78:
			return validateChannelId((String) value, diagnostics, context);
		case 79:
			return validateColor((String) value, diagnostics, context);
		case 80:
			return validateConfiguredByCore((List<?>) value, diagnostics, context);
		case 81:
			return validateCoreId((String) value, diagnostics, context);
		case 82:
			return validateDirectionObject((Direction) value, diagnostics, context);
		case 83:
			return validateDirections((List<?>) value, diagnostics, context);
		case 84:
			return validateFeaturesType((List<?>) value, diagnostics, context);
		case 85:
			return validateFeaturesType1((List<?>) value, diagnostics, context);
		case 86:
			return validateFeaturesType2((List<?>) value, diagnostics, context);
		case 87:
			return validateFeaturesType3((List<?>) value, diagnostics, context);
		case 88:
			return validateFeaturesType4((List<?>) value, diagnostics, context);
		case 89:
			return validateFeaturesType5((List<?>) value, diagnostics, context);
		case 90:
			return validateIconObject((Icon) value, diagnostics, context);
		case 91:
			return validateModeObject((Mode) value, diagnostics, context);
		case 92:
			return validateModes((List<?>) value, diagnostics, context);
		case 93:
			return validateOptionObject((Option) value, diagnostics, context);
		case 94:
			return validatePackageSideObject((PackageSide) value, diagnostics, context);
		case 95:
			return validatePowerGroupValues((List<?>) value, diagnostics, context);
		case 96:
			return validateUnifiedIds((List<?>) value, diagnostics, context);
		default:
			return true;
		}
	}

	/**
	 * Validates the default constraints of a '<em>All Peripheral Signal Refs</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAllPeripheralSignalRefs(IAllPeripheralSignalRefs allPeripheralSignalRefs, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allPeripheralSignalRefs, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>All Peripheral Signal Refs Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAllPeripheralSignalRefsType(IAllPeripheralSignalRefsType allPeripheralSignalRefsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allPeripheralSignalRefsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>All Peripheral Type Signal Refs</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAllPeripheralTypeSignalRefs(IAllPeripheralTypeSignalRefs allPeripheralTypeSignalRefs, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allPeripheralTypeSignalRefs, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>All Peripheral Type Signal Refs Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAllPeripheralTypeSignalRefsType(IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRefsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allPeripheralTypeSignalRefsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Applicable Modes Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApplicableModesType(IApplicableModesType applicableModesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(applicableModesType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Applicable Mode Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApplicableModeType(IApplicableModeType applicableModeType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(applicableModeType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Bool Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateBoolType(IBoolType boolType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(boolType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Configuration Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConfigurationType(IConfigurationType configurationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(configurationType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Connectable Signal</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConnectableSignal(IConnectableSignal connectableSignal, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(connectableSignal, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Connection Specific Exception Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConnectionSpecificExceptionType(IConnectionSpecificExceptionType connectionSpecificExceptionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(connectionSpecificExceptionType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Connections Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConnectionsType(IConnectionsType connectionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(connectionsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Enum Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateEnumType(IEnumType enumType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(enumType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Functional Properties Declarations Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertiesDeclarationsType(IFunctionalPropertiesDeclarationsType functionalPropertiesDeclarationsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertiesDeclarationsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Functional Properties Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertiesType(IFunctionalPropertiesType functionalPropertiesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertiesType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Functional Property Declaration Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertyDeclarationType(IFunctionalPropertyDeclarationType functionalPropertyDeclarationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertyDeclarationType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Functional Property Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertyType(IFunctionalPropertyType functionalPropertyType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertyType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Global Options Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateGlobalOptionsType(IGlobalOptionsType globalOptionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(globalOptionsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Group Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateGroupType(IGroupType groupType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(groupType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Gui Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateGuiType(IGuiType guiType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(guiType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Item Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateItemType(IItemType itemType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(itemType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Mapped Non Peripheral</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMappedNonPeripheral(IMappedNonPeripheral mappedNonPeripheral, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(mappedNonPeripheral, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Mapped Peripheral</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMappedPeripheral(IMappedPeripheral mappedPeripheral, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(mappedPeripheral, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Mode Specific Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateModeSpecificType(IModeSpecificType modeSpecificType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(modeSpecificType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Non Peripheral Alias Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNonPeripheralAliasType(INonPeripheralAliasType nonPeripheralAliasType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralAliasType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Non Peripheral Pin Function Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNonPeripheralPinFunctionRefType(INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRefType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralPinFunctionRefType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Non Peripheral Pin Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNonPeripheralPinFunctionsType(INonPeripheralPinFunctionsType nonPeripheralPinFunctionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralPinFunctionsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Non Peripheral Pin Function Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNonPeripheralPinFunctionType(INonPeripheralPinFunctionType nonPeripheralPinFunctionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralPinFunctionType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Options Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateOptionsType(IOptionsType optionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(optionsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Option Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateOptionType(IOptionType optionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(optionType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Package Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackageFunctionsType(IPackageFunctionsType packageFunctionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(packageFunctionsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Package Function Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackageFunctionType(IPackageFunctionType packageFunctionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(packageFunctionType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Part Information Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePartInformationType(IPartInformationType partInformationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(partInformationType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Part Number Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePartNumberType(IPartNumberType partNumberType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(partNumberType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Alias Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralAliasType(IPeripheralAliasType peripheralAliasType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralAliasType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Connection</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralConnection(IPeripheralConnection peripheralConnection, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralConnection, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Signal Ref</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralSignalRef(IPeripheralSignalRef peripheralSignalRef, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalRef, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Signal Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralSignalRefType(IPeripheralSignalRefType peripheralSignalRefType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalRefType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Signals Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralSignalsType(IPeripheralSignalsType peripheralSignalsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Signal Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralSignalType(IPeripheralSignalType peripheralSignalType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripherals Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralsType(IPeripheralsType peripheralsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralType(IPeripheralType peripheralType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Type Signal Ref</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralTypeSignalRef(IPeripheralTypeSignalRef peripheralTypeSignalRef, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypeSignalRef, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Type Signal Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralTypeSignalRefType(IPeripheralTypeSignalRefType peripheralTypeSignalRefType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypeSignalRefType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Types Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralTypesType(IPeripheralTypesType peripheralTypesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypesType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Peripheral Type Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralTypeType(IPeripheralTypeType peripheralTypeType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypeType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Pin</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePin(IPin pin, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pin, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Pin Connection</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinConnection(IPinConnection pinConnection, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinConnection, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Pin Power Groups Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinPowerGroupsType(IPinPowerGroupsType pinPowerGroupsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinPowerGroupsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Pin Power Group Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinPowerGroupType(IPinPowerGroupType pinPowerGroupType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinPowerGroupType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Pins Model Root</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinsModelRoot(IPinsModelRoot pinsModelRoot, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinsModelRoot, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Pins Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinsType(IPinsType pinsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Pin Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinType(IPinType pinType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Power Groups Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePowerGroupsType(IPowerGroupsType powerGroupsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(powerGroupsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Reference Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateReferenceType(IReferenceType referenceType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(referenceType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Related Connections Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateRelatedConnectionsType(IRelatedConnectionsType relatedConnectionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(relatedConnectionsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Routing Aliases Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateRoutingAliasesType(IRoutingAliasesType routingAliasesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(routingAliasesType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Signal Channels Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalChannelsType(ISignalChannelsType signalChannelsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalChannelsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Signal Configuration Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalConfigurationType(ISignalConfigurationType signalConfigurationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalConfigurationType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Signal Features Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalFeaturesType(ISignalFeaturesType signalFeaturesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalFeaturesType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Signal Feature Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalFeatureType(ISignalFeatureType signalFeatureType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalFeatureType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Signal Functional Property</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalFunctionalProperty(ISignalFunctionalProperty signalFunctionalProperty, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalFunctionalProperty, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Signal Related Functional Properties Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalRelatedFunctionalPropertiesType(ISignalRelatedFunctionalPropertiesType signalRelatedFunctionalPropertiesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalRelatedFunctionalPropertiesType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Signal Routes Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalRoutesType(ISignalRoutesType signalRoutesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalRoutesType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Signal Route Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalRouteType(ISignalRouteType signalRouteType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalRouteType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Unrouted Pin Function Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateUnroutedPinFunctionRefType(IUnroutedPinFunctionRefType unroutedPinFunctionRefType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(unroutedPinFunctionRefType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Signal Validation Power Groups Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalValidationPowerGroupsType(ISignalValidationPowerGroupsType signalValidationPowerGroupsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalValidationPowerGroupsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Signal Validation Power Group Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalValidationPowerGroupType(ISignalValidationPowerGroupType signalValidationPowerGroupType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalValidationPowerGroupType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>State Declaration Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateStateDeclarationType(IStateDeclarationType stateDeclarationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(stateDeclarationType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>State Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateStateType(IStateType stateType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(stateType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>String Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateStringType(IStringType stringType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(stringType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Unrouted Pin Function Ref</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateUnroutedPinFunctionRef(IUnroutedPinFunctionRef unroutedPinFunctionRef, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(unroutedPinFunctionRef, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Unrouted Pin Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateUnroutedPinFunctionsType(IUnroutedPinFunctionsType unroutedPinFunctionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(unroutedPinFunctionsType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Unrouted Pin Function Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateUnroutedPinFunctionType(IUnroutedPinFunctionType unroutedPinFunctionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(unroutedPinFunctionType, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Direction</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDirection(Direction direction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Icon</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIcon(Icon icon, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Mode</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMode(Mode mode, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Option</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateOption(Option option, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Package Side</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackageSide(PackageSide packageSide, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Channel Id</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateChannelId(String channelId, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateChannelId_Pattern(channelId, diagnostics, context);
		return result;
	}

	/**
	 * The pattern constraints for '<em>Channel Id</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@NonNull
	public static final EValidator.PatternMatcher[][] CHANNEL_ID__PATTERN__VALUES = new EValidator.PatternMatcher[][] { new EValidator.PatternMatcher[] { XMLTypeUtil.createPatternMatcher("[a-zA-Z0-9_]+") } };

	/**
	 * Validates the Pattern constraint of '<em>Channel Id</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateChannelId_Pattern(String channelId, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validatePattern(IPinsModelPackage.Literals.CHANNEL_ID, channelId, CHANNEL_ID__PATTERN__VALUES, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Color</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateColor(String color, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateColor_Pattern(color, diagnostics, context);
		return result;
	}

	/**
	 * The pattern constraints for '<em>Color</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@NonNull
	public static final EValidator.PatternMatcher[][] COLOR__PATTERN__VALUES = new EValidator.PatternMatcher[][] { new EValidator.PatternMatcher[] { XMLTypeUtil.createPatternMatcher("#[0-9a-fA-F]{6}") } };

	/**
	 * Validates the Pattern constraint of '<em>Color</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateColor_Pattern(String color, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validatePattern(IPinsModelPackage.Literals.COLOR, color, COLOR__PATTERN__VALUES, diagnostics, context);
	}

	/**
	 * Validates the default constraints of a '<em>Configured By Core</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConfiguredByCore(List<?> configuredByCore, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateConfiguredByCore_ItemType(configuredByCore, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Configured By Core</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConfiguredByCore_ItemType(List<?> configuredByCore, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = configuredByCore.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (IPinsModelPackage.Literals.CORE_ID.isInstance(item)) {
				result &= validateCoreId((String) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(IPinsModelPackage.Literals.CORE_ID, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the default constraints of a '<em>Core Id</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCoreId(String coreId, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Direction Object</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDirectionObject(Direction directionObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Directions</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDirections(List<?> directions, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateDirections_ItemType(directions, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Directions</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDirections_ItemType(List<?> directions, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = directions.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (IPinsModelPackage.Literals.DIRECTION.isInstance(item)) {
				result &= validateDirection((Direction) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(IPinsModelPackage.Literals.DIRECTION, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the default constraints of a '<em>Features Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType(List<?> featuresType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateFeaturesType_ItemType(featuresType, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Features Type</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType_ItemType(List<?> featuresType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = featuresType.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the default constraints of a '<em>Features Type1</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType1(List<?> featuresType1, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateFeaturesType1_ItemType(featuresType1, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Features Type1</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType1_ItemType(List<?> featuresType1, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = featuresType1.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the default constraints of a '<em>Features Type2</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType2(List<?> featuresType2, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateFeaturesType2_ItemType(featuresType2, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Features Type2</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType2_ItemType(List<?> featuresType2, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = featuresType2.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the default constraints of a '<em>Features Type3</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType3(List<?> featuresType3, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateFeaturesType3_ItemType(featuresType3, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Features Type3</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType3_ItemType(List<?> featuresType3, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = featuresType3.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the default constraints of a '<em>Features Type4</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType4(List<?> featuresType4, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateFeaturesType4_ItemType(featuresType4, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Features Type4</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType4_ItemType(List<?> featuresType4, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = featuresType4.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the default constraints of a '<em>Features Type5</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType5(List<?> featuresType5, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateFeaturesType5_ItemType(featuresType5, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Features Type5</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType5_ItemType(List<?> featuresType5, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = featuresType5.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the default constraints of a '<em>Icon Object</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIconObject(Icon iconObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Mode Object</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateModeObject(Mode modeObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Modes</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateModes(List<?> modes, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateModes_ItemType(modes, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Modes</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateModes_ItemType(List<?> modes, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = modes.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (IPinsModelPackage.Literals.MODE.isInstance(item)) {
				result &= validateMode((Mode) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(IPinsModelPackage.Literals.MODE, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the default constraints of a '<em>Option Object</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateOptionObject(Option optionObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Package Side Object</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackageSideObject(PackageSide packageSideObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the default constraints of a '<em>Power Group Values</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePowerGroupValues(List<?> powerGroupValues, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validatePowerGroupValues_ItemType(powerGroupValues, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Power Group Values</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePowerGroupValues_ItemType(List<?> powerGroupValues, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = powerGroupValues.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (XMLTypePackage.Literals.DOUBLE.isInstance(item) && item != null) {
				result &= xmlTypeValidator.validateDouble((Double) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(XMLTypePackage.Literals.DOUBLE, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the default constraints of a '<em>Unified Ids</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateUnifiedIds(List<?> unifiedIds, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateUnifiedIds_ItemType(unifiedIds, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ItemType constraint of '<em>Unified Ids</em>'.
	 * <!-- begin-user-doc -->
	 *
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateUnifiedIds_ItemType(List<?> unifiedIds, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = unifiedIds.iterator(); i.hasNext() && (result || diagnostics != null);) {
			Object item = i.next();
			if (IPinsModelPackage.Literals.CHANNEL_ID.isInstance(item)) {
				result &= validateChannelId((String) item, diagnostics, context);
				continue;
			}
			result = false;
			reportDataValueTypeViolation(IPinsModelPackage.Literals.CHANNEL_ID, item, diagnostics, context);
		}
		return result;
	}

	/**
	 * Returns the resource locator that will be used to fetch messages for this validator's diagnostics.
	 * @generated
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return super.getResourceLocator();
	}

} //PinsModelValidator
