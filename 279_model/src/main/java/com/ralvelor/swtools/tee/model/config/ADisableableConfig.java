package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.generic_pu_model.GenericPuOverlapResolution;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.problems.TeeBooleanOptionProblem;
import com.ralvelor.swtools.tee.model.problems.TeeBooleanOptionProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.UnaryOperator;

/**
 * ADisableableConfig class represents generic TEE resource that can be disabled as a whole.
 *
 */
public abstract class ADisableableConfig
    implements IBooleanOptionConfig, IDisableableConfig
{
    /**
     * Every disableable resource starts disabled. Both the constructor and createDefaultConfig go
     * back to this state.
     */
    public static final boolean ENABLED_DEFAULT_STATE = false;
    private boolean enabled = ENABLED_DEFAULT_STATE;


    protected ADisableableConfig()
    {
        this.enabled = ENABLED_DEFAULT_STATE;
    }

    /**
     * Resets the enabled state to its default.
     */
    public void createDefaultConfig()
    {
        this.enabled = ENABLED_DEFAULT_STATE;
    }


    @Override
    public boolean isEnabled()
    {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * The boolean option is just the enabled flag, so setAsBooleanOption(true) enables the
     * resource.
     */
    @Override
    public boolean asBooleanOption()
    {
        return this.isEnabled();
    }

    @Override
    public void setAsBooleanOption(boolean value)
    {
        this.setEnabled(value);
    }

    /**
     * Implementation of collecting of problems be a disableable configuration: disableable configuration is either
     * enabled or disabled, and disabled configuration is fully disabled: does not contain any secured resources policy or
     * configuration.
     *
     * @param mcu MCU the problems are collected for
     */
    public Collection<TeeProblemWithResource> collectProblems(final IMcu mcu)
    {
        // The single enable or disable problem comes first, then the memory problems. Both are
        // collected whatever the enabled state is.
        final Collection<TeeProblemWithResource> problems = new ArrayList<>();

        final TeeGenericProblem enabledButtonProblem = this.getEnabledButtonProblem();
        if (enabledButtonProblem != null) {
            problems.add(new TeeProblemWithResource(this, enabledButtonProblem));
        }

        problems.addAll(this.getMemConfigProblems(mcu));

        return problems;
    }

    /**
     * Get problems related to resulting memory configuration of this disableable resource.
     * Resulting config shall be calculated by calling {@link #getResultingMemConfig(MemoryMap)} method.
     *
     *
     * @param mcu MCU the problems are collected for
     */
    public abstract Collection<TeeProblemWithResource> getMemConfigProblems(final IMcu mcu);

    /**
     * Get single "should be enabled" or "should be disabled" button-like problem. The problem (or null if there is none)
     * shall be issued in case of inconsistency between stored secured HW configuration settings and actual attributes
     * (resources) of such infrastructural element (e.g. memory, interface, etc). Such problem typically shall not be
     * related to any particular resources (since resource could be disabled), and have single problem button to modify
     * state of such disableable infrastructural element.
     *
     * @return single such button-like problem, or null if there is no problem
     */
    public abstract @Nullable TeeGenericProblem getEnabledButtonProblem();


    /**
     * Get resulting memory configuration this disableable resource will actually apply (to consecutive/parent
     * disableable resources) according to its actual enabled attribute and other relevant attributes.
     * <p>
     * In other words, if the disableable resource is disabled, resulting resource will be fully disabled,
     * by resetting the memory configuration elements of this resource (by providing empty collection), regardless of
     * stored new or old memory configuration settings of this disabled resource (there may be some!) .
     *
     * @param memoryMap memory map of the MCU
     */
    public abstract List<? extends MemRegionConfig> getResultingMemConfig(final MemoryMap memoryMap);


    /**
     * Create single "should be enabled" button unconditional problem related to given periph
     *
     * @param periph name of the peripheral
     * @return problem with a resolution enabling this configuration
     */
    public TeeGenericProblem createEnabledButtonProblem(final String periph)
    {

        // Choosing this resolution sets the option to true, which enables the resource.
        final TeeBooleanOptionProblemResolution resolution = new TeeBooleanOptionProblemResolution(
            MessageFormat.format(Messages.get().MemoryProblem_Resolution_Enable, periph), this, true, null);
        // Issued without any check. The caller decides when a peripheral should be enabled.
        return new TeeBooleanOptionProblem(this,
            1, TeeGenericProblem.TeeProblemType.GLOBAL_OPTION, MessageFormat
                .format(Messages.get().GlobalOption_Title_EnablePeriph, periph),
            MessageFormat.format(Messages.get().DisableableConfig_StateNotRecommended_PeriphDisabled,periph), resolution);
    }

    /**
     * Process indexes of entire list of given regions and choose winners by given override function.
     *
     * @param <T> region config to process (input and result are of the same type)
     * @param regions regions to process
     * @param resolution overlap resolutions to apply
     * @param configCloner function to be used for cloning configs of {@code regions} - necessary for setting
     * their memory dimension based on override result of the given regions
     * @return result array of regions
     */
    protected static <T extends MemRegionConfig> List<T> mergeOverlaps(final Collection<T> regions,
        final List<GenericPuOverlapResolution> resolution, final UnaryOperator<T> configCloner)
    {
        // Neighbouring results are joined only when both come from the same region index.
        final BiPredicate<T, T> mergablePredicate = (config1, config2) -> config1.getIndex() == config2.getIndex();

        final List<T> merged;

        // LOWER_INDEX_WINS is checked first, so it wins when both rules are listed. With neither
        // rule the result is empty, not the input. Example: regions 0 and 2 overlap; with
        // LOWER_INDEX_WINS the shared part goes to region 0.
        if (resolution.contains(GenericPuOverlapResolution.LOWER_INDEX_WINS)) {
            // The winner is passed through configCloner so its bounds can be set to the overlap
            // without changing the input region.
            merged = RegionConfigUtils.merge(regions, configCloner, (config1, config2) -> configCloner.apply(
                (config1.getIndex() < config2.getIndex()) ? config1 : config2));
        } else if (resolution.contains(GenericPuOverlapResolution.HIGHER_INDEX_WINS)) {
            merged = RegionConfigUtils.merge(regions, configCloner, (config1, config2) -> configCloner.apply(
                (config1.getIndex() > config2.getIndex()) ? config1 : config2));
        } else {
            merged = Collections.emptyList();
        }

        // Consecutive merged pieces with the same index are joined back into one region.
        return RegionConfigUtils.joinSuccessors(merged, mergablePredicate, configCloner);
    }

}
