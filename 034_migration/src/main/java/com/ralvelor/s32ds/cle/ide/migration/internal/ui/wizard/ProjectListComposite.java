/*
 * Shows the workspace projects in a tree with a label and a text box that filters them by
 * substring, ignoring case, and reports the selected projects to a consumer. Construction builds
 * the label, the filter text and the viewer, then installs the filters. Each text change replaces
 * the substring filter, while a fixed filter hides inaccessible projects and one project by name.
 * Selection changes reach the consumer only when the selected list differs from the last one sent,
 * and validate reports an INFO status while nothing is selected.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.MigrationUiActivator;
import com.ralvelor.s32ds.ext.rcp.jface.viewers.IgnoreCaseSubstringViewerFilter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * UI component that contains project list with ability to find projects by substring
 */
@SuppressWarnings("restriction")
public class ProjectListComposite extends Composite
{
    /**
     * Width of the projects tree in average characters; see the size hint set when the tree is
     * created.
     */
    private final static int WIDTH_HINT = 50;

    private final String listLabel;
    /**
     * Chooses multi or single selection for the tree and the wording of the empty-selection
     * message.
     */
    private final boolean isMulty;

    /**
     * Receives each new list of selected projects, and receives the current list again when
     * setSelection gets an empty selection.
     */
    private final Consumer<List<IProject>> projectsListChangedConsumer;
    private final ViewerFilter defaultProjectFilter;

    private Text projectsFilterText;
    private TreeViewer projectsTreeViewer;

    /**
     * Last list sent to the consumer; it starts empty, so an empty setSelection before any user
     * choice sends an empty list.
     */
    private List<IProject> currentProjectsSelection = Collections.emptyList();

    /**
     * Creates a new instance.
     * 
     * @param parent the parent composite being built on
     * @param listLabel label text shown above the projects list
     * @param isMulty true, if could be more than one selected project
     * @param projectsListChangedConsumer consumer of new selected list of projects
     */
    public ProjectListComposite(Composite parent, String listLabel, boolean isMulty, Consumer<List<IProject>> projectsListChangedConsumer)
    {
        super(parent, SWT.NONE);
        this.listLabel = listLabel;

        this.isMulty = isMulty;
        this.projectsListChangedConsumer = projectsListChangedConsumer;
        this.defaultProjectFilter = new DefaultProjectFilter();

        GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).applyTo(this);
        GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(this);

        doCreateProjectsSelector(this);
        // Must run after the widgets exist, since it reads the filter text and sets filters on the
        // viewer.
        updateFilter();
    }

    /**
     * Sets projects list selection
     * 
     * @param selection projects list selection
     */
    public void setSelection(IStructuredSelection selection)
    {
        // An empty or null selection leaves the viewer as it is and re-sends the current list; a
        // non-empty one goes through the viewer, whose listener then notifies the consumer if the
        // list changed.
        if(selection == null || selection.isEmpty())
        {
            // force consumer to proceed selected list
            projectsListChangedConsumer.accept(currentProjectsSelection);
        }
        else
        {
            projectsTreeViewer.setSelection(selection);
        }
    }

    /**
     * Gets selected projects
     * 
     * @return requested projects list
     */
    public List<IProject> getSelectedProjects()
    {
        // Every selected element is cast to IProject, in selection order.
        return Arrays.stream(((IStructuredSelection) projectsTreeViewer.getSelection()).toArray()).map(o -> (IProject) o)
                .collect(Collectors.toList());
    }

    public IStatus validate()
    {
        if(getSelectedProjects().isEmpty())
        {
            return MigrationUiActivator.getInstance()
                    .createStatus(IStatus.INFO,
                            isMulty ? Messages.MigrationProjectListComposite_select_one_or_more_projects : Messages.MigrationProjectListComposite_select_project);
        }

        return Status.OK_STATUS;
    }

    /**
     * Create filter texts and projects list.
     * 
     * @param parent parent composite of filter and projects list
     */
    private void doCreateProjectsSelector(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.swtDefaults().margins(0, 0).equalWidth(false).applyTo(composite);
        GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(composite);

        Label label = new Label(composite, SWT.NONE);
        GridDataFactory.swtDefaults().grab(true, false).align(SWT.BEGINNING, SWT.CENTER).applyTo(label);
        label.setText(listLabel);

        doCreateProjectsFilterText(composite);
        doCreateProjectsFilteredList(composite);
    }

    private void doCreateProjectsFilterText(Composite parent)
    {
        projectsFilterText = new Text(parent, SWT.BORDER);
        GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).applyTo(projectsFilterText);
        projectsFilterText.addListener(SWT.Modify, e -> updateFilter());
    }

    private void updateFilter()
    {
        // The filter array is replaced as a whole, so the default filter must be passed again on
        // each call.
        projectsTreeViewer.setFilters(new ViewerFilter[] {
                defaultProjectFilter,
                new IgnoreCaseSubstringViewerFilter(projectsFilterText.getText())
        });
    }

    private void doCreateProjectsFilteredList(Composite parent)
    {
        // SWT.MULTI is added only when isMulty is set; otherwise the tree allows one selection.
        projectsTreeViewer = new TreeViewer(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | (isMulty ? SWT.MULTI : SWT.NONE));
        projectsTreeViewer.setLabelProvider(new WorkbenchLabelProvider());
        projectsTreeViewer.setContentProvider(ArrayTreeContentProvider.INSTANCE);

        // The input is the array of workspace root children given by the workbench content
        // provider, taken once when the viewer is built.
        Object[] elements = new WorkbenchContentProvider().getElements(ResourcesPlugin.getWorkspace().getRoot());
        projectsTreeViewer.setInput(elements);

        Tree tree = projectsTreeViewer.getTree();
        // The hint is the average character width times WIDTH_HINT by ten item heights; e.g. a
        // 7-pixel average width gives a 350-pixel-wide tree.
        int width = (int) Fonts.getFontMetrics(tree).getAverageCharacterWidth();
        GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).hint(width * WIDTH_HINT, tree.getItemHeight() * 10).applyTo(tree);

        projectsTreeViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {

            public void selectionChanged(SelectionChangedEvent event)
            {
                updateProjectsList();
            }
        });
    }

    private void updateProjectsList()
    {
        List<IProject> selectedProjects = getSelectedProjects();
        // List equality is ordered element by element, so the same projects in the same order
        // count as unchanged and no notification is sent.
        if(selectedProjects.equals(currentProjectsSelection))
        {
            // nothing to do
            return;
        }

        currentProjectsSelection = selectedProjects;
        projectsListChangedConsumer.accept(currentProjectsSelection);
    }

    // hides inaccessible projects and the remote systems temp files project
    private static class DefaultProjectFilter extends ViewerFilter
    {
        /**
         * Accessibility is tested first for projects. The name check uses the viewer's label
         * provider text, so the viewer must be a ContentViewer with an ILabelProvider, as the
         * WorkbenchLabelProvider set here is.
         */
        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element)
        {
            if(element instanceof IProject && !((IProject) element).isAccessible())
            {
                return false;
            }

            String labelText = ((ILabelProvider) ((ContentViewer) viewer).getLabelProvider()).getText(element);
            if("remotesystemstempfiles".equalsIgnoreCase(labelText)) //$NON-NLS-1$
            {
                return false;
            }

            return true;
        }
    }
}
