/*
 * Registers RGB values in the global JFace color registry under the given ids and keeps its own
 * set of ids so each id is put only once. The first RGB added for an id wins, while lookups read
 * JFace directly.
 */
package com.ralvelor.s32ds.ext.rcp.ui.resources.colors;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class RcpUIColorRegistry {

	private Set<String> registeredColors;
	
	public RcpUIColorRegistry() {
		registeredColors = Collections.synchronizedSet(new HashSet<>());
	}
	
	public void add(String colorId, RGB rgb) {
		if (!isColorRegistered(colorId)) {
			synchronized (this) {
				// Checked again under the lock so that two threads which both passed the first
				// check cannot both put the same id.
				if (!isColorRegistered(colorId)) {
					JFaceResources.getColorRegistry().put(colorId, rgb);
					registeredColors.add(colorId);
				}
			}
		}
	}
	
	public Color get(String colorId) {
		return JFaceResources.getColorRegistry().get(colorId);
	}
	
	private boolean isColorRegistered(String colorId) {
		return registeredColors.contains(colorId);
	}
}
