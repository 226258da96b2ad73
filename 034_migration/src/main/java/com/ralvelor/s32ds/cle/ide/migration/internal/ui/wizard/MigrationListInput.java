/*
 * Supplies the migration sequences for a tree viewer from the chosen projects. Every user sequence
 * descriptor is wrapped once at construction. getElements returns nothing when no project is set,
 * all elements when the applicable-only flag is off, and otherwise only those whose sequence
 * matches every project. Match results are cached per project and descriptor id. setProjects and
 * setApplicableOnly refresh the viewer and restore its selection.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.runtime.migration.core.Migrations;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;

public class MigrationListInput
{
    private final List<IProject> projects = new ArrayList<>();
    /**
     * Maps each project to its descriptor ids and their match results. Entries are added on first
     * query and nothing here removes them, so results stay fixed for this input's lifetime.
     */
    private final Map<IProject, Map<String, Boolean>> projectToMigrationsCache = new HashMap<>();
    private final TreeViewer viewer;
    private final MigrationListInputElement[] elements;
    private boolean applicableOnly = true;

    public MigrationListInput(TreeViewer viewer, boolean applicableOnly)
    {
        this.viewer = viewer;
        this.applicableOnly = applicableOnly;
        elements = Migrations.getUserSequenceDescriptors().stream()
                .map(d -> new MigrationListInputElement(this, d))
                .toArray(MigrationListInputElement[]::new);
    }

    public boolean isApplicableOnly()
    {
        return applicableOnly;
    }

    public void setApplicableOnly(boolean applicableOnly)
    {
        // An unchanged value returns early and skips the refresh.
        if(this.applicableOnly == applicableOnly)
        {
            return;
        }

        this.applicableOnly = applicableOnly;

        // Maintain selection
        ISelection selection = viewer.getSelection();
        // The selection is read before the refresh and set again after it, so items that are still
        // shown stay selected.
        viewer.refresh(true);
        viewer.setSelection(selection);
    }

    public void setProjects(Collection<IProject> collection)
    {
        projects.clear();
        projects.addAll(collection);

        // Maintain selection
        ISelection selection = viewer.getSelection();
        viewer.refresh(true);
        viewer.setSelection(selection);
    }

    private boolean match(MigrationSequenceDescriptor descriptor, IProject project)
    {
        return projectToMigrationsCache.computeIfAbsent(project, p -> new HashMap<>()).computeIfAbsent(descriptor.getId(),
                id -> descriptor.getSequence().match(project, new MigrationDiagnostic(project)));
    }

    public boolean isApplicable(MigrationSequenceDescriptor descriptor)
    {
        // allMatch stops at the first project the sequence rejects; with projects {A, B} where A
        // fails, B is not matched or cached.
        return projects.stream().allMatch(p -> match(descriptor, p));
    }

    public MigrationListInputElement[] getElements()
    {
        if(projects.isEmpty())
        {
            return new MigrationListInputElement[0];
        }

        if(!applicableOnly)
        {
            return elements;
        }

        return Arrays.stream(elements).filter(e -> e.isApplicable()).toArray(MigrationListInputElement[]::new);
    }
}
