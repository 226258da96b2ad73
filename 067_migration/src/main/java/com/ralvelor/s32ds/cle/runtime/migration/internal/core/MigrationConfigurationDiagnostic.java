package com.ralvelor.s32ds.cle.runtime.migration.internal.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * {@link MigrationConfigurationDiagnostic} describes particular issues of Migration configuration elements, organized
 * as a tree of diagnostics.
 */
public class MigrationConfigurationDiagnostic {

    /**
     * {@link #OK} diagnostic with no error.
     */
    public static final MigrationConfigurationDiagnostic OK = new MigrationConfigurationDiagnostic(null, null);

    /**
     * {@link #element} is a configuration element with some issue and {@link #message} is an error about this issue.
     */
    private final IConfigurationElement element;
    /**
     * A null message marks a grouping node with no issue of its own.
     */
    private final String message;

    /**
     * Children are kept in insertion order.
     */
    private final List<MigrationConfigurationDiagnostic> children = new ArrayList<>();

    /**
     * Creates a diagnostic without children as part of the whole Migration Diagnostic.
     *
     * @param element configuration element with an issue
     * @param message message which describes the issue
     */
    public MigrationConfigurationDiagnostic(IConfigurationElement element, String message) {
        this.element = element;
        this.message = message;
    }

    /**
     * Creates a diagnostic as part of the whole Migration Diagnostic with one constructing child.
     *
     * @param element configuration element with an issue
     * @param message message which describes the issue
     * @param diagnostic created child diagnostic
     */
    public MigrationConfigurationDiagnostic(IConfigurationElement element, String message,
            MigrationConfigurationDiagnostic diagnostic) {
        this(element, message);

        // The child is added as given, with no check of its content.
        addChild(diagnostic);
    }

    /**
     * Creates a diagnostic as part of the whole Migration Diagnostic with a list of constructing children.
     *
     * @param element configuration element with an issue
     * @param message message which describes the issue
     * @param diagnostics list of created child diagnostics
     */
    public MigrationConfigurationDiagnostic(IConfigurationElement element, String message,
            List<MigrationConfigurationDiagnostic> diagnostics) {
        this(element, message);

        // All given diagnostics are appended in list order.
        addChildren(diagnostics);
    }

    /**
     * Returns the configuration element with the issue.
     *
     * @return issue configuration element
     */
    public IConfigurationElement getElement() {
        return element;
    }

    /**
     * Returns the message which explains the issue of the configuration element.
     *
     * @return explaining message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Adds a child diagnostic to this diagnostic.
     *
     * @param diagnostic added child diagnostic
     */
    public void addChild(MigrationConfigurationDiagnostic diagnostic) {
        children.add(diagnostic);
    }

    /**
     * Adds a list of child diagnostics to this diagnostic.
     *
     * @param diagnostics list of added child diagnostics
     */
    public void addChildren(List<MigrationConfigurationDiagnostic> diagnostics) {
        children.addAll(diagnostics);
    }

    /**
     * Returns the child diagnostics in the form of unmodifiable list.
     *
     * @return unmodifiable list of child diagnostics
     */
    public List<MigrationConfigurationDiagnostic> getChildren() {
        // A read-only view, so children added later show up in it.
        return Collections.unmodifiableList(children);
    }

    /**
     * Checks whether everything is OK in this level of Migration Diagnostic tree.
     *
     * @return true if everything is OK, false if this diagnostic or any of its children has an issue
     */
    public boolean isOK() {
        // A node with a message always fails, whatever its children say.
        if (this.message != null) {
            return false;
        }

        // Recurses through the whole subtree; a node with no message and no children is OK.
        return !children.stream().filter(m -> !m.isOK()).findAny().isPresent();
    }
}
