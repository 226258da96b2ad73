/*
 * Draws each series of a JavaFX number line chart as a closed outline and leaves the series' last
 * data item, its center point, out of that outline while still placing its symbol. Legend labels
 * get click and hover handlers: a click toggles a series and its symbols, then syncs every check
 * box in byteLaneMap whose list holds that series, and hovering brings a series forward and swaps
 * label styles. Delay values in dqMap, keyed by series name and then unit, feed applyOxUnit, which
 * rewrites x values, and extractOxBounds, which stores a min/max per unit in boundsMap.
 * setOxBounds only acts on units that extractOxBounds has already filled in.
 */
package com.ralvelor.swtools.mem.validation.integration.diags;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.TilePane;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;
import javafx.util.Pair;

public class CustomLineChart extends LineChart<Number, Number>
{

  @Nullable
  private List<Data<Number, Number>> centerPoints;
  
  @Nullable
  private Label lastHighlightedLabel;
  
  @Nullable
  private Series<Number, Number> lastSeries = new Series<>();

  /**
   * Maps each check box to the series it controls; setByteMap replaces the whole map rather than
   * merging into it.
   */
  private Map<CheckBox, ObservableList<Series<Number, Number>>> byteLaneMap = new HashMap<>();
  
  /**
   * Series name, then unit, then delay values; addDelayValuesToMap only appends to lists that
   * already exist, so entries must first be put in through getDqMap.
   */
  private Map<String, Map<String, List<Integer>>> dqMap = new HashMap<>();
  
  /**
   * Unit to (min, max) of all delay values for that unit, written by extractOxBounds and read by
   * setOxBounds.
   */
  private Map<String, Pair<Integer, Integer>> boundsMap = new HashMap<>();

  public CustomLineChart(Axis<Number> xAxis, Axis<Number> yAxis)
  {
    super(xAxis, yAxis);
  }
  
  @Override
  protected void layoutPlotChildren()
  {
    // One buffer of segments reused for every series and cleared before each one.
    List<LineTo> constructedPath = new ArrayList<>(getData().size());
    for (int seriesIndex = 0; seriesIndex < getData().size(); seriesIndex++)
    {
      Series<Number, Number> series = getData().get(seriesIndex);
   
      // find series path and construct the line
      Node seriesNode = series.getNode();
      if (seriesNode instanceof Path)
      {

        Path node = (Path) seriesNode;
        ObservableList<PathElement> seriesLine = node.getElements();
        // The old elements are removed first so that repeated layout passes rebuild the outline
        // instead of stacking segments.
        seriesLine.clear();
        constructedPath.clear();

        // For an empty series this loop never runs, so the size-1 lookup inside it never reaches
        // an empty list.
        for (Iterator<Data<Number, Number>> it = getDisplayedDataIterator(series); it.hasNext();)
        {
          // the last data item of the series is its center point
          Data<Number, Number> center = series.getData().get(series.getData().size()-1);
          Data<Number, Number> item = it.next();
          double x = getXAxis().getDisplayPosition(item.getXValue());
          double y = getYAxis().getDisplayPosition(getYAxis().toRealValue(getYAxis().toNumericValue(item.getYValue())));
          Node symbol = item.getNode();
          if (symbol != null)
          {
            final double w = symbol.prefWidth(-1);
            final double h = symbol.prefHeight(-1);
            // Centers the symbol on the point: an 8x8 symbol at (100, 50) is placed at (96, 46).
            symbol.resizeRelocate(x - (w / 2), y - (h / 2), w, h);
          }
          // the center point keeps its symbol but is left out of the outline
          if (!center.equals(item))
          {
            constructedPath.add(new LineTo(x, y));
          }
        }
        // A series whose only item is its center point produces no segments, so it shows a symbol
        // and no line.
        if (!constructedPath.isEmpty())
        {
          // close the outline back at its first point
          LineTo first = constructedPath.get(0);
          seriesLine.add(new MoveTo(first.getX(), first.getY()));
          seriesLine.addAll(constructedPath);
          seriesLine.add(new LineTo(first.getX(), first.getY()));
        }
      }
    }
  }

/**
 * @return the centerPoints
 */
public @Nullable List<Data<Number, Number>> getCenterPoints()
{
  return centerPoints;
}

/**
 * @param cPoints the centerPoints to set
 */
public void setCenterPoints(@Nullable List<Data<Number, Number>> cPoints)
{
  this.centerPoints = cPoints;
}

public void setByteMap(Map<CheckBox, ObservableList<Series<Number, Number>>> byteLaneMapParam)
{
  this.byteLaneMap = byteLaneMapParam;
}
 
public Map<CheckBox, ObservableList<Series<Number, Number>>> getByteLaneMap()
{
  return byteLaneMap;
}

/**
 * Labels are found among the chart's current children, so this must run after the legend exists.
 * Series added later, or series with no matching label, get no handlers.
 */
public void addLegendListener()
{
  
  for (final Series<Number, Number> series : getData())
  {
    Label label = getLabelOfSeries(series);
    if (label != null)
    {
      label.setOnMouseClicked((MouseEvent event) -> {
        if (event.getButton() == MouseButton.PRIMARY)
        {
          final Node seriesNode = series.getNode();
          if (seriesNode != null)
          {
            // toggle visibility
            boolean visible = !seriesNode.isVisible();
            // applyLabel is false because the label is already at hand and its opacity is set on
            // the next line.
            setSeriesVisibility(series, visible, false);
            setLabelOpacity(label, visible);
            
            // Keeps the byte lane check boxes in step with the new visibility.
            updateByteBoxState(series);
          }
        }
      });

      label.setOnMouseEntered((MouseEvent event) -> {
        final Node seriesNode = series.getNode();
        // A non-empty lastSeries means a series has been highlighted before. The highlight moves
        // only when the hovered series is visible, so hovering a hidden series changes nothing.
        if(!lastSeries.getData().isEmpty())
        {
          Node lastNode = lastSeries.getNode();
          if(seriesNode.isVisible() && lastNode != null && lastHighlightedLabel != null)
          {
            setLabelStyle(lastHighlightedLabel, "display-font-color");
            setLabelStyle(label, "highlight-font-color");
            lastHighlightedLabel = label;
            lastSeries = series;
            seriesNode.toFront();
            setSeriesToFront(series);
          }
        }
        else
        {
          seriesNode.toFront();
          setLabelStyle(label, "highlight-font-color");
          lastSeries = series;
          lastHighlightedLabel = label;
          setSeriesToFront(series);
        }
      });
    }
  }
}
    
/**
 * Raises each data symbol above its siblings, so the hovered series' symbols draw over those of
 * other series.
 */
public static void setSeriesToFront(Series<Number, Number> series)
{
  for (Data<Number, Number> data : series.getData())
  {
    Node dataNode = data.getNode();
    if (dataNode != null)
    {
      dataNode.toFront();
    }
  }
}

public void setListOfSeriesVisibility(ObservableList<Series<Number, Number>> seriesList, boolean visible, boolean applyLabel)
{
  for (Series<Number, Number> series : seriesList)
  {
    setSeriesVisibility(series, visible, applyLabel);
  }
}

/**
 * Shows or hides the series line and every symbol; with applyLabel set, it also dims or restores
 * the legend label.
 */
public void setSeriesVisibility(Series<Number, Number> series, boolean visible, boolean applyLabel)
{
  Node seriesNode = series.getNode();
  if (seriesNode != null)
  {
    seriesNode.setVisible(visible);
  }
  for (Data<Number, Number> data : series.getData())
  {
    Node dataNode = data.getNode();
    if (dataNode != null)
    {
      dataNode.setVisible(visible);
    }
  }
  if (applyLabel)
  {
    Label label = getLabelOfSeries(series);
    if (label != null)
    {
      setLabelOpacity(label, visible);
    }
  }
}

/**
 * The legend is taken to be the TilePane among the chart's children. Matching is by text, so the
 * first label equal to the series name wins. The lookup also sets a hand cursor on that pane.
 */
public @Nullable Label getLabelOfSeries(Series<Number, Number> series)
{
  // dig in into lookup to find the label for this series
  for (Node node : this.getChildrenUnmodifiable())
  {
    // find the legend
    if (node instanceof TilePane)
    {
      TilePane pane = (TilePane) node;
      pane.setCursor(Cursor.HAND);
      // find the label, by its text from the series
      for(Node child : pane.getChildrenUnmodifiable())
      {
        if (child instanceof Label)
        {
          Label label = (Label) child;
          if (series.getName().equals(label.getText()))
          {
            return label;
          }
        }
      }
    }
  }
  // nothing found
  return null;
}

public static void setLabelOpacity(Label label, boolean visible) 
{
  // Hidden series show their label at 40% opacity.
  label.setOpacity(visible ? 1.0 : 0.4);
}

public static void setLabelStyle(Label label, String style) 
{
  // setAll replaces every style class on the label, including any default ones, with the single
  // given class.
  label.getStyleClass().setAll(style);
}

/**
 * A check box ends up selected when at least one series in its list is visible.
 */
public void updateByteBoxState(Series<Number, Number> series)
{
  for (Map.Entry<CheckBox, ObservableList<Series<Number, Number>>> entry : byteLaneMap.entrySet())
  {
    ObservableList<Series<Number, Number>> seriesList = entry.getValue();
    if (seriesList.contains(series))
    {
      entry.getKey().setSelected(isListOfSeriesVisible(seriesList));
    }
  }
}

/**
 * Returns false for an empty list or when every series node is missing or hidden.
 */
public static boolean isListOfSeriesVisible(ObservableList<Series<Number, Number>> seriesList)
{
  boolean visible = false;
  for (Series<Number, Number> series : seriesList)
  {
    // One series of the list is visible
    Node seriesNode = series.getNode();
    if (seriesNode != null && seriesNode.isVisible())
    {
      visible = true;
      break;
    }
  }
  return visible;
}

/**
 * Rewrites x values only when the delay list for xUnit has exactly as many entries as the series
 * has points. For delays [3, -2, 7] and three points, the first two points get 3 and -2, and the
 * last point, the center, is set to 0 regardless of its delay value. Hover nodes also get their
 * label x value updated.
 */
public void applyOxUnit(String xUnit)
{
  for (Series<Number, Number> series : getData())
  {
    Map<String, List<Integer>> unitMap = dqMap.get(series.getName());
    if(unitMap != null)
    {
      List<Integer> unitDelayList = unitMap.get(xUnit);
      ObservableList<Data<Number, Number>> dataList = series.getData();
      if(unitDelayList != null && unitDelayList.size() == dataList.size())
      {
        for(int i = 0; i < unitDelayList.size(); i++)
        {
          Data<Number, Number> dataPoint = dataList.get(i);
          if(i == dataList.size() - 1)
          {
            dataPoint.setXValue(0);
          }
          else
          {
            dataPoint.setXValue(unitDelayList.get(i));
            Node dataNode = dataPoint.getNode();
            if(dataNode instanceof VDiagsOverlayFigure.HoveredThresholdNode)
            {
              VDiagsOverlayFigure.HoveredThresholdNode hoverNode = (VDiagsOverlayFigure.HoveredThresholdNode) dataNode;
              hoverNode.setLabelXCoord(unitDelayList.get(i));
            }
          }
        }
      }
    }
  }
}

/**
 * Pads both ends by gap: bounds 10..50 with a gap of 5 give an axis of 5..55.
 */
public void setOyBounds(double lowerBound, double upperBound, double gap)
{
  NumberAxis yAxis = (NumberAxis) getYAxis();
  if(yAxis != null)
  {
    yAxis.setLowerBound(lowerBound - gap);
    yAxis.setUpperBound(upperBound + gap);
  }
}

/**
 * "ps" uses a gap of 10 and a tick of 35, and "UI" uses a gap of 1 and a tick of 2. Any other
 * stored unit keeps the current label and uses a gap of 0 and a tick of 2. For "ps" bounds (-70,
 * 140), the axis runs from -80 to 150. Nothing changes when no bounds are stored for the unit.
 */
public void setOxBounds(String unit)
{
  double limitGap = 0;
  int tickUnit = 2;
  NumberAxis xAx = (NumberAxis) getXAxis();
  if(xAx != null)
  {
    Pair<Integer, Integer> bounds = boundsMap.get(unit);
    if(bounds != null)
    {
      if(unit.equals("ps"))
      {
        xAx.setLabel(Messages.TimeDelayLabel);
        limitGap = 10;
        tickUnit = 35;
      }
      else if(unit.equals("UI"))
      {
        xAx.setLabel(Messages.StrobeDelayLabel);
        limitGap = 1;
        tickUnit = 2;
      }
      
      xAx.setLowerBound(bounds.getKey() - limitGap);
      xAx.setUpperBound(bounds.getValue() + limitGap);
      xAx.setTickUnit(tickUnit);
    }
  }
}

public void extractOxBounds(String unit)
{
  // Seed values: if no series has a list for this unit, the stored pair is (100000, -100000), with
  // min above max.
  int max = -100000;
  int min = 100000;
  
  for (Map.Entry<String, Map<String, List<Integer>>> entry : dqMap.entrySet())
  {
    Map<String, List<Integer>> map = entry.getValue();
    List<Integer> list = map.get(unit);
    if(list != null)
    {
      for(int i = 0; i < list.size(); i++)
      {
        if(list.get(i) > max)
        {
          max = list.get(i);
        }
        if(list.get(i) < min)
        {
          min = list.get(i);
        }
      }
    }
  }
  boundsMap.put(unit, new Pair<Integer, Integer>(min, max));
}

/**
 * Appends only when both the dq entry and its unit list already exist; otherwise the values are
 * dropped without notice.
 */
public void addDelayValuesToMap(String dqNumber, List<Integer> delayValues, String unit)
{
  Map<String, List<Integer>> unitList = dqMap.get(dqNumber);
  if(unitList != null)
  {
    List<Integer> delayList = unitList.get(unit);
    if(delayList != null)
    {
      delayList.addAll(delayValues);
    }
  }
}

/**
 * @return the dqMap
 */
public Map<String, Map<String, List<Integer>>> getDqMap()
{
  // Returns the live map, which callers fill to supply the delay data.
  return dqMap;
}

/**
 * @return the boundsMap
 */
public Map<String, Pair<Integer, Integer>> getBoundsMap()
{
  return boundsMap;
}
}
