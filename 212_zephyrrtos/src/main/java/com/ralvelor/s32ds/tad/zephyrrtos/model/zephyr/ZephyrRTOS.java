/*
 * Describes the Zephyr kernel to the shared RTOS model: the names of kernel globals, C structures
 * and their fields, and the flags for the build macros. Flags live in the inherited config map.
 * init writes defaults, and enableMacro changes single flags. loadConfigMacros replaces every flag
 * from the .config file found next to the debugged program, so it must run after init for the
 * file's values to win. initStructs rebuilds the inherited structs map and records the kernel
 * version.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.model.zephyr;

import com.ralvelor.s32ds.tad.common.rtos.IRtosConfig;
import com.ralvelor.s32ds.tad.common.rtos.Rtos;
import com.ralvelor.s32ds.tad.common.rtos.RtosAvailability;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.stream.Stream;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.debug.core.CDebugUtils;
import org.eclipse.cdt.dsf.gdb.launching.LaunchUtils;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.osgi.util.NLS;

public class ZephyrRTOS extends Rtos {
    /**
     * Looked up in the same folder as the program binary, not in the project root.
     */
    public final static String CONFIG_MACROS_FILE = ".config";
    /**
     * Compared after lowercasing, so "y" and "Y" enable a macro, while "n", any other value or a
     * missing key disables it.
     */
    public final static String CONFIG_MACRO_ENABLED_VALUE = "y";

    /**
     * Each *_STRUCT constant below also serves as both key and value in the structs map filled by
     * initStructs; the indented constants are field names inside the structure declared above
     * them.
     */
    public static final String KERNEL_VAR = "_kernel";
    public static final String KERNEL_STRUCT = "z_kernel";
    public static final String  KERNEL_STRUCT_FIELD_THREADS = "threads";
    public static final String  KERNEL_STRUCT_FIELD_CPUS = "cpus";
    public static final String CPU_STRUCT = "_cpu";
    public static final String  CPU_STRUCT_FIELD_CURRENT = "current";
    public static final String THREAD_STRUCT = "k_thread";
    public static final String  THREAD_STRUCT_FIELD_BASE = "base";
    public static final String  THREAD_STRUCT_FIELD_ENTRY = "entry";
    public static final String  THREAD_STRUCT_FIELD_NEXT_THREAD = "next_thread";
    public static final String  THREAD_STRUCT_FIELD_NAME = "name";
    public static final String  THREAD_STRUCT_FIELD_STACK_INFO = "stack_info";
    public static final String  THREAD_STRUCT_FIELD_CALLEE_SAVED = "callee_saved";
    public static final String THREAD_BASE_STRUCT = "_thread_base";
    public static final String  THREAD_BASE_STRUCT_FIELD_USER_OPTIONS = "user_options";
    public static final String  THREAD_BASE_STRUCT_FIELD_STATE = "thread_state";
    public static final String  THREAD_BASE_STRUCT_FIELD_PRIORITY = "prio";
    public static final String THREAD_STACK_INFO_STRUCT = "_thread_stack_info";
    public static final String  THREAD_STACK_INFO_STRUCT_FIELD_START = "start";
    public static final String  THREAD_STACK_INFO_STRUCT_FIELD_SIZE = "size";
    public static final String  THREAD_STACK_INFO_STRUCT_FIELD_DELTA = "delta";
    public final static String THREAD_ENTRY_STRUCT = "__thread_entry";
    public final static String  THREAD_ENTRY_STRUCT_FIELD_ENTRY = "pEntry";
    public final static String  THREAD_ENTRY_STRUCT_FIELD_P1 = "parameter1";
    public final static String  THREAD_ENTRY_STRUCT_FIELD_P2 = "parameter2";
    public final static String  THREAD_ENTRY_STRUCT_FIELD_P3 = "parameter3";
    public final static String THREAD_CALLEE_SAVED_STRUCT = "_callee_saved";
    public final static String  THREAD_CALLEE_SAVED_STRUCT_FIELD_PSP = "sp_elx";

    @Override
    public void setAvailability(RtosAvailability availability) {
        // Only a non-available state is logged; every state is still passed to the base class.
        if(availability != RtosAvailability.AVAILABLE)
            Activator.getDefault().getLogger().info(Messages.Info_ZephyrNotUsed);
        super.setAvailability(availability);
    }

    @Override
    public void init(){
        super.init();

        // Defaults used until a .config is read; loadConfigMacros overwrites each of these keys,
        // so they last only when the file cannot be read.
        config.put(ZephyrRTOSConfig.THREAD_MONITOR, true);
        config.put(ZephyrRTOSConfig.THREAD_NAME, true);
        config.put(ZephyrRTOSConfig.STACK_INFO, true);
        config.put(ZephyrRTOSConfig.INIT_STACKS, false);
    }

    public void initStructs(double version) {
        // Clearing first means a repeated call leaves only this fixed set of identity entries.
        structs.clear();
        this.version = version;
        structs.put(KERNEL_STRUCT, KERNEL_STRUCT);
        structs.put(CPU_STRUCT, CPU_STRUCT);
        structs.put(THREAD_STRUCT, THREAD_STRUCT);
        structs.put(THREAD_BASE_STRUCT, THREAD_BASE_STRUCT);
        structs.put(THREAD_STACK_INFO_STRUCT, THREAD_STACK_INFO_STRUCT);
        structs.put(THREAD_ENTRY_STRUCT, THREAD_ENTRY_STRUCT);
        structs.put(THREAD_CALLEE_SAVED_STRUCT, THREAD_CALLEE_SAVED_STRUCT);
    }

    @Override
    public void enableMacro(IRtosConfig macro, boolean enable){
        // Only disabling is logged; enabling is stored silently, and both overwrite any earlier
        // value.
        if(!enable)
            Activator.getDefault().getLogger().info(String.format(com.ralvelor.s32ds.tad.common.messages.Messages.Info_MacroDisabled, macro.toString()));
        config.put(macro, enable);
    }

    public void loadConfigMacros(DsfSession session) {
        // Null when the session has no launch attached; the else branch at the end logs that case
        // and changes no flags.
        ILaunch launch = (ILaunch) session.getModelAdapter(ILaunch.class);
        if (launch != null) {
            ILaunchConfiguration launchConfig = launch.getLaunchConfiguration();
            if (launchConfig != null) {
                try {
                    ICProject proj = CDebugUtils.getCProject(launchConfig);
                    // A program path that cannot be resolved raises CoreException, which is caught
                    // in the outer handler and only logged.
                    IPath filePath = LaunchUtils.verifyProgramPath(launchConfig, proj);

                    // For example, a program at build/zephyr/zephyr.elf yields
                    // build/zephyr/.config.
                    String folder = filePath.makeAbsolute().toFile().getParent();
                    String propsFilePath = folder + File.separator + CONFIG_MACROS_FILE;


                    // read configuration from properties file
                    Properties zephyrProps = new Properties();
                    try (FileInputStream configInputStream = new FileInputStream(propsFilePath)) {
                        zephyrProps.load(configInputStream);

                        // Every enum constant is looked up, so a macro missing from the file is
                        // set to false and its default from init is lost.
                        Stream.of(ZephyrRTOSConfig.values()).forEach(zephyrConfig -> {
                            String enabledStr = zephyrProps.getProperty(zephyrConfig.toString());
                            enableMacro(zephyrConfig, enabledStr != null && CONFIG_MACRO_ENABLED_VALUE.equals(enabledStr.toLowerCase()));
                        });
                    } catch (IOException e) {
                        // A missing or unreadable file throws before any flag is touched, so the
                        // flags keep their earlier values.
                        Activator.getDefault().getLogger().info(NLS.bind(Messages.Log_DotConfigNotRead, e.getMessage()));
                    }
                } catch (CoreException e) {
                    Activator.getDefault().getLogger().info(NLS.bind(Messages.Log_DotConfigNotRead, e.getMessage()));
                }
            } else {
                Activator.getDefault().getLogger().info(NLS.bind(Messages.Log_DotConfigNotRead, Messages.Log_DotConfigNotReadInvalidLaunchConfig));
            }
        } else {
            Activator.getDefault().getLogger().info(NLS.bind(Messages.Log_DotConfigNotRead, Messages.Log_DotConfigNotReadInvalidLaunch));
        }

    }
}
