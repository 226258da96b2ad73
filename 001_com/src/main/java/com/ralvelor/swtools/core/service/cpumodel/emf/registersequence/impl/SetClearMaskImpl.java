/*
 * Abstract EMF base for set/clear mask elements whose values are not stored in EMF fields but read
 * from a RegisterSetting instance. The clear and set masks are exposed reflectively for reading
 * only, and eIsSet depends on whether the setting returns non-null. Other methods walk up the
 * model with Utils.getParent to decide whether this element is required and to remove the register
 * conflicts that refer to it.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations.ClrSetMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations.RegisterSetting;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public abstract class SetClearMaskImpl extends EObjectImpl implements ISetClearMask {

	/**
	 * Built per instance from a fresh RegisterSetting. Every mask, bit-field and ClrSetMask getter
	 * reads through it.
	 */
	@NonNull
	protected RegisterSetting		registerSettingInstance	= RegisterSetting.valueOf(new RegisterSetting());

	protected SetClearMaskImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.SET_CLEAR_MASK;
	}

	public BigInteger getClearMask() {
		return registerSettingInstance.getClearMask();
	}

	public BigInteger getSetMask() {
		return registerSettingInstance.getSetMask();
	}

	public BigInteger getBitFieldValue() {
		return registerSettingInstance.getBitFieldValue();
	}

	public BigInteger getBitFieldMask() {
		return registerSettingInstance.getBitFieldMask();
	}

	/**
	 * Only the clear and set masks are reflective features here, so the bit-field value and mask
	 * are reachable only through the typed getters.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IRegisterSequencePackage.SET_CLEAR_MASK__CLEAR_MASK:
				return getClearMask();
			case IRegisterSequencePackage.SET_CLEAR_MASK__SET_MASK:
				return getSetMask();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IRegisterSequencePackage.SET_CLEAR_MASK__CLEAR_MASK:
				return getClearMask() != null;
			case IRegisterSequencePackage.SET_CLEAR_MASK__SET_MASK:
				return getSetMask() != null;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy())
			return super.toString();

		// Starts from the simple class name instead of super.toString, so the text has no identity
		// hash.
		StringBuilder result = new StringBuilder(getClass().getSimpleName());
		result.append(" (clearMask: ");
		result.append(getClearMask());
		result.append(", setMask: ");
		result.append(getSetMask());
		result.append(')');
		return result.toString();
	}

	@Override
	public Long getAssignmentHash() {
		// Widens hashCode() to Long. This class does not override hashCode, so the value follows
		// whatever the runtime class provides.
		return (long) this.hashCode();
	}

	public IAssignConfiguration getParentConfiguration() {
		IAssignConfiguration _parentConfiguration = null;
		// On ModelException the stack trace goes to the debug output and null is returned. The
		// assert below fails only when assertions are enabled.
		try {
			_parentConfiguration = Utils.getParent(this, IAssignConfiguration.class);
		} catch (ModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}
		assert _parentConfiguration != null;
		return _parentConfiguration;
	}

	@Override
	public ClrSetMask getClrSetMask() {
		return registerSettingInstance.getClrSetMask();
	}

	/**
	 * Required when some configuration of the parent configurable has an owner other than the automatic one.
	 */
	public boolean isRequired() {
		IConfigurable _parentConfigurable = null;
		IConfigValue _parentConfigValue = null;
		boolean _result = false;

		try {
			_parentConfigValue = Utils.getParent(this, IConfigValue.class);
			// The config value is found first and the configurable is searched from it. If either
			// is missing or the lookup throws, the result stays false.
			_parentConfigurable = _parentConfigValue != null ? Utils.getParent(_parentConfigValue, IConfigurable.class) : null;
		} catch (ModelException e) {
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		if ((_parentConfigurable != null) && (_parentConfigValue != null)) {
			Collection<? extends IConfig> _configs = _parentConfigurable.getConfigurations(_parentConfigValue);
			for (IConfig _config : _configs) {
				Object _cfgOwner = _config.getOwner();
				// Null owners and AUTO_OWNER are skipped, and the first config with any other
				// owner ends the loop with true. For example, owners AUTO_OWNER and null give
				// false, while AUTO_OWNER followed by another owner gives true.
				if (_cfgOwner == null || _cfgOwner.equals(IConfig.AUTO_OWNER)) {
					continue;
				}

				_result = true;
				break;
			}
		}
		return _result;
	}

	public void removeAllConflictsFromConfigurable() {
		IConfigurable _parentConfigurable = null;
		try {
			_parentConfigurable = Utils.getParent(this, IConfigurable.class);

			if (_parentConfigurable != null) {
				// Iterates over a copy so that removing conflicts through
				// updateParentModelElements during the loop cannot disturb the iteration.
				List<RegisterConflict> _conflictsCopy = new ArrayList<RegisterConflict>(_parentConfigurable.getConflicts());
				for (RegisterConflict _conflict : _conflictsCopy) {
					// A conflict is removed only when its register restrictions contain this exact
					// mask element, as judged by contains.
					if (_conflict.getRegistersSettings().getAllRegisterRestrictions().contains(this)) {
						_conflict.updateParentModelElements(RegisterConflict.Operation.REMOVE);
					}
				}
			}
		} catch (ModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}
	}
} //SetClearMaskImpl
