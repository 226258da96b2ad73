package com.ralvelor.s32ds.ext.rcp.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Describes issues of extension configuration elements, organized as a tree of diagnostics.
 */
public class ExtensionDiagnostic {

	/**
	 * Diagnostic with no issue.
	 */
	public static final ExtensionDiagnostic OK = new ExtensionDiagnostic();

	/**
	 * The configuration element with the issue described by message.
	 */
	private final IConfigurationElement element;

	/**
	 * A null message marks a grouping node with no issue of its own.
	 */
	private final String message;

	private final List<ExtensionDiagnostic> children = new ArrayList<>();

	/**
	 * Creates a grouping diagnostic; it has an issue only through its children.
	 */
	public ExtensionDiagnostic() {
		this(null, null);
	}

	/**
	 * @param element configuration element with an issue
	 * @param message message which describes the issue
	 */
	public ExtensionDiagnostic(IConfigurationElement element, String message) {
		this.element = element;
		this.message = message;
	}

	public IConfigurationElement getElement() {
		return element;
	}

	public String getMessage() {
		return message;
	}

	public void addChild(ExtensionDiagnostic diagnostic) {
		children.add(diagnostic);
	}

	public void addChildren(Collection<ExtensionDiagnostic> diagnostics) {
		children.addAll(diagnostics);
	}

	public List<ExtensionDiagnostic> getChildren() {
		return Collections.unmodifiableList(children);
	}

	/**
	 * @return true if neither this diagnostic nor any of its children has an issue
	 */
	public boolean isOK() {
		if (message != null) {
			return false;
		}
		return children.stream().allMatch(ExtensionDiagnostic::isOK);
	}
}
