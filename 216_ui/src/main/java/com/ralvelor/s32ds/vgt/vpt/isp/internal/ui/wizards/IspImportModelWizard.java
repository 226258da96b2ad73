/*
 * Wizard with one page that imports a diagram file into a new modeling project. Page-change
 * callbacks keep the shared descriptor in step with the page, and doFinish reads that descriptor.
 * On finish, a forked runnable first parses the diagram into a fresh semantic graph, then creates
 * the host project, the model folder and modeling resources. It then converts the project to a
 * modeling project, optionally copies source files found near the diagram, marks the generator
 * disabled and adds launch configurations. Any CoreException travels as an
 * InvocationTargetException and is shown in an error dialog.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards;

import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.design.IspDataFlowRepresenter;
import com.ralvelor.s32ds.gte.isp.design.IspProgramDescriptor;
import com.ralvelor.s32ds.gte.isp.interchange.IspInterchange;
import com.ralvelor.s32ds.vgt.ide.core.VgtIdeCore;
import com.ralvelor.s32ds.vgt.ide.ui.VgtIdeUi;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardPageChangeListener;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.IspUiUtil;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.Messages;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.sirius.ui.tools.api.project.ModelingProjectManager;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * Wizard importing an ISP model from the old diagram format into a new
 * modeling project.
 */
@SuppressWarnings("restriction")
public class IspImportModelWizard extends BasicNewProjectResourceWizard implements VgtProjectWizardPageChangeListener {

	private IspImportWizardPage projectPage;
	/**
	 * Starts with default values; pageChanged updates it and doFinish uses it for file names,
	 * builder and launch setup.
	 */
	private IspProgramDescriptor descriptor = new IspProgramDescriptor();
	IspDataFlowRepresenter representer = new IspDataFlowRepresenter();

	/**
	 * Construct a new isp import model wizard.
	 */
	public IspImportModelWizard() {
		// Needed because performFinish runs its work through the container with a progress
		// monitor.
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.IspImportModelWizard_isp_graph_tool_project);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Only keeps the selection in the inherited field, without calling the superclass init.
		this.selection = selection;
	}

	@Override
	public void addPages() {
		projectPage = new IspImportWizardPage();
		// Registering here routes the page's trigger codes to pageChanged.
		projectPage.addPageChangeListener(this);
		addPage(projectPage);
	}

	@Override
	public boolean performFinish() {
		// Page values are read here on the UI thread, because the runnable below is forked and
		// must not touch page widgets.
		final Path diagramPath = projectPage.getDiagramPath();
		final boolean importSources = projectPage.importSources();
		final URI locationURI = projectPage.getLocationURI();

		final IWorkingSet[] selectedWorkingSets = projectPage.getSelectedWorkingSets();
		IRunnableWithProgress op = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(selectedWorkingSets, locationURI, diagramPath, importSources, monitor);
				} catch (CoreException e) {
					// Wrapping lets the checked CoreException leave run; the catch below unwraps
					// it.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};

		try {
			// Forked and not cancelable; success returns true so the wizard closes.
			getContainer().run(true, false, op);
			return true;
		} catch (InterruptedException e) {
			// Returning false keeps the wizard open.
			return false;
		} catch (InvocationTargetException e) {
			// For a failed import this is the CoreException, so its status message is what the
			// dialog shows.
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), Messages.IspImportModelWizard_error, realException.getMessage());
			return false;
		}
	}

	private void doFinish(IWorkingSet[] selectedWorkingSets, URI locationURI, Path diagramPath, boolean importSources,
			IProgressMonitor monitor) throws CoreException {
		monitor.beginTask(NLS.bind(Messages.IspImportModelWizard_loading, diagramPath.getFileName().toString()), 2);
		SubMonitor spm = SubMonitor.convert(monitor, 10);
		// create the semantic root
		IspGraph semanticRoot = representer.createSemanticModel(descriptor);
		// import the old model into the semantic root
		spm.beginTask(Messages.IspImportModelWizard_import_from_old_model, -1);
		// The import runs before any project exists, so a failing diagram throws here and leaves
		// the workspace unchanged.
		IStatus status = IspInterchange.ispInterchangeImpoter(diagramPath.toFile(), semanticRoot);
		if (!status.isOK()) {
			throw new CoreException(status);
		}

		// create host project
		IProject projectHandle = createNewProject(selectedWorkingSets, locationURI, monitor);

		// create modeling resources
		getOrCreateFolder(monitor, projectHandle, "model"); //$NON-NLS-1$
		// File names come from the descriptor, so they reflect the host and target names set
		// through pageChanged.
		VgtIdeUi.createModelingResources(semanticRoot, this.representer.getSemanticFileName(descriptor), null,
				representer.getGeneratorFileName(descriptor), representer.getRepresentationFileName(descriptor),
				representer.getViewpointNames(), projectHandle, SubMonitor.convert(monitor, 50));

		// Conversion follows resource creation so the representation file already exists in the
		// project.
		ModelingProjectManager.INSTANCE.convertToModelingProject(projectHandle, SubMonitor.convert(monitor, 10));

		if (importSources) {
			// import .h, .c and .gdt files to src of project
			final String ext = "\\.h$|\\.c$|\\.gdt$"; //$NON-NLS-1$
			// The scan starts two levels above the diagram: for ex/model/g.diag it walks the whole
			// ex directory.
			Path exampleDirectory = diagramPath.getParent().getParent();
			ExtFileVisitor srcVisitor = new ExtFileVisitor(ext);
			try {
				Files.walkFileTree(exampleDirectory, srcVisitor);
			} catch (IOException e) {
				status = new Status(IStatus.ERROR, IspUiUtil.BUNDLE_ID,
						NLS.bind(Messages.IspImportModelWizard_error_during_scaning_0_directory, exampleDirectory.toString()), e);
				throw new CoreException(status);
			}
			// The src folder is only created when at least one matching file was found.
			if (srcVisitor.files.size() > 0) {
				importFiles(getOrCreateFolder(monitor, projectHandle, "src"), srcVisitor.files, monitor); //$NON-NLS-1$
			}
		}

		// mark the mdt generator as disabled
		VgtIdeCore.addDisabledMdtBuilder(this.representer, this.descriptor, semanticRoot, monitor);

		// create launch configs
		VgtIdeUi.createLaunchConfiguration(this.representer, this.descriptor, semanticRoot, monitor);
	}

	private static void importFiles(IFolder src, List<Path> fileList, IProgressMonitor monitor) throws CoreException {
		for (Path p : fileList) {
			try {
				// Files are flattened into src by name, so directory structure is lost; of two
				// files with the same name the first is kept and later ones are skipped by the
				// exists check.
				IFile file = src.getFile(p.getFileName().toString());
				if (!file.exists()) {
					// force is false, so the copy fails if the resource is out of sync with the
					// file system.
					file.create(Files.newInputStream(p, StandardOpenOption.READ), false, monitor);
				}
			} catch (IOException e) {
				Status status = new Status(IStatus.ERROR, IspUiUtil.BUNDLE_ID,
						NLS.bind(Messages.IspImportModelWizard_cannot_copy_file_0_into_1, p.toString(), src), e);
				throw new CoreException(status);
			}
		}
	}

	/**
	 * Returns the folder of the project with the given name, creating it if it
	 * does not exist.
	 */
	private static IFolder getOrCreateFolder(IProgressMonitor monitor, IProject created, String name)
			throws CoreException {
		IFolder folder = created.getFolder(name);
		if (!folder.exists()) {
			// force and local are both true, so the folder is made even if out of sync, and
			// locally.
			folder.create(true, true, monitor);
		}
		return folder;
	}

	private IProject createNewProject(final IWorkingSet[] selectedWorkingSets, URI locationURI, IProgressMonitor monitor)
			throws CoreException {
		// get a project handle
		final IProject projectHandle = projectPage.getProjectHandle();

		IWorkspaceRunnable create = new IWorkspaceRunnable() {

			@Override
			public void run(IProgressMonitor monitor) throws CoreException {
				try {
					// create the new project
					VgtIdeUi.createProject(projectHandle, locationURI, selectedWorkingSets,
							SubMonitor.convert(monitor, 30));
				} finally {
					monitor.done();
				}
			}
		};
		// Running inside a workspace runnable batches the resource changes of project creation
		// into one operation.
		ResourcesPlugin.getWorkspace().run(create, monitor);
		return projectHandle;
	}

	@Override
	public void pageChanged(int pageTrigger) {
		// Codes 1, 3 and 4 update the descriptor; any other code, such as 2, is ignored.
		switch (pageTrigger) {
			case 1 : {
				// host project changed
				descriptor.hostProjectChanged(projectPage.getProjectName());
				break;
			}
			case 3 : {
				// target project changed
				descriptor.setTargetProjectName(projectPage.getTargetProject());
				break;
			}
			case 4 : {
				// static sequencer option changed
				descriptor.setStaticSequencer(String.valueOf(projectPage.isEmitStaticSequencer()));
				break;
			}
			default : {
				// do nothing
			}
		}
	}
}
