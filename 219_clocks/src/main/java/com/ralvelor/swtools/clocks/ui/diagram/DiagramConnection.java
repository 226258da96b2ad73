/*
 * Models one signal link in the clock diagram: a required producer symbol and output pin, an
 * optional consumer symbol and input pin, and the wires that draw the path between them. The id
 * joins the two symbol ids with "->". Draw state is passed to the pins and wires through update.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DrawState;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Wire;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collection;

public class DiagramConnection
{

  /**
   * The consumer of the signal.
   */
  @Nullable
  protected DiagramSymbol succElement;

  /**
   * The producer of the signal.
   */
  @NonNull
  DiagramSymbol predElement;

  /**
   * The input pin of the consumer.
   */
  @Nullable
  protected Pin succPin;

  /**
   * The output pin of the producer.
   */
  @NonNull
  Pin predPin;

  /**
   * The wires which are used to draw the connection.
   */
  @NonNull
  Collection<Wire> wires = new ArrayList<Wire>();

  /**
   * The constant seperator between source and destination
   */
  @NonNull
  public final static String SEPARATOR = "->";

  /**
   * Used as the consumer id while no successor is set, so the id of such a connection ends in the
   * separator, e.g. "A->".
   */
  @NonNull
  public final static String NO_SUCC_ID = "";

  public DiagramConnection(final @NonNull Pin pred, final @NonNull DiagramSymbol predecessor)
  {
    this.predPin = pred;
    this.predElement = predecessor;
  }

  @NonNull
  public DiagramConnection makeCopy()
  {
    // The copy shares the symbols, pins and Wire objects with this connection. Only the wire list
    // is new, so adding or removing wires on the copy leaves this list unchanged.
    final DiagramConnection conn = new DiagramConnection(predPin, predElement);
    conn.succPin = succPin;
    conn.succElement = succElement;

    conn.predElement = predElement;
    conn.wires = new ArrayList<Wire>(wires);
    return conn;
  }

  @Override
  public String toString()
  {
    return getId();
  }

  /**
   * Get the unique ID of each connection.
   *
   * @return The ID.
   */
  @NonNull
  public String getId()
  {
    // For example, producer id "A" and consumer id "B" give "A->B". Two connections between the
    // same pair of symbols therefore get the same id.
    return createConnectionID(getPredecessorId(), getSuccessorId());
  }

  @NonNull
  public String getSuccessorId()
  {
    return succElement != null ? succElement.getId() : NO_SUCC_ID;
  }

  @NonNull
  public String getPredecessorId()
  {
    return predElement.getId();
  }

  public void update(final DrawState.@NonNull State back)
  {
    // The producer pin is updated first, then the wires and the consumer pin.
    predPin.update(back);
    updateButPred(back);
  }

  public void updateButPred(final DrawState.@NonNull State back)
  {
    // Wires are updated in list order; the consumer pin is skipped while it is unset.
    for (final Wire wire : wires)
    {
      wire.update(back);
    }
    final Pin inPin = getSuccPin();

    if (inPin != null)
    {
      inPin.update(back);
    }
  }

  public static @NonNull String createConnectionID(final @NonNull String fromElementId,
      final @NonNull String toElementId)
  {
    return new StringBuilder(fromElementId).append(SEPARATOR).append(toElementId).toString();
  }

  @NonNull
  public DiagramSymbol getPredecessor()
  {
    return predElement;
  }

  @Nullable
  public DiagramSymbol getSuccessor()
  {
    return succElement;
  }

  public void setSuccessor(final DiagramSymbol pred)
  {
    succElement = pred;
  }

  public void setSuccessorPin(final Pin inpin)
  {
    succPin = inpin;
  }

  @Nullable
  public Pin getSuccPin()
  {
    return succPin;
  }

  @NonNull
  public Pin getPredPin()
  {
    return predPin;
  }

  @NonNull
  public Collection<Wire> getWires()
  {
    // Returns the live list, so changes made by a caller also change which wires update reaches.
    return wires;
  }
}
