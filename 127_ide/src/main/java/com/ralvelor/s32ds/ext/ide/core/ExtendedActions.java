package com.ralvelor.s32ds.ext.ide.core;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Access to the actions contributed to the "extendedActions" extension point: each "action"
 * element names its id, the group (type) it belongs to, and the class of its executor.
 */
public class ExtendedActions {

	public static final String NAMESPACE = "com.ralvelor.s32ds.ext.ide.core"; //$NON-NLS-1$
	public static final String EXTENDED_ACTIONS_EXTENSION_POINT = "extendedActions"; //$NON-NLS-1$
	public static final String ACTION_ELEMENT = "action"; //$NON-NLS-1$
	public static final String ID_ATTRIBUTE = "id"; //$NON-NLS-1$
	public static final String TYPE_ATTRIBUTE = "type"; //$NON-NLS-1$
	public static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	private ExtendedActions() {
	}

	/**
	 * The actions of the group, in contribution order. The registry is read on every call.
	 */
	public static List<ExtendedActionDescriptor> getExtendedActionsByType(String type) {
		return Extensions.getConfigrationElements(NAMESPACE, EXTENDED_ACTIONS_EXTENSION_POINT, ACTION_ELEMENT,
				ID_ATTRIBUTE, TYPE_ATTRIBUTE, CLASS_ATTRIBUTE).stream()
				.filter(element -> element.getAttribute(TYPE_ATTRIBUTE).equals(type))
				.map(ExtensionDescriptor::new)
				.collect(Collectors.toList());
	}

	/**
	 * A descriptor read from one action element; its executor is made on first use.
	 */
	private static class ExtensionDescriptor implements ExtendedActionDescriptor {

		private final IConfigurationElement element;
		private ExtendedActionExecutor executor;

		ExtensionDescriptor(IConfigurationElement element) {
			this.element = element;
		}

		@Override
		public String getId() {
			return element.getAttribute(ID_ATTRIBUTE);
		}

		@Override
		public String getType() {
			return element.getAttribute(TYPE_ATTRIBUTE);
		}

		@Override
		public synchronized ExtendedActionExecutor getExtendedActionExecutor() {
			if (executor == null) {
				executor = Extensions.createExecutableExtension(element, CLASS_ATTRIBUTE, ExtendedActionExecutor.class);
			}
			return executor;
		}
	}
}
