/*
 * Turns TEE validation problems into resolve handlers and applies a chosen resolution by writing a
 * fixed value through the TeeController singleton. getResolveHandlers wraps each resolution of an
 * ITeeGenericProblem in a handler whose resolveProblem calls fixProblem. fixProblem either replays
 * a composite resolution's sub-steps inside one controller transaction, or picks a setter from the
 * problem type. For that setter it casts the config and fixed value to the types that type
 * expects. Boolean global options go through fixBooleanOption, which chooses the controller setter
 * from the config's class.
 */
package com.ralvelor.swtools.tee.controller;

import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.tee.model.config.AGlobalOptionConfigBase;
import com.ralvelor.swtools.tee.model.config.IBitFieldWithMaskConfig;
import com.ralvelor.swtools.tee.model.config.IBooleanOptionConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.IId;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IModelSecurityConfig;
import com.ralvelor.swtools.tee.model.config.IName;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.MpuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.apu.ApuConfig;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarMasterPriorityConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.DomainIdSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.config.mpu.MpuBankConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuAccessPermissionsAndPrivileges;
import com.ralvelor.swtools.tee.model.problems.ITeeBooleanOptionProblemResolution;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.ITeeProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stateless provider; its logic is in static methods, so each call reads the controller singleton
 * afresh.
 */
public class TeeProblemResolveProvider implements IProblemResolveProvider {

	/**
	 * Attempts to fix the specified {@link ITeeGenericProblem} by applying the specified {@link ITeeProblemResolution}.
	 * @param problem Problem to fix
	 * @param resolution Fix to apply
	 * @return {@code true} if the problem could be fixed, {@code false} if not
	 */
	public static boolean fixProblem(ITeeGenericProblem problem, ITeeProblemResolution resolution) {
		// Only the GLOBAL_OPTION and default branches change this, so a branch whose instanceof
		// guard skips the change still reports true.
		boolean result = true;
		
		TeeController controller = TeeController.getInstance();

		// A composite resolution applies every sub-step and marks the shared configuration dirty
		// once, labelled with the composite's label, all within one transaction; the sub-steps'
		// own results are not collected, so this path returns true.
		if(!resolution.getSubSteps().isEmpty()) {
			controller.runTransaction(() -> {
				// Each sub-step is passed the parent problem, so a sub-step without its own type
				// or slave config takes the parent problem's type and config.
				resolution.getSubSteps().forEach(subStep -> fixProblem(problem, subStep));
				controller.setDirty(SharedConfigurationFactory.getSharedConfigurationSingleton(),
						MessageFormat.format(Messages.get().Action_ResolveMultipleProblems, resolution.getLabel()));
			});
			return result;
		}
		
		// A type set on the resolution takes precedence over the problem's own type.
		TeeGenericProblem.TeeProblemType type = resolution.getProblemType();
		if(type == null) {
			type = problem.getType();
		}

		Integer domain = resolution.getDomain();
		
		Object fixedValue = resolution.getFixedValue();
		
		IProblematicConfig problemConfig = problem.getConfig();
		
		// The slave config, when present, is the target; the PIN_MASK, SECURITY_MISMATCH, DID,
		// DID_SELECT, TSM, INTERRUPT_HANDLING, ID, NAME and CROSSBAR_SWITCH_PRIORITY cases still
		// act on problemConfig.
		IProblematicConfig configToResolve = resolution.getSlaveConfig();
		if(configToResolve == null) {
			configToResolve = problemConfig;
		}
		
		// Fix the problem according to its type
		switch(type) {
			case ACCESS_PERMISSIONS:
				// Both the config and the value are type-checked, so a mismatched pair changes
				// nothing.
				if(configToResolve instanceof MpuMemRegionConfig && fixedValue instanceof MpuAccessPermissionsAndPrivileges) {
					controller.setMemoryRegionAccessPermissions((MpuMemRegionConfig) configToResolve,
							(MpuAccessPermissionsAndPrivileges) fixedValue);
				}
				break;
			case ENABLED:
				if(configToResolve instanceof IDisableableConfig && fixedValue instanceof Boolean) {
					controller.setConfigEnabledState((IDisableableConfig) configToResolve, (Boolean) fixedValue);
				}
				break;
			case EXECUTABLE:
				if(configToResolve instanceof MpuMemRegionConfig && fixedValue instanceof Boolean) {
					controller.setConfigExecutableState((MpuMemRegionConfig) configToResolve, (Boolean) fixedValue);
				}
				break;
			case GLOBAL_OPTION:
				// Unchecked cast: a GLOBAL_OPTION resolution must implement
				// ITeeBooleanOptionProblemResolution or a ClassCastException is thrown.
				ITeeBooleanOptionProblemResolution gOptionResol = (ITeeBooleanOptionProblemResolution) resolution;
				result = fixBooleanOption(gOptionResol.getOptionConfig(), gOptionResol.isFixedOptionEnabled());
				break;
			case MEMORY_ADDRESS:
			case MEMORY_OFFSET:
				if(configToResolve instanceof IMemRegionConfig) {
					// Convert absolute address to an offset if necessary
					BigInteger fixValue = (BigInteger) fixedValue;
					// Relative regions store offsets from their memory's base, e.g. base
					// 0x20000000 and fixed address 0x20001000 give offset 0x1000; absolute regions
					// take the value as is.
					if(configToResolve instanceof RelativeMemRegionConfig) {
						fixValue = fixValue.subtract(((RelativeMemRegionConfig) configToResolve).getMemory().getAddress());
					}
					
					controller.setMemoryRegionAddress((IMemRegionConfig) configToResolve, fixValue);
				}
				break;
			case MEMORY_DESCRIPTION:
				if(configToResolve instanceof UserMemRegionConfig) {
					controller.setMemoryRegionDescription((UserMemRegionConfig) configToResolve, (String) fixedValue);
				}
				break;
			case MEMORY_ENABLED:
				if(configToResolve instanceof IDisableableConfig) {
					controller.setConfigEnabledState((IDisableableConfig) configToResolve, (Boolean) fixedValue);
				}
				break;
			case MEMORY_END_ADDRESS:
				if(configToResolve instanceof IMemRegionConfig) {
					// Convert absolute address to an offset if necessary
					BigInteger fixValue = (BigInteger) fixedValue;
					// Same base-to-offset conversion as for the start address, applied to the end
					// address.
					if(configToResolve instanceof RelativeMemRegionConfig) {
						fixValue = fixValue.subtract(((RelativeMemRegionConfig) configToResolve).getMemory().getAddress());
					}
					
					controller.setMemoryRegionEndAddress((IMemRegionConfig) configToResolve, fixValue);
				}
				break;
			case MEMORY_NAME:
				if(configToResolve instanceof IName) {
					controller.setName((IName) configToResolve, (String) fixedValue);
				}
				break;
			case MEMORY_SEC_LEVEL: {
				// If the problem is at domain level, use the special controller method, otherwise the plain old one
				Integer domainIdx = resolution.getDomain();
				// With a domain index, a relative region is set for that domain only, wrapped as a
				// one-element list for the batch setter; otherwise the whole region's level is
				// set.
				if(domainIdx != null && configToResolve instanceof RelativeMemRegionConfig) {
					RelativeMemRegionConfig relativeConfig = (RelativeMemRegionConfig) configToResolve;
					controller.setMemRegionsSecurityLevel(Arrays.asList(relativeConfig), (ISecurityLevel) fixedValue, domainIdx);
				} else if(configToResolve instanceof IMemRegionConfig) {
					controller.setMemoryRegionSecurityLevel((IMemRegionConfig) configToResolve, (ISecurityLevel) fixedValue);
				}
				break;
			}
			case MEMORY_SIZE:
				if(configToResolve instanceof IMemRegionConfig) {
					controller.setMemoryRegionSize((IMemRegionConfig) configToResolve, (BigInteger) fixedValue);
				}
				break;
			case PIN_MASK:
				// No instanceof guard here: the problem config and fixed value must already be of
				// the cast types.
				controller.setMask((IBitFieldWithMaskConfig) problemConfig, (MaskedFlag) fixedValue);
				break;
			case SECURITY_MISMATCH: {
				// A missing domain is passed on as -1.
				int domainIdx = domain == null ? -1 : domain.intValue();
				controller.setConfigState((IModelSecurityConfig) problemConfig, (ISecurityLevel) fixedValue, domainIdx);
				break;
			}
			case SUB_REGION_DISABLE:
				if(configToResolve instanceof MpuMemRegionConfig && fixedValue instanceof BigInteger) {
					controller.setSubRegionDisable((MpuMemRegionConfig) configToResolve, (BigInteger) fixedValue);
				}
				break;
			case DID:
				// DID applies to any generic RDC master assignment, while DID_SELECT and TSM below
				// require the TRDC and XTRDC subclasses respectively.
				AGenericRdcMasterDomainAssignmentConfig assignConfig = (AGenericRdcMasterDomainAssignmentConfig) problemConfig;
				controller.setDomainAssignmentDomainId(assignConfig, (Integer) fixedValue);
				break;
			case DID_SELECT:
				TrdcMasterDomainAssignmentConfig trdcAssignConfig = (TrdcMasterDomainAssignmentConfig) problemConfig;
				controller.setDomainAssignmentIdSelect(trdcAssignConfig, (DomainIdSelect) fixedValue);
				break;
			case TSM:
				XtrdcMasterDomainAssignmentConfig xtrdcAssignConfig = (XtrdcMasterDomainAssignmentConfig) problemConfig;
				controller.setDomainAssignmentSecureSelect(xtrdcAssignConfig, (SecureSelect) fixedValue);
				break;
			case INTERRUPT_HANDLING:
				controller.setMask((IBitFieldWithMaskConfig) problemConfig, (MaskedFlag) fixedValue);
				break;
			case ID:
				controller.setId((IId) problemConfig, (String) fixedValue);
				break;
			case NAME:
				controller.setName((IName) problemConfig, (String) fixedValue);
				break;
			case CROSSBAR_SWITCH_PRIORITY:
				// Guarded like the memory cases, but on problemConfig rather than the slave
				// config.
				if(problemConfig instanceof CrossbarMasterPriorityConfig && fixedValue instanceof Integer) {
					controller.setCrossbarSwitchPriority((CrossbarMasterPriorityConfig) problemConfig, (Integer) fixedValue);
				}
				break;
			case TEMPLATE_REF:
				if(configToResolve instanceof ISlaveConfig) {
					// The domain picks the overload: a per-domain template reference, or the one
					// without a domain argument.
					if(domain != null) {
						controller.setSlaveTemplate((ISlaveConfig) configToResolve, (TemplateConfig) fixedValue, domain.intValue());
					} else {
						controller.setSlaveTemplate((ISlaveConfig) configToResolve, (TemplateConfig) fixedValue);
					}
				}
				break;
			default:
				// The assertion fires only with assertions enabled; otherwise an unhandled type
				// returns false.
				assert false;
				result = false;
				break;
		}
		
		return result;
	}

	/**
	 * Specialized method to fix a global boolean option problem handled differently depending on the option. All
	 * possible options <u>must</u> be taken into account.
	 * @param config Problematic option config
	 * @param fixedValue Boolean value to set the selected global option to.
	 * @return {@code true} if the option was changed, {@code false} if not
	 */
	private static boolean fixBooleanOption(IBooleanOptionConfig config, boolean fixedValue) {
		// An option already at the requested value is left alone and reported as unchanged, e.g.
		// an enabled option with fixedValue true returns false.
		if(config.asBooleanOption() == fixedValue) {
			return false;
		}
		
		TeeController controller = TeeController.getInstance();
		
		// The specific config classes are tested before the generic AGlobalOptionConfigBase
		// branch, so a config matching several branches takes the first.
		if(config instanceof SauConfig) {
			// SAU enablement is set through the config's core rather than the config object
			// itself.
			controller.setSauEnabled(((SauConfig) config).getCore(), fixedValue);
		} else if(config instanceof ApuConfig) {
			controller.setApuEnabled((ApuConfig) config, fixedValue);
		} else if(config instanceof MpuBankConfig) {
			controller.setMpuEnabled((MpuBankConfig) config, fixedValue);
		} else if(config instanceof AGlobalOptionConfigBase) {
			// Generic options are addressed by option id, not by config object.
			controller.setGlobalOptionAsBoolean(((AGlobalOptionConfigBase) config).getOptionId(), fixedValue);
		} else {
			assert false;
			return false;
		}
		
		return true;
	}
	
	@Override
	public Collection<IProblemResolveHandler> getResolveHandlers(IBaseProblem problem) {
		// Stays empty for non-TEE problems and for problems without resolutions, so no fixes are
		// offered.
		List<IProblemResolveHandler> result = new ArrayList<>();
		
		if(problem instanceof ITeeGenericProblem) {
			ITeeGenericProblem teeProblem = (ITeeGenericProblem) problem;
			
			for(ITeeProblemResolution resolution: teeProblem.getResolutions()) {
				// One handler per resolution, in the order getResolutions returns them.
				result.add(new IProblemResolveHandler() {

					@Override
					public boolean resolveProblem(IBaseProblem p) {
						// The handler ignores the problem passed in and fixes the captured
						// teeProblem with its captured resolution.
						return fixProblem(teeProblem, resolution);
					}

					@Override
					public String getResolveProblemLabel(IBaseProblem p) {
						// The resolution's label is shown as the handler's text, and a composite
						// resolution also uses it in the dirty-state message.
						return resolution.getLabel();
					}
					
				});
			}
		}
		
		return result;
	}

}
