package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RequirementsSet;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.PropertyModel;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.PropertyModelConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Modeled Property</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.ModeledPropertyImpl#getId
 * <em>Id</em>}</li>
 * </ul>
 * </p>
 *
 */
public abstract class ModeledPropertyImpl extends CaptionAndDescriptionTypeImpl implements IModeledProperty {
    /**
     * The default value of the '{@link #getId() <em>Id</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @see #getId()
     * @generated
     * @ordered
     */
    protected static final String ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getId() <em>Id</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @see #getId()
     * @generated
     * @ordered
     */
    protected String id = ID_EDEFAULT;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated NOT
     */
    protected ModeledPropertyImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return IPropertyModelPackage.Literals.MODELED_PROPERTY;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setId(String newId) {
        String oldId = id;
        id = newId;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldId,
                    id));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 2:
            return getId();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 2:
            setId((String) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 2:
            setId(ID_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 2:
            return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (id: "); //$NON-NLS-1$
        result.append(id);
        result.append(')');
        return result.toString();
    }

    /**
     * This list holds all possible values for the item.
     */
    @NonNull
    private Set<PropertyModelConfig> configurations = ServiceActivator.DEBUG_MODEL_REQUIREMENTS
            ? new RequirementsSet<PropertyModelConfig>(this)
            : new HashSet<PropertyModelConfig>();

    /**
     * This list holds all possible conflicts on related registers.
     */
    @Nullable
    private Set<RegisterConflict> registerConflicts = null;

    /**
     * Holds automatic owner strategies.
     */
    @Nullable
    private Map<IReqOwner, String> automaticOwnerStrategies = null;

    /**
     * All automatic configuration conflicts (from different strategies).
     * @see #autoConflicts
     */
    @Nullable
    private Set<IConflict> autoConflicts = null;

    @Override
    public Collection<PropertyModelConfig> getConfigurations() {
        synchronized (configurations) {
            return configurations;
        }
    }

    @Override
    public Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue configValue) {
        Collection<@NonNull IConfig> result = new ArrayList<>();

        for (PropertyModelConfig config : getConfigurations()) {
            if (config != null && config.getConfigValue() == configValue) {
                result.add(config);
            }
        }
        return result;
    }

    @Override
    public Collection<PropertyModelConfig> getOwnerRelatedConfigurations(@NonNull IReqOwner ownerItem) {
        List<@NonNull PropertyModelConfig> configs = new ArrayList<>(0);

        synchronized (configurations) {
            for (PropertyModelConfig conf : configurations) {
                final IReqOwner configOwner = conf.getOwner() != IConfig.AUTO_OWNER ? conf.getOwner() : null;
                if (configOwner == null || ownerItem.isOwnerRelated(configOwner)) {
                    configs.add(conf);
                }
            }
            return configs;
        }
    }

    @Override
    public void addConfiguration(PropertyModelConfig config) {
        synchronized (configurations) {
            configurations.remove(config);
            configurations.add(config);

            final IReqOwner owner = config.getOwner();
            final IReqOwner ownerItem = owner != null && owner != IConfig.AUTO_OWNER ? owner : null;
            // update assignments of config based on whether ownerItem is configured ok
            if (! (this instanceof INumeralProperty) || isConfiguredOk(ownerItem))
                config.setAssignMents(owner == null ? null : getAssignments(config.getState()));
        }
    }

    /**
     * Returns assignments for specified state.<br>
     * This is subclass specific.
     * @param state
     * @return
     */
    protected abstract @NonNull RegistersSettings getAssignments(Object state);

    @Override
    public void removeConfigurations(@NonNull Collection<? extends IConfig> configs) {
        synchronized (configurations) {
            configurations.removeAll(configs);
        }
    }

    @Override
    public boolean removeConfigurationsForOwner(IReqOwner owner) {
        List<IConfig> toBeRemoved = new ArrayList<IConfig>(0);
        synchronized (configurations) {
            for (IConfig conf : configurations) {
                if (conf.getOwner() == owner) {
                    toBeRemoved.add(conf);
                }
            }
            if (toBeRemoved.size() == 0) {
                return false;
            }
            configurations.removeAll(toBeRemoved);

            // update conflicts
            try {
                final IGlobalContextProvider contextProvider = Utils.getGlobalContextProvider(this);
                final IPeripheralsModel prphsModel = contextProvider.getPeripheralsModel();
                if (prphsModel != null) {
                    final IPropertyModel propertyModel = prphsModel.getPropertyModel();
                    if (propertyModel instanceof PropertyModel) {

                        // retrieve current conflicts
                        final PropertyModel propertyModelImpl = (PropertyModel) propertyModel;
                        Collection<RegisterConflict> removedConflicts = propertyModelImpl.checkConflicts(getConflicts());

                        // retrieve owner for removed conflicts
                        final Collection<IReqOwner> ownerItems = new HashSet<IReqOwner>();
                        for (RegisterConflict conflict : removedConflicts) {
                            // recompute removed owners list
                            Collection<IReqOwner> owners = conflict.getOwners();
                            for (IReqOwner object : owners) {

                                if (object != null && object != IConfig.AUTO_OWNER && !object.equals(owner)) {
                                    ownerItems.add(object);
                                }
                            }
                        }

                        // prepare refresh
                        contextProvider.getRegisterConfigurations().getOwnersRefresher().addOwnersToRefresh(ownerItems);
                    }
                }
            } catch (ModelException e) {
                ServiceActivator.logError(e);
            }

            return true;
        }
    }

    @Override
    public boolean hasOwnersWithSameConfigRequirement(@NonNull IReqOwner ownerItem) {
        Collection<PropertyModelConfig> ownerConfigs = getOwnerConfigurations(ownerItem);
        if (ownerConfigs.isEmpty()) {
            return false;
        }

        final IConfigValue ownerValue = CollectionsUtils.first(ownerConfigs).getConfigValue();

        synchronized (configurations) {
            if (ownerValue != null) {
                for (PropertyModelConfig conf : configurations) {
                    Object configOwner = conf.getOwner();
                    if (ownerItem.equals(configOwner)) {
                        continue; // pass
                    }

                    if (ownerValue.equals(conf.getConfigValue())) {
                        if (configOwner != null && configOwner != IConfig.AUTO_OWNER) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    @Override
    public Collection<PropertyModelConfig> getOwnerConfigurations(IReqOwner owner) {
        List<PropertyModelConfig> configs = new ArrayList<PropertyModelConfig>(0);
        synchronized (configurations) {
            for (PropertyModelConfig conf : configurations) {
                if (conf.getOwner() == owner) {
                    configs.add(conf);
                }
            }
            return configs;
        }
    }

    @Override
    public boolean isConfiguredOk(IReqOwner ownerItem) {

        final Collection<PropertyModelConfig> relatedConfigs = ownerItem != null
                ? getOwnerRelatedConfigurations(ownerItem)
                : getConfigurations();
        PropertyModelConfig firstConfig = null;
        if (relatedConfigs.isEmpty()) {
            return false; // no configurations at all means not configured
        }
        for (PropertyModelConfig config : relatedConfigs) {
            if (firstConfig == null) {
                firstConfig = config;
            } else if (!Objects.equals(firstConfig.getState(), config.getState())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Collection<IReqOwner> getOwners() {
        HashSet<IReqOwner> owners = new HashSet<>();
        synchronized (configurations) {
            for (IConfig config : configurations) {
                owners.add(config.getOwner());
            }
            return owners;
        }
    }

    @Override
    public boolean isConfigInConflict(PropertyModelConfig config, boolean includingDynamic) {
        boolean conflict = false; // no conflict if there is no configurations
        synchronized (configurations) {
            for (PropertyModelConfig oneConfig : configurations) {
                if (!includingDynamic && oneConfig.isInitDynamic()) {
                    continue;
                }

                if ((oneConfig.getState() == null && config.getState() != null)
                        || (oneConfig.getState() != null && config.getState() == null)
                        || (oneConfig.getState() != null && !oneConfig.getState().equals(config.getState()))) {
                    conflict = true;
                    break;
                }
            }
            return conflict;
        }
    }

    @Override
    public boolean isAutomatic() {
        synchronized (configurations) {
            if (configurations.size() == 1) { // set
                final Object owner = CollectionsUtils.first(configurations).getOwner();
                return owner == null || owner == IConfig.AUTO_OWNER;
            }
            return false;
        }
    }

    @Override
    public Collection<RegisterConflict> getConflicts() {
        if (registerConflicts == null)
            registerConflicts = new HashSet<>();
        assert registerConflicts != null;
        return registerConflicts;
    }

    private @NonNull Map<IReqOwner, String> getAutomaticOwnerStrategies() {
        if (automaticOwnerStrategies == null) {
            automaticOwnerStrategies = new HashMap<>();
        }
        assert automaticOwnerStrategies != null;
        return automaticOwnerStrategies;
    }

    @Override
    public void addAutomaticStrategy(IReqOwner owner, String configurationStrategy) {
        getAutomaticOwnerStrategies().put(owner, configurationStrategy);
    }

    @Override
    public boolean removeAutomaticStrategy(IReqOwner owner) {
        if (getAutomaticOwnerStrategies().remove(owner) != null) {
            return true;
        }
        return false;
    }

    @Override
    public void clearAutomaticStrategies() {
        getAutomaticOwnerStrategies().clear();
    }

    @Override
    public String getAutomaticStrategy(IReqOwner owner) {
        return getAutomaticOwnerStrategies().get(owner);
    }

    @Override
    public String chooseAutomaticStrategy() {
        final String defaultStrategy = "default";
        Collection<String> currentStrategies = getAutomaticOwnerStrategies().values();
        for (String strategy : currentStrategies) {
            if (!defaultStrategy.equals(strategy))
                return strategy;
        }
        return defaultStrategy;
    }

    @Override
    public Collection<IReqOwner> getAutomaticOwners() {
        return CollectionsUtils.safeCollection(getAutomaticOwnerStrategies().keySet());
    }

    @Override
    public boolean isDefaultValueApplied() {
        Object defaultValue = getDefaultValue();
        if (defaultValue != null) {
            if (isAutomatic()) {
                final PropertyModelConfig config = CollectionsUtils.first(getConfigurations());
                return defaultValue.equals(config.getState());
            }
        }
        return false;
    }

    @Override
    public Collection<IConflict> getAutoConfigConflicts() {
        if (autoConflicts == null)
            autoConflicts = new HashSet<>();
        return autoConflicts;
    }

    @Override
    public Set<IConflict> getAllConflicts() {
        HashSet<IConflict> allConflicts = new HashSet<>(getConflicts());
        allConflicts.addAll(getAutoConfigConflicts());
        return allConflicts;
    }
}
