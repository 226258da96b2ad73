package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.HitInfo;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.awt.geom.Point2D;

import org.eclipse.swt.graphics.Point;

/**
 * Finds which diagram symbol lies under a position on the canvas.
 */
public class DiagramPicker
{

  @NonNull
  private DiagramCanvas mDiagramCanvas;

  public DiagramPicker(@NonNull final DiagramCanvas diagramCanvas)
  {
    this.mDiagramCanvas = diagramCanvas;
  }

  /**
   * Later hit tests use the new canvas and its symbols.
   */
  public void setCanvas(@NonNull final DiagramCanvas userRegionCanvas)
  {
    this.mDiagramCanvas = userRegionCanvas;
  }

  /**
   * Returns the hit info of the first top level symbol at the given position in component space
   *
   * @param pCS the position in component space
   * @return the hit info, or null if no top level symbol was hit
   */
  public @Nullable HitInfo computeHitInfo(@NonNull final Point pCS)
  {
    // The position arrives in component space and is moved into diagram space before testing
    // symbols.
    final Point2D point2DCS = new Point2D.Double(pCS.x, pCS.y);
    final Point2D point2DDS = new Point2D.Double();
    mDiagramCanvas.getToDiagramTransform().transform(point2DCS, point2DDS);
    HitInfo info = null;
    // The first symbol in iteration order that reports a hit wins, and later overlapping symbols
    // are not tested. An empty symbol list gives null.
    for (final DiagramSymbol elem : mDiagramCanvas.getDiagramData().getTopLevelSymbols())
    {
      info = elem.computeHitInfo(point2DDS);

      if (info != null)
      {
        break;
      }
    }

    return info;
  }

}
