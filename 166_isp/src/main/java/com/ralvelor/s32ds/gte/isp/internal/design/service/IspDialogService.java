package com.ralvelor.s32ds.gte.isp.internal.design.service;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpWorkspaceLocVariable;
import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspFactory;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.impl.IspFactoryImpl;
import com.ralvelor.s32ds.gte.isp.impl.MapDataImpl;
import com.ralvelor.s32ds.gte.isp.internal.design.IspDesignActivator;
import com.ralvelor.s32ds.gte.isp.internal.design.Messages;
import com.ralvelor.s32ds.mdt.icf.kernels.ui.IcfKernelRootSelectionDialog;
import com.ralvelor.s32ds.mdt.ide.c.ui.CDefineEditorDialog;
import com.ralvelor.s32ds.mdt.ide.c.ui.CDefineEditorDialogAddValidator;
import com.ralvelor.s32ds.mdt.ide.c.ui.CDefineEditorDialogEditValidator;
import com.ralvelor.s32ds.mdt.ide.c.ui.CDefineSelectionDialog;
import com.ralvelor.s32ds.mdt.ide.c.ui.CIncludeSelectionDialog;
import com.ralvelor.s32ds.mdt.ide.c.ui.CIncludeSelectionDialogValidator;
import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;
import com.ralvelor.s32ds.mdt.vpt.isp.core.defines.IspDefineRegistryManager;
import com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk.IspVsdkHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the dialogs used by the ISP graph design.
 *
 */
public class IspDialogService {

	/**
	 * Custom function interface that throws a CoreException
	 */
	@FunctionalInterface
	public interface ShowDialogFunction<T, R> {
	    /**
	     * Lets dialog code throw CoreException; showDialog catches it and reports it.
	     */
	    R apply(T t) throws CoreException;
	}

	/**
	 * Executes a dialog function on the UI thread; a {@link CoreException} is
	 * shown in an error dialog.
	 * 
	 * @param s the dialog function, called with the active shell
	 * @return the non-null result of the function, or null
	 */
	private static <R> R showDialog(ShowDialogFunction<Shell, R> s) {

		// syncExec runs the function on the UI thread and blocks the caller until it finishes, so
		// the result is ready when it returns.
		Display defaultDisplay = Display.getDefault();

		// A lambda cannot assign a local variable, so the result is carried out of the runnable in
		// this list.
		List<R> result = new ArrayList<>();

		defaultDisplay.syncExec(() -> {
			try {
				R r = s.apply(defaultDisplay.getActiveShell());
				// A null result is not stored, so showDialog returns null for it.
				if (r != null)
					result.add(r);
			} catch (CoreException e) {
				// The error is shown to the user and the method then returns null.
				ErrorDialog.openError(defaultDisplay.getActiveShell(), Messages.IspDialogService_error, null, e.getStatus());
			}
		});

		if (result.size() == 0)
			return null;
		else
			return result.get(0);
	}

	/**
	 * Opens a CDefineSelectionDialog to select defines.
	 *
	 * @param object
	 * @return the name of the selected define, null if canceled
	 */
	public static String selectDefine(EObject object) {
		return showDialog(shell -> {
			// The graph is the IspGraph that contains the object.
			IspGraph graph = EObjects.eContainer(object, IspGraph.class);
			CDefineSelectionDialog<IspGraph> dialog = new CDefineSelectionDialog<IspGraph>(shell, graph, IspDefineRegistryManager.getInstance());
			CDefine result = dialog.getDefine();
			if (result == null)
				return null;
			return result.getName();
		});
	}

	/**
	 * Opens a CIncludeSelectionDialog to add a new header.
	 *
	 * @return the new Import file, null if canceled
	 */
	public Import addHeader(IspGraph graph) {
		Import imp = IspFactory.eINSTANCE.createImport();
		return processImport(graph, imp);
	}

	/**
	 * Opens a CIncludeSelectionDialog to edit a header.
	 *
	 * @param currentHeader
	 */
	public void editHeader(IspGraph graph, Object currentHeader) {
		// Headers that are not Import instances are ignored.
		if (!(currentHeader instanceof Import))
			return;
		Import imp = (Import) currentHeader;
		// The Import is updated in place, so the return value is not needed.
		processImport(graph, imp);
	}

	/**
	 * Opens a {@link CIncludeSelectionDialog} to configure an {@link Import} for a
	 * {@link IspGraph}
	 * 
	 * @param graph
	 * @param imp
	 * @return the updated {@link Import} if required, or null
	 */
	private static Import processImport(IspGraph graph, Import imp) {
		return showDialog(shell -> {
			CIncludeSelectionDialogValidator<IspGraph> validator = new CIncludeSelectionDialogValidator<IspGraph>(graph, IspDefineRegistryManager.getInstance());
			RcpVariable vsdkVariable = IspVsdkHelper.getInstance().getVsdkVariable();
			CIncludeSelectionDialog dialog = new CIncludeSelectionDialog(shell, validator, vsdkVariable, imp.getPath());
			String result = dialog.getFile();
			if (result == null)
				return null;
			imp.setPath(result);
			// The file name is the text after the last '/', e.g. "inc/a.h" gives "a.h". A path
			// without '/' is used whole, since lastIndexOf returns -1.
			imp.setFileName(result.substring(result.lastIndexOf('/') + 1));
			return imp;
		});
	}

	/**
	 * Opens a CDefineEditorDialog to add a new define.
	 *
	 * @return the new define, null if canceled
	 */
	public Map.Entry<String, String> addDefine(IspGraph graph) {
		return showDialog(shell -> {
			CDefineEditorDialogAddValidator validator = new CDefineEditorDialogAddValidator(graph, IspDefineRegistryManager.getInstance());
			CDefineEditorDialog dialog = new CDefineEditorDialog(shell, CDefineEditorDialog.ADD_DEFINE_TITLE, validator);
			CDefine result = dialog.getDefine();
			if (result == null)
				return null;
			// The new MapData is returned as the map entry, holding the define's name as key and
			// its value.
			MapDataImpl mapData = (MapDataImpl) ((IspFactoryImpl) IspFactory.eINSTANCE).createMapData();
			mapData.setKey(result.getName());
			mapData.setValue(result.getValue());
			return mapData;
		});
	}

	/**
	 * Opens a CDefineEditorDialog to edit a define.
	 */
	public void editDefine(IspGraph graph, MapDataImpl current) {
		showDialog(shell -> {
			// The validator gets the current key along with the graph.
			CDefineEditorDialogEditValidator validator = new CDefineEditorDialogEditValidator(graph, IspDefineRegistryManager.getInstance(), current.getKey());
			CDefineEditorDialog dialog = new CDefineEditorDialog(shell, CDefineEditorDialog.EDIT_DEFINE_TITLE, validator);
			dialog.setName(current.getKey());
			dialog.setValue(current.getValue());
			CDefine result = dialog.getDefine();
			if (result == null)
				return null;
			// The existing entry is changed in place, and only after the dialog returns a define.
			current.setKey(result.getName());
			current.setValue(result.getValue());
			return current;
		});
	}

	/**
	 * Opens a {@link IcfKernelRootSelectionDialog} to configure an
	 * {@link IspGraph}'s kernels root directory
	 * 
	 * @param param
	 * @return a kernels root directory or null if not set
	 */
	public String selectKernelRoot(EObject param) {

		return showDialog(shell -> {

			String defaultKernelRoot = null;
			// The parameter must be an IspGraph, or the cast fails.
			IspGraph graph = (IspGraph) param;
			defaultKernelRoot = graph.getKernelsRootDirectory();

			IFile workspaceFile = MdtIdeCore.toWorkspaceFile(param);
			// Without a workspace file the project cannot be resolved, so an error is shown and
			// null is returned.
			if (workspaceFile == null) {
				ErrorDialog.openError(shell, Messages.IspDialogService_error, null,
						IspDesignActivator.getInstance().createError(Messages.IspDialogService_cannot_resolve_project_for_graph));
				return null;
			}

			RcpVariable vsdkVariable = IspVsdkHelper.getInstance().getVsdkVariable();
			// The graph's current kernels root, possibly null, is passed to the dialog along with
			// the VSDK variable and a workspace variable for the graph's project.
			IcfKernelRootSelectionDialog dialog = new IcfKernelRootSelectionDialog(shell, null, vsdkVariable,
					new RcpWorkspaceLocVariable(workspaceFile.getProject().getName()), defaultKernelRoot);

			return dialog.getDirectory();
		});
	}
}
