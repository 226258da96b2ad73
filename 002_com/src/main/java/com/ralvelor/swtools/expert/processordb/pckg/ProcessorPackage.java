package com.ralvelor.swtools.expert.processordb.pckg;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes.TOrientation;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes.TPackageType;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes.TPin1Position;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class holding shared (constant) information about a package for the specific (package type, number of pins)
 */
public class ProcessorPackage {

	/** The LOGGER object */
	@NonNull private static final Logger LOGGER = LogManager.getLogger(ProcessorPackage.class);

	/** Default package(dummy) */
	@NonNull public static final ProcessorPackage DEFAULT;

	/** Test package */
	@NonNull public static final ProcessorPackage DUMMY_CLASSIC;
	/** Test package */
	@NonNull public static final ProcessorPackage DUMMY_BGA;
	/** Generic package */
	@NonNull public static final ProcessorPackage DUMMY_GENERIC;

	/** Caching of loaded ProcessorPackage objects. */
	private static final GenericCache<@Nullable ProcessorPackage> packagesCache = new GenericCache<>();

	static {
		// packagesCache is declared above this block, so it is already initialized here; moving
		// the block above that declaration would give a NullPointerException during class loading.
		DEFAULT = packagesCache.nonNullCache(new ProcessorPackage());
		// This satisfies the LQFP check in createPackage: 48 = 2*12 + 2*12, with 0 BGA columns and
		// rows.
		DUMMY_CLASSIC = packagesCache.nonNullCache(createPackage(TPackageType.ptLQFP, null, 6.5f, 6.5f, 0.2f, 0.2f, 0.2f, 0.2f, 48, 12, 12, 0, 0, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, true, TOrientation.orUP, TPin1Position.ppEDGE, TOrientation.orUP, 0.6f, null, null, false));
		// This satisfies the BGA check: 81 <= 9*9, with columns equal to the horizontal pin count
		// and rows equal to the vertical count.
		DUMMY_BGA = packagesCache.nonNullCache(createPackage(TPackageType.ptBGA, null, 12, 11.5f, 0, 0, 0, 0, 81, 9, 9, 9, 9, 0.7f, 1f, 1, 0.5f, 1, 1, true, TOrientation.orUP, TPin1Position.ppEDGE, TOrientation.orUP, 0f, null, null, false));
		// ptGENERIC takes the default branch in createPackage, so no counts are checked. Because
		// the type differs, this instance does not equal DUMMY_CLASSIC even though every other
		// value matches.
		DUMMY_GENERIC = packagesCache.nonNullCache(createPackage(TPackageType.ptGENERIC, null, 6.5f, 6.5f, 0.2f, 0.2f, 0.2f, 0.2f, 48, 12, 12, 0, 0, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, true, TOrientation.orUP, TPin1Position.ppEDGE, TOrientation.orUP, 0.6f, null, null, false));
	}


	/**
	 * Factory function used to create ProcessorPackage objects with specified values of properties.
	 * The function checks correctness of specified parameters and then returns (may create) a shared package object.
	 *
	 * Check pin count: (pckgType == TPackageType.ptLQFP) ==> totalNumPins == 2*numPinsHoriz + 2*numPinsVert
	 * Check BGA col/row: (pckgType == TPackageType.ptBGA) ==> numBgaCols == numPinsHoriz && numBgaRows == numPinsVert
	 *
	 * Properties of the package object:
	 * @param pcgType = Package type
	 * @param pckgTypeName = Partnumber label (string) or NULL (default)
	 * @param pcgWidth = package width
	 * @param pcgHeight = package height
	 * @param chamferLT = chamfer length
	 * @param chamferLB = chamfer length
	 * @param chamferRT = chamfer length
	 * @param chamferRB = chamfer length
	 * @param numPinsHoriz = number of pins on the horizontal / bottom side of the package
	 * @param numPinsVert = number of pins on the vertical / left side of the package
	 * @param pinLen = pin length
	 * @param pinWidth = pin width
	 * @param pin2PinHoriz =  see numBgaColumns == numPinsHoriz
	 * @param pin2PinVert = see numBgaRows == numPinsVert
	 * @param pin2EdgeHoriz = distance between pins and the package edge (bottom side)
	 * @param pin2EdgeVert = (vertical / left side)
	 * @param clockwiseNumbering = see System.clockwisePinNumbering
	 * @param pin1Side = alignment of pin#1 on edge
	 * @param pin1Pos = Position of pin#1 on Edge
	 * @param signSide = on which edge the print of mfr logo, package name, etc.. starts [0-90]
	 * @param signSize = size of the package sign (depends on edge length)
	 * @param pinLabelCoordPrefix_topSide = prefix of pin coordinates labels (used only with dual BGAs, for top side), e.g. 'M' for pin coordinates 'M3', 'R8' and so on
	 * @param pinLabelCoordPrefix_bottomSide = same as previous, but for bottom side of the dual BGA package,
	 * @param pinDualLayout = flag enabling using of new package layout (two overlapped, rotated or staggered BGA layouts)
	 * If pinDualLayout == false then the top side properties are initialized using property counterparts from non-top side: dual package (top side) props = non-dual package props
	 *
	 * @return newly created or cached package properties object
	 */
	@NonNull
	public static ProcessorPackage createPackage(@NonNull TPackageType pcgType, @Nullable String pckgTypeName, float pcgWidth, float pcgHeight,
			float chamferLT, float chamferLB, float chamferRT, float chamferRB,
			int totalNumPins, int numPinsHoriz, int numPinsVert,
			int numBgaCols, int numBgaRows,
			float pinLen, float pinWidth, float pin2PinHoriz, float pin2PinVert, float pin2EdgeHoriz, float pin2EdgeVert,
			boolean clockwiseNumbering, @NonNull TOrientation pin1Side, @NonNull TPin1Position pin1Pos,
			@NonNull TOrientation signSide, float signSize,
			@Nullable String pinLabelCoordPrefix_topSide, @Nullable String pinLabelCoordPrefix_bottomSide,
			boolean pinDualLayout) {
		// These checks are only Java assertions. With assertions disabled, inconsistent counts are
		// stored exactly as given. Types other than BGA, connector and LQFP are never checked.
		switch (pcgType) {
			case ptBGA :
			case ptConnector :
				// The grid may have more cells than pins, so sparse matrices are accepted.
				assert (totalNumPins <= numBgaCols * numBgaRows);
				// Dual packages skip the column and row match because their horizontal and
				// vertical counts describe the top side grid.
				assert pinDualLayout || (numBgaCols == numPinsHoriz && numBgaRows == numPinsVert);
				break;
			case ptLQFP :
				assert (totalNumPins == 2 * numPinsHoriz + 2 * numPinsVert);
				assert (numBgaCols == 0 && numBgaRows == 0);
				break;
			default :
		}
		final ProcessorPackage result = new ProcessorPackage ();
		result.pcgType = pcgType;
		result.pcgTypeName = pckgTypeName;
		result.pcgWidth = pcgWidth;
		result.pcgHeight = pcgHeight;
		result.chamferLT = chamferLT;
		result.chamferLB = chamferLB;
		result.chamferRT = chamferRT;
		result.chamferRB = chamferRB;
		result.totalNumPins = totalNumPins;
		// In dual layout the main pin counts are taken from the BGA columns and rows. The passed
		// horizontal and vertical counts go to the top side instead.
		result.numPinsHoriz = ( !pinDualLayout ) ? numPinsHoriz : numBgaCols;
		result.numPinsVert = ( !pinDualLayout ) ? numPinsVert : numBgaRows;
		result.numBgaCols = numBgaCols;
		result.numBgaRows = numBgaRows;
		result.pinLen = pinLen;
		result.pinWidth = pinWidth;
		result.pin2PinHoriz = pin2PinHoriz;
		result.pin2PinVert = pin2PinVert;
		result.pin2EdgeHoriz = pin2EdgeHoriz;
		result.pin2EdgeVert = pin2EdgeVert;
		result.clockwiseNumbering = clockwiseNumbering;
		result.pin1Edge = pin1Side;
		result.pin1Pos = pin1Pos;
		result.signEdge = signSide;
		result.signSize = signSize;
		result.dualBgaLayoutPackage = pinDualLayout;
		// top side pin props are set to non-top side values for non-dual packages
		result.numPinsHoriz_topSide = numPinsHoriz;
		result.numPinsVert_topSide = numPinsVert;
		// In dual layout the top side grid size equals its pin counts. numPinsHoriz_topSide
		// therefore always equals either numPinsHoriz or numBgaCols_topSide, which is why equals
		// can leave it out.
		result.numBgaCols_topSide = ( pinDualLayout ) ? numPinsHoriz : numBgaCols;
		result.numBgaRows_topSide = ( pinDualLayout ) ? numPinsVert : numBgaRows;
		// In dual layout the top side pins are half size with half pitch, and their edge distance
		// is doubled. For example, pinLen 1.0 and pin2PinHoriz 1.0 become 0.5, and pin2EdgeHoriz
		// 0.5 becomes 1.0.
		result.pinLen_topSide = ( pinDualLayout ) ? pinLen / 2 : pinLen;
		result.pinWidth_topSide = ( pinDualLayout ) ? pinWidth / 2 : pinWidth;
		result.pin2PinHoriz_topSide = ( pinDualLayout ) ? pin2PinHoriz / 2 : pin2PinHoriz;
		result.pin2PinVert_topSide = ( pinDualLayout ) ? pin2PinVert / 2 : pin2PinVert;
		result.pin2EdgeHoriz_topSide = ( pinDualLayout ) ? ( 2 * pin2EdgeHoriz ) : pin2EdgeHoriz;
		result.pin2EdgeVert_topSide = ( pinDualLayout ) ? ( 2 * pin2EdgeVert ) : pin2EdgeVert;
		result.pinLabelCoordPrefix_topSide = UtilsText.safeString(pinLabelCoordPrefix_topSide);
		result.pinLabelCoordPrefix_bottomSide = UtilsText.safeString(pinLabelCoordPrefix_bottomSide);
		// Per this method's contract, the object handed back may be an earlier cached instance, so
		// callers should compare with equals rather than identity.
		return packagesCache.nonNullCache(result);
	}


	//
	// Special functions to load package data from XML
	//

	/**
	 * Throws exception with prepared message
	 *
	 * @param message of exception
	 * @throws InvalidPackageFormatException
	 */
	private static void throwInvalidPackageFormatException(@NonNull String message) throws InvalidPackageFormatException {
		// This method always throws. Callers still end with a dummy return because the compiler
		// cannot see that.
		throw new InvalidPackageFormatException(message);
	}


	/**
	 * Reads attribute value from XML document
	 *
	 * @param element = node where to look for attribute
	 * @param name = attribute name
	 * @return attribute value or null if attribute is not present
	 */
	@Nullable
	static String getAttribute_IfExist(@NonNull Element element, @NonNull String name) {
		// getAttributeNode is used because it distinguishes an absent attribute (null) from an
		// empty one. getAttribute would return "" for both.
		final Node attrNode = element.getAttributeNode(name);
		if ( attrNode == null )
			return null;
		else
			return attrNode.getNodeValue();
	}


	/**
	 * Reads attribute value from XML document.
	 *
	 * @param element = node where to look for attribute
	 * @param name = attribute name
	 * @return attribute value
	 * @throws InvalidPackageFormatException if attribute doesn't exist or is empty
	 */
	@NonNull
	static String getAttribute_MustExistNonEmpty(@NonNull Element element, @NonNull String name) throws InvalidPackageFormatException {
		final Node attrNode = element.getAttributeNode(name);
		if ( attrNode == null ) {
			throwInvalidPackageFormatException("Attribute not found: " + name);
			// This return is never reached, because the call above always throws.
			return "0";
		}
		final String result = attrNode.getNodeValue();

		if ( result == null ) {
			throwInvalidPackageFormatException("Attribute not found: " + name);
			return "0";
		}

		// An empty value is rejected with its own message so it can be told apart from a missing
		// attribute.
		if(result.isEmpty()) {
			throwInvalidPackageFormatException("Attribute is empty: " + name);
			return "0";
		}

		return result;
	}


	/**
	 * Reads float value of attribute from XML document
	 *
	 * @param element = node where to look for attribute
	 * @param name = attribute name
	 * @return attribute value parsed as float
	 * @throws InvalidPackageFormatException if parsing of attribute value fails
	 */
	static float getAttribute_Float(@NonNull Element element, @NonNull String name) throws InvalidPackageFormatException {
		final String attrStr = getAttribute_MustExistNonEmpty(element, name);

		try {
			// Float.valueOf ignores surrounding whitespace and also accepts forms such as "NaN",
			// "Infinity" and a trailing "f".
			return Float.valueOf(attrStr).floatValue();
		}
		catch (NumberFormatException e) {
			throwInvalidPackageFormatException("Invalid float number in attribute: " + name + ". " + e.getLocalizedMessage());
		}
		// This return is reached only if the catch falls through, and it cannot, because the
		// helper throws.
		return 1;
	}


	/**
	 * Reads integer value of attribute from XML document
	 *
	 * @param element = node where to look for attribute
	 * @param name = attribute name
	 * @return attribute value parsed as integer number
	 * @throws InvalidPackageFormatException if parsing of attribute value fails
	 */
	static int getAttribute_Int(@NonNull Element element, @NonNull String name) throws InvalidPackageFormatException {
		final String attrStr = getAttribute_MustExistNonEmpty(element, name);

		try {
			// Integer.valueOf rejects decimals, whitespace and values outside the int range. All
			// of these are reported as an invalid integer.
			return Integer.valueOf(attrStr).intValue();
		}
		catch (NumberFormatException e) {
			throwInvalidPackageFormatException("Invalid integer number in attribute: " + name + ". " + e.getLocalizedMessage());
		}
		return 1;
	}


	/**
	 * Reads attribute value from XML document
	 *
	 * @param element = node where to look for attribute
	 * @param name = attribute name
	 * @return attribute value parsed as orientation
	 * @throws InvalidPackageFormatException if parsing of attribute value fails
	 */
	@NonNull
	static TOrientation getAttribute_Orientation(@NonNull Element element, @NonNull String name) throws InvalidPackageFormatException {
		final String strValue = getAttribute_MustExistNonEmpty(element, name);
		// A null result from findByXsdId means the text names no known orientation.
		final TOrientation value = TOrientation.findByXsdId(strValue);
		if ( value == null ) {
			throwInvalidPackageFormatException("Invalid value in attribute: " + name);
			return TOrientation.orUP;
		}
		else
			return value;
	}


	/**
	 * Creates processor package object with values loaded from the specified DOM document.
	 *
	 * @param doc = root document of DOM document tree with data stored in XML file
	 * @return newly created or cached processor package options object
	 */
	@Nullable
	public static ProcessorPackage loadProcessorPackage(@NonNull Document doc) {
		final Element rootElement = doc.getDocumentElement();

		try {
			// The root name is compared literally. Only "package" without a prefix or with the
			// "pckg:" prefix is accepted; no namespace resolution is done.
			if ( rootElement == null || !("pckg:package".equals(rootElement.getNodeName()) || "package".equals(rootElement.getNodeName())) ) {
				throw new InvalidPackageFormatException("Loading of package.xml failed error: root element 'package' not found");
			}

			// get node with package layout - tag 'package_look'
			final NodeList pckgElemList = rootElement.getElementsByTagName("package_look");
			if ( pckgElemList.getLength() != 1 ) {
				throw new InvalidPackageFormatException("Loading of package.xml failed error: tag 'package_look' not found or duplicated");
			}
			// The cast holds because getElementsByTagName returns only Element nodes.
			final Element pckgElem = (Element) pckgElemList.item(0);

			// get node of pins - tag 'pins_layout'
			final NodeList pinsElemList = rootElement.getElementsByTagName("pins_layout");
			if ( pinsElemList.getLength() != 1 ) {
				throw new InvalidPackageFormatException("Loading of package.xml failed error: tag 'pins_layout' not found or duplicated");
			}
			final Element pinsElem = (Element) pinsElemList.item(0);

			assert (pckgElem != null) && (pinsElem != null);

			String pckgTypeStr = getAttribute_MustExistNonEmpty(pckgElem, "type");
			TPackageType pckgType;
			// A "DUAL_" prefix marks the dual BGA layout. It is removed before the type is looked
			// up, and the same prefix test later supplies the pinDualLayout argument.
			if ( !pckgTypeStr.startsWith("DUAL_") )
				pckgType = TPackageType.convertStrId2PackageType(pckgTypeStr);
			else {
				// replace removes every occurrence of "DUAL_", not only the leading one.
				pckgType = TPackageType.convertStrId2PackageType(UtilsText.safeString(pckgTypeStr.replace("DUAL_", "")));
			}

			// An unknown type returns null without logging, unlike the format errors caught below.
			if ( pckgType == null )
				return null;

			final TOrientation signEdge = getAttribute_Orientation(pckgElem, "sign_edge");
			final TOrientation pin1Edge = getAttribute_Orientation(pinsElem, "pin1_edge");
			TPin1Position pin1Pos;
			final String pin1PosStr = getAttribute_MustExistNonEmpty(pinsElem, "pin1_pos");
			// Matching is exact and case-sensitive. Any other value returns null without logging.
			if ( "Edge".equals(pin1PosStr) )
				pin1Pos = TPin1Position.ppEDGE;
			else
				if ( "Center".equals(pin1PosStr) )
					pin1Pos = TPin1Position.ppCENTER;
				else
					return null;


			// Arguments are evaluated left to right, so the first missing or malformed required
			// attribute stops loading. type_label and both label prefixes are optional.
			return createPackage(//
							pckgType,//
							getAttribute_IfExist(pckgElem, "type_label"),//
							getAttribute_Float(pckgElem, "width"),//
							getAttribute_Float(pckgElem, "height"),//
							getAttribute_Float(pckgElem, "chamferLT"),//
							getAttribute_Float(pckgElem, "chamferLB"),//
							getAttribute_Float(pckgElem, "chamferRT"),//
							getAttribute_Float(pckgElem, "chamferRB"),//
							getAttribute_Int(pinsElem, "num_pins"),//
							getAttribute_Int(pinsElem, "pins_num_H"),//
							getAttribute_Int(pinsElem, "pins_num_V"),//
							getAttribute_Int(pinsElem, "num_BGA_columns"),//
							getAttribute_Int(pinsElem, "num_BGA_rows"),//
							getAttribute_Float(pinsElem, "pin_length"),//
							getAttribute_Float(pinsElem, "pin_width"),//
							getAttribute_Float(pinsElem, "pin2pin_horiz"),//
							getAttribute_Float(pinsElem, "pin2pin_vert"),//
							getAttribute_Float(pinsElem, "pin2edge_horiz"),//
							getAttribute_Float(pinsElem, "pin2edge_vert"),//
							"true".equals(getAttribute_MustExistNonEmpty(pckgElem, "type")),//
							pin1Edge,//
							pin1Pos,//
							signEdge,//
							getAttribute_Float(pckgElem, "sign_size"),//
							getAttribute_IfExist(pckgElem, "pinLabelCoordPrefix_topSide"),//
							getAttribute_IfExist(pckgElem, "pinLabelCoordPrefix_bottomSide"),//
							(pckgTypeStr.startsWith("DUAL_"))//
			);
		}
		catch (InvalidPackageFormatException e) {
			// Every format error ends in a logged null, so callers must handle a null result.
			LOGGER.log(Level.SEVERE, "Loading of package.xml failed with exception.", e);
			return null;
		}
	}


	//
	// Package properties
	//

	/** Package type identifier */
	@NonNull
	protected TPackageType pcgType;

	/** Partnumber label representing the type of the package */
	@Nullable
	protected String pcgTypeName;

	/** Package width */
	protected float pcgWidth;

	/** Package height */
	protected float pcgHeight;

	/** Chamfer length */
	protected float chamferLT;

	/** Chamfer length */
	protected float chamferLB;

	/** Chamfer length */
	protected float chamferRT;

	/** Chamfer length */
	protected float chamferRB;

	/** Total number of pins defined on the packages */
	protected int totalNumPins;

	/** Number of pins on the horizontal side */
	protected int numPinsHoriz;

	/** Number of pins on the vertical side */
	protected int numPinsVert;

	/** Number of BGA columns */
	protected int numBgaCols;

	/** Number of BGA rows */
	protected int numBgaRows;

	/** Length of a pin */
	protected float pinLen;

	/** Width of a pin */
	protected float pinWidth;

	/** Distance between two pins on the horizontal side */
	protected float pin2PinHoriz;

	/** Distance between two pins on the vertical side */
	protected float pin2PinVert;

	/** Distance between first pin on the the horizontal and the edge */
	protected float pin2EdgeHoriz;

	/** Distance between first pin on the the vertical and the edge */
	protected float pin2EdgeVert;

	/** Pin numbering direction (clockwise/counterclockwise) */
	protected boolean clockwiseNumbering;

	/** BGA dual layout packages support - if true, package is 'dual' Flash layout package - new package layout types will be then used */
	protected boolean dualBgaLayoutPackage;

	/** Number of pins on the horizontal side for top side BGA (package dual BGA layout is used) */
	protected int numPinsHoriz_topSide;

	/** Number of pins on the vertical side for top side BGA (package dual BGA layout is used) */
	protected int numPinsVert_topSide;

	/** Number of BGA columns for top side BGA (package dual BGA layout is used) */
	protected int numBgaCols_topSide;

	/** Number of BGA rows for top side BGA (package dual BGA layout is used) */
	protected int numBgaRows_topSide;

	/** Length of a pin for top side BGA (package dual BGA layout is used) */
	protected float pinLen_topSide;

	/** Width of a pin for top side BGA (package dual BGA layout is used) */
	protected float pinWidth_topSide;

	/** Distance between two pins on the horizontal side for top side BGA (package dual BGA layout is used) */
	protected float pin2PinHoriz_topSide;

	/** Distance between two pins on the vertical side for top side BGA (package dual BGA layout is used) */
	protected float pin2PinVert_topSide;

	/** Distance between first pin on the the horizontal and the edge for top side BGA (package dual BGA layout is used) */
	protected float pin2EdgeHoriz_topSide;

	/** Distance between first pin on the the vertical and the edge for top side BGA (package dual BGA layout is used) */
	protected float pin2EdgeVert_topSide;

	/** Alignment (side) of pin#1 on the edge */
	protected TOrientation pin1Edge;

	/** Position of pin#1 on the edge */
	protected TPin1Position pin1Pos;

	/** Edge on which is mounted the sign of the package */
	@NonNull protected TOrientation signEdge;

	/** Size of the package sign */
	protected float signSize;

	/** If dual package type, pin label prefix is used, e.g. 'M' for pin coordinates 'M3', 'S22' and so on*/
	@NonNull protected String pinLabelCoordPrefix_topSide = "";

	/** If dual package type, pin label prefix is used, e.g. 'M' for pin coordinates 'M3', 'S22' and so on*/
	@NonNull protected String pinLabelCoordPrefix_bottomSide = "";


	/**
	 * Constructs a default package (dummy)
	 */
	protected ProcessorPackage() {
		// These are the only fields the constructor sets. All numeric fields stay 0 and both label
		// prefixes stay "", so DEFAULT is a BGA of zero size with no pins. pcgType must not be
		// null because getTypeName, equals and hashCode dereference it.
		pcgType = TPackageType.ptBGA;
		pcgTypeName = null;
		signEdge = TOrientation.orUP;
		pin1Edge = TOrientation.orUP;
		pin1Pos = TPin1Position.ppEDGE;
	}


	//
	// Getter functions
	//

	/**
	 * @return the type of this package
	 */
	public TPackageType getType() {
		return pcgType;
	}


	/**
	 * @return the package type partnumber label
	 */
	@NonNull
	public String getTypeName() {
		final String result = this.pcgTypeName;
		// A missing label falls back to the type id. As a result, a package labelled with its own
		// type id equals one with no label.
		return (result == null) ? this.pcgType.getId() : result;
	}


	/**
	 * @return SVG width of the package
	 */
	public float getWidth() {
		return pcgWidth;
	}


	/**
	 * @return SVH height of the package
	 */
	public float getHeight() {
		return pcgHeight;
	}


	/**
	 * @return left-lop chamfer length, BGA packages will return 0
	 */
	public float getChamferLT() {
		return chamferLT;
	}


	/**
	 * @return left-bottom chamfer length, BGA packages will return 0
	 */
	public float getChamferLB() {
		return chamferLB;
	}


	/**
	 * @return right-top chamfer length, BGA packages will return 0
	 */
	public float getChamferRT() {
		return chamferRT;
	}


	/**
	 * @return right-bottom chamfer length, BGA packages will return 0
	 */
	public float getChamferRB() {
		return chamferRB;
	}


	/**
	 * @return Total number of pins
	 */
	public int getTotalNumPins() {
		return totalNumPins;
	}


	/**
	 * @return number of pins at horizontal edge
	 */
	public int getNumPinsHoriz() {
		return numPinsHoriz;
	}


	/**
	 * @return number of pins at vertical edge
	 */
	public int getNumPinsVert() {
		return numPinsVert;
	}


	/**
	 * @return number of columns for matrix package, QFP and other packages will return 0
	 */
	public int getNumBgaColumns() {
		return numBgaCols;
	}


	/**
	 * @return number of rows for matrix package, QFP and other packages will return 0
	 */
	public int getNumBgaRows() {
		return numBgaRows;
	}


	/**
	 * @return Pin length
	 */
	public float getPinLength() {
		return pinLen;
	}


	/**
	 * @return Pin width
	 */
	public float getPinWidth() {
		return pinWidth;
	}


	/**
	 * @return horizontal distance between pins
	 */
	public float getPin2PinHoriz() {
		return pin2PinHoriz;
	}


	/**
	 *
	 * @return vertical distance between pins
	 */
	public float getPin2PinVert() {
		return pin2PinVert;
	}


	/**
	 * @return return horizontal distance between edge and first pin
	 */
	public float getPin2EdgeHoriz() {
		return pin2EdgeHoriz;
	}


	/**
	 * @return return vertical distance between edge and first pin
	 */
	public float getPin2EdgeVert() {
		return pin2EdgeVert;
	}


	/**
	 * @return the clockwisePinNumbering
	 */
	public boolean isClockwisePinNumbering() {
		return clockwiseNumbering;
	}


	/**
	 * Dual layout packages have two different BGA layouts
	 *
	 * @return true if package has two BGA layout on top side (dual package type)
	 */
	public boolean isDualBgaLayoutPackage() {
		return dualBgaLayoutPackage;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * @return number of pins on the horizontal side for top side of dual package
	 */
	public int getNumPinsHorizTopSide() {
		return numPinsHoriz_topSide;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * @return number of pins on the vertical side for top side of dual package
	 */
	public int getNumPinsVertTopSide() {
		return numPinsVert_topSide;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * @return number of columns for matrix package, QFP and other packages will return 0
	 */
	public int getNumBgaColumnsTopSide() {
		return numBgaCols_topSide;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * @return number of rows for matrix package, QFP and other packages will return 0
	 */
	public int getNumBgaRowsTopSide() {
		return numBgaRows_topSide;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * @return Pin length
	 */
	public float getPinLengthTopSide() {
		return pinLen_topSide;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * @return Pin width
	 */
	public float getPinWidthTopSide() {
		return pinWidth_topSide;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * @return horizontal distance between pins
	 */
	public float getPin2PinHorizTopSide() {
		return pin2PinHoriz_topSide;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * @return vertical distance between pins
	 */
	public float getPin2PinVertTopSide() {
		return pin2PinVert_topSide;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * @return horizontal distance between edge and first pin
	 */
	public float getPin2EdgeHorizTopSide() {
		return pin2EdgeHoriz_topSide;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * @return vertical distance between edge and first pin
	 */
	public float getPin2EdgeVertTopSide() {
		return pin2EdgeVert_topSide;
	}


	/**
	 * @return the side where the first pin is located
	 */
	public TOrientation getPin1Side() {
		return pin1Edge;
	}


	/**
	 * @return the pin1Pos
	 */
	public TPin1Position getPin1Pos() {
		return pin1Pos;
	}


	/**
	 * @return a value that indicates the side to draw the Sign for the Package
	 */
	@NonNull
	public TOrientation getSignSide() {
		return signEdge;
	}


	/**
	 * @return A value that indicate the size of the Sign for the package
	 */
	public float getSignSize() {
		return signSize;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * Get prefix for pin labels (pin coordinates, e.g. 'M8', 'S5') on top side of dual BGA package
	 *
	 * @return pin label coordinates prefix for top side of dual BGA package
	 */
	@NonNull
	public String getPinLabelCoordPrefix_topSide() {
		return this.pinLabelCoordPrefix_topSide;
	}


	/**
	 * Applicable only if dual BGA layout package is true
	 *
	 * Get prefix for pin labels (pin coordinates, e.g. 'M8', 'S5') on bottom side of dual BGA package
	 *
	 * @return pin label coordinates prefix for bottom side of dual BGA package
	 */
	@NonNull
	public String getPinLabelCoordPrefix_bottomSide() {
		return this.pinLabelCoordPrefix_bottomSide;
	}


	// /////////////////////////////////////////////////////////////
	// Protected methods
	// /////////////////////////////////////////////////////////////
	/**
	 * The processor package contains an immutable set of properties, so the methods returns true.
	 *
	 * @return TRUE
	 */
	protected boolean isImmutable() {
		return true;
	}

	// /////////////////////////////////////////////////////////////
	// Public methods
	// /////////////////////////////////////////////////////////////

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// A null argument fails the instanceof test and yields false.
		if ( !(obj instanceof ProcessorPackage) )
			return false;

		final ProcessorPackage objPckg = (ProcessorPackage) obj;

		// Names are compared through getTypeName, so the null-label fallback applies here. Floats
		// are compared with ==, so 0.0 and -0.0 count as equal.
		if (pcgType.equals(objPckg.pcgType) && getTypeName().equals(objPckg.getTypeName()) &&
			pcgWidth == objPckg.pcgWidth && pcgHeight == objPckg.pcgHeight &&//
			chamferLT == objPckg.chamferLT && chamferLB == objPckg.chamferLB && chamferRT == objPckg.chamferRT && chamferRB == objPckg.chamferRB &&//
			totalNumPins == objPckg.totalNumPins && numPinsHoriz == objPckg.numPinsHoriz && numPinsVert == objPckg.numPinsVert &&//
			numBgaCols == objPckg.numBgaCols && numBgaRows == objPckg.numBgaRows &&//
			numBgaCols_topSide == objPckg.numBgaCols_topSide && numBgaRows_topSide == objPckg.numBgaRows_topSide &&//
			pinLen == objPckg.pinLen && pinWidth == objPckg.pinWidth &&//
			pinLen_topSide == objPckg.pinLen_topSide && pinWidth_topSide == objPckg.pinWidth_topSide &&//
			pin2PinHoriz == objPckg.pin2PinHoriz && pin2PinVert == objPckg.pin2PinVert && pin2EdgeHoriz == objPckg.pin2EdgeHoriz && pin2EdgeVert == objPckg.pin2EdgeVert &&//
			pin2PinHoriz_topSide == objPckg.pin2PinHoriz_topSide && pin2PinVert_topSide == objPckg.pin2PinVert_topSide &&//
			pin2EdgeHoriz_topSide == objPckg.pin2EdgeHoriz_topSide && pin2EdgeVert_topSide == objPckg.pin2EdgeVert_topSide &&//
			clockwiseNumbering == objPckg.clockwiseNumbering && dualBgaLayoutPackage == objPckg.dualBgaLayoutPackage &&//
			pin1Edge.equals(objPckg.pin1Edge) && pin1Pos.equals(objPckg.pin1Pos) && signEdge.equals(objPckg.signEdge) && signSize == objPckg.signSize && //
			pinLabelCoordPrefix_bottomSide.equals(objPckg.pinLabelCoordPrefix_bottomSide) && pinLabelCoordPrefix_topSide.equals(objPckg.pinLabelCoordPrefix_topSide))
			return true;

		return false;
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Only fields that equals also compares are used, so equal packages always hash alike. For
		// example, type ordinal o with 12 horizontal pins, 12 vertical pins and 48 in total gives
		// (17o + 12)*17 + 12*17 + 48 = 289o + 456. Overflow just wraps.
		return (pcgType.ordinal() * 17 + numPinsHoriz) * 17 + numPinsVert * 17 + totalNumPins;
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only the type and outer size are printed, so two unequal packages can print alike.
		return "ProcessorPackage [pcgType=" + pcgType + ", pcgWidth=" + pcgWidth + ", pcgHeight=" + pcgHeight + "]";
	}
}
