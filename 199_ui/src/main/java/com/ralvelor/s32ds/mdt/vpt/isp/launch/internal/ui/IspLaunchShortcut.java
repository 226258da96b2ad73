/*
 * Adapts MdtLaunchShortcut to ISP launch configurations by supplying the configuration type id and
 * the texts for its messages and type-selection dialog. isCandidate matches an existing
 * configuration to a selected model by comparing the workspace file the configuration's graph path
 * resolves to with the model's workspace file. createConfiguration builds a configuration for a
 * location and model through IspLaunchConfigurationUtil and saves it.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.launch.internal.ui;

import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;
import com.ralvelor.s32ds.mdt.ide.launch.ui.MdtLaunchShortcut;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchConfigurationUtil;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchParams;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;

public class IspLaunchShortcut extends MdtLaunchShortcut {

  @Override
  protected String getConfigurationTypeId() {
    return "com.ralvelor.s32ds.mdt.vpt.isp.core.ispEmit"; //$NON-NLS-1$
  }

  @Override
  protected String getEditorEmptyMessage() {
    return Messages.IspLaunchShortcut_editor_empty_message;
  }

  @Override
  protected String getSelectionEmptyMessage() {
    return Messages.IspLaunchShortcut_selection_empty_message;
  }

  @Override
  protected String getSemanticTypeSelectionTitle(String mode) {
    return Messages.IspLaunchShortcut_type_selection_title;
  }

  @Override
  protected String getSemanticTypeSelectionMessage(String mode) {
    return Messages.IspLaunchShortcut_type_selection_message;
  }

  @Override
  protected boolean isCandidate(ILaunchConfiguration config,
      EObject semanticModel) {
    // A configuration that was deleted or never saved can't be reused.
    if (!config.exists()) {
      return false;
    }
    try {
      // A model that is not backed by a workspace file can't match any graph path.
      IFile workspaceFile = MdtIdeCore.toWorkspaceFile(semanticModel);
      if (workspaceFile == null) {
        return false;
      }
      IspLaunchParams params = IspLaunchParams.getParams(config);
      // Any CoreException, whether reading the parameters or resolving the graph path, counts as
      // no match rather than an error.
      IFile graphFile = IspLaunchUtil.getModelFile(params.getGraphPath());
      return workspaceFile.equals(graphFile);
    } catch (CoreException e) {
      return false;
    }
  }

  @Override
  protected ILaunchConfiguration createConfiguration(IContainer location,
      EObject semanticType) throws CoreException {
    ILaunchConfigurationWorkingCopy workingCopy = IspLaunchConfigurationUtil
        .createConfiguration(location, semanticType, false);
    return workingCopy.doSave();
  }
}
