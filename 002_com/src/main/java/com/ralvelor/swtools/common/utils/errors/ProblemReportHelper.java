/*
 * Attaches problem markers to workspace resources and deletes them again by key. A report stores
 * its key under the KEY attribute, and removal matches on that same attribute, so one key ties a
 * report to its later cleanup.
 */
package com.ralvelor.swtools.common.utils.errors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Helper class for reporting problems.
 */
public class ProblemReportHelper {

    static Logger LOGGER = LogManager.getLogger(ProblemReportHelper.class);

    /**
     * Uses the shared audit marker type, so removal must pass that same type to find these
     * markers.
     */
    public static void reportCommonProblem(String msg, IResource resource, int severity, String location, Object key) {
        reportCommonProblem(msg, resource, IProcessorExpertMarker.MARKER_ID, severity, location, key);
    }

    public static void reportCommonProblem(String msg, IResource resource, String markerType, int severity,
            String location, Object key) {

        try {
            // A resource that does not exist gets no marker, and the call returns without logging.
            if (!resource.exists())
                return;
            IMarker marker;
            marker = resource.createMarker(markerType);
            marker.setAttribute(IMarker.MESSAGE, msg);
            marker.setAttribute(IMarker.SEVERITY, severity);
            marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_NORMAL);
            marker.setAttribute(IMarker.LOCATION, location);
            // Severity is stored twice, as the standard severity and under the violation key.
            marker.setAttribute(IProcessorExpertMarker.VIOLATION, severity);
            marker.setAttribute(IProcessorExpertMarker.KEY, key);
        } catch (CoreException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }

    }

    public static void removeMarkers(IResource resource, String markerType, @Nullable String keyValue) {
        if (!resource.isAccessible())
            return;

        try {
            IMarker[] markers;
            // includeSubtypes is false and depth is infinite, so this collects markers of exactly
            // this type on the resource and everything beneath it.
            markers = resource.findMarkers(markerType, false, IResource.DEPTH_INFINITE);

            if (markers.length > 0) {
                for (IMarker marker : markers) {
                    Object keyAttr = marker.getAttribute(IProcessorExpertMarker.KEY);
                    // A null keyValue deletes nothing, and markers without a key are kept. A key
                    // stored as a non-String object never equals the string.
                    if(keyAttr!=null && keyValue != null && keyValue.equals(keyAttr)){
                        marker.delete();
                    }
                }
            }
        } catch (CoreException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }

    }
}
