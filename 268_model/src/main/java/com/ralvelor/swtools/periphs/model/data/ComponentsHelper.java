package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.EmptyContext;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.MigrationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Migrations;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.model.data.SettingUtils;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ReferenceSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.osgi.framework.Version;

/**
 * Helper class for components related methods.
 */
public class ComponentsHelper {

    /** Empty expression context. */
    private static IContext emptyContext = EmptyContext.getInstsance();

    /**
     * Computes how well does the swComp match the requirement defined by sdkComp
     *
     * @param swComp the actual version of the software component
     * @param sdkComp the required version defined by SDK software component
     * @return the compatibility score of the software component or null if the software component is
     * not compatible with corresponding sdk component
     */
    public static @Nullable BigInteger computeMatchScore(SWComponent swComp, SupportedSdkComponent sdkComp) {
        SWComponent.Match match = swComp.getMatch();
        BigInteger score = computeMatchScore(ComputeScoreWrapper.from(swComp), ComputeScoreWrapper.from(sdkComp),
                match != null ? match.getName() : "", swComp.getUntilVersion());
        // Only required components may score null. An incompatible optional one scores ZERO, which
        // is not lower than any plain negated version difference. Callers that drop null scores
        // therefore never drop it.
        if (score == null && !swComp.getRequired()) {
            return BigInteger.ZERO; // return ZERO when not compatible and not required since the score should be nonNull in this case.
        }
        return score;
    }

    /**
     * Computes how well does current match the required version
     *
     * @param current the actual version of the software component
     * @param required the required version of the software component
     * @return the compatibility score of the software component or null if the software component is
     * not compatible with required software component
     */
    public static @Nullable BigInteger computeMatchScore(SWComponent current, SWComponent required) {
        SWComponent.Match match = current.getMatch();
        BigInteger score = computeMatchScore(ComputeScoreWrapper.from(current), ComputeScoreWrapper.from(required),
                match != null ? match.getName() : "", current.getUntilVersion());
        // This follows the same rule as the SDK overload. The required flag, match rule and
        // until-version come from current, while required only supplies the version and revisions.
        if (score == null && !current.getRequired()) {
            return BigInteger.ZERO; // return ZERO when not compatible and not required since the score should be nonNull in this case.
        }
        return score;
    }

    /**
     * Computes how well does swCompVersion match the sdkCompVersion
     *
     * @param swCompVersion the actual version of the software component
     * @param sdkCompVersion the required version of the software component
     * @param matchName type of match - see options in results of static function
     * {@link com.ralvelor.swtools.resourcetables.model.data.SWComponent.Match}#getAllConstants
     * @param upperLimitVersion an optional upper version limit
     * @return the compatibility score of the software component or null if the software component is
     * not compatible with required software component
     */
    public static @Nullable BigInteger computeMatchScore(@Nullable Version swCompVersion, Version sdkCompVersion,
            String matchName, @Nullable Version upperLimitVersion) {
        // There is no ZERO fallback here, so a missing version is incompatible whether or not the
        // component is required.
        if (swCompVersion == null) {
            return null;
        }
        return computeMatchScore(ComputeScoreWrapper.from(swCompVersion), ComputeScoreWrapper.from(sdkCompVersion), matchName, upperLimitVersion);
    }

    /**
     * Computes how well does swCompVersion match the sdkCompVersion
     *
     * @param swCompVersionWrapper the actual version of the software component
     * @param sdkCompVersionWrapper the required version of the software component
     * @param matchName type of match - see options in results of static function
     * {@link com.ralvelor.swtools.resourcetables.model.data.SWComponent.Match}#getAllConstants
     * @param upperLimitVersion an optional upper version limit
     * @return the compatibility score of the software component or null if the software component is
     * not compatible with required software component
     */
    public static @Nullable BigInteger computeMatchScore(ComputeScoreWrapper swCompVersionWrapper,
            ComputeScoreWrapper sdkCompVersionWrapper, String matchName, @Nullable Version upperLimitVersion) {
        Version swCompVersion = swCompVersionWrapper.getVersion();
        if (swCompVersion == null) {
            return null;
        }

        Version sdkVersion = sdkCompVersionWrapper.getVersion();
        if (sdkVersion == null) {
            return null;
        }

        Collection<String> swCompRevisions = swCompVersionWrapper.getRevisions();
        Collection<String> sdkCompRevisions = sdkCompVersionWrapper.getRevisions();
        // A component that lists revisions is compatible only if at least one of them also appears
        // in the SDK revisions, so an SDK side with no revisions rejects it. A component with no
        // revisions skips this check.
        if (!swCompRevisions.isEmpty() && CollectionsUtils.intersection(sdkCompRevisions, swCompRevisions).isEmpty()) {
            return null;
        }

        final BigInteger score;
        // Names that resolve to no constant fall back to the EQUIVALENT rule in the else branch,
        // the same as the default case. This includes the empty name passed when a component has
        // no match rule.
        SWComponent.Match match = SWComponent.Match.getMatchByName(matchName);
        if (match != null) {
            switch (match) {
            case PERFECT:
                // The software component version is always the first argument of the per-rule
                // helpers below and the SDK version the second, so their versionRequired parameter
                // receives the software component version.
                score = computeMatchScorePerfect(swCompVersion, sdkVersion);
                break;
            case COMPATIBLE:
                score = computeMatchScoreCompatible(swCompVersion, sdkVersion, upperLimitVersion);
                break;
            case GREATER_OR_EQUAL:
                score = computeMatchScoreGreaterOrEqual(swCompVersion, sdkVersion, upperLimitVersion);
                break;
            case EQUIVALENT:
            default:
                score = computeMatchScoreEquivalent(swCompVersion, sdkVersion, upperLimitVersion);
                break;
            }
        } else {
            score = computeMatchScoreEquivalent(swCompVersion, sdkVersion, upperLimitVersion);
        }

        return score;
    }

    /**
     * Computes how well does the ConfigurationComponentTypeId matches the the set of sdk components
     *
     * @param comp input ConfigurationComponentTypeId object which compatibility score is computed
     * @param supportedComps set of all available sdk components
     * @return the compatibility score of the ConfigurationComponentTypeId or null if ConfigurationComponentTypeId is
     * incompatible with set of available sdk components
     */
    public static @Nullable BigInteger computeMatchScore(ConfigurationComponentTypeId comp,
            SdkComponentsTable supportedComps) {
        // The result is the sum of the best score of every SW component. An empty component list
        // scores ZERO. Optional components with no compatible same-named SDK entry add nothing.
        BigInteger result = BigInteger.ZERO;
        for (SWComponent swComp : comp.getConfigurationComponent().getComponents()) {
            SupportedSdkComponent bestMatchingSdkComp = ComponentsHelper.findBestMatchingSdkComponent(swComp,
                    supportedComps);
            if (bestMatchingSdkComp == null) {
                if (swComp.getRequired()) {
                    // If there was no corresponding sdk component, return result null.
                    return null;
                } else {
                    continue;
                }
            }
            BigInteger bestMatchScore = computeMatchScore(swComp, bestMatchingSdkComp);
            // This can only be null for a required component, since an optional component's score
            // is never null.
            if (bestMatchScore == null) {
                return null;
            }
            result = result.add(bestMatchScore);
        }
        return result;
    }

    /**
     * Get value of the version based on Version MAJOR and MINOR multiple factors, so we can distinguish the Version
     * from others only based on value of the BigInteger.
     *
     * @param version input version
     * @return value of the version
     */
    public static BigInteger getValueOfVersion(Version version) {
        // value = micro + minor*F + major*F*F, where F is the major/minor factor. With F = 1000,
        // version 2.3.4 gives 2003004. Values follow version order only while minor and micro stay
        // below F, and the qualifier is ignored.
        return BigInteger.ZERO.add(BigInteger.valueOf(version.getMicro())
                .add(BigInteger.valueOf(version.getMinor())
                        .multiply(Components.MULTIPLY_FACTOR_VERSION_MAJOR_MINOR_DIFFERS))
                .add(BigInteger.valueOf(version.getMajor())
                        .multiply(Components.MULTIPLY_FACTOR_VERSION_MAJOR_MINOR_DIFFERS)
                        .multiply(Components.MULTIPLY_FACTOR_VERSION_MAJOR_MINOR_DIFFERS)));
    }

    /**
     * Computes difference between two values of the versions. The result value is always the negative number. The higher
     * diff means less compatible versions and vice versa.
     *
     * @param first input first version
     * @param second input second version
     * @return difference of the versions
     */
    public static BigInteger computeNegatedDifferenceBetweenVersions(Version first, Version second) {
        // The result is symmetric and never positive. Equal versions give 0 and more distant ones
        // give more negative values, so a higher score means a closer version. With F = 1000,
        // 2.3.4 against 2.3.1 gives -3, and against 2.4.0 gives -996.
        return getValueOfVersion(second).subtract(getValueOfVersion(first)).abs().negate();
    }

    /**
     * Computes how well does the required version match the actual version based on the rule for match :PERFECT.
     *
     * @param versionRequired the required version
     * @param versionActual the actual version
     * @return the compatibility score of the software component or null if the software component is
     * not compatible with required software component
     */
    public static @Nullable BigInteger computeMatchScorePerfect(Version versionRequired, Version versionActual) {
        // Unlike the other rules, no upper version limit is checked, and the score is a fixed
        // value that does not depend on version distance.
        if (VersionUtils.perfect(versionActual, versionRequired)) {
            return Components.SCORE_PERFECT_MATCH;
        }

        return null;
    }

    /**
     * Computes how well does the required version match the actual version based on the rule for match :EQUIVALENT.
     *
     * @param versionRequired the required version
     * @param versionActual the actual version
     * @param upperVersionLimit An upper version limit
     * @return the compatibility score of the software component or null if the software component is
     * not compatible with required software component
     */
    public static @Nullable BigInteger computeMatchScoreEquivalent(Version versionRequired, Version versionActual,
            @Nullable Version upperVersionLimit) {
        // The upper limit is checked only when one is given. isInRange receives versionActual
        // first, then versionRequired and the limit.
        if (upperVersionLimit != null && !VersionUtils.isInRange(versionActual, versionRequired, upperVersionLimit)) {
            return null;
        }

        BigInteger negatedDifference = computeNegatedDifferenceBetweenVersions(versionRequired, versionActual);

        // Order matters here. When versionActual is equivalent to versionRequired, the plain
        // difference is returned. Only the reverse relation gets the higher-than-required factor
        // applied.
        if (VersionUtils.equivalent(versionActual, versionRequired)) {
            return negatedDifference;
        } else if (VersionUtils.equivalent(versionRequired, versionActual)) {
            return negatedDifference.multiply(Components.MULTIPLY_FACTOR_VERSION_HIGHER_THAN_REQUIRED);
        }

        return null;
    }

    /**
     * Computes how well does the required version match the actual version based on the rule for match :COMPATIBLE.
     *
     * @param versionRequired the required version
     * @param versionActual the actual version
     * @param upperVersionLimit An upper version limit
     * @return the compatibility score of the software component or null if the software component is
     * not compatible with required software component
     */
    public static @Nullable BigInteger computeMatchScoreCompatible(Version versionRequired, Version versionActual,
            @Nullable Version upperVersionLimit) {
        if (upperVersionLimit != null && !VersionUtils.isInRange(versionActual, versionRequired, upperVersionLimit)) {
            return null;
        }

        BigInteger negatedDifference = computeNegatedDifferenceBetweenVersions(versionRequired, versionActual);

        if (VersionUtils.compatible(versionActual, versionRequired)) {
            return negatedDifference;
        }

        return null;
    }

    /**
     * Computes how well does the required version match the actual version based on the rule for match :GREATER_OR_EQUAL.
     *
     * @param versionRequired the required version
     * @param versionActual the actual version
     * @param upperVersionLimit An upper version limit
     * @return the compatibility score of the software component or null if the software component is
     * not compatible with required software component
     */
    public static @Nullable BigInteger computeMatchScoreGreaterOrEqual(Version versionRequired, Version versionActual,
            @Nullable Version upperVersionLimit) {
        if (upperVersionLimit != null && !VersionUtils.isInRange(versionActual, versionRequired, upperVersionLimit)) {
            return null;
        }

        BigInteger negatedDifference = computeNegatedDifferenceBetweenVersions(versionRequired, versionActual);

        if (VersionUtils.greaterOrEqual(versionActual, versionRequired)) {
            return negatedDifference;
        }

        return null;
    }

    /**
     * Finds the best matching sdk component to some software component from the given table of sdk components.
     *
     * @param swComponent given actual version of the software component
     * @param supportedComps set of all available sdk components
     * @return best matching sdk component or null if no matching sdk component was found
     */
    public static @Nullable SupportedSdkComponent findBestMatchingSdkComponent(SWComponent swComponent,
            SdkComponentsTable supportedComps) {
        // Only SDK components with the same name are candidates. Incompatible ones are removed
        // before max, so the comparator never sees null. The highest, i.e. nearest, score wins,
        // and on ties Stream.max keeps the earlier element. Optional components never score null,
        // so for them every same-named entry stays a candidate. The score is recomputed for each
        // comparison.
        return CollectionsUtils.nullableOptionalGet(supportedComps.findById(swComponent.getName())
                .filter(sdkComp -> ComponentsHelper.computeMatchScore(swComponent, sdkComp) != null)
                .max(Comparator.comparing(sdkComp -> ComponentsHelper.computeMatchScore(swComponent, sdkComp))));
    }

    /**
     * Returns component that has the latest version with revision number from list of {@link ConfigurationComponentTypeId}.
     * If there are more component with same version, method search one which revision number is same with the highest number
     * from the list of supported sdk components.
     *
     * @return The {@link ConfigurationComponentTypeId} object with highest version and revision number, or null when
     * <code>configComps</code> is empty or no valid version is found.
     */
    public static @Nullable ConfigurationComponentTypeId getLatestVersionConfigCompType(
            List<ConfigurationComponentTypeId> configComps, ICommonMcu mcu) {
        SdkComponentsTable sdkComponentsTable = getSdkComponentsTable(mcu);

        if (configComps.isEmpty()) {
            // default value for empty component
            return null;
        }

        // The loop compares the first candidate with itself as well, and that comparison never
        // replaces it.
        ConfigurationComponentTypeId latestComp = configComps.get(0);
        Version highestVersion = getHighestComponentVersion(latestComp);
        boolean hadRevisions = !latestComp.getComponentReferences().isEmpty()
                && !latestComp.getComponentReferences().get(0).getRevisionsList().isEmpty();

        for (ConfigurationComponentTypeId comp : configComps) {
            Version otherVersion = getHighestComponentVersion(comp);

            List<String> newRevisions = comp.getComponentReferences().isEmpty()
                    ? Collections.emptyList()
                    : comp.getComponentReferences().get(0).getRevisionsList();

            if (otherVersion != null) {
                // A strictly higher version wins. At an equal version, a candidate with revisions
                // on its first component reference replaces one without. Otherwise the earlier
                // candidate stays.
                if (highestVersion == null || otherVersion.compareTo(highestVersion) > 0 || (otherVersion.compareTo(
                        highestVersion) == 0 && !hadRevisions && !newRevisions.isEmpty())) {
                    latestComp = comp;
                    highestVersion = otherVersion;
                    hadRevisions = !newRevisions.isEmpty();
                }
            }
        }

        // With several candidates and no version on any of them there is nothing to choose by. A
        // single candidate is returned as is.
        if (highestVersion == null && configComps.size() > 1) {
            return null;
        }

        if (highestVersion != null && sdkComponentsTable != null) {
            // effectively final copy for use in the lambda
            Version highestVersionFinal = highestVersion;
            // This keeps candidates whose first component reference has exactly the highest
            // version. Only the first reference is compared, while highestVersion is the maximum
            // over all components.
            List<ConfigurationComponentTypeId> componentsWithHighestVersion = configComps.stream().filter(ccti -> {
                List<SWComponent> componentReferences = ccti.getComponentReferences();
                if (componentReferences.isEmpty()) {
                    return false;
                }
                Version versionOfComponent = componentReferences.get(0).getVersion();
                if (versionOfComponent == null) {
                    return false;
                }
                if (versionOfComponent.compareTo(highestVersionFinal) == 0) {
                    return true;
                }

                return false;
            }).collect(CollectorsUtils.toList());

            Stream<SupportedSdkComponent> sdkComponentsWithId = sdkComponentsTable
                    .findById(latestComp.getComponentReferences().get(0).getName());
            List<SupportedSdkComponent> supportedComponents = sdkComponentsWithId.collect(CollectorsUtils.toList());
            // SDK entries are scanned from last to first. The first entry whose revision is listed
            // by a highest-version candidate decides the result.
            for (int counter = supportedComponents.size() - 1; counter >= 0; counter--) {
                SupportedSdkComponent sdkComponent = supportedComponents.get(counter);
                if (sdkComponent.getRevision() != null) {
                    // The candidate matching this SDK entry's revision, or null when none lists it.
                    ConfigurationComponentTypeId matchingComp = CollectionsUtils.nullableOptionalGet(componentsWithHighestVersion.stream().filter(c -> {
                        List<SWComponent> componentReferences = c.getComponentReferences();
                        if (componentReferences.isEmpty()) {
                            return false;
                        }
                        return componentReferences.get(0).getRevisionsList().contains(sdkComponent.getRevision());
                    }).findFirst());
                    if (matchingComp != null) {
                        return matchingComp;
                    }
                }
            }
        }

        return latestComp;
    }

    /**
     * Returns true if all the current software component reference versions match the versions in the configuration component
     * found in
     * the replacement migration configuration component. If the current
     * version does not have coresponding sw component, or the version of the current component does not match expected
     * version set by
     * the migration component return false. If the current version does not have the component reference with given version
     * but the
     * component is set as not required, it is considered to match the replacement requirements and the function returns true.
     *
     * @param currentSWComponents SW component references from the current component
     * @param replacementSWComponents SW component references from the new replacement component found in migration component
     * @return true if all current SW components references version match the versions defined in the replacement SW
     * component reference.
     */
    public static boolean replacementMatchesAllSWComponents(List<SWComponent> currentSWComponents,
            List<SWComponent> replacementSWComponents) {
        // If the current version does not have the component reference with given version but the component is set as not required,
        // it is considered to match the replacement requirements.
        for (SWComponent replacementSWComponent : replacementSWComponents) {
            // Every replacement reference needs a current reference of the same name. A missing
            // one makes the result false, whatever its required flag.
            SWComponent currentSWComp = CollectionsUtils.nullableOptionalGet(currentSWComponents.stream()
                    .filter(swComp -> swComp.getName().equals(replacementSWComponent.getName())).findAny());
            if (currentSWComp == null) {
                return false;
            }
            // The replacement is passed as the component being scored, so its match rule,
            // until-version and required flag apply. A non-required replacement reference
            // therefore always passes. An empty replacement list yields true.
            if (computeMatchScore(replacementSWComponent, currentSWComp) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     *
     * @param currentComponent The current {@link ConfigurationComponentTypeId}
     * @param potentialReplacementComponent Possible replacement candidate of the <code>currentComponent</code> which we want to
     * check.
     * @return returns true if <code>potentialReplacementConponent</code> is a verified replacement of
     * <code>currentComponent</code>
     */
    public static boolean canReplace(ConfigurationComponentTypeId currentComponent,
            ConfigurationComponentTypeId potentialReplacementComponent) {
        boolean sameType = potentialReplacementComponent.getType().equals(currentComponent.getType());
        // Hidden components count as deprecated and are never replacements, even when a migration
        // matches.
        boolean isNotDeprecated = !potentialReplacementComponent.isHidden();

        boolean isTargetOfMigration = false;
        Migrations migrations = potentialReplacementComponent.getConfigurationComponent().getMigrations();

        if (migrations != null) {
            List<MigrationComponent> migrationComponents = getUsableMigrationComponents(currentComponent,
                    migrations.getMigrationComponents());
            isTargetOfMigration = !migrationComponents.isEmpty();
        }
        // it is a valid replacement candidate only when it is not deprecated and the type matches or it is a migration target.
        return isNotDeprecated && (sameType || isTargetOfMigration);
    }

    /**
     * @param component The current {@link ConfigurationComponentTypeId}
     * @param migrationComponents A list of the {@link MigrationComponent}'s which origins from corresponding ConfigurationComponent
     * @return A list of the {@link MigrationComponent}'s which satisfy same criteria's as a {@link SupportedSdkComponent}
     */
    public static List<MigrationComponent> getUsableMigrationComponents(ConfigurationComponentTypeId component,
            List<MigrationComponent> migrationComponents) {
        Predicate<MigrationComponent> typeMatchPredicate = (MigrationComponent migrationComponent) -> migrationComponent
                .getComponentType().equals(component.getType());

        Predicate<MigrationComponent> variantMatchPredicate = (MigrationComponent migrationComponent) -> migrationComponent
                .getVariant().equals(component.getConfigurationComponent().getVariant());

        Predicate<MigrationComponent> sdkComponentsMatchPredicate = (MigrationComponent migrationComponent) -> replacementMatchesAllSWComponents(
                component.getComponentReferences(), migrationComponent.getSwCompRefs());

        // All three conditions must hold. Because and() short-circuits, the SW component
        // comparison runs only for entries whose type and variant already match.
        return migrationComponents.stream()
                .filter(typeMatchPredicate.and(variantMatchPredicate).and(sdkComponentsMatchPredicate))
                .collect(CollectorsUtils.toList());
    }

    /**
     * Returns the highest version among the configuration component's SW components, skipping null
     * versions. It is null for an empty list or when none has a version. Version.compareTo also
     * orders by qualifier, unlike getValueOfVersion.
     */
    public static @Nullable Version getHighestComponentVersion(ConfigurationComponentTypeId componentTypeId) {
        List<SWComponent> swComps = componentTypeId.getConfigurationComponent().getComponents();
        if (swComps.isEmpty()) {
            return null;
        }
        Version highestVersion = swComps.get(0).getVersion();
        for (SWComponent swComp : swComps) {
            Version otherVersion = swComp.getVersion();
            if (otherVersion != null) {
                if (highestVersion == null || otherVersion.compareTo(highestVersion) > 0) {
                    highestVersion = otherVersion;
                }
            }
        }
        return highestVersion;
    }

    /**
     * Method that finds the setting based on the properties. If any property is not found, the setting is not found in the
     * component set.
     *
     * @param components Collection of all configuration components
     * @param confComp Current configuration component
     * @param confSetID Configuration set ID
     * @param settingID Setting ID
     * @param autoResolve If setting is reference, set it to false for immediate set resolve, true it will resolve to final set
     * @return Triplet with setting, configuration set and configuration component
     */
    public static @Nullable Triplet<ISetting, IConfigSet, IConfigurationComponent> findSetting(
            Collection<IConfigurationComponent> components, final IConfigurationComponent confComp, String confSetID,
            String settingID, boolean autoResolve) {
        Set<ReferenceSetting> references = new HashSet<>();
        ISetting result = null;
        ReferenceSetting prevReference = null;
        IConfigurationComponent comp = confComp;
        IConfigurationComponent prevComp = comp;
        IConfigSet confSet = null;

        // With autoResolve false the body runs once and a reference setting is returned
        // unresolved. Otherwise references are followed until the result is not a reference.
        do {
            if (comp != null) {
                confSet = comp.findConfigSet(confSetID);
            }
            if (confSet != null) {
                // The setting ID is a dotted path, with one segment per nesting level.
                result = confSet.find(settingID.split("\\.")); // $NON-NLS-1$
            }

            // Check also the graph between nodes and set context according to last given reference
            if (prevReference != null && result != null) {
                result = result.fromReference(prevReference);
                // include non public setting in the same component
                if (comp != prevComp && !result.isPublic(emptyContext)) {
                    result = null;
                    break;
                }
            }

            if (result instanceof ReferenceSetting) {
                assert comp != null;
                // Detect unwanted cycles.
                ReferenceSetting reference = (ReferenceSetting) result;
                // add returns false for a reference already followed in this chain. The message
                // lists the references followed so far.
                if (!references.add(reference)) {
                    final String id = SettingUtils.buildId(comp.getId(), confSetID, settingID);
                    throw new IllegalStateException("Cycle detected while finding " + id + ", composed of " //$NON-NLS-1$,//$NON-NLS-2$
                            + references);
                }
                String refCompID = reference.getComponentRefID();
                if (refCompID != null && !refCompID.equals(comp.getId())) {
                    // This changes only on a hop to another component. After the first such hop,
                    // comp != prevComp stays true, so every later lookup must be public.
                    prevComp = comp;
                    final String refCompIDFinal = refCompID;
                    comp = CollectionsUtils
                            .nullableOptionalGet(components.stream().filter(x -> x.getId().equals(refCompIDFinal))
                                    .findFirst());
                }
                String refConfSetID = reference.getConfigSetRefID();
                // A reference without its own config set ID keeps the current config set ID.
                confSetID = refConfSetID == null ? confSetID : refConfSetID;
                settingID = reference.getReferenceID();
                prevReference = reference;
            }
        } while (autoResolve && result instanceof ReferenceSetting);

        // All three parts must be present. A setting removed by the visibility check also yields
        // null.
        if (result != null && confSet != null && comp != null) {
            return new Triplet<>(result, confSet, comp);
        }
        return null;
    }

    /**
     * Looks up the table of supported SDK components for the MCU and SDK version of the given identification.
     *
     * @param mcu The MCU identification
     * @return the Table of Supported SDK Components, or null if no processor tool info is found
     */
    public static @Nullable SdkComponentsTable getSdkComponentsTable(IMcuIdentification mcu) {
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu.getMcu(), mcu.getSdkVersion());
        // This is null when no processor tool info exists for this MCU and SDK version.
        return info == null ? null : derivatives.getSdkComponentsTable(info);
    }

    /**
     * Private constructor
     */
    private ComponentsHelper() {
    }
}
