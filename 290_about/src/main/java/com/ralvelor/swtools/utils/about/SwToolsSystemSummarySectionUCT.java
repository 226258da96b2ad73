/*
 * Writes a release line showing the version of the OSGi bundle that loaded this class, then
 * appends the superclass's summary. It supplies the superclass with a fixed feature id.
 */
package com.ralvelor.swtools.utils.about;

import java.io.PrintWriter;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

@SuppressWarnings("restriction")
public class SwToolsSystemSummarySectionUCT extends SwToolsSystemSummarySection {

    private final static String FEATURE_ID = "com.ralvelor.swtools.framework.uct.feature";

    @Override
    public void write(PrintWriter writer) {
        // FrameworkUtil returns null when the class was not loaded by a bundle, and then nothing
        // at all is written.
        Bundle swToolsCoreBundle = FrameworkUtil.getBundle(this.getClass());
        if (swToolsCoreBundle != null) {
            Version swToolsCoreBundleVersion = swToolsCoreBundle.getVersion();

            StringBuilder sb = new StringBuilder();
            sb.append(Messages.SwToolsSystemSummarySectionUCT_ReleaseText);
            // Only major.minor.micro is printed, so a version 1.4.2.qualifier appears as 1.4.2.
            sb.append(swToolsCoreBundleVersion.getMajor()).append(".").append(swToolsCoreBundleVersion.getMinor())
                    .append(".").append(swToolsCoreBundleVersion.getMicro());
            writer.append(sb.toString());
            writer.append(System.lineSeparator());

            // Runs after the release line, so the inherited output always follows it.
            super.write(writer);
        }
    }

    @Override
    protected String getFeatureId() {
        return FEATURE_ID;
    }

}
