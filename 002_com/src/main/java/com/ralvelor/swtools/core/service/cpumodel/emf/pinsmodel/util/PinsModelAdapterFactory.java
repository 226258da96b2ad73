/*
 * Creates EMF adapters for objects of the pins model, with one creation hook per model type. It
 * works through the standard AdapterFactoryImpl entry points. isFactoryForType accepts the model
 * package itself, or any EObject whose EClass belongs to that package. createAdapter passes the
 * target to the modelSwitch field; each case method there forwards to the matching create method,
 * and the default case forwards to createEObjectAdapter. Every create method here returns null, so
 * by itself the factory produces no adapters, and a subclass overrides the create methods for the
 * types it wants adapted. The package reference sits in one static field that the first
 * constructor call fills and all instances share.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util;

import com.ralvelor.swtools.common.utils.Nullable;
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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * Plugs into EMF's AdapterFactoryImpl, which calls createAdapter when a notifier needs a new
 * adapter and attaches the result only when it is non-null. Customising this factory therefore
 * means overriding create methods in a subclass, not editing the switch.
 */
public class PinsModelAdapterFactory extends AdapterFactoryImpl
{
    /**
     * Being static, this one reference is shared by every instance and every subclass. It stays
     * null until a constructor runs, and from then on isFactoryForType compares against it by
     * identity.
     */
    protected static IPinsModelPackage modelPackage;

    public PinsModelAdapterFactory()
    {
        // The field is written only while it is still null. The value written is always
        // IPinsModelPackage.eINSTANCE, so once any instance exists the field holds that package,
        // and later constructors leave it as it is.
        if(modelPackage == null){
            modelPackage = IPinsModelPackage.eINSTANCE;
        }
    }

    /**
     * Tells callers whether a given object is something this factory serves. It accepts two kinds
     * of key, the package object and instances of the package's classes, and rejects everything
     * else.
     */
    @Override
    public boolean isFactoryForType(Object object)
    {
        // Comparison is by reference, not equals, so only the exact package object held in
        // modelPackage matches here.
        if (object == modelPackage) {
            return true;
        }
        else if (object instanceof EObject) {
            // An EObject qualifies only when its EClass sits directly in this package. For
            // example, an IPin instance from this model gives true. An EObject whose class comes
            // from any other EPackage gives false, and so does one whose class is in a nested
            // sub-package, because that class reports the sub-package as its EPackage.
            if (((EObject)object).eClass().getEPackage() == modelPackage) {
                return true;
            }
            // Reached for EObjects of foreign packages. This keeps the factory from claiming model
            // objects it has no case for.
            return false;
        }

        // Every other input falls through to false, including null, a String or a java.lang.Class.
        // Null fails both the identity test, because modelPackage is non-null once a constructor
        // has run, and the instanceof test.
        return false;
    }

    protected PinsModelSwitch<@Nullable Adapter> modelSwitch = new PinsModelSwitch<@Nullable Adapter>() {
        // The model object passed in is unused by every case here, and the create methods take no
        // arguments. An override that needs the target must therefore get it another way, for
        // example through Adapter.setTarget when the adapter is added to the notifier.
        public Adapter caseAllPeripheralSignalRefs(IAllPeripheralSignalRefs object)
        {
            return createAllPeripheralSignalRefsAdapter();
        }

        public Adapter caseAllPeripheralSignalRefsType(IAllPeripheralSignalRefsType object)
        {
            return createAllPeripheralSignalRefsTypeAdapter();
        }

        public Adapter caseAllPeripheralTypeSignalRefs(IAllPeripheralTypeSignalRefs object)
        {
            return createAllPeripheralTypeSignalRefsAdapter();
        }

        public Adapter caseAllPeripheralTypeSignalRefsType(IAllPeripheralTypeSignalRefsType object)
        {
            return createAllPeripheralTypeSignalRefsTypeAdapter();
        }

        // Plural container types and their element types have separate cases: this one serves
        // IApplicableModesType, while caseApplicableModeType below serves the single mode. Many
        // pairs further down follow the same split.
        public Adapter caseApplicableModesType(IApplicableModesType object)
        {
            return createApplicableModesTypeAdapter();
        }

        public Adapter caseApplicableModeType(IApplicableModeType object)
        {
            return createApplicableModeTypeAdapter();
        }

        public Adapter caseBoolType(IBoolType object)
        {
            return createBoolTypeAdapter();
        }

        public Adapter caseConfigurationType(IConfigurationType object)
        {
            return createConfigurationTypeAdapter();
        }

        public Adapter caseConnectableSignal(IConnectableSignal object)
        {
            return createConnectableSignalAdapter();
        }

        public Adapter caseConnectionSpecificExceptionType(IConnectionSpecificExceptionType object)
        {
            return createConnectionSpecificExceptionTypeAdapter();
        }

        public Adapter caseConnectionsType(IConnectionsType object)
        {
            return createConnectionsTypeAdapter();
        }

        public Adapter caseEnumType(IEnumType object)
        {
            return createEnumTypeAdapter();
        }

        public Adapter caseFunctionalPropertiesDeclarationsType(IFunctionalPropertiesDeclarationsType object)
        {
            return createFunctionalPropertiesDeclarationsTypeAdapter();
        }

        public Adapter caseFunctionalPropertiesType(IFunctionalPropertiesType object)
        {
            return createFunctionalPropertiesTypeAdapter();
        }

        public Adapter caseFunctionalPropertyDeclarationType(IFunctionalPropertyDeclarationType object)
        {
            return createFunctionalPropertyDeclarationTypeAdapter();
        }

        public Adapter caseFunctionalPropertyType(IFunctionalPropertyType object)
        {
            return createFunctionalPropertyTypeAdapter();
        }

        public Adapter caseGlobalOptionsType(IGlobalOptionsType object)
        {
            return createGlobalOptionsTypeAdapter();
        }

        public Adapter caseGroupType(IGroupType object)
        {
            return createGroupTypeAdapter();
        }

        public Adapter caseGuiType(IGuiType object)
        {
            return createGuiTypeAdapter();
        }

        public Adapter caseItemType(IItemType object)
        {
            return createItemTypeAdapter();
        }

        public Adapter caseMappedNonPeripheral(IMappedNonPeripheral object)
        {
            return createMappedNonPeripheralAdapter();
        }

        public Adapter caseMappedPeripheral(IMappedPeripheral object)
        {
            return createMappedPeripheralAdapter();
        }

        public Adapter caseModeSpecificType(IModeSpecificType object)
        {
            return createModeSpecificTypeAdapter();
        }

        public Adapter caseNonPeripheralAliasType(INonPeripheralAliasType object)
        {
            return createNonPeripheralAliasTypeAdapter();
        }

        public Adapter caseNonPeripheralPinFunctionRefType(INonPeripheralPinFunctionRefType object)
        {
            return createNonPeripheralPinFunctionRefTypeAdapter();
        }

        public Adapter caseNonPeripheralPinFunctionsType(INonPeripheralPinFunctionsType object)
        {
            return createNonPeripheralPinFunctionsTypeAdapter();
        }

        public Adapter caseNonPeripheralPinFunctionType(INonPeripheralPinFunctionType object)
        {
            return createNonPeripheralPinFunctionTypeAdapter();
        }

        public Adapter caseOptionsType(IOptionsType object)
        {
            return createOptionsTypeAdapter();
        }

        public Adapter caseOptionType(IOptionType object)
        {
            return createOptionTypeAdapter();
        }

        public Adapter casePackageFunctionsType(IPackageFunctionsType object)
        {
            return createPackageFunctionsTypeAdapter();
        }

        public Adapter casePackageFunctionType(IPackageFunctionType object)
        {
            return createPackageFunctionTypeAdapter();
        }

        public Adapter casePartInformationType(IPartInformationType object)
        {
            return createPartInformationTypeAdapter();
        }

        public Adapter casePartNumberType(IPartNumberType object)
        {
            return createPartNumberTypeAdapter();
        }

        public Adapter casePeripheralAliasType(IPeripheralAliasType object)
        {
            return createPeripheralAliasTypeAdapter();
        }

        public Adapter casePeripheralConnection(IPeripheralConnection object)
        {
            return createPeripheralConnectionAdapter();
        }

        public Adapter casePeripheralSignalRef(IPeripheralSignalRef object)
        {
            return createPeripheralSignalRefAdapter();
        }

        public Adapter casePeripheralSignalRefType(IPeripheralSignalRefType object)
        {
            return createPeripheralSignalRefTypeAdapter();
        }

        public Adapter casePeripheralSignalsType(IPeripheralSignalsType object)
        {
            return createPeripheralSignalsTypeAdapter();
        }

        public Adapter casePeripheralSignalType(IPeripheralSignalType object)
        {
            return createPeripheralSignalTypeAdapter();
        }

        public Adapter casePeripheralsType(IPeripheralsType object)
        {
            return createPeripheralsTypeAdapter();
        }

        public Adapter casePeripheralType(IPeripheralType object)
        {
            return createPeripheralTypeAdapter();
        }

        public Adapter casePeripheralTypeSignalRef(IPeripheralTypeSignalRef object)
        {
            return createPeripheralTypeSignalRefAdapter();
        }

        public Adapter casePeripheralTypeSignalRefType(IPeripheralTypeSignalRefType object)
        {
            return createPeripheralTypeSignalRefTypeAdapter();
        }

        public Adapter casePeripheralTypesType(IPeripheralTypesType object)
        {
            return createPeripheralTypesTypeAdapter();
        }

        public Adapter casePeripheralTypeType(IPeripheralTypeType object)
        {
            return createPeripheralTypeTypeAdapter();
        }

        // Forwards to createPinAdapter, so overriding that method is how a subclass attaches
        // adapters to IPin objects. IPinType has its own case and its own create method, and the
        // two do not share an adapter.
        public Adapter casePin(IPin object)
        {
            return createPinAdapter();
        }

        public Adapter casePinConnection(IPinConnection object)
        {
            return createPinConnectionAdapter();
        }

        public Adapter casePinPowerGroupsType(IPinPowerGroupsType object)
        {
            return createPinPowerGroupsTypeAdapter();
        }

        public Adapter casePinPowerGroupType(IPinPowerGroupType object)
        {
            return createPinPowerGroupTypeAdapter();
        }

        public Adapter casePinsType(IPinsType object)
        {
            return createPinsTypeAdapter();
        }

        public Adapter casePinType(IPinType object)
        {
            return createPinTypeAdapter();
        }

        public Adapter casePowerGroupsType(IPowerGroupsType object)
        {
            return createPowerGroupsTypeAdapter();
        }

        public Adapter caseReferenceType(IReferenceType object)
        {
            return createReferenceTypeAdapter();
        }

        public Adapter caseRelatedConnectionsType(IRelatedConnectionsType object)
        {
            return createRelatedConnectionsTypeAdapter();
        }

        public Adapter caseRoutingAliasesType(IRoutingAliasesType object)
        {
            return createRoutingAliasesTypeAdapter();
        }

        public Adapter caseSignalChannelsType(ISignalChannelsType object)
        {
            return createSignalChannelsTypeAdapter();
        }

        public Adapter caseSignalConfigurationType(ISignalConfigurationType object)
        {
            return createSignalConfigurationTypeAdapter();
        }

        public Adapter caseSignalFeaturesType(ISignalFeaturesType object)
        {
            return createSignalFeaturesTypeAdapter();
        }

        public Adapter caseSignalFeatureType(ISignalFeatureType object)
        {
            return createSignalFeatureTypeAdapter();
        }

        public Adapter caseSignalFunctionalProperty(ISignalFunctionalProperty object)
        {
            return createSignalFunctionalPropertyAdapter();
        }

        public Adapter caseSignalRelatedFunctionalPropertiesType(ISignalRelatedFunctionalPropertiesType object)
        {
            return createSignalRelatedFunctionalPropertiesTypeAdapter();
        }

        public Adapter caseSignalRoutesType(ISignalRoutesType object)
        {
            return createSignalRoutesTypeAdapter();
        }

        public Adapter caseSignalRouteType(ISignalRouteType object)
        {
            return createSignalRouteTypeAdapter();
        }

        public Adapter caseSignalValidationPowerGroupsType(ISignalValidationPowerGroupsType object)
        {
            return createSignalValidationPowerGroupsTypeAdapter();
        }

        public Adapter caseSignalValidationPowerGroupType(ISignalValidationPowerGroupType object)
        {
            return createSignalValidationPowerGroupTypeAdapter();
        }

        public Adapter caseStateDeclarationType(IStateDeclarationType object)
        {
            return createStateDeclarationTypeAdapter();
        }

        public Adapter caseStateType(IStateType object)
        {
            return createStateTypeAdapter();
        }

        public Adapter caseStringType(IStringType object)
        {
            return createStringTypeAdapter();
        }

        public Adapter caseUnroutedPinFunctionRef(IUnroutedPinFunctionRef object)
        {
            return createUnroutedPinFunctionRefAdapter();
        }

        public Adapter caseUnroutedPinFunctionRefType(IUnroutedPinFunctionRefType object)
        {
            return createUnroutedPinFunctionRefTypeAdapter();
        }

        // The model root gets its own hook, createPinsModelRootAdapter, and is otherwise handled
        // exactly like the other types.
        public Adapter casePinsModelRoot(IPinsModelRoot object)
        {
            return createPinsModelRootAdapter();
        }

        public Adapter caseUnroutedPinFunctionsType(IUnroutedPinFunctionsType object)
        {
            return createUnroutedPinFunctionsTypeAdapter();
        }

        public Adapter caseUnroutedPinFunctionType(IUnroutedPinFunctionType object)
        {
            return createUnroutedPinFunctionTypeAdapter();
        }

        // Fallback hook of the switch. It forwards to createEObjectAdapter, so overriding that one
        // method supplies an adapter for objects that reach this default case.
        public Adapter defaultCase(EObject object)
        {
            return createEObjectAdapter();
        }
    };

    /**
     * Casts the notifier to EObject and lets modelSwitch pick the create method. The cast throws
     * ClassCastException for a notifier that is not an EObject, such as a Resource or a
     * ResourceSet, so only model objects should reach this method. The result is whatever the
     * chosen create method returns, which with the methods below is null.
     */
    public Adapter createAdapter(Notifier target)
    {
        return modelSwitch.doSwitch((EObject)target);
    }

    /**
     * Returns null, meaning no adapter; every create method in this class does the same. A
     * subclass overrides it to return an adapter for IAllPeripheralSignalRefs objects. When
     * AdapterFactoryImpl gets null, it adds nothing to the notifier's adapter list.
     */
    public Adapter createAllPeripheralSignalRefsAdapter()
    {
        return null;
    }

    public Adapter createAllPeripheralSignalRefsTypeAdapter()
    {
        return null;
    }

    public Adapter createAllPeripheralTypeSignalRefsAdapter()
    {
        return null;
    }

    public Adapter createAllPeripheralTypeSignalRefsTypeAdapter()
    {
        return null;
    }

    public Adapter createApplicableModesTypeAdapter()
    {
        return null;
    }

    /**
     * Reached only from caseApplicableModeType. createApplicableModesTypeAdapter above is a
     * separate hook for the plural type, so overriding one leaves the other returning null.
     */
    public Adapter createApplicableModeTypeAdapter()
    {
        return null;
    }

    public Adapter createBoolTypeAdapter()
    {
        return null;
    }

    public Adapter createConfigurationTypeAdapter()
    {
        return null;
    }

    public Adapter createConnectableSignalAdapter()
    {
        return null;
    }

    public Adapter createConnectionSpecificExceptionTypeAdapter()
    {
        return null;
    }

    public Adapter createConnectionsTypeAdapter()
    {
        return null;
    }

    public Adapter createEnumTypeAdapter()
    {
        return null;
    }

    public Adapter createFunctionalPropertiesDeclarationsTypeAdapter()
    {
        return null;
    }

    public Adapter createFunctionalPropertiesTypeAdapter()
    {
        return null;
    }

    public Adapter createFunctionalPropertyDeclarationTypeAdapter()
    {
        return null;
    }

    public Adapter createFunctionalPropertyTypeAdapter()
    {
        return null;
    }

    public Adapter createGlobalOptionsTypeAdapter()
    {
        return null;
    }

    public Adapter createGroupTypeAdapter()
    {
        return null;
    }

    public Adapter createGuiTypeAdapter()
    {
        return null;
    }

    public Adapter createItemTypeAdapter()
    {
        return null;
    }

    public Adapter createMappedNonPeripheralAdapter()
    {
        return null;
    }

    /**
     * Reached through caseMappedPeripheral. createMappedNonPeripheralAdapter above serves
     * IMappedNonPeripheral, so a subclass that wants both kinds of mapped object adapted must
     * override both methods.
     */
    public Adapter createMappedPeripheralAdapter()
    {
        return null;
    }

    public Adapter createModeSpecificTypeAdapter()
    {
        return null;
    }

    public Adapter createNonPeripheralAliasTypeAdapter()
    {
        return null;
    }

    public Adapter createNonPeripheralPinFunctionRefTypeAdapter()
    {
        return null;
    }

    public Adapter createNonPeripheralPinFunctionsTypeAdapter()
    {
        return null;
    }

    public Adapter createNonPeripheralPinFunctionTypeAdapter()
    {
        return null;
    }

    public Adapter createOptionsTypeAdapter()
    {
        return null;
    }

    public Adapter createOptionTypeAdapter()
    {
        return null;
    }

    public Adapter createPackageFunctionsTypeAdapter()
    {
        return null;
    }

    public Adapter createPackageFunctionTypeAdapter()
    {
        return null;
    }

    public Adapter createPartInformationTypeAdapter()
    {
        return null;
    }

    public Adapter createPartNumberTypeAdapter()
    {
        return null;
    }

    public Adapter createPeripheralAliasTypeAdapter()
    {
        return null;
    }

    public Adapter createPeripheralConnectionAdapter()
    {
        return null;
    }

    /**
     * Peripheral signal refs have two hooks. This one is reached through casePeripheralSignalRef,
     * and createPeripheralSignalRefTypeAdapter is reached through casePeripheralSignalRefType. A
     * subclass wanting both adapted must override each.
     */
    public Adapter createPeripheralSignalRefAdapter()
    {
        return null;
    }

    public Adapter createPeripheralSignalRefTypeAdapter()
    {
        return null;
    }

    public Adapter createPeripheralSignalsTypeAdapter()
    {
        return null;
    }

    public Adapter createPeripheralSignalTypeAdapter()
    {
        return null;
    }

    public Adapter createPeripheralsTypeAdapter()
    {
        return null;
    }

    public Adapter createPeripheralTypeAdapter()
    {
        return null;
    }

    public Adapter createPeripheralTypeSignalRefAdapter()
    {
        return null;
    }

    public Adapter createPeripheralTypeSignalRefTypeAdapter()
    {
        return null;
    }

    public Adapter createPeripheralTypesTypeAdapter()
    {
        return null;
    }

    public Adapter createPeripheralTypeTypeAdapter()
    {
        return null;
    }

    /**
     * Hook for IPin objects. Returning a non-null adapter here makes createAdapter return it for
     * pins that dispatch to casePin, while pin types still go through createPinTypeAdapter.
     */
    public Adapter createPinAdapter()
    {
        return null;
    }

    public Adapter createPinConnectionAdapter()
    {
        return null;
    }

    public Adapter createPinPowerGroupsTypeAdapter()
    {
        return null;
    }

    public Adapter createPinPowerGroupTypeAdapter()
    {
        return null;
    }

    /**
     * Hook for the root object, reached through casePinsModelRoot. It returns null here, so the
     * root gets no adapter from this class.
     */
    public Adapter createPinsModelRootAdapter()
    {
        return null;
    }

    public Adapter createPinsTypeAdapter()
    {
        return null;
    }

    public Adapter createPinTypeAdapter()
    {
        return null;
    }

    public Adapter createPowerGroupsTypeAdapter()
    {
        return null;
    }

    public Adapter createReferenceTypeAdapter()
    {
        return null;
    }

    public Adapter createRelatedConnectionsTypeAdapter()
    {
        return null;
    }

    public Adapter createRoutingAliasesTypeAdapter()
    {
        return null;
    }

    public Adapter createSignalChannelsTypeAdapter()
    {
        return null;
    }

    public Adapter createSignalConfigurationTypeAdapter()
    {
        return null;
    }

    public Adapter createSignalFeaturesTypeAdapter()
    {
        return null;
    }

    public Adapter createSignalFeatureTypeAdapter()
    {
        return null;
    }

    public Adapter createSignalFunctionalPropertyAdapter()
    {
        return null;
    }

    public Adapter createSignalRelatedFunctionalPropertiesTypeAdapter()
    {
        return null;
    }

    public Adapter createSignalRoutesTypeAdapter()
    {
        return null;
    }

    public Adapter createSignalRouteTypeAdapter()
    {
        return null;
    }

    /**
     * Reached through caseUnroutedPinFunctionRefType. Its sibling
     * createUnroutedPinFunctionRefAdapter serves the IUnroutedPinFunctionRef case, and overriding
     * one does not cover the other.
     */
    public Adapter createUnroutedPinFunctionRefTypeAdapter()
    {
        return null;
    }

    public Adapter createSignalValidationPowerGroupsTypeAdapter()
    {
        return null;
    }

    public Adapter createSignalValidationPowerGroupTypeAdapter()
    {
        return null;
    }

    public Adapter createStateDeclarationTypeAdapter()
    {
        return null;
    }

    public Adapter createStateTypeAdapter()
    {
        return null;
    }

    public Adapter createStringTypeAdapter()
    {
        return null;
    }

    public Adapter createUnroutedPinFunctionRefAdapter()
    {
        return null;
    }

    public Adapter createUnroutedPinFunctionsTypeAdapter()
    {
        return null;
    }

    public Adapter createUnroutedPinFunctionTypeAdapter()
    {
        return null;
    }

    /**
     * Fallback hook called from defaultCase. Returning null leaves objects that fall to the
     * default case unadapted; an override here gives them a generic adapter without touching any
     * typed create method.
     */
    public Adapter createEObjectAdapter()
    {
        return null;
    }
}
