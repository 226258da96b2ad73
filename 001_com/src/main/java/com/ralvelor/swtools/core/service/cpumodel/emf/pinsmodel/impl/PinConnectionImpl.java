package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RequirementsSet;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredPin;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RouteConfig;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class PinConnectionImpl extends EObjectImpl implements IPinConnection {
    /**
     * In debug mode the set is a RequirementsSet bound to this connection; otherwise a plain
     * HashSet. All code here uses it only through the Set interface.
     */
    @NonNull
    private Set<RouteConfig> currentConfigs = ServiceActivator.DEBUG_MODEL_REQUIREMENTS ?
            new RequirementsSet<>(this) : new HashSet<>();
    @NonNull
    private Set<RegisterConflict> registerConflicts = new HashSet<>();

    protected FeatureMap connectionsMap;
    protected static final String NAME_PART_EDEFAULT = null;
    protected String namePart = NAME_PART_EDEFAULT;
    protected static final String PACKAGE_FUNCTION_EDEFAULT = null;
    protected String packageFunction = PACKAGE_FUNCTION_EDEFAULT;
    protected PinConnectionImpl() {
        super();
    }
    protected EClass eStaticClass() {
        return IPinsModelPackage.Literals.PIN_CONNECTION;
    }
    @Override
    public FeatureMap getConnectionsMap() {
        // Created lazily. eIsSet reads the field directly so that a query does not allocate the
        // map.
        if (connectionsMap == null) {
            connectionsMap = new BasicFeatureMap(this, IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP);
        }
        return connectionsMap;
    }
    @Override
    public EList<IPeripheralConnection> getConnections() {
        // Connections are a view over the feature map, so adding or removing here changes
        // connectionsMap.
        return getConnectionsMap().list(IPinsModelPackage.Literals.PIN_CONNECTION__CONNECTIONS);
    }
    @Override
    public String getNamePart() {
        return namePart;
    }
    @Override
    public void setNamePart(String newNamePart) {
        String oldNamePart = namePart;
        namePart = newNamePart;
        // The notification carries the old and new values and is built only when listeners are
        // attached.
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_CONNECTION__NAME_PART, oldNamePart, namePart));
        }
    }
    @Override
    public String getPackageFunction() {
        return packageFunction;
    }
    @Override
    public void setPackageFunction(String newPackageFunction) {
        String oldPackageFunction = packageFunction;
        assert newPackageFunction != null;
        // Interned so that equal package function strings share one instance; the assert requires
        // a non-null value.
        packageFunction = StringPool.intern(newPackageFunction);
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION, oldPackageFunction, packageFunction));
        }
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP:
                return ((InternalEList<?>)getConnectionsMap()).basicRemove(otherEnd, msgs);
            case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS:
                return ((InternalEList<?>)getConnections()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP:
                // coreType callers get the raw feature map; others get the EMF wrapper view.
                if (coreType) return getConnectionsMap();
                return ((FeatureMap.Internal)getConnectionsMap()).getWrapper();
            case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS:
                return getConnections();
            case IPinsModelPackage.PIN_CONNECTION__NAME_PART:
                return getNamePart();
            case IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION:
                return getPackageFunction();
        }
        return super.eGet(featureID, resolve, coreType);
    }
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP:
                ((FeatureMap.Internal)getConnectionsMap()).set(newValue);
                return;
            case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS:
                getConnections().clear();
                // Replaces the whole list; newValue must be a collection of IPeripheralConnection,
                // or the cast fails with ClassCastException.
                getConnections().addAll((Collection<? extends IPeripheralConnection>)newValue);
                return;
            case IPinsModelPackage.PIN_CONNECTION__NAME_PART:
                setNamePart((String)newValue);
                return;
            case IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION:
                setPackageFunction((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP:
                getConnectionsMap().clear();
                return;
            case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS:
                getConnections().clear();
                return;
            case IPinsModelPackage.PIN_CONNECTION__NAME_PART:
                setNamePart(NAME_PART_EDEFAULT);
                return;
            case IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION:
            {
                String oldPackageFunction = packageFunction;
                packageFunction = PACKAGE_FUNCTION_EDEFAULT;
                if (eNotificationRequired()) {
                    eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION, oldPackageFunction, packageFunction));
                }
                return;
            }
        }
        super.eUnset(featureID);
    }
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS_MAP:
                return connectionsMap != null && !connectionsMap.isEmpty();
            case IPinsModelPackage.PIN_CONNECTION__CONNECTIONS:
                return !getConnections().isEmpty();
            case IPinsModelPackage.PIN_CONNECTION__NAME_PART:
                // The default is null, so the feature counts as set whenever namePart is non-null.
                return NAME_PART_EDEFAULT == null ? namePart != null : !NAME_PART_EDEFAULT.equals(namePart);
            case IPinsModelPackage.PIN_CONNECTION__PACKAGE_FUNCTION:
                return PACKAGE_FUNCTION_EDEFAULT == null ? packageFunction != null : !PACKAGE_FUNCTION_EDEFAULT.equals(packageFunction);
        }
        return super.eIsSet(featureID);
    }
    @Override
    public String toString() {
        // A proxy prints only the default EMF description, without its unresolved fields.
        if (eIsProxy()) return super.toString();
        StringBuilder result = new StringBuilder(getClass().getSimpleName()).append(" (connectionsMap: ");
        result.append(connectionsMap);
        result.append(", namePart: ");
        result.append(namePart);
        result.append(", packageFunction: ");
        result.append(packageFunction);
        result.append(')');
        return result.toString();
    }

    @Override
    public Set<RouteConfig> getConfigSet() {
        // Returns the live set, not a copy; applyConfig adds routes through this same reference.
        return currentConfigs;
    }

    @Override
    public void removeAllRoutingConfigurations() {
        currentConfigs.clear();
    }

    @Override
    public Collection<IReqOwner> getOwners() {
        // A HashSet removes duplicate owners. Null and AUTO_OWNER are left out, but each route's
        // automatic requirements are always added. No routes gives an empty collection.
        final HashSet<IReqOwner> owners = new HashSet<>();

        Set<RouteConfig> configuredRoutes = getConfigSet();
        for (RouteConfig routeConfig: configuredRoutes) {
            final IReqOwner owner = routeConfig.getOwner();
            if (owner != null && owner != IConfig.AUTO_OWNER) {
                owners.add(owner);
            }
            owners.addAll(routeConfig.getPeripheralConnection().getAutomaticRequirements());
        }

        return owners;
    }

    @Override
    public boolean isConfiguredOK() {
        Set<RouteConfig> routes = getConfigSet();
        // No routes means not configured; a single route is always accepted.
        if (routes.size() < 1) return false;

        if (routes.size() == 1) {
            // do not complain
            return true;
        }

        if (routes.size() > 1) {
            // Every route is compared to an arbitrary first element, including itself, so all
            // routes must use the same peripheral signal as that one.
            IPeripheralConnection peripheralConnection = CollectionsUtils.first(routes).getPeripheralConnection();

            for (RouteConfig routeConfig : routes) {
                if (!peripheralConnection.isSamePeripheralSignal(routeConfig.getPeripheralConnection())) {
                    // the pin is routed to different peripherals at the same time; raise an error
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    @Override
    public Collection<? extends IConfig> getConfigurations() {
        return getConfigSet();
    }

    @Override
    public Collection<? extends @NonNull IConfig> getConfigurations(IConfigValue configValue) {
        Collection<@NonNull IConfig> result = new ArrayList<>();

        for (RouteConfig config: getConfigSet()) {
            // Matches the config value by identity, not equals; null entries are skipped and the
            // result is a new list.
            if (config != null && config.getConfigValue() == configValue) {
                result.add(config);
            }
        }

        return result;
    }

    @Override
    public Collection<RegisterConflict> getConflicts() {
        // Returns the live conflict set, so changes made by callers alter this connection's state.
        return registerConflicts;
    }

    /**
     * Apply a configuration on this pin, checking it for register conflicts first
     * @param owner if null, then try to check for a re-configuration of the current IConfig!!!
     * @return true if the configuration was successful
     */
    @Override
    public boolean applyConfig(IConfigValue configValue, IReqOwner owner, boolean initDynamic) {
        // NOTE: register settings are managed separately
        IPeripheralConnection periphConnection = (IPeripheralConnection) configValue;

        // VERY important: if nothing depends on this connection, then it has to be explicitly requested by user (owner becomes null)!
        if (periphConnection.getAutomaticRequirements().isEmpty() && (owner == IConfig.AUTO_OWNER || owner == null))
            return false;

        try {
            // 0) check if this modifies an existing configuration (inform the user); it can only be done by the same owner!
            ArrayList<IConfig> configsToRemove = new ArrayList<>();

            // Any configuration held by an explicit owner (neither null nor AUTO_OWNER) blocks the
            // request unless it has the same config value, so only an identical value may replace
            // it. Several auto-owned or null-owned configurations may coexist.
            for (RouteConfig config : getConfigSet()) {
                // allow multiple auto configs to be set on the pin; might be necessary; e.g. the software tries to enable an automatic signal
                if ((config.getOwner() != null) && (config.getOwner() != IConfig.AUTO_OWNER))
                // also allow the new configuration to overwrite the current one; this is needed when SelectSignal and the user changes the peripheral part selection
                    if (!config.getConfigValue().equals(configValue))
                        return false;

                // A null-owner request matching an existing null-owner configuration removes that
                // configuration first; owned configurations are never collected here.
                if (config.getConfigValue().equals(configValue) && owner == null && config.getOwner() == null) {
                    // allow removal of current user configuration via UnSelect
                    configsToRemove.add(config);
                }
            }
            // if there is still some current configuration, then remove it IMMEDIATELY
            if (configsToRemove.size() > 0) {
                currentConfigs.removeAll(configsToRemove);
            }

            // NO auto-routing here!!!

            IPinType pin = Utils.getParent(this, IPinType.class);
            assert pin != null;
            // The temporary route is built from the parent pin's configurator; it is stored only
            // if one of the paths below accepts it.
            RouteConfig newConfig = new RouteConfig(pin.getConfigurator(), periphConnection);
            // 1) check if conflicts are generated in the registers (we work only on a temporary IConfig, to check for conflicts first)
            // NOTE: there are no auto-connections, those are managed only manually by calling the PeripheralConnection.appyConfig method
            IGlobalContextProvider contextProvider = Utils.getParent(this, IGlobalContextProvider.class);
            assert contextProvider != null;
            RegisterConfigurations globalRegs = contextProvider.getRegisterConfigurations();

            // The null-owner path rejects only conflicts with a disallow; otherwise it stores the
            // route without setting an owner or init type, and does not add its register settings
            // to the global requirements.
            if (owner == null) {
                RegistersSettings rs = newConfig.getRegistersSettings();
                // Conflicts are checked on the temporary route before anything is stored, so a
                // rejected request leaves the config set unchanged apart from removals made above.
                Collection<RegisterConflict> allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);
                if (!allConflicts.isEmpty()) {
                    for (RegisterConflict registerConflict : allConflicts)
                        if (registerConflict.getDisallow() != null)
                            return false;

                    // then the config is OK, we accept it
                    getConfigSet().add(newConfig);
                    periphConnection.updateActiveState(true);
                    // there might be no parent to synched up to
                    return true;
                }

                // no conflict at all, simple add is ok
                // NOTE: DO NOT ADD anything to the register settings; it MIGHT BE NULL!!!
                getConfigSet().add(newConfig);
                periphConnection.updateActiveState(true);
                return true;
            }

            newConfig.setOwner(owner);
            // Dynamic initialization is stored as 1, static as 0.
            newConfig.setInitType(initDynamic ? 1 : 0);
            RegistersSettings rs = newConfig.getRegistersSettings();
            Collection<RegisterConflict> allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);
            if (allConflicts.isEmpty()) {
                // normal operation
                getConfigSet().remove(newConfig);
                getConfigSet().add(newConfig);
                // The peripheral connection is marked active only after the route is stored.
                periphConnection.setActiveState(true);

                // we also have to add this to the register settings
                globalRegs.getGlobalRegisterRequirements().add(rs);
                return true;
            }

            // ok, so we have conflicts, SELECT how to handle them
            if (owner == IConfig.AUTO_OWNER) {
                // do NOT allow auto connections to create conflicts in register settings (not controlled by the user)
                return false;
            } else {
                // try to resolve each conflict automatically; unresolved ones are kept
                assert false;   // TODO: determine when this actually happens and WHY!
                HashSet<RegisterConflict> conflicts = new HashSet<>();

                for (RegisterConflict conflict : allConflicts) {
                    List<ISetClearMask> toBeRemovedSettings = conflict.resolveAutomatic();
                    // A null result means the conflict could not be resolved automatically; it is
                    // kept and pushed into the model below.
                    if (toBeRemovedSettings == null) {
                        conflicts.add(conflict);
                    } else {
                        // For a resolved conflict, the settings it returns are removed from the
                        // global requirements before the new settings are added.
                        globalRegs.getGlobalRegisterRequirements().remove(toBeRemovedSettings);
                    }
                }

                for (RegisterConflict foundConflict : conflicts) {
                    // put the actual register value in the model; model must be updated by making changes if possible
                    foundConflict.updateParentModelElements(RegisterConflict.Operation.ADD);
                }

                // now proceed to add the settings to the register requirements, creating the new conflict/s
                globalRegs.getGlobalRegisterRequirements().add(rs);
            }

            // Reached also when unresolved conflicts remain, so true does not mean the registers
            // are conflict-free.
            return true;
        } catch (ModelException e) {
            ServiceActivator.logError(e);
            Utils_Console.logConsole_Internal(e.getLocalizedMessage());
            return false;
        }
    }


    /**
     * Set the default configuration for the current pin if such configuration exists
     */
    @Override
    public void setDefaultConfiguration() {
        try {
            // Utils.getParent may throw ModelException; it is only logged, and the pin's
            // configurator chooses the default connection.
            IPinType pin = Utils.getParent(this, IPinType.class);
            assert pin != null;
            final ConfiguredPin confPin = pin.getConfigurator();
            confPin.setDefaultPeripheralConnection(this);
        } catch (ModelException e) {
            ServiceActivator.logError(e);
        }
    }

    /**
     * Get the label for this connection: for now is the name of the pin! (so all connections of the same pin have the same label)
     */
    @Override
    public String getLabel() {
        // Every connection of the same pin gets the same label, the pin's toString.
        IPinType pin = getParentPin();
        return pin.toString();
    }

    /**
     * @return pin parent
     */
    public @NonNull IPinType getParentPin() {
        IPinType result = null;
        try {
            // A ModelException is only printed for debugging; the assert below then requires that
            // a parent pin was found.
            result = Utils.getParent(this, IPinType.class);
        } catch (ModelException e) {
            PEDebug.printStackTraceForDebug(e);
        }
        assert result != null;
        return result;
    }

    /**
     * @return the specification for this connection
     */
    @Override
    public String getSpecification() {
        // For a pin named P1 this yields "the pin P1".
        String result = String.format("the pin %s", getParentPin().getName());
        assert result != null;
        return result;
    }
}
