package com.ralvelor.swtools.ivt.perspective;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.ivt.views.AutomaticAlignNode;
import com.ralvelor.swtools.ivt.views.BootConfigurationNode;
import com.ralvelor.swtools.ivt.views.ImageTableNode;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;

import java.util.Objects;
import java.util.UUID;

import javafx.scene.Parent;

/**
 * Class which identify a problem related to IVT tool
 * 
 */
public class IVTProblem extends GenericProblem implements IProblemOpenHandler{
    /**
     * IVTProblemsManager.clearProblemsOfType selects problems by comparing these constant names.
     */
    public enum Type {
        /** Value contained in text field is not valid. */
        @NonNull INVALID_VALUE,
        /** Text field is empty. */
        @NonNull EMPTY_VALUE,
        /** Memory address ranges overlap. */
        @NonNull ADDRESS_MEMORY_OVERLAPPING,
        /** Path for binary is invalid. */
        @NonNull INVALID_IVT_POINTER_PATH,
        /** IVT pointer size is greater than actual size of the pointed file. */
        @NonNull WARNING_IVT_POINTER_SIZE,
        /** IVT pointer size is different than actual size of the pointed file. */
        @NonNull WRONG_VALUE_IVT_POINTER_SIZE,
        /** Image start address is before IVT start address. */
        @NonNull WARNING_IVT_IMAGE_ADDRESS,
        /** End address is not valid. */
        @NonNull INVALID_END_ADDRESS,
        /** Address value is reserved. */
        @NonNull RESERVED_ADDRESS_VALUE,
        /** IVT pointer's field is empty. */
        @NonNull EMPTY_IVT_POINTER,
        /** Field is not aligned with the required boundary. */
        @NonNull UNALIGNED_VALUE,
        /** The value introduced exceeds the minimum or maximum allowed. */
        @NonNull OUT_OF_RANGE_VALUE,
        /** IVT Header's value is not valid. */
        @NonNull INVALID_HEADER_VALUE
    }
    
    
    /** the text field that suffers from this problem; null for a problem of the model found without the view */
    @Nullable private IVTValidatedTextField textFieldSource;

    /** The type of the problem */
    @NonNull
    private Type type;

    /** The unique identifier of the problem */
    @NonNull
    private UUID problemId;
    
    
    /** The invalid field value */
    @NonNull
    private String invalidFieldValue;
    
    /** The source which indicates where the problem is located */
    @NonNull
    private Object memSegSource;
    
    /**
     * Default constructor for IVTProblem.
     * 
     * @param level
     *            The severity of the problem
     * @param fieldSource
     *            the text field that provoked the problem
     * @param message
     *            the message of the problem
     * @param description
     *            the description of the problem
     * @param resource
     *            the resource where the problem is
     * @param location
     *            the location of the problem
     * @param type
     *            the type of the problem
     * @param problemId
     *            the unique identifier of the problem
     * @param memSegSource
     *            the source which indicates where the problem is located
     */
    public IVTProblem(int level, @NonNull IVTValidatedTextField fieldSource, @NonNull String message, @NonNull String description,
            @NonNull String resource, @NonNull String location, @NonNull Type type, @NonNull UUID problemId, @NonNull Object memSegSource) {
        // The tool id "IVT" is repeated in openProblem and getTargetToolId. All three must match.
        super("IVT", level, message, description, resource, location); //$NON-NLS-1$
        
        // we use here @NonNull assert since we expect textfield to ensure there's something here
        @SuppressWarnings("null") // see above
        @NonNull String invalidTextFieldValue = fieldSource.textProperty().get();
        // The field text is captured once, here. Later edits to the field do not change
        // invalidFieldValue.
        assert invalidTextFieldValue != null;

        this.invalidFieldValue = invalidTextFieldValue;        
        this.textFieldSource = fieldSource;
        this.type = type;
        this.problemId = problemId;
        this.memSegSource = memSegSource;     
    }
    
    /**
     * A problem of the model itself, found without the view (the command line's checks): it has no
     * text field, and its field value is the value that was checked.
     */
    public IVTProblem(int level, @NonNull String message, @NonNull String description, @NonNull String resource,
            @NonNull String location, @NonNull Type type, @NonNull String invalidFieldValue, @NonNull Object memSegSource) {
        super("IVT", level, message, description, resource, location); //$NON-NLS-1$
        this.invalidFieldValue = invalidFieldValue;
        this.type = type;
        this.problemId = UUID.randomUUID();
        this.memSegSource = memSegSource;
    }

    /**{@inheritDoc}*/
    @Override
    public void openProblem(@NonNull IBaseProblem problem) {
        openTool("IVT"); //$NON-NLS-1$
     
        Parent parent = null;
        
        // The argument is inspected, not this object. For a problem of another class, only the
        // view is shown and this object's field is focused.
        if (problem instanceof IVTProblem)  {
            IVTProblem ivtProblem = (IVTProblem)problem;
            if(ivtProblem.getMemSegSource() instanceof BootConfigurationNode) {
                ((BootConfigurationNode)ivtProblem.getMemSegSource()).focusOnTheNodeWithProblem(ivtProblem);
            }
            /*
             * Automatic align node: focus through its boot configuration parent
             */
            else if(ivtProblem.getMemSegSource() instanceof AutomaticAlignNode) {
                // The parent of an AutomaticAlignNode must be a BootConfigurationNode, or this
                // cast throws ClassCastException.
                BootConfigurationNode automaticNodeParent = (BootConfigurationNode) ((AutomaticAlignNode)ivtProblem.getMemSegSource()).getParent();
                automaticNodeParent.focusOnTheNodeWithProblem(ivtProblem);
            }
            //Image table node
            else if (textFieldSource != null) {
                //Find the node that contains the problem  
                parent = textFieldSource.getParent();
                // The walk goes up the scene graph from this object's text field to the nearest
                // ImageTableNode ancestor. It stops with null at the root when there is none.
                while (parent != null && (!(parent instanceof ImageTableNode))) {
                    parent = parent.getParent();
                }
                
                // With no ImageTableNode ancestor, no node is focused. The view is still shown and
                // the field focused.
                if (((ImageTableNode)parent) != null) {
                    ((ImageTableNode)parent).focusOnTheNodeWithProblem(problem);
                }
            }
        }
                                                       
        // The view is brought up after the node has been focused and before the field requests
        // focus.
        PerspectivesHelper.showView("com.ralvelor.swtools.ivt.views.IVTView"); //$NON-NLS-1$
        // set the focus on the invalid text field
        if (textFieldSource != null) {
            textFieldSource.requestFocus();
        }
    }

    /**{@inheritDoc}*/
    @Override
    public @Nullable String getTargetToolId() {
        return "IVT"; //$NON-NLS-1$
    }
    
    /**
     * Get unique identifier
     */
    @NonNull
    public UUID getProblemId() {
        return problemId;
    }
    
    /**
     * Determine if two objects are equals.
     * 
     * @param obj
     *            the object to compare with.
     * 
     * @return true if objects are equal, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IVTProblem){
            // Two IVT problems are equal only when they hold equal UUIDs and the base
            // class also reports them equal.
            if (Objects.equals(problemId, ((IVTProblem)obj).getProblemId()) && super.equals(obj)) {
                return true;
            }
            else {
                return false;
            }
        }
        
        // For objects that are not IVTProblem, the result depends only on the base class
        // comparison.
        return super.equals(obj);
   }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + super.getProblemLevel();
        result = 31 * result + Objects.hash(textFieldSource, invalidFieldValue, type, problemId, memSegSource);
        return result;
    }

    
    /**
     * Get problem type
     * @return reason for this problem
     */
    @NonNull
    public Type getType() {
        return type;
    }
    
    
    /** @return the source of the problem */
    @Nullable
    public IVTValidatedTextField getProblemSource() {
        return textFieldSource;
    }
    
    /** @return get Invalid field value*/
    @NonNull
    public String getInvalidFieldValue() {
        return invalidFieldValue;
    }
    
    /** @return The source used for determine the location of the problem*/ 
    @NonNull 
    public Object getMemSegSource() {
        return memSegSource;
    }
    
    /** @return textFieldSource*/
    @Nullable 
    public IVTValidatedTextField getTextFieldSource() {
        return textFieldSource;
    }
}
