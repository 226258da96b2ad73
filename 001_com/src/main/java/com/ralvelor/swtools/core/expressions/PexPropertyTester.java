/*
 * Answers Eclipse expression property tests for an IProject receiver, mostly by asking the default
 * ProjectManager whether an opened PE project or a PE project file belongs to that Eclipse
 * project. The debug and RAP properties come from static checks that ignore the receiver. The
 * frozen and editable names are shared with ComponentPropertyTester so the same names work on
 * projects and components. An unrecognized name fails the assertion at the end.
 */
package com.ralvelor.swtools.core.expressions;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.ProjectManager;
import com.ralvelor.swtools.core.ProjectPE;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;

/** Declares tester for Eclipse Expressions menu specification. It specifies simple, project-wide, conditions like {@link #PROPERTY_HAS_PE} etc.
 *
 */
public class PexPropertyTester extends PropertyTester {
	@NonNull
	private static final String PROPERTY_IS_CDE_DEBUG = "isCDEDebug";
	@NonNull
	private static final String PROPERTY_IS_FSL_DEBUG = "isFSLDebug";
	@NonNull
	private static final String PROPERTY_IS_FOR_FAMILY = "isForFamily";
	@NonNull
	private static final String PROPERTY_HAS_PE_OPENED = "hasPEOpened";
	@NonNull
	private static final String PROPERTY_HAS_PE = "hasPE";

	@NonNull
	private static final String PROPERTY_IS_RAP = "isRAP";

	/** Called from Eclipse Expressions menu specification to check if the property is matched.
	 * @return {@code true} if would be visible
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[],
	 * java.lang.Object)
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// The receiver is cast without a check, so a receiver that is not an IProject throws
		// ClassCastException.
		final IProject project = (IProject) receiver;

		final ProjectManager manager = ProjectManager.getDefault();
		if (PROPERTY_HAS_PE.equals(property)) {
			// hasPE accepts either an opened PE project or a PE project file, so it can be true
			// before the project is opened; hasPEOpened below requires the opened project.
			if (manager.findProjectByEclipseProject(project) != null || manager.findPEProjectFile(project) != null) {
				return true;
			} else
				return false;
		} else if (PROPERTY_HAS_PE_OPENED.equals(property)) {
			if (manager.findProjectByEclipseProject(project) != null) {
				return true;
			}
			return false;
		} else if (PROPERTY_IS_FOR_FAMILY.equals(property)) {
			final ProjectPE peProject = manager.findProjectByEclipseProject(project);
			// All three must be present: an opened project, an expected value and an active CPU.
			// The expected value's string form must equal the CPU family exactly, with case
			// counted.
			if (peProject != null && expectedValue != null) {
				CPU cpu = peProject.getActiveCpu();
				if (cpu != null && expectedValue.toString().equals(cpu.getCpuFamily())) {
					return true;
				}
			}
			return false;
		} else if (PROPERTY_IS_FSL_DEBUG.equals(property)) {
			return PEDebug.isFSLdebug();
		} else if (PROPERTY_IS_CDE_DEBUG.equals(property)) {
			return PEDebug.isCDEdebug();
		} else if (PROPERTY_IS_RAP.equals(property)) {
			return Rap.isActive();
		}
		else if (ComponentPropertyTester.PROPERTY_FROZEN.equals(property)) {
			// PEx projects are not frozen
			return false;
		} else if (ComponentPropertyTester.PROPERTY_EDITABLE.equals(property)) {
			// Unlike the component tester, editable here depends on an opened PE project existing
			// for the Eclipse project.
			final ProjectPE peProject = manager.findProjectByEclipseProject(project);
			if( peProject == null ) {
				return false;
			}

			return true;
		}
		
		// Assert.isTrue(false) throws an AssertionFailedException, so an unknown property name
		// fails instead of evaluating to false.
		Assert.isTrue(false);
		return false;
	}
}
