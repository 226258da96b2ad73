package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.DefaultErrorHandler;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ClockOutputSetting;
import com.ralvelor.swtools.clocks.model.ClockGeneratorRational;
import com.ralvelor.swtools.clocks.model.ClockModel;
import com.ralvelor.swtools.clocks.model.EErrorType;
import com.ralvelor.swtools.clocks.model.FLLPLL;
import com.ralvelor.swtools.clocks.model.FLLext;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a wrapper for the convenient use of {@link ClockModel} for {@link IMcu} element graph evaluation.
 */
public class ComputationalModel {
    
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ComputationalModel.class); 
    @NonNull
    private final IMcu mcu; 
    @NonNull
    private final ClockModel model;
    
    /**
     * Constructs new model with the given mcu.
     * @param mcu underlying mcu
     * @param empty {@code true} if an empty clock model should be created, {@code false} if the clock model should be created from the mcu's model elements.
     */
    private ComputationalModel(@NonNull IMcu mcu, boolean empty) {
        // The mcu is kept in both modes, so error handlers and element lookups work even on an
        // empty model.
        this.mcu = mcu;
        if (empty) {
            model = new ClockModel();
        } else {
            // The model is built from every model element of the mcu, whether or not it is
            // configured later.
            model = ClockModel.createModel(mcu.getAllModelElements());
            model.excludeDefaults();
        }        
    }
    
    /**
     * Model constructor used in tests
     * @param mcu  underlying mcu
     * @param model mcu's computational model
     */
    private ComputationalModel(@NonNull IMcu mcu, @NonNull ClockModel model) {
        this.mcu = mcu;        
        this.model = model;                
    }
    
    /**
     * Testing usage only.
     * @param mcu underlying mcu
     * @param model underlying mcu's computational model
     * @return new ComputationalModel
     */
    public static @NonNull ComputationalModel createForTesting(@NonNull IMcu mcu, @NonNull ClockModel model) {
        return new ComputationalModel(mcu, model);
    }
    
    /**
     * Constructs new model with the given mcu, initializing the model automatically.
     * @param mcu underlying mcu
     * @return new ComputationalModel
     */
    public static @NonNull ComputationalModel createFor(@NonNull IMcu mcu) {
        return new ComputationalModel(mcu, false);
    }
    
    /**
     * Constructs new model with the given mcu, without initializing the model automatically.
     * @param mcu underlying mcu
     * @return new ComputationalModel
     */
    public static @NonNull ComputationalModel createEmptyFor(@NonNull IMcu mcu) {
        return new ComputationalModel(mcu, true);
    }

    /**
     * This method checks if clockModel passed as an argument is PROPERLY computed. If there are some erroneous nodes - it means that some
     * configuration could not be fulfilled properly. In that case a simple demo model is used instead.
     * @param clockModel the clock model which proper computation should be checked
     * @param config  application configuration
     * @param partOfAutoCompute {@code true} if this call of checkModel is part of the autoCompute, {@code false} otherwise
     * @return demo model if {@link ClockModel#isEverySetOrDisabled} returns false, this computational model otherwise
     */
    protected ClockModel checkModel(@NonNull ClockModel clockModel, @NonNull IClocksConfig config, boolean partOfAutoCompute) {
        ArrayList<@NonNull Node> failedNodeList = new ArrayList<>();
        // The check fails when any node is neither set nor disabled; the failed nodes are
        // collected into the list.
        if (!clockModel.isEverySetOrDisabled(failedNodeList)) {
            Level logLevel = Level.SEVERE;
            String message;
            // The check can fail with nothing collected; then no error is added to the config and
            // only the generic message is logged.
            if (!failedNodeList.isEmpty()) {
                // Only the first failed node is reported to the config and the log, even if
                // several failed.
                Node failedNode = failedNodeList.get(0);
                config.addError(failedNode.getID(), "Computation failed for element", ClocksProblem.Type.OTHER);
                String messageTemplate;
                // During autoCompute a failed FLL/PLL or rational generator comes from an invalid
                // requested output frequency, so it is logged at INFO. The config error above is
                // still added.
                if (partOfAutoCompute && ((failedNode instanceof FLLPLL) || (failedNode instanceof FLLext) || (failedNode instanceof ClockGeneratorRational))) {
                    logLevel = Level.INFO;
                    messageTemplate = "Computation failed for following FLL/PLL due to invalid set output frequency: {0}.\nComputational model has not been created. Demo model will be used instead.";
                } else {
                    messageTemplate = "There is/are error(s) in computation model. Unknown error in {0}.\nComputational model has not been created due to some errors. Demo model will be used instead.";
                }
                message = MessageFormat.format(messageTemplate, failedNode.getID());
            } else {
                message = "Computation model is not properly created! List of its nodes is null. Demo model will be used instead.";
            }
            LOGGER.log(logLevel, message);
            // The caller computes on the demo model; this wrapper's own model is not replaced.
            return ClockModel.makeDemoModel();            
        }
        return model;
    }

    /**
     * Sets the calculated item and recomputes rest of the elements. This is the main entry method for current configuration computation
     * according to current {@code config} value.
     * 
     * @param config app configuration
     * @param partOfAutoCompute {@code true} if this call is part of the autoCompute, {@code false} otherwise
     * @return mapping of error erroneous {@link ClockOutput}s to their titles
     */
    public @NonNull Map<@NonNull String, @NonNull String> recompute(@NonNull IClocksConfig config, boolean partOfAutoCompute) {
        // A new handler is made on every call, so only errors from this computation are returned.
        DefaultErrorHandler errorHandler = new DefaultErrorHandler(mcu, config);
        // The handler must be installed before computing so that frequency-limit errors raised
        // during computeDisabled reach it.
        model.setFreqLimitErrorLogger(errorHandler);       
        ArrayList<@NonNull Node> ls = new ArrayList<>();
        ClockModel modelLoc = checkModel(model, config, partOfAutoCompute);
        modelLoc.computeDisabled(ls);        
        // The supplier form builds the tree string only when FINE logging is enabled.
        LOGGER.fine(modelLoc::stringTree);
        return errorHandler.getErrors();
    }

    /**
     * @return mapping of node IDs to errors of the automatic computation per clock; nodes without error or not enabled are omitted
     */
    public @NonNull Map<@NonNull String, EErrorType> recomputeAuto() {
        // Keyed by node ID; clocks that computed without error or are not enabled are left out.
        return model.computeAutoWRPerClock().entrySet().stream()
                .filter(x -> x.getValue() != EErrorType.None)
                .filter(x -> x.getValue() != EErrorType.NotEnabled)                
                .collect(CollectorsUtils.toMap(e -> e.getKey().getID(), Map.Entry::getValue));
    }

    /**
     * @return {@link IMcu} used for this computational model
     */
    public @NonNull IMcu getMcu() {
        return mcu;
    }

    /**
     * Fills current entire state of application to the computational model. Generates error messages for erroneous settings for producers &
     * consumers. For producers & consumers throwing errors also the corresponding computational node is disabled.
     * 
     * @param config application config
     * @param lockedOnly {@code true} if locked settings should be parsed only
     * @return mapping of erroneous elements, except {@link ClockOutput}s, to their error messages
     */
    public @NonNull Map<@NonNull String, @NonNull String> fill(@NonNull IClocksConfig config, boolean lockedOnly) {
        DefaultErrorHandler errorHandler = new DefaultErrorHandler(mcu, config);
        model.setFreqLimitErrorLogger(errorHandler);
        // Every element is cleaned before any is configured, so no element's cleanup can undo
        // configuration already written by another element.
        mcu.getAllElements().values().forEach(element -> {
            element.cleanModel(config);
        });
        mcu.getAllElements().values().forEach(element -> {
            element.configureModel(config, lockedOnly);
        });
        // Copied so entries can be removed below without changing the handler's own map.
        HashMap<@NonNull String, @NonNull String> errors = new HashMap<>(errorHandler.getErrors());
        Iterator<@NonNull String> erroneousElementIterator = errors.keySet().iterator(); 
        while (erroneousElementIterator.hasNext()) {
            String erroneousElementRef = erroneousElementIterator.next();
            // IDs that resolve to no element are kept in the result.
            IClockElement erroneousElement = mcu.getClockElement(erroneousElementRef);
            if (erroneousElement instanceof ClockOutput) {
                erroneousElementIterator.remove();
            }
        }
        // Only non-output elements remain here, so their nodes are disabled and left out of later
        // computation.
        disableErrorneousElements(errors);
        return errors;
    }

    /**
     * Disables computation nodes of erroneous elements other than {@link ClockOutput}s.
     * @param errors mapping of erroneous element IDs to error messages
     */
    private void disableErrorneousElements(@NonNull Map<@NonNull String, @NonNull String> errors) {
        // IDs with no element, or whose element has no computation node, are skipped without any
        // message.
        for (String elementID : errors.keySet()) {
            IClockElement clockElement = mcu.getClockElement(elementID);
            if (clockElement != null) {
                if (!(clockElement instanceof ClockOutput)) {
                    Node computationNode = model.getNode(clockElement.getID());
                    if (computationNode != null) {
                        computationNode.disable();
                    }
                }
            }
        }
    }

    /**
     * @return mapping of all {@link ClockOutput}s to reverse element path going from the source clock to the output,
     * i.e. list of elements. Note the path is in reversed order, starting with the source element.
     */
    public @NonNull Map<@NonNull String, @NonNull List<@NonNull IClockElement>> loadPaths() {
        Map<@NonNull String, @NonNull List<@NonNull IClockElement>> paths = new HashMap<>();
        for (ClockOutputSetting outputSetting : mcu.getSettings().getClockOutputs()) {
            IClockElement outputElement = outputSetting.getClockOutput();          
            Node outputNode = model.getNode(outputElement.getID());
            // Collects the nodes on the path between the output and its source.
            ArrayList<Node> outputPath = new ArrayList<>();
            model.getReversePathFrom(outputNode, outputPath);
            // Reversed so that the resulting list starts with the source element, as documented
            // above.
            Collections.reverse(outputPath);
            List<@NonNull IClockElement> elementsPath = toElementsList(mcu, outputPath);
            paths.put(outputElement.getID(), elementsPath);
        }
        return paths;
    }

    /**
     * @param mcu mcu providing the clock elements
     * @param nodeList computation nodes, may be {@code null}
     * @return clock elements list constructed from list of its computation nodes
     */
    private static @NonNull List<@NonNull IClockElement> toElementsList(@NonNull IMcu mcu, @Nullable List<Node> nodeList) {
        List<@NonNull IClockElement> result = new ArrayList<>();
        if (nodeList != null) {
            Map<String, IClockElement> elementsMap = mcu.getAllElements();
            for (Node node : nodeList) {
                // Nodes with no matching clock element are dropped, so the element path can be
                // shorter than the node path.
                IClockElement element = elementsMap.get(node.getID());
                if (element != null) {
                    result.add(element);
                }
            }
            return result;
        }
        // A null node list gives an empty list.
        return result;
    }
    
    /**
     * Return the closest frequency from the inpu parameter frequency, found in the possible frequencies of clock,
     * @param element The given clock element to get the max frequency.
     * @return closest frequency of the clock, given as input. 
     */
    public @Nullable BigRational findMatchingAccuracy(@NonNull IClockElement element) {
        // Returns null, with a warning, when the element has no computation node.
        Node node = model.getNode(element.getID());
        if (node == null) {
            LOGGER.warning("Computation node of element: " + element.getID() + " is not set.");
            return null;
        }
        return model.runSearchInterval(node);
    }

    /**
     * Null when the model has no node with this ID.
     */
    public @Nullable Node getNode(@NonNull String id) {
        return model.getNode(id);
    }
}
