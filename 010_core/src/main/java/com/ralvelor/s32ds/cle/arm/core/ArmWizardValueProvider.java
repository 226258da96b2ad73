/*
 * Adds per-core entries for a multicore ARM project to the inherited template value map: device
 * and group names, memory layout, toolchains, cluster operation modes and SDK flags.
 * createValueMap walks the processor's project contexts in list order, writing indexed keys for
 * each one and collecting operation modes into local slots that are published only after the loop.
 * A context's cluster and core come from its "core" string through the getClusterNumber and
 * getCoreNumber overloads. The two isProject... predicates decide which context supplies the
 * selected project's mode.
 */
package com.ralvelor.s32ds.cle.arm.core;

import com.elnerix.s32ds.cross.core.model.DefaultWizardValueProvider;
import com.elnerix.s32ds.cross.core.model.IWizardValueProvider;
import com.elnerix.s32ds.cross.core.model.context.CProjectContext;
import com.elnerix.s32ds.cross.core.model.context.ProcessorContext;
import com.elnerix.s32ds.cross.core.model.context.ProjectContext;
import com.elnerix.s32ds.cross.core.model.data.CoreNatureData;
import com.ralvelor.s32ds.cle.cdt.sdk.core.filtering.AbstractSdkSmartFilter;
import com.ralvelor.s32ds.cle.cdt.sdk.core.filtering.FilterOptionsImplementation;
import com.ralvelor.s32ds.cle.cdt.sdk.core.utils.SdkManagementUtils;
import com.ralvelor.s32ds.cle.cdt.sdk.filtering.FilterOptions;
import com.ralvelor.s32ds.cle.cdt.sdk.filtering.SdkFilter;
import com.ralvelor.s32ds.cle.cdt.wizard.core.WizardProjectContextSdkFilter;
import com.ralvelor.s32ds.cle.ide.sdk.core.ProjectSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ArmWizardValueProvider extends DefaultWizardValueProvider implements IWizardValueProvider {

	/**
	 * Template variables that end up as "true" or "false".
	 */
	private static final String TEMPLATE_VARIABLE_PEX = "pex"; //$NON-NLS-1$
	private static final String TEMPLATE_VARIABLE_UCT = "uct"; //$NON-NLS-1$
	private static final String TEMPLATE_VARIABLE_PROJECT_BASE_TEMPLATE = "project.base.template"; //$NON-NLS-1$
	private static final String TAG_VALUE_UCT = "uct"; //$NON-NLS-1$
	private static final String OP_TOOLCHAIN = "toolchain";
	private static final String HOST_TOOLCHAIN = "host_toolchain";
	/**
	 * cluster_mode holds the mode for the selected project and cluster_N_mode the mode of slot N;
	 * each is written only when it is not "none".
	 */
	private static final String CLUSTER_OP_MODE = "cluster_mode";
	private static final String CLUSTER_0_OP_MODE = "cluster_0_mode";
	private static final String CLUSTER_1_OP_MODE = "cluster_1_mode";
	private static final String CLUSTER_2_OP_MODE = "cluster_2_mode";
	private static final String CLUSTER_3_OP_MODE = "cluster_3_mode";
	private static final String CLUSTER_4_OP_MODE = "cluster_4_mode";
	private static final String CLUSTER_5_OP_MODE = "cluster_5_mode";
	private static final String CLUSTER_6_OP_MODE = "cluster_6_mode";
	private static final String CLUSTER_7_OP_MODE = "cluster_7_mode";

	/**
	 * Start value of every mode slot; a slot still holding it is left out of the map.
	 */
	private static final String CLUSTER_OP_MODE_NONE = "none";
	private static final String AUTOSTART_CORE = "true";
	private static final String CORE_0_NUMBER = "0";
	private static final String CORE_1_NUMBER = "1";
	private static final String CLUSTER_0_NUMBER = "0";
	private static final String CLUSTER_1_NUMBER = "1";
	private static final String CLUSTER_2_NUMBER = "2";
	private static final String CLUSTER_3_NUMBER = "3";

	@Override
	public Map<String, String> createValueMap(ProjectContext context, String location) {
		Map<String, String> res = super.createValueMap(context, location);

		// Processor and core data is read through CProjectContext, so any other context gets only
		// the inherited entries.
		if (!(context instanceof CProjectContext)) {
			return res;
		}
		CProjectContext projectContext = (CProjectContext) context;
		ProcessorContext processorContext = projectContext.getProcessorContext();
		List<CoreNatureData> coreNatures = processorContext.getCoreNatures();

		// With fewer than two core natures the group name is empty, so every PROJECT_NAME_n below
		// starts with "_".
		res.put("GROUP_NAME", ((coreNatures.size() < 2) ? "" : projectContext.getProjectBaseName()));
		res.put("DEVICE_NAME", processorContext.getProcessor().getId());
		// Pattern.quote wraps the name in \Q...\E, so a name such as "a.b" matches only itself
		// when used as a regular expression.
		res.put("projectNameSafe", Pattern.quote(projectContext.getProjectName()));
		res.put("GROUP_SAFE", coreNatures.size() < 2 ? "" : Pattern.quote(projectContext.getProjectBaseName()));

		// Starts are hex without a prefix and lengths are whole kilobytes: a flashSize of 1048576
		// gives "1024", and 1500 gives "1" by integer division.
		if (projectContext.isExecutable()) {
			res.put("FLASH_START", Long.toHexString(projectContext.getLongValue("flashStart")));
			res.put("RAM_START", Long.toHexString(projectContext.getLongValue("ramStart")));

			res.put("FLASH_LENGTH", Long.toString(projectContext.getLongValue("flashSize") / 1024));
			res.put("RAM_LENGTH", Long.toString(projectContext.getLongValue("ramSize") / 1024));
		}
		String tcId = projectContext.getTemplate().getTemplateInfo(projectContext.isExecutable()).getToolChainId();
		res.put("toolchain", tcId);

		// Only contexts already visited can set this, so a base-core context later in the list
		// comes too late for the selected project's mode to inherit it.
		String baseclustercoreopmode = CLUSTER_OP_MODE_NONE;  //<cluster0, core0> - default cluster operation mode
		String opmode = CLUSTER_OP_MODE_NONE; //for single core - cluster operation mode
		String opmode_0 = CLUSTER_OP_MODE_NONE; //<cluster0, core0> - specific cluster operation mode
		String opmode_1 = CLUSTER_OP_MODE_NONE; //<cluster0, core1> - specific cluster operation mode
		String opmode_2 = CLUSTER_OP_MODE_NONE; //<cluster1, core0> - specific cluster operation mode
		String opmode_3 = CLUSTER_OP_MODE_NONE; //<cluster1, core1> - specific cluster operation mode
		String opmode_4 = CLUSTER_OP_MODE_NONE; //<cluster2, core0> - specific cluster operation mode
		String opmode_5 = CLUSTER_OP_MODE_NONE; //<cluster2, core1> - specific cluster operation mode
		String opmode_6 = CLUSTER_OP_MODE_NONE; //<cluster3, core0> - specific cluster operation mode
		String opmode_7 = CLUSTER_OP_MODE_NONE; //<cluster3, core1> - specific cluster operation mode

		int cnt = 0;
		int num_cores = 0;
		for (CProjectContext c : processorContext.getProjectContexts()) {

			// Each auto-start context overwrites HOST_TOOLCHAIN, so the last one wins; its
			// template info is still chosen by the current project's executable flag, not by the
			// context's own.
			if (c.isAutoStart()) {
				String toolChainId = c.getTemplate().getTemplateInfo(projectContext.isExecutable()).getToolChainId();
				res.put(HOST_TOOLCHAIN, toolChainId);
			}
			String p = new StringBuilder().append("TURN_ON_CPU").append(cnt).toString();
			String n = new StringBuilder().append("PROJECT_NAME_").append(cnt).toString();
			String indx = new StringBuilder().append("PROJECT_INDEX_").append(cnt).toString();

			// The n in TURN_ON_CPUn, PROJECT_NAME_n and PROJECT_INDEX_n is the context's 0-based
			// position in the list.
			res.put(p, Boolean.toString(c.isActive()));

			if (!c.getStringValue("opmode").isEmpty()) {
				// These first checks use the selected project's cluster and core, not those of c.
				String curClusterNum = getClusterNumber(projectContext);
				String curCoreNum = getCoreNumber(projectContext);
				if (!curClusterNum.isEmpty() && !curCoreNum.isEmpty() && isProjectForBaseCoreCluster(c, curClusterNum, curCoreNum)) {
					baseclustercoreopmode = c.getStringValue("opmode");
				}
				// Without a primary core, a context that matches the selected project's core sets
				// opmode while it still holds the start value. If the project has no "opmode"
				// parameter, opmode takes the base-core mode found so far; otherwise it takes c's
				// own mode.
				if(!curClusterNum.isEmpty() && !curCoreNum.isEmpty() && projectContext.getStringValue("primaryCore").isEmpty()) {
					if (isProjectForCoreCluster(c, curClusterNum, curCoreNum) && opmode == CLUSTER_OP_MODE_NONE) {
						if (!projectContext.containsParameter("opmode")) {
							opmode = baseclustercoreopmode;
						}
						if (projectContext.containsParameter("opmode")) {
							opmode = c.getStringValue("opmode");
						}
					}
				}
				
				curClusterNum =  getClusterNumber(c);
				curCoreNum = getCoreNumber(c);
				//SECONDARY CORE SELECTED
				if(!curClusterNum.isEmpty() && !curCoreNum.isEmpty() && !projectContext.getStringValue("primaryCore").isEmpty()) {
					String primaryCore = projectContext.getStringValue("primaryCore");
					String primaryClusterNum = getClusterNumber(primaryCore);
					String primaryCoreNum = getCoreNumber(primaryCore);
					if(curClusterNum.equals(primaryClusterNum) && curCoreNum.equals(primaryCoreNum)) {
						opmode = c.getStringValue("opmode");
					}
				}

				//MULTICORE OPERATION MODES - ONLY IF CLUSTER IS SELECTED
				if(!curClusterNum.isEmpty() && !curCoreNum.isEmpty()) {
					if(CLUSTER_0_NUMBER.equals(curClusterNum) && CORE_0_NUMBER.equals(curCoreNum) && c.containsParameter("opmode")) {
						opmode_0 = c.getStringValue("opmode");
					}
					if(CLUSTER_0_NUMBER.equals(curClusterNum) && CORE_1_NUMBER.equals(curCoreNum) && c.containsParameter("opmode")) {
						opmode_1 = c.getStringValue("opmode");
					}
					if(CLUSTER_1_NUMBER.equals(curClusterNum) && CORE_0_NUMBER.equals(curCoreNum) && c.containsParameter("opmode")) {
						if (opmode_1 == CLUSTER_OP_MODE_NONE) {
							opmode_1 = c.getStringValue("opmode");
						} else {
							opmode_2 = c.getStringValue("opmode");
						}
					}
					if(CLUSTER_1_NUMBER.equals(curClusterNum) && CORE_1_NUMBER.equals(curCoreNum) && c.containsParameter("opmode")) {
						opmode_3 = c.getStringValue("opmode");
					}
					if(CLUSTER_2_NUMBER.equals(curClusterNum) && CORE_0_NUMBER.equals(curCoreNum) && c.containsParameter("opmode")) {
						if (opmode_3 == CLUSTER_OP_MODE_NONE) {
							opmode_2 = c.getStringValue("opmode");
						} else {
							opmode_4 = c.getStringValue("opmode");
						}
					}
					if(CLUSTER_2_NUMBER.equals(curClusterNum) && CORE_1_NUMBER.equals(curCoreNum) && c.containsParameter("opmode")) {
						opmode_5 = c.getStringValue("opmode");
					}
					if(CLUSTER_3_NUMBER.equals(curClusterNum) && CORE_0_NUMBER.equals(curCoreNum) && c.containsParameter("opmode")) {
						if (opmode_5 == CLUSTER_OP_MODE_NONE) {
							opmode_3 = c.getStringValue("opmode");
						} else {
							opmode_6 = c.getStringValue("opmode");
						}
					}
					if(CLUSTER_3_NUMBER.equals(curClusterNum) && CORE_1_NUMBER.equals(curCoreNum) && c.containsParameter("opmode")) {
						opmode_7 = c.getStringValue("opmode");
					}
				}
			}

			// Numbered from 1, unlike the keys above; all four values, sizes included, are hex
			// byte counts.
			if (c.isExecutable()) {
				String f = new StringBuilder().append("FLASH_START_").append(cnt + 1).toString();
				String r = new StringBuilder().append("RAM_START_").append(cnt + 1).toString();
				String f_s = new StringBuilder().append("FLASH_LENGTH_").append(cnt + 1).toString();
				String r_s = new StringBuilder().append("RAM_LENGTH_").append(cnt + 1).toString();

				res.put(f, Long.toHexString(c.getLongValue("flashStart")));
				res.put(r, Long.toHexString(c.getLongValue("ramStart")));
				res.put(f_s, Long.toHexString(c.getLongValue("flashSize")));
				res.put(r_s, Long.toHexString(c.getLongValue("ramSize")));
			}
			// Active contexts get consecutive indices: active, inactive, active gives 0, 0, 1, and
			// num_cores ends at 2.
			if (c.isActive()) {
				res.put(indx, Integer.toString(num_cores));
				num_cores++;
			} else {
				res.put(indx, Integer.toString(0));
			}
			// A base name "app" and suffix "Z" give "app_Z".
			String name_gr = ((coreNatures.size() < 2) ? "" : projectContext.getProjectBaseName());
			res.put(n, new StringBuilder().append(name_gr).append("_").append(c.getSuffix()).toString());
			cnt++;
		}

		if(!CLUSTER_OP_MODE_NONE.equals(opmode)) {
			res.put(CLUSTER_OP_MODE, opmode);
		}
		if(!CLUSTER_OP_MODE_NONE.equals(opmode_0)) {
			res.put(CLUSTER_0_OP_MODE, opmode_0);
		}
		if(!CLUSTER_OP_MODE_NONE.equals(opmode_1)) {
			res.put(CLUSTER_1_OP_MODE, opmode_1);
		}
		if(!CLUSTER_OP_MODE_NONE.equals(opmode_2)) {
			res.put(CLUSTER_2_OP_MODE, opmode_2);
		}
		if(!CLUSTER_OP_MODE_NONE.equals(opmode_3)) {
			res.put(CLUSTER_3_OP_MODE, opmode_3);
		}
		if(!CLUSTER_OP_MODE_NONE.equals(opmode_4)) {
			res.put(CLUSTER_4_OP_MODE, opmode_4);
		}
		if(!CLUSTER_OP_MODE_NONE.equals(opmode_5)) {
			res.put(CLUSTER_5_OP_MODE, opmode_5);
		}
		if(!CLUSTER_OP_MODE_NONE.equals(opmode_6)) {
			res.put(CLUSTER_6_OP_MODE, opmode_6);
		}
		if(!CLUSTER_OP_MODE_NONE.equals(opmode_7)) {
			res.put(CLUSTER_7_OP_MODE, opmode_7);
		}

		// This is one less than the number of active contexts, so it is -1 when none is active.
		res.put("NUMBER_OF_SLAVE_CORES",Integer.toString(num_cores - 1));

		res.put(TEMPLATE_VARIABLE_PEX, Boolean.toString(SdkManagementUtils.isPex(projectContext.getSdkList())));
		res.put(TEMPLATE_VARIABLE_UCT, Boolean.FALSE.toString());
		res.put(TEMPLATE_VARIABLE_PROJECT_BASE_TEMPLATE, Boolean.FALSE.toString());

		// Check if a "project.base.template" target project template exists
		Map<String, List<SdkDescriptor>> mapSdkByTargetProjectTemplate = SdkManagementUtils
				.getSdksTargetProjectTemplateIds(projectContext.getSdkList(), getSdkFilter(projectContext));
		// A null map leaves the flag at "false".
		if (mapSdkByTargetProjectTemplate != null && mapSdkByTargetProjectTemplate.containsKey(TEMPLATE_VARIABLE_PROJECT_BASE_TEMPLATE)) {
			res.put(TEMPLATE_VARIABLE_PROJECT_BASE_TEMPLATE, Boolean.TRUE.toString());
		}

		// Check UCT
		Map<String, List<SdkDescriptor>> mapSdkByTag = SdkManagementUtils.getSdksGroupByTags(projectContext.getSdkList());
		// The tag looked up is the literal "uct", the same text as the variable name.
		if (mapSdkByTag != null && mapSdkByTag.containsKey(TEMPLATE_VARIABLE_UCT)) {
			res.put(TEMPLATE_VARIABLE_UCT, Boolean.TRUE.toString());
		}

		return res;
	}

	/**
	 * True when the cluster string is "0" to "3" and c has exactly that cluster and core. For any
	 * other cluster string, it is true only when c is cluster 0 core 0: cluster "5" core "1"
	 * matches a context whose core string ends in "_0_0".
	 */
	private boolean isProjectForCoreCluster(CProjectContext c, String curClusterNum,
			String curCoreNum) {
		
		if (((CLUSTER_0_NUMBER.equals(curClusterNum) 
		|| CLUSTER_1_NUMBER.equals(curClusterNum) 
		|| CLUSTER_2_NUMBER.equals(curClusterNum) 
		|| CLUSTER_3_NUMBER.equals(curClusterNum)) 
		&& getClusterNumber(c).equals(curClusterNum) 
		&& getCoreNumber(c).equals(curCoreNum)) 
		||
		!(CLUSTER_0_NUMBER.equals(curClusterNum) 
		|| CLUSTER_1_NUMBER.equals(curClusterNum) 
		|| CLUSTER_2_NUMBER.equals(curClusterNum) 
		|| CLUSTER_3_NUMBER.equals(curClusterNum)) 
		&& CLUSTER_0_NUMBER.equals(getClusterNumber(c)) 
		&& CORE_0_NUMBER.equals(getCoreNumber(c))) {
			return true;
		}
		
		return false;	
	}

	/**
	 * Like isProjectForCoreCluster, but c must be core 0 whatever curCoreNum is, so it picks the
	 * first core of the selected project's cluster. When the cluster string is outside "0" to "3",
	 * it picks cluster 0 core 0.
	 */
	private boolean isProjectForBaseCoreCluster(CProjectContext c, String curClusterNum,
			String curCoreNum) {
		
		if (((CLUSTER_0_NUMBER.equals(curClusterNum) 
		|| CLUSTER_1_NUMBER.equals(curClusterNum) 
		|| CLUSTER_2_NUMBER.equals(curClusterNum) 
		|| CLUSTER_3_NUMBER.equals(curClusterNum)) 
		&& getClusterNumber(c).equals(curClusterNum) 
		&& CORE_0_NUMBER.equals(getCoreNumber(c))) 
		||
		!(CLUSTER_0_NUMBER.equals(curClusterNum) 
		|| CLUSTER_1_NUMBER.equals(curClusterNum) 
		|| CLUSTER_2_NUMBER.equals(curClusterNum) 
		|| CLUSTER_3_NUMBER.equals(curClusterNum)) 
		&& CLUSTER_0_NUMBER.equals(getClusterNumber(c)) 
		&& CORE_0_NUMBER.equals(getCoreNumber(c))) {
			return true;
		}
		
		return false;	
	}
	
	/**
	 * Needs at least three "_"-separated parts: "x_2_1" gives cluster "2", while "x_1" gives "".
	 * Callers treat "" as no cluster. String.split drops trailing empty strings, so "x_2_" also
	 * yields "".
	 */
	private String getClusterNumber(CProjectContext prtContext) {
		String[] parts = prtContext.getStringValue("core").split("_");  //<cluster, core>
		if (parts.length > 2) {
			return parts[parts.length - 2];
		} else {
			return "";
		}
	}
	
	private String getClusterNumber(String core) {
		String[] parts = core.split("_");  //<cluster, core>
		if (parts.length > 2) {
			return parts[parts.length - 2];
		} else {
			return "";
		}
	}
	
	/**
	 * Same three-part rule, returning the last part, e.g. "1" for "x_2_1".
	 */
	private String getCoreNumber(CProjectContext prtContext) {
		String[] parts = prtContext.getStringValue("core").split("_");  //<cluster, core>
		if (parts.length > 2) {
			return parts[parts.length - 1];
		} else {
			return "";
		}
	}

	private String getCoreNumber(String core) {
		String[] parts = core.split("_");  //<cluster, core>
		if (parts.length > 2) {
			return parts[parts.length - 1];
		} else {
			return "";
		}
	}

	/**
	 * The filter feeds only the project.base.template lookup. An SDK passes when
	 * ProjectSdkDescriptors has a descriptor for its id, and the options come from the given
	 * project context.
	 */
	private static SdkFilter getSdkFilter(final CProjectContext projectContext) {
		return new AbstractSdkSmartFilter() {

			@Override
			public boolean accept(SdkDescriptor sdk) {
				if (ProjectSdkDescriptors.getProjectSdkDescriptorBySdkId(sdk.getId()) != null) {
					return true;
				}
				return false;
			}

			@Override
			public FilterOptions options() {
				return FilterOptionsImplementation.createFilter(new WizardProjectContextSdkFilter(projectContext));
			}

		};
	}
}
