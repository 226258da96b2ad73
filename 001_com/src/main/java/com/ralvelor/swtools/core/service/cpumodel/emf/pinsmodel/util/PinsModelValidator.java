/*
 * Checks objects and values of the pins model against their constraints and reports problems to an
 * EMF DiagnosticChain, as a validator built on EMF's EObjectValidator. The inherited entry points
 * route each object or data value to validate(int, ...), which switches on the classifier ID and
 * casts the value to the matching model interface or Java type. Object types get only the
 * inherited default constraint checks, and enum values always pass. Two string types are matched
 * against regular expressions, and list types are checked item by item, with built-in XML Schema
 * types handed to XMLTypeValidator. The methods change no fields. Each returns true when it finds
 * no error and adds detail to the chain when the chain is not null.
 */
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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeUtil;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeValidator;

/**
 * Subclass of EObjectValidator whose protected hooks, getEPackage and validate by classifier ID,
 * tie EMF's generic validation to this model's classifiers. The public per-type methods can also
 * be called directly with an instance of the right type.
 */
public class PinsModelValidator extends EObjectValidator {
   /**
    * Shared instance; the class holds no per-call state, so one object can serve every caller.
    */
   @NonNull
   public static final PinsModelValidator   INSTANCE        = new PinsModelValidator();

   /**
    * Public identifier for this model's diagnostics; code that inspects a Diagnostic's source can
    * compare against it.
    */
   @NonNull
   public static final String               DIAGNOSTIC_SOURCE = "com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel";
   /**
    * Zero, because no custom constraint codes are defined here: every reported problem comes from
    * inherited checks, pattern checks or data type checks.
    */
   private static final int                 GENERATED_DIAGNOSTIC_CODE_COUNT = 0;
   /**
    * Protected so that a subclass can number its own diagnostic codes starting from this value.
    */
   protected static final int               DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

   /**
    * Delegate for the XML Schema built-in types used by the list item checks, NAME strings and
    * doubles. It is protected and not final, so a subclass can replace it before validation runs.
    */
   protected XMLTypeValidator               xmlTypeValidator = XMLTypeValidator.INSTANCE;

   /**
    * The base class compares a classifier's package with this one to decide whether the classifier
    * belongs to this validator and can be dispatched by its ID.
    */
   @Override
   protected EPackage getEPackage() {
      return IPinsModelPackage.eINSTANCE;
   }

   /**
    * Dispatches on the classifier ID supplied by the base class, so each ID must match the value's
    * real type; a mismatch makes the case's cast throw ClassCastException. A switch matches by
    * value, so listing 60 before 55 and 61 after 63 behaves the same as sorted cases.
    */
   @Override
   protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
      // IDs 0 to 63 are object types checked by the default constraints, and 64 to 67 are enum
      // types. 68 and 69 are pattern-checked strings, 70, 78, 79 and 81 are enum object forms, and
      // the rest are list types.
      switch (classifierID) {
         case 0:
            return validateAllPeripheralSignalRefs((IAllPeripheralSignalRefs)value, diagnostics,
                  context);
         case 1:
            return validateAllPeripheralSignalRefsType((IAllPeripheralSignalRefsType)value, diagnostics,
                  context);
         case 2:
            return validateAllPeripheralTypeSignalRefs((IAllPeripheralTypeSignalRefs)value,
                  diagnostics, context);
         case 3:
            return validateAllPeripheralTypeSignalRefsType((IAllPeripheralTypeSignalRefsType)value,
                  diagnostics, context);
         case 4:
            return validateApplicableModesType((IApplicableModesType)value, diagnostics, context);
         case 5:
            return validateApplicableModeType((IApplicableModeType)value, diagnostics, context);
         case 6:
            return validateConfigurationType((IConfigurationType)value, diagnostics, context);
         case 7:
            return validateConnectableSignal((IConnectableSignal)value, diagnostics, context);
         case 8:
            return validateConnectionSpecificExceptionType((IConnectionSpecificExceptionType)value,
                  diagnostics, context);
         case 9:
            return validateConnectionsType((IConnectionsType)value, diagnostics, context);
         case 10:
            return validateFunctionalPropertiesDeclarationsType(
                  (IFunctionalPropertiesDeclarationsType)value, diagnostics, context);
         case 11:
            return validateFunctionalPropertiesType((IFunctionalPropertiesType)value, diagnostics,
                  context);
         case 12:
            return validateFunctionalPropertyDeclarationType(
                  (IFunctionalPropertyDeclarationType)value, diagnostics, context);
         case 13:
            return validateFunctionalPropertyType((IFunctionalPropertyType)value, diagnostics,
                  context);
         case 14:
            return validateGuiType((IGuiType)value, diagnostics, context);
         case 15:
            return validateMappedNonPeripheral((IMappedNonPeripheral)value, diagnostics, context);
         case 16:
            return validateMappedPeripheral((IMappedPeripheral)value, diagnostics, context);
         case 17:
            return validateModeSpecificType((IModeSpecificType)value, diagnostics, context);
         case 18:
            return validateNonPeripheralAliasType((INonPeripheralAliasType)value, diagnostics,
                  context);
         case 19:
            return validateNonPeripheralPinFunctionRefType(
                  (INonPeripheralPinFunctionRefType)value, diagnostics, context);
         case 20:
            return validateNonPeripheralPinFunctionsType(
                  (INonPeripheralPinFunctionsType)value, diagnostics, context);
         case 21:
            return validateNonPeripheralPinFunctionType((INonPeripheralPinFunctionType)value,
                  diagnostics, context);
         case 22:
            return validatePackageFunctionsType((IPackageFunctionsType)value, diagnostics, context);
         case 23:
            return validatePackageFunctionType((IPackageFunctionType)value, diagnostics, context);
         case 24:
            return validatePartInformationType((IPartInformationType)value, diagnostics, context);
         case 25:
            return validatePartNumberType((IPartNumberType)value, diagnostics, context);
         case 26:
            return validatePeripheralAliasType((IPeripheralAliasType)value, diagnostics, context);
         case 27:
            return validatePeripheralConnection((IPeripheralConnection)value, diagnostics, context);
         case 28:
            return validatePeripheralSignalRef((IPeripheralSignalRef)value, diagnostics, context);
         case 29:
            return validatePeripheralSignalRefType((IPeripheralSignalRefType)value, diagnostics,
                  context);
         case 30:
            return validatePeripheralSignalsType((IPeripheralSignalsType)value, diagnostics, context);
         case 31:
            return validatePeripheralSignalType((IPeripheralSignalType)value, diagnostics, context);
         case 32:
            return validatePeripheralsType((IPeripheralsType)value, diagnostics, context);
         case 33:
            return validatePeripheralType((IPeripheralType)value, diagnostics, context);
         case 34:
            return validatePeripheralTypeSignalRef((IPeripheralTypeSignalRef)value, diagnostics,
                  context);
         case 35:
            return validatePeripheralTypeSignalRefType((IPeripheralTypeSignalRefType)value,
                  diagnostics, context);
         case 36:
            return validatePeripheralTypesType((IPeripheralTypesType)value, diagnostics, context);
         case 37:
            return validatePeripheralTypeType((IPeripheralTypeType)value, diagnostics, context);
         case 38:
            return validatePin((IPin)value, diagnostics, context);
         case 39:
            return validatePinConnection((IPinConnection)value, diagnostics, context);
         case 40:
            return validatePinPowerGroupsType((IPinPowerGroupsType)value, diagnostics, context);
         case 41:
            return validatePinPowerGroupType((IPinPowerGroupType)value, diagnostics, context);
         case 42:
            return validatePinsType((IPinsType)value, diagnostics, context);
         case 43:
            return validatePinType((IPinType)value, diagnostics, context);
         case 44:
            return validatePowerGroupsType((IPowerGroupsType)value, diagnostics, context);
         case 45:
            return validateRelatedConnectionsType((IRelatedConnectionsType)value, diagnostics, context);
         case 46:
            return validateRoutingAliasesType((IRoutingAliasesType)value, diagnostics, context);
         case 47:
            return validateSignalChannelsType((ISignalChannelsType)value, diagnostics, context);
         case 48:
            return validateSignalConfigurationType((ISignalConfigurationType)value, diagnostics,
                  context);
         case 49:
            return validateSignalFeaturesType((ISignalFeaturesType)value, diagnostics, context);
         case 50:
            return validateSignalFeatureType((ISignalFeatureType)value, diagnostics, context);
         case 51:
            return validateSignalFunctionalProperty((ISignalFunctionalProperty)value, diagnostics,
                  context);
         case 52:
            return validateSignalRelatedFunctionalPropertiesType(
                  (ISignalRelatedFunctionalPropertiesType)value, diagnostics, context);
         case 53:
            return validateSignalRoutesType((ISignalRoutesType)value, diagnostics, context);
         case 54:
            return validateSignalRouteType((ISignalRouteType)value, diagnostics, context);
         case 60:
            return validateUnroutedPinFunctionRefType((IUnroutedPinFunctionRefType)value,
                  diagnostics, context);
         case 55:
            return validateSignalValidationPowerGroupsType(
                  (ISignalValidationPowerGroupsType)value, diagnostics, context);
         case 56:
            return validateSignalValidationPowerGroupType(
                  (ISignalValidationPowerGroupType)value, diagnostics, context);
         case 57:
            return validateStateDeclarationType((IStateDeclarationType)value, diagnostics, context);
         case 58:
            return validateStateType((IStateType)value, diagnostics, context);
         case 59:
            return validateUnroutedPinFunctionRef((IUnroutedPinFunctionRef)value, diagnostics,
                  context);
         case 62:
            return validateUnroutedPinFunctionsType((IUnroutedPinFunctionsType)value, diagnostics,
                  context);
         case 63:
            return validateUnroutedPinFunctionType((IUnroutedPinFunctionType)value, diagnostics,
                  context);
         case 61:
            return validatePinsModelRoot((IPinsModelRoot)value, diagnostics, context);
         // Enum classifiers: their methods return true, so an enum value on its own never fails
         // here.
         case 64:
            return validateDirection((Direction)value, diagnostics, context);
         case 65:
            return validateIcon((Icon)value, diagnostics, context);
         case 66:
            return validateMode((Mode)value, diagnostics, context);
         case 67:
            return validatePackageSide((PackageSide)value, diagnostics, context);
         // Both string types are checked only against their regular expression; a value that is
         // not a String fails the cast before any check runs.
         case 68:
            return validateChannelId((String)value, diagnostics, context);
         case 69:
            return validateColor((String)value, diagnostics, context);
         // 70, 78, 79 and 81 are object forms of the enums and always pass. The List cases test
         // each item's type and then the item's own constraints.
         case 70:
            return validateDirectionObject((Direction)value, diagnostics, context);
         case 71:
            return validateDirections((List<?>)value, diagnostics, context);
         case 72:
            return validateFeaturesType((List<?>)value, diagnostics, context);
         case 73:
            return validateFeaturesType1((List<?>)value, diagnostics, context);
         case 74:
            return validateFeaturesType2((List<?>)value, diagnostics, context);
         case 75:
            return validateFeaturesType3((List<?>)value, diagnostics, context);
         case 76:
            return validateFeaturesType4((List<?>)value, diagnostics, context);
         case 77:
            return validateFeaturesType5((List<?>)value, diagnostics, context);
         case 78:
            return validateIconObject((Icon)value, diagnostics, context);
         case 79:
            return validateModeObject((Mode)value, diagnostics, context);
         case 80:
            return validateModes((List<?>)value, diagnostics, context);
         case 81:
            return validatePackageSideObject((PackageSide)value, diagnostics, context);
         case 82:
            return validatePowerGroupValues((List<?>)value, diagnostics, context);
         case 83:
            return validateUnifiedIds((List<?>)value, diagnostics, context);
         // Any ID without a case is reported as valid without a check, so a classifier is
         // validated here only if it has a case above.
         default:
            return true;
      }
   }

   /**
    * Only EMF's inherited default constraints apply, such as multiplicity bounds, proxy resolution
    * and data value checks on attributes. The result is false if any of them fails, and each
    * failure is added to a non-null chain.
    */
   public boolean validateAllPeripheralSignalRefs(IAllPeripheralSignalRefs allPeripheralSignalRefs,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(allPeripheralSignalRefs, diagnostics, context);
   }

   /**
    * Same default-constraint check as the other object types; a direct caller must pass the typed
    * instance, because no cast happens here.
    */
   public boolean validateAllPeripheralSignalRefsType(IAllPeripheralSignalRefsType allPeripheralSignalRefsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(allPeripheralSignalRefsType, diagnostics, context);
   }

   public boolean validateAllPeripheralTypeSignalRefs(
         IAllPeripheralTypeSignalRefs allPeripheralTypeSignalRefs, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(allPeripheralTypeSignalRefs, diagnostics, context);
   }

   public boolean validateAllPeripheralTypeSignalRefsType(
         IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRefsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(allPeripheralTypeSignalRefsType, diagnostics, context);
   }

   /**
    * No rule specific to applicable modes is added beyond the inherited defaults.
    */
   public boolean validateApplicableModesType(IApplicableModesType applicableModesType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(applicableModesType, diagnostics, context);
   }

   public boolean validateApplicableModeType(IApplicableModeType applicableModeType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(applicableModeType, diagnostics, context);
   }

   /**
    * The result depends only on validate_EveryDefaultConstraint; a null chain means failures are
    * not recorded and only the boolean is returned.
    */
   public boolean validateConfigurationType(IConfigurationType configurationType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(configurationType, diagnostics, context);
   }

   /**
    * No rule specific to connectable signals is added; all checks come from
    * validate_EveryDefaultConstraint, which also checks attribute values against their data types.
    */
   public boolean validateConnectableSignal(IConnectableSignal connectableSignal,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(connectableSignal, diagnostics, context);
   }

   public boolean validateConnectionSpecificExceptionType(
         IConnectionSpecificExceptionType connectionSpecificExceptionType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(connectionSpecificExceptionType, diagnostics, context);
   }

   /**
    * Reached from case 9; like every object type, it returns false only when a default constraint
    * fails.
    */
   public boolean validateConnectionsType(IConnectionsType connectionsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(connectionsType, diagnostics, context);
   }

   public boolean validateFunctionalPropertiesDeclarationsType(
         IFunctionalPropertiesDeclarationsType functionalPropertiesDeclarationsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(functionalPropertiesDeclarationsType, diagnostics,
            context);
   }

   public boolean validateFunctionalPropertiesType(
         IFunctionalPropertiesType functionalPropertiesType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(functionalPropertiesType, diagnostics, context);
   }

   public boolean validateFunctionalPropertyDeclarationType(
         IFunctionalPropertyDeclarationType functionalPropertyDeclarationType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(functionalPropertyDeclarationType, diagnostics, context);
   }

   public boolean validateFunctionalPropertyType(
         IFunctionalPropertyType functionalPropertyType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(functionalPropertyType, diagnostics, context);
   }

   /**
    * The GUI type gets the default constraints and nothing more.
    */
   public boolean validateGuiType(IGuiType guiType, DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(guiType, diagnostics, context);
   }

   public boolean validateMappedNonPeripheral(IMappedNonPeripheral mappedNonPeripheral,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(mappedNonPeripheral, diagnostics, context);
   }

   /**
    * Checked like the non-peripheral mapping above, with defaults only.
    */
   public boolean validateMappedPeripheral(IMappedPeripheral mappedPeripheral,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(mappedPeripheral, diagnostics, context);
   }

   public boolean validateModeSpecificType(IModeSpecificType modeSpecificType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(modeSpecificType, diagnostics, context);
   }

   public boolean validateNonPeripheralAliasType(INonPeripheralAliasType nonPeripheralAliasType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(nonPeripheralAliasType, diagnostics, context);
   }

   public boolean validateNonPeripheralPinFunctionRefType(
         INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRefType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(nonPeripheralPinFunctionRefType, diagnostics, context);
   }

   public boolean validateNonPeripheralPinFunctionsType(
         INonPeripheralPinFunctionsType nonPeripheralPinFunctionsType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(nonPeripheralPinFunctionsType, diagnostics, context);
   }

   public boolean validateNonPeripheralPinFunctionType(
         INonPeripheralPinFunctionType nonPeripheralPinFunctionType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(nonPeripheralPinFunctionType, diagnostics, context);
   }

   public boolean validatePackageFunctionsType(IPackageFunctionsType packageFunctionsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(packageFunctionsType, diagnostics, context);
   }

   public boolean validatePackageFunctionType(IPackageFunctionType packageFunctionType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(packageFunctionType, diagnostics, context);
   }

   /**
    * Part information is held to the inherited default constraints only.
    */
   public boolean validatePartInformationType(IPartInformationType partInformationType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(partInformationType, diagnostics, context);
   }

   public boolean validatePartNumberType(IPartNumberType partNumberType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(partNumberType, diagnostics, context);
   }

   public boolean validatePeripheralAliasType(IPeripheralAliasType peripheralAliasType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralAliasType, diagnostics, context);
   }

   /**
    * A peripheral connection is checked with the inherited defaults; no relation between its pin
    * and signal is tested here.
    */
   public boolean validatePeripheralConnection(IPeripheralConnection peripheralConnection,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralConnection, diagnostics, context);
   }

   public boolean validatePeripheralSignalRef(IPeripheralSignalRef peripheralSignalRef,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralSignalRef, diagnostics, context);
   }

   public boolean validatePeripheralSignalRefType(
         IPeripheralSignalRefType peripheralSignalRefType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralSignalRefType, diagnostics, context);
   }

   /**
    * Default constraints only, reached from case 30.
    */
   public boolean validatePeripheralSignalsType(IPeripheralSignalsType peripheralSignalsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralSignalsType, diagnostics, context);
   }

   public boolean validatePeripheralSignalType(IPeripheralSignalType peripheralSignalType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralSignalType, diagnostics, context);
   }

   /**
    * Default constraints only, reached from case 32.
    */
   public boolean validatePeripheralsType(IPeripheralsType peripheralsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralsType, diagnostics, context);
   }

   public boolean validatePeripheralType(IPeripheralType peripheralType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralType, diagnostics, context);
   }

   public boolean validatePeripheralTypeSignalRef(
         IPeripheralTypeSignalRef peripheralTypeSignalRef, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralTypeSignalRef, diagnostics, context);
   }

   public boolean validatePeripheralTypeSignalRefType(
         IPeripheralTypeSignalRefType peripheralTypeSignalRefType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralTypeSignalRefType, diagnostics, context);
   }

   /**
    * Default constraints only, reached from case 36.
    */
   public boolean validatePeripheralTypesType(IPeripheralTypesType peripheralTypesType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralTypesType, diagnostics, context);
   }

   public boolean validatePeripheralTypeType(IPeripheralTypeType peripheralTypeType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(peripheralTypeType, diagnostics, context);
   }

   /**
    * A pin gets only the default checks; pattern or list rules reach it only through its attribute
    * values' data types.
    */
   public boolean validatePin(IPin pin, DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(pin, diagnostics, context);
   }

   public boolean validatePinConnection(IPinConnection pinConnection, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(pinConnection, diagnostics, context);
   }

   public boolean validatePinPowerGroupsType(IPinPowerGroupsType pinPowerGroupsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(pinPowerGroupsType, diagnostics, context);
   }

   public boolean validatePinPowerGroupType(IPinPowerGroupType pinPowerGroupType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(pinPowerGroupType, diagnostics, context);
   }

   /**
    * The root is checked like every other object type. The default constraints cover the object
    * itself, not a walk over its contents, which EMF's Diagnostician performs when it validates a
    * tree.
    */
   public boolean validatePinsModelRoot(IPinsModelRoot pinsModelRoot, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(pinsModelRoot, diagnostics, context);
   }

   public boolean validatePinsType(IPinsType pinsType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(pinsType, diagnostics, context);
   }

   /**
    * Pin type objects get defaults only, as the pin does.
    */
   public boolean validatePinType(IPinType pinType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(pinType, diagnostics, context);
   }

   public boolean validatePowerGroupsType(IPowerGroupsType powerGroupsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(powerGroupsType, diagnostics, context);
   }

   /**
    * Reached from case 45; no model-specific rule.
    */
   public boolean validateRelatedConnectionsType(IRelatedConnectionsType relatedConnectionsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(relatedConnectionsType, diagnostics, context);
   }

   public boolean validateRoutingAliasesType(IRoutingAliasesType routingAliasesType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(routingAliasesType, diagnostics, context);
   }

   public boolean validateSignalChannelsType(ISignalChannelsType signalChannelsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(signalChannelsType, diagnostics, context);
   }

   public boolean validateSignalConfigurationType(
         ISignalConfigurationType signalConfigurationType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(signalConfigurationType, diagnostics, context);
   }

   public boolean validateSignalFeaturesType(ISignalFeaturesType signalFeaturesType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(signalFeaturesType, diagnostics, context);
   }

   public boolean validateSignalFeatureType(ISignalFeatureType signalFeatureType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(signalFeatureType, diagnostics, context);
   }

   public boolean validateSignalFunctionalProperty(
         ISignalFunctionalProperty signalFunctionalProperty, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(signalFunctionalProperty, diagnostics, context);
   }

   public boolean validateSignalRelatedFunctionalPropertiesType(
         ISignalRelatedFunctionalPropertiesType signalRelatedFunctionalPropertiesType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(signalRelatedFunctionalPropertiesType, diagnostics,
            context);
   }

   /**
    * Signal routes are checked with the inherited defaults only.
    */
   public boolean validateSignalRoutesType(ISignalRoutesType signalRoutesType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(signalRoutesType, diagnostics, context);
   }

   public boolean validateSignalRouteType(ISignalRouteType signalRouteType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(signalRouteType, diagnostics, context);
   }

   /**
    * Placed between the route and power group methods but dispatched from case 60 like any other;
    * only the default constraints apply.
    */
   public boolean validateUnroutedPinFunctionRefType(
         IUnroutedPinFunctionRefType unroutedPinFunctionRefType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(unroutedPinFunctionRefType, diagnostics, context);
   }

   public boolean validateSignalValidationPowerGroupsType(
         ISignalValidationPowerGroupsType signalValidationPowerGroupsType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(signalValidationPowerGroupsType, diagnostics, context);
   }

   public boolean validateSignalValidationPowerGroupType(
         ISignalValidationPowerGroupType signalValidationPowerGroupType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(signalValidationPowerGroupType, diagnostics, context);
   }

   /**
    * Default constraints only, reached from case 57.
    */
   public boolean validateStateDeclarationType(IStateDeclarationType stateDeclarationType,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(stateDeclarationType, diagnostics, context);
   }

   public boolean validateStateType(IStateType stateType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(stateType, diagnostics, context);
   }

   public boolean validateUnroutedPinFunctionRef(
         IUnroutedPinFunctionRef unroutedPinFunctionRef, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      // Default constraints only, reached from case 59.
      return validate_EveryDefaultConstraint(unroutedPinFunctionRef, diagnostics, context);
   }

   public boolean validateUnroutedPinFunctionsType(
         IUnroutedPinFunctionsType unroutedPinFunctionsType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(unroutedPinFunctionsType, diagnostics, context);
   }

   /**
    * Last object-type check, reached from case 63; default constraints only.
    */
   public boolean validateUnroutedPinFunctionType(
         IUnroutedPinFunctionType unroutedPinFunctionType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validate_EveryDefaultConstraint(unroutedPinFunctionType, diagnostics, context);
   }

   /**
    * Direction values carry no extra constraint, so this always returns true. An item of the wrong
    * type is caught by the caller's isInstance test, not here.
    */
   public boolean validateDirection(Direction direction, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return true;
   }

   /**
    * Always true: no constraint is defined on Icon values.
    */
   public boolean validateIcon(Icon icon, DiagnosticChain diagnostics, Map<Object, Object> context) {
      return true;
   }

   /**
    * Always true, so validateModes_ItemType can fail a Modes list only on items that are not Mode
    * values.
    */
   public boolean validateMode(Mode mode, DiagnosticChain diagnostics, Map<Object, Object> context) {
      return true;
   }

   /**
    * Always true, like the other enum checks; diagnostics and context are not used.
    */
   public boolean validatePackageSide(PackageSide packageSide, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return true;
   }

   /**
    * The pattern is the only constraint on a channel ID, so result holds the single pattern
    * outcome.
    */
   public boolean validateChannelId(String channelId, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = validateChannelId_Pattern(channelId, diagnostics, context);
      return result;
   }

   /**
    * One row holding one matcher, so a channel ID must match "[a-zA-Z0-9_]+" as a whole, since XML
    * Schema patterns are implicitly anchored. "UART_0" matches, "UART-0" fails on the dash, and an
    * empty string fails because + needs at least one character. PatternMatcher is the nested type
    * inherited from EObjectValidator.
    */
   @NonNull
   public static final PatternMatcher[][] CHANNEL_ID__PATTERN__VALUES =
      new PatternMatcher[][] { new PatternMatcher[] {
            XMLTypeUtil.createPatternMatcher("[a-zA-Z0-9_]+") } };

   /**
    * Delegates to the inherited validatePattern with the CHANNEL_ID data type, which names the
    * failing type in the diagnostic added to a non-null chain.
    */
   public boolean validateChannelId_Pattern(String channelId, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validatePattern(IPinsModelPackage.Literals.CHANNEL_ID, channelId,
            CHANNEL_ID__PATTERN__VALUES, diagnostics, context);
   }

   /**
    * Colors have one constraint, the pattern below.
    */
   public boolean validateColor(String color, DiagnosticChain diagnostics, Map<Object, Object> context) {
      boolean result = validateColor_Pattern(color, diagnostics, context);
      return result;
   }

   /**
    * Requires a hash followed by exactly six hex digits of either case. "#1A2b3C" passes, "#FFF"
    * fails for having three digits, and "1A2B3C" fails for lacking the hash.
    */
   @NonNull
   public static final PatternMatcher[][] COLOR__PATTERN__VALUES = new PatternMatcher[][] {
         new PatternMatcher[] { XMLTypeUtil.createPatternMatcher("#[0-9a-fA-F]{6}") } };

   /**
    * Same path as the channel ID check, with the COLOR data type named in any diagnostic.
    */
   public boolean validateColor_Pattern(String color, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return validatePattern(IPinsModelPackage.Literals.COLOR, color, COLOR__PATTERN__VALUES,
            diagnostics, context);
   }

   /**
    * Object form of Direction; as with the enum form nothing is checked, so this always returns
    * true.
    */
   public boolean validateDirectionObject(Direction directionObject, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return true;
   }

   /**
    * Directions is a list type, so the only check is on its items.
    */
   public boolean validateDirections(List<?> directions, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = validateDirections_ItemType(directions, diagnostics, context);
      return result;
   }

   /**
    * Checks that every item is a Direction and then applies validateDirection to it; the method
    * returns false if any item has another type.
    */
   public boolean validateDirections_ItemType(List<?> directions, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = true;
      // Without a chain the loop stops at the first failure, since later diagnostics would have
      // nowhere to go; with a chain it goes on and reports every bad item. For a Direction
      // followed by "x" and 5 with a null chain, "x" ends the loop and 5 is never examined; with a
      // chain both get a diagnostic.
      for (Iterator<?> i = directions.iterator(); i.hasNext() && (result || diagnostics != null);) {
         Object item = i.next();
         // isInstance tests the item against the Direction enum type, so an object of any other
         // class takes the else branch.
         if (IPinsModelPackage.Literals.DIRECTION.isInstance(item)) {
            // &= keeps an earlier false; since validateDirection returns true, this line never
            // changes result.
            result &= validateDirection((Direction)item, diagnostics, context);
         } else {
            // Set before reporting, so the method returns false even when the chain is null and
            // nothing is reported.
            result = false;
            // Adds a diagnostic naming the expected Direction type and the offending item when the
            // chain is not null.
            reportDataValueTypeViolation(IPinsModelPackage.Literals.DIRECTION, item, diagnostics,
                  context);
         }
      }
      // An empty list passes: the loop body never runs and result stays true.
      return result;
   }

   /**
    * FeaturesType through FeaturesType5 are six list types with the same item rule: each item must
    * be an XML Schema NAME string.
    */
   public boolean validateFeaturesType(List<?> featuresType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = validateFeaturesType_ItemType(featuresType, diagnostics, context);
      return result;
   }

   /**
    * Same loop shape as validateDirections_ItemType, but items go to
    * XMLTypeValidator.validateName, which checks NAME syntax; an Integer item fails the type test
    * and is reported.
    */
   public boolean validateFeaturesType_ItemType(List<?> featuresType, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = true;
      for (Iterator<?> i = featuresType.iterator(); i.hasNext() && (result || diagnostics != null);) {
         Object item = i.next();
         // NAME's instance class is String, so any String passes this test and its syntax is
         // checked next.
         if (XMLTypePackage.Literals.NAME.isInstance(item)) {
            // The cast is guarded by the isInstance test above. validateName turns result false
            // for a String such as "1abc", because an XML NAME cannot start with a digit.
            result &= xmlTypeValidator.validateName((String)item, diagnostics, context);
         } else {
            // Cleared before reporting so that the outcome is false whether or not a chain is
            // present.
            result = false;
            reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
         }
      }
      return result;
   }

   /**
    * Same rule as validateFeaturesType, reached through case 73.
    */
   public boolean validateFeaturesType1(List<?> featuresType1, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = validateFeaturesType1_ItemType(featuresType1, diagnostics, context);
      return result;
   }

   /**
    * Identical item loop to validateFeaturesType_ItemType; a change to one copy does not carry
    * over to the others.
    */
   public boolean validateFeaturesType1_ItemType(List<?> featuresType1, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = true;
      for (Iterator<?> i = featuresType1.iterator(); i.hasNext() && (result || diagnostics != null);) {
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
    * Reached through case 74, with the same NAME item rule.
    */
   public boolean validateFeaturesType2(List<?> featuresType2, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = validateFeaturesType2_ItemType(featuresType2, diagnostics, context);
      return result;
   }

   public boolean validateFeaturesType2_ItemType(List<?> featuresType2, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = true;
      for (Iterator<?> i = featuresType2.iterator(); i.hasNext() && (result || diagnostics != null);) {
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
    * Reached through case 75, with the same NAME item rule.
    */
   public boolean validateFeaturesType3(List<?> featuresType3, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = validateFeaturesType3_ItemType(featuresType3, diagnostics, context);
      return result;
   }

   public boolean validateFeaturesType3_ItemType(List<?> featuresType3, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = true;
      for (Iterator<?> i = featuresType3.iterator(); i.hasNext() && (result || diagnostics != null);) {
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
    * Reached through case 76, with the same NAME item rule.
    */
   public boolean validateFeaturesType4(List<?> featuresType4, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = validateFeaturesType4_ItemType(featuresType4, diagnostics, context);
      return result;
   }

   public boolean validateFeaturesType4_ItemType(List<?> featuresType4, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = true;
      for (Iterator<?> i = featuresType4.iterator(); i.hasNext() && (result || diagnostics != null);) {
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
    * Reached through case 77, with the same NAME item rule.
    */
   public boolean validateFeaturesType5(List<?> featuresType5, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = validateFeaturesType5_ItemType(featuresType5, diagnostics, context);
      return result;
   }

   /**
    * Last copy of the NAME loop; on an empty list it returns true.
    */
   public boolean validateFeaturesType5_ItemType(List<?> featuresType5, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = true;
      for (Iterator<?> i = featuresType5.iterator(); i.hasNext() && (result || diagnostics != null);) {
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
    * Always true: the Icon object form carries no constraint.
    */
   public boolean validateIconObject(Icon iconObject, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return true;
   }

   /**
    * Always true, as for the enum form of Mode.
    */
   public boolean validateModeObject(Mode modeObject, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      return true;
   }

   /**
    * Modes is a list type, so only its items are checked.
    */
   public boolean validateModes(List<?> modes, DiagnosticChain diagnostics, Map<Object, Object> context) {
      boolean result = validateModes_ItemType(modes, diagnostics, context);
      return result;
   }

   /**
    * Every item must be a Mode. Since validateMode returns true, result turns false only for items
    * of another type: a Mode value followed by "x" gives false, with one diagnostic for "x" when a
    * chain is given.
    */
   public boolean validateModes_ItemType(List<?> modes, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = true;
      // Same early stop as the other item loops when diagnostics is null.
      for (Iterator<?> i = modes.iterator(); i.hasNext() && (result || diagnostics != null);) {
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
    * Always true: the PackageSide object form carries no constraint.
    */
   public boolean validatePackageSideObject(PackageSide packageSideObject,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      return true;
   }

   /**
    * Power group values is a list of doubles, checked item by item.
    */
   public boolean validatePowerGroupValues(List<?> powerGroupValues, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = validatePowerGroupValues_ItemType(powerGroupValues, diagnostics, context);
      return result;
   }

   /**
    * Each item must be a non-null Double; the loop stops at the first failure only when
    * diagnostics is null.
    */
   public boolean validatePowerGroupValues_ItemType(List<?> powerGroupValues,
         DiagnosticChain diagnostics, Map<Object, Object> context) {
      boolean result = true;
      for (Iterator<?> i = powerGroupValues.iterator(); i.hasNext()
            && (result || diagnostics != null);) {
         Object item = i.next();
         // The extra null test sends a null item to the violation branch instead of casting it and
         // passing it on. A list of 1.5 and null is therefore false, and with a chain the null
         // item gets a diagnostic.
         if (XMLTypePackage.Literals.DOUBLE.isInstance(item) && item != null) {
            // XMLTypeValidator checks the value against the XML Schema double type.
            result &= xmlTypeValidator.validateDouble((Double)item, diagnostics, context);
         } else {
            // A String such as "1.5" also lands here, because the list must hold Double values,
            // not text.
            result = false;
            reportDataValueTypeViolation(XMLTypePackage.Literals.DOUBLE, item, diagnostics, context);
         }
      }
      return result;
   }

   /**
    * Unified IDs is a list whose items are channel IDs.
    */
   public boolean validateUnifiedIds(List<?> unifiedIds, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = validateUnifiedIds_ItemType(unifiedIds, diagnostics, context);
      return result;
   }

   /**
    * Each item must be a String that also matches the channel ID pattern. "A1" followed by "b-2"
    * yields false, with a pattern diagnostic for "b-2" when a chain is given.
    */
   public boolean validateUnifiedIds_ItemType(List<?> unifiedIds, DiagnosticChain diagnostics,
         Map<Object, Object> context) {
      boolean result = true;
      for (Iterator<?> i = unifiedIds.iterator(); i.hasNext() && (result || diagnostics != null);) {
         Object item = i.next();
         // CHANNEL_ID's instance type is String, so this is a type test only; the pattern is
         // checked on the next line.
         if (IPinsModelPackage.Literals.CHANNEL_ID.isInstance(item)) {
            // Reuses validateChannelId, so this list follows the same "[a-zA-Z0-9_]+" rule, and
            // any change to CHANNEL_ID__PATTERN__VALUES applies here too.
            result &= validateChannelId((String)item, diagnostics, context);
         } else {
            // A non-String item, such as an Integer, fails without a pattern check.
            result = false;
            reportDataValueTypeViolation(IPinsModelPackage.Literals.CHANNEL_ID, item, diagnostics,
                  context);
         }
      }
      return result;
   }

   /**
    * Supplies the locator for the message texts in diagnostics that the base class builds.
    */
   @Override
   public ResourceLocator getResourceLocator() {
      // Returns the inherited locator unchanged, so message lookup stays with EMF's own resources.
      return super.getResourceLocator();
   }

} //PinsModelValidator
