package com.ralvelor.s32ds.cle.runtime.component.internal.registry.ui;

import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ui.model.ArchetypeDescriptorAdapter;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ui.model.BlockDescriptorAdapter;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ui.model.ComponentDescriptorAdapter;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Provides a workbench adapter based on the type of the object being handled.
 */
public class ComponentRegistryUiAdapterFactory implements IAdapterFactory {

	/**
	 * The adapter types this factory provides.
	 */
	private static final Class<?>[] CLASSES = {
		IWorkbenchAdapter.class
	};

	/**
	 * The adapter that can handle ArchetypeDescriptor objects.
	 */
	private Object archetypeElement;
	
	/**
	 * The adapter that can handle BlockDescriptor objects.
	 */
	private Object blockElement;
	
	/**
	 * The adapter that can handle ComponentDescriptor objects.
	 */
	private Object componentElement;

	/**
	 * The three adapters are created once and shared. Every descriptor of one kind gets the same
	 * instance, so they must keep no per-object state.
	 */
	public ComponentRegistryUiAdapterFactory() {
		this.archetypeElement = new ArchetypeDescriptorAdapter();
		this.blockElement = new BlockDescriptorAdapter();
		this.componentElement = new ComponentDescriptorAdapter();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Object o, Class<T> adapterType) {
		// An object that already implements the requested type is returned as is, before any
		// mapping.
		if (adapterType.isInstance(o))
			return (T) o;
		if (adapterType == IWorkbenchAdapter.class) {
			return (T) getWorkbenchElement(o);
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return CLASSES;
	}

	/**
	 * The first matching type wins, so the order decides for an object that is more than one kind
	 * of descriptor. Any other object gets null.
	 */
	protected Object getWorkbenchElement(Object o) {
		if (o instanceof ArchetypeDescriptor) {
			return this.archetypeElement;
		} else if (o instanceof BlockDescriptor) {
			return this.blockElement;
		} else if (o instanceof ComponentDescriptor) {
			return this.componentElement;
		}
		return null;
	}
}
