package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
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
 * Validator for the objects and data types of the pins model.
 */
public class PinsModelValidator extends EObjectValidator {

	/**
	 * One shared instance is used. It holds no per-run state; all results flow through the
	 * diagnostics and context arguments.
	 */
	@NonNull
	public static final PinsModelValidator INSTANCE = new PinsModelValidator();

	/**
	 * Source identifier of the diagnostics produced by this validator.
	 */
	@NonNull
	public static final String DIAGNOSTIC_SOURCE = "com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel";	 //$NON-NLS-1$

	/**
	 * The pins model defines no diagnostic codes of its own. Every diagnostic from this validator
	 * carries a code defined by EObjectValidator.
	 */
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

	// a total of diagnostic codes
	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

	/**
	 * Name and Double list items are delegated to this validator. Because the field is protected
	 * and not final, a subclass can replace it and change how those items are judged.
	 */
	protected XMLTypeValidator xmlTypeValidator = XMLTypeValidator.INSTANCE;

	/**
	 * Creates an instance.
	 */
	public PinsModelValidator() {
		// All state comes from EObjectValidator; this class adds only the xmlTypeValidator field.
		super();
	}

	/**
	 * EObjectValidator dispatches to validate(int, ...) only for classifiers that belong to this
	 * package. Returning a different package would route foreign classifier IDs into the switch
	 * above.
	 */
	protected EPackage getEPackage() {
		return IPinsModelPackage.eINSTANCE;
	}

	/**
	 * Calls <code>validateXXX</code> for the corresponding classifier of the model.
	 */
	protected boolean validate(int classifierID, Object value,
			DiagnosticChain diagnostics, Map<Object, Object> context) {

		// Each case number must equal the classifier ID that IPinsModelPackage assigns to the same
		// classifier. If a classifier is added, removed or moved in the package, every ID after it
		// shifts and this table must shift with it. If the table falls out of step, an object is
		// cast to the wrong interface and a ClassCastException is thrown. An ID with no case here
		// is accepted without any check.
		switch (classifierID) {
			case 0:
				return validateAllPeripheralSignalRefs((IAllPeripheralSignalRefs)value, diagnostics, context);
			case 1:
				return validateAllPeripheralSignalRefsType((IAllPeripheralSignalRefsType)value, diagnostics, context);
			case 2:
				return validateAllPeripheralTypeSignalRefs((IAllPeripheralTypeSignalRefs)value, diagnostics, context);
			case 3:
				return validateAllPeripheralTypeSignalRefsType((IAllPeripheralTypeSignalRefsType)value, diagnostics, context);
			case 4:
				return validateApplicableModesType((IApplicableModesType)value, diagnostics, context);
			case 5:
				return validateApplicableModeType((IApplicableModeType)value, diagnostics, context);
			case 6:
				return validateConfigurationType((IConfigurationType)value, diagnostics, context);
			case 7:
				return validateConnectableSignal((IConnectableSignal)value, diagnostics, context);
			case 8:
				return validateConnectionSpecificExceptionType((IConnectionSpecificExceptionType)value, diagnostics, context);
			case 9:
				return validateConnectionsType((IConnectionsType)value, diagnostics, context);
			case 10:
				return validateFunctionalPropertiesDeclarationsType((IFunctionalPropertiesDeclarationsType)value, diagnostics, context);
			case 11:
				return validateFunctionalPropertiesType((IFunctionalPropertiesType)value, diagnostics, context);
			case 12:
				return validateFunctionalPropertyDeclarationType((IFunctionalPropertyDeclarationType)value, diagnostics, context);
			case 13:
				return validateFunctionalPropertyType((IFunctionalPropertyType)value, diagnostics, context);
			case 14:
				return validateGuiType((IGuiType)value, diagnostics, context);
			case 15:
				return validateMappedNonPeripheral((IMappedNonPeripheral)value, diagnostics, context);
			case 16:
				return validateMappedPeripheral((IMappedPeripheral)value, diagnostics, context);
			case 17:
				return validateModeSpecificType((IModeSpecificType)value, diagnostics, context);
			case 18:
				return validateNonPeripheralAliasType((INonPeripheralAliasType)value, diagnostics, context);
			case 19:
				return validateNonPeripheralPinFunctionRefType((INonPeripheralPinFunctionRefType)value, diagnostics, context);
			case 20:
				return validateNonPeripheralPinFunctionsType((INonPeripheralPinFunctionsType)value, diagnostics, context);
			case 21:
				return validateNonPeripheralPinFunctionType((INonPeripheralPinFunctionType)value, diagnostics, context);
			case 22:
				return validateOptionsType((IOptionsType)value, diagnostics, context);
			case 23:
				return validateOptionType((IOptionType)value, diagnostics, context);
			case 24:
				return validatePackageFunctionsType((IPackageFunctionsType)value, diagnostics, context);
			case 25:
				return validatePackageFunctionType((IPackageFunctionType)value, diagnostics, context);
			case 26:
				return validatePartInformationType((IPartInformationType)value, diagnostics, context);
			case 27:
				return validatePartNumberType((IPartNumberType)value, diagnostics, context);
			case 28:
				return validatePeripheralAliasType((IPeripheralAliasType)value, diagnostics, context);
			case 29:
				return validatePeripheralConnection((IPeripheralConnection)value, diagnostics, context);
			case 30:
				return validatePeripheralSignalRef((IPeripheralSignalRef)value, diagnostics, context);
			case 31:
				return validatePeripheralSignalRefType((IPeripheralSignalRefType)value, diagnostics, context);
			case 32:
				return validatePeripheralSignalsType((IPeripheralSignalsType)value, diagnostics, context);
			case 33:
				return validatePeripheralSignalType((IPeripheralSignalType)value, diagnostics, context);
			case 34:
				return validatePeripheralsType((IPeripheralsType)value, diagnostics, context);
			case 35:
				return validatePeripheralType((IPeripheralType)value, diagnostics, context);
			case 36:
				return validatePeripheralTypeSignalRef((IPeripheralTypeSignalRef)value, diagnostics, context);
			case 37:
				return validatePeripheralTypeSignalRefType((IPeripheralTypeSignalRefType)value, diagnostics, context);
			case 38:
				return validatePeripheralTypesType((IPeripheralTypesType)value, diagnostics, context);
			case 39:
				return validatePeripheralTypeType((IPeripheralTypeType)value, diagnostics, context);
			case 40:
				return validatePin((IPin)value, diagnostics, context);
			case 41:
				return validatePinConnection((IPinConnection)value, diagnostics, context);
			case 42:
				return validatePinPowerGroupsType((IPinPowerGroupsType)value, diagnostics, context);
			case 43:
				return validatePinPowerGroupType((IPinPowerGroupType)value, diagnostics, context);
			case 44:
				return validatePinsType((IPinsType)value, diagnostics, context);
			case 45:
				return validatePinType((IPinType)value, diagnostics, context);
			case 46:
				return validatePowerGroupsType((IPowerGroupsType)value, diagnostics, context);
			case 47:
				return validateReferenceType((IReferenceType)value, diagnostics, context);
			case 48:
				return validateRelatedConnectionsType((IRelatedConnectionsType)value, diagnostics, context);
			case 49:
				return validateRoutingAliasesType((IRoutingAliasesType)value, diagnostics, context);
			case 50:
				return validateSignalChannelsType((ISignalChannelsType)value, diagnostics, context);
			case 51:
				return validateSignalConfigurationType((ISignalConfigurationType)value, diagnostics, context);
			case 52:
				return validateSignalFeaturesType((ISignalFeaturesType)value, diagnostics, context);
			case 53:
				return validateSignalFeatureType((ISignalFeatureType)value, diagnostics, context);
			case 54:
				return validateSignalFunctionalProperty((ISignalFunctionalProperty)value, diagnostics, context);
			case 55:
				return validateSignalRelatedFunctionalPropertiesType((ISignalRelatedFunctionalPropertiesType)value, diagnostics, context);
			case 56:
				return validateSignalRoutesType((ISignalRoutesType)value, diagnostics, context);
			case 57:
				return validateSignalRouteType((ISignalRouteType)value, diagnostics, context);
			case 58:
				return validateSignalValidationPowerGroupsType((ISignalValidationPowerGroupsType)value, diagnostics, context);
			case 59:
				return validateSignalValidationPowerGroupType((ISignalValidationPowerGroupType)value, diagnostics, context);
			case 60:
				return validateStateDeclarationType((IStateDeclarationType)value, diagnostics, context);
			case 61:
				return validateStateType((IStateType)value, diagnostics, context);
			case 62:
				return validateUnroutedPinFunctionRef((IUnroutedPinFunctionRef)value, diagnostics, context);
			case 63:
				return validateUnroutedPinFunctionRefType((IUnroutedPinFunctionRefType)value, diagnostics, context);
			case 64:
				return validatePinsModelRoot((IPinsModelRoot)value, diagnostics, context);
			case 65:
				return validateUnroutedPinFunctionsType((IUnroutedPinFunctionsType)value, diagnostics, context);
			case 66:
				return validateUnroutedPinFunctionType((IUnroutedPinFunctionType)value, diagnostics, context);
			// Cases 67 to 71 are enumerations and cases 72 to 90 are data types. Both the plain
			// and the Object variants of Direction, Icon, Mode, Option and Package Side cast to
			// the same enum class.
			case 67:
				return validateDirection((Direction)value, diagnostics, context);
			case 68:
				return validateIcon((Icon)value, diagnostics, context);
			case 69:
				return validateMode((Mode)value, diagnostics, context);
			case 70:
				return validateOption((Option)value, diagnostics, context);
			case 71:
				return validatePackageSide((PackageSide)value, diagnostics, context);
			case 72:
				// Channel Id and Color are strings checked against a pattern. The cases that
				// follow, which cast to List, are list data types whose items are checked one by
				// one.
				return validateChannelId((String)value, diagnostics, context);
			case 73:
				return validateColor((String)value, diagnostics, context);
			case 74:
				return validateConfiguredByCore((List<?>)value, diagnostics, context);
			case 75:
				return validateCoreId((String)value, diagnostics, context);
			case 76:
				return validateDirectionObject((Direction)value, diagnostics, context);
			case 77:
				return validateDirections((List<?>)value, diagnostics, context);
			case 78:
				return validateFeaturesType((List<?>)value, diagnostics, context);
			case 79:
				return validateFeaturesType1((List<?>)value, diagnostics, context);
			case 80:
				return validateFeaturesType2((List<?>)value, diagnostics, context);
			case 81:
				return validateFeaturesType3((List<?>)value, diagnostics, context);
			case 82:
				return validateFeaturesType4((List<?>)value, diagnostics, context);
			case 83:
				return validateFeaturesType5((List<?>)value, diagnostics, context);
			case 84:
				return validateIconObject((Icon)value, diagnostics, context);
			case 85:
				return validateModeObject((Mode)value, diagnostics, context);
			case 86:
				return validateModes((List<?>)value, diagnostics, context);
			case 87:
				return validateOptionObject((Option)value, diagnostics, context);
			case 88:
				return validatePackageSideObject((PackageSide)value, diagnostics, context);
			case 89:
				return validatePowerGroupValues((List<?>)value, diagnostics, context);
			case 90:
				return validateUnifiedIds((List<?>)value, diagnostics, context);
			default:
				return true;
		}
	}

	/**
	 * Validates the validate for the instance of '<em>IAll Peripheral Signal Refs</em>'.
	 */
	public boolean validateAllPeripheralSignalRefs(IAllPeripheralSignalRefs allPeripheralSignalRefs, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		// This model type declares no invariants of its own. Only EMF's default constraints are
		// checked, such as multiplicity, proxy resolution and the validity of data values.
		return validate_EveryDefaultConstraint(allPeripheralSignalRefs, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IAll Peripheral Signal Refs Type</em>'.
	 */
	public boolean validateAllPeripheralSignalRefsType(IAllPeripheralSignalRefsType allPeripheralSignalRefsType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		// Only EMF's default constraints apply here as well. The same holds for every model class
		// validator below.
		return validate_EveryDefaultConstraint(allPeripheralSignalRefsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IAll Peripheral Type Signal Refs</em>'.
	 */
	public boolean validateAllPeripheralTypeSignalRefs(IAllPeripheralTypeSignalRefs allPeripheralTypeSignalRefs, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allPeripheralTypeSignalRefs, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IAll Peripheral Type Signal Refs Type</em>'.
	 */
	public boolean validateAllPeripheralTypeSignalRefsType(IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRefsType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allPeripheralTypeSignalRefsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IApplicable Modes Type</em>'.
	 */
	public boolean validateApplicableModesType(IApplicableModesType applicableModesType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(applicableModesType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IApplicable Mode Type</em>'.
	 */
	public boolean validateApplicableModeType(IApplicableModeType applicableModeType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(applicableModeType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IConfiguration Type</em>'.
	 */
	public boolean validateConfigurationType(IConfigurationType configurationType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(configurationType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IConnectable Signal</em>'.
	 */
	public boolean validateConnectableSignal(IConnectableSignal connectableSignal, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(connectableSignal, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IConnection Specific Exception Type</em>'.
	 */
	public boolean validateConnectionSpecificExceptionType(IConnectionSpecificExceptionType connectionSpecificExceptionType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(connectionSpecificExceptionType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IConnections Type</em>'.
	 */
	public boolean validateConnectionsType(IConnectionsType connectionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(connectionsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IFunctional Properties Declarations Type</em>'.
	 */
	public boolean validateFunctionalPropertiesDeclarationsType(IFunctionalPropertiesDeclarationsType functionalPropertiesDeclarationsType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertiesDeclarationsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IFunctional Properties Type</em>'.
	 */
	public boolean validateFunctionalPropertiesType(IFunctionalPropertiesType functionalPropertiesType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertiesType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IFunctional Property Declaration Type</em>'.
	 */
	public boolean validateFunctionalPropertyDeclarationType(IFunctionalPropertyDeclarationType functionalPropertyDeclarationType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertyDeclarationType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IFunctional Property Type</em>'.
	 */
	public boolean validateFunctionalPropertyType(IFunctionalPropertyType functionalPropertyType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertyType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IGui Type</em>'.
	 */
	public boolean validateGuiType(IGuiType guiType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(guiType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IMapped Non Peripheral</em>'.
	 */
	public boolean validateMappedNonPeripheral(IMappedNonPeripheral mappedNonPeripheral, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(mappedNonPeripheral, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IMapped Peripheral</em>'.
	 */
	public boolean validateMappedPeripheral(IMappedPeripheral mappedPeripheral, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(mappedPeripheral, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IMode Specific Type</em>'.
	 */
	public boolean validateModeSpecificType(IModeSpecificType modeSpecificType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(modeSpecificType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>INon Peripheral Alias Type</em>'.
	 */
	public boolean validateNonPeripheralAliasType(INonPeripheralAliasType nonPeripheralAliasType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralAliasType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>INon Peripheral Pin Function Ref Type</em>'.
	 */
	public boolean validateNonPeripheralPinFunctionRefType(INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRefType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralPinFunctionRefType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>INon Peripheral Pin Functions Type</em>'.
	 */
	public boolean validateNonPeripheralPinFunctionsType(INonPeripheralPinFunctionsType nonPeripheralPinFunctionsType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralPinFunctionsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>INon Peripheral Pin Function Type</em>'.
	 */
	public boolean validateNonPeripheralPinFunctionType(INonPeripheralPinFunctionType nonPeripheralPinFunctionType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralPinFunctionType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IOptions Type</em>'.
	 */
	public boolean validateOptionsType(IOptionsType optionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(optionsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IOption Type</em>'.
	 */
	public boolean validateOptionType(IOptionType optionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(optionType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPackage Functions Type</em>'.
	 */
	public boolean validatePackageFunctionsType(IPackageFunctionsType packageFunctionsType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(packageFunctionsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPackage Function Type</em>'.
	 */
	public boolean validatePackageFunctionType(IPackageFunctionType packageFunctionType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(packageFunctionType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPart Information Type</em>'.
	 */
	public boolean validatePartInformationType(IPartInformationType partInformationType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(partInformationType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPart Number Type</em>'.
	 */
	public boolean validatePartNumberType(IPartNumberType partNumberType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(partNumberType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Alias Type</em>'.
	 */
	public boolean validatePeripheralAliasType(IPeripheralAliasType peripheralAliasType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralAliasType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Connection</em>'.
	 */
	public boolean validatePeripheralConnection(IPeripheralConnection peripheralConnection, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralConnection, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Signal Ref</em>'.
	 */
	public boolean validatePeripheralSignalRef(IPeripheralSignalRef peripheralSignalRef, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalRef, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Signal Ref Type</em>'.
	 */
	public boolean validatePeripheralSignalRefType(IPeripheralSignalRefType peripheralSignalRefType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalRefType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Signals Type</em>'.
	 */
	public boolean validatePeripheralSignalsType(IPeripheralSignalsType peripheralSignalsType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Signal Type</em>'.
	 */
	public boolean validatePeripheralSignalType(IPeripheralSignalType peripheralSignalType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripherals Type</em>'.
	 */
	public boolean validatePeripheralsType(IPeripheralsType peripheralsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Type</em>'.
	 */
	public boolean validatePeripheralType(IPeripheralType peripheralType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Type Signal Ref</em>'.
	 */
	public boolean validatePeripheralTypeSignalRef(IPeripheralTypeSignalRef peripheralTypeSignalRef, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypeSignalRef, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Type Signal Ref Type</em>'.
	 */
	public boolean validatePeripheralTypeSignalRefType(IPeripheralTypeSignalRefType peripheralTypeSignalRefType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypeSignalRefType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Types Type</em>'.
	 */
	public boolean validatePeripheralTypesType(IPeripheralTypesType peripheralTypesType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypesType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPeripheral Type Type</em>'.
	 */
	public boolean validatePeripheralTypeType(IPeripheralTypeType peripheralTypeType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypeType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPin</em>'.
	 */
	public boolean validatePin(IPin pin, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pin, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPin Connection</em>'.
	 */
	public boolean validatePinConnection(IPinConnection pinConnection, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinConnection, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPin Power Groups Type</em>'.
	 */
	public boolean validatePinPowerGroupsType(IPinPowerGroupsType pinPowerGroupsType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinPowerGroupsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPin Power Group Type</em>'.
	 */
	public boolean validatePinPowerGroupType(IPinPowerGroupType pinPowerGroupType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinPowerGroupType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPins Model Root</em>'.
	 */
	public boolean validatePinsModelRoot(IPinsModelRoot pinsModelRoot, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// The root gets the same default checks as every other class, with nothing model-specific
		// added.
		return validate_EveryDefaultConstraint(pinsModelRoot, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPins Type</em>'.
	 */
	public boolean validatePinsType(IPinsType pinsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPin Type</em>'.
	 */
	public boolean validatePinType(IPinType pinType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IPower Groups Type</em>'.
	 */
	public boolean validatePowerGroupsType(IPowerGroupsType powerGroupsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(powerGroupsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IReference Type</em>'.
	 */
	public boolean validateReferenceType(IReferenceType referenceType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(referenceType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IRelated Connections Type</em>'.
	 */
	public boolean validateRelatedConnectionsType(IRelatedConnectionsType relatedConnectionsType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(relatedConnectionsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IRouting Aliases Type</em>'.
	 */
	public boolean validateRoutingAliasesType(IRoutingAliasesType routingAliasesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(routingAliasesType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>ISignal Channels Type</em>'.
	 */
	public boolean validateSignalChannelsType(ISignalChannelsType signalChannelsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalChannelsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>ISignal Configuration Type</em>'.
	 */
	public boolean validateSignalConfigurationType(ISignalConfigurationType signalConfigurationType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalConfigurationType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>ISignal Features Type</em>'.
	 */
	public boolean validateSignalFeaturesType(ISignalFeaturesType signalFeaturesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalFeaturesType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>ISignal Feature Type</em>'.
	 */
	public boolean validateSignalFeatureType(ISignalFeatureType signalFeatureType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalFeatureType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>ISignal Functional Property</em>'.
	 */
	public boolean validateSignalFunctionalProperty(ISignalFunctionalProperty signalFunctionalProperty, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalFunctionalProperty, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>ISignal Related Functional Properties Type</em>'.
	 */
	public boolean validateSignalRelatedFunctionalPropertiesType(ISignalRelatedFunctionalPropertiesType signalRelatedFunctionalPropertiesType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalRelatedFunctionalPropertiesType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>ISignal Routes Type</em>'.
	 */
	public boolean validateSignalRoutesType(ISignalRoutesType signalRoutesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalRoutesType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>ISignal Route Type</em>'.
	 */
	public boolean validateSignalRouteType(ISignalRouteType signalRouteType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalRouteType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IUnrouted Pin Function Ref Type</em>'.
	 */
	public boolean validateUnroutedPinFunctionRefType(IUnroutedPinFunctionRefType unroutedPinFunctionRefType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(unroutedPinFunctionRefType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>ISignal Validation Power Groups Type</em>'.
	 */
	public boolean validateSignalValidationPowerGroupsType(ISignalValidationPowerGroupsType signalValidationPowerGroupsType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalValidationPowerGroupsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>ISignal Validation Power Group Type</em>'.
	 */
	public boolean validateSignalValidationPowerGroupType(ISignalValidationPowerGroupType signalValidationPowerGroupType,
			DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalValidationPowerGroupType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IState Declaration Type</em>'.
	 */
	public boolean validateStateDeclarationType(IStateDeclarationType stateDeclarationType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(stateDeclarationType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IState Type</em>'.
	 */
	public boolean validateStateType(IStateType stateType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(stateType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IUnrouted Pin Function Ref</em>'.
	 */
	public boolean validateUnroutedPinFunctionRef(IUnroutedPinFunctionRef unroutedPinFunctionRef, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(unroutedPinFunctionRef, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IUnrouted Pin Functions Type</em>'.
	 */
	public boolean validateUnroutedPinFunctionsType(IUnroutedPinFunctionsType unroutedPinFunctionsType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(unroutedPinFunctionsType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>IUnrouted Pin Function Type</em>'.
	 */
	public boolean validateUnroutedPinFunctionType(IUnroutedPinFunctionType unroutedPinFunctionType, DiagnosticChain diagnostics,
			Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(unroutedPinFunctionType, diagnostics, context);
	}

	/**
	 * Validates the validate for the instance of '<em>Direction</em>'.
	 */
	public boolean validateDirection(Direction direction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Enumerations carry no constraints beyond their type. Any literal that reached this point
		// is accepted, so a Directions list can fail only on item type.
		return true;
	}

	/**
	 * Validates the validate for the instance of '<em>Icon</em>'.
	 */
	public boolean validateIcon(Icon icon, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the validate for the instance of '<em>Mode</em>'.
	 */
	public boolean validateMode(Mode mode, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the validate for the instance of '<em>Option</em>'.
	 */
	public boolean validateOption(Option option, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the validate for the instance of '<em>Package Side</em>'.
	 */
	public boolean validatePackageSide(PackageSide packageSide, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the validate for the instance of '<em>Channel Id</em>'.
	 */
	public boolean validateChannelId(String channelId, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// The "&=" form lets further constraint checks be chained here without losing an earlier
		// false result. At present the pattern check is the only one.
		result &= validateChannelId_Pattern(channelId, diagnostics, context);
		return result;
	}

	/**
	 * Validates the pattern constraint of '<em>Channel Id</em>'.
	 * 
	 *  ID of connection channel.
	 */
	@NonNull
	public static final EValidator.PatternMatcher[][] CHANNEL_ID__PATTERN__VALUES =
				new EValidator.PatternMatcher[][] {
								new EValidator.PatternMatcher[] {
												XMLTypeUtil.createPatternMatcher("[a-zA-Z0-9_]+")
								}
				};

	public boolean validateChannelId_Pattern(String channelId, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// In XML Schema patterns the expression must match the whole string, so no anchors are
		// written. "CH_1" and "0" pass. "CH-1" and "a b" fail, and so does an empty string, since
		// "+" needs at least one character. Any mismatch is reported against the Channel Id data
		// type.
		return validatePattern(IPinsModelPackage.Literals.CHANNEL_ID, channelId, CHANNEL_ID__PATTERN__VALUES, diagnostics, context);
	}
	
	/**
	 * Validates the validate for the instance of '<em>Color</em>'.
	 */
	public boolean validateColor(String color, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// As with Channel Id, the pattern is the only constraint checked, and the result is false
		// exactly when the pattern does not match.
		result &= validateColor_Pattern(color, diagnostics, context);
		return result;
	}

	/**
	 * Validates the pattern constraint of '<em>Color</em>'.
	 * 
	 *  RGB web style color, e.g. '#00ff00' or '#00FF00'.
	 */
	@NonNull
	public static final EValidator.PatternMatcher[][] COLOR__PATTERN__VALUES =
				new EValidator.PatternMatcher[][] {
								new EValidator.PatternMatcher[] {
												XMLTypeUtil.createPatternMatcher("#[0-9a-fA-F]{6}")
								}
				};

	public boolean validateColor_Pattern(String color, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// The whole value must match: a '#' followed by exactly six hex digits in either case.
		// "#00ff00" and "#A0B1C2" pass. "#0f0" fails (three digits), "00ff00" fails (no '#'), and
		// "#00ff00ff" fails (eight digits).
		return validatePattern(IPinsModelPackage.Literals.COLOR, color, COLOR__PATTERN__VALUES, diagnostics, context);
	}
	
	/**
	 * Validates the validate for the instance of '<em>Configured By Core</em>'.
	 */
	public boolean validateConfiguredByCore(List<?> configuredByCore, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// An empty list passes, because the item loop never runs and result stays true.
		result &= validateConfiguredByCore_ItemType(configuredByCore, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Configured By Core</em>'.
	 */
	public boolean validateConfiguredByCore_ItemType(List<?> configuredByCore, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// The loop keeps going while the outcome is still true or a diagnostic chain was passed
		// in. With no chain, it stops at the first bad item, because the answer can only be false
		// from then on and nobody would see more detail. With a chain, it visits every item so
		// that each bad one gets its own diagnostic. Dropping either half of the condition either
		// hides later errors or walks the whole list for nothing.
		for(Iterator<?> i=configuredByCore.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			// The item is cast to String only after isInstance has confirmed it fits the Core Id
			// data type. An item of any other type takes the else branch rather than throwing.
			if (IPinsModelPackage.Literals.CORE_ID.isInstance(item)) {
				result &= validateCoreId((String)item, diagnostics, context);
			} else {
				// A single item of the wrong type is enough to make the whole list invalid. The
				// report adds a diagnostic naming the expected data type, which is Core Id here.
				result = false;
				reportDataValueTypeViolation(IPinsModelPackage.Literals.CORE_ID, item, diagnostics, context);
			}
		}
		return result;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Core Id</em>'.
	 */
	public boolean validateCoreId(String coreId, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Core Id carries no facets, so any string is accepted. As a result, a Configured By Core
		// list can fail only when an item is not a Core Id at all.
		return true;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Direction Object</em>'.
	 */
	public boolean validateDirectionObject(Direction directionObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Directions</em>'.
	 */
	public boolean validateDirections(List<?> directions, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		result &= validateDirections_ItemType(directions, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Directions</em>'.
	 */
	public boolean validateDirections_ItemType(List<?> directions, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// Items are checked against the Direction data type and then passed to validateDirection,
		// which accepts every literal.
		for(Iterator<?> i=directions.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			if (IPinsModelPackage.Literals.DIRECTION.isInstance(item)) {
				result &= validateDirection((Direction)item, diagnostics, context);
			} else {
				result = false;
				reportDataValueTypeViolation(IPinsModelPackage.Literals.DIRECTION, item, diagnostics, context);
			}
		}
		return result;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Features Type</em>'.
	 */
	public boolean validateFeaturesType(List<?> featuresType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		result &= validateFeaturesType_ItemType(featuresType, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Features Type</em>'.
	 */
	public boolean validateFeaturesType_ItemType(List<?> featuresType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// Items must be XML Name values. Their content is checked by the XML type validator held
		// in xmlTypeValidator, not by this class.
		for(Iterator<?> i=featuresType.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String)item, diagnostics, context);
			} else {
				result = false;
				reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
			}
		}
		return result;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Features Type1</em>'.
	 */
	public boolean validateFeaturesType1(List<?> featuresType1, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		result &= validateFeaturesType1_ItemType(featuresType1, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Features Type1</em>'.
	 */
	public boolean validateFeaturesType1_ItemType(List<?> featuresType1, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// The rule is the same as for Features Type: each item must be an XML Name, and a non-Name
		// item fails the whole list.
		for(Iterator<?> i=featuresType1.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String)item, diagnostics, context);
			} else {
				result = false;
				reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
			}
		}
		return result;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Features Type2</em>'.
	 */
	public boolean validateFeaturesType2(List<?> featuresType2, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		result &= validateFeaturesType2_ItemType(featuresType2, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Features Type2</em>'.
	 */
	public boolean validateFeaturesType2_ItemType(List<?> featuresType2, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// The rule is the same as for Features Type: each item must be an XML Name, and a non-Name
		// item fails the whole list.
		for(Iterator<?> i=featuresType2.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String)item, diagnostics, context);
			} else {
				result = false;
				reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
			}
		}
		return result;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Features Type3</em>'.
	 */
	public boolean validateFeaturesType3(List<?> featuresType3, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		result &= validateFeaturesType3_ItemType(featuresType3, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Features Type3</em>'.
	 */
	public boolean validateFeaturesType3_ItemType(List<?> featuresType3, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// The rule is the same as for Features Type: each item must be an XML Name, and a non-Name
		// item fails the whole list.
		for(Iterator<?> i=featuresType3.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String)item, diagnostics, context);
			} else {
				result = false;
				reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
			}
		}
		return result;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Features Type4</em>'.
	 */
	public boolean validateFeaturesType4(List<?> featuresType4, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		result &= validateFeaturesType4_ItemType(featuresType4, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Features Type4</em>'.
	 */
	public boolean validateFeaturesType4_ItemType(List<?> featuresType4, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// The rule is the same as for Features Type: each item must be an XML Name, and a non-Name
		// item fails the whole list.
		for(Iterator<?> i=featuresType4.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String)item, diagnostics, context);
			} else {
				result = false;
				reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
			}
		}
		return result;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Features Type5</em>'.
	 */
	public boolean validateFeaturesType5(List<?> featuresType5, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		result &= validateFeaturesType5_ItemType(featuresType5, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Features Type5</em>'.
	 */
	public boolean validateFeaturesType5_ItemType(List<?> featuresType5, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// The rule is the same as for Features Type: each item must be an XML Name, and a non-Name
		// item fails the whole list.
		for(Iterator<?> i=featuresType5.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String)item, diagnostics, context);
			} else {
				result = false;
				reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
			}
		}
		return result;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Icon Object</em>'.
	 */
	public boolean validateIconObject(Icon iconObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Icon Object has no facets, so any value passes. A null value never reaches this method
		// from the list loops, because the only lists checked here hold other types.
		return true;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Mode Object</em>'.
	 */
	public boolean validateModeObject(Mode modeObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Modes</em>'.
	 */
	public boolean validateModes(List<?> modes, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		result &= validateModes_ItemType(modes, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Modes</em>'.
	 */
	public boolean validateModes_ItemType(List<?> modes, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// Items are checked against the Mode data type, and validateMode accepts every literal. So
		// ["a Mode literal", "a String"] fails only on the second item.
		for(Iterator<?> i=modes.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			if (IPinsModelPackage.Literals.MODE.isInstance(item)) {
				result &= validateMode((Mode)item, diagnostics, context);
			} else {
				result = false;
				reportDataValueTypeViolation(IPinsModelPackage.Literals.MODE, item, diagnostics, context);
			}
		}
		return result;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Option Object</em>'.
	 */
	public boolean validateOptionObject(Option optionObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Package Side Object</em>'.
	 */
	public boolean validatePackageSideObject(PackageSide packageSideObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Any Package Side value is accepted, and the same applies to the plain Package Side case.
		return true;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Power Group Values</em>'.
	 */
	public boolean validatePowerGroupValues(List<?> powerGroupValues, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		result &= validatePowerGroupValues_ItemType(powerGroupValues, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Power Group Values</em>'.
	 */
	public boolean validatePowerGroupValues_ItemType(List<?> powerGroupValues, DiagnosticChain diagnostics, 
			Map<Object, Object> context) {
		boolean result = true;
		// Each item must be an XML double. validateDouble is asked about the value only after the
		// type and null checks have both passed.
		for(Iterator<?> i=powerGroupValues.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			// The null test matters because the cast value is unboxed into the primitive double
			// that validateDouble takes, and a null would throw there. A null item is reported as
			// a type violation against the XML double type instead, so a list like [1.8, null,
			// 3.3] fails on its second item without throwing.
			if (XMLTypePackage.Literals.DOUBLE.isInstance(item) && item != null) {
				result &= xmlTypeValidator.validateDouble(((Double)item), diagnostics, context);
			} else {
				result = false;
				reportDataValueTypeViolation(XMLTypePackage.Literals.DOUBLE, item, diagnostics, context);
			}
		}
		return result;
	}
	
	/**
	 * Validates the validate for the instance of '<em>Unified Ids</em>'.
	 */
	public boolean validateUnifiedIds(List<?> unifiedIds, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		result &= validateUnifiedIds_ItemType(unifiedIds, diagnostics, context);
		return result;
	}

	/**
	 * Validates the listItemType constraint of '<em>Unified Ids</em>'.
	 */
	public boolean validateUnifiedIds_ItemType(List<?> unifiedIds, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		// With a diagnostic chain, every item is checked and every failing item is reported.
		// Without one, checking stops at the first failure.
		for(Iterator<?> i=unifiedIds.iterator(); i.hasNext() && (result || diagnostics!=null); ) {
			Object item = i.next();
			// Unified Ids items reuse the Channel Id rule, so each item must pass the whole-string
			// pattern [a-zA-Z0-9_]+. For example, ["A1", "B_2"] passes, while ["A1", "x y"] fails
			// on its second item.
			if (IPinsModelPackage.Literals.CHANNEL_ID.isInstance(item)) {
				result &= validateChannelId((String)item, diagnostics, context);
			} else {
				result = false;
				reportDataValueTypeViolation(IPinsModelPackage.Literals.CHANNEL_ID, item, diagnostics, context);
			}
		}
		return result;
	}

	@Override
	public ResourceLocator getResourceLocator() {
		// The locator comes unchanged from EObjectValidator. It supplies the message texts for the
		// default diagnostics used throughout this class.
		return super.getResourceLocator();
	}

}
