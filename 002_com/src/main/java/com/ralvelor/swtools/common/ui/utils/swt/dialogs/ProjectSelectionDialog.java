package com.ralvelor.swtools.common.ui.utils.swt.dialogs;

import com.ralvelor.swtools.common.ui.utils.Messages;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Implements a dialog to select a list of projects available on this
 * workspace. Use this dialog if you don't want the standard one from
 * eclipse.
 * It can also filter projects not accessibles and the initial selection
 */
public class ProjectSelectionDialog extends ListDialog  {

	
	/** List of projects selected initially   */
	@NonNull
	private Collection<@NonNull IProject> initialSelection;
	
	/** Define if the list of projects must include project not accessible */
	private boolean includeNotAccessible;
	
	@NonNull
	private IProject[] projects;
	
	/**
	 * True constructor of the dialog. This one specify if we want to see or not
	 * the not accessible projects. We can also specify a initial selection list.
	 * 
	 * @param parentShell  the parent shell
	 * @param initialSelection the initial selection
	 * @param includeNotAccessible if we want to see the closed projects
	 */
	public ProjectSelectionDialog(Shell parentShell, @NonNull Collection<IProject> initialSelection, boolean includeNotAccessible) {
		// projects stays empty until create() reads the workspace, so the list reflects the
		// projects at open time.
		super(parentShell);
		this.includeNotAccessible = includeNotAccessible;
		this.initialSelection = initialSelection;
		projects = new IProject[0];
		setAddCancelButton(true);
		setLabelProvider(new ProjectLabelProvider());
		setContentProvider(new ArrayContentProvider());
		setTitle(Messages.get().ProjectSelectionDialog_SelectProject);
	}

	/**
	 * Constructor of the dialog. This one specify if we want to see or not
	 * the not accessible projects. We can also specify a initial selection.
	 * 
	 * @param parentShell  the parent shell
	 * @param initialSelection the initial selection
	 * @param includeNotAccessible if we want to see the closed projects
	 */
	public ProjectSelectionDialog(Shell parentShell, IProject initialSelection, boolean includeNotAccessible) {
		// A null project gives an empty selection, which makes create() preselect the first listed
		// project.
		this(parentShell, initialSelection != null ? Collections.singleton(initialSelection) : new ArrayList<>(), includeNotAccessible);
	}
	

	/**
	 * Filter the list of projects depending on the includeNotAccessible flag.
	 * If the flag is not set, projects in the workspace that are closed or not-accessible are not in
	 * the list.
	 * 
	 * @param projects the list of project at filter
	 * @return the filtered list
	 */
	protected @NonNull IProject[] filterProjects(@NonNull IProject [] projects) {
		if (!includeNotAccessible) {
			ArrayList<IProject> list = new ArrayList<IProject>(projects.length);
			for (IProject proj : projects) {
				if (proj.isAccessible()) {
					list.add(proj);
				}
			}
			// When every project is accessible, the input array is returned as is instead of a
			// copy.
			if (list.size() != projects.length) {
				return list.toArray(new IProject[list.size()]);
			}
		}
		return projects;
	}

	@Override
	public void create() {
		projects = filterProjects(ResourcesPlugin.getWorkspace().getRoot().getProjects());
		setInput(projects);
		// The caller's selection wins. Otherwise the first listed project is preselected, and with
		// no projects nothing is.
		if (!initialSelection.isEmpty()) {
			setInitialSelections(initialSelection.toArray());
		}
		else if (projects.length > 0) {
			setInitialSelections(new Object[] { projects[0] });
		}
		super.create();
		// The OK button exists only after super.create(); it stays disabled when the list is
		// empty.
		final Button okButton = getOkButton();
		if (okButton != null) {
			okButton.setEnabled(projects.length > 0);
		}
	}

}
