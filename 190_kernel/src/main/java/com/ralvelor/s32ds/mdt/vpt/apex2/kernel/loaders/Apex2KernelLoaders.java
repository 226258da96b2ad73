/*
 * Process-wide registry holding each distinct kernel loader once; because it is a HashSet, adding
 * an equal loader again has no effect.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton registry of the APEX2 kernel loaders.
 */
public class Apex2KernelLoaders {
	
	public static final Apex2KernelLoaders INSTANCE = new Apex2KernelLoaders();

	private final Set<Apex2KernelLoader> loaders = new HashSet<>();

	private Apex2KernelLoaders() {
		// hide constructor..
	}
	
	public void addLoader(Apex2KernelLoader loader) {
		this.loaders.add(loader);
	}
	
	public void addLoaders(Collection<Apex2KernelLoader> loaders) {
		this.loaders.addAll(loaders);
	}
	
	/**
	 * Returns the internal set itself, so callers see later additions.
	 */
	public Set<Apex2KernelLoader> getLoaders() {
		return loaders;
	}
}
