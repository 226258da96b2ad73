/*
 * Checks that an MCU clock model and its drawn diagram agree, and logs every mismatch it finds.
 * verify gathers the model's elements and pins and the diagram's symbols and connections,
 * including those of every clock slice. compareElements then flattens the symbols and runs three
 * checks: counts, IDs and names, and connection hierarchy. verifyDependencies is a separate,
 * log-only pass over settings. It checks enable order, frequency-output sources and prescaler
 * dependencies, and uses isPotentialSuccessor to test reachability in the clock graph.
 */
package com.ralvelor.swtools.clocks.verification;

import com.ralvelor.swtools.clocks.data.ClockSlice;
import com.ralvelor.swtools.clocks.data.ClockSliceUtils;
import com.ralvelor.swtools.clocks.data.DiagramData;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.PrescalerSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramConnection;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.BoundingBox;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.CompositeSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Provides static methods for verification of the clock model.
 */
public class ModelVerificator {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ModelVerificator.class);

	/**
	 * 
	 * @param mcu
	 * @param diagram
	 * @return true if mcu and diagram are consistent
	 */
	public static boolean verify(@Nullable IMcu mcu, @Nullable DiagramData diagram) {
		LOGGER.config(() -> String.format("Verifying %s vs %s", mcu, diagram));
		// The result is combined with &= rather than returned early, so collection continues after
		// a null argument and compareElements still reports which input is missing.
		boolean result = true;

		Collection<@NonNull IElement> mcuElements = null;
		Collection<@NonNull DiagramSymbol> diagramSymbols = null;
		Collection<@NonNull DiagramConnection> diagramConnections = null;

		result &= (mcu != null);
		result &= (diagram != null);

		if (mcu != null) {
			mcuElements = new ArrayList<>(mcu.getAllElements().values());
			// Pins join the element list, so each pin needs a matching diagram symbol and adds to
			// the count compared later.
			mcuElements.addAll(mcu.getAllPins().values());
		}
		if (diagram != null) {
			diagramSymbols = new ArrayList<>(diagram.getTopLevelSymbols());
			diagramConnections = new ArrayList<>(diagram.getAllConnections());
			if (mcu != null) {
				// Each clock slice renders its own diagram data, and its symbols and connections
				// are merged here so they are checked against the same model as the main diagram.
				for (ClockSlice slice : ClockSliceUtils.getAllClockSlices(mcu)) {
					DiagramData sliceData = slice.getDiagramData(mcu);
					diagramSymbols.addAll(sliceData.getTopLevelSymbols());
					diagramConnections.addAll(sliceData.getAllConnections());
				}
			}
		}

		result &= compareElements(mcuElements, diagramSymbols, diagramConnections, mcu);

		if (result)
			LOGGER.info("No inconsistency between model and diagram detected.");
		else
			LOGGER.severe("Problems between model and diagram detected.");
		return result;
	}

	/**
	 * @param mcuElems
	 * @param diagramSymbols
	 * @param mcu 
	 * @param diagramConnections
	 * 
	 * @return true if elements in the lists do match. In case of any mismatch, detailed
	 *         message is logged.
	 */
	protected static boolean compareElements(@Nullable Collection<@NonNull IElement> mcuElems,
			@Nullable Collection<@NonNull DiagramSymbol> diagramSymbols,
			@Nullable Collection<@NonNull DiagramConnection> diagramConnections, @Nullable IMcu mcu) {

		boolean status = true;
		// The null checks return at the first failure, so only one null is reported per call, in
		// this order: elements, symbols, connections, MCU.
		if (mcuElems == null) {
			LOGGER.severe("MCU elements are null");
			return false;
		}

		if (diagramSymbols == null) {
			LOGGER.severe("Diagram symbols are null");
			return false;
		}

		if (diagramConnections == null) {
			LOGGER.severe("Diagram connections are null");
			return false;
		}

		if (mcu == null) {
			LOGGER.severe("MCU is null");
			return false;
		}

		assert mcuElems != null;
		assert diagramSymbols != null;
		assert diagramConnections != null;
		assert mcu != null;

		// Flattening runs first, so the count and ID checks compare model elements with nested
		// component symbols rather than with top-level composites.
		Collection<@NonNull DiagramSymbol> filteredSymbols = flattenAndFilter(diagramSymbols, mcu);
		// &= does not short-circuit, so all three checks run and log their mismatches even after
		// an earlier one fails.
		status &= compareCount (mcuElems, filteredSymbols, diagramConnections);
		status &= compareIDsAndNames (mcuElems, filteredSymbols);
		status &= compareHierarchy (mcuElems, diagramConnections, mcu);
	
		return status;
	}

	/**
	 * Compares the hierarchy of the mcuElems and diagramConnections.
	 * 
	 * @param mcuElems
	 * @param diagramConnections
	 * @param mcu
	 * @return true if the hierarchy of the mcu model and diagram model matches
	 */
	protected static boolean compareHierarchy(@NonNull Collection<@NonNull IElement> mcuElems,
			@NonNull Collection<@NonNull DiagramConnection> diagramConnections, @NonNull IMcu mcu) {
		boolean status = true;

		Collection<IClockElement> clockElems =
				CollectionsUtils.getInstancesOf(mcuElems, IClockElement.class).collect(CollectorsUtils.toList());
		// This is the model-to-diagram direction: each successor edge of each clock element must
		// appear as a connection whose ID is built from the two element IDs.
		for (IClockElement pred : clockElems) {
			Collection<IClockElement> successors = pred.getSuccessors();
			for (IClockElement succ : successors) { // for each successor look for connection id in diagram model
				String connectionID = DiagramConnection.createConnectionID(pred.getID(), succ.getID());
				boolean connExists = exists(diagramConnections, connectionID);
				status &= connExists;
				if (!connExists)
					LOGGER.severe(() -> String.format("Cannot find path in diagram for %s -> %s", pred.getID(),
							succ.getID()));
			}
		}
		// This is the diagram-to-model direction: each connection must match a model edge, unless
		// either end is marked not available in the MCU or is diagram-only.
		for (DiagramConnection conn : diagramConnections) {
			DiagramSymbol pred = conn.getPredecessor();
			DiagramSymbol succ = conn.getSuccessor();
			assert pred != null;
			assert succ != null;
			boolean connExists = (exists(mcuElems, pred.getId(), succ.getId())
					|| mcu.isElementNotAvailable(pred.getId()) || mcu.isElementNotAvailable(succ.getId()))
					|| pred.isDiagramOnly() || succ.isDiagramOnly() ;
			status &= connExists;
			if (!connExists)
				LOGGER.severe(() -> String.format("Cannot find path in model for %s -> %s", pred, succ));
		}
		return status;
	}

	private static boolean exists(@NonNull Collection<@NonNull DiagramConnection> diagramConnections,
			@NonNull String connectionID) {
		return diagramConnections.stream().anyMatch(x -> x.getId().equals(connectionID));
	}

	/**
	 * A null ID on either end means no model edge can match.
	 */
	private static boolean exists(@NonNull Collection<@NonNull IElement> mcuElems, @Nullable String pred,
			@Nullable String succ) {
		if (pred == null || succ == null)
			return false;
		// Only elements whose ID equals pred are searched, and the match succeeds if any of their
		// successors has the ID succ.
		return CollectionsUtils.getInstancesOf(mcuElems, IClockElement.class).filter(x -> x.getID().equals(pred))
				.flatMap(x -> x.getSuccessors().stream()).anyMatch(y -> y.getID().equals(succ));
	}

	private static boolean compareCount(@NonNull Collection<@NonNull IElement> mcuElems,
			@NonNull Collection<@NonNull DiagramSymbol> diagramSymbols,
			@NonNull Collection<@NonNull DiagramConnection> diagramConnections) {
		// The size check runs on the flattened symbols, so a model with 5 elements and pins needs
		// exactly 5 filtered symbols.
		boolean status = mcuElems.size() == diagramSymbols.size();
		if (!status) {
			LOGGER.severe(() -> String.format("Models have different number of elements (%d MCU model, %d Diagram Model)",
					mcuElems.size(), diagramSymbols.size()));
		}

		// With 0 elements and 0 symbols, an empty connection list passes; if there are any
		// elements or symbols, an empty list fails.
		if (diagramConnections.isEmpty() && (mcuElems.size() != 0 || diagramSymbols.size() != 0)) {
			status = false;
			LOGGER.severe("There are no Diagram Connections");
		}

		return status;
	}

	/**
	 * @param mcuElems
	 * @param diagramSymbols
	 * @return true if IDs and names of the elements are equal.
	 */
	protected static boolean compareIDsAndNames(@NonNull Collection<@NonNull IElement> mcuElems,
			@NonNull Collection<@NonNull DiagramSymbol> diagramSymbols) {
		boolean status = true;
		// Set.add returns false on a repeated ID, so the filter collects duplicates while the sets
		// fill. For model IDs A, B, A, the duplicates are {A} and mcuElemIDs is {A, B}. A TreeSet
		// keeps the logged lists sorted.
		Set<@NonNull String> mcuElemIDs = new TreeSet<>();
		Set<@NonNull String> diagramElemIDs = new TreeSet<>();
		Set<String> mcuDuplicates = mcuElems.stream().map(IElement::getID).filter(x -> !mcuElemIDs.add(x))
				.collect(Collectors.toSet());
		Set<String> diagramDuplicates = diagramSymbols.stream().map(DiagramSymbol::getId)
				.filter(x -> !diagramElemIDs.add(x)).collect(Collectors.toSet());
		if (!mcuDuplicates.isEmpty()) {
			LOGGER.severe(() -> new StringBuilder("Following MCU elements have duplicates:\n\t")
					.append(mcuDuplicates.toString()).toString());
			status = false;
		}
		if (!diagramDuplicates.isEmpty()) {
			LOGGER.severe(() -> new StringBuilder("Following Diagram elements have duplicates:\n\t")
					.append(diagramDuplicates.toString()).toString());
			status = false;
		}
		// The set differences are taken on the deduplicated IDs, so a duplicate is reported once
		// as a duplicate and never as missing.
		List<@NonNull String> mcuElemsOnly = mcuElemIDs.stream().filter(x -> !diagramElemIDs.contains(x))
				.collect(Collectors.toList());
		List<@NonNull String> diagramElemsOnly = diagramElemIDs.stream().filter(x -> !mcuElemIDs.contains(x))
				.collect(Collectors.toList());
		if (!mcuElemsOnly.isEmpty()) {
			LOGGER.severe(() -> new StringBuilder("Following MCU elements are not in diagram:\n\t")
					.append(mcuElemsOnly.toString()).toString());
			status = false;
		}
		if (!diagramElemsOnly.isEmpty()) {
			LOGGER.severe(() -> new StringBuilder("Following Diagram elements are not in MCU:\n\t")
					.append(diagramElemsOnly.toString()).toString());
			status = false;
		}

		return status;
	}

	private static @NonNull Collection<@NonNull DiagramSymbol> flattenAndFilter(
			@NonNull Collection<@NonNull DiagramSymbol> diagramSymbols, @NonNull IMcu mcu) {
		Deque<DiagramSymbol> stack = new ArrayDeque<>();
		// addAll appends at the tail and pop removes from the head, so symbols are processed in
		// queue order, with parts handled after the symbols already waiting.
		stack.addAll(diagramSymbols);
		Collection<@NonNull DiagramSymbol> result = new ArrayList<>();
		while (!stack.isEmpty()) {
			DiagramSymbol symbol = stack.pop();
			// Only composite symbols flagged as components can reach the result. Boundary-defining
			// ones are replaced by their parts, and all other symbols are dropped without being
			// counted.
			if (symbol instanceof CompositeSymbol cSymbol) {
				if (cSymbol.isComponent()) {
					if (cSymbol.definesBoundary())
						stack.addAll(cSymbol.getAllParts());
					else if (!(mcu.isElementNotAvailable(cSymbol.getId())
							|| cSymbol.isDiagramOnly())) {
						// A component is skipped when the MCU marks its ID as not available or it
						// is drawn only in the diagram, matching the exemptions used in
						// compareHierarchy.
						addToResult(result, symbol);
					}
					continue;
				}
			}
		}
		return result;
	}

	private static void addToResult(Collection<@NonNull DiagramSymbol> result, @NonNull DiagramSymbol symbol) {
		// This is a linear scan of the results so far, so flattening is quadratic in the number of
		// collected symbols.
		Optional<@NonNull DiagramSymbol> match = result.stream().filter(x -> x.getId().equals(symbol.getId()))
				.findFirst();
		if (match.isPresent()) {
			DiagramSymbol matchingSymbol = match.get();
			BoundingBox boundingBox1 = matchingSymbol.getBoundingBoxDS();
			BoundingBox boundingBox2 = symbol.getBoundingBoxDS();
			// Boxes that surround each other are equal, so the same ID drawn at the same place
			// counts once. The same ID at a different place is kept and later reported as a
			// duplicate.
			boolean sameSymbol = boundingBox1.isSurrounding(boundingBox2) && boundingBox2.isSurrounding(boundingBox1);
			if (!sameSymbol) {
				result.add(symbol);
			}
		} else {
			result.add(symbol);
		}
	}
	
	/**
	 * Verifies dependencies between clocking settings in sense that enable state of
	 * earlier clock source elements is determined by later elements - e.g. fast IRCOSC state is determined by Core PLL
	 * 
	 * @param mcu
	 *            model to be verified
	 */
	public static void verifyDependencies(@NonNull IMcu mcu) {
		// The three checks only log problems. Nothing is returned or thrown, so callers cannot
		// detect failures from this call.
		verifyEnablesOrder(mcu);
		verifyFrequequencyDependencies(mcu);
		verifyScaleDependencies(mcu);
					
	}
	
	private static void verifyScaleDependencies(@NonNull IMcu mcu) {
		Collection<@NonNull ISetting> setings = mcu.getSettings().getAllSettings();
		for (ISetting setting : setings) {
			Collection<@NonNull String> dependencies = setting.getDependencies(mcu);
			// Enable settings use their two-argument overload with false in place of the general
			// dependency list.
			if(setting instanceof EnableSetting enableSetting) {
				dependencies = enableSetting.getDependencies(mcu, false);
			}
			for(String dependencyId : dependencies) {
				ISetting dependencySetting =mcu.getSettings().findSettingWithId(dependencyId);
				// If no setting has the ID, findSettingWithId's result fails instanceof and is
				// skipped, so only prescaler dependencies are reported.
				if(dependencySetting instanceof PrescalerSetting) {
					LOGGER.severe(()-> new StringBuilder().append("The setting: ").append(setting.getId()).append(" is dependent on a scale of the element: ").append(dependencySetting.getElement().getID()).toString());
				}
			}
		}
	}

	private static void verifyFrequequencyDependencies(@NonNull IMcu mcu) {
		Collection<@NonNull ISetting> settings = mcu.getSettings().getAllSettings();
		for (ISetting setting : settings) {
			Collection<@NonNull String> dependencies = setting.getDependencies(mcu);
			for(String dependencyId : dependencies) {
				ISetting dependencySetting = mcu.getSettings().findSettingWithId(dependencyId);
				// A dependency ID with no matching setting is ignored rather than reported.
				if(dependencySetting == null) continue;
				if(dependencySetting.getType() == SettingType.FREQUENCY_OUTPUT) {
					// A frequency-output dependency is valid only when its setting is one of the
					// MCU's clock sources.
					if(!mcu.getSettings().getClockSources().contains(dependencySetting)) {
						LOGGER.severe(()-> new StringBuilder().append("The setting: ").append(setting.getId()).append(" is dependent on output frequency of: ").append(dependencySetting.getElement().getID()).append(" which is not a clock source.").toString());
					}
				}
			}
		}
	}

	private static void verifyEnablesOrder(@NonNull IMcu mcu) {
		Collection<@NonNull ISetting> enableSettings = mcu.getSettings().getAllEnableSettings();
		for (ISetting enableSetting : enableSettings) {
			IElement element = enableSetting.getElement();
			// Only settings on clock elements take part, because the reachability test needs the
			// successor graph.
			if (!(element instanceof IClockElement))
				continue;
			Collection<@NonNull String> dependencies = enableSetting.getDependencies(mcu);
			for (String depenencyId : dependencies) {
				ISetting dependencySetting = mcu.getSettings().findSettingWithId(depenencyId);
				if(dependencySetting == null) continue;
				if (dependencySetting.getType() == SettingType.ENABLE_DISABLE) {
					IElement depencyElement = dependencySetting.getElement();
					if (!(depencyElement instanceof IClockElement))
						continue;
					// An element's enable must not depend on anything downstream of it. For
					// example, with A → B → C, A's enable depending on C's enable is logged
					// because C is reachable from A.
					if (isPotentialSuccessor((IClockElement) depencyElement, (IClockElement) element)) {
						LOGGER.severe(() -> new StringBuilder().append("Enable state of the element: ")
								.append(element.getID())
								.append(" is dependent on enable state of the element: ")
								.append(depencyElement.getID()).append(" which is potential successor of it.")
								.toString());
					}
				}
			}

		}
	}

	/**
	 * Checks if potentialSuccessor is potential successor of element. In other words if given element can reach the potentialSuccessor via any series of directed connections. 
	 * 
	 * @param potentialSuccessor
	 * @param element
	 * @return true if potentialSuccessor is potential successor of element.
	 */
	public static boolean isPotentialSuccessor(@NonNull IClockElement potentialSuccessor, @NonNull IClockElement element) {
		// Identity, not equals, is compared here. An element never counts as its own successor at
		// the top level, even though the internal search treats reaching the target as success.
		if(element == potentialSuccessor) return false;
		return isPotentialSuccessorInternal(potentialSuccessor, element);
	}
	
	private static boolean isPotentialSuccessorInternal(@NonNull IClockElement potentialSucc, @NonNull IClockElement element) {
		if(element == potentialSucc) return true;
		// The search is depth-first with one recursive call per successor and no visited set, so
		// recursion depth grows with path length and shared nodes are searched again.
		for(IClockElement succ : element.getSuccessors()) {
			if(isPotentialSuccessorInternal(potentialSucc, succ)) return true;
		}
		return false;
	}
}
