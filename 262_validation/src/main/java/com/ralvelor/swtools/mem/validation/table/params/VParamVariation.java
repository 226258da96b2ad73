/*
 * Holds one combination of horizontal and vertical parameter values, placed at a position in its
 * parent VTable, together with one VRunResult per run of each script configuration that applies to
 * it. The constructors and resetRunResults build the result list from the parent's script
 * configurations. Callers then change result types through skipRuns, skipRemainingRuns, nextRun
 * and addResults. The counting methods and updateStateFromRunResults turn those result types into
 * a VState. getText renders that state as cell text, using the parent's margin flags and display
 * options. currentRun is the index into the result list of the run in progress.
 */
package com.ralvelor.swtools.mem.validation.table.params;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.DiagsEyeResultHandler;
import com.ralvelor.swtools.mem.validation.model.JitterEyeResultHandler;
import com.ralvelor.swtools.mem.validation.model.TestResultsParser;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.VRunResult.ResultType;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.swt.graphics.Point;

@SuppressWarnings("javadoc")
public class VParamVariation {

	/**
	 * Used only to report IOExceptions raised while resetRunResults deletes log files.
	 */
	private static final Logger LOGGER = LogManager.getLogger(VParamVariation.class);

	/**
	 * Only the error and skipped states carry a message; for the other states getText builds the
	 * text from the pass counts instead.
	 */
	public static enum VState {
		DEFAULT(""), ERR_CONFIG("Error"), ERR_CODEGEN("Error"), PAUSED(""), SKIPPED("Skipped"), PASSED(""), PARTIALY_PASSED(""), FAILED("");

		private final String message;

		private VState(String _message) {
			this.message = _message;
		}

		public String message() {
			return this.message;
		}
	}

	/**
	 * Tunes how updateStateFromRunResults maps result counts to a state; ignoreSkips and
	 * minPassThreshold are the values read there.
	 */
	public static class StateUpdatePolicy {

		private final boolean ignoreSkips;
		private final int maxSkipThreshold;
		private final int minPassThreshold;

		public static StateUpdatePolicy createDefaultPolicy() {
			// Skips are not ignored, and a pass threshold of -1 disables the threshold branch, so
			// any mix of passes and non-passes yields PARTIALY_PASSED.
			return new StateUpdatePolicy(false, 0, -1);
		}

		private StateUpdatePolicy(boolean _ignoreSkips, int _maxSkipThreshold, int _minPassThreshold) {
			this.ignoreSkips = _ignoreSkips;
			this.maxSkipThreshold = _maxSkipThreshold;
			this.minPassThreshold = _minPassThreshold;
		}

		public boolean getIgnoreSkips() {
			return this.ignoreSkips;
		}

		public int getMaxSkipThreshold() {
			return this.maxSkipThreshold;
		}

		public int getMinPassThreshold() {
			return this.minPassThreshold;
		}
	}

	private VTable parent;

	private Point pos;

	private VParamValue[] hValues;

	private VParamValue[] vValues;

	private boolean selected;

	private boolean validated;

	private VState state;

	/**
	 * Starts non-null but is treated as nullable: writers recreate it on demand, and readers
	 * return null, zero or false when it is absent.
	 */
	@Nullable
	private List<VRunResult> resultList = new ArrayList<VRunResult>();

	@Nullable
	private Object customData = null;
	
	private long lastUIRefreshTime;

	@Nullable 
	private ArrayList<DiagsEyeResultHandler.EyeTable> dqTables;

	@Nullable
	private ArrayList<JitterEyeResultHandler.EyeTable> jitterTables;

	@Nullable 
	private ArrayList<JitterEyeResultHandler.EyeTable> patternIndepTables;
	
	/**
	 * Index of the run in progress; resetRunResults sets it to 0 and nextRun advances it.
	 */
	private int currentRun = 0;

	/**
	 * Rebinds each copied value to the new parent's parameter of the same name, so
	 * Objects.requireNonNull throws if the new parent lacks one. Run results are not copied: a
	 * fresh list is built from the new parent's script configurations.
	 */
	public VParamVariation(VParamVariation proto, VTable _parent) {

		this.parent = _parent;

		this.pos = proto.pos;

		// clone parameters values

		this.hValues = new VParamValue[proto.hValues.length];
		for (int i = 0; i < this.hValues.length; i++) {
			String paramName = proto.hValues[i].getParam().getName();
			VParam param = _parent.getParam(paramName);
			this.hValues[i] = new VParamValue(Objects.requireNonNull(proto.hValues[i]), Objects.requireNonNull(param));
		}

		this.vValues = new VParamValue[proto.vValues.length];
		for (int i = 0; i < this.vValues.length; i++) {
			String paramName = proto.vValues[i].getParam().getName();
			VParam param = _parent.getParam(paramName);
			this.vValues[i] = new VParamValue(Objects.requireNonNull(proto.vValues[i]), Objects.requireNonNull(param));
		}

		this.selected = proto.selected;
		this.validated = proto.validated;
		this.state = proto.state;
		
		List<VScriptConfig> scriptConfigList = this.parent.getScriptsConfig();
		List<VRunResult> resultListLoc = this.resultList;

		// now create run results
		for(VScriptConfig scriptConfig : scriptConfigList) {
			if (scriptConfig == null || !scriptConfig.isSelected()) {
				continue;
			}
			for(int i = 0; i < scriptConfig.getNumRuns(); i++) {
				if (resultListLoc == null) {
					resultListLoc = new ArrayList<VRunResult>();
					this.resultList = resultListLoc;
				}
				resultListLoc.add(new VRunResult(this, scriptConfig, i));
			}
		}
	}

	/**
	 * The value arrays are cloned shallowly, so later changes to the caller's arrays do not affect
	 * this object. A new variation starts selected, not validated and in DEFAULT state.
	 */
	public VParamVariation(VTable _parent, Point _pos, VParamValue[] _hValues, VParamValue[] _vValues) {

		this.parent = _parent;
		this.pos = _pos;
		this.hValues = _hValues.clone();
		this.vValues = _vValues.clone();
		this.selected = true;
		this.validated = false;
		this.state = VState.DEFAULT;

		List<VRunResult> resultListLoc = this.resultList;
		List<VScriptConfig> scriptConfigList = this.parent.getScriptsConfig();
		for(VScriptConfig scriptConfig : scriptConfigList) {
			if (scriptConfig == null || !scriptConfig.isSelected()) {
				continue;
			}
			for(int i = 0; i < scriptConfig.getNumRuns(); i++) {
				if (resultListLoc == null) {
					resultListLoc = new ArrayList<VRunResult>();
					this.resultList = resultListLoc;
				}
				resultListLoc.add(new VRunResult(this, scriptConfig, i));
			}
		}
	}

	/**
	 * Appends the results in the given order with no duplicate check; the list is recreated first
	 * if it is null.
	 */
	public void addResults(@NonNull VRunResult[] resultsToAdd) {

		List<VRunResult> resultListLoc = this.resultList;
		if (resultListLoc == null) {
			resultListLoc = new ArrayList<VRunResult>();
			this.resultList = resultListLoc;
		}
		resultListLoc.addAll(Arrays.asList(resultsToAdd));
	}

	/**
	 * An unselected variation never counts as passed. An existing but empty list returns true,
	 * because no result contradicts it.
	 */
	public boolean allTestsPassed() {

		if (!this.selected) {
			return false;
		}
		if (this.resultList != null) {
			for (VRunResult result : this.resultList) {
				if (result.getType() != ResultType.PASSED) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public void applyConfiguration(boolean handleChanges, boolean genCode) {

		applyConfiguration(true, handleChanges, genCode);
	}

	/**
	 * handleChanges is passed as true only to the value equal to the final one applied: the last
	 * horizontal value when there are no vertical values, otherwise the last vertical value. All
	 * other values receive false.
	 */
	public void applyConfiguration(boolean newTransaction, boolean handleChanges, boolean genCode) {

		for (VParamValue hValue : this.hValues) {
			hValue.applyConfiguration(this.parent.getOptions().useDefaultParamValues(), this.customData,
					hValue.equals(this.hValues[this.hValues.length - 1]) && this.vValues.length == 0 & handleChanges,
					genCode);
		}

		for (VParamValue vValue : this.vValues) {
			vValue.applyConfiguration(this.parent.getOptions().useDefaultParamValues(), this.customData,
					vValue.equals(this.vValues[this.vValues.length - 1]) && handleChanges, genCode);
		}
	}

	/**
	 * In read or write margin mode the cell shows "X" in place of the error message.
	 */
	private String getCodegenErrorText() {

		if (this.parent.isReadMargins() || this.parent.isWriteMargins()) {
			return "X";
		} else {
			return VState.ERR_CODEGEN.message();
		}
	}

	public String getConfErrorText() {

		if (this.parent.isReadMargins() || this.parent.isWriteMargins()) {
			return "X";
		} else {
			return VState.ERR_CONFIG.message();
		}
	}

	@Nullable
	public Object getCustomData() {

		return this.customData;
	}

	public VParamValue[] getHValues() {

		return this.hValues.clone();
	}

	public long getLastRefreshTime() {

		return this.lastUIRefreshTime;
	}

	/**
	 * Counts only FAILED results; skipped and queued results are excluded, and an unselected
	 * variation reports 0.
	 */
	public int getNumFails() {

		if (!this.selected) {
			return 0;
		}
		int numFails = 0;
		if (this.resultList != null) {
			for (VRunResult result : this.resultList) {
				if (result.getType() == ResultType.FAILED) {
					numFails++;
				}
			}
			return numFails;
		}
		return numFails;
	}

	public int getNumPasses() {

		if (!this.selected) {
			return 0;
		}
		int numPasses = 0;
		if (this.resultList != null) {
			for (VRunResult result : this.resultList) {
				if (result.getType() == ResultType.PASSED) {
					numPasses++;
				}
			}
			return numPasses;
		}
		return numPasses;
	}

	public int getNumSkips() {

		if (!this.selected) {
			return 0;
		}
		int numSkips = 0;
		if (this.resultList != null) {
			for (VRunResult result : this.resultList) {
				if (result.getType() == ResultType.SKIPPED) {
					numSkips++;
				}
			}
			return numSkips;
		}
		return numSkips;
	}

	/**
	 * Takes the first VScript value, checking horizontal values before vertical ones. It returns
	 * the parent's script configuration whose script id matches case-insensitively, or null if
	 * there is no script value or no match.
	 */
	@Nullable
	public VScriptConfig getOperationalScriptConfig() {

		VScript script = null;
		for (VParamValue hValue : this.hValues) {
			if (hValue.getValue() instanceof VScript) {
				script = (VScript) hValue.getValue();
				break;
			}
		}
		if (script == null) {
			for (VParamValue vValue : this.vValues) {
				if (vValue.getValue() instanceof VScript) {
					script = (VScript) vValue.getValue();
					break;
				}
			}
		}
		if (script == null) {
			return null;
		}
		for (VScriptConfig sc : this.parent.getScriptsConfig()) {
			if (sc.getScript().getId().equalsIgnoreCase(script.getId())) {
				return sc;
			}
		}
		return null;
	}

	/**
	 * Horizontal pairs come first, then vertical ones, each row holding [name, value text]; with 2
	 * horizontal and 1 vertical value, row 2 comes from vValues[0].
	 */
	public String[][] getParamNameValuePairs() {

		int numH = this.hValues.length;
		int numV = this.vValues.length;
		String[][] nvPairs = new String[numH + numV][2];
		for (int i = 0; i < numH; i++) {
			nvPairs[i][0] = this.hValues[i].getParam().getName();
			nvPairs[i][1] = this.hValues[i].getValue().toString();
		}
		int startIdx = numH;
		for (int i = 0; i < numV; i++) {
			nvPairs[startIdx + i][0] = this.vValues[i].getParam().getName();
			nvPairs[startIdx + i][1] = this.vValues[i].getValue().toString();
		}
		return nvPairs;
	}

	public VTable getParent() {

		return this.parent;
	}

	/**
	 * Only PASSED and FAILED count as executed, while total includes skipped and queued results.
	 * The text stays empty until something has executed, unless the state is PAUSED. For example,
	 * 3 passed, 1 failed and 2 skipped give "3/6", or "3" in read margin mode.
	 */
	private String getPassedText() {

		int numExecuted = 0;
		int numPassed = 0;
		int total = 0;
		if (this.resultList != null) {
			total = this.resultList.size();
			assert this.resultList != null;
			for (VRunResult result : this.resultList) {
				switch (result.getType()) {
				case PASSED:
					numExecuted++;
					numPassed++;
					break;
				case FAILED:
					numExecuted++;
					break;
				case SKIPPED:
				case QUEUED:
				default:
					break;
				}
			}
		}
		String text = "";
		if ((numExecuted > 0) || (this.state == VState.PAUSED)) {
			if (this.parent.isReadMargins()) {
				text = "" + numPassed;
			} else {
				text = "" + numPassed + "/" + total;
			}			
		}
		return text;
	}

	/**
	 * Returns a copy, so callers cannot move the stored position through the result.
	 */
	public Point getPos() {

		return new Point(this.pos.x, this.pos.y);
	}

	/**
	 * resultIdx must be within the list, otherwise List.get throws IndexOutOfBoundsException.
	 */
	public @Nullable VRunResult getResult(int resultIdx) {

		return (this.resultList != null) ? this.resultList.get(resultIdx) : null;
	}

	public VRunResult @Nullable [] getResults() {

		List<VRunResult> resultListLoc = this.resultList;
		return (resultListLoc != null) ? resultListLoc.toArray(new VRunResult[resultListLoc.size()]) : null;
	}

	/**
	 * endIdx is exclusive; for instance (2, 5) returns the results at indices 2, 3 and 4, and
	 * out-of-range bounds make subList throw.
	 */
	public VRunResult @Nullable [] getResults(int startIdx, int endIdx) {

		return (this.resultList != null) ? this.resultList.subList(startIdx, endIdx).toArray(new VRunResult[endIdx - startIdx]) : null;
	}

	/**
	 * Groups this configuration's results by run number. Each time another result shares a run
	 * number, that key's array is rebuilt one longer, so duplicates (for example from addResults)
	 * end up together in list order.
	 */
	public HashMap<Integer, VRunResult[]> getResultsByScript(VScriptConfig scriptConfig) {

		HashMap<Integer, VRunResult[]> res = new HashMap<Integer, VRunResult[]>();
		if (this.resultList != null) {
			for (VRunResult result : this.resultList) {
				if (result.getScriptConfig().equals(scriptConfig)) {
					if (res.containsKey(new Integer(result.getNumRun()))) {
						ArrayList<VRunResult> rList = new ArrayList<VRunResult>(
								Arrays.asList(res.get(new Integer(result.getNumRun()))));
						rList.add(result);
						res.put(new Integer(result.getNumRun()), rList.toArray(new VRunResult[rList.size()]));
					} else {
						res.put(new Integer(result.getNumRun()), new VRunResult[] { result });
					}
				}
			}
			return res;
		}
		return res;
	}

	/**
	 * In margin mode the cell shows "XX" instead of the skipped message.
	 */
	public String getSkippText() {

		if (this.parent.isReadMargins() || this.parent.isWriteMargins()) {
			return "XX";
		} else {
			return VState.SKIPPED.message();
		}
	}

	public VState getState() {

		return this.state;
	}

	/**
	 * @return the text displayed in the variation view
	 */
	public String getText() {

		String text = "";
		// Under the default display type the text follows the state; under any other type it comes
		// from TestResultsParser for this variation.
		if (VTable.TableResultsType.DEFAULT == parent.getOptions().getDisplayResultsType()) {
			switch (this.state) {
			case DEFAULT:
			case PAUSED:
			case PASSED:
			case PARTIALY_PASSED:
			case FAILED:
				text = getPassedText();
				break;
			case ERR_CONFIG:
				text = getConfErrorText();
				break;
			case ERR_CODEGEN:
				text = getCodegenErrorText();
				break;
			case SKIPPED:
				text = getSkippText();
				break;
			default:
				break;
			}
		} else {
			text = TestResultsParser.getCustomResultFromLog(parent, this);
		}
		
		return text;
	}

	public int getTotalRuns() {

		return (this.resultList != null) ? this.resultList.size() : 0;
	}

	public VParamValue[] getVValues() {

		return this.vValues.clone();
	}

	/**
	 * Stops at the first PASSED result; an unselected variation or a missing list yields false.
	 */
	public boolean hasPassingRuns() {

		if (!this.selected) {
			return false;
		}
		if (this.resultList != null) {
			for (VRunResult result : this.resultList) {
				if (result.getType() == ResultType.PASSED) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public boolean hasSkips() {

		if (!this.selected) {
			return false;
		}
		if (this.resultList != null) {
			for (VRunResult result : this.resultList) {
				if (result.getType() == ResultType.SKIPPED) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public boolean isSelected() {

		return this.selected;
	}

	public boolean isValidated() {

		return this.validated;
	}

	/**
	 * Removes the half-open range [startIdx, endIdx) and returns it. The copy is taken first,
	 * because clearing the subList view also empties those entries from the backing list.
	 */
	public VRunResult @Nullable [] removeResults(int startIdx, int endIdx) {

		List<VRunResult> resultListLoc = this.resultList;
		if (resultListLoc != null) {
			List<VRunResult> resultsToRemove = new ArrayList<VRunResult>(resultListLoc.subList(startIdx, endIdx));
			resultListLoc.subList(startIdx, endIdx).clear();
			return resultsToRemove.toArray(new VRunResult[resultsToRemove.size()]);
		}
		return null;
	}

	/**
	 * Returns the variation to its initial DEFAULT, unvalidated state and rebuilds its results.
	 */
	public void reset() {

		this.state = VState.DEFAULT;
		this.validated = false;
		resetRunResults();
	}

	/**
	 * Does nothing if the list is null. When the table has a script parameter, only the
	 * configuration named by this variation's own script value is used. Otherwise every selected
	 * configuration contributes its runs, as in the constructors.
	 */
	public void resetRunResults() {

		this.currentRun = 0;
		List<VRunResult> resultListLoc = this.resultList;
		if (resultListLoc != null) {
			resultListLoc.clear();
			if (!this.parent.hasScriptParam()) {
				List<VScriptConfig> scriptConfigList = this.parent.getScriptsConfig();
				for(VScriptConfig scriptConfig : scriptConfigList) {
					if (scriptConfig == null || !scriptConfig.isSelected()) {
						continue;
					}
					for(int i = 0; i < scriptConfig.getNumRuns(); i++) {
						resultListLoc.add(new VRunResult(this, scriptConfig, i));
					}
				}
			} else {
				VScriptConfig sc = getOperationalScriptConfig();
				if (sc != null && sc.isSelected()) {
					for(int i = 0; i < sc.getNumRuns(); i++) {
						resultListLoc.add(new VRunResult(this, sc, i));
					}
				}
			}
			// Three of the paths depend only on the variation, so the same files are requested
			// again for each result; deleteIfExists tolerates files that are already gone. An
			// IOException is logged and the loop moves on to the next result.
			for(VRunResult runResult : resultListLoc) {
				String vrefFilePath = TestResultsLogger.getVrefLogFilePath(runResult.getParamVariation());
				String figureFilePath = TestResultsLogger.getFigureLogFilePath(runResult.getParamVariation());
				String phyLogFilePath = TestResultsLogger.getPhyTrainingLogFilePath(runResult.getParamVariation());
				String logFilePath = TestResultsLogger.getLogFilePath(runResult);
				try {
					Files.deleteIfExists(Paths.get(vrefFilePath));
					Files.deleteIfExists(Paths.get(figureFilePath));
					Files.deleteIfExists(Paths.get(phyLogFilePath));
					Files.deleteIfExists(Paths.get(logFilePath));
				} catch (IOException e) {
					LOGGER.info(e.getMessage());
				}
			}
		}
	}

	public void setCustomData(Object _customData) {

		this.customData = _customData;
	}
	
	public void setLastRefreshTime(long lastUIRefreshTime) {

		this.lastUIRefreshTime = lastUIRefreshTime;
	}

	public void setPosition(Point pos) {

		this.pos = pos;
	}

	public void setSelected(boolean _selected) {

		this.selected = _selected;
	}

	public void setState(VState _state) {

		this.state = _state;
	}
	
	/**
	 * Turns every QUEUED result into SKIPPED, then recomputes the state with the default policy.
	 */
	public void skipRemainingRuns() {

		if (!selected) {
			return;
		}
		if (resultList != null) {
			for (VRunResult result : this.resultList) {
				if (result.getType() == ResultType.QUEUED) {
					result.setType(ResultType.SKIPPED);
				}
			}
		}
		updateStateFromRunResults(StateUpdatePolicy.createDefaultPolicy());
	}

	/**
	 * Marks runs startRunIdx to startRunIdx + skipSize - 1 as skipped. Indices past the end of the
	 * list are ignored, so (4, 3) on a 5-result list skips only index 4.
	 */
	public void skipRuns(int startRunIdx, int skipSize) {

		if (!selected) {
			return;
		}
		List<VRunResult> resultListLoc = this.resultList;
		if (resultListLoc != null) {
			int resultListSize = resultListLoc.size();
			for (int i = startRunIdx; i < startRunIdx + skipSize; i++) {
				if (i < resultListSize) {
					resultListLoc.get(i).setType(ResultType.SKIPPED);
				}
			}
		}
		updateStateFromRunResults(StateUpdatePolicy.createDefaultPolicy());
	}

	/**
	 * The checks run in priority order: all passed, some passed, any failed, any skipped, then
	 * default. With 2 passes and 1 failure the default policy gives PARTIALY_PASSED, and a
	 * threshold of 2 gives PASSED. A threshold of 3 leaves the previous state unchanged, as does
	 * an unselected variation or one with no runs.
	 */
	public void updateStateFromRunResults(StateUpdatePolicy updatePolicy) {

		if (!this.selected || this.getTotalRuns() == 0) {
			return;
		}
		if (this.allTestsPassed()) {
			this.state = VState.PASSED;
		} else if (this.hasPassingRuns()) {
			if (updatePolicy.getMinPassThreshold() > 0) {
				if (this.getNumPasses() >= updatePolicy.getMinPassThreshold()) {
					this.state = VState.PASSED;
				}
			} else {
				this.state = VState.PARTIALY_PASSED;
			}
		} else if (this.getNumFails() > 0) {
			this.state = VState.FAILED;
		} else if (this.hasSkips()) {
			if (updatePolicy.getIgnoreSkips()) {
				this.state = VState.DEFAULT;
			} else {
				this.state = VState.SKIPPED;
			}
		} else {
			this.state = VState.DEFAULT;
		}
	}

	public void setDiagsData(ArrayList<DiagsEyeResultHandler.EyeTable> dqTables) {
		this.dqTables = dqTables;		
	}
	
	public @Nullable ArrayList<DiagsEyeResultHandler.EyeTable> getDqTables() {
		return this.dqTables;
	}

	public void setJitterData(ArrayList<JitterEyeResultHandler.EyeTable> jitterTables) {
		this.jitterTables = jitterTables;		
	}

	public void setPattIndepData(ArrayList<JitterEyeResultHandler.EyeTable> patternIndepTables) {
		this.patternIndepTables = patternIndepTables;
	}
	
	public @Nullable ArrayList<JitterEyeResultHandler.EyeTable> getPattIndepJitterData() {
		return this.patternIndepTables;
	}	

	public @Nullable ArrayList<JitterEyeResultHandler.EyeTable> getJitterData() {
		return this.jitterTables;
	}

	/**
	 * Marks the result at currentRun as running; once currentRun passes the end of the list,
	 * nothing happens.
	 */
	public void updateCurrentRunModel() {
		List<VRunResult> resultListLoc = this.resultList;
		if (resultListLoc != null && this.currentRun < resultListLoc.size()) {
			resultListLoc.get(this.currentRun).setRunning();
		}
	}
	
	/**
	 * Advances to the next run before marking it, so the first call after a reset marks index 1.
	 */
	public void nextRun() {
		this.currentRun++;
		updateCurrentRunModel();
	}

}
