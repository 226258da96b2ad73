package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.SauMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An Utility toolbox for IDAU like operations.
 */
public final class IdauUtils {

    /**
     * The logger for this class.
     */
    private static final Logger LOGGER = LogManager.getLogger(IdauUtils.class);

    /**
     * Instantiation not allowed.
     */
    private IdauUtils() {
        // The constructor is private and asserts, so instantiating this class fails when
        // assertions are enabled.
        assert false;
    }

    /**
     * Given two IDAU configurations, returns the merged one, i.e. the regions which are in the result are from one of the two configurations. If a
     * region is defined in both configurations, the resulting region gets the merged security level and the merged templates.
     * @param configs1 the first configuration.
     * @param configs2 the second configuration.
     * @param attrUnitType the IDAU type. It will be used to created the {@link MemRegionConfig}s.
     * @return the merged IDAU configurations.
     */
    public static List<MemRegionConfig> merge(Collection<? extends MemRegionConfig> configs1,
            Collection<? extends MemRegionConfig> configs2, AttributionUnitType attrUnitType) {
        List<MemRegionConfig> configs = new ArrayList<>();
        configs.addAll(configs1);
        configs.addAll(configs2);
        // The merged pieces are joined again, so that neighbouring pieces with the same level
        // become one region.
        return joinSuccessors(RegionConfigUtils.merge(configs, MemRegionConfig::new, (config1, config2) -> {

            ISecurityLevel higherLevel = getMergedLevel(config1.getSecurityLevel(), config2.getSecurityLevel());

            TemplateConfig mergedTemplates = mergeTemplates(config1.getTemplateConfig(), config2.getTemplateConfig());

            // The addresses are zero here. Only the level, templates and origin are taken from the
            // two overlapping configs.
            MemRegionConfig mrc = MemRegionConfig.create(attrUnitType, BigInteger.ZERO, BigInteger.ZERO, higherLevel, null,
                    mergedTemplates);
            // The comparison is by identity. The origin comes from whichever config's level
            // instance won, and from config1 on a tie.
            mrc.setOrigin((higherLevel == config1.getSecurityLevel() ? config1 : config2).getOrigin());
            return mrc;
        }));
    }

    /**
     * Given a collection of sorted region configurations (as returned by {@link RegionConfigUtils#merge(Iterable, Function, BiFunction)}, joins
     * configurations of same security level if there are located in contiguous address space. The region configurations must be disjoint.
     * @param configs the IDAU regions configurations to process.
     * @return a new list containing merged IDAU regions and the one ones which were not mergable.
     */
    public static List<MemRegionConfig> joinSuccessors(Iterable<MemRegionConfig> configs) {
        // first and second are mergable only if they have the same security level
        BiPredicate<MemRegionConfig, MemRegionConfig> mergablePredicate = (first, second) -> first.getSecurityLevel() == second
                .getSecurityLevel();
        // Levels are compared with ==, so equal levels must be the same instance for their regions
        // to be joined.
        return RegionConfigUtils.joinSuccessors(configs, mergablePredicate, MemRegionConfig::new);
    }

    /**
     * Given two security levels, return the merged one i.e. the first level which has one attribute more than the other level.<br>
     * If none of the specified level has more attributes than the other one, return the first one.
     * @param level1 first security level
     * @param level2 second security level
     * @return the merged one level.
     * @see Attribute attributes.
     */
    public static ISecurityLevel getMergedLevel(ISecurityLevel level1, ISecurityLevel level2) {

        // handle the case of the NSC (non-secure callable) flag
        // => returns the non-nsc level if it is secure, the nsc level otherwise
        if (level1.hasAttribute(Attribute.NS_CALLABLE) && !level2.hasAttribute(Attribute.NS_CALLABLE)) {
            // If exactly one level is non-secure callable, a secure non-callable level wins and
            // any other level loses to the callable one. For example, NSC against S_P yields S_P,
            // and NSC against NS_NP yields the NSC level.
            return level2.hasAttribute(Attribute.SECURE) ? level2 : level1;
        }
        if (level2.hasAttribute(Attribute.NS_CALLABLE) && !level1.hasAttribute(Attribute.NS_CALLABLE)) {
            return level1.hasAttribute(Attribute.SECURE) ? level1 : level2;
        }

        // handle other (non nsc) flags

        // get order of test of the attributes.
        Attribute[] attrOrder = new Attribute[] { Attribute.SECURE, Attribute.PRIVILEGED };

        // check that all attributes are used.
        HashSet<Attribute> allAttributes = new HashSet<>(Arrays.asList(Attribute.values()));
        allAttributes.remove(Attribute.NS_CALLABLE); // not managed here
        // This is checked only when assertions are enabled. A new Attribute value must be added to
        // attrOrder, or it never influences the merge.
        assert new HashSet<>(Arrays.asList(attrOrder)).equals(allAttributes) : "all attributes (but NS_CALLABLE) listed";

        // iterate on all the attributes and return as soon as one of them has the attribute while other has not.
        for (Attribute attr : attrOrder) {
            if (level1.hasAttribute(attr) && !level2.hasAttribute(attr)) {
                return level1;
            }
            if (level2.hasAttribute(attr) && !level1.hasAttribute(attr)) {
                return level2;
            }
        }

        // if still so far, try again relying on the specific "handles" functions.
        for (Attribute attr : attrOrder) {
            if (level1.handlesAttribute(attr) && !level2.handlesAttribute(attr)) {
                return level1;
            }
            if (level2.handlesAttribute(attr) && !level1.handlesAttribute(attr)) {
                return level2;
            }
        }

        // no need to go any further, both levels have same abbreviations.
        assert level1.getAbbreviation().equals(level2.getAbbreviation());

        // On a full tie level1 is returned. The merge above then takes config1's origin.
        return level1;
    }

    /**
     * Merges two template configurations such as the templates of the resulting config only allow actions allowed by both specified configs.
     * @param template1 the first template config.
     * @param template2 the second template config.
     * @return the merged config.
     */
    public static @Nullable TemplateConfig mergeTemplates(@Nullable TemplateConfig template1, @Nullable TemplateConfig template2) {
        if (template1 == null) {
            // The other argument is returned as is, and null when both are null.
            return template2;
        } else if (template2 == null) {
            return template1;
        } else if (template1.getTemplates().size() == template2.getTemplates().size()) {
            // The id and name always come from template1.
            TemplateConfig mergedConfig = new TemplateConfig(template1.getId(), template1.getName());

            // The lock is set only when both configs have one, and it stays locked only if both
            // are locked. Otherwise the result's lock is left untouched.
            if (template1.hasLock() && template2.hasLock()) {
                mergedConfig.setLock(template1.isLocked() && template2.isLocked());
            }
            // Only template1's layout is checked. Template2 is expected to match it, since only
            // equal template counts reach this point.
            if (template1.hasCodeRegion()) {
                mergedConfig.addTemplate(template1.getTemplate(true).merge(template2.getTemplate(true)));
                mergedConfig.addTemplate(template1.getTemplate(false).merge(template2.getTemplate(false)));
            } else {
                mergedConfig.addTemplate(template1.getTemplate().merge(template2.getTemplate()));
            }

            return mergedConfig;
        } else {
            // With assertions disabled, template1 is returned unmerged.
            LOGGER.log(Level.SEVERE, "Merging two template configuration with different nunmber of templates.");
            assert false;
            return template1;
        }
    }

    /**
     * Fills the address space from zero to the specified end address with the specified region configs.<br>
     * The gaps between the specified regions are filled with regions of the specified default state.
     * @param configs the disjoint region configs. The ordering of the specified list will not be altered.
     * @param endAddress the end address of the memory map.
     * @param defaultState the Security state of the non-specified memory elements.
     * @return the filled memory map.
     */
    public static List<MemRegionConfig> fillAddressSpace(Collection<SauMemRegionConfig> configs, BigInteger endAddress,
            ISecurityLevel defaultState) {
        // The gaps from zero to endAddress become TZ_SAU_IDAU regions with defaultState and no
        // templates.
        return RegionConfigUtils.fillAddressSpace(configs, Arrays.asList(new BigIntRegion(BigInteger.ZERO, endAddress)),
                region -> new MemRegionConfig(AttributionUnitType.TZ_SAU_IDAU, region, defaultState, null, null));
    }

    /**
     * Convert the if necessary specified non-secure callable region state to a non-secure state by just removing the NSC flag.
     * @param reqState the security level.
     * @return the specified region state if it's not non-secure callable, the non-secure one else.
     */
    public static ISecurityLevel convertNscToNonSecureState(ISecurityLevel reqState) {
        // Only PRIVILEGED selects the result, and shared constants are returned. A non-callable
        // level is returned unchanged.
        if (reqState.hasAttribute(Attribute.NS_CALLABLE)) {
            // privileged?
            if (reqState.hasAttribute(Attribute.PRIVILEGED)) {
                // => return NS Privileged
                return UserMemRegionConfig.NS_P;
            } else {
                // => return NS Non Privileged
                return UserMemRegionConfig.NS_NP;
            }
        } else {
            return reqState;
        }
    }

    /**
     * Convert the if necessary specified non-secure callable region state to a secure state by just removing the NSC flag.
     * @param reqState the security level.
     * @return the specified region state if it's not non-secure callable, the secure one else.
     */
    public static ISecurityLevel convertNscToSecureState(ISecurityLevel reqState) {
        // Only PRIVILEGED selects the result, and shared constants are returned. A non-callable
        // level is returned unchanged.
        if (reqState.hasAttribute(Attribute.NS_CALLABLE)) {
            // privileged?
            if (reqState.hasAttribute(Attribute.PRIVILEGED)) {
                // => return Secure Privileged
                return UserMemRegionConfig.S_P;
            } else {
                // => return Secure Non Privileged
                return UserMemRegionConfig.S_NP;
            }
        } else {
            return reqState;
        }
    }
}
