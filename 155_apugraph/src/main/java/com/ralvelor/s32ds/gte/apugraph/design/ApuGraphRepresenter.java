/*
 * Describes the APU graph design to the VGT framework. It reports one viewpoint and creates a new
 * graph model that already holds one sink and one source. It derives the semantic file name and
 * the representation file name from the descriptor's model name, adding the ".apugraph" and
 * ".aird" extensions. The generator-model, generator-file and launch-configuration hooks all
 * return null.
 */
package com.ralvelor.s32ds.gte.apugraph.design;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphs;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;
import com.ralvelor.s32ds.vgt.ide.core.VgtRepresenter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;

public class ApuGraphRepresenter implements VgtRepresenter {

    /**
     * Filled once by the constructor with the single viewpoint id. getViewpointNames hands out
     * this same list, so a caller that modifies it changes the representer's list.
     */
    private List<String> viewpointNames = new ArrayList<>();

    /**
     * Constructor
     */
    public ApuGraphRepresenter() {
        viewpointNames.add(ApuGraphDesign.APU_GRAPH_DESIGN_VIEWPOINT);
    }

    /**
     * Return the design viewpoint ID
     */
    @Override
    public String getId() {
        return ApuGraphDesign.APU_GRAPH_DESIGN_VIEWPOINT;
    }

    /**
     * Return a new instance of {@link VgtDescriptor} required to
     * create new ApuGraph representation
     */
    @Override
    public VgtDescriptor createGraphDescriptor() {
        return createApuGraphDescriptor();
    }

    /**
     * Create a new instance of {@link VgtDescriptor}
     *
     * @return vgt descriptor for apu graph
     */
    public VgtDescriptor createApuGraphDescriptor() {
        // Returns a fresh, unfilled descriptor on every call; the caller fills in the model name
        // that the file-name methods read.
        return new VgtDescriptor();
    }

    /**
     * Create the root element of the semantic model
     */
    @Override
    public EObject createSemanticModel(VgtDescriptor descriptor) {
        String modelName = descriptor.getSemanticModelName();
        // Each new graph is seeded with one output and one input node before it is returned.
        ApuGraph graph = ApuGraphs.createGraph(modelName);
        ApuGraphs.createGraphSink(graph);
        ApuGraphs.createGraphSource(graph);
        return graph;
    }

    @Override
    public EObject createGeneratorModel(VgtDescriptor descriptor, EObject semanticModel) {
        return null;
    }

    @Override
    public String getSemanticFileExtension() {
        return "apugraph";
    }

    @Override
    public String getSemanticFileName(VgtDescriptor descriptor) {
        String modelName = descriptor.getSemanticModelName();
        // Builds "<model>.apugraph", e.g. "demo" gives "demo.apugraph". String.valueOf turns a
        // null name into the text "null".
        return new StringBuilder(String.valueOf(modelName)).append('.')
                .append(getSemanticFileExtension()).toString();
    }

    @Override
    public String getGeneratorFileExtension() {
        return null;
    }

    @Override
    public String getGeneratorFileName(VgtDescriptor descriptor) {
        return null;
    }

    @Override
    public ILaunchConfigurationWorkingCopy createLaunchConfiguration(VgtDescriptor descriptor,
            EObject semanticModel, IProgressMonitor monitor) throws CoreException {
        return null;
    }

    @Override
    public String getRepresentationFileName(VgtDescriptor descriptor) {
        String modelName = descriptor.getSemanticModelName();
        // Uses the same model name as the semantic file, so "demo" gives "demo.aird" next to
        // "demo.apugraph".
        return new StringBuilder(String.valueOf(modelName)).append('.')
                .append("aird").toString();
    }

    @Override
    public String getLabel() {
        return DesignMessages.ApuGraphRepresenter_label;
    }

    @Override
    public String getDescription() {
        return DesignMessages.ApuGraphRepresenter_description;
    }

    @Override
    public List<String> getViewpointNames() {
        return viewpointNames;
    }
}
