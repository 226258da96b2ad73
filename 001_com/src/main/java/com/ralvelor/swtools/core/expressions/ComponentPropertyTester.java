/*
 * Answers Eclipse expression property tests for a Comp receiver by dispatching on the property
 * name to a check of the component's state, class, options entry or header. Each recognized name
 * yields a boolean directly, and an unknown name ends at the final false.
 */
package com.ralvelor.swtools.core.expressions;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.BeanHeader;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IPEProject;

import org.eclipse.core.expressions.PropertyTester;

/** Evaluates Bean based properties (capabilities) for Eclipse Expressions menu specification.
 *
 */
public class ComponentPropertyTester extends PropertyTester {

	@NonNull
	private static final String PROPERTY_CPU = "cpu";
	@NonNull
	private static final String PROPERTY_SHAREABLE = "shareable";
	@NonNull
	private static final String PROPERTY_INHERITED = "inherited";
	@NonNull
	private static final String PROPERTY_ENABLED = "enabled";
	@NonNull
	private static final String PROPERTY_READY = "ready";

	@NonNull
	private static final String PROPERTY_TYPE = "type";

	
	@NonNull
	static final String PROPERTY_FROZEN = "frozen";

	@NonNull
	static final String PROPERTY_EDITABLE = "editable";


	/**
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[],
	 * java.lang.Object)
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// The receiver is cast without a check, so a receiver that is not a Comp throws
		// ClassCastException.
		final Comp comp = (Comp) receiver;

		if (PROPERTY_READY.equals(property)) {
			return comp.isReadyToEdit();
		} else if (PROPERTY_ENABLED.equals(property)) {
			return comp.isComponentEnabled();
		} else if (PROPERTY_INHERITED.equals(property)) {
			// inherited holds only for a Bean that has a parent bean; any other Comp is false.
			if (comp instanceof Bean && ((Bean) comp).getParentBean() != null)
				return true;
			else
				return false;
		} else if (PROPERTY_SHAREABLE.equals(property)) {
			if (comp instanceof Bean) {
				final Bean b = (Bean) comp;
				// Only the presence of the SharedDriverSupport options entry matters, not its
				// value; a non-Bean component skips this block and reaches the final false.
				final Object o = b.getOptionsEntry("SharedDriverSupport");
				if (o != null)
					return true;
				else
					return false;
			}
		}		
		
		else if (PROPERTY_CPU.equals(property)) {
			return comp instanceof CPU;
		} 
		else if (PROPERTY_FROZEN.equals(property)) {
			// PEx projects are not frozen
			return false;
		} else if (PROPERTY_EDITABLE.equals(property)) {
			// editable always returns true here; the project is fetched only for the assertion.
			final IPEProject project = comp.getProject();
			assert project !=null; 
			return true;
		} else if (PROPERTY_TYPE.equals(property)) {
			// The expected string is compared with the header's requested type ignoring case, so
			// "abc" matches "ABC"; a non-string expected value or a missing header gives false.
			if( !(expectedValue instanceof String) )
				return false;

			String expectedValueStr = (String)expectedValue; 
			BeanHeader header = comp.getHeader();
			return header != null ? expectedValueStr.equalsIgnoreCase(header.getRequestedType())
				: false;
		}

		return false;
	}
	
}
