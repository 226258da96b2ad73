package com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphs;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelRegistryManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.EList;

public class VsdkKernels {

	public static Set<ApuKernelInfo> getKernelInfos(final Object  o){
		
		// Keeps insertion order. Input that is not an ApuGraph, including null, gives an empty
		// set.
		final Set<ApuKernelInfo> result = new LinkedHashSet<>();
		
		if(o instanceof ApuGraph){

			final ApuGraph graph = (ApuGraph) o;
			final EList<ApuKernelInfo> kernelInfos = ApuGraphs.getKernelInfos(graph);
			result.addAll(kernelInfos);
		}

		return result;
	}
	
	/**
	 * Accepts set of {@link ApuKernelInfo} and returns VSDK categories.
	 */
	public static Set<String> getVsdkKernelCategories(final Set<ApuKernelInfo> kernelInfos){
		
		// Categories go into an unordered set, so kernels sharing a category give one entry.
		final Set<String> result = kernelInfos.stream().filter(ki -> isKernelInfoFromVsdk(ki))
				.map(ki -> ki.getSource().getCategory()).collect(Collectors.toSet());
		
		return result;
	}
	
	/**
	 * Collects <code> {@link ApuKernelInfo} </code> objects provided by {@link ApuGraph} set. 
	 * Then filters entries which have provided by VSDK and returns distinct categories.
	 */
	public static Set<String> getVsdkCategoriesSet(final Object o){
		
		final Set<ApuKernelInfo> kernelInfos = collectKernelInfosFromObject(o);
		
		return getVsdkKernelCategories(kernelInfos);
		
	}
	
	/**
	 * Collects <code> {@link ApuKernelInfo} </code> objects provided by {@link ApuGraph} set. 
	 * Then filters entries which have provided by user and returns distinct categories.
	 */
	public static Set<String> getUserCategoriesSet(final Object o){
		
		final Set<ApuKernelInfo> kernelInfos = collectKernelInfosFromObject(o);
		
		return getUserKernelCategories(kernelInfos);
	}
	
	/**
	 * Returns {@code Set<ApuKernelInfo>} representing <code>kernelInfo</code>
	 *  nested within {@code Set<ApuGraph>}.
	 */
	public static Set<ApuKernelInfo> collectKernelInfos(final Set<ApuGraph> graphs)
	{
		final Set<ApuKernelInfo> kernelInfos = new LinkedHashSet<>();
		
		// Graphs are merged in iteration order, and a kernel info found in several graphs is kept
		// once.
		graphs.forEach(g ->{  kernelInfos.addAll(VsdkKernels.getKernelInfos(g));});
		
		return kernelInfos;
	}
	
	/**
	 * Accepts set of {@link ApuKernelInfo} and returns user categories.
	 */
	public static Set<String> getUserKernelCategories(final Set<ApuKernelInfo> kernelInfos){
		
		final Set<String> result = kernelInfos.stream().filter(ki -> isUserDefinedKernelInfo(ki))
				.map(ki -> ki.getSource().getCategory()).collect(Collectors.toSet());
		
		return result;
	}
	
	public static boolean isKernelInfoFromVsdk(final ApuKernelInfo kernelInfo)
	{
		// Outside a running Eclipse the registry is not consulted; the origin of the kernel source
		// decides instead.
		if (!EMFPlugin.IS_ECLIPSE_RUNNING) {
			return findByOrigin(kernelInfo, "s32v234"); 
		}
		String archetypeId = Apex2KernelRegistryManager.INSTANCE.getArchetype(kernelInfo);
		return "apex_kernel_vsdk_root".equals(archetypeId);
	}
	
	public static boolean isUserDefinedKernelInfo(final ApuKernelInfo kernelInfo)
	{
		if (!EMFPlugin.IS_ECLIPSE_RUNNING) {
			return findByOrigin(kernelInfo, "workspace"); 
		}
		String archetypeId = Apex2KernelRegistryManager.INSTANCE.getArchetype(kernelInfo);
		return "apex_kernel_workspace_root".equals(archetypeId);
	}
	
	private static boolean findByOrigin(final ApuKernelInfo kernelInfo, String id) {
		final ApuKernelSource source = kernelInfo.getSource();
		// A kernel without a source never matches. When a source is present its origin must be
		// non-null, or this throws.
		if (source != null && source.getOrigin().equals(id)) {
			return true;
		}
		 
		return false;
	}
	
	private static Set<ApuKernelInfo> collectKernelInfosFromObject(final Object o)
	{
		// Anything that is not a Set, including null, gives an empty set. Set elements are not
		// type-checked here, but non-graph elements add nothing in getKernelInfos.
		if(! (o instanceof Set<?>))
		{
			return Collections.<ApuKernelInfo>emptySet();
		}
		else
		{
			return collectKernelInfos((Set<ApuGraph>) o);
		}
	}
}
