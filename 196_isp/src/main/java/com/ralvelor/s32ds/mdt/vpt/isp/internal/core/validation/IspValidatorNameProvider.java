/*
 * Maps an EMF attribute to a localized display name for validation messages. It switches first on
 * the classifier ID of the class that declares the attribute, then on the attribute's feature ID.
 * Each matched pair returns one of the NLS strings from Messages; every other pair yields null, as
 * does every class-name request.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.core.validation;

import com.ralvelor.s32ds.mdt.ide.validation.MdtValidatorNameProvider;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class IspValidatorNameProvider implements MdtValidatorNameProvider {

    /**
     * The integer cases are hard-coded IDs, so they must stay in step with the IDs the ISP model
     * package assigns; a renumbered feature would map to the wrong name or to null without any
     * error. Example: classifier 10 with feature 5 returns ISP_BUFFER__XSIZE, while classifier 10
     * with feature 4 falls to the inner default and returns null.
     */
    @Override
    public String getAttributeName(EObject context, EAttribute eAttribute) {
        // The declaring class is used, not the class of the context object, so an attribute
        // inherited from a supertype is looked up under the supertype's classifier ID.
        EClass eContainingClass = eAttribute.getEContainingClass();

        // classifier and feature IDs of the ISP model package
        switch (eContainingClass.getClassifierID()) {
        case 10: // ISP buffer
            // Cases are not in ID order, so check each label rather than its position when adding
            // or changing one.
            switch (eAttribute.getFeatureID()) {
            case 5:
                return Messages.ISP_BUFFER__XSIZE;

            case 6:
                return Messages.ISP_BUFFER__YSIZE;

            case 2:
                return Messages.ISP_BUFFER__LINE_INCREMENT;

            case 3:
                return Messages.ISP_BUFFER__STRIDE;

            case 7:
                return Messages.ISP_BUFFER__FILL_LEVEL;

            default:
                return null;
            }

        case 3: // ISP input port
            switch (eAttribute.getFeatureID()) {
            case 8:
                return Messages.ISP_PORT_IN__LINE_INCREMENT;

            case 4:
                return Messages.ISP_PORT_IN__NR_READ_PIXELS;

            case 5:
                return Messages.ISP_PORT_IN__NR_FIRST_LINE;

            case 7:
                return Messages.ISP_PORT_IN__NR_PIXELS_SKIPPED;

            case 6:
                return Messages.ISP_PORT_IN__NR_LINES_SKIPPED;

            case 3:
                return Messages.ISP_PORT_IN__NR_LINES_START_PROCESSING;

            default:
                return null;
            }

        case 4: // ISP output port
            switch (eAttribute.getFeatureID()) {
            case 2:
                return Messages.ISP_PORT_OUT__NR_PIXELS_TO_TRANSFER;

            case 3:
                return Messages.ISP_PORT_OUT__OFFSET;

            default:
                return null;
            }

        case 13: // ISP FDMA transfer
            switch (eAttribute.getFeatureID()) {
            case 5:
                return Messages.ISP_FDMA_TRANSFER__LINE_INCREMENT;

            case 6:
                return Messages.ISP_FDMA_TRANSFER__NR_PIXELS_TO_TRANSFER;

            case 4:
                return Messages.ISP_FDMA_TRANSFER__NR_FIRST_LINE;

            case 3:
                return Messages.ISP_FDMA_TRANSFER__NR_LINES_START_PROCESSING;

            default:
                return null;
            }

        case 7: // ISP MIPI engine
            switch (eAttribute.getFeatureID()) {
            case 5:
                return Messages.ISP_MIPI_ENGINE__CAMERA_TYPE;

            case 6:
                return Messages.ISP_MIPI_ENGINE__ATTACHED_CAMERAS;

            case 7:
                return Messages.ISP_MIPI_ENGINE__NR_INPUT_LINE_IMAGES;

            case 8:
                return Messages.ISP_MIPI_ENGINE__FRAME_DONE_CHANNEL_INDEX;
            default:
                return null;
            }

        case 8: // ISP VIU engine
            switch (eAttribute.getFeatureID()) {
            case 5:
                return Messages.ISP_VIU_ENGINE__CAMERA_TYPE;

            case 6:
                return Messages.ISP_VIU_ENGINE__NR_INPUT_LINE_IMAGES;

            default:
                return null;
            }

        case 6: // ISP other engine
            switch (eAttribute.getFeatureID()) {
            case 5:
                return Messages.ISP_OTHER_ENGINE__NR_IMAGE;

            default:
                return null;
            }

        case 9: // ISP IPU engine
            switch (eAttribute.getFeatureID()) {
            case 5:
                return Messages.ISP_IPU_ENGINE__NR_PROCESSING_STEPS;
            case 6:
                return Messages.ISP_IPU_ENGINE__PARAMETERS;

            default:
                return null;
            }

        default:
            return null;
        }
    }

    /**
     * Returns null for every class; this provider supplies attribute names only.
     */
    @Override
    public String getClassName(EObject context, EClass eClass) {
        return null;
    }
}
