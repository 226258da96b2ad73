// Stand-in for CDT DSF's ReflectionSequence: a Sequence whose steps are methods of the subclass,
// named in groups by getExecutionOrder(group) and marked @Execute; a method marked
// @RollBack("stepName") undoes the step of that name.
package org.eclipse.cdt.dsf.concurrent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class ReflectionSequence extends Sequence {

	/** Marks a public method taking one RequestMonitor as a step. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Execute {
	}

	/** Marks a public method taking one RequestMonitor as the roll-back of the named step. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface RollBack {
		String value();
	}

	/** The group that getSteps() starts from. */
	public static final String GROUP_TOP_LEVEL = "GROUP_TOP_LEVEL"; //$NON-NLS-1$

	private class ReflectionStep extends Step {
		private final Method executeMethod;
		private final Method rollBackMethod;

		ReflectionStep(Method executeMethod, Method rollBackMethod) {
			this.executeMethod = executeMethod;
			this.rollBackMethod = rollBackMethod;
		}

		@Override
		public void execute(RequestMonitor rm) {
			invoke(executeMethod, rm);
		}

		@Override
		public void rollBack(RequestMonitor rm) {
			if (rollBackMethod == null) {
				rm.done();
			} else {
				invoke(rollBackMethod, rm);
			}
		}

		@Override
		public String getTaskName() {
			return executeMethod.getName();
		}

		private void invoke(Method method, RequestMonitor rm) {
			try {
				method.setAccessible(true);
				method.invoke(ReflectionSequence.this, rm);
			} catch (IllegalAccessException | InvocationTargetException e) {
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				rm.done(new Status(IStatus.ERROR, "org.eclipse.cdt.dsf", //$NON-NLS-1$
						"Step " + method.getName() + " failed", cause)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	public ReflectionSequence(DsfExecutor executor) {
		super(executor);
	}

	public ReflectionSequence(DsfExecutor executor, RequestMonitor rm) {
		super(executor, rm);
	}

	public ReflectionSequence(DsfExecutor executor, IProgressMonitor pm, String taskName, String rollbackTaskName) {
		super(executor, pm, taskName, rollbackTaskName);
	}

	public ReflectionSequence(DsfExecutor executor, RequestMonitorWithProgress rm, String taskName,
			String rollbackTaskName) {
		super(executor, rm, taskName, rollbackTaskName);
	}

	/** The names of the steps and sub-groups of a group, or null when the name is no group. */
	protected abstract String[] getExecutionOrder(String group);

	@Override
	public Step[] getSteps() {
		List<Step> steps = new ArrayList<>();
		addSteps(GROUP_TOP_LEVEL, steps);
		return steps.toArray(new Step[0]);
	}

	private void addSteps(String group, List<Step> steps) {
		String[] order = getExecutionOrder(group);
		if (order == null) {
			throw new IllegalArgumentException("No execution order for group " + group); //$NON-NLS-1$
		}
		for (String name : order) {
			Method execute = findMethod(name, null);
			if (execute != null) {
				steps.add(new ReflectionStep(execute, findMethod(null, name)));
			} else {
				addSteps(name, steps);
			}
		}
	}

	/** Finds the @Execute method of the given name, or the @RollBack method for the given step. */
	private Method findMethod(String executeName, String rollBackOf) {
		for (Class<?> type = getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getParameterCount() != 1 || !method.getParameterTypes()[0].isAssignableFrom(RequestMonitor.class)) {
					continue;
				}
				if (executeName != null && method.getName().equals(executeName)
						&& method.isAnnotationPresent(Execute.class)) {
					return method;
				}
				RollBack rollBack = method.getAnnotation(RollBack.class);
				if (rollBackOf != null && rollBack != null && rollBack.value().equals(rollBackOf)) {
					return method;
				}
			}
		}
		return null;
	}
}
