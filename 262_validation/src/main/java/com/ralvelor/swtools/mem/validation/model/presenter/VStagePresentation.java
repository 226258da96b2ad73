/*
 * Builds one presentation object per scenario of a stage, keyed by scenario id, by walking the
 * stage's scenario elements and nested groups at construction time. It then tracks the selected
 * scenario element, falling back to the first visible scenario in depth-first order when there is
 * no selection or the selected scenario is hidden. It also deletes log files whose names match
 * table ids and resets scenarios together with their figures. When script-config syncing is on, it
 * copies parameter values from the selected figure's script config into the scenario's selected
 * configs and pushes that config to every scenario of the stage.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenarioGroup;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VStagePresentation {

	private static final Logger LOGGER = LogManager.getLogger(VStagePresentation.class);

	/**
	 * Looks only at top-level elements, and a group counts by its own visibility without checking
	 * its children; a null array gives false.
	 */
	private static boolean hasVisibleScenarios(IScenarioElement[] scenarioElements) {
		if (scenarioElements == null) {
			return false;
		}
		for (IScenarioElement elem : scenarioElements) {
			if ((elem instanceof VScenarioGroup) && ((VScenarioGroup) elem).isVisible()) {
				return true;
			}
			if ((elem instanceof VScenario) && ((VScenario) elem).isVisible()) {
				return true;
			}
		}
		return false;
	}

	private static void trace(String message) {
		LOGGER.warning(message);
	}

	private ValidationPresentationModel parent;

	private VStage model;

	/**
	 * Keyed by scenario id and filled only from the constructor through createFigures; selection,
	 * getFigure and resetScenario all read from it.
	 */
	private Map<String, VScenarioPresentation> scenarioFigureMap = new HashMap<>();

	/**
	 * The selection fields change together: selElem may be a group, selScenario is the scenario
	 * actually shown and selScenarioFig is its figure from scenarioFigureMap.
	 */
	private @Nullable IScenarioElement selElem = null;
	private @Nullable VScenario selScenario = null;
	private @Nullable VScenarioPresentation selScenarioFig = null;
	private boolean autoSelected = false;

	private boolean syncScriptConfigs = false;
	/**
	 * Changed only by callers through incrementNumSelections and decrementNumSelections; when it
	 * is zero, hasSelections returns false without consulting the model.
	 */
	private int numSelections = 0;

	private AtomicBoolean countEditing = new AtomicBoolean(false);

	public VStagePresentation(ValidationPresentationModel _parent, VStage _model) {
		parent = _parent;
		model = _model;

		IScenarioElement[] scenarioElements = model.getScenarioElements();
		for (IScenarioElement scenarioElem : scenarioElements) {
			createFigures(scenarioElem);
		}

		// Must run after all figures exist, because selecting a default scenario looks up its
		// figure in scenarioFigureMap.
		setDefaultScenario();
	}

	public boolean cleanupAllScenarios() {
		return cleanupScenarios(model.getScenarios(), false, false);
	}

	/**
	 * Returns false and deletes nothing if the logs folder is missing. filterSelected keeps only
	 * selected tables and filterVisible keeps only visible ones, so with both true a selected but
	 * hidden table is left alone.
	 */
	public boolean cleanupScenarios(VScenario[] scenarios, boolean filterSelected, boolean filterVisible) {
		String logsDirPath = Activator.getDefault().getConfigManager().getLogsFolder();
		File logsDir = new File(Objects.requireNonNull(logsDirPath));
		if (!logsDir.exists()) {
			trace("WARNING: Missing logs dir for DDRV!!!");
			return false;
		}

		boolean success = true;
		for (VScenario scenario : scenarios) {
			VTableGroup[] tableGroups = scenario.getTableGroups();
			if (tableGroups != null) {
				for (VTableGroup tableGroup : tableGroups) {
					VTable tables[] = tableGroup.getTables();
					for (VTable table : tables) {
						boolean canDelete = true;
						canDelete = filterSelected ? table.isSelected() : canDelete;
						canDelete = filterVisible ? canDelete && table.isVisible() : canDelete;

						if (canDelete) {
							String tableId = table.getId();
							// The table id is compiled as a regular expression and matched with
							// find, so any file whose name contains a match anywhere is deleted,
							// and regex characters in the id such as '.' are not literal.
							Pattern tableIdPattern = Pattern.compile(tableId);
							File[] logFiles = logsDir.listFiles();
							if (logFiles != null) {
								for (File logFile : logFiles) {
									Matcher m = tableIdPattern.matcher(logFile.getName());
									if (m.find()) {
										// delete() is evaluated before the && so a previous
										// failure does not short-circuit later deletions; the
										// result is false if any delete failed.
										success = logFile.delete() && success;
									}
								}
							}
						}
					}
				}
			}
		}
		return success;
	}

	public boolean cleanupSelectedScenarios() {
		VScenario[] selectedScenarios = model.extractSelectedScenarios();
		return cleanupScenarios(selectedScenarios, true, true);
	}

	/**
	 * Groups are walked recursively and scenarios get a figure; any other element kind gets no
	 * figure.
	 */
	private void createFigures(IScenarioElement elem) {
		if (elem instanceof VScenarioGroup) {
			IScenarioElement[] children = elem.getChildren();

			for (IScenarioElement child : children) {
				if (child instanceof VScenarioGroup) {
					createFigures(child);
				}
				if (child instanceof VScenario) {
					createScenarioFigure((VScenario) child);
				}
			}
			return;
		}
		if (elem instanceof VScenario) {
			createScenarioFigure((VScenario) elem);
		}
	}

	/**
	 * The diags-eye check wins over the case-sensitive "Lane" name check. A scenario whose id
	 * repeats an earlier one replaces that figure in the map.
	 */
	private void createScenarioFigure(VScenario scenario) {
		VTableScenarioPresentation scenarioFigure;
		if (scenario.isDiagsEye()) {
			scenarioFigure = new VDiagsPresentation(scenario, this);
		} else if (scenario.getName().contains("Lane")) {
			scenarioFigure = new JSPresentation(scenario, this);
		} else {
			scenarioFigure = new VTableScenarioPresentation(scenario, this);
		}
		scenarioFigureMap.put(scenario.getId(), scenarioFigure);
	}

	public void decrementNumSelections() {
		numSelections--;
	}

	/**
	 * Groups and null give null, because figures are stored only for scenarios.
	 */
	public @Nullable VScenarioPresentation getFigure(@Nullable IScenarioElement scenarioElem) {
		if (scenarioElem instanceof VScenario) {
			return scenarioFigureMap.get(scenarioElem.getId());
		}
		return null;
	}

	public VStage getModel() {
		return model;
	}

	public String getName() {
		return model.getName();
	}

	public ValidationPresentationModel getParent() {
		return parent;
	}

	public VTableScenarioPresentation[] getScenarios() {
		// The array order follows HashMap iteration, not the order of the stage's scenarios.
		return scenarioFigureMap.values().toArray(new VTableScenarioPresentation[scenarioFigureMap.values().size()]);
	}

	/**
	 * If the selected scenario has become hidden and is still marked selected, the parent is asked
	 * to reselect selElem before the default is chosen. If no scenario is visible,
	 * setDefaultScenario leaves the fields as they were and the previous figure is returned.
	 */
	public @Nullable VScenarioPresentation getSelectedScenario() {
		VScenario curentSelScenario = selScenario;
		boolean validSelectedScenario = (curentSelScenario != null);
		if (curentSelScenario != null && !curentSelScenario.isVisible()) {
			if (curentSelScenario.isSelected() && selElem != null) {
				parent.setSelectedScenario(selElem, true, false);
			}

			validSelectedScenario = false;
		}

		if (!validSelectedScenario) {
			setDefaultScenario();
		}
		return selScenarioFig;
	}

	public @Nullable VTable getSelectedScenarioTable() {
		VScenarioPresentation scenario = getSelectedScenario();
		if (scenario != null) {
			VTableGroup[] tableGroup = scenario.getModel().getTableGroups();
			if (tableGroup != null) {
				// Only the first table of the first group is returned; the code assumes that group
				// has at least one table.
				return tableGroup[0].getTables()[0];
			}
		}
		return null;
	}

	/**
	 * Get the Scenario Presentation Object from name
	 *
	 * @param scenarioName Name of the desired scenarioPresentation
	 * @return Returns the figure
	 */
	public @Nullable VScenarioPresentation getScenarioPresentation(String scenarioName) {
		// Lookup uses the same scenario-id keys as createScenarioFigure, so the argument is
		// matched against ids.
		return scenarioFigureMap.get(scenarioName);
	}

	public @Nullable IScenarioElement getSelectedScenarioElement() {
		return selElem;
	}

	public boolean getSyncScriptConfig() {
		return syncScriptConfigs;
	}

	public boolean hasSelections() {
		if (numSelections == 0) {
			return false;
		}
		// With a nonzero counter, the result is true only if some selected scenario reports
		// selections of its own.
		VScenario[] scenarios = model.extractSelectedScenarios();
		for (VScenario scenario : scenarios) {
			if (scenario.hasSelections()) {
				return true;
			}
		}
		return false;
	}

	public void incrementNumSelections() {
		numSelections++;
	}

	public boolean isAutoSelected() {
		return autoSelected;
	}

	public boolean isCountEditing() {
		return countEditing.get();
	}

	public boolean isVisible() {
		// Needs both the stage flag and at least one visible top-level group or scenario.
		if (model.isVisible() && hasVisibleScenarios(model.getScenarioElements())) {
			return true;
		}
		return false;
	}

	public void onUpdateTableVisibility() {
		for (VScenarioPresentation scenData : scenarioFigureMap.values()) {
			scenData.onUpdateTableVisibility();
		}
	}

	public void resetScenario(VScenario scenario) {
		// The model is reset first, then its figure if one was created for that id.
		scenario.reset();
		VScenarioPresentation scenarioFig = scenarioFigureMap.get(scenario.getId());
		if (scenarioFig != null) {
			scenarioFig.reset();
		}
	}

	public void resetScenarios(VScenario[] scenarios) {
		for (VScenario scenario : scenarios) {
			resetScenario(scenario);
		}
	}

	public void resetSelectedScenarios() {
		VScenario[] selectedScenarios = model.extractSelectedScenarios();
		resetScenarios(selectedScenarios);
	}

	/**
	 * Depth-first: a hidden group is skipped with all its children, and the first visible scenario
	 * found sets all three selection fields. For example, with [hidden group G{S1}, visible S2],
	 * S2 becomes selected.
	 */
	private boolean selectDefaultScenario(IScenarioElement elem) {
		if (elem instanceof VScenarioGroup) {
			if (((VScenarioGroup) elem).isVisible()) {
				for (IScenarioElement child : elem.getChildren()) {
					if (selectDefaultScenario(child)) {
						return true;
					}
				}
			}
		}
		if (elem instanceof VScenario) {
			if (((VScenario) elem).isVisible()) {
				selElem = elem;
				selScenario = (VScenario) elem;
				selScenarioFig = scenarioFigureMap.get(selScenario.getId());
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the first selected script config of the selected table, which must exist, and scans
	 * the cells row by row, left to right. The first cell whose operational config equals it
	 * becomes the selected cell.
	 */
	public void selectFirstRunningCell() {
		VScenarioPresentation selectedScenario = getSelectedScenario();
		if (selectedScenario != null) {
			IDisplayFigure selectedTable = selectedScenario.getSelectedTable();
			if (selectedTable != null) {
				VScriptConfig firstSelectedScriptsConfig = selectedTable.getModel().getSelectedScriptConfigs()[0];
				VParamVariation[][] paramVariations = selectedTable.getModel().getParamVariations();
				for (VParamVariation[] row : paramVariations) {
					for (VParamVariation cell : row) {
						if (firstSelectedScriptsConfig.equals(cell.getOperationalScriptConfig())) {
							selectedScenario.setSelectedCell(cell);
							return;
						}
					}
				}
			}
		}
	}

	public void setCountEditing(boolean editing) {
		countEditing.set(editing);
	}

	public void setParent(ValidationPresentationModel _parent) {
		parent = _parent;
	}

	public void setScenarioAutoSelected(boolean _autoSelected) {
		autoSelected = _autoSelected;
	}

	/**
	 * For a group, its first child is cast to VScenario and shown, so that child must be a
	 * scenario; any other element is cast directly.
	 */
	public void setSelectedScenarioElement(IScenarioElement elem) {
		selElem = elem;
		if (elem instanceof VScenarioGroup) {
			selScenario = (VScenario) (elem).getChildren()[0];
			if (selScenario != null) {
				selScenarioFig = scenarioFigureMap.get(selScenario.getId());
			}
		} else {
			selScenario = (VScenario) elem;
			selScenarioFig = scenarioFigureMap.get(selScenario.getId());
		}
	}

	public List<String> getScenarioFigureKeys() {
		return new ArrayList<String>(scenarioFigureMap.keySet());
	}

	/**
	 * Stops at the first top-level element that yields a selection.
	 */
	public void setDefaultScenario() {
		for (IScenarioElement scenarioElem : model.getScenarioElements()) {
			if (selectDefaultScenario(scenarioElem)) {
				break;
			}
		}
	}

	/**
	 * Stores the flag and, when it is on, copies every parameter of the selected figure's selected
	 * config into the params with the same id in each selected config of selScenario. Each copy is
	 * validated through data, then the source config is pushed to all scenarios. Example: if the
	 * source has p=5 and configs A and B both have p, both become 5 and each is validated.
	 */
	public void syncAllParams(boolean _syncScriptConfig, VPresentationModel data) {
		syncScriptConfigs = _syncScriptConfig;
		if (syncScriptConfigs && selScenarioFig != null) {
			VScriptConfig sc = selScenarioFig.getSelectedScriptConfig();
			if (sc != null && sc.isSelected()) {
				if (selScenario != null) {
					VScriptConfig[] selectedScripts = selScenario.getSelectedScriptConfigs();
					for (VScriptParamValue param : sc.getParamValues()) {
						String paramId = param.getParam().getId();
						Object paramValue = param.getValue();

						for (VScriptConfig script : selectedScripts) {
							for (VScriptParamValue scriptParam : script.getParamValues()) {
								String scriptParamId = scriptParam.getParam().getId();
								if (scriptParamId.equals(paramId)) {
									scriptParam.setValue(paramValue);
									data.validateScript(script);
								}
							}
						}
					}
					syncScriptsConfig(sc);
				}
			}
		}
	}

	/**
	 * Like syncAllParams but copies only the one changed parameter, and does nothing while syncing
	 * is off.
	 */
	public void syncModifiedParam(VScriptParamValue param, VPresentationModel data) {
		if (syncScriptConfigs && selScenarioFig != null) {
			VScriptConfig sc = selScenarioFig.getSelectedScriptConfig();
			if (sc != null && sc.isSelected()) {
				if (selScenario != null) {
					VScriptConfig[] selectedScripts = selScenario.getSelectedScriptConfigs();
					String modParamId = param.getParam().getId();
					Object modParamValue = param.getValue();
					for (VScriptConfig script : selectedScripts) {
						for (VScriptParamValue scriptParam : script.getParamValues()) {
							String scriptParamId = scriptParam.getParam().getId();
							if (scriptParamId.equals(modParamId)) {
								scriptParam.setValue(modParamValue);
								data.validateScript(script);
							}
						}
					}
					syncScriptsConfig(sc);
				}
			}
		}
	}

	/**
	 * Recurses through groups and lets each scenario update its own copy of the config.
	 */
	private void syncScriptsConfig(IScenarioElement elem, VScriptConfig sc) {
		if (elem instanceof VScenarioGroup) {
			IScenarioElement[] children = elem.getChildren();

			for (IScenarioElement child : children) {
				syncScriptsConfig(child, sc);
			}
		}
		if (elem instanceof VScenario) {
			VScenario scen = (VScenario) elem;
			scen.updateScriptConfig(sc);
		}
	}

	public void syncScriptsConfig(VScriptConfig sc) {
		for (IScenarioElement elem : model.getScenarioElements()) {
			syncScriptsConfig(elem, sc);
		}
	}

	/**
	 * Selecting a config with fewer than one run raises it to 1, while deselecting leaves the run
	 * count unchanged.
	 */
	public void updateScriptConfig(VScriptConfig sc, boolean selected) {
		sc.setSelected(selected);
		if (selected && sc.getNumRuns() < 1) {
			sc.setNumRuns(1);
		}
		if (syncScriptConfigs) {
			syncScriptsConfig(sc);
		}
	}

	public void updateScriptConfig(VScriptConfig sc, int numRuns) {
		// The run count is stored as given, with no lower bound.
		sc.setNumRuns(numRuns);
		if (syncScriptConfigs) {
			syncScriptsConfig(sc);
		}
	}
}
