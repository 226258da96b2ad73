/*
 * Connects the ISP model package to the semantic-package delegate. It finds the root graph of any
 * model element with the graph extractor and keeps the model version as a string on that graph.
 * Reads and writes of the version do nothing useful when no graph can be reached.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.launch;

import com.ralvelor.s32ds.ext.emf.ecore.semantic.SimplePackageDelegate;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspPackage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.osgi.framework.Version;

public class IspPackageDelegate extends SimplePackageDelegate {

    private final IspGraphExtractor extractor = new IspGraphExtractor();
    /**
     * Version 1.0.0, reported as the current model version.
     */
    private static final Version currentVersion = new Version(1, 0, 0);

    public IspPackageDelegate() {
        super(IspPackage.eINSTANCE);
    }

    @Override
    public EObject getSemanticRoot(EObject eObject) {
        return extractor.extract(eObject);
    }

    @Override
    public Version getModelVersion(EObject eObject) {
        // The empty version is returned when no graph is found or the graph's version text is
        // blank.
        Version version = Version.emptyVersion;
        EObject root = getSemanticRoot(eObject);
        if (root instanceof IspGraph) {
            IspGraph graph = (IspGraph) root;
            if (!graph.getVersion().trim().isEmpty()) {
                // The OSGi Version parser throws IllegalArgumentException on text it cannot parse.
                version = new Version(graph.getVersion());
            }
        }
        return version;
    }

    @Override
    public void setModelVersion(EObject eObject, Version newVersion) {
        EObject root = getSemanticRoot(eObject);
        if (root instanceof IspGraph) {
            IspGraph graph = (IspGraph) root;
            // The version is stored as Version.toString(), so a later getModelVersion can parse it
            // back.
            graph.setVersion(newVersion.toString());
        }
    }

    @Override
    public Version getCurrentVersion() {
        return currentVersion;
    }

    @Override
    public IStatus validateVersion(EObject eObject) {
        // Every model passes version validation, whatever version it holds.
        return Status.OK_STATUS;
    }
}
