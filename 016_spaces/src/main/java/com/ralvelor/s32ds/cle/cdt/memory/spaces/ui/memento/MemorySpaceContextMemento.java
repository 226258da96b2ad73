/*
 * Saves memory spaces and their open rendering ids to an IMemento, and restores them from it,
 * using the plugin's preference store. saveToMemento writes one numbered child per map entry,
 * holding the space's fields and its rendering ids. restoreFromMemento reads every child back,
 * rebuilds each MemorySpace through MemorySpaces.createMemorySpace, and puts it with its ids into
 * the given map. Key names, number bases and gap-free numbering must match between the two
 * methods, or restored data is lost.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.ui.memento;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.base.MemorySpace;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.base.MemorySpaces;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.MemorySpacesUIActivator;
import com.ralvelor.s32ds.ext.rcp.runtime.ui.memento.RcpMementos;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IMemento;

public class MemorySpaceContextMemento extends RcpMementos<Map<MemorySpace, List<String>>>{
	/**
	 * Prefix for child names; the counter turns them into memory_space_0, memory_space_1 and so
	 * on.
	 */
	private static final String MEMSPACE_CHILD = "memory_space_";
	
	private static final String MEMSPACE_ID          = "id";
	private static final String MEMSPACE_DEVICE      = "device";
	private static final String MEMSPACE_CORE        = "core";
	private static final String MEMSPACE_NAME        = "name";
	private static final String MEMSPACE_BASE_ADDRESS = "base_address";
	private static final String MEMSPACE_BYTES_PER_ADDRESS = "bytes_per_address";
	private static final String MEMSPACE_BYTES_PER_ROW     = "bytes_per_row";
	/**
	 * Prefix rather than a full key: each rendering id of a space is stored as rendering_id_0,
	 * rendering_id_1, and so on, on the same child.
	 */
	private static final String MEMSPACE_RENDERING_ID      = "rendering_id_";
	private static final String MEMSPACE_MAX_ADDRESS       = "max_address";
	private static final String MEMSPACE_EXPRESSION_ADDRESS = "expression_address";
	
	/**
	 * 2^32 − 1 = 4294967295, used when a saved child has no max_address entry.
	 */
	private static final BigInteger DEFAULT_MAX_ADDRESS = BigInteger.ONE.shiftLeft(32).subtract(BigInteger.ONE);
	
	public MemorySpaceContextMemento(String mementoId) {
		super("MemorySpaceContextMemento", mementoId); //$NON-NLS-1$
	}

	@Override
	protected void saveToMemento(IMemento memento, Map<MemorySpace, List<String>> memSpaces) {
		int number = 0;
		
		for (Map.Entry<MemorySpace, List<String>> entry : memSpaces.entrySet() ){
			MemorySpace memSpace = entry.getKey();
			IMemento memSpaceChild = memento.createChild(MEMSPACE_CHILD + String.valueOf(number++));
			memSpaceChild.putString(MEMSPACE_ID, memSpace.getId());
			memSpaceChild.putString(MEMSPACE_DEVICE, memSpace.getDevice());
			memSpaceChild.putString(MEMSPACE_CORE, memSpace.getCore());
			memSpaceChild.putString(MEMSPACE_NAME, memSpace.getName());
			// The base address is written in hex (255 becomes "ff"), while the max address below
			// uses decimal; restore parses each in the same base.
			memSpaceChild.putString(MEMSPACE_BASE_ADDRESS, memSpace.getBaseAddress().toString(16));
			memSpaceChild.putInteger(MEMSPACE_BYTES_PER_ADDRESS, memSpace.getBytesPerAddress());
			memSpaceChild.putInteger(MEMSPACE_BYTES_PER_ROW, memSpace.getBytesPerRow());
			memSpaceChild.putString(MEMSPACE_EXPRESSION_ADDRESS, memSpace.getMemoryExpression().toString());
			memSpaceChild.putString(MEMSPACE_MAX_ADDRESS, memSpace.getMaxAddress().toString());
			
			int count = 0;
			// Ids are numbered from 0 without gaps, and the restore loop relies on this to find
			// where the list ends.
			for (String tabItem : entry.getValue()) {
				memSpaceChild.putString(MEMSPACE_RENDERING_ID + count++, tabItem);
			}
		}	
	}

	@Override
	protected Map<MemorySpace, List<String>> restoreFromMemento(IMemento memento, Map<MemorySpace, List<String>> memSpaces) {
	
		
		IMemento[] memorySpaces = memento.getChildren();
		// With no children, an empty immutable map is returned and the passed map is left
		// untouched.
		if (memorySpaces.length == 0) {
			return Collections.emptyMap();
		}
		
		Arrays.stream( memorySpaces ).forEach( child -> {
			// A missing base address or non-hex text throws here, and a missing integer field
			// throws through requireNonNull.
			BigInteger baseAddress = new BigInteger(child.getString(MEMSPACE_BASE_ADDRESS),16);
			MemorySpace memSpace = MemorySpaces.createMemorySpace(child.getString(MEMSPACE_ID), child.getString(MEMSPACE_NAME), child.getString(MEMSPACE_DEVICE), 
					child.getString(MEMSPACE_CORE), baseAddress, Objects.requireNonNull(child.getInteger(MEMSPACE_BYTES_PER_ADDRESS)),
					Objects.requireNonNull(child.getInteger(MEMSPACE_BYTES_PER_ROW)), child.getString(MEMSPACE_EXPRESSION_ADDRESS), 
					child.getString(MEMSPACE_MAX_ADDRESS)!=null ? new BigInteger(child.getString(MEMSPACE_MAX_ADDRESS)) : DEFAULT_MAX_ADDRESS);
			List<String> renderings = new ArrayList<>();
			
			int count = 0;
			// Reads rendering_id_0, rendering_id_1 and so on, and stops at the first missing
			// index, so a gap drops every later id.
			while (true) {
				String rendering = child.getString(MEMSPACE_RENDERING_ID + count);
				if (rendering != null) {
					renderings.add(rendering);
					count++;
				} else {
					break;
				}
			}
			
			// Fills the caller's map in place, and that same map is the one returned.
			memSpaces.put(memSpace, renderings);
			
		});
		
		return memSpaces;
	}

	@Override
	protected IPreferenceStore getPreferenceStore() {
		return MemorySpacesUIActivator.getInstance().getPreferenceStore();
	}
}
