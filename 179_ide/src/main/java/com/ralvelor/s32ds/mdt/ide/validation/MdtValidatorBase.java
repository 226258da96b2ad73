/*
 * Turns validation statuses into EMF diagnostics and checks attribute values written as C
 * expressions. To evaluate a value, the code builds a constants script from the defines that the
 * root's registry gives, appends the expression, and evaluates the whole script as an integer. A
 * CoreException raised while evaluating is caught, and its status is returned unchanged by the
 * validate methods. The value checks return statuses, and createDiagnostic turns those statuses
 * into diagnostics. Subclasses supply the root class, the registry manager, the diagnostic source
 * and an optional name provider.
 */
package com.ralvelor.s32ds.mdt.ide.validation;

import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistry;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;
import com.ralvelor.s32ds.mdt.ide.c.evaluation.MdtCDefineEvaluator;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;

/**
 * The shared checks of {@link MdtValidator}: attribute values are C expressions evaluated with
 * the defines the root of the model holds.
 *
 * @param <T> the root class of the model
 */
public abstract class MdtValidatorBase<T extends EObject> implements MdtValidator<T> {

	/**
	 * Used by getRoot to test and cast the root container; when the root is not of this class,
	 * evaluate reads only plain numbers.
	 */
	private final Class<T> rootClass;
	private final MdtCDefineRegistryManager<T> defineRegistryManager;
	private final String diagnosticSource;
	/**
	 * May be null, in which case getAttributeName falls back to the EMF attribute name.
	 */
	private final MdtValidatorNameProvider nameProvider;

	/**
	 * @param rootClass the class of the model root holding the defines
	 * @param defineRegistryManager gives the defines of a root
	 * @param diagnosticSource the source of the diagnostics made, the model's plug-in id
	 * @param nameProvider gives the attribute labels of messages
	 */
	protected MdtValidatorBase(Class<T> rootClass, MdtCDefineRegistryManager<T> defineRegistryManager,
			String diagnosticSource, MdtValidatorNameProvider nameProvider) {
		this.rootClass = rootClass;
		this.defineRegistryManager = defineRegistryManager;
		this.diagnosticSource = diagnosticSource;
		this.nameProvider = nameProvider;
	}

	@Override
	public boolean createDiagnostic(DiagnosticChain diagnostics, IStatus status, EObject object,
			Map<Object, Object> context) {
		// A null or OK status counts as passed and adds nothing.
		if (status == null || status.isOK()) {
			return true;
		}
		// A null chain still yields false, so callers can test a status without collecting
		// diagnostics.
		if (diagnostics != null) {
			addDiagnostics(diagnostics, status, object);
		}
		return false;
	}

	private void addDiagnostics(DiagnosticChain diagnostics, IStatus status, EObject object) {
		// A multi-status is flattened. Each non-OK leaf becomes its own diagnostic on the same
		// object, and the multi-status itself adds none. For example, a multi-status with one
		// error child and one OK child gives a single error diagnostic.
		if (status.isMultiStatus()) {
			for (IStatus child : status.getChildren()) {
				if (!child.isOK()) {
					addDiagnostics(diagnostics, child, object);
				}
			}
			return;
		}
		// The object is passed as the diagnostic's data so the problem is attached to it; the code
		// is always 0.
		diagnostics.add(new BasicDiagnostic(toDiagnosticSeverity(status.getSeverity()), diagnosticSource, 0,
				status.getMessage(), new Object[] { object }));
	}

	private static int toDiagnosticSeverity(int statusSeverity) {
		switch (statusSeverity) {
			case IStatus.ERROR:
				return Diagnostic.ERROR;
			case IStatus.WARNING:
				return Diagnostic.WARNING;
			case IStatus.INFO:
				return Diagnostic.INFO;
			case IStatus.CANCEL:
				return Diagnostic.CANCEL;
			// OK and any severity not listed above map to Diagnostic.OK.
			default:
				return Diagnostic.OK;
		}
	}

	@Override
	public boolean createError(DiagnosticChain diagnostics, String message, EObject object,
			Map<Object, Object> context) {
		return createDiagnostic(diagnostics, new Status(IStatus.ERROR, diagnosticSource, message), object, context);
	}

	@Override
	public boolean createWarning(DiagnosticChain diagnostics, String message, EObject object,
			Map<Object, Object> context) {
		return createDiagnostic(diagnostics, new Status(IStatus.WARNING, diagnosticSource, message), object, context);
	}

	@Override
	public <E extends EObject> boolean createDiagnosticErrorForDuplicates(DiagnosticChain diagnostics,
			Map<String, List<E>> objectsByKey, BiFunction<String, List<E>, String> message,
			Map<Object, Object> context) {
		return createDiagnosticForDuplicates(diagnostics, objectsByKey, message, Diagnostic.ERROR, context);
	}

	@Override
	public <E extends EObject> boolean createDiagnosticForDuplicates(DiagnosticChain diagnostics,
			Map<String, List<E>> objectsByKey, BiFunction<String, List<E>, String> message, int severity,
			Map<Object, Object> context) {
		// Combined with &= over every object, so each holder of a duplicated key gets a diagnostic
		// instead of the loop stopping at the first.
		boolean result = true;
		for (Map.Entry<String, List<E>> entry : objectsByKey.entrySet()) {
			List<E> objects = entry.getValue();
			// Keys with a null list or a single object are not duplicates. The message is built
			// once per key, so a key held by three objects gives three diagnostics with the same
			// text.
			if (objects == null || objects.size() < 2) {
				continue;
			}
			String text = message.apply(entry.getKey(), objects);
			for (E object : objects) {
				result &= createDiagnostic(diagnostics, new Status(severity, diagnosticSource, text), object, context);
			}
		}
		return result;
	}

	@Override
	public IStatus validateFieldIsNotEmpty(EObject object, EAttribute attribute) {
		return validateFieldIsNotEmpty(IStatus.ERROR, object, attribute);
	}

	@Override
	public IStatus validateFieldIsNotEmpty(int severity, EObject object, EAttribute attribute) {
		Object value = object.eGet(attribute);
		// The value is tested through toString and trimmed, so a whitespace-only string fails as
		// well.
		if (value == null || isEmpty(value.toString())) {
			return new Status(severity, diagnosticSource,
					NLS.bind("{0} should not be empty", getAttributeName(object, attribute))); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus validateFieldValue(EObject object, EAttribute attribute) {
		// With min 0 and max Integer.MAX_VALUE, only negative values fail, and they get the
		// one-sided message.
		return validateFieldValue(object, attribute, 0, Integer.MAX_VALUE);
	}

	@Override
	public IStatus validateFieldValue(EObject object, EAttribute attribute, int min, int max) {
		try {
			int value = evaluate(object, attribute);
			if (value < min || value > max) {
				String name = getAttributeName(object, attribute);
				// Integer.MAX_VALUE as max selects the one-sided message. With min 1, a value of 0
				// gives "X should be greater or equal to 1"; with min 1 and max 8, a value of 9
				// gives "X should be in range 1..8".
				return createErrorStatus(max == Integer.MAX_VALUE
						? NLS.bind("{0} should be greater or equal to {1}", name, min) //$NON-NLS-1$
						: NLS.bind("{0} should be in range {1}..{2}", new Object[] { name, min, max })); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus validateFieldValueAsInt(EObject object, EAttribute attribute, int min) {
		return validateFieldValue(object, attribute, min, Integer.MAX_VALUE);
	}

	@Override
	public IStatus validateFieldValueAsIntIsNotZero(EObject object, EAttribute attribute) {
		try {
			// An empty value never reaches this test, because evaluate throws its own error first.
			if (evaluate(object, attribute) == 0) {
				return createErrorStatus(NLS.bind("{0} should not be zero", getAttributeName(object, attribute))); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus validateFieldValueEvaluation(EObject object, EAttribute attribute) {
		try {
			evaluate(object, attribute);
		} catch (CoreException e) {
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus validateExpression(T root, Predicate<Number> test, String expression, int severity,
			String message) {
		try {
			int value = evaluate(root, expression);
			if (!test.test(value)) {
				return new Status(severity, diagnosticSource, message);
			}
		} catch (CoreException e) {
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus checkEvaluation(T root) {
		MdtCDefineRegistry<T> registry = defineRegistryManager.getDefineRegistry(root);
		// Without a registry there are no defines to check, so the root passes.
		if (registry == null) {
			return Status.OK_STATUS;
		}
		return MdtCDefineEvaluator.INSTANCE.checkScript(root, registry.getDefines(root));
	}

	@Override
	public String getAttributeName(EObject context, EAttribute attribute) {
		String name = nameProvider == null ? null : nameProvider.getAttributeName(context, attribute);
		return name != null ? name : attribute.getName();
	}

	@Override
	public String wrapToApostrophes(String text) {
		return "'" + text + "'"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}

	/**
	 * @return the root of the model holding the object, or null when the object is not in one
	 */
	protected T getRoot(EObject object) {
		// getRootContainer returns the object itself when it has no container, so a lone root is
		// found as its own root.
		EObject root = EcoreUtil.getRootContainer(object);
		return rootClass.isInstance(root) ? rootClass.cast(root) : null;
	}

	private int evaluate(EObject object, EAttribute attribute) throws CoreException {
		Object value = object.eGet(attribute);
		// Emptiness is raised as an error here regardless of any severity, so every value check
		// reports a blank field.
		if (value == null || isEmpty(value.toString())) {
			throw new CoreException(createErrorStatus(
					NLS.bind("{0} should not be empty", getAttributeName(object, attribute)))); //$NON-NLS-1$
		}
		// Numeric attributes skip the defines and are truncated by intValue; for example, 3.7
		// gives 3.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		T root = getRoot(object);
		if (root == null) {
			// Outside a model only plain numbers can be read.
			try {
				// Integer.decode accepts signed decimal, hex with 0x or #, and octal with a
				// leading 0, so "0x10" gives 16 and "010" gives 8. Define names and values outside
				// the int range throw NumberFormatException, which becomes the error below.
				return Integer.decode(value.toString().trim());
			} catch (NumberFormatException e) {
				throw new CoreException(createErrorStatus(NLS.bind("{0}: cannot evaluate ''{1}''", //$NON-NLS-1$
						getAttributeName(object, attribute), value)));
			}
		}
		return evaluate(root, value.toString());
	}

	private int evaluate(T root, String expression) throws CoreException {
		MdtCDefineRegistry<T> registry = defineRegistryManager.getDefineRegistry(root);
		// With no registry, the script holds only a newline and the expression, so only literal
		// expressions can evaluate.
		String constants = registry == null ? "" //$NON-NLS-1$
				: MdtCDefineEvaluator.INSTANCE.buildConstantsScript(registry.getDefines(root));
		// The newline puts the expression on a line of its own after the constants script, so it
		// sees every define.
		String script = new StringBuilder(constants).append("\n").append(expression).toString(); //$NON-NLS-1$
		return MdtCDefineEvaluator.INSTANCE.evalInteger(root, script);
	}

	private IStatus createErrorStatus(String message) {
		return new Status(IStatus.ERROR, diagnosticSource, message);
	}
}
