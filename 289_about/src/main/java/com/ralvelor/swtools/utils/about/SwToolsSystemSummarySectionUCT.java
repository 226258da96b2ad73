/*
 * Specializes SwToolsSystemSummarySection only by returning one fixed feature identifier from its
 * getFeatureId override.
 */
package com.ralvelor.swtools.utils.about;

public class SwToolsSystemSummarySectionUCT extends SwToolsSystemSummarySection {

    private static final String FEATURE_ID = "com.ralvelor.swtools.framework.uct.feature"; //$NON-NLS-1$

    @Override
    protected String getFeatureId() {

        return FEATURE_ID;
    }
}
