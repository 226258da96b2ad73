/*
 * Stores a diagnostic on an EMF object as an adapter in its eAdapters list, where later code can
 * find it by type.
 */
package com.ralvelor.s32ds.ext.emf.common.util;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Adapter that attaches a diagnostic to a model object.
 * An existing attachment on the object is reused by {@link #attach(EObject, Diagnostic)}.
 */
public class DiagnosticAttachment extends AdapterImpl {
	/**
	 * Fixed at construction; attach never replaces it.
	 */
	private final Diagnostic diagnostic;

	public DiagnosticAttachment(Diagnostic diagnostic) {
		this.diagnostic = diagnostic;
	}
	
	public Diagnostic getDiagnostic() {
		return diagnostic;
	}
	
	/**
	 * Reuses the first DiagnosticAttachment already on the object, even one holding a different
	 * diagnostic, so the passed diagnostic is then ignored; returns null if either argument is
	 * null.
	 */
	public static DiagnosticAttachment attach(EObject object, Diagnostic diagnostic) {
		if (object != null && diagnostic != null) {
			EList<Adapter> eAdapters = object.eAdapters();
			DiagnosticAttachment res = null;
			for(Adapter adapter : eAdapters) {
				if (adapter instanceof DiagnosticAttachment) {
					res = (DiagnosticAttachment)adapter;
					break;
				}
			}
			if (res == null) {
				res = new DiagnosticAttachment(diagnostic);
				eAdapters.add(res);
			}
			return res;
		}
		return null;
	}
	
}
