/*
 * Turns a collection of drawn clock-diagram symbols into analysed data: symbols are nested inside
 * boundary composites, wires are traced from output pins to input pins to form connections, and
 * symbols are sorted by what the IMcu knows about their IDs. Connections live in one map keyed by
 * connection ID, and two indexes hold them again by predecessor ID and by successor ID;
 * addConnection keeps all three in step. For a slice diagram the constructor then pairs its
 * teleports with those of the IMcu's diagram data and adds bridging connections to both objects.
 * Static helpers prune junctions at teleport input pins and log teleports without exactly one
 * incoming connection, and a lookup walks connections forward from a clock element.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.Pin;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramConnection;
import com.ralvelor.swtools.clocks.ui.diagram.Junction;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.CompositeSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.GraphicalElement;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.InvisibleConnectionSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Wire;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.awt.geom.Point2D;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Provides the diagram data related to the clock diagram. Included data:
 * <ul>
 *     <li> topLevelSymbols - symbols that are at the top of their hierarchy (in other words, all top level symbols) </li>
 *     <li> allSymbols - all symbols, including hierarchy data (meaning that the children are already present under
 *     their parent symbols) </li>
 *     <li> The identified symbols above are also accessible through the other symbol collections. In this case
 *          collections are still filled, but as opposed to the collections above, it is possible to "mine" all
 *          symbols of interest without any need to recursively check symbol hierarchy.
 *     </li>
 * </ul>
 *
 */
public class DiagramData
{
    /**
     * Used only for SEVERE messages, when teleport pairing finds no expected connection or an
     * integrity check fails.
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(DiagramData.class);

    // Diagram symbols that are at the top level (not under control of another symbol)
    @NonNull
    Collection<@NonNull DiagramSymbol> mTopLevelSymbols = new HashSet<>();

    // All diagram symbols regardless of hierarchy.
    @NonNull
    Collection<@NonNull DiagramSymbol> mAllSymbols = new HashSet<>();

    // Symbols with element of type IClockElement. MCUModel and slice symbols.
    @NonNull Collection<@NonNull DiagramSymbol> mSymbolsWithElement;

    // Pins (inputs, outputs and 'other' are all together in this list)
    @NonNull Collection<@NonNull DiagramSymbol> mSymbolsWithPin;

    // Unavailable elements
    @NonNull Collection<@NonNull DiagramSymbol> mSymbolsUnavailable;

    // Symbols with exists only in diagram => no corresponding element/pins in config, e.g. wires, teleports,
    // junctions, etc.
    @NonNull Collection<@NonNull DiagramSymbol> mSymbolsDiagramOnly;

    // Connections between source and target symbol. This map can be used as a reachability overview.
    @NonNull
    Map<@NonNull String, @NonNull DiagramConnection> mConnections = new HashMap<>();

    // Connections sorted by their source element
    @NonNull CollectionMap<@NonNull String, @NonNull DiagramConnection>
        mConnectionsFrom;

    // Connections sorted by their target element
    @NonNull CollectionMap<@NonNull String, @NonNull DiagramConnection>
        mConnectionsTo;

    /**
     * Tolerance within which two endpoints count as touching in getMatchingWires and
     * getMatchingPins; for example a wire ending at (10, 5) meets a pin starting at (10.005, 5)
     * because their distance, 0.005, is at most 0.01.
     */
    public static final double ALLOWED_DISTANCE = 0.01;

    // If set, we're diagram data of slice diagram
    private boolean mSlice;

    /**
     * Classifies the given symbols against mcu and builds connections; slice marks this as slice
     * data, which is the only case where teleports are linked with the IMcu's diagram data.
     */
    public DiagramData(@NonNull Collection<@NonNull DiagramSymbol> diagramSymbols,
        @NonNull IMcu mcu, boolean slice)
    {
        // Sets up the lists and connection indexes that the steps below add into; without it they
        // would be null.
        this();
        mSlice = slice;

        // The caller's collection itself is kept, and computeHierarchy sets parents and parts on
        // these same symbol objects.
        mAllSymbols = diagramSymbols;
        // Must follow the assignment above, since the hierarchy is computed from mAllSymbols.
        mTopLevelSymbols = computeHierarchy();
        // Traces connections over every symbol, nested ones included, because it reads mAllSymbols
        // and not the top-level list.
        computeConnections();

        // Collects ClockOutput symbols so they can be appended after all other element symbols
        // once the loop ends.
        List<@NonNull DiagramSymbol> tmp = new ArrayList<>();
        // Each symbol goes into at most one category, tested in this order: clock element,
        // unavailable, pin, diagram-only; a symbol matching none of them is found only in
        // mAllSymbols.
        mAllSymbols.forEach(x -> {
            // Check if clock element exists for a diagram
            IClockElement element = mcu.getClockElement(x.getId());
            if (element != null)
            {
                // Store clock outputs to separate list which will be saved
                // in the end of stream loop.
                if (element instanceof ClockOutput)
                {
                    tmp.add(x);
                } else
                {
                    mSymbolsWithElement.add(x);
                }
                // Returning from the lambda skips the remaining tests for this symbol, acting like
                // continue.
                return;
            }

            // Test if element is unavailable
            boolean isUnavailable = mcu.isElementNotAvailable(x.getId());
            if (isUnavailable)
            {
                mSymbolsUnavailable.add(x);
                return;
            }

            // Try pins
            Pin p = mcu.getAllPins().get(x.getId());
            if (p != null)
            {
                mSymbolsWithPin.add(x);
                return;
            }

            // The diagram-only symbols with ID "Wires" or "Junctions" are kept out of
            // mSymbolsDiagramOnly, so only symbols such as teleports reach it.
            if (x.isDiagramOnly() && !x.getId().equals("Wires") && !x.getId().
                equals("Junctions"))
            {
                mSymbolsDiagramOnly.add(x);
            }
        });

        // Clock output symbols go at the end of the list
        mSymbolsWithElement.addAll(tmp);

        // Must run after the loop because it scans mSymbolsDiagramOnly for teleports; it returns
        // at once unless this is slice data.
        computeInterdiagramConnections(mcu);
    }

    /**
     * Same as the three-argument constructor with slice set to false.
     */
    public DiagramData(@NonNull Collection<@NonNull DiagramSymbol> diagramSymbols,
        @NonNull IMcu mcu)
    {
        this(diagramSymbols, mcu, false);
    }

    /**
     * Produces empty data; mTopLevelSymbols and mAllSymbols already start as empty sets from their
     * field initialisers.
     */
    public DiagramData()
    {
        mSymbolsWithElement = new ArrayList<>();
        mSymbolsWithPin = new ArrayList<>();
        mSymbolsUnavailable = new ArrayList<>();
        mSymbolsDiagramOnly = new ArrayList<>();
        mConnectionsFrom = CollectionMap.createHashMapHashSet();
        mConnectionsTo = CollectionMap.createHashMapHashSet();
        mSlice = false;
    }

    /**
     * Returns the stored collection itself; after the full constructor it is the list from
     * computeHierarchy, otherwise an empty set.
     */
    public @NonNull Collection<@NonNull DiagramSymbol> getTopLevelSymbols()
    {
        return mTopLevelSymbols;
    }

    /**
     * Remove junctions that lie at either end of the input pin of
     * a teleport.
     * @param allowedDistance - allowed distance between teleport end and
     *                        junction
     * @param symbols - list of all symbols
     */
    public static void removeUnwantedJunctions(double allowedDistance,
        @NonNull
            Collection<@NonNull DiagramSymbol> symbols)
    {
        // If no symbol has ID "Junctions", a new empty CompositeSymbol is used, so the removal
        // below changes none of the given symbols.
        DiagramSymbol junctionSymbol = symbols.stream()
            .filter(x -> x.getId().equals("Junctions"))
            .findFirst().orElse(
                new CompositeSymbol("", false, false, false, false));
        Collection<Junction> junctions =
            CollectionsUtils
                .getInstancesOf(junctionSymbol.getGraphElems(), Junction.class)
                .collect(
                Collectors.toList());
        Collection<InvisibleConnectionSymbol> teleports =
            CollectionsUtils
                .getInstancesOf(symbols, InvisibleConnectionSymbol.class)
                .collect(
                Collectors.toList());
        Collection<Junction> toRemove = new ArrayList<>();
        // For each teleport, every junction within allowedDistance of either end of its input pin
        // is marked; a junction near several teleports may be marked more than once, which
        // removeAll handles.
        teleports.forEach(x -> {
            com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin p = x.getInputPin();
                toRemove.addAll(junctions
                    .stream().filter(y -> y.getPosition()
                        .distance(p.getStartDS()) <= allowedDistance
                                          || y.getPosition()
                                              .distance(p.getEndDS())
                                             <= allowedDistance)
                    .collect(Collectors.toList()));
            }
        );
        // Removes in place from the junction symbol's graphical elements, so the caller's symbols
        // are changed.
        junctionSymbol.getGraphElems().removeAll(toRemove);
    }

    // Compute hierarchical structure
    private @NonNull List<@NonNull DiagramSymbol> computeHierarchy()
    {
        // Only composites that define a boundary can take children.
        List<@NonNull CompositeSymbol> boundaries =
            CollectionsUtils.getInstancesOf(mAllSymbols, CompositeSymbol.class)
                .filter(CompositeSymbol::definesBoundary)
                .collect(Collectors.toList());
        // Add all symbols
        List<@NonNull DiagramSymbol> result = new ArrayList<>(mAllSymbols);

        // Example: boundary A surrounds B and C, so both become parts of A with parent A and drop
        // out of the result, while A stays. Boundaries are never placed under another boundary, so
        // they always stay top level. A symbol inside two boundaries is added to both, and its
        // parent ends up as the one met later in the list.
        for (CompositeSymbol cs : boundaries)
        {
            for (DiagramSymbol s : mAllSymbols)
            {
                // Layer 1 - symbols that are surrounded by something
                if (!cs.equals(s) && !boundaries.contains(s) &&
                    cs.isSurrounding(s))
                {
                    cs.addPart(s);
                    s.setParent(cs);
                    result.remove(s);
                }
            }
        }

        return result;
    }

    private void computeConnections()
    {
        // Maps each pin to its owning symbol so a matched pin can become the predecessor or
        // successor of a connection.
        Map<com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin, DiagramSymbol> elements = new HashMap<>();
        Collection<com.ralvelor.swtools.clocks.ui.diagramsymbols.@NonNull Pin>
            outPins = new ArrayList<>();
        Collection<com.ralvelor.swtools.clocks.ui.diagramsymbols.@NonNull Pin>
            inPins = new ArrayList<>();

        for (DiagramSymbol symbol : mAllSymbols)
        {
            for (GraphicalElement element : symbol.getGraphElems())
            {
                if (element instanceof com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin)
                {
                    com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin pin =
                        (com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin) element;
                    if (pin.isInput())
                    {
                        inPins.add(pin);
                    } else
                    {
                        outPins.add(pin);
                    }
                    elements.put(pin, symbol);
                }
            }
        }

        // The same wire and input-pin collections serve every output pin, and updateConnection
        // removes each wire and input pin it matches, so anything reached from one output pin is
        // not found again from a later one.
        Collection<Wire> wires = getWires();

        for (com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin pin : outPins)
        {
            Collection<DiagramConnection> pinConnections =
                findConnections(inPins, wires, pin, elements);
            for (DiagramConnection pinConnection : pinConnections)
            {
                DiagramSymbol succ = pinConnection.getSuccessor();
                // Drops self-connections, where predecessor and successor have the same ID;
                // connections without a successor are kept.
                if (succ == null || !pinConnection.getPredecessor().getId()
                    .equals(succ.getId()))
                {
                    addConnection(pinConnection);
                }
            }
        }
    }

    /**
     * Stores a connection by its ID and adds it to the from and to indexes.
     */
    private void addConnection(@NonNull DiagramConnection connection)
    {
        DiagramConnection prevVal = mConnections.
            put(connection.getId(), connection);

        // If the ID was already present, the replaced object is removed from both indexes under
        // the new connection's predecessor and successor IDs, so the new one does not sit next to
        // it.
        if (prevVal != null)
        {
            mConnectionsFrom
                .removeItem(connection.getPredecessorId(), prevVal);
            mConnectionsTo
                .removeItem(connection.getSuccessorId(), prevVal);
        }

        mConnectionsFrom
            .add(connection.getPredecessorId(), connection);
        mConnectionsTo
            .add(connection.getSuccessorId(), connection);
    }

    /**
     * Pairs slice teleports with IMcu teleports through the symbols feeding them, then adds
     * bridging connections in both directions.
     */
    private void computeInterdiagramConnections(@NonNull IMcu mcu)
    {
        if (!mSlice)
        {
            return;
        }

        // Interdiagram connection computation will take each teleport and check which outputs it defines.
        // After, it will take this output names, and find corresponding input symbols in mcu diagram.
        // These symbols are used to reference new connection end.
        List<@NonNull DiagramSymbol> sliceTeleports =
            mSymbolsDiagramOnly.stream()
                .filter(x -> x instanceof InvisibleConnectionSymbol && !(
                    (InvisibleConnectionSymbol) x)
                    .isInput())
                .collect(CollectorsUtils.toList());
        // IDs of this slice's input teleports; IMcu output teleports are matched against them by
        // ID.
        List<@NonNull String> inputSliceTeleportIDs = mSymbolsDiagramOnly
            .stream()
            .filter(x -> x instanceof InvisibleConnectionSymbol && (
                (InvisibleConnectionSymbol) x)
                .isInput()).map(DiagramSymbol::getId)
            .collect(CollectorsUtils.toList());

        // Connections added by createNewConnections to this object stay in the object returned
        // here; it is not stored in this class.
        DiagramData mcuData = mcu.getDiagramDataCopy();
        List<@NonNull DiagramSymbol> mcuTeleports =
            mcuData.mSymbolsDiagramOnly.stream()
                .filter(x -> x instanceof InvisibleConnectionSymbol && !(
                    (InvisibleConnectionSymbol) x)
                    .isInput())
                .filter(x -> inputSliceTeleportIDs.contains(x.getId()))
                .collect(CollectorsUtils.toList());

        // Each map pair is keyed by the ID of the symbol feeding a teleport: one holds the
        // teleports under that key, the other the feeding symbol.
        CollectionMap<@NonNull String, @Nullable DiagramSymbol>
            sliceTeleportsWithInputKeys = CollectionMap
            .createHashMapArrayList();
        Map<@NonNull String, @Nullable DiagramSymbol> mcuInputsWithInputKeys = new
            HashMap<>();
        CollectionMap<@NonNull String, @Nullable DiagramSymbol>
            mcuTeleportsWithInputKeys = CollectionMap.createHashMapArrayList();
        Map<@NonNull String, @Nullable DiagramSymbol> sliceInputsWithInputKeys = new
            HashMap<>();

        // For each slice output teleport, the first connection ending at its ID in the IMcu data
        // gives the feeding symbol; further connections are ignored, and checkDiagramIntegrity
        // reports teleports that have more or fewer than one.
        for (DiagramSymbol teleport : sliceTeleports)
        {
            DiagramConnection foundConnection = CollectionsUtils.firstOrNull(
                mcuData.getConnectionsEndingIn(teleport.getId()));

            // Find input connection of teleport and add it to relation data
            if (foundConnection != null)
            {
                sliceTeleportsWithInputKeys.add(foundConnection.getPredecessor().getId(), teleport);
                mcuInputsWithInputKeys.put(foundConnection.getPredecessor().getId(), foundConnection.getPredecessor());
            }
        }

        // Mirror of the loop above: IMcu output teleports are looked up in this slice's own
        // connections.
        for (DiagramSymbol teleport : mcuTeleports)
        {
            DiagramConnection foundConnection = CollectionsUtils.firstOrNull(
                    getConnectionsEndingIn(teleport.getId()));

            // Find input connection of teleport and add it to relation data
            if (foundConnection != null)
            {
                mcuTeleportsWithInputKeys.add(foundConnection.getPredecessor().getId(), teleport);
                sliceInputsWithInputKeys.put(foundConnection.getPredecessor().getId(), foundConnection.getPredecessor());
            }
        }

        // First call: IMcu data is the source and this slice receives connections; the second call
        // swaps the roles.
        createNewConnections(mcuData, this, sliceTeleportsWithInputKeys, mcuInputsWithInputKeys);
        createNewConnections(this, mcuData, mcuTeleportsWithInputKeys, sliceInputsWithInputKeys);
    }

    /**
     * Creates new diagram connections between inputData and outputData.
     * @param inputData - Element map from where connections originate.
     * @param outputData - Element map towards which connections are directed.
     * @param teleportsWithInputKeys - Teleport symbols keyed by the ID of their corresponding input symbol
     * @param inputsWithInputKeys - Input symbols keyed by their ID
     */
    private static void createNewConnections(
            @NonNull DiagramData inputData,
            @NonNull DiagramData outputData,
            @NonNull CollectionMap<@NonNull String,
                                   @Nullable DiagramSymbol> teleportsWithInputKeys,
            @NonNull Map<@NonNull String, @Nullable DiagramSymbol> inputsWithInputKeys)
    {
        // For each feeding symbol and each teleport paired with it, adds an input to teleport
        // connection to outputData, then for each connection leaving the teleport in outputData
        // adds connections that reach its successor.
        teleportsWithInputKeys.forEach((inputID, symbols) ->
        {
            for (DiagramSymbol foundTeleportSymbol : symbols)
            {
                // Both the teleport and the input must be present; pairs with a null on either
                // side are skipped.
                DiagramSymbol foundInputSymbol = inputsWithInputKeys.get(inputID);
                if (foundTeleportSymbol != null && foundInputSymbol != null)
                {
                    // The cast holds because the teleport lists above were filtered to
                    // InvisibleConnectionSymbol.
                    InvisibleConnectionSymbol foundTeleport = (InvisibleConnectionSymbol)foundTeleportSymbol;

                    //If we are not creating diagram for the whole MCU, input->teleport connection from
                    //inputData does not exist in outputData, therefore new connection must be created.
                    DiagramConnection inputTeleportConnection = inputData
                                    .getConnection(inputID, foundTeleport.getId());

                    // The pairing above came from a connection from inputID to this teleport, so a
                    // miss here is logged and the pair skipped.
                    if (inputTeleportConnection == null)
                    {
                        LOGGER.log(Level.SEVERE, "Connection between input {0} and teleport {1} was not found. This " +
                                "should not happen, since they were paired by this connection.",
                                new String[]{inputID, foundTeleport.getId()});
                        continue;
                    }

                    // Reuses the predecessor pin of the found connection, with the input symbol
                    // from the other diagram as predecessor, and the teleport's input pin as
                    // successor pin.
                    DiagramConnection newConnection = new DiagramConnection(inputTeleportConnection.getPredPin(),
                            foundInputSymbol);
                    newConnection.setSuccessor(foundTeleport);
                    newConnection.setSuccessorPin(foundTeleport.getInputPin());
                    outputData.addConnection(newConnection);

                    // Input to teleport connection has to be copied only when teleporting from slice to mcu, since
                    // mcu already has all connections (that are both in slice and mcu)
                    if (!inputData.mSlice && !inputData.mConnections.containsKey(newConnection.getId()))
                    {
                        inputData.addConnection(newConnection.makeCopy());
                    }

                    // Each connection leaving the teleport in outputData yields one from the
                    // teleport's output pin to the same successor, added to outputData and copied
                    // into inputData.
                    for (DiagramConnection oldTeleportConnection : outputData.getConnections(foundTeleport.getId()))
                    {
                        newConnection = new DiagramConnection(
                            foundTeleport.getOutputPin(),
                            foundInputSymbol);

                        DiagramSymbol symbol = oldTeleportConnection.getSuccessor();
                        // Connections leaving the teleport without a successor give nothing to
                        // bridge.
                        if (symbol == null)
                        {
                            continue;
                        }

                        newConnection.setSuccessor(symbol);
                        newConnection.setSuccessorPin(oldTeleportConnection.getSuccPin());
                        outputData.addConnection(newConnection);

                        // Missing connection from mcuData.Input -> destination symbol has to be copied because both symbols
                        // are present in diagram
                        inputData.addConnection(newConnection.makeCopy());

                        // Looks up the connection from inputID to the successor in outputData via
                        // getConnection; if none is found, an error is logged and the last
                        // connection below is not made.
                        if (outputData.getConnection(inputID, symbol.getId()) == null)
                        {
                            LOGGER.log(Level.SEVERE, "Required connection between input {0}" +
                                    " and symbol {1} is missing.",
                                    new String[]{inputID, symbol.getId()});
                            continue;
                        }

                        // Connection from mcuData.Teleport to the same slice.Input as slice.Teleport copies
                        newConnection = new DiagramConnection(foundTeleport.getOutputPin(),
                                oldTeleportConnection.getPredecessor());
                        // The third connection keeps the old predecessor and successor but starts
                        // at the teleport's output pin, and goes into inputData only.
                        newConnection.setSuccessor(oldTeleportConnection.getSuccessor());
                        newConnection.setSuccessorPin(oldTeleportConnection.getSuccPin());
                        inputData.addConnection(newConnection);
                    }
                }
            }
        });
    }

    /**
     * Gathers Wire elements from every symbol into one list, which updateConnection later shrinks
     * as wires are matched.
     */
    private @NonNull Collection<Wire> getWires()
    {
        return mAllSymbols.stream().flatMap(
            x -> x.getGraphElems().stream().filter(
                Wire.class::isInstance).map(Wire.class::cast))
            .collect(CollectorsUtils.toList());
    }

    private @NonNull
    Collection<DiagramConnection> findConnections(
        @NonNull Collection<com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin> inputPins,
        @NonNull Collection<Wire> wires,
        com.ralvelor.swtools.clocks.ui.diagramsymbols.@NonNull Pin outputPin,
        @NonNull Map<com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin, DiagramSymbol> elements)
    {
        // Every output pin was put into elements by computeConnections, so the owner is expected
        // to exist.
        DiagramSymbol outElement = elements.get(outputPin);
        assert outElement != null;

        DiagramConnection connection =
            new DiagramConnection(outputPin,
                outElement);

        // Traces from the pin's end point first; the start point is tried only when the end point
        // reached no input pin.
        Collection<DiagramConnection>
            result = updateConnection(inputPins, wires,
            outputPin.getEndDS(), connection, elements);
        if (result.isEmpty())
        {
            result = updateConnection(inputPins, wires,
                outputPin.getStartDS(), connection, elements);
        }
        return result;
    }

    /**
     * Recursively follows wires from point and returns one connection per input pin reached, each
     * carrying the wires passed on the way.
     */
    private @NonNull Collection<DiagramConnection> updateConnection(
        @NonNull Collection<com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin> inputPins,
        @NonNull Collection<Wire> wires,
        @NonNull Point2D point, @NonNull DiagramConnection connection,
        @NonNull Map<com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin, DiagramSymbol> elements)
    {
        Collection<DiagramConnection> result = new ArrayList<>();

        // Matched wires and input pins are removed from the shared collections before recursing,
        // so a wire is not walked back along and no element is used twice.
        Collection<Wire> matchingWires = getMatchingWires(point, wires);
        Collection<com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin> matchingInputPins =
            getMatchingPins(point, inputPins);
        wires.removeAll(matchingWires);
        inputPins.removeAll(matchingInputPins);

        // Counts the branches at this point so that only the last one reuses the given connection
        // object. Example: one wire and one pin give 2; the wire branch gets a copy and the count
        // drops to 1, so the pin branch uses the original.
        int elementsToInspect = matchingWires.size() + matchingInputPins.size();

        for (Wire wire : matchingWires)
        {
            Point2D nextPoint;

            // Continues from the wire's far end; from point (0, 0) a wire from (0, 0) to (5, 0)
            // has end distance 5, not less than start distance 0, so the next point is (5, 0).
            if (wire.getEndDS().distance(point) <
                wire.getStartDS().distance(point))
            {
                nextPoint = wire.getStartDS();
            } else
            {
                nextPoint = wire.getEndDS();
            }

            DiagramConnection connectionCopy =
                elementsToInspect <= 1 ? connection : connection.makeCopy();

            // The wire is added only to this branch's connection, so copies made earlier do not
            // receive it.
            connectionCopy.getWires().add(wire);

            result.addAll(updateConnection(inputPins, wires,
                nextPoint, connectionCopy, elements));
            elementsToInspect--;
        }

        // The connection is updated before a copy is taken, so each copy carries its own pin and
        // owner; the last one keeps the object.
        for (com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin pin : matchingInputPins)
        {
            connection.setSuccessorPin(pin);
            DiagramSymbol inElement = elements.get(pin);
            assert inElement != null;
            connection.setSuccessor(inElement);

            result.add(
                elementsToInspect <= 1 ? connection : connection.makeCopy());
            elementsToInspect--;
        }

        return result;
    }

    /**
     * Returns a new list of wires with either end within ALLOWED_DISTANCE of point; the input is
     * not changed.
     */
    protected static @NonNull List<@NonNull Wire> getMatchingWires(
        @NonNull Point2D point,
        @NonNull Collection<Wire> wires)
    {
        List<@NonNull Wire> matchingWires = new ArrayList<>();

        for (Wire wire : wires)
        {
            if (wire.getEndDS().distance(point) <= ALLOWED_DISTANCE
                || wire.getStartDS().distance(point) <= ALLOWED_DISTANCE)
            {
                matchingWires.add(wire);
            }
        }
        return matchingWires;
    }

    /**
     * Same endpoint test as getMatchingWires, applied to pins.
     */
    protected static @NonNull List<com.ralvelor.swtools.clocks.ui.diagramsymbols.@NonNull Pin>
    getMatchingPins(@NonNull Point2D point,
        @NonNull Collection<com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin> pins)
    {
        List<com.ralvelor.swtools.clocks.ui.diagramsymbols.@NonNull Pin> matchingPins = new ArrayList<>();

        for (com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin pin : pins)
        {
            if (pin.getEndDS().distance(point) <= ALLOWED_DISTANCE
                || pin.getStartDS().distance(point) <= ALLOWED_DISTANCE)
            {
                matchingPins.add(pin);
            }
        }
        return matchingPins;
    }

    /**
     * Builds the key with DiagramConnection.createConnectionID, the same scheme under which
     * addConnection stores by getId.
     */
    public @Nullable DiagramConnection getConnection(@NonNull String fromId,
        @NonNull String toId)
    {
        return mConnections.get(
            DiagramConnection.createConnectionID(fromId, toId));
    }

    public @NonNull
    Collection<@NonNull DiagramConnection> getConnections(
        @NonNull String fromId)
    {
        // Callers such as createNewConnections and getTeleportConnectedTo iterate the result
        // directly without a null check.
        return CollectionsUtils.safeCollection(mConnectionsFrom.get(fromId));
    }

    public @NonNull
    Collection<@NonNull DiagramConnection> getConnectionsEndingIn(
        @NonNull String toId)
    {
        return CollectionsUtils.safeCollection(mConnectionsTo.get(toId));
    }

    public @NonNull
    Collection<@NonNull DiagramConnection> getAllConnections()
    {
        // Returns the map's live value view, so later addConnection calls show through it.
        return mConnections.values();
    }

    public @NonNull
    Collection<@NonNull DiagramSymbol> getAllSymbols()
    {
        return mAllSymbols;
    }

    public @NonNull
    Collection<@NonNull DiagramSymbol> getSymbolsWithElement()
    {
        return mSymbolsWithElement;
    }

    public @NonNull
    Collection<@NonNull DiagramSymbol> getSymbolsWithPin()
    {
        return mSymbolsWithPin;
    }

    public @NonNull
    Collection<@NonNull DiagramSymbol> getSymbolsUnavailable()
    {
        return mSymbolsUnavailable;
    }

    public @NonNull Collection<@NonNull DiagramSymbol> getSymbolsDiagramOnly()
    {
        return mSymbolsDiagramOnly;
    }

    public boolean isSlice()
    {
        return mSlice;
    }

    /**
     * Check if all diagram teleport elements are connected to exactly one
     * input point.
     * Log an error message otherwise.
     * @param mcu - MCU diagram
     */
    public static void checkDiagramIntegrity(@NonNull IMcu mcu)
    {
        // Checks the IMcu's diagram data and each clock slice's diagram data built against mcu.
        List<@NonNull DiagramData>  dataToBeConfirmed = new ArrayList<>();
        dataToBeConfirmed.add(mcu.getDiagramDataCopy());
        ClockSliceUtils.getAllClockSlices(mcu).forEach(
            x -> dataToBeConfirmed.add(x.getDiagramData(mcu)));
        for (DiagramData data : dataToBeConfirmed)
        {
            for (DiagramSymbol symbol : data.getSymbolsDiagramOnly())
            {
                if (symbol instanceof InvisibleConnectionSymbol)
                {
                    InvisibleConnectionSymbol teleport = (InvisibleConnectionSymbol) symbol;
                    // Counts incoming connections by teleport ID; zero or two or more is logged,
                    // and nothing else happens.
                    long connectionCount = data.getConnectionsEndingIn(teleport.getId()).size();
                    if (connectionCount != 1)
                    {
                        LOGGER.severe(() -> MessageFormat.format("Teleport with ID {0} has {1} input connections," +
                                " while exactly 1 input connection expected.", symbol.getId(), connectionCount));
                    }
                }
            }
        }
    }

    /**
     * Returns first Teleport symbol that is connected to a specified
     * output signal.
     * @param signal - specified output signal
     * @return Teleport symbol
     */
    public @Nullable InvisibleConnectionSymbol getTeleportConnectedTo(@NonNull String signal)
    {
        // Strips a trailing ".clk", so "A.clk" becomes "A" and "A.clk.clk" becomes "A.clk"; other
        // signals are used as they stand.
        String elementId;
        if (signal.endsWith(".clk"))
        {
            elementId = signal.substring(0, signal.lastIndexOf(".clk"));
        }
        else
        {
            elementId = signal;
        }
        // Only element symbols are searched, ClockOutput symbols included since they are also in
        // this list.
        Optional<@NonNull DiagramSymbol> symbol = getSymbolsWithElement().stream()
                .filter(x -> elementId.equals(x.getId())).findAny();

        List<@NonNull  DiagramSymbol> predecessors = new
                ArrayList<>();
        List<@NonNull  DiagramSymbol> nextSymbols;

        if (symbol.isPresent())
        {
            predecessors.add(symbol.get());
        }
        else
        {
            // Clock element was not found, no result.
            return null;
        }
        // Walks forward one level at a time from the element and returns the first input teleport
        // met, checking levels in order; a symbol reached by several paths is queued once per
        // path.
        while (!predecessors.isEmpty())
        {
            nextSymbols = new ArrayList<>();
            for (DiagramSymbol predecessor : predecessors)
            {
                Collection<@NonNull DiagramConnection> connections = getConnections(predecessor.getId());

                for (DiagramConnection connection : connections)
                {
                    DiagramSymbol successor = connection.getSuccessor();

                    if (successor instanceof InvisibleConnectionSymbol && ((InvisibleConnectionSymbol) successor)
                            .isInput())
                    {
                        return (InvisibleConnectionSymbol) successor;
                    }

                    if (successor != null)
                    {
                        nextSymbols.add(successor);
                    }
                }
            }
            predecessors = nextSymbols;
        }
        // Reached when no input teleport can be reached from the element.
        return null;
    }
}
