package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ClockSelect;
import com.ralvelor.swtools.clocks.data.elements.ClockSource;
import com.ralvelor.swtools.clocks.data.elements.EnableDisableCondition;
import com.ralvelor.swtools.clocks.data.elements.Fll;
import com.ralvelor.swtools.clocks.data.elements.FnPll;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.NoClock;
import com.ralvelor.swtools.clocks.data.elements.Pll;
import com.ralvelor.swtools.clocks.data.elements.Prescaler;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.model.FrequencyRange;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.swt.widgets.Display;

/**
 * Automatically enables an output by changing parents of a selector. Applies a depth-first search style algorithm
 * with backtrack using the model clone operation.
 */
@NonNullByDefault
public class OutputEnabler {

	protected static final Logger LOGGER = LogManager.getLogger(OutputEnabler.class);
	
	private static final int PROGRESS_BAR = 10_000_000;
	
	/** Maximal number of iterations before range is considered too big an will be discarded. */
	private static final int MAX_RANGE_VALUE_TRIES = 10;
	
	/** Constant used to represent a situation when frequency range could not be decided. */
	private static final FrequencyRange RANGE_UNDECIDABLE = new FrequencyRange(BigRational.valueOf(-1L),BigRational.valueOf(-1L));
	
	/** Level of problem for displaying errors. */
	public static final int PROBLEM_LEVEL_ERROR = 2;
	private ClockOutput clockOutput;
	private ClocksConfig clocksConfig;
	
	/** List of problems prior to changes, containing only first level of problems in a dependency tree. */
	private Collection<ClocksProblem> problems;
	
	/** Storage forIClocksConfig that have errors and number of problems connected to the given model. */
	private Map<ClocksConfig, Integer> erroneousCandidates = new LinkedHashMap<>();
	
	/** Storage for candidates with global elements changes. */
	private List<ClocksConfig> candidatesWithGlobalChange = new ArrayList<>();
	
	/** Storage for changed settings for each path. Keys are changed configurations */
	private Map<ClocksConfig, Map<ISetting, SettingValue>> changedSettingsStorage = new HashMap<>();
	
	/** Storage for sub-paths that have been stored in previous iterations of the operation. */
	private Map<List<IClockElement>, Map<ISetting, SettingValue>> savedSubPaths = new HashMap<>();
	
	/** Set of paths that got to a dead-end already. */
	private Set<List<IClockElement>> failingSubPaths = new HashSet<>();
	
	/**
	 * Constructor specifying output that should be enabled and config in which it should be enabled.
	 * @param clockOutput Output to enable.
	 * @param clocksConfig {@link ClocksConfig} where the output should be enabled. 
	 */
	public OutputEnabler(ClockOutput clockOutput, ClocksConfig clocksConfig)
	{
		this.clockOutput = clockOutput;
		this.clocksConfig = clocksConfig;
		// Snapshot of the problems before any change, used as the baseline for counting new
		// errors.
		problems = new ArrayList<ClocksProblem>(clocksConfig.getProblems());
	}
	
	/**
	 * Method containing the enabling operation. 
	 * @return True if the output was enabled.
	 */
	public boolean enableOutput(Display display, @Nullable IProgressMonitor progressMonitor)
	{
		// A null monitor is allowed, and every monitor helper below tolerates null.
		SubMonitor subMonitor = null;
		if(progressMonitor != null) {
			subMonitor = SubMonitor.convert(progressMonitor, PROGRESS_BAR);
		}
		
		// The search works on a clone, and the constructor snapshotted the problems beforehand.
		// The config given to the constructor stays the baseline for new errors and for original
		// selector values.
		ClocksConfig result = findEnablePath(clocksConfig.clone(clocksConfig.getClocksModel()), null, subMonitor);
		if(result == null) {
			// Fallback order: an error-free config that touched global settings is preferred over
			// the one with the fewest new errors.
			if(!candidatesWithGlobalChange.isEmpty()) {
				result = candidatesWithGlobalChange.get(0);
			}else
			{ 
				result = pickLeastErroneousCandidate();
			}
		}
		
		if(result != null) {
			IClocksProfile profile = UiController.getInstance().getProfile();
			profile.updateConfig(result);
			// Code regeneration is queued on the display thread rather than run in this call.
			display.asyncExec(profile::regenerateCode);
			updateLastlyChangedSettings(result);
			var lastlyChanged = result.getSettingsConfig().getLastlyChanged();
			if(!lastlyChanged.isEmpty()) {
				var entry = CollectionsUtils.last(lastlyChanged.entrySet());
				UiController.getInstance().setLastlyChangedSetting(entry.getKey().getId());
			}
			completeMonitor(subMonitor);
			return true;
		}
		completeMonitor(subMonitor);
		return false;
	}
	
	private static void completeMonitor(@Nullable SubMonitor subMonitor) {
		if(subMonitor != null) {
			subMonitor.worked(PROGRESS_BAR);
			subMonitor.done();
		}
	}

	/**
	 * Method that decides whether an operation has been cancelled.
	 * @param subMonitor Submonitor
	 * @return True if the submonitor is cancelled.
	 */
	private static boolean isMonitorCancelled(@Nullable SubMonitor subMonitor) {
		if(subMonitor != null && subMonitor.isCanceled()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Splits the current monitor to recursively call it with new default one.
	 * @param subMonitor Monitor to split.
	 * @param work Amount of work to perform with this new monitor.
	 * @return Nullable monitor.
	 */
	private static @Nullable SubMonitor splitMonitor(@Nullable SubMonitor subMonitor, int work) {
		if(subMonitor == null) return null;
		// SubMonitor.split also checks for cancellation and throws OperationCanceledException if
		// the monitor is cancelled.
		return subMonitor.split(work);
	}
	
	/**
	 * Helps to update the monitor's work remaining without having to check for null at each state of operation.
	 * @param subMonitor Monitor to set new remaining work.
	 * @param work Yet to do work.
	 */
	private static void setWorkRemaingToMonitor(@Nullable SubMonitor subMonitor, int work) {
		if(subMonitor != null) 
			subMonitor.setWorkRemaining(work);
	}
	
	/**
	 * Helps to signal what work was done without having to check for null at each state of operation.
	 * @param subMonitor Monitor to set work.
	 * @param work Work done.
	 */
	private static void monitorWorked(@Nullable SubMonitor subMonitor, int work) {
		if(subMonitor != null) {
			subMonitor.worked(work);
		}
	}
	
	/**
	 * Algorithm that search for a solution with given elements. If it does not find a solution, a
	 * "best" candidate is later chosen based on how many errors it causes. Selectors higher on list are iterated over first,
	 * lower ones increase the depth of the dfs. Elements of the path can be given ranges of values which they change to. If we change value too much
	 * from what's expected, it does not reach next element in path and search space is being cut-off.
	 * 
	 * @return IClocksConfig after first applicable change of clock sources.
	 */
	private @Nullable ClocksConfig findEnablePath(ClocksConfig config, @Nullable ClockSelect lastExpandedSelector, @Nullable SubMonitor subMonitor)
	{
		/*
		 * Get the path and init variables.
		 */
		List<IClockElement> elementsOnPath = config.getPathToOutput(clockOutput.getID());
		int startingSearchIndex = elementsOnPath.size()-1;

		/*
		 * Check where to start walking backwards against the elements on path.
		 */
		// iterating backwards looking for a first-encountered selector with a frequency modifier which has multiple sources to choose
		if(lastExpandedSelector != null) {
			int index = elementsOnPath.indexOf(lastExpandedSelector);
			if(index == -1) {
				LOGGER.log(Level.SEVERE, "Output Enabler: Clock selector {0} was specified as branching point in recursive call, but is not present on the current path. Selector must be on the path in given config.", lastExpandedSelector);
				return null;
			}
			// Start strictly below the selector branched on by the caller, so each recursion level
			// only expands selectors closer to the source. That keeps the search finite and never
			// re-branches a selector whose value this clone already fixed.
			startingSearchIndex = index-1;
		}
		
		/*
		 * Try to search for any selector with a frequency modifier.
		 */
		for (int i = startingSearchIndex; i >= 0; i--) {
			
			if(isMonitorCancelled(subMonitor)) {
				return null;
			}
			
			IClockElement element = elementsOnPath.get(i);
			ISetting setting = element.getSetting(SettingType.FREQUENCY_MODIFIER);
			if(!(element instanceof ClockSelect) || (setting==null)) { 
				continue;
			}
			ClockSelect selector = (ClockSelect)element;
			
			ClocksConfig resultForSelector = null;
			
			List<SettingValue> settingValues = getSortedSelectorValue(selector, config);
			// A single value is only the original one, so there is nothing to branch on.
			if(settingValues.size() <=1) {
				continue;
			}
			
			/*
			 * Branch on each selector. After branch found a valid result we do not look for anything else and return.
			 */
			
			int perBrachBarPart = PROGRESS_BAR / settingValues.size();
			
			// Each branch gets an equal share. Example: three values give 3,333,333 units each.
			for(SettingValue settingValue : settingValues) {
				SubMonitor recursiveMonitor = splitMonitor(subMonitor, perBrachBarPart);
				// Each child monitor is rescaled to the full PROGRESS_BAR, so every level can
				// split by the same rule regardless of depth.
				setWorkRemaingToMonitor(recursiveMonitor, PROGRESS_BAR);
				
				ClocksConfig configClone = branchSelector(config, setting, settingValue);
				
				ClocksConfig branchResult = findEnablePath(configClone, selector, recursiveMonitor);
				
				// A branch is accepted only when its output has no error and it adds no error that
				// the original config lacked.
				if((branchResult != null) && !isErrorInOutput(branchResult) && !containsErrors(branchResult))
				{
					resultForSelector = branchResult;
					completeMonitor(recursiveMonitor);
					break;
				}
				
				// The failed clone's change map is dropped so that it is not kept for a config
				// that will never be returned, unless the clone is kept as a fallback candidate.
				if(!erroneousCandidates.containsKey(configClone) && !candidatesWithGlobalChange.contains(configClone)) {
					changedSettingsStorage.remove(configClone);
				}
				
				completeMonitor(recursiveMonitor);
			}
			completeMonitor(subMonitor);
			// Only the first branchable selector found from the top is expanded here. Selectors
			// further down are expanded by the recursive calls, so the method returns whether or
			// not a branch succeeded.
			return resultForSelector;
		}
		
		return forwardEnableElements(config, subMonitor, elementsOnPath);
	}
	
	/**
	 * Simple forward approach of enabling all disabled elements on path found by {@link ClocksConfig#getPathToOutput(String)} method.
	 */
	private @Nullable ClocksConfig forwardEnableElements(ClocksConfig config, @Nullable SubMonitor subMonitor, List<IClockElement> elementsOnPath)
	{
		/*
		 * Check if config is in failing path or in an unexpected state.
		 */
		if(shouldCutPath(config, elementsOnPath)) {
			completeMonitor(subMonitor);
			return null;
		}
		
		/*
		 * Get Changed settings map for given path.
		 */
		Map<ISetting, SettingValue> changedSettings = changedSettingsStorage.getOrDefault(config, new LinkedHashMap<>());
		
		/*
		 * Walk backwards until we reach a sub-path which has stored changes from previous iterations.
		 */
		int forwardStartIndex = 0;
		// Look for the longest stored prefix, then replay its settings and resume forward enabling
		// at the first element it does not cover. Stored keys always hold at least one element, so
		// i = 0 never matches and the walk then starts at 0.
		for(int i = elementsOnPath.size()-1; i>=0; i--) {
			Map<ISetting, SettingValue> changedSubpathSettings = savedSubPaths.get(elementsOnPath.subList(0, i)); 
			if(changedSubpathSettings != null) {
				updatePathSettings(config, changedSettings, changedSubpathSettings);
				forwardStartIndex = i;
				break;
			}
		}
		
		/*
		 * Forward enable all elements. Store sub-path changed settings. If element is disabled, we cut the path and remember not to try it again.
		 */
		int progressBarPart = PROGRESS_BAR / elementsOnPath.size();
		// elementsOnPath is not empty here, because shouldCutPath cuts empty paths, so the
		// division above cannot be by zero.
		for(int i = forwardStartIndex; i < elementsOnPath.size(); i++) {
			IClockElement element = elementsOnPath.get(i);
			
			if(isMonitorCancelled(subMonitor)) {
				return null;
			}
			
			// Elements are enabled only while the output is still disabled. Once it becomes
			// enabled, the remaining elements are left as they are.
			if(!element.isEnabledForModel(config) && clockOutput.isDisabled(config))
			{
				changedSettings.putAll(enableClockElement(element, config));
				if(!element.isEnabledForModel(config))
				{
					// Remember the prefix up to and including the element that could not be
					// enabled, so that shouldCutPath drops every later path starting with it.
					failingSubPaths.add(elementsOnPath.subList(0, i+1));
					completeMonitor(subMonitor);
					return null;
				}
			}
			// Snapshots are taken only at elements with several successors, since only there can
			// another path share this prefix. The map is copied because changedSettings keeps
			// growing as the walk goes on.
			if(element.getSuccessors().size() > 1) {
				savedSubPaths.put(elementsOnPath.subList(0, i+1), new HashMap<>(changedSettings));
			}
			monitorWorked(subMonitor, progressBarPart);
		}
		
		
		/*
		 * Recompute the frequencies for nodes on path.
		 */
		if(!cutBeforeRecomputeCheck(config)) {
			changedSettings.keySet().stream().forEach(setting -> {
				if(setting instanceof AGlobalSetting) {
					config.recompute(setting);
				}
				else {
					config.recompute(false, setting);
				}
			});
		}
		
		completeMonitor(subMonitor);
		
		/*
		 * Check path for errors/problems.
		 */
		return verifyResult(config, changedSettings);
	}

	private @Nullable ClocksConfig verifyResult(ClocksConfig config, Map<ISetting, SettingValue> changedSettings) {
		if(isErrorInOutput(config) || clockOutput.isDisabled(config))
		{
			// The output is erroneous or still disabled, so the sub-path up to the first disabled element is a dead end.
			List<IClockElement> elementsOnPath = config.getPathToOutput(clockOutput.getID());
			for(IClockElement element : elementsOnPath) {
				// The output itself is excluded, so the recorded dead end ends at the first
				// disabled element before it.
				if(element.isDisabled(config) && !element.equals(clockOutput)) {
					failingSubPaths.add(elementsOnPath.subList(0, elementsOnPath.indexOf(element)+1));
					break;
				}
			}
			return null;
		}
		
		ClocksConfig result = config;
		/*
		 * Store changed settings.
		 */
		changedSettingsStorage.put(result, changedSettings);
		
		/*
		 * If path has new errors or changes global settings, we do not stop at it,
		 * but store it as a candidate in case no good one is found.
		 */
		int errorCount = errorCount(result);
		// New errors take precedence: an erroneous config goes to erroneousCandidates even if it
		// also changes global settings. Either way null is returned so the search keeps looking
		// for a clean result.
		if(errorCount > 0)
		{
			erroneousCandidates.put(result, errorCount);
			result = null;
		}
		else
		{
			if(containsGlobalElementChange(changedSettings.keySet()))
			{
				candidatesWithGlobalChange.add(result);
				result = null;
			}
		}
		
		return result;
	}
	
	/**
	 * Updates changedSettings with previously saved path's changes. Also sets them in given config.
	 * @param config Current config to modify.
	 * @param changedSettings Current settings to change and add to.
	 * @param subpathSettings Saved sub-path settings.
	 */
	private static void updatePathSettings(ClocksConfig config, Map<ISetting, SettingValue> changedSettings, Map<ISetting, SettingValue> subpathSettings) {
		for(Map.Entry<ISetting, SettingValue> entry : subpathSettings.entrySet()) {
			ISetting setting = entry.getKey();
			// Selector values are skipped when replaying a saved sub-path, because this clone's
			// selectors were set by branching. Replaying them would undo the branch being
			// explored.
			if(setting.getElement() instanceof ClockSelect) {
				continue;
			}
			changedSettings.put(setting, entry.getValue());
			setSettingValue(setting, entry.getValue(), config);
		}
	}

	/**
	 * Checks elements on path (typically
	 * {@link ClocksConfig#getPathToOutput(String)} ) if it leads to a dead end: an already failing sub-path,
	 * a first element that is not a {@link ClockSource} or a disabled external {@link ClockSource}.
	 * 
	 * @param config
	 * @param elementsOnPath
	 * @return True if it should be cut.
	 */
	private boolean shouldCutPath(ClocksConfig config, List<IClockElement> elementsOnPath) {
		
		// Nothing to enable on an empty path.
		if(elementsOnPath.isEmpty()) {
			return true;
		}
		
		//If we reach a path that ends on predecessor that was already branched from here 
		for(int i = 0; i<elementsOnPath.size(); i++)
		{
			// Proper prefixes only, from the empty list up to all but the last element. A path is
			// cut when an earlier-recorded failing prefix leads into it.
			if(failingSubPaths.contains(elementsOnPath.subList(0, i)))
			{
				return true;
			}
		}
		
		// If the first element is disabled.
		IClockElement firstElement = elementsOnPath.get(0);
		// A path must start at a clock source. Disabled external sources are cut, while internal
		// ones are kept because they can still be enabled along the path.
		if(firstElement instanceof ClockSource) {
			ClockSource clockSource = (ClockSource)firstElement;
			if(!clockSource.isInternal() && clockSource.isDisabled(config))
			{
				return true;
			}
		}
		else {
			return true;
		}
		
		//Does not cut if it does not have disabled element among them yet
		
		return false;
	}
	
	/**
	 * Checks path of output for {@link Constraint} violations. If a violation occurs algorithm tries to calculate
	 * if it's possible for some element to bring its frequency inside of range with which it can satisfy all 
	 * {@link Constraint} and continue down the path. If it finds it to be not possible then the entire path is cut.
	 * 
	 * @param config Config to check.
	 * @return True if the path should be cut.
	 */
	private boolean cutBeforeRecomputeCheck(ClocksConfig config) {
		//Check the input frequency value of Output element and its compliance with given Constraints.
		@Nullable LockState outputLockState = config.getSettingsConfig().getLockState(clockOutput.getOutputFrequencySetting());
		// Without a lock on the output frequency there is no required value, so nothing is pruned.
		if(outputLockState == null) { return false;}
		Frequency requiredFreq = Frequency.parseNonNull(outputLockState.getValue().getUiValue());
		
		for(Constraint constraint : clockOutput.getElementConstraints()) {
			if(isConstraintRelevant(constraint, config) && constraint.isViolatedBy(requiredFreq)) {
				return true;
			}
		}
		
		List<IClockElement> elementsOnPath = config.getPathToOutput(clockOutput.getID());
		BigRational frequencyRational = FrequencyCalculator.toHertz(requiredFreq).getValue();
		FrequencyRange outputRange = new FrequencyRange(frequencyRational, frequencyRational);
		
		// Start at size-2 to skip the output itself. Each step checks the element's output-side
		// constraints against the current range, then turns that range into the element's input
		// range.
		for(int i = elementsOnPath.size()-2; i>=0; i--) { // Elements below Clock Output
			IClockElement element = elementsOnPath.get(i);
			
			for(Constraint constraint : element.getElementConstraints()) {
				if(isConstraintRelevant(constraint,config) && checkConstraintRange(constraint, outputRange)) {
					return true;
				}
			}
			// Update the range to the input of the current element.
			outputRange = updatePossibleRange(element, config, outputRange);
			// If we certainly can't compute the frequency range, we leave and do not cut anything.
			if(outputRange.equals(RANGE_UNDECIDABLE)) {
				return false;
			}
		}
		return false;
	}

	private static boolean checkConstraintRange(Constraint constraint, FrequencyRange outputRange) {
		// True means the constraint and the range are disjoint. The exact-frequency window is
		// checked first, then the overall limits.
		@Nullable FrequencyRange exactRange = constraint.getAccuracyRangeOfExactFrequency();
		if(exactRange != null) {
			if(exactRange.getMaximalFrequency().compareTo(outputRange.getMinimalFrequency()) < 0 ||
				exactRange.getMinimalFrequency().compareTo(outputRange.getMaximalFrequency()) > 0)
			{
				return true;
			}
		}	
		// A missing minimum counts as zero and a missing maximum as unbounded. Listed ranges can
		// only lower min or raise max. Example: no limits with ranges [10, 20] and [50, 80] give
		// [0, 80], which is disjoint from an output range of [90, 100].
		@Nullable Frequency constraintMax = constraint.getMaxFrequencyWithAccuracy();
		@Nullable Frequency constraintMin = constraint.getMinFrequencyWithAccuracy();
		@Nullable BigRational max = constraintMax == null ? null : FrequencyCalculator.toHertz(constraintMax).getValue();
		BigRational min = constraintMin == null ? BigRational.ZERO : FrequencyCalculator.toHertz(constraintMin).getValue();
		@Nullable List<FrequencyRange> ranges = constraint.getFrequencyRangesWithAccuracy();
		if(ranges != null) {
			for(FrequencyRange range : ranges){
				if(range.getMinimalFrequency().compareTo(min) < 0)
				{
					min = range.getMinimalFrequency();
				}
				if(max == null || range.getMaximalFrequency().compareTo(max) > 0)
				{
					max = range.getMaximalFrequency();
				}
			}
		}
		if((max!=null && max.compareTo(outputRange.getMinimalFrequency()) < 0) ||
				(min.compareTo(outputRange.getMaximalFrequency()) > 0)){
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if given {@link Constraint} is applicable, valid, of error level and does not constrain frequency
	 * on input.
	 *  
	 * @param constraint Tested constraint.
	 * @param config {@link ClocksConfig} to connect constraint validity and applicability to.
	 * @return True if the constraint is relevant.
	 */
	private static boolean isConstraintRelevant(Constraint constraint, ClocksConfig config) {
		if(constraint.isApplicable(config) && constraint.isValid(config) && !constraint.isOnInput() && constraint.getLevel().equals(Constraint.Level.ERROR)) 
		{
			return true;
		}
		return false;
	}
	/**
	 * Method controller for recalculating an input range of elements on path.
	 * 
	 * @param element Selected element on path.
	 * @param outputRange Output range.
	 * @return Possible input range or {@link #RANGE_UNDECIDABLE} if it cannot be computed.
	 */
	private static FrequencyRange updatePossibleRange(IClockElement element, ClocksConfig config, FrequencyRange outputRange) {
		if(outputRange.equals(RANGE_UNDECIDABLE)){
			return RANGE_UNDECIDABLE;
		}
		
		FrequencyRange result = outputRange;
		
		if(element instanceof Prescaler) {
			BigRational maxOutput = outputRange.getMaximalFrequency();
			BigRational minOutput = outputRange.getMinimalFrequency();
			Prescaler prescaler = (Prescaler)element;
			List<BigRational> scales = new ArrayList<BigRational>(prescaler.getScaleValues(config));
			if(!scales.isEmpty()) {
				scales.sort((a,b)-> a.compareTo(b));
				BigRational minScale = scales.get(0);
				BigRational maxScale = scales.get(scales.size()-1);
				if(prescaler.isDivider()) {
					// For a divider, input equals output times scale. Example: output [10, 20] MHz
					// with scales {1, 2, 4} gives input [10, 80] MHz.
					maxOutput = maxOutput.multiply(maxScale);
					minOutput = minOutput.multiply(minScale);
				} else{
					// Substitute if ZERO on input.
					minScale = minScale.equals(BigRational.ZERO) ? BigRational.ONE : minScale;
					maxScale = maxScale.equals(BigRational.ZERO) ? BigRational.ONE : maxScale;
					// For a multiplier, input equals output divided by scale. Example: output
					// [100, 200] MHz with scales {5, 10} gives input [10, 40] MHz. A zero scale is
					// replaced by one above to avoid dividing by zero.
					maxOutput = maxOutput.divide(minScale);
					minOutput = minOutput.divide(maxScale);
				}
				result = new FrequencyRange(minOutput, maxOutput);
			}
			else{ //Try to calculate the scale value range or return {-1,-1}
				// No discrete scale list, so the value map's range bounds are used instead.
				// Without either, the range cannot be decided.
				ValueMap vmap = prescaler.getActiveValueMap(config);
				if(vmap == null) return RANGE_UNDECIDABLE;
				Range scaleRange = vmap.getRange();
				BigRational minScale = null;
				BigRational maxScale = null;
				if(scaleRange == null) return RANGE_UNDECIDABLE;
				else {
					minScale = scaleRange.getMin();
					maxScale = scaleRange.getMax();
				}
				if(prescaler.isDivider()) {
					maxOutput = maxOutput.multiply(maxScale);
					minOutput = minOutput.multiply(minScale);
				}else {
					// Substitute if ZERO on input.
					minScale = minScale.equals(BigRational.ZERO) ? BigRational.ONE : minScale;
					maxScale = maxScale.equals(BigRational.ZERO) ? BigRational.ONE : maxScale;
					minOutput = minOutput.divide(maxScale);
					maxOutput = maxOutput.divide(minScale);
				}
				result = new FrequencyRange(minOutput, maxOutput);
			}
		}	
		
		else if(element instanceof Pll) {
			Pll pll = (Pll)element;
			// The multiplier, the divider and the optional post-divider are each applied to the
			// running range. RANGE_UNDECIDABLE from any step passes through the check at the top
			// of this method.
			FrequencyRange semiResult = updatePossibleRange(pll.getMultiplier(), config, outputRange);
			semiResult = updatePossibleRange(pll.getDivider(), config, semiResult);
			Prescaler postdivider = pll.getPostDivider();
			if(postdivider!=null) {
				semiResult = updatePossibleRange(postdivider, config, semiResult);
			}
			result = semiResult;
		}
		else if(element instanceof Fll) { // Similar to Prescaler, but we have to enforce Multiplier bounds
			Fll fll = (Fll)element;
			result = updatePossibleRange(fll.getMultiplier(), config, outputRange);
		}
		// FN has effectively range of div + range, must be calculated.
		else if(element instanceof FnPll) {
		
			BigRational maxOutput = outputRange.getMaximalFrequency();
			BigRational minOutput = outputRange.getMinimalFrequency();
			FnPll fnpll = (FnPll)element; 
			
			Range scaleLimits = getFnPllScaleLimits(fnpll, config);
			if(scaleLimits == null) return RANGE_UNDECIDABLE;
			
			BigRational minScale = scaleLimits.getMin();
			BigRational maxScale = scaleLimits.getMax();
			
			// Substitute minimum if ZERO on input.
			minScale = minScale.equals(BigRational.ZERO) ? BigRational.ONE : minScale;
			maxScale = maxScale.equals(BigRational.ZERO) ? BigRational.ONE : maxScale;
			
			// The FN PLL is treated as a multiplier whose scale is DIV plus its extra range.
			// Example: DIV [4, 8] plus range [0, 1] gives scales [4, 9], and output [90, 180] MHz
			// gives input [10, 45] MHz.
			maxOutput = maxOutput.divide(minScale);
			minOutput = minOutput.divide(maxScale);
			result = new FrequencyRange(minOutput, maxOutput);
		}
		return result;
	}
	
	/**
	 * Calculates the limits of DIV value for given frequency modifier. 
	 * @param fnpll Pll to calculate limits of.
	 * @return Range limits of DIV + range values.
	 */
	private static @Nullable Range getFnPllScaleLimits(FnPll fnpll, ClocksConfig config) {
		List<SettingValue> possibleValues = fnpll.getDivSetting().getValues(config);
		Range possibleRange = fnpll.getDivSetting().getRangeOfValues(config);
		
		BigRational minScale = null;
		BigRational maxScale = null;
		
		// A declared range of DIV values is preferred over the value list. List values of unknown
		// type or that fail to parse are skipped, and null is returned if no bound is found.
		if(possibleRange != null) {
			minScale = possibleRange.getMin().add(fnpll.getRange().getMin());
			maxScale = possibleRange.getMax().add(fnpll.getRange().getMax());
		}
		else if(possibleValues != null && !possibleValues.isEmpty()) {
			for(SettingValue value : possibleValues) {
				Object innerValue = value.getValue();
				BigRational valueRational = null;
				if(innerValue instanceof BigRational) {
					valueRational = (BigRational)innerValue;
				} else if (innerValue instanceof BigInteger){
					valueRational = new BigRational((BigInteger)innerValue);
				} else if (innerValue instanceof BigDecimal){
					valueRational = new BigRational((BigDecimal)innerValue);
				}else if (innerValue instanceof String){
					valueRational = BigRational.tryParse((String)innerValue);
				} else if (innerValue instanceof Number) {
					valueRational = BigRational.tryParse(((Number) innerValue).toString());
				}
				if(valueRational != null) {
					if(minScale == null || minScale.compareTo(valueRational) > 0)
					{
						minScale = valueRational;
					}
					if(maxScale == null || maxScale.compareTo(valueRational) < 0)
					{
						maxScale = valueRational;
					}
				}
			}
		}
		
		if(minScale != null && maxScale != null) {
			return new Range(minScale,maxScale);
		}
		return null;
		
	}
	/**
	 * Checks changed settings if any of them is of type GLOBAL_CONFIG_ELEMENT.
	 * @param changedSettings Settings that were changed from original config clone.
	 * @return True if there is global setting change.
	 */
	private static boolean containsGlobalElementChange(Collection<ISetting> changedSettings) {
		for(ISetting setting : changedSettings)
		{
			if(SettingType.GLOBAL_CONFIG_ELEMENT.equals(setting.getType()))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Picks the {@link IClocksConfig} which causes least amount of errors.
	 * @return Least erroneous {@link IClocksConfig} or null if there is none.
	 */
	private @Nullable ClocksConfig pickLeastErroneousCandidate() {
		ClocksConfig leastErroneous = null;
		int minErrorCount = Integer.MAX_VALUE;
		for(Map.Entry<ClocksConfig, Integer> entry : erroneousCandidates.entrySet()) {
			int candidateMinimum = entry.getValue().intValue();
			// Strict less-than keeps the earliest-found candidate among ties, since the map keeps
			// insertion order. It returns null when no candidate was stored.
			if(candidateMinimum < minErrorCount) {
				minErrorCount = candidateMinimum;
				leastErroneous = entry.getKey();
			}
		}
		return leastErroneous;
		
	}
	
	/**
	 * Enables given clock element by setting its settings on valid value that does not conflict with other existing settings
	 * on the board/MCU.
	 * 
	 * @param element {@link IClockElement} to enable.
	 * @param config {@link ClocksConfig} to enable in.
	 * @return Map of dependency settings changed while enabling the element.
	 */
	// It simply changes value of enableSetting but it can be deeply nested and SettingValue for that self setting can be quite complex to decipher
	private static Map<ISetting, SettingValue> enableClockElement(IClockElement element, ClocksConfig config)
	{
		Map<ISetting, SettingValue> settingsToChange = new HashMap<>();
		
		if(!element.isEnabledForModel(config)) {
			EnableSetting enableSetting = element.getEnableSetting();
			// The enable setting itself is set only when its condition holds, and it is not part
			// of the returned map.
			if(enableSetting != null && enableSetting(enableSetting, config, settingsToChange)) {
				setSettingValue(enableSetting, EnableSetting.ENABLED_SETTING, config);
			}
		}
		return settingsToChange;
	}

	/**
	 * Tries to satisfy the active condition of given {@link EnableSetting} by setting the first dependency
	 * for which a fitting value is found.
	 * @param enableSetting
	 * @param config
	 * @return True if the condition is already satisfied or a fitting dependency value was set.
	 */
	private static boolean enableSetting(EnableSetting enableSetting, ClocksConfig config, Map<ISetting, SettingValue> changedSettings)
	{
		//Yes, we don't need this variable but it ensures this method is called and setting initialized before this method is called.
		Set<String> usedSettings = new HashSet<String>();
		EnableDisableCondition activeCase = enableSetting.activeCase(config, usedSettings);
		
		if(activeCase.isEnabled(config)) return true;
		
		List<ISetting> dependencySettings = collectDependencies(enableSetting, config);
		
		for(ISetting dependencySetting : dependencySettings)
		{
			/*
			 *  Check if dependency setting is FREQUENCY_MODIFIER setting. 
			 *  These are not enabled here, they are handled elsewhere. (e.g. in branching)
			 */
			if((dependencySetting.getElement() instanceof ClockSelect) && dependencySetting.getType().equals(SettingType.FREQUENCY_MODIFIER)) {
				continue;
			}
			
			@Nullable SettingValue foundValue = null;
			
			// Trial values are written into a throw-away clone, so failed tries never reach
			// config. The three tries share that clone, so each one starts from whatever value the
			// previous one left in it.
			ClocksConfig tempConfig = config.clone(config.getClocksModel());
			
			if((foundValue = trySetListValues(dependencySetting, tempConfig, activeCase)) != null
					|| (foundValue = trySetRangeValues(dependencySetting, tempConfig, activeCase)) != null
					|| (foundValue = trySetDefaultValue(dependencySetting, tempConfig, activeCase)) != null)
			{
				if(foundValue != null) {
					setSettingValue(dependencySetting, foundValue, config);
					changedSettings.put(dependencySetting, foundValue);
					
					if(dependencySetting.isWritable()) {
						/*
						 *  Explicitly remove this setting from dependencies. It can be possibly a BF and we potentially found its writing value.
						 * If it wouldn't be possible to set it by BF writing, the trySet method would fail here.
						 */
						dependencySettings.remove(dependencySetting);
						
						/*
						 * Check for the same BF.
						 */
						setDependenciesWithSameBF(config, dependencySetting, foundValue, dependencySettings, changedSettings);
					}
					
					
					// Only the first dependency that reaches the condition is set, so the local,
					// other, global order of collectDependencies decides which kind of setting
					// gets changed.
					return true;
				}
			}
		}
		
		return false;
	}

	private static void setDependenciesWithSameBF(ClocksConfig config, ISetting setting, SettingValue foundValue,
			List<ISetting> otherDependencies, Map<ISetting, SettingValue> changedSettings) {
		Set<Map.Entry<ISetting, SettingValue>> bfAssigns = setting.getBitFieldsToWrite(config, foundValue).entrySet();
		
		for(ISetting otherDependency : otherDependencies) {
			List<SettingValue> values = otherDependency.getValues(config);
			if(!otherDependency.isWritable() || values == null) continue;
			for(SettingValue value : values) {
				// Another dependency gets the first of its values whose bit-field writes share an
				// identical field and value with the writes of the found value.
				if(otherDependency.getBitFieldsToWrite(config, value).entrySet().stream().anyMatch(bfAssigns::contains)) {
					setSettingValue(otherDependency, value, config);
					changedSettings.put(otherDependency, value);
					break;
				}	
			}
		}
	}

	/**
	 * Collects dependencies for an {@link EnableSetting} and orders them into following categories in ISettings list:
	 * Local-{@link SettingType#LOCAL_CONFIG_ELEMENT}, others and global-{@link SettingType#GLOBAL_CONFIG_ELEMENT}.
	 * According to this order dependencies are set.
	 * @param enableSetting {@link EnableSetting} according to which we search.
	 * @param config Current {@link ClocksConfig}.
	 * @return Ordered list of {@link ISetting} objects.
	 */
	private static List<ISetting> collectDependencies(EnableSetting enableSetting, ClocksConfig config) {
		IMcu mcu = config.getMcu();
		Set<String> dependencyIds = new HashSet<>();
		
		dependencyIds.addAll(enableSetting.getDependencies(mcu));
		Set<String> controlSettingIds = mcu.getControlSettings(enableSetting.getId());
		
		if(controlSettingIds != null) { dependencyIds.addAll(controlSettingIds);}
		Set<ISetting> dependencySettings = dependencySettingsFromIDs(config, dependencyIds);
		return orderDependencySettings(dependencySettings);
	}

	/**
	 * Retrieves a set of {@link ISetting} objects from their IDs.
	 * It unpacks setting IDs on list that are either of type {@link SettingType#BIT_FIELD} or of type {@link EnableSetting}
	 * 
	 * @param config Current {@link ClocksConfig}.
	 * @param dependencyIds IDs to unpack.
	 * @return Unordered set of {@link ISetting} represented by supplied IDs.
	 */
	private static Set<ISetting> dependencySettingsFromIDs(ClocksConfig config, Set<String> dependencyIds){
		IMcu mcu = config.getMcu();
		Set<ISetting> dependencySettings = new HashSet<>();
		for(String id : dependencyIds){
			ISetting dependencySetting = SettingProvider.getSettingById(id, mcu);
			
			if(Objects.nonNull(dependencySetting)){
				if(dependencySetting.getType().equals(SettingType.BIT_FIELD)){
					Set<String> controlSettingIds = mcu.getControlSettings(dependencySetting.getId());
					if(controlSettingIds != null) {
						dependencySettings.addAll(dependencySettingsFromIDs(config, controlSettingIds));
					}
				} 
				else if(dependencySetting instanceof EnableSetting) {
					dependencySettings.addAll(collectDependencies((EnableSetting)dependencySetting, config));
				}
				else {
					dependencySettings.add(dependencySetting);
				}	
			}
		}
		return dependencySettings;
	}
	
	/**
	 * Orders an unordered set of dependency settings
	 * 
	 * @param dependencySettings Unordered set of dependency settings.
	 * @return Ordered list of settings.
	 */
	private static List<ISetting> orderDependencySettings(Set<ISetting> dependencySettings) {
		List<ISetting> result = new ArrayList<>();
		List<ISetting> other = new ArrayList<>();
		List<ISetting> global = new ArrayList<>();
		for(ISetting setting : dependencySettings) {
			switch(setting.getType()){
				case LOCAL_CONFIG_ELEMENT: result.add(setting); break;
				case GLOBAL_CONFIG_ELEMENT: global.add(setting); break;
				default: other.add(setting); break;
			}
		}
		
		// Global settings come last, so enableSetting changes a global setting only when no local
		// or other dependency can satisfy the condition. Order within a group follows set
		// iteration.
		result.addAll(other);
		result.addAll(global);
		return result;
	}

	/**
	 * Tries to set first applicable value from value list of given setting.
	 * @param setting
	 * @param config
	 * @return First value satisfying the condition or null for no applicable value found.
	 */
	private static @Nullable SettingValue trySetListValues(ISetting setting, ClocksConfig config, EnableDisableCondition activeCase) {
		List<SettingValue> values = setting.getValues(config);
		
		if(values != null && !values.isEmpty()) {
			values = new ArrayList<>(values);
			// A sorted copy gives a stable trial order and leaves the list returned by the setting
			// unsorted.
			values.sort((o1,o2) -> o1.getUiValue().compareTo(o2.getUiValue()));
			for(SettingValue value : values){
				if(testSettingValueForCondition(setting, value, config, activeCase))
				{
					return value;
				}
			}
		}
		return null;
	}
	
	/**
	 * Tries to set first applicable value for a range setting. MAX_RANGE_VALUE_TRIES specifies how fine grained range step can be.
	 * @param setting
	 * @param config
	 * @param activeCase
	 * @return First value satisfying the condition or null for no applicable value found.
	 */
	private static @Nullable SettingValue trySetRangeValues(ISetting setting, ClocksConfig config, EnableDisableCondition activeCase) {
		Range valueRange = setting.getRangeOfValues(config);
		BigInteger rangeSize = valueRange != null ? valueRange.getSize() : null;
		if(valueRange == null || rangeSize == null) return null;
		
		BigRational step = new BigRational(rangeSize);
		step = step.divide(BigInteger.valueOf(MAX_RANGE_VALUE_TRIES));
		
		// The step is a tenth of the range size, so about eleven evenly spaced values from min to
		// max are tried. Example: a size of 100 gives a step of 10.
		for(BigRational i = valueRange.min; i.compareTo(valueRange.max) <= 0; i=i.add(step)){
			SettingValue value = new SettingValue(i);
			if(testSettingValueForCondition(setting, value, config, activeCase)){
				return value;
			}
		}
		/*
		 *  TODO: Could insert a check to see if the rest of range value is even usable and brute force it if a subrange had a big enough size (Would be easy for ints)
		 */
		return null;
	}

	/**
	 * Tries to set a default {@link SettingValue} of a given setting.
	 * @param setting Setting to modify.
	 * @param config Config to modify in.
	 * @param condition Condition to satisfy.
	 * @return Default value that satisfies the condition or null if it either doesn't exist or cannot satisfy the condition.
	 */
	private static @Nullable SettingValue trySetDefaultValue(ISetting setting, ClocksConfig config, EnableDisableCondition condition) {
		SettingValue defaultValue = setting.getDefaultValue(config);
		return (defaultValue != null && testSettingValueForCondition(setting, defaultValue, config, condition)) ? defaultValue : null;
	}
	
	/**
	 * A welfare method to test if certain {@link SettingValue} of a {@link ISetting} satisfies given {@link EnableDisableCondition}.
	 * It modifies given configuration by trying out given SettingValue and tests the enabled status of a condition.
	 * 
	 * @param setting Setting to test.
	 * @param value Value to test in.
	 * @param config Config to test in.
	 * @param condition Condition to satisfy.
	 * @return true if condition is satisfied by given value.
	 */
	private static boolean testSettingValueForCondition(ISetting setting, SettingValue value, ClocksConfig config, EnableDisableCondition condition) {
		setSettingValue(setting, value, config);
		return condition.isEnabled(config);
	}
	
	/**
	 * Helper method for modifying  a value of given setting inside of given {@link ClocksConfig}.
	 * @param setting Setting to modify.
	 * @param value New value.
	 * @param config Config to change the value in.
	 */
	private static void setSettingValue(ISetting setting, SettingValue value, ClocksConfig config) {
		// The current lock state is passed on, so setting a value never locks or unlocks the
		// setting.
		config.setSettingValue(setting, value, false, config.isLocked(setting));
	
		// Lets try to write value in bitfields.
		if(setting.isWritable()){
			try{
				Map<ISetting, SettingValue> bitfields = setting.getBitFieldsToWrite(config, value);
				for(Map.Entry<ISetting, SettingValue> entry : bitfields.entrySet()){
					config.setSettingValue(entry.getKey(), entry.getValue(), false, config.isLocked(entry.getKey()));
				}
			}catch(UnsupportedOperationException e){
				// Do nothing, setting of frequency directly. Should be done already.
			}
		}
	}
	
	/**
	 * Gets sorted list of possible selector values: the original value first, followed by values different from it.
	 * Values of enabled predecessors are placed before values of disabled ones.
	 * If a given {@link ClockSelect} does not have a frequency modifier, returns an empty list.
	 * 
	 * @param clockSelect ClockSelect to get the values of.
	 * @return List of values the selector can choose. Empty list for selector without a frequency modifier.
	 */
	private List<SettingValue> getSortedSelectorValue(ClockSelect clockSelect, ClocksConfig config){
		List<SettingValue> settingsValues = new ArrayList<>();
		
		/*
		 * Check if we have a frequency modifier in first place.
		 */
		ISetting setting = clockSelect.getSetting(SettingType.FREQUENCY_MODIFIER);
		if(setting == null) {
			return settingsValues;
		}
		
		/*
		 * Sorted list of predecessors to make sure not to produce a different result with different ordering of input predecessor list from ClockSelect.
		 */
		List<IClockElement> predecessors = new ArrayList<>(clockSelect.getPredecessors());
		predecessors.sort((o1,o2) -> o1.getID().compareTo(o2.getID()));
		
		/*
		 * Parse predecessor value for the setting
		 */
		SettingValue originalValue = clocksConfig.getSettingsConfig().getSettingValue(setting);
		for(IClockElement predecessor : predecessors) {
			//NoClock has strange Input frequency so it is skipped
			if(predecessor instanceof NoClock) continue;
			
			SettingValue settingValue = setting.parseValue(predecessor.getID(), config);
			if(settingValue != null && !originalValue.equals(settingValue)) {
				// Enabled predecessors are inserted at the front, which reverses their ID order.
				// Disabled ones are appended in ID order. Values equal to the original are
				// dropped, because the original is added first below.
				if(predecessor.isEnabled(config)){ // Add enabled predecessor values to the front
					settingsValues.add(0, settingValue);
				}else {
					settingsValues.add(settingValue);
				}
			}
		}
		
		//Adds originalValue to the start of list
		settingsValues.add(0,originalValue);
		
		return settingsValues;
	}
	
	/**
	 * Clones given config and sets new settings and start values for a clock select.
	 * Puts new config and changed settings to storage.
	 * 
	 * @param config
	 * @param setting
	 * @param settingValue
	 * @return Cloned config with the new selector value.
	 */
	private ClocksConfig branchSelector(ClocksConfig config, ISetting setting, SettingValue settingValue) {
		ClocksConfig configClone = config.clone(config.getClocksModel());
		configClone.setSettingValue(setting, settingValue, true, config.isLocked(setting));
		Map<ISetting, SettingValue> changedSettings = changedSettingsStorage.containsKey(config) ? new LinkedHashMap<>(changedSettingsStorage.get(config)) : new HashMap<>(); 
		changedSettings.put(setting, settingValue);
		changedSettingsStorage.put(configClone, changedSettings);
		return configClone;
	}
	
	/**
	 * Checks if {@link ClocksConfig} contains new errors from any set of errors present in {@link OutputEnabler#problems} list.
	 * @param config
	 * @return True if config contains new errors.
	 */
	private boolean containsErrors(ClocksConfig config) {
		// O^2 vs 2*nlog(n); where n is size of problems list(number of problems)
		for(ClocksProblem p : config.getProblems()) {
			if(p.getProblemLevel() >= PROBLEM_LEVEL_ERROR) {
				boolean contains = true;
				for(ClocksProblem originProblem : problems) {
					// Problems are matched by resource. A new error on a resource that already had
					// an error before the change does not count.
					if(originProblem.getProblemLevel() >= PROBLEM_LEVEL_ERROR && originProblem.getResource().equals(p.getResource())) {
						contains = false;
						break;
					}	
				}
				if(contains) return true;
			}
		}
		return false;
	}
	
	/**
	 * Computes numbers of errors that are present in new {@link ClocksConfig} and are not present in {@link OutputEnabler#problems} list.
	 * Problems are compared by their resources; the count of error resources not present originally is the amount of new errors.
	 * @param config Config to measure errors in.
	 * @return Number of errors
	 */
	private int errorCount(ClocksConfig config) {
		int errors = 0;
		for(ClocksProblem p : config.getProblems()) {
			if(p.getProblemLevel() >= PROBLEM_LEVEL_ERROR) {
				boolean newError = true;
				for(ClocksProblem originProblem : problems) {
					if(originProblem.getProblemLevel() >= PROBLEM_LEVEL_ERROR && originProblem.getResource().equals(p.getResource())) {
						newError = false;
						break;
					}	
				}
				if(newError) ++errors;
			}
		}
		return errors;
	}
	
	/**
	 * Checks if output has problems on its path to input.
	 * @param config
	 * @return True if there are problems.
	 */
	private boolean isErrorInOutput(ClocksConfig config) {
		return !config.getProblemsOfElement(clockOutput.getID(),PROBLEM_LEVEL_ERROR).isEmpty();
	}
	
	
	/**
	 * Adds changed settings in this enabler to SettingsConfig. Should only be called on a selected, final solution of the algorithm.
	 */
	private void updateLastlyChangedSettings(IClocksConfig config) {
		Map<ISetting, SettingValue> changedSettings = changedSettingsStorage.get(config);
		if(changedSettings != null) {
			SettingsConfig settingsConfig = config.getSettingsConfig();
			for(var entry : changedSettings.entrySet()) {
				ISetting setting = entry.getKey();
				SettingValue newValue = entry.getValue();
				// Each setting is recorded with its value from the config before enabling, and its
				// bit fields with the values written for the new value.
				SettingValue lastValue = clocksConfig.getSettingsConfig().getSettingValue(setting);
				settingsConfig.addLastlyChangedSetting(setting, lastValue);
				if(setting.isWritable()) {
					var bitfields =	setting.getBitFieldsToWrite(config, newValue);
					bitfields.forEach(settingsConfig::addLastlyChangedSetting);
				}
			}
		}
		
	}
}
