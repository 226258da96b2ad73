package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent.Match;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

import org.osgi.framework.Version;

/**
 *  Methods for purposes of UX
 */
public class ConfigurationComponentUtils {

    /*
     *  Highest permitted version part
     */
    private static final int HIGHEST_PERMITED_VERSION_PART = 99;

    /**
     *  Builds information about SDK driver dependencies and their versions and revisions.
     *
     *  @param configComp specifies the configuration component
     *  @param mustBeRequired if true, only required dependencies are returned, otherwise, only optional dependencies are reported
     */
    public static String buildDriverDependencyInfo(ConfigurationComponentTypeId configComp, boolean mustBeRequired) {
        // Delegates to the list overload with the components declared by the configuration
        // component of the given type.
        List<SWComponent> sdkComponents = configComp.getConfigurationComponent().getComponents();
        return buildDriverDependencyInfo(mustBeRequired, sdkComponents);
    }

    /** Builds string with dependency requirements relevant to the given component
     * @param component
     * @return dependency info or null when the component has no version
     */
    private static @Nullable String buildComponentDependencyInfo(SWComponent component) {
        StringBuilder builder = new StringBuilder();

        Version version = component.getVersion();
        // A component without a version produces no entry, and the caller drops it from the joined
        // result.
        if (version == null) {
            return null;
        }

        Version untilVersion = component.getUntilVersion();
        Match match = component.getMatch();

        // A missing match kind is treated as EQUIVALENT, so such components also get the
        // "(major.minor.x)" suffix below.
        if (match == null) {
            match = Match.EQUIVALENT;
        }

        // PERFECT ignores any declared until version: both bounds are equal, so only a single
        // version is printed.
        if (match == Match.PERFECT) {
            untilVersion = version;
        }

        if (untilVersion == null) {
            if (match == Match.COMPATIBLE) {
                // COMPATIBLE without an upper bound allows any minor and micro within the same
                // major, e.g. 2.3.0 gives "2.3.0-2.99.99".
                untilVersion = new Version(version.getMajor(), HIGHEST_PERMITED_VERSION_PART, HIGHEST_PERMITED_VERSION_PART);
            }
            if (match == Match.GREATER_OR_EQUAL) {
                // GREATER_OR_EQUAL without an upper bound is capped at 99.99.99, e.g. 1.4.0 gives
                // "1.4.0-99.99.99".
                untilVersion = new Version(HIGHEST_PERMITED_VERSION_PART, HIGHEST_PERMITED_VERSION_PART, HIGHEST_PERMITED_VERSION_PART);
            }
        }

        builder.append(component.getName()).append("[").append(version.toString()); //$NON-NLS-1$
        
        // A range is printed only when an upper bound exists and differs from the version, e.g.
        // EQUIVALENT without an until version prints just "1.2.3".
        if (! Objects.equals(version, untilVersion) && untilVersion != null) {
          builder.append("-").append(untilVersion.toString()); //$NON-NLS-1$
        }
        
        // The revisions are sorted in a new list, so the component's own list keeps its order.
        List<String> revisionsList = new ArrayList<>(component.getRevisionsList());
        revisionsList.sort(Comparator.naturalOrder());
        if (!revisionsList.isEmpty()) {
            builder.append(", "); //$NON-NLS-1$
            builder.append(MessageFormat.format(Messages.get().ComponentUtils_SDKComponentReferences_RevisionsList, UtilsText.join(revisionsList, ","))); //$NON-NLS-1$
        }
        builder.append("]"); //$NON-NLS-1$

        // EQUIVALENT also shows the accepted version family, e.g. 1.2.3 gives "(1.2.x)".
        if (match == Match.EQUIVALENT) {
          String effectiveVersion = new StringBuilder(String.valueOf(version.getMajor())).append(".").append(version.getMinor()).append(".").append("x").toString();   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          builder.append("(").append(effectiveVersion).append(")"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        return builder.length() == 0 ? null : builder.toString();
    }

    /** Builds string with all SDK versions and revisions dependencies for given set of driver components.
     * @param mustBeRequired if true, only required dependencies are reported, otherwise only optional ones
     * @param sdkComponents SDK components to report
     * @return dependencies joined by "; "
     */
    public static String buildDriverDependencyInfo(boolean mustBeRequired, List<SWComponent> sdkComponents) {

        StringJoiner joiner = new StringJoiner("; "); //$NON-NLS-1$
        for (SWComponent component : sdkComponents) {
            String componentDependencyInfo = buildComponentDependencyInfo(component);
            // Entries are kept only when their required flag equals the requested one and a
            // version exists. An empty or fully filtered list gives "".
            if (mustBeRequired == component.getRequired() && componentDependencyInfo != null) {
                joiner.add(componentDependencyInfo);
            }
        }

        return joiner.toString();
    }

    private ConfigurationComponentUtils() {
    }

}
