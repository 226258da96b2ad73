package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.OwnersRefresher;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.PropertyModelConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Enum Property</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumPropertyImpl#getGroup <em>Group</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumPropertyImpl#getState <em>State</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.EnumPropertyImpl#getDefault
 * <em>Default</em>}</li>
 * </ul>
 * @generated
 */
public class EnumPropertyImpl extends ModeledPropertyImpl implements IEnumProperty {
	/**
	 * The cached value of the '{@link #getGroup() <em>Group</em>}' attribute
	 * list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getGroup()
	 * @generated
	 * @ordered
	 */
	protected FeatureMap group;

	/**
	 * The default value of the '{@link #getDefault() <em>Default</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDefault()
	 * @generated
	 * @ordered
	 */
	protected static final String DEFAULT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDefault() <em>Default</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDefault()
	 * @generated
	 * @ordered
	 */
	protected String default_ = DEFAULT_EDEFAULT;

	private @Nullable IStateType activeState = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EnumPropertyImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.ENUM_PROPERTY;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, 3);
		}
		return group;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IStateType> getState() {
		return getGroup().list(IPropertyModelPackage.Literals.ENUM_PROPERTY__STATE);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IEnumStateType> getEnumStates() {
		return getGroup().list(IPropertyModelPackage.Literals.ENUM_PROPERTY__STATE);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDefault() {
		return default_;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDefault(final String newDefault) {
		final String oldDefault = default_;
		default_ = StringPool.internOrNull(newDefault);
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					5, oldDefault,
					default_));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd,

			final int featureID, final NotificationChain msgs) {
		switch (featureID) {
		case 3:
			return ((InternalEList) getGroup()).basicRemove(otherEnd, msgs);
		case 4:
			return ((InternalEList) getState()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
		case 3:
			if (coreType) {
				return getGroup();
			}
			return ((FeatureMap.Internal) getGroup()).getWrapper();
		case 4:
			return getState();
		case 5:
			return getDefault();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case 3:
			((FeatureMap.Internal) getGroup()).set(newValue);
			return;
		case 4:
			getState().clear();
			getState().addAll((Collection<? extends IStateType>) newValue);
			return;
		case 5:
			setDefault((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case 3:
			getGroup().clear();
			return;
		case 4:
			getState().clear();
			return;
		case 5:
			setDefault(DEFAULT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case 3:
			return (group != null) && !group.isEmpty();
		case 4:
			return !getState().isEmpty();
		case 5:
			return (DEFAULT_EDEFAULT == null) ? (default_ != null) : !DEFAULT_EDEFAULT
					.equals(default_);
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

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (group: ");
		result.append(group);
		result.append(", default: ");
		result.append(default_);
		result.append(')');
		return result.toString();
	}

	@Override
	public IStateType getStateId(final String stateId) {
		if (stateId == null) {
			throw new IllegalArgumentException("Not allowed null argument");
		}
		IStateType result = null;
		for (final IStateType src : getState()) {
			if (stateId.equals(src.getId())) {
				result = src;
				break;
			}
		}
		return result;
	}

	@Override
	protected RegistersSettings getAssignments(final Object state) {
		assert state instanceof String;
		final IStateType stateType = getStateId((String) state);
		if (stateType == null) {
			return new RegistersSettings();
		}
		final IEnumConfiguration stateConf = stateType.getConfiguration();
		return new RegistersSettings(new ArrayList(stateConf.getConstAssign()),
				stateConf.getDisallow());
	}

	@Override
	public RegistersSettings getRegisterSettings(final IReqOwner ownerItem) {
		final String stateId = getSelectedStateId(ownerItem);
		if (stateId == null) {
			return new RegistersSettings();
		}
		else {
			return getAssignments(stateId);
		}
	}

	private String getSelectedStateId(final @Nullable IReqOwner ownerItem) {
		final Collection<PropertyModelConfig> configs = ownerItem != null ? getOwnerRelatedConfigurations(ownerItem)
				: getConfigurations();
		if (configs.isEmpty()) {
			return null;
		}
		if (!isConfiguredOk(ownerItem)) {
			return null;
		}
		final PropertyModelConfig config = CollectionsUtils.first(configs);
		return String.valueOf(config.getState());
	}

	@Override
	public Object getDefaultValue() {
		return getDefault();
	}

	@Override
	public boolean applyConfig(final IConfigValue configValue, final IReqOwner owner, final boolean initDynamic) {
		final IStateType stateToApply = (IStateType) configValue;

		if (getConfigurations().size() > 0) {
			return false;
		}

		final PropertyModelConfig requirement = new PropertyModelConfig(owner, getId(), stateToApply.getId(), configValue, false,
				chooseAutomaticStrategy());
		addConfiguration(requirement);
		getAutoConfigConflicts().clear();
		if (owner != null) {
			final IGlobalContextProvider contextProvider = getGlobalContextProvider();
			if (contextProvider != null) {
				contextProvider.getRegisterConfigurations().getGlobalRegisterRequirements().add(requirement.getRegistersSettings());
			}
			else {
				ServiceActivator.logAppend(4, "Context provider not found. Registers cannot be put to global pool!");
			}
		}

		return true;
	}

	@Override
	public void setDefaultConfiguration() {
	}

	@Override
	public Object getStateValidForActiveRegisters() {
		IStateType bestResult = null;
		for (final IStateType stateType : getState()) {
			if (!stateType.getConfiguration().isActive()) {
				continue;
			}
			// Found suitable state
			// Keep it, but continue searching for better option
			if (bestResult == null) {
				bestResult = stateType;
				continue;
			}
			// Found state that is active and matches the default
			if (stateType.getId().equals(getDefault())) {
				bestResult = stateType;
				// Best state possible, return it
				break;
			}
		}
		return bestResult;
	}

	@Override
	public List<IStateType> getActivedStatesDefaultFirst() {
		final ArrayList<IStateType> list = new ArrayList<>();
		for (final IStateType stateType : getState()) {
			if (stateType.getConfiguration().isActive()) {
				if (stateType.getId().equals(getDefault())) {
					list.add(0, stateType);
				}
				else {
					list.add(stateType);
				}
			}
		}
		return list;
	}

	@Override
	public void check(final IStateType stateToCheck) {
		// 查看active是否需要更新
		if (stateToCheck.isActive() && !stateToCheck.equals(activeState)) {
			activeState = stateToCheck;
		}
		else if (!stateToCheck.isActive() && stateToCheck.equals(activeState)) {
			activeState = null;
		}

		final IGlobalContextProvider contextProvider = getGlobalContextProvider();
		if (contextProvider != null) {
			final IPeripheralsModel prphsModel = contextProvider.getPeripheralsModel();
			if (prphsModel != null) {
				final IPropertyModel propertyModel = prphsModel.getPropertyModel();
				if (propertyModel != null) {
					propertyModel.addToBeUpdated(this);
				}
			}
		}

		refreshOwnerProperties();
	}

	private @Nullable IGlobalContextProvider getGlobalContextProvider() {
		try {
			return Utils.getParent(this, IGlobalContextProvider.class);
		}
		catch (final ModelException ex) {
			PEDebug.printStackTraceForDebug(ex);
		}
		return null;
	}

	void refreshOwnerProperties() {
		final RegisterConfigurations registersConfigurations = Utils.getGlobalContextProvider(this)
				.getRegisterConfigurations();
		assert registersConfigurations != null : "Context provider didn't provide the registers configurations!";
		final OwnersRefresher propertiesRefresher = registersConfigurations.getOwnersRefresher();

		for (final IReqOwner autoOwner : getAutomaticOwners()) {
			if ((autoOwner != null) && (autoOwner != IConfig.AUTO_OWNER)) {
				propertiesRefresher.addOwnerToRefresh(autoOwner);
			}
		}

		for (final IReqOwner owner : this.getOwners()) {
			if ((owner != null) && (owner != IConfig.AUTO_OWNER)) {
				propertiesRefresher.addOwnerToRefresh(owner);
			}
		}
	}

	@Override
	public String getSpecification() {
		final String spec = String.format("the enumeration property %s", this.getId());
		assert spec != null;
		return spec;
	}

	@Override
	public boolean isPropertyValueCheckedForRegisterConflict(final String value) {
		final IStateType state = getStateId(value);
		if (state != null) {
			final IEnumConfiguration regConf = state.getConfiguration();
			if (regConf != null) {
				final Collection<IDisallow> disallows = regConf.getDisallow();
				if ((disallows != null) && !disallows.isEmpty()) {
					return true;
				}

				final Collection<IConstAssign> assigns = regConf.getConstAssign();
				if (assigns != null) {
					for (final IAssign assign : assigns) {
						if (assign.isCheckConflictTrue()) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	public boolean isDefaultValueCheckedForRegisterConflict() {
		final String defaultStateId = getDefault();
		if (defaultStateId != null) {
			return this.isPropertyValueCheckedForRegisterConflict(defaultStateId);
		}
		return false;
	}
} // EnumPropertyImpl
