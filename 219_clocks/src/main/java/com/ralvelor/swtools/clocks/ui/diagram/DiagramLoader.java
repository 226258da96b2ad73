/*
 * Reads a clock-source diagram from an XML sheet file and turns it into a list of DiagramSymbol
 * objects for drawing. The load method calls parse, which walks the sheet's top-level elements in
 * a fixed order. Line styles, fills and fonts come first, then symbol definitions, then symbol
 * instances, texts, wires, junctions and global rectangles. The order matters because later steps
 * look up earlier results by id: texts need fonts, and instances need a SymbolBuilder from a
 * definition. Teleport instances are kept in two separate lists until parse ends, and
 * processTeleports then merges them and appends them after all other symbols. None of the lists or
 * maps is cleared by load, so a second call on the same instance adds to what the first call
 * built.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.clocks.ui.diagramsymbols.Color;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.CompositeSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DrawState;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Fill;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Font;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.GraphicalElement;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.InvisibleConnectionSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.LineStyle;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Polygon;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Rectangle;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.SymbolBuilder;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Text;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.TextField;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Wire;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides reading the clock sources diagram from file.
 *
 */
public class DiagramLoader
{
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(DiagramLoader.class);
    
// members    
    @NonNull
    protected File mFile;
    /**
     * Result list that load returns; parse fills it in element order, and processTeleports appends
     * the teleports at the end.
     */
    @NonNull
    protected List<@NonNull DiagramSymbol> mSymbols;
    /**
     * Instances whose fields mark them as teleports with Type IN; they are held here and added to
     * mSymbols only after merging in processTeleports.
     */
    @NonNull
    protected List<@NonNull InvisibleConnectionSymbol> mInputTeleports;
    /**
     * Instances whose fields mark them as teleports with Type OUT; each one is merged into every
     * input teleport before being added to mSymbols.
     */
    @NonNull
    protected List<@NonNull InvisibleConnectionSymbol> mOutputTeleports;
    /**
     * Builders keyed by the id attribute of each SYMBOLDEF; parseSymbol finds an instance's
     * builder through the instance's own id attribute, so definitions must be parsed before
     * instances.
     */
    @NonNull
    protected Map<String, SymbolBuilder> mSymbolDefMap;
    /**
     * Line styles keyed by the STYLE element's id attribute; if an id appears twice, the later
     * entry replaces the earlier one.
     */
    @NonNull
    protected Map<String, LineStyle> mLineStyleMap;
    /**
     * Fonts keyed by the FONT element's id attribute; parseText requires an entry for every TEXT
     * font id it meets.
     */
    @NonNull
    protected Map<String, Font> mFontMap;
    /**
     * Fill patterns keyed by the FILL element's id attribute, with the same replace-on-duplicate
     * rule as the other maps.
     */
    @NonNull
    protected Map<String, Fill> mFillMap;
    /**
     * One XPath object created in the constructor and reused for every compile, both for absolute
     * sheet paths and for paths relative to a single element.
     */
    @NonNull
    protected XPath mXPath;
    
    //constants

    //file format -> symbol defs
    @NonNull
    private static final String BOUNDARY = "Boundary";
    /**
     * Field description whose value classifies a symbol: Boundary, clock_slices, or IN/OUT for
     * teleports.
     */
    @NonNull
    public static final String TYPE = "Type";
    @NonNull
    private static final String DIAGRAM_ONLY = "Diagram_only";

    //file format -> graphical elements    
    @NonNull
    protected static final String ROTATE = "rotate";
    @NonNull
    protected static final String RECTANGLE = "RECTANGLE";
    @NonNull
    protected static final String PIN = "PIN";
    @NonNull
    protected static final String POLYGON = "POLYGON";
    @NonNull
    protected static final String ORIGIN = "ORIGIN";
    @NonNull
    protected static final String HEIGHT = "HEIGHT";
    @NonNull
    protected static final String FACENAME = "FACENAME"; //Font name
    @NonNull
    protected static final String ID = "id";
    @NonNull
    protected static final String POS = "pos";
    @NonNull
    protected static final String FIELD = "FIELD";
    /**
     * A field whose description contains this marker is left out of the text fields shown on the
     * symbol.
     */
    @NonNull
    protected static final String IGNORE_FIELD = "$$";
    @NonNull
    public static final String DESCRIPTION = "description";
    @NonNull
    protected static final String VALUE = "value";
    //teleports
    @NonNull
    public static final String NAME = "Name";
    @NonNull
    protected static final String TELEPORT = "Teleport";
    @NonNull
    protected static final String IN = "IN";
    @NonNull
    protected static final String OUT = "OUT";
    @NonNull
    protected static final String SHOW = "show";
    @NonNull
    protected static final String COLOR = "COLOR";
    @NonNull
    protected static final String FONT = "font";

    // symbol related fields    
    @NonNull
    public static final String WIRES_ID = "Wires";
    @NonNull
    public static final String TEXTS_ID = "Texts";
    @NonNull
    public static final String JUNCTIONS_ID = "Junctions";
    @NonNull
    public static final String RECTANGLES_ID = "Rectangles";
    /**
     * A field whose value is exactly this placeholder is taken out of the normal fields and passed
     * to the builder on its own.
     */
    @NonNull
    public static final String OUTPUT_FREQ = "{{OUT_F}}";
    @NonNull
    public static final String CMU_FREQ = "{{CMU_FREQ}}";
    @NonNull
    protected static final String SCALE = "{{SCALE}}";
    @NonNull
    protected static final String SCALE_Y = "scale_y";
    @NonNull
    protected static final String SCALE_X = "scale_x";
    /**
     * Value of a field's show attribute that makes parseSymbolFields keep that field.
     */
    @NonNull
    protected static final String NUM_ONE = "1";

    // line style & filling
    @NonNull
    protected static final String THICKNESS = "THICKNESS";
    @NonNull
    protected static final String STYLE = "STYLE";
    @NonNull
    protected static final String INDEX = "INDEX";
    
    // text fields
    @NonNull
    public static final String REF = "Ref";
    @NonNull
    protected static final String B_CHAR = "b";
    @NonNull
    protected static final String A_CHAR = "a";

    // graph. elems. - pins
    @NonNull
    protected static final String DIRECTION = "direction";
    @NonNull
    protected static final String WHICH = "which";
    @NonNull
    protected static final String LENGTH = "length";
    @NonNull
    protected static final String POINT = "POINT";

    // other
    @NonNull
    protected static final String COMMA = ",";
    @NonNull
    protected static final String REF_POINT = "REF_POINT";
    @NonNull
    protected static final String YES = "yes";
    @NonNull
    private static final String CLOCKSLICES = "clock_slices";
    @NonNull
    private static final String VISIBLE = "Visible";
    @NonNull
    private static final String TRUE = "true";

    // pins -> teleports
    @NonNull
    private static final String NUMBER = "number";
    @NonNull
    private static final String TELEPORT_INPUT_SIGNAL_NUMBER = "2"; //ARROW pin with this number is drawn as double arrow

    
    /**
     * Constructor.
     */
    public DiagramLoader(@NonNull File file)
    {
        this.mFile = file;
        this.mSymbols = new ArrayList<>();
        mInputTeleports = new ArrayList<>();
        mOutputTeleports = new ArrayList<>();
        this.mSymbolDefMap = new TreeMap<>();
        this.mLineStyleMap = new TreeMap<>();
        this.mFillMap = new TreeMap<>();
        this.mFontMap = new TreeMap<>();
        // The XPath comes from XmlDomProvider's factory; the assert after it runs only when
        // assertions are enabled.
        XPath xpath = XmlDomProvider.createSafeXpathFactory().newXPath();
        assert xpath != null;
        this.mXPath = xpath;
    }
    
    /**
     * Loads file contents.
     *
     * @return List of diagram symbols.
     * @throws IllegalArgumentException
     */
    @NonNull
    public List<@NonNull DiagramSymbol> load() throws IllegalArgumentException
    {
        // A missing file is not an error: it is logged and the still-empty symbol list is
        // returned, so callers get an empty diagram.
        if (!mFile.exists())
        {
            LOGGER.severe("File " + mFile.getAbsolutePath() + " does not exists. Empty diagram will be used instead.");
            return mSymbols;
        }

        // Only IOException and XPathExpressionException are wrapped here. An
        // IllegalArgumentException from parse for an unreadable document, and runtime exceptions
        // from malformed numbers or indices, pass through as they are.
        try
        {
            this.parse();
        }
        catch (IOException | XPathExpressionException e)
        {
            throw new IllegalArgumentException(e);
        }
        // Teleports are handled only after the whole sheet is parsed, so every output teleport
        // exists before any input merges with it.
        processTeleports();
        return mSymbols;
    }

    /**
     * Merges each input teleport with the output teleports and adds all teleports to the symbols.
     */
    private void processTeleports() 
    {
        // Each input teleport merges with every output teleport, so two inputs and three outputs
        // give six merge calls. Inputs are added to mSymbols before outputs, and outputs are still
        // added when there are no inputs.
        for (InvisibleConnectionSymbol sIn : mInputTeleports)
        {
            for (InvisibleConnectionSymbol sOut : mOutputTeleports)
            {
                sIn.merge(sOut);
            }
            mSymbols.add(sIn);
        }
        for (InvisibleConnectionSymbol sOut : mOutputTeleports)
        {
            mSymbols.add(sOut);
        }
    }

    /**
     * Parses input text file and reads clock sources diagram.
     * @throws IOException 
     * @throws XPathExpressionException 
     */
    private void parse() throws IOException, XPathExpressionException
    {
        // The stream comes from UtilsDecryption.getFileInputStream, and the absolute path is
        // handed to the DOM provider together with it.
        Document doc = XmlDomProvider.getAsW3CDom(UtilsDecryption.getFileInputStream(mFile), mFile.getAbsolutePath(), null);

        // This exception is thrown inside parse, so the catch in load does not wrap it.
        if (doc == null)
        {
            throw new IllegalArgumentException("Fail on parsing: " + mFile.getAbsolutePath());
        }

        // Normalizing merges adjacent text nodes, so the getTextContent calls below read each
        // value as one string.
        doc.normalize();

        // Line styles
        XPathExpression styleExpr = mXPath.compile("/TinyCADSheets/TinyCAD/STYLE");
        // Styles, fills and fonts are read before anything that refers to them by id.
        NodeList styles = (NodeList) styleExpr.evaluate(doc, XPathConstants.NODESET);
        for (Node n : XmlUtil.asList(styles))
        {
        	// The node handed back by XmlUtil.detach is cast to Element, and the assert that
        	// follows is checked only when assertions are enabled.
        	Element e = (Element)XmlUtil.detach(n);
        	assert e != null;
            this.parseLineStyle(e);
        }
        // Fill patterns
        XPathExpression fillExpr = mXPath.compile("/TinyCADSheets/TinyCAD/FILL");
        NodeList fills = (NodeList) fillExpr.evaluate(doc, XPathConstants.NODESET);
        for (Node n : XmlUtil.asList(fills))
        {
        	Element e = (Element)XmlUtil.detach(n);
        	assert e != null;
            this.parseFill(e);
        }
        // Font statements
        XPathExpression fontExpr = mXPath.compile("/TinyCADSheets/TinyCAD/FONT");
        NodeList fonts = (NodeList) fontExpr.evaluate(doc, XPathConstants.NODESET);
        for (Node n : XmlUtil.asList(fonts))
        {
        	Element e = (Element)XmlUtil.detach(n);
        	assert e != null;
            this.parseFont(e);
        }
        // Symbol definitions
        XPathExpression symbolDefExpr = mXPath.compile("/TinyCADSheets/TinyCAD/SYMBOLDEF");
        // Definitions must be loaded before instances: parseSymbol skips, with a log entry, any
        // instance whose definition id has no builder yet.
        NodeList symbolDefs = (NodeList) symbolDefExpr.evaluate(doc, XPathConstants.NODESET);
        for (Node n : XmlUtil.asList(symbolDefs))
        {
            this.parseSymbolDef(XmlUtil.detach(n));
        }
        // Symbol instances
        XPathExpression symbolExpr = mXPath.compile("/TinyCADSheets/TinyCAD/SYMBOL");
        NodeList symbols = (NodeList) symbolExpr.evaluate(doc, XPathConstants.NODESET);
        for (Node n : XmlUtil.asList(symbols))
        {
            this.parseSymbol(XmlUtil.detach(n));
        }
        // Text elements
        CompositeSymbol textSymbol = new CompositeSymbol(TEXTS_ID, false, false, false, false);
        XPathExpression textExpr = mXPath.compile("/TinyCADSheets/TinyCAD/TEXT");
        NodeList texts = (NodeList) textExpr.evaluate(doc, XPathConstants.NODESET);
        for (Node n : XmlUtil.asList(texts))
        {
            this.parseText(textSymbol, XmlUtil.detach(n));
        }
        if (!textSymbol.getGraphElems().isEmpty())
        {
            mSymbols.add(textSymbol);
        }
        // Wires
        CompositeSymbol wireSymbol = new CompositeSymbol(WIRES_ID, false, false, true, false);
        XPathExpression wiresExpr = mXPath.compile("/TinyCADSheets/TinyCAD/WIRE");
        NodeList wires = (NodeList) wiresExpr.evaluate(doc, XPathConstants.NODESET);
        for (Node n : XmlUtil.asList(wires))
        {
            this.parseWire(wireSymbol, XmlUtil.detach(n));
        }
        mSymbols.add(wireSymbol);
        // Junctions
        CompositeSymbol junctionSymbol = new CompositeSymbol(JUNCTIONS_ID, false, false, true, false);
        XPathExpression junctionExpr = mXPath.compile("/TinyCADSheets/TinyCAD/JUNCTION");
        NodeList junctions = (NodeList) junctionExpr.evaluate(doc, XPathConstants.NODESET);
        for (Node n : XmlUtil.asList(junctions))
        {
            this.parseJunction(junctionSymbol, XmlUtil.detach(n));
        }
        mSymbols.add(junctionSymbol);
        // Global rectangles
        CompositeSymbol rectangleSymbol = new CompositeSymbol(RECTANGLES_ID, true, false, true, false);
        XPathExpression rectangleExpr = mXPath.compile("/TinyCADSheets/TinyCAD/RECTANGLE");
        NodeList rectangles = (NodeList) rectangleExpr.evaluate(doc, XPathConstants.NODESET);
        for (Node n : XmlUtil.asList(rectangles))
        {
            Element e = (Element)XmlUtil.detach(n);
            assert e != null;
            GraphicalElement rec = this.parseRectangle(e, true);
            if (rec != null)
            {
                rectangleSymbol.addGraphElem(rec);
            }
        }
        if (!rectangleSymbol.getGraphElems().isEmpty())
        {
            mSymbols.add(rectangleSymbol);
        }
    }

    private void parseText(@NonNull CompositeSymbol symbol, @NonNull Node n)
    {
        // The font attribute must name a FONT parsed earlier; an unknown id makes requireNonNull
        // throw NullPointerException.
        Element e = (Element)n;
        String fontId = e.getAttribute(FONT);
        // The text color is set on the object returned by makeCopy, not on the entry in mFontMap,
        // which other texts may share.
        Font font = Objects.requireNonNull(mFontMap.get(fontId)).makeCopy();
        assert font != null;
        Point2D pos = this.parsePoint(e.getAttribute(POS));
        // The text's color comes from the lowercase color attribute, while STYLE and FILL elements
        // carry it in a COLOR child element.
        Color color = parseColor(e.getAttribute(COLOR.toLowerCase()));
        font.setColor(color);
        String text = e.getTextContent();
        assert text != null;
        symbol.addGraphElem(new Text(pos, text, font));
    }

    /**
     * Create symbols with built in components.
     *
     * @param n Symbol object.
     * @throws XPathExpressionException
     */
    protected void parseSymbol(@NonNull Node n) throws XPathExpressionException
    {
        Element e = (Element)n;
        // The instance's id attribute holds the id of its symbol definition; the displayed
        // reference name comes from the Ref field instead.
        String symbolDefId = e.getAttribute(ID);
        SymbolBuilder builder = mSymbolDefMap.get(symbolDefId);

        if (builder != null)
        {
            //read symbol data
            String id = parseSymbolId(e);
            Point2D position = this.parsePoint(e.getAttribute(POS));
            //rotation is given as index into the DiagramSymbol.Orientation values
            DiagramSymbol.Orientation orientation = DiagramSymbol.Orientation.values()[Integer.parseInt(e.getAttribute(ROTATE))];
            assert orientation != null;
            Point2D scale = parseScale(e);

            // parse and filter content of symbol specified in fields
            XPathExpression fieldsExpr = mXPath.compile(FIELD);
            NodeList fieldsList = (NodeList) fieldsExpr.evaluate(n, XPathConstants.NODESET);
            
            boolean definesBoundary = isBoundary(fieldsList);
            boolean isClockSlices = isClockSlices(fieldsList);
            // Boundary and clock_slices symbols always count as diagram-only; otherwise a
            // Diagram_only field with value yes decides.
            boolean isDiagramOnly = definesBoundary || isClockSlices || isDiagramOnly(fieldsList);
            Map<@NonNull String, @NonNull TextField> fields = parseSymbolFields(fieldsList);
            
            // find frequency text field if exists
            TextField outputFreq = null;
            // Only the first field with this placeholder value is taken out. The break right after
            // remove keeps the iterator from advancing over the changed map, which would throw
            // ConcurrentModificationException.
            for (Map.Entry<String, TextField> entry : fields.entrySet())
            {
                if (entry.getValue().getText().equals(OUTPUT_FREQ))
                {
                    outputFreq = entry.getValue();
                    fields.remove(entry.getKey());
                    break;
                }
            }
            // find scale text field if exists
            TextField scaleField = null;
            for (Map.Entry<String, TextField> entry : fields.entrySet())
            {
                if (entry.getValue().getText().equals(SCALE))
                {
                    scaleField = entry.getValue();
                    fields.remove(entry.getKey());
                    break;
                }
            }
            // find cmu frequency text field if exists
            TextField cmuFreq = null;
            for (Map.Entry<String, TextField> entry : fields.entrySet())
            {
                if (entry.getValue().getText().equals(CMU_FREQ))
                {
                    cmuFreq = entry.getValue();
                    fields.remove(entry.getKey());
                    break;
                }
            }

            // Teleports leave the method early through the builder's invisible-connection path.
            // The frequency and scale fields pulled out above are not passed for them, and they go
            // into the teleport lists instead of mSymbols.
            Optional<Boolean> isInputTeleport = definesTeleport(fieldsList);
            if (isInputTeleport.isPresent())
            {
                boolean input = isInputTeleport.get();
                boolean isVisible = isVisible(fieldsList);
                InvisibleConnectionSymbol symbol = builder.getInvisibleConnectionSymbol(id, position, orientation, scale, fields, input, isVisible);
                if (input)
                {
                    mInputTeleports.add(symbol);
                }
                else
                {
                    mOutputTeleports.add(symbol);
                }
                return;
            }

            //prepare composite symbol
            mSymbols.add(builder.getCompositeSymbol(id, position, orientation, scale, fields, outputFreq, scaleField, cmuFreq, definesBoundary, isDiagramOnly,
                    isClockSlices));

            return;
        }

        // Reached only when no definition matched; the instance is dropped and parsing continues.
        LOGGER.severe(() -> ("Could not find symbol definition with ID=" + symbolDefId));
    }

    private static boolean isBoundary(@Nullable NodeList fields)
    {
        // The first field with description Type and value Boundary decides the result; the loop
        // stops as soon as it finds one.
        for (Node n : XmlUtil.asList(fields))
        {
            Element e = (Element)n;
            Assert.isNotNull(e);
            String description = e.getAttribute(DESCRIPTION);
            String text = e.getAttribute(VALUE);
            if (description.equals(TYPE) && text.equals(BOUNDARY))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isDiagramOnly(@Nullable NodeList fields)
    {
        // True only for a Diagram_only field whose value is exactly yes; any other value leaves
        // the symbol drawable elsewhere.
        for (Node n : XmlUtil.asList(fields))
        {
            Element e = (Element)n;
            Assert.isNotNull(e);
            String description = e.getAttribute(DESCRIPTION);
            String text = e.getAttribute(VALUE);
            if (description.equals(DIAGRAM_ONLY) && text.equals(YES))
            {
                return true;
            }
        }
        return false;    
    }
    
    private static boolean isClockSlices(@Nullable NodeList fields)
    {
        // Same scan as isBoundary, matching the clock_slices type value instead.
        for (Node n : XmlUtil.asList(fields))
        {
            Element e = (Element)n;
            Assert.isNotNull(e);
            String description = e.getAttribute(DESCRIPTION);
            String text = e.getAttribute(VALUE);
            if (description.equals(TYPE) && text.equals(CLOCKSLICES))
            {
                return true;
            }
        }
        return false;
    }

    private static @NonNull Optional<Boolean> definesTeleport(@Nullable NodeList fields)
    {
        // All fields are scanned. A Name starting with Teleport marks a teleport, and the last
        // Type field of IN or OUT sets the direction. If Type IN is followed by Type OUT, the
        // result is false.
        boolean isTeleport = false;
        Boolean isInput = null;
        for (Node n : XmlUtil.asList(fields))
        {
            Element e = (Element)n;
            Assert.isNotNull(e);
            String description = e.getAttribute(DESCRIPTION);
            String value = e.getAttribute(VALUE);
            if (description.equals(NAME) && value.startsWith(TELEPORT))
            {
                isTeleport = true;
            }
            if (description.equals(TYPE) && value.equals(IN))
            {
                isInput = true;
            }
            if (description.equals(TYPE) && value.equals(OUT))
            {
                isInput = false;
            }
       }
        // A teleport name with no IN or OUT Type gives isInput null, so ofNullable returns empty
        // and the instance is built as an ordinary composite symbol.
        Optional<Boolean> result = isTeleport ? Optional.ofNullable(isInput) : Optional.empty();
        assert result != null;
        return result;
    }

    private static boolean isVisible(@Nullable NodeList fields)
    {
        // Only the exact value true counts; True or 1 leaves the teleport invisible.
        for (Node n : XmlUtil.asList(fields))
        {
            Element e = (Element)n;
            Assert.isNotNull(e);
            String description = e.getAttribute(DESCRIPTION);
            String text = e.getAttribute(VALUE);
            if (description.equals(VISIBLE) && text.equals(TRUE))
            {
                return true;
            }
        }
        return false;         
    }

    private static @NonNull Point2D parseScale(@NonNull Element e)
    {
        // Both factors default to 1. If scale_x is "2" and scale_y is missing, the empty string
        // fails to parse after x is set, so the result is (2, 1). If x fails, both stay 1.
        double x = 1;
        double y = 1;
        String xStr = e.getAttribute(SCALE_X);
        String yStr = e.getAttribute(SCALE_Y);
        try
        {
            x = Double.parseDouble(xStr);
            y = Double.parseDouble(yStr);
        }
        catch (NumberFormatException ex)
        {
            LOGGER.log(Level.SEVERE, "Error while parsing number. Default value '1' will be used instead.", ex);
        }
        return new Point2D.Double(x, y);
    }

    private void parseLineStyle(@NonNull Element e) throws XPathExpressionException
    {
        XPathExpression styleExpr = mXPath.compile(STYLE);
        Element styleElem = (Element)styleExpr.evaluate(e, XPathConstants.NODE);
        // STYLE is an index into LineStyle.Style.values(); a value outside the enum throws
        // ArrayIndexOutOfBoundsException.
        int style = Integer.parseInt(styleElem.getTextContent());
        
        XPathExpression colorExpr = mXPath.compile(COLOR);
        Element colorElem = (Element)colorExpr.evaluate(e, XPathConstants.NODE);
        Color color = parseColor(colorElem.getTextContent());       
        
        XPathExpression thicknessExpr = mXPath.compile(THICKNESS);
        Element thicknessElem = (Element)thicknessExpr.evaluate(e, XPathConstants.NODE);
        int thickness = Integer.parseInt(thicknessElem.getTextContent());
        
        LineStyle.Style lineStyle = LineStyle.Style.values()[style];
        assert lineStyle != null;
        LineStyle result = new LineStyle(lineStyle, thickness, color);
        mLineStyleMap.put(e.getAttribute(ID), result);
    }

    private void parseFill(@NonNull Element e) throws XPathExpressionException
    {
        // The STYLE, COLOR, THICKNESS and INDEX children are read with relative paths, so each
        // must exist inside its element. If one is missing, evaluate yields null and the next line
        // throws.
        XPathExpression indexExpr = mXPath.compile(INDEX);
        Element indexElem = (Element)indexExpr.evaluate(e, XPathConstants.NODE);
        int index = Integer.parseInt(indexElem.getTextContent());

        XPathExpression colorExpr = mXPath.compile(COLOR);
        Element colorElem = (Element)colorExpr.evaluate(e, XPathConstants.NODE);
        Color color = parseColor(colorElem.getTextContent());
                
        // An INDEX of -1 is the only value that passes true to the Fill constructor; every other
        // index passes false.
        Fill fill = new Fill(-1 == index, color);
        mFillMap.put(e.getAttribute(ID), fill);
    }

    private void parseFont(@NonNull Element e) throws XPathExpressionException
    {
        XPathExpression heightExpr = mXPath.compile(HEIGHT);
        Element heightElem = (Element)heightExpr.evaluate(e, XPathConstants.NODE);
        int height = Integer.parseInt(heightElem.getTextContent());
        // Negative heights are stored as their absolute value, so a HEIGHT of -12 becomes a font
        // size of 12.
        if (height < 0)
        {
            height *= -1;
        }
        
        XPathExpression fontExpr = mXPath.compile(FACENAME); //Font name
        Element fontElem = (Element)fontExpr.evaluate(e, XPathConstants.NODE);
        
        String fontName = fontElem.getTextContent();
        assert fontName != null;
        Font font = new Font(fontName, height);
        
        mFontMap.put(e.getAttribute(ID), font);
    }

    private static @NonNull Color parseColor(@Nullable String color)
    {
        int r = 0;
        int g = 0;
        int b = 0;
        // getAttribute and getTextContent return strings, and a missing attribute gives an empty
        // string, so this branch is reached only if a caller passes null. A string shorter than
        // six characters makes substring throw.
        if (color == null)
        {
            LOGGER.warning("Cannot create color from null string. Default values will be used.");
        }
        else
        {
            // color is stored as hex in BBGGRR order
            b = Integer.parseInt(color.substring(0, 2), 16);
            g = Integer.parseInt(color.substring(2, 4), 16);
            r = Integer.parseInt(color.substring(4, 6), 16);
        }
        return new Color(r, g, b);
    }

    private static @NonNull String parseSymbolId(@NonNull Element e)
    {
        String id = "";
        // Scans only the direct children of the symbol, skipping text nodes, which have no
        // attributes. The first child whose description is Ref supplies the id, and without one
        // the result stays an empty string.
        for (Node n : XmlUtil.asList(e.getChildNodes()))
        {
            if(!n.hasAttributes())
            {
                continue;
            }
            
            NamedNodeMap attribs = n.getAttributes();
            if (attribs == null)
            {
                continue;
            }

            Node description = attribs.getNamedItem(DESCRIPTION);
            if (!REF.equals(description.getTextContent()))
            {
                continue;
            }

            id = attribs.getNamedItem(VALUE).getTextContent();
            assert id != null;
            break;
        }
        return id;
    }

    private @NonNull Map<@NonNull String, @NonNull TextField> parseSymbolFields(@Nullable NodeList list)
    {
        // Keyed by description, so two shown fields with the same description keep only the later
        // one.
        Map<@NonNull String, @NonNull TextField> map = new HashMap<>();
        for (Node n : XmlUtil.asList(list))
        {
            Element e = (Element)n;
            Assert.isNotNull(e);
            String description = e.getAttribute(DESCRIPTION);
            boolean show = NUM_ONE.equals(e.getAttribute(SHOW));
            String text = e.getAttribute(VALUE);

            // A field is kept only when its show attribute is 1, its description has no $$ marker
            // and its value is not empty.
            if (show && !description.contains(IGNORE_FIELD) && !text.equals(""))
            {
                Point2D loc = this.parsePoint(e.getAttribute(POS));
                loc.setLocation(loc.getX(), loc.getY());
                TextField textField = new TextField(description, loc, text);
                
                map.put(description, textField);
            }
        }
        return map;
    }

    private void parseWire(@NonNull CompositeSymbol symbol, @NonNull Node n)
    {
        NamedNodeMap attribs = n.getAttributes();
        if(attribs !=null)
        {
            // A wire's a and b attributes hold its two end points as "x,y" strings.
            Point2D start = this.parsePoint(attribs.getNamedItem(A_CHAR).getTextContent());
            Point2D end = this.parsePoint(attribs.getNamedItem(B_CHAR).getTextContent());
    
            symbol.addGraphElem(new Wire(start, end));
        }
    }

    private void parseSymbolDef(@NonNull Node n) throws XPathExpressionException, NumberFormatException
    {
        NamedNodeMap attribs = n.getAttributes();
        // Only a definition with attributes gets an id and is registered; its position-independent
        // parts are collected in a SymbolBuilder anchored at REF_POINT.
        String id = (attribs == null ? null : attribs.getNamedItem(ID).getTextContent());

        if (id != null)
        {
            XPathExpression refPointExpr = mXPath.compile(REF_POINT);
            Element refPoint = (Element)refPointExpr.evaluate(n, XPathConstants.NODE);
            Point2D refPointPos = this.parsePoint(refPoint.getAttribute(POS));            
            
            SymbolBuilder sb = new SymbolBuilder(refPointPos);

            // Only the graphical elements under this definition's own TinyCAD child are read.
            XPathExpression symbolDefExpr = mXPath.compile("TinyCAD/*");
            NodeList grafElems = (NodeList) symbolDefExpr.evaluate(n, XPathConstants.NODESET);
            for (Node node : XmlUtil.asList(grafElems))
            {
                Element elem = (Element)XmlUtil.detach(node);
                Assert.isNotNull(elem);
                String elemType = elem.getNodeName();
                GraphicalElement result = null;
                // Rectangles and polygons inside definitions are parsed without BOUNDARY_FLAG,
                // unlike the sheet-level rectangles.
                if(RECTANGLE.equals(elemType))
                {
                    result = this.parseRectangle(elem, false);
                }
                if(PIN.equals(elemType))
                {
                    result = this.parsePin(elem);
                }
                if (POLYGON.equals(elemType))
                {
                    result = this.parsePolygon(elem, false);
                }
                if (result != null)
                {
                    sb.addGraphElem(result);
                }
                else if (!ORIGIN.equals(elemType))
                {
                    LOGGER.warning(() -> ("Symbol definition with ID="+id+" contains unsupported graphical elements."));
                }
            }
            mSymbolDefMap.put(id, sb);
        }
    }

    protected @NonNull Point2D parsePoint(@Nullable String loc)
    {
        // Parses "x,y", so "12.5,40" gives (12.5, 40.0). An empty string or a bad number is logged
        // and leaves the point at (0, 0). If only y is bad, x keeps its parsed value. A string
        // with no comma has no second part, and the index exception that follows is not caught
        // here.
        double x = 0;
        double y = 0;
        if (loc == null)
        {
            LOGGER.warning("Cannot create Point from null String. Default values will be used.");
        }
        else
        {
            try
            {
                x = Double.parseDouble(loc.split(COMMA)[0]);
                y = Double.parseDouble(loc.split(COMMA)[1]);
            }
            catch (NumberFormatException ex)
            {
                LOGGER.log(Level.SEVERE, "Error while parsing number", ex);
            }
        }
        return new Point2D.Double(x, y);
    }

    protected @Nullable GraphicalElement parsePolygon(@NonNull Element e, boolean definesSubcomponent)
    {
        Point2D refPoint = this.parsePoint(e.getAttribute(POS));
        ArrayList<@NonNull Point2D> corners = new ArrayList<>();

        // getElementsByTagName searches all descendants, not only direct children. Each point is
        // stored relative to the polygon's pos, so a pos of "10,10" with a point at "5,0" gives a
        // corner at (15, 10).
        for (Node pointNode : XmlUtil.asList(e.getElementsByTagName(POINT)))
        {
            Element pointElem = (Element)pointNode;
            Point2D point = this.parsePoint(pointElem.getAttribute(POS));
            assert point != null;
            point.setLocation(point.getX() + refPoint.getX(), point.getY() + refPoint.getY());
            corners.add(point);
        }

        Polygon poly = new Polygon(corners);
        // The flag is set only for elements that describe a sub-component boundary.
        if(definesSubcomponent)
        {
            poly.update(DrawState.State.BOUNDARY_FLAG);
        }
        return poly;
    }

    protected @Nullable GraphicalElement parseRectangle(@NonNull Element e, boolean definesSubcomponent)
    {
        // The a and b attributes are read as top-left and bottom-right corners; their order is not
        // checked.
        Point2D topLeftCorner = this.parsePoint(e.getAttribute(A_CHAR));
        Point2D bottomRightCorner = this.parsePoint(e.getAttribute(B_CHAR));
        
        Rectangle rec = new Rectangle(topLeftCorner, bottomRightCorner);
        if(definesSubcomponent)
        {
            rec.update(DrawState.State.BOUNDARY_FLAG);
        }
        
        return rec;
    }

    protected @Nullable GraphicalElement parsePin(@NonNull Element e)
    {
        double SIZE_CONSTANT = 5.;
        Point2D origin = this.parsePoint(e.getAttribute(POS));
        // The length attribute is divided by 5 to get the drawn size, so a length of 20 becomes
        // 4.0.
        double size = Float.parseFloat(e.getAttribute(LENGTH)) / SIZE_CONSTANT;
        String number = e.getAttribute(NUMBER);
        // which and direction are indices into the Pin.Type and Pin.Direction constants, so
        // out-of-range values throw ArrayIndexOutOfBoundsException.
        Pin.Type type = Pin.Type.values()[Integer.parseInt(e.getAttribute(WHICH))];
        Pin.Direction dir = Pin.Direction.values()[Integer.parseInt(e.getAttribute(DIRECTION))];
        
        // An ARROW pin numbered 2 is turned into DOUBLE_ARROW; other pin types and numbers are
        // left as they are.
        if (type == Pin.Type.ARROW && number.equals(TELEPORT_INPUT_SIGNAL_NUMBER))
        {
            type = Pin.Type.DOUBLE_ARROW;
        }
        
        assert type != null;
        assert dir != null;
        String textContent = e.getTextContent();
        // A pin counts as an input when UtilsText.isEmpty reports its text empty or the text
        // starts with IN. For example, "INCLK" is an input and "OUT1" is not.
        boolean input = UtilsText.isEmpty(textContent) || Objects.requireNonNull(textContent).startsWith(IN);
        return new Pin(origin, dir, size, type, input);
    }

    protected void parseJunction(@NonNull CompositeSymbol symbol, @NonNull Node n)
    {
    	NamedNodeMap attribs = n.getAttributes();
        // A node without attributes passes null, so parsePoint logs a warning and the junction is
        // placed at (0, 0).
        Point2D pos = this.parsePoint(attribs == null ? null : attribs.getNamedItem(POS).getTextContent());
        symbol.addGraphElem(new Junction(pos));
    }
}
