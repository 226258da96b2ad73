/*
 * Evaluates scripts built from C defines through one shared CDefineEvaluator and turns evaluation
 * failures into CoreException statuses. evalInteger and evalDouble both go through eval, which
 * asks the registry kept for the root object to produce the value for a script. A failed
 * evaluation travels through that lookup as a CoreException value and is rethrown by eval.
 * checkScript builds a validation script made of the constants followed by the literal 0, so only
 * whether the defines evaluate matters, not the result. The list-only overload skips the per-root
 * cache.
 */
package com.ralvelor.s32ds.mdt.ide.c.evaluation;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.c.defines.evaluate.CDefineEvaluateException;
import com.ralvelor.s32ds.ext.orbit.c.defines.evaluate.CDefineEvaluator;
import com.ralvelor.s32ds.mdt.ide.internal.c.MdtCActivator;
import com.ralvelor.s32ds.mdt.ide.internal.c.evaluation.MdtDefineEvaluatorEmfCache;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;

public class MdtCDefineEvaluator {

	@FunctionalInterface
	private interface EvalFunction<T extends Number> {
		T eval(String script) throws CDefineEvaluateException;
	}

	public static final MdtCDefineEvaluator INSTANCE = new MdtCDefineEvaluator();

	private final CDefineEvaluator evaluator;
	private final MdtDefineEvaluatorEmfCache<EObject> cache = new MdtDefineEvaluatorEmfCache<>();

	protected MdtCDefineEvaluator(CDefineEvaluator evaluator) {
		super();
		this.evaluator = evaluator;

		// Construction still succeeds without a script engine; the problem is only logged, and
		// isActivated reports it afterwards.
		if (!isActivated()) {
			MdtCActivator.getInstance().logError("Java script engine not found. Evaluation of expressions will not be performed.");
		}
	}

	private MdtCDefineEvaluator() {
		this(new CDefineEvaluator());
	}

	public boolean isActivated() {
		return this.evaluator.isActivated();
	}

	public String buildConstantsScript(List<CDefine> defines) {
		return this.evaluator.buildConstantsScript(defines);
	}

	public <T extends EObject> int evalInteger(T root, String script) throws CoreException {
		return eval(root, script, s -> this.evaluator.evalInteger(s));
	}

	public <T extends EObject> double evalDouble(T root, String script) throws CoreException {
		return eval(root, script, s -> this.evaluator.evalDouble(s));
	}

	@SuppressWarnings("unchecked")
	private <T extends EObject, R extends Number> R eval(T root, String script, EvalFunction<R> f)
			throws CoreException {
		// Whatever the lookup returns is either the numeric result or a CoreException built below,
		// so the type is checked before the unchecked cast.
		Object value = this.cache.getRegistry(root).getValue(script, s -> {
			try {
				return f.eval(s);
			} catch (CDefineEvaluateException e) {
				// The exception is returned rather than thrown so that it passes through the
				// lookup function, which cannot throw checked exceptions, as an ordinary value.
				return new CoreException(MdtCActivator.getInstance().createError(e.getMessage(), e));
			}
		});

		if (value instanceof CoreException) {
			throw (CoreException)value;
		}

		return (R)value;
	}

	public <T extends EObject> IStatus checkScript(T root, List<CDefine> defines) {
		try {
			evalInteger(root, buildValidationScript(defines));
		} catch (CoreException e) {
			return e.getStatus();
		}

		return Status.OK_STATUS;
	}

	/**
	 * Evaluates directly, without the per-root cache, and reports failures as an error status
	 * instead of throwing.
	 */
	public IStatus checkScript(List<CDefine> defines) {
		try {
			this.evaluator.evalInteger(buildValidationScript(defines));
		} catch (CDefineEvaluateException e) {
			return MdtCActivator.getInstance().createError(e.getMessage());
		}

		return Status.OK_STATUS;
	}

	protected String buildValidationScript(List<CDefine> defines) {
		return new StringBuilder()
				.append(buildConstantsScript(defines))
				.append("\n")
				.append("0")
				.toString();
	}
}
