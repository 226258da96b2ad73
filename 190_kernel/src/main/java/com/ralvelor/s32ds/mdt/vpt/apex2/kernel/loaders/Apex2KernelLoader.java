package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Service interface that allows to load available APEX2 kernels from
 * various sources.
 */
public interface Apex2KernelLoader {
	
	/**
	 * Defines pattern of APEX kernel container file name.
	 */
	Pattern KERNEL_FILE_PATTERN = Pattern.compile(".*\\.apukernel");

	/**
	 * Load all kernels stored into the loader source
	 * 
	 * @return collection of loader kernels
	 */
	List<ApuKernelInfo> load();
	
	/**
	 * Returns <code>archetype id</code> the loader is bound to.
	 * 
	 * @return Archetype ID
	 */
	String getArchetypeId();
}
