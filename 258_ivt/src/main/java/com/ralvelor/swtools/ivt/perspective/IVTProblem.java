/*
 * Represents an IVT validation problem and opens it in the IVT view. The constructor fixes the
 * tool id to "IVT" and passes everything else to the base problem. openProblem opens the tool,
 * then climbs from the problem's source node to the nearest ancestor that handles problems, and
 * lets that ancestor open it. It then shows the IVT view and focuses the node. Equality adds an id
 * check between IVT problems, and the hash mixes level, type, id and source into the base hash.
 */
package com.ralvelor.swtools.ivt.perspective;

import com.ralvelor.swtools.bootimage.utils.ABootProblem;
import com.ralvelor.swtools.bootimage.validation.IProblemSource;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;

import java.util.Objects;
import java.util.UUID;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * IVTProblem class
 */
public class IVTProblem extends ABootProblem {

    /**
     * IVT problem constructor
     *
     * @param problemLevel - the problem level
     * @param parameter - the problem parameter
     * @param description - the problem description
     * @param source - the problem source container
     * @param context - the problem source location
     * @param type - the problem type
     * @param uuid - the problem ID
     * @param problemSource - the problem source from IVT model
     */
    @SuppressWarnings("squid:S00107")
    public IVTProblem(int problemLevel, String parameter, String description, String source, String context, ABootProblem.Type type,
            UUID uuid, IProblemSource problemSource) {
        super("IVT", problemLevel, parameter, description, source, context, problemSource, uuid, type); //$NON-NLS-1$
    }

    @Override
    public void openProblem(IBaseProblem problem) {
        // The tool is opened before any type check, so this happens even when the problem is not
        // an IVT problem or its source is not a node.
        openTool("IVT"); //$NON-NLS-1$

        if (problem instanceof IVTProblem) {
            IVTProblem ivtProblem = (IVTProblem) problem;
            Object problemSourceContainerObj = ivtProblem.getSourceContainer();
            if (problemSourceContainerObj instanceof Node) {
                Node problemSourceNode = (Node) problemSourceContainerObj;

                Parent parent = problemSourceNode.getParent();
                // Only the nearest ancestor implementing IProblemOpenHandler gets the problem; if
                // the walk reaches the root without one, nothing beyond opening the tool happens.
                while (parent != null) {
                    if (parent instanceof IProblemOpenHandler) {
                        ((IProblemOpenHandler) parent).openProblem(ivtProblem);
                        PerspectivesHelper.showView("com.ralvelor.swtools.ivt.views.IVTView"); //$NON-NLS-1$
                        // Focus is requested on a later run of the JavaFX application thread,
                        // after the view has been shown.
                        Platform.runLater(() -> problemSourceNode.requestFocus());
                        return;
                    }
                    parent = parent.getParent();
                }
            }
        }
    }

    @Override
    public @Nullable String getTargetToolId() {
        return "IVT"; //$NON-NLS-1$
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof IVTProblem) {
            // Two IVT problems are equal only when their ids match and the base equality holds;
            // any other object falls through to the base comparison.
            if (Objects.equals(this.id, ((IVTProblem) obj).getId()) && super.equals(obj)) {
                return true;
            } else {
                return false;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + super.getProblemLevel();
        result = 31 * result + Objects.hash(type, id, source);
        return result;
    }
}
