/*
 * Turns a stage's selected scenarios, tables, cells and script configs into a flat, ordered array
 * of VEvent objects, then walks that array as an iterator that also reports the current scenario,
 * tables and progress. Each event keeps its start and end phases packed as 4-bit ids inside a
 * long; VPhaseDecoder appends ids to such a long and decodes and caches them. Margin stages get at
 * most one event per selected margin scenario from generateMarginEvents. Every other stage gets
 * one event per script run from generateValidationEvents, which also fills in per-scenario
 * progress percentages. Events exist only after generateEvents has run, either from the
 * constructor or in a later call.
 */
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.eclipse.swt.graphics.Point;

/**
 * The model is both the Iterable and its own Iterator: iterator() returns this, so a new for-each
 * loop does not restart but continues from nextEventIdx.
 */
public class VSessionModel implements Iterable<VSessionModel.VEvent>, Iterator<VSessionModel.VEvent>, IProgressIndicator {
	/**
	 * Singleton that packs phase ids into a long, one 4-bit nibble per phase with the first phase
	 * in the lowest nibble, and turns such longs back into VEventPhase arrays.
	 */
	public enum VPhaseDecoder {
		INSTANCE;
		
		/**
		 * Keeps the low 40 bits, which is ten nibbles, one for each of MAX_PHASES.
		 */
		private final long ENCODED_MASK = 0x000000FFFFFFFFFFL;
		/**
		 * Covers nibbles 5 to 9; if any of them is set, getPhaseCount has to scan all ten nibbles
		 * instead of the low five.
		 */
		private final long ENCODED_MASK_MSBS = 0x000000FFFFF00000L;
		private final int MAX_PHASES = 10;
		private final long SEMIBYTE_MASK = 0x0F;
		private final long SEMIBYTE_LEN = 0x04;
		
		/**
		 * Start and end phases reuse the same ids (1 is VALIDATION_START and also SCRIPT_END), so
		 * each kind needs its own lookup map.
		 */
		private Map<Integer, VEventPhase> startPhases;
		private Map<Integer, VEventPhase> endPhases;
		/**
		 * Caches of decoded arrays keyed by the encoded long, one cache for start phases and one
		 * for end phases.
		 */
		private Map<Long, VEventPhase[]> decodedStartPhases;
		private Map<Long, VEventPhase[]> decodedEndPhases;
		
		VPhaseDecoder() {
			this.startPhases = new HashMap<>();
			this.endPhases = new HashMap<>();
			this.decodedStartPhases = new HashMap<>();
			this.decodedEndPhases = new HashMap<>();
			
			this.startPhases.put(new Integer(VEventPhase.VALIDATION_START.id), VEventPhase.VALIDATION_START);
			this.startPhases.put(new Integer(VEventPhase.VSCENARIO_START.id), VEventPhase.VSCENARIO_START);
			this.startPhases.put(new Integer(VEventPhase.VTABLE_START.id), VEventPhase.VTABLE_START);
			this.startPhases.put(new Integer(VEventPhase.CELL_START.id), VEventPhase.CELL_START);
			this.startPhases.put(new Integer(VEventPhase.SCRIPT_UNIT_START.id), VEventPhase.SCRIPT_UNIT_START);
			this.startPhases.put(new Integer(VEventPhase.SCRIPT_START.id), VEventPhase.SCRIPT_START);
			this.startPhases.put(new Integer(VEventPhase.DYNAMIC_WRLVL_START.id), VEventPhase.DYNAMIC_WRLVL_START);
			this.startPhases.put(new Integer(VEventPhase.DYNAMIC_WRLVL_START_PHASE_2_START.id), VEventPhase.DYNAMIC_WRLVL_START_PHASE_2_START);
			
			this.endPhases.put(new Integer(VEventPhase.SCRIPT_END.id), VEventPhase.SCRIPT_END);
			this.endPhases.put(new Integer(VEventPhase.SCRIPT_UNIT_END.id), VEventPhase.SCRIPT_UNIT_END);
			this.endPhases.put(new Integer(VEventPhase.CELL_END.id), VEventPhase.CELL_END);
			this.endPhases.put(new Integer(VEventPhase.VTABLE_END.id), VEventPhase.VTABLE_END);
			this.endPhases.put(new Integer(VEventPhase.VSCENARIO_END.id), VEventPhase.VSCENARIO_END);
			this.endPhases.put(new Integer(VEventPhase.VALIDATION_END.id), VEventPhase.VALIDATION_END);
			this.endPhases.put(new Integer(VEventPhase.DYNAMIC_WLRLVL_START_PHASE_1_END.id), VEventPhase.DYNAMIC_WLRLVL_START_PHASE_1_END);
			this.endPhases.put(new Integer(VEventPhase.DYNAMIC_WRLVL_START_PHASE_2_UPPER_END.id), VEventPhase.DYNAMIC_WRLVL_START_PHASE_2_UPPER_END);
			this.endPhases.put(new Integer(VEventPhase.DYNAMIC_WRLVL_START_PHASE_2_LOWER_END.id), VEventPhase.DYNAMIC_WRLVL_START_PHASE_2_LOWER_END);
			
			// Seeding key 0 means an event with no phases decodes to an empty array without
			// running the decoder.
			this.decodedStartPhases.put(new Long(0), new VEventPhase[0]);
			this.decodedEndPhases.put(new Long(0), new VEventPhase[0]);
		}
		
		/**
		 * Writes the phase id into the nibble just above the highest one in use. Example: 0x321
		 * has count 3, so CELL_START (4) is shifted left by 12 and the result is 0x4321.
		 */
		public long appendPhase(long encoded, VEventPhase phase) {
			int count = this.getPhaseCount(encoded);
			encoded |= (phase.id << (count * 4));
			
			return encoded;
		}
		
		////// decoded phases implementation
		
		private VEventPhase[] decodePhases(long encoded, boolean fromStartPhases) {
			// Returns an array of length count. An id that is missing from the chosen map leaves a
			// null entry in its slot.
			int count = this.getPhaseCount(encoded);
			int[] ids = this.getPhaseIds(encoded, count);
			
			Map<Integer, VEventPhase> phaseMap = (fromStartPhases ? this.startPhases : this.endPhases);
			VEventPhase[] phases = new VEventPhase[count];
			
			VEventPhase p;
			for (int i = 0; i < count; i++) {
				p = phaseMap.get(new Integer(ids[i]));
				if (p != null) {
					phases[i] = p;
				}
			}
			
			return phases;
		}
		
		/**
		 * Returns the index of the highest non-zero nibble plus one. Because every phase id is at
		 * least 1, this equals the number of phases that were appended.
		 */
		private int getPhaseCount(long encoded) {
			encoded &= this.ENCODED_MASK;
			
			if (encoded == 0) {
				return 0;
			}
			
			// Example: 0x654321 has nibble 5 set to 6, so the mask test is non-zero and the
			// maximum is 10; the scan then goes down from nibble 9 and stops at nibble 5, giving a
			// count of 6.
			long maxCount = (long) ((encoded & this.ENCODED_MASK_MSBS) != 0 ? this.MAX_PHASES : this.MAX_PHASES / 2);
			long mask;
			
			for (long i = maxCount; i > 0; i--) {
				mask = this.SEMIBYTE_MASK << (int) ((i - 1) * this.SEMIBYTE_LEN);
				if ((encoded & mask) > 0) {
					maxCount = i;
					break;
				}
			}
			
			return (int) maxCount;
		}
		
		/**
		 * Reads count nibbles starting from the lowest, so ids come back in the order they were
		 * appended.
		 */
		private int[] getPhaseIds(long encoded, int count) {
			int[] phaseIds = new int[count];
			
			for (int i = 0; i < count; i++) {
				phaseIds[i] = (int) (encoded & this.SEMIBYTE_MASK);
				encoded >>= this.SEMIBYTE_LEN;
			}
			
			return phaseIds;
		}
		
		/**
		 * The same cached array instance comes back on every call for a given encoded value, so a
		 * caller that writes into it changes what later callers see.
		 */
		public VEventPhase[] getPhases(long encoded, boolean fromStartPhases) {
			Map<Long, VEventPhase[]> decodedMap = (fromStartPhases ? this.decodedStartPhases : this.decodedEndPhases);
			
			// The cache key is the encoded value exactly as given; only decoding masks it to 40
			// bits.
			VEventPhase[] phases = decodedMap.get(new Long(encoded));
			if (phases == null) {
				phases = this.decodePhases(encoded, fromStartPhases);
				decodedMap.put(new Long(encoded), phases);
			}
			
			return phases;
		}
	}
	
	/**
	 * Skip mode carried by each event; every event starts at NO_SKIP.
	 */
	public static enum VEventSkipMode {
		NO_SKIP,
		SKIP_FULL,
		SKIP_START_AND_EXEC;
	}
	
	/**
	 * Start ids are 1 to 8 and end ids are 1 to 9, so each id fits in one nibble; the same number
	 * means different phases depending on whether it is read as a start or an end.
	 */
	public static enum VEventPhase {
		VALIDATION_START(1), VSCENARIO_START(2), VTABLE_START(3), 
		CELL_START(4), SCRIPT_UNIT_START(5), SCRIPT_START(6), DYNAMIC_WRLVL_START(7),
		DYNAMIC_WRLVL_START_PHASE_2_START(8),
		SCRIPT_END(1), SCRIPT_UNIT_END(2), CELL_END(3), VTABLE_END(4), 
		VSCENARIO_END(5), VALIDATION_END(6), DYNAMIC_WLRLVL_START_PHASE_1_END(7),
		DYNAMIC_WRLVL_START_PHASE_2_UPPER_END(8),
		DYNAMIC_WRLVL_START_PHASE_2_LOWER_END(9);
		
		public final int id;
		
		VEventPhase(int id) {
			this.id = id;
		}
	}
	
	/**
	 * One executable step, such as one run of one script on one cell, or one margin scenario
	 * spanning several tables. It also holds its phase markers, results and progress values.
	 */
	public static class VEvent {
		/**
		 * Packed phase ids in VPhaseDecoder format; 0 means no phases.
		 */
		private long startPhases;
		private long endPhases;
		
		VScenario scenario;
		
		/**
		 * The constructors clone the tables and cells arrays, and the getters return clones again,
		 * so replacing elements through a getter does not change the event. The element objects
		 * themselves are shared.
		 */
		private VTable[] tables;
		private @Nullable VParamVariation @Nullable [] cells;
		/**
		 * Starts at -1 and is only changed through setPrimaryCellIndex.
		 */
		private int primaryCellIdx;
		private @Nullable VScriptConfig scriptConfig;
		private int iteration;
		
		/**
		 * Maps a run number to its results. generateValidationEvents stores at most one result
		 * under that result's own numRun.
		 */
		private @Nullable Map<Integer, VRunResult[]> results;
		
		private int workUnits;
		/**
		 * One percentage per run; getProgress in the session model chooses an entry by the event's
		 * iteration.
		 */
		private @Nullable List<Double> progress;
		
		private VEventSkipMode skipMode;
		
		/**
		 * Starts at 1. The progress generation sums this field per scenario to size each
		 * scenario's progress steps.
		 */
		int numRuns;
		
		public VEvent(VScenario scenario, VTable table, @Nullable VParamVariation cell, VScriptConfig script) {
			this(scenario, new VTable[] {table}, new VParamVariation[] {cell}, script, 0, null);
		}
		
		public VEvent(VScenario scenario, VTable table, VParamVariation cell, VScriptConfig script, int iteration, HashMap<Integer, VRunResult[]> results) {
			this(scenario, new VTable[] {table}, new VParamVariation[] {cell}, script, iteration, results);
		}
		
		public VEvent(VScenario scenario, VTable[] tables) {
			this(scenario, tables, null, null, -1, null);
		}
		
		public VEvent(VScenario scenario, VTable[] tables, VParamVariation cell, VScriptConfig script) {
			this(scenario, tables, new VParamVariation[] {cell}, script, 0, null);
		}
		
		public VEvent(VScenario scenario, VTable[] tables, @Nullable VParamVariation[] cells, VScriptConfig script) {
			this(scenario, tables, cells, script, 0, null);
		}
		
		/**
		 * The master constructor; every other constructor delegates here. The constructor that
		 * takes only tables passes iteration -1 and a null cell array and script.
		 */
		public VEvent(VScenario scenario, VTable[] tables, @Nullable VParamVariation @Nullable [] cells, @Nullable VScriptConfig script, int iteration, @Nullable HashMap<Integer, VRunResult[]> resultTable) {
			this.scenario = scenario;
			
			// tables must not be null, because clone() is called on it directly.
			this.tables = tables.clone();
			this.cells = (cells == null ? null : cells.clone());
			this.scriptConfig = script;
			this.iteration = iteration;
			
			this.results = resultTable;
			
			this.primaryCellIdx = -1;
			
			this.skipMode = VEventSkipMode.NO_SKIP;
			this.numRuns = 1;
			
			// Progress starts as an empty list, so an event that never gets progress values makes
			// getProgress in the session model return 0.
			this.setProgress(new ArrayList<>());
		}
		
		/**
		 * Adds after any end phases already present, so ends recorded for inner levels first keep
		 * their order, for example SCRIPT_UNIT_END before CELL_END.
		 */
		public void addEndPhase(VEventPhase endPhase) {
			this.endPhases = VPhaseDecoder.INSTANCE.appendPhase(this.endPhases, endPhase);
		}
		
		public @Nullable VParamVariation @Nullable [] getCells() {
			return (this.cells != null ? this.cells.clone() : null);
		}

		/**
		 * Decodes with the end-phase map; the same ids read with the start map would give
		 * different phases.
		 */
		public VEventPhase[] getEndPhases() {
			return VPhaseDecoder.INSTANCE.getPhases(this.endPhases, false);
		}

		public int getIteration() {
			return this.iteration;
		}
		
		public int getNumRuns() {
			return this.numRuns;
		}
		
		public int getPrimaryCellIndex() {
			return this.primaryCellIdx;
		}
		
		/**
		 * Returns the live list and not a copy; the progress generation clears and refills it in
		 * place.
		 */
		public @Nullable List<Double> getProgress() {
			return this.progress;
		}

		public @Nullable Map<Integer, VRunResult[]> getResults() {
			return this.results;
		}

		public VScenario getScenario() {
			return this.scenario;
		}
		
		public @Nullable VScriptConfig getScriptConfig() {
			return this.scriptConfig;
		}
		
		public VEventSkipMode getSkipMode() {
			return this.skipMode;
		}
		
		public VEventPhase[] getStartPhases() {
			return VPhaseDecoder.INSTANCE.getPhases(this.startPhases, true);
		}
		
		public VTable[] getTables() {
			return this.tables.clone();
		}
		
		public int getWorkUnits() {
			return this.workUnits;
		}
		
		/**
		 * Replaces every existing end phase with this single one, unlike addEndPhase.
		 */
		public void setEndPhase(VEventPhase endPhase) {
			this.endPhases = VPhaseDecoder.INSTANCE.appendPhase((long) 0, endPhase);
		}
		
		/**
		 * Takes a value that is already packed in VPhaseDecoder format and stores it without
		 * checking it.
		 */
		public void setEndPhases(long endPhases) {
			this.endPhases = endPhases;
		}
		
		public void setIteration(int iteration) {
			this.iteration = iteration;
		}
		
		public void setNumRuns(int numRuns) {
			this.numRuns = numRuns;
		}
		
		public void setPrimaryCellIndex(int primaryCellIdx) {
			this.primaryCellIdx = primaryCellIdx;
		}
		
		public void setProgress(ArrayList<Double> progress) {
			this.progress = progress;
		}
		
		public void setSkipMode(VEventSkipMode skipMode) {
			this.skipMode = skipMode;
		}
		
		public void setStartPhases(long startPhases) {
			this.startPhases = startPhases;
		}
	}
	
	/**
	 * Does a depth-first walk over scenario, table, cell (row by row, then column by column),
	 * script and run, building one event per run. Start markers are added to the first event of
	 * each level, and end markers are added to the last event of each level.
	 */
	private static VEvent[] generateValidationEvents(VStage stage) {
		List<VTable> wrlvlTables = new ArrayList<>();
		List<VEvent> events = new ArrayList<>();
		
		// Only selected scenarios are visited, in the order this array gives them.
		VScenario[] scenarios = stage.extractSelectedScenarios();
		
		int scenIdx, tableIdx, row, col, scriptIdx, initialEventsCountForScripts, runResultIdx;
		int initialEventsCountForTable, initialEventsCountForCell;
		long startPhases = 0;
		// The start flags are cleared once the marker for their level has been packed into
		// startPhases.
		boolean sessionStart = true, scenarioStart = true, tableStart = true, cellStart = true, scriptStart = true;
		VScenario scenario;
		VTable[] tables;
		VTable table;
		VParamVariation[][] cells;
		VParamVariation cell;
		VScriptConfig[] scripts;
		VScriptConfig script;
		VRunResult result;

		// Each entry holds the index of a scenario's first event, and the last entry holds the
		// total event count; together they bound each scenario's slice for the progress pass.
		int[] progressDelimiters = new int[scenarios.length + 1];

		for (scenIdx = 0; scenIdx < scenarios.length; scenIdx++) {
			scenarioStart = true;
			scenario = scenarios[scenIdx];
			// Recorded before the scenario adds anything, so a scenario that adds no events gets
			// an empty slice.
			progressDelimiters[scenIdx] = events.size();
			
				tables = scenario.getSelectedTables();
				for (tableIdx = 0; tableIdx < tables.length; tableIdx++) {
					tableStart = true;
					initialEventsCountForTable = events.size();
					table = tables[tableIdx];
					
					if (table != null) {
						cells = table.getParamVariations();
						for (row = 0; row < cells.length; row++) {
							for (col = 0; col < cells[row].length; col++) {
								cellStart = true;
								cell = cells[row][col];
								
								// Unselected cells produce no events and keep cellStart pending
								// for the next cell, which is reset to true anyway.
								if (cell.isSelected()) {
									initialEventsCountForCell = events.size();
									scripts = table.getSelectedScriptConfigs(cell);
									
									if (scripts.length != 0) {
										// The result index restarts for each cell and counts
										// through every run of every script in that cell, so the
										// third run overall in a cell reads result 2.
										runResultIdx = 0;
						
										for (scriptIdx = 0; scriptIdx < scripts.length; scriptIdx++) {
											scriptStart = true;
											script = scripts[scriptIdx];
											
											// startPhases is reset to 0 only after an event is
											// built. If a script has zero runs, the markers packed
											// so far carry over into the next event that is built.
											if (sessionStart) {
												startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VALIDATION_START);
												sessionStart = false;
											}

											if (scenarioStart) {
												startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VSCENARIO_START);
												scenarioStart = false;
											}

											if (tableStart) {
												startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VTABLE_START);
												tableStart = false;
											}

											if (cellStart) {
												startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.CELL_START);
												cellStart = false;
											}

											// scriptStart is set to true just before this check,
											// so SCRIPT_UNIT_START is packed once for every
											// script.
											if (scriptStart) {
												startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.SCRIPT_UNIT_START);
											}
											
											initialEventsCountForScripts = events.size();
											
							
											// Every run gets SCRIPT_START. The first event of a
											// session therefore packs ids 1 to 6 as 0x654321,
											// while later runs of the same script carry only 0x6.
											for (int i = 0; i < script.getNumRuns(); i++) {
												startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.SCRIPT_START);
												
												// A missing result leaves the map empty rather than
												// null.
												result = cell.getResult(runResultIdx++);
												HashMap<Integer, VRunResult[]> resultsMap = new HashMap<>();
												if (result != null) {
													resultsMap.put(new Integer(result.numRun), new VRunResult[] {result});
												}
												
												// The iteration is the run index within this script,
												// not within the cell.
												VEvent event = new VEvent(scenario, table, cell, script, i, resultsMap);
												event.setStartPhases(startPhases);
												
												events.add(event);
												
												startPhases = 0;
											}
							
											// Comparing sizes shows whether this level added any
											// event, and only then does its end marker go on the
											// last event. The same pattern is repeated for the
											// cell, the table and the scenario.
											if (initialEventsCountForScripts != events.size()) {
												events.get(events.size() - 1).addEndPhase(VEventPhase.SCRIPT_UNIT_END);
											}
										}
						
										if (initialEventsCountForCell != events.size()) {
											events.get(events.size() - 1).addEndPhase(VEventPhase.CELL_END);
										}
									}
								}
							}
						}
					}
					
					// The final event of a whole session collects every end marker in order, for
					// example 0x65432, which reads as SCRIPT_UNIT_END, CELL_END, VTABLE_END,
					// VSCENARIO_END and VALIDATION_END.
					if (initialEventsCountForTable != events.size()) {
						events.get(events.size() - 1).addEndPhase(VEventPhase.VTABLE_END);
					}
				}
				
			// For the clock-centering scenario, when wrlvlTables holds tables, one more event
			// spanning all of them is added, with DYNAMIC_WRLVL_START as its only start phase and
			// an iteration of -1.
			if (VScenario.ScenarioType.CLOCK_CENTERING.name.equals(scenario.getName())) {
				if (!wrlvlTables.isEmpty()) {
					VEvent event = new VEvent(scenario, wrlvlTables.toArray(new VTable[wrlvlTables.size()]));
					event.setStartPhases(VPhaseDecoder.INSTANCE.appendPhase((long) 0, VEventPhase.DYNAMIC_WRLVL_START));
					
					events.add(event);
				}
			}
			
			if (events.size() > progressDelimiters[scenIdx]) {
				events.get(events.size() - 1).addEndPhase(VEventPhase.VSCENARIO_END);
			}
		}
		
		if (events.size() > 0) {
			events.get(events.size() - 1).addEndPhase(VEventPhase.VALIDATION_END);
		}
		
		// Closes the slice of the last scenario.
		progressDelimiters[scenarios.length] = events.size();
		
		////// progress generation
		
		int numRuns, runsCount, i, j, k;
		// Progress restarts for each scenario: each event's run values rise to 100 within its own
		// scenario, not across the whole session.
		for (i = 0; i < progressDelimiters.length - 1; i++) {
			numRuns = 0;
			for (j = progressDelimiters[i]; j < progressDelimiters[i + 1]; j++) {
				numRuns += events.get(j).numRuns;
			}
			
			// Dividing by 1 when a scenario has no runs avoids a division by zero; such a scenario
			// has no events, so the loop below does nothing.
			double progressUnit = 1.0 / (numRuns > 0 ? numRuns : 1);
			runsCount = 0;
			for (j = progressDelimiters[i]; j < progressDelimiters[i + 1]; j++) {
				VEvent event = events.get(j);
				List<Double> progressLoc = event.getProgress();
				if (progressLoc != null) {
					progressLoc.clear();
					for (k = 0; k < event.numRuns; k++) {
						// Example: a scenario with four single-run events gets 25, 50, 75 and 100.
						progressLoc.add(new Double((100 * ++runsCount * progressUnit)));
					}
				}
			}
		}
		
		//// special progress: dynamic wrlvl

		if (!wrlvlTables.isEmpty()) {
		    int wrlvlStartTestsCount = 0,
		    		wrlvlStartEventIdx = progressDelimiters[1] - 1;
		
		    VEvent referenceEvent = events.get(0);
		    VTable[] tableLoc = referenceEvent.getTables();
		    VTable referenceTable = tableLoc[0];
		    VParamVariation referenceCell = referenceTable.getParamVariations()[0][0];
		
		    int eventsPerCell = 0;
		    for (VScriptConfig scriptConfig : referenceTable.getSelectedScriptConfigs(referenceCell)) {
		    	eventsPerCell += scriptConfig.getNumRuns();
		    }

		    // tally dynamic wrlvl related event info
		    int numCells = wrlvlStartTestsCount;
		    VEvent wsVirtualEvent = events.get(wrlvlStartEventIdx);
		    tableLoc = wsVirtualEvent.getTables();
		    VTable wsTable = tableLoc[0];
		    numCells += tableLoc.length * wsTable.getParamVariations().length;
		
		    numCells *= eventsPerCell;
		    int totalEvents = numCells + wrlvlStartTestsCount;
		
		    double p = 0;
		    int progress = 0;
		    for (int ccIdx = 0; ccIdx < progressDelimiters[1] - 1; ccIdx++) {
		        VEvent event = events.get(ccIdx);
		        List<Double> progressLoc = event.getProgress();
		        if (progressLoc != null) {
		        	progressLoc.clear();
		        	for (int iteration = 0; iteration < event.getNumRuns(); iteration++) {
		        		p = ++progress * (100.0 / (double) totalEvents);
		        		progressLoc.add(new Double(p));
		        	}
		        }
		    }

		    List<Double> progressLoc = wsVirtualEvent.getProgress();
			if (progressLoc != null) {
				progressLoc.clear();
				progressLoc.add(new Double(100.0 / (double) totalEvents));
			}
		}
		
		return events.toArray(new VEvent[events.size()]);
	}
	
	/**
	 * Builds at most one event for each of the read-margin, write-margin, TX-eye and RX-eye
	 * scenarios, always in that order. Margin events get no progress values, so getProgress
	 * reports 0 for them.
	 */
	private static VEvent[] generateMarginEvents(VStage stage) {
		VScenario rmScen = stage.getScenario(VScenario.ScenarioType.READ_MARGINS);
		VScenario wmScen = stage.getScenario(VScenario.ScenarioType.WRITE_MARGINS);
		VScenario diagWmScen = stage.getScenario(VScenario.ScenarioType.DIAG_TX_EYE);
		VScenario diagRmScen = stage.getScenario(VScenario.ScenarioType.DIAG_RX_EYE);
		
		// The array is sized from the selected scenarios. A scenario whose table or cell check
		// fails leaves a slot unfilled, which the copy at the end trims away.
		int numEvents = 0;
		if (rmScen != null && rmScen.isSelected()) {
			numEvents++;
		}
		if (wmScen != null && wmScen.isSelected()) {
			numEvents++;
		}
		if (diagWmScen != null && diagWmScen.isSelected()) {
			numEvents++;
		}
		if (diagRmScen != null && diagRmScen.isSelected()) {
			numEvents++;
		}
		
		VEvent[] events = new VEvent[numEvents];
		int crtEventIdx = 0;
		
		// Read margins is the only margin event that spans all selected tables; it takes the (0,
		// 0) cell of each table and keeps null in the slot of a null table.
		if (rmScen != null && rmScen.isSelected()) {
			VTable[] tables = rmScen.getSelectedTables();
			@Nullable VParamVariation[] cells = new VParamVariation[tables.length];
			
			for (int i = 0; i < tables.length; i++) {
				VTable table = tables[i];
				if (table != null) {
					cells[i] = table.getParamVariation(new Point(0, 0));
				}
				else
					cells[i] = null;
			}
			
			// Index 0 requires at least one selected script config; with an empty array, Java
			// throws ArrayIndexOutOfBoundsException.
			VScriptConfig scriptConfig = rmScen.getSelectedScriptConfigs()[0];
			
			VEvent event = new VEvent(rmScen, tables, cells, scriptConfig);
			events[crtEventIdx++] = event;
			
			// Margin events begin at the scenario level without VALIDATION_START, which packs ids
			// 2 to 6 as 0x65432.
			long startPhases = 0;
			startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VSCENARIO_START);
			startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VTABLE_START);
			startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.CELL_START);
			startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.SCRIPT_UNIT_START);
			startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.SCRIPT_START);
			event.setStartPhases(startPhases);
			
			// Setting the packed value directly has the same effect as addEndPhase on an event
			// that has no end phases yet.
			long endPhases = 0;
			endPhases = VPhaseDecoder.INSTANCE.appendPhase(endPhases, VEventPhase.VSCENARIO_END);
			event.setEndPhases(endPhases);
		}
		
		// Write margins uses only the first selected table and builds no event if either that
		// table or its (0, 0) cell is null.
		if (wmScen != null && wmScen.isSelected()) {
			VTable[] tables = wmScen.getSelectedTables();
			VScriptConfig scriptConfig = wmScen.getSelectedScriptConfigs()[0];
			VTable table = tables[0];
			if (table != null) {
				VParamVariation cell = table.getParamVariation(new Point(0, 0));
				if (cell != null) {
					VEvent event = new VEvent(wmScen, table, cell, scriptConfig);
					events[crtEventIdx++] = event;
					
					long startPhases = 0;
					startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VSCENARIO_START);
					startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VTABLE_START);
					startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.CELL_START);
					startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.SCRIPT_UNIT_START);
					startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.SCRIPT_START);
					event.setStartPhases(startPhases);
					
					event.addEndPhase(VEventPhase.VSCENARIO_END);
				}
			}
		}
		
		// The TX-eye and RX-eye blocks check only the table for null; the cell is passed on as
		// returned.
		if (diagWmScen != null && diagWmScen.isSelected()) {
			VTable[] tables = diagWmScen.getSelectedTables();
			VScriptConfig scriptConfig = diagWmScen.getSelectedScriptConfigs()[0];
			VTable table = tables[0];
			if (table != null) {
				VParamVariation cell = table.getParamVariation(new Point(0, 0));
				VEvent event = new VEvent(diagWmScen, table, cell, scriptConfig);
				events[crtEventIdx++] = event;
				
				long startPhases = 0;
				startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VSCENARIO_START);
				startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VTABLE_START);
				startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.CELL_START);
				startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.SCRIPT_UNIT_START);
				startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.SCRIPT_START);
				event.setStartPhases(startPhases);
				
				event.addEndPhase(VEventPhase.VSCENARIO_END);
			}
		}
		
		if (diagRmScen != null && diagRmScen.isSelected()) {
			VTable[] tables = diagRmScen.getSelectedTables();
			VTable table = tables[0];
			if (table != null) {
				VScriptConfig scriptConfig = diagRmScen.getSelectedScriptConfigs()[0];
				VParamVariation cell = table.getParamVariation(new Point(0, 0));
				VEvent event = new VEvent(diagRmScen, tables[0], cell, scriptConfig);
				events[crtEventIdx++] = event;
				
				long startPhases = 0;
				startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VSCENARIO_START);
				startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.VTABLE_START);
				startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.CELL_START);
				startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.SCRIPT_UNIT_START);
				startPhases = VPhaseDecoder.INSTANCE.appendPhase(startPhases, VEventPhase.SCRIPT_START);
				event.setStartPhases(startPhases);
				
				event.addEndPhase(VEventPhase.VSCENARIO_END);
			}
		}
		
		// The last event built also ends the session.
		if (crtEventIdx > 0) {
			events[crtEventIdx - 1].addEndPhase(VEventPhase.VALIDATION_END);
		}
		
		// The array is trimmed only when some selected scenario built no event.
		return (crtEventIdx < events.length ? Arrays.copyOf(events, crtEventIdx) : events);
	}
	
	/**
	 * stage is fixed for the life of the model. events stays null until generateEvents runs, and
	 * the accessors treat null as empty.
	 */
	private VStage stage;
	private VEvent @Nullable [] events;
	/**
	 * eventIdx points at the current event, the one last returned by next() or moved by undo().
	 * nextEventIdx points at the event that next() will return. Both start at 0.
	 */
	private int eventIdx;
	private int nextEventIdx;
	
	/**
	 * When generateEvents is false, the caller must call generateEvents before iterating; until
	 * then hasNext returns false and size returns 0.
	 */
	public VSessionModel(VStage stage, boolean generateEvents) {
		this.stage = stage;
		
		if (generateEvents) {
			this.generateEvents();
		}
	}
	
	/**
	 * Calling this again replaces the array but leaves both indexes as they are.
	 */
	public void generateEvents() {
		// Margins stages get margin events; every other stage gets validation events.
		this.events = VStage.StageType.MARGINS.name.equals(this.stage.getName())
				? generateMarginEvents(this.stage)
				: generateValidationEvents(this.stage);
	}
	
	/**
	 * Looks at the upcoming event without advancing either index.
	 */
	@Override
	public @Nullable VEvent getNextEvent() {
		VEvent @Nullable [] eventsLoc = this.events;
		return (eventsLoc != null ? (this.nextEventIdx < eventsLoc.length ? eventsLoc[this.nextEventIdx] : null) : null);
	}
	
	/**
	 * Before the first next(), eventIdx 0 makes this report the first event's progress.
	 */
	@Override
	public double getProgress() {
		if (this.events != null
				&& this.events[this.eventIdx] != null) {
			VEvent event = this.events[this.eventIdx];
			List<Double> progressLoc = event.getProgress();
			if (progressLoc != null) {
				// Validation events hold one progress value each, so any run iteration above 0
				// takes the fallback and reads that same single value.
				if (event.getIteration() >= 0
						&& event.getIteration() < progressLoc.size())
					// if specific progress information is found use it
					return progressLoc.get(event.getIteration()).doubleValue();
				else if (progressLoc.size() > 0)
					// if not, use the latest progress recorded by an event
					return progressLoc.get(progressLoc.size() - 1).doubleValue();
			}
		}
		
		return 0;
	}
	
	@Override
	public @Nullable VScenario getScenario() {
		// Reports the current event's scenario. Because eventIdx only moves in next() and undo(),
		// this stays stable between those calls.
		return (this.events != null ? this.events[this.eventIdx].getScenario() : null);
	}
	
	@Override
	public @Nullable VStage getStage() {
		return this.stage;
	}
	
	@Override
	public @Nullable VTable getTable() {
		VTable[] tableLoc = this.getTables();
		return (tableLoc.length > 0 ? tableLoc[0] : null);
	}
	
	@Override
	public VTable[] getTables() {
		return (this.events != null ? this.events[this.eventIdx].getTables() : new VTable[0]);
	}
	
	/**
	 * Both generators emit events grouped by scenario, so the first and last events have different
	 * scenarios exactly when more than one scenario produced events; the comparison is by
	 * reference.
	 */
	public boolean hasMultipleScenarios() {
		VEvent @Nullable [] eventsLoc = this.events;
		return (eventsLoc != null && eventsLoc.length > 0 ? eventsLoc[0].getScenario() !=  eventsLoc[eventsLoc.length - 1].getScenario() : false);
	}
	
	@Override
	public boolean hasNext() {
		VEvent @Nullable [] eventsLoc = this.events;
		return (eventsLoc != null ? this.nextEventIdx < eventsLoc.length : false);
	}
	
	/**
	 * eventIdx starts at 0 and next() moves it to indexes of at least 0, so the eventIdx >= 0 test
	 * holds for any index these methods set.
	 */
	public boolean isFirstScenario() {
		VEvent @Nullable [] eventsLoc = this.events;
		if (eventsLoc != null && this.eventIdx >= 0) {
			if (eventsLoc[0].getScenario() == eventsLoc[this.eventIdx].getScenario()) {
				return true;
			}
			else {
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Like isFirstScenario, this compares scenario references against the last event instead of
	 * the first.
	 */
	public boolean isLastScenario() {
		VEvent @Nullable [] eventsLoc = this.events;
		return eventsLoc != null ? eventsLoc[this.eventIdx].getScenario() == eventsLoc[eventsLoc.length - 1].getScenario() : false;
	}
	
	@Override
	public Iterator<VEvent> iterator() {
		return this;
	}
	
	/**
	 * Sets eventIdx to the index being returned before it moves nextEventIdx forward, so the
	 * accessors then describe the event just returned.
	 */
	@Override
	public VEvent next() {
		VEvent @Nullable [] eventsLoc = this.events;
		this.eventIdx = this.nextEventIdx;
		
		if (eventsLoc != null && this.eventIdx < eventsLoc.length) {
			VEvent event = eventsLoc[this.eventIdx];
			this.nextEventIdx++;
			
			return Objects.requireNonNull(event);
		}
		else {
			throw new NoSuchElementException();
		}
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Returns 0 before events are generated.
	 */
	public int size() {
		VEvent @Nullable [] eventsLoc = this.events;
		return (eventsLoc == null ? 0 : eventsLoc.length);
	}
	
	/**
	 * Moves eventIdx back to the first event of the current scenario. nextEventIdx is left
	 * unchanged, so the next call to next() still continues after the last event returned.
	 */
	public void undo() {
		VEvent @Nullable [] eventsLoc = this.events;
		if (eventsLoc != null && this.eventIdx > 0) {
			// If the current scenario is the first one, its run begins at index 0. This case
			// cannot be found by the backward scan, which stops only when it meets a different
			// scenario.
			if (eventsLoc[this.eventIdx].scenario == eventsLoc[0].scenario) {
				this.eventIdx = 0;
			}
			else {
				// Example: with scenarios A, A, B, B, B and eventIdx 4, indexes 4, 3 and 2 match
				// B, index 1 is A, so eventIdx becomes 2.
				int i = this.eventIdx;
				while (i >= 0) {
					if (eventsLoc[this.eventIdx].scenario != eventsLoc[i].scenario) {
						this.eventIdx = i + 1;
						break;
					}
					
					i--;
				}
			}
		}
	}
}
