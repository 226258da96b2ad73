/*
 * Migrates older ISP models each time a session opens: it collects every IspGraph at the root of
 * the session's resources and rewrites their header imports and kernels root. The rewrite runs
 * inside a recording command because edits in a transactional editing domain must happen in a
 * write transaction. If any graph changed, the user is asked to confirm, and only on an OK status
 * are the changed graphs saved as UTF-8. The other listener callbacks do nothing.
 */
package com.ralvelor.s32ds.gte.isp.internal.design;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariables;
import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk.IspVsdkHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.sirius.business.api.session.Session;
import org.eclipse.sirius.business.api.session.SessionManagerListener;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

/**
 * IspSessionManagerListener updates ISP graphs of newly opened sessions,
 * f.ex. header paths and the kernels root directory of old models.
 * 
 *
 */
public class IspSessionManagerListener implements SessionManagerListener {

    /**
     * {@inheritDoc}
     * Updates includes and kernels root of all graphs in newly opened sessions
     */
    @Override
    public void notifyAddSession(Session newSession) {
        // Update includes
        Collection<IspGraph> graphs = newSession.getSemanticResources()
                .stream().flatMap(res -> res.getResourceSet().getResources().stream())
                .flatMap(res -> res.getContents().stream())
                .filter(IspGraph.class::isInstance).map(o -> (IspGraph) o)
                .collect(Collectors.toSet());

        // Collecting into a set removes duplicates when several semantic resources share one
        // resource set.
        TransactionalEditingDomain transactionalEditingDomain = newSession
                .getTransactionalEditingDomain();
        transactionalEditingDomain.getCommandStack()
                .execute(new RecordingCommand(transactionalEditingDomain) {
                    @Override
                    protected void doExecute() {
                        updateIncludesAndKernelRoot(graphs);
                    }
                });

    }

    /**
     * <p>Updates header files path
     * Root where all headers are located is updated to be relative to the VSDK variable, 
     * header files paths are updated to match new root.
     * <p>
     * User is prompted to confirm the change. If he declines, the graphs are not saved.
     * @param graphs - graphs in model
     */
    private static void updateIncludesAndKernelRoot(Collection<IspGraph> graphs) {
        // Each graph whose headers or kernels root were touched is gathered here, and only these
        // are confirmed and saved.
        Set<IspGraph> modifiedGraphs = new HashSet<>();
        for (IspGraph graph : graphs) {
            boolean wasChanged = false;
            List<Import> importsToBeDeleted = new ArrayList<>();
            EList<Import> headers = graph.getHeaders();
            for (Import importToBeFixed : headers) {
                // fix separators in old models
                String newFullPath = replaceFileSeparators(importToBeFixed.getPath());

                // User-defined imports are kept, and only a path that normalizing altered counts
                // as a change.
                if (importToBeFixed.isUserDefined()) {
                    // update full path if necessary
                    if (!importToBeFixed.getPath().equals(newFullPath)) {
                        importToBeFixed.setPath(newFullPath);
                        wasChanged = true;
                    }

                } else {
                    // either set project-relative import or delete it
                    if (importToBeFixed.getFileName().endsWith("iofiles.h")) {
                        // set project-relative import
                        importToBeFixed.setUserDefined(true);
                        // A non-user-defined import whose file name ends in "iofiles.h" becomes
                        // user-defined with its normalized path, while every other one is queued
                        // for deletion, and both cases count as a change.
                        importToBeFixed.setPath(newFullPath);
                    } else {
                        // delete import
                        importsToBeDeleted.add(importToBeFixed);
                    }
                    wasChanged = true;
                }
            }

            // Removal happens after the loop so that the headers list is not changed while it is
            // being iterated.
            headers.removeAll(importsToBeDeleted);

            String kernelsRootDirectory = graph.getKernelsRootDirectory();
            // A root that already contains "${" is taken as variable-relative and left alone.
            if (kernelsRootDirectory.indexOf("${") == -1) {
                // The flag is set before the try, so the graph counts as modified even if the VSDK
                // variable lookup fails and the root stays unchanged.
                wasChanged = true;
                try {
                    RcpVariable vsdkVariable = IspVsdkHelper.getInstance().getVsdkVariable();

                    graph.setKernelsRootDirectory(
                        RcpVariables.INSTANCE.relativize(vsdkVariable, kernelsRootDirectory));
                } catch (CoreException e) {
                    IspDesignActivator.getInstance().log(e.getStatus());
                }
            }

            if (wasChanged) {
                modifiedGraphs.add(graph);
            }
        }

        if (modifiedGraphs.size() > 0) {
            try {
                // The first changed graph from the set is passed as the handler's context, and
                // because HashSet order is arbitrary, which graph that is can vary.
                IStatus confirmationStatus = (IStatus) RcpStatusHandlers.handleStatus(
                    "com.ralvelor.s32ds.ext.emf.ecore.semantic.confirmModelConversionHandler",
                    IspDesignActivator.getInstance().createWarning(Messages.IspSessionManagerListener_model_changed),
                    modifiedGraphs.iterator().next());

                // Returning skips only the save, so the in-memory edits made above remain in the
                // session.
                if (!confirmationStatus.isOK()) {
                    // If user cancels conversion, nothing is saved
                    return;
                }
            } catch (CoreException e) {
                // A handler failure is logged and treated like a refusal, so nothing is saved.
                IspDesignActivator.getInstance().log(e.getStatus());
                return;
            }

            for (IspGraph graph : modifiedGraphs) {
                Map<Object, Object> options = new HashMap<>();
                options.put(XMLResource.OPTION_ENCODING, StandardCharsets.UTF_8.name());
                try {
                    // A failing save is logged per graph and the loop goes on to the remaining
                    // graphs.
                    graph.eResource().save(options);
                } catch (IOException ex) {
                    IspDesignActivator.getInstance().logError(
                        "Cannot save graph: " + graph.eResource().getURI().toString(),
                        ex);
                }
            }
        }
    }

    private static String replaceFileSeparators(String path) {
        // For example, "kernels\\inc\\a.h" becomes "kernels/inc/a.h", and a path with forward
        // slashes is returned unchanged.
        return path.replace('\\', '/');
    }

    @Override
        public void viewpointSelected(Viewpoint selectedSirius) {
            // not used
        }

    @Override
        public void notifyRemoveSession(Session removedSession) {
            // not used
        }

    @Override
        public void notify(Session updated, int notification) {
            // not used
        }

    @Override
        public void viewpointDeselected(Viewpoint deselectedSirius) {
            // not used
        }
}
