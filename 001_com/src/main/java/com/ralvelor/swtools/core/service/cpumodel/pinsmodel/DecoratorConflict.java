/*
 * Wraps a copy of a register conflict under new owners, putting caller-supplied errors and
 * warnings ahead of the base conflict's own. Every shorter constructor delegates to the
 * five-argument one, passing null for whatever it omits. The optional default state drives
 * isStillValid, which checks whether any of the base conflict's register restrictions still has
 * configurations behind it.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class DecoratorConflict extends GenericConflict {
	private RegisterConflict baseConflict;
	@Nullable
	private final IConfigValue defaultState;

	public DecoratorConflict(@NonNull RegisterConflict baseConflict, @NonNull Collection<IReqOwner> owners,
			@Nullable IConfigValue defaultState, @Nullable String[] errors, @Nullable String[] warnings) throws ModelException {
		super(owners, null, null);
		
		// The decorator works on a new RegisterConflict built from the argument, and only that
		// copy has its owners locked; the argument object itself is left unlocked.
		this.baseConflict = new RegisterConflict(baseConflict);
		this.baseConflict.getOwners();
		this.baseConflict.setOwnersLocked();

		ArrayList<String> errList = new ArrayList<>();
		if (errors!=null){
			errList.addAll(Arrays.asList(errors));
		}
		// Caller errors come first and the base conflict's errors follow, read from the argument
		// rather than the copy. For example, errors {"a"} with base errors {"b"} gives {"a", "b"},
		// and null errors give just the base list.
		errList.addAll(Arrays.asList(baseConflict.getErrors()));
		
		ArrayList<String> warningList = new ArrayList<>();
		if (warnings!=null){
			warningList.addAll(Arrays.asList(warnings));
		}
		warningList.addAll(Arrays.asList(baseConflict.getWarnings()));
		
		this.errors = errList.toArray(new String[errList.size()]);
		this.warnings = warningList.toArray(new String[warningList.size()]);		
		this.defaultState = defaultState;
	}
	
	public DecoratorConflict(@NonNull RegisterConflict baseConflict, @NonNull Collection<IReqOwner> owners,
			@Nullable IConfigValue defaultState, @Nullable String[] errors) throws ModelException {
		this(baseConflict, owners, defaultState, errors, null);
	}
	
	public DecoratorConflict(@NonNull RegisterConflict baseConflict, @NonNull Collection<IReqOwner> owners,
			@Nullable String[] errors, @Nullable String[] warnings) throws ModelException {
		this(baseConflict, owners, null, errors, warnings);
	}
	
	public DecoratorConflict(@NonNull RegisterConflict baseConflict, @NonNull Collection<IReqOwner> owners,
			@Nullable String[] errors) throws ModelException {
		this(baseConflict, owners, null, errors, null);
	}
	
	public IConflict getBaseConflict(){
		return baseConflict;
	}
	
	@Override
	public boolean isStillValid() {
		// With no default state the conflict always stays valid, and an empty restriction set also
		// leaves it valid; otherwise it is valid only if some restriction yields configurations.
		boolean result = true;
		if (defaultState != null){
			final RegistersSettings regSet = baseConflict.getRegistersSettings();
			for (ISetClearMask regRestr : regSet.getAllRegisterRestrictions()){
				IConfigurable parentConfigurable = null;
				IConfigValue parentConfigValue = null;
				try {
					parentConfigurable = Utils.getParent(regRestr, IConfigurable.class);
					parentConfigValue = Utils.getParent(regRestr, IConfigValue.class);
				} catch (ModelException e) {
					// A failed lookup is only logged, and a configurable left null then counts as
					// not valid below.
					PEDebug.printStackTraceForDebug(e);
				}
				// A restriction with no configurable parent, or one whose parent value is the
				// default state itself, does not keep the conflict alive.
				if (parentConfigurable == null || parentConfigValue == defaultState){
					result = false;
				}else{
					final Collection<? extends IConfig> existingConfigurations = parentConfigurable.getConfigurations(parentConfigValue);
					if (existingConfigurations.isEmpty()){
						result = false;
					}else{
						// modifications found, it is valid
						result = true;
						break;
					}
				}
			}
		}		
		return result;
	}
}
