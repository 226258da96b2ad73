/*
 * Writes a release line built from the major, minor and micro parts of this class's bundle
 * version, then the parent section's output, and returns the UCT feature id from getFeatureId.
 */
package com.ralvelor.swtools.utils.about;

import java.io.PrintWriter;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

/**
 * System summary section that prefixes the UCT release version.
 */
public class SwToolsSystemSummarySectionUCT extends SwToolsSystemSummarySection {

	private final static String FEATURE_ID = "com.ralvelor.swtools.framework.uct.feature"; //$NON-NLS-1$

	@Override
	public void write(PrintWriter p_writer) {
		final Bundle bundle = FrameworkUtil.getBundle(getClass());
		Version ver = bundle.getVersion();
		// The qualifier is dropped, so version 2.5.1.qualifier prints the release text followed by
		// 2.5.1.
		p_writer.append(Messages.SwToolsSystemSummarySectionUCT_ReleaseText + String.valueOf(ver.getMajor()) + "."
				+ String.valueOf(ver.getMinor()) + "." + String.valueOf(ver.getMicro()));
		p_writer.append(System.lineSeparator());
		// Runs after the line separator, so the release line comes first.
		super.write(p_writer);
	}

	@Override
	protected String getFeatureId() {
		return FEATURE_ID;
	}

}
