/*
 * Reads an XMI model file with the JDK DOM parser and fills a given IspGraph with engines,
 * buffers, header imports and FDMA transfers built through IspFactory. parse first creates every
 * object and records it in a map keyed by its xmi:id attribute, then runs connection passes that
 * look ids up in that map to link port-outs to buffers, port-ins to channels, and channels and
 * buffers to FDMA transfers. The graph's lists are filled only after all links are made.
 * resolvePath must be called after parse, since it rewrites the header paths and kernel root
 * directory that parse stored.
 */
package com.ralvelor.s32ds.gte.isp.interchange;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariables;
import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFactory;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspTypeCamera;
import com.ralvelor.s32ds.gte.isp.IspTypeEng;
import com.ralvelor.s32ds.gte.isp.IspTypeIpu;
import com.ralvelor.s32ds.gte.isp.IspTypeMipi;
import com.ralvelor.s32ds.gte.isp.IspTypePortIn;
import com.ralvelor.s32ds.gte.isp.IspTypeViu;
import com.ralvelor.s32ds.gte.isp.IspTypeViuCamera;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;
import com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk.IspVsdkHelper;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.osgi.service.log.LogService;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds one graph per instance; the file and target graph are fixed at construction, and the id
 * map accumulates across all parsing steps.
 */
public class IspDomParser {
	
	/**
	 * Suffix used when naming buffers from a port-out's engine or from an FDMA transfer.
	 */
	private static final String BUFFER_POSTFIX = "Buffer";
	
	/**
	 * Substituted for missing numeric attributes by resolveStringValue.
	 */
	private static final String ZERO = "0";
	/**
	 * Substituted for missing line-increment and start-processing attributes by
	 * resolveStringValueWithDefault.
	 */
	private static final String DEFAULT_ONE = "1";
    
	///Graph parameters
	private static final String ISPGRAPH = "com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_GraphClass";
	/**
	 * Graph attributes are copied as strings; no numeric parsing happens here.
	 */
	private static final String GRAPH_KRN_DIR = "kernelsRootDirectory";
	private static final String GRAPH_NR_IMG_LN = "nrImage_Lines";
	
	///Headers parameters
	private static final String HEADER = "headers";
	private static final String HEADER_USR_DEF = "userDefined";
	private static final String HEADER_PATH = "path";
	
	//Engine parameters
	private static final String ENGINE = "engines";
	/**
	 * Key under which every created object is stored in mapParsedObjects; other elements refer to
	 * objects by this value.
	 */
	private static final String ID = "xmi:id";
	private static final String ENGINE_NAME = "name";
	/**
	 * Selects which engine subclass to build; engines whose type matches none of the four engine
	 * type constants are skipped.
	 */
	private static final String XMI_TYPE = "xmi:type";
	private static final String ENGINE_INDEX = "engineIndex";
	private static final String ENGINE_PROCSTEPS = "nrProcessingSteps";
	private static final String ENGINE_PARAMS = "parameters";
	private static final String ENGINE_KERNEL = "kernel";
	private static final String ENGINE_TYPE_IPU = "com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_IPU_Engine";
	private static final String ENGINE_TYPE_MIPI = "com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_MIPI_Engine";
	private static final String ENGINE_TYPE_OTHER = "com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_Other_Engine";
	private static final String ENGINE_TYPE_VIU = "com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_VIU_Engine";
	
	private static final String ENGINE_TYPE = "engineType";
	private static final String ENGINE_OTHER_NR_LINES = "nrImage_Lines";
	/**
	 * Shared by MIPI and VIU engines for their input line count.
	 */
	private static final String ENGINE_MIPI_NRINPUT_IMG_LINES  = "NrInputImageLines";
	private static final String ENGINE_MIPI_ATT_CAMERA = "attachedCameras";
	private static final String CAMERA_TYPE = "cameraType";
	
	//PortIn parameters
	private static final String PORTIN = "inports";
	private static final String PORTIN_DATATPYE = "dataType";
	private static final String PORTIN_LN_INCR = "lineIncrement";
	private static final String PORTIN_INDEX = "index";
	private static final String PORTIN_LN_START_PRC = "nrLines_StartProcessing";
	private static final String PORTIN_NR_READ_PX = "nrReadPixels";
	private static final String PORTIN_NR_PX_SKIPP = "nrPixels_Skipped";
	private static final String PORTIN_FIRST_LINE = "nrFirstLine";
	/**
	 * Must match an IspTypePortIn constant name exactly when present, since it is passed to
	 * valueOf.
	 */
	private static final String PORTIN_TYPE = "isp_portType";
	/**
	 * Holds the xmi:id of the channel that feeds this port-in.
	 */
	private static final String PORTIN_SOURCE = "source";
		
	//PortOut parameters
	private static final String PORTOUT = "outport";
	private static final String PORTOUT_PX_TRANSF = "nrPixelsToTransfer";
	private static final String PORTOUT_DATATYPE = "dataType";
	private static final String PORTOUT_OFFSET = "Offset";
	private static final String PORTOUT_INDEX = "index";
	
	//Buffer parameters
	private static final String BUFFER = "buffers";
	private static final String BUFFER_XSIZE = "xSize";
	private static final String BUFFER_YSIZE = "ySize";
	private static final String BUFFER_STRIDE = "stride";
	private static final String BUFFER_DATATYPE = "dataType";
	private static final String BUFFER_LINE_INC = "lineIncrement";
	private static final String BUFFER_DDR_TYPE = "com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_DDRBuffer";
	/**
	 * Same attribute as XMI_TYPE; a DDR type yields a DDR buffer and any other value, including
	 * none, an internal buffer.
	 */
	private static final String BUFFER_TYPE = "xmi:type";
	
	//Channel parameters
	private static final String CHANNEL = "channels";
	private static final String CHANNEL_NMB = "number";
	/**
	 * Holds the xmi:id of the FDMA transfer the channel is linked to.
	 */
	private static final String CHANNEL_FDMA = "fdma";
	
	//Fdma parameters
	private static final String FDMA = "fdmas";
	private static final String FDMA_NAME = "name";
	private static final String FDMA_PX_TRANSF = "nrPixelsToTransfer";
	private static final String FDMA_NR_LINE_START = "nrLines_StartProcessing";
	private static final String FDMA_NR_FIRST_LINE = "nrFirstLine";
	private static final String FDMA_LINE_INC = "lineIncrement";
	/**
	 * FDMA source holds a channel id and target holds a buffer id; both are resolved in
	 * connectFdmaToDdrBuffer.
	 */
	private static final String FDMA_SOURCE = "source";
	private static final String FDMA_TARGET = "target";
	
	//Connectors parameters
	private static final String OUTCONNECTORS = "outConnectors";
	/**
	 * Connector source is a port-out id and target a buffer id.
	 */
	private static final String OUTCONNECTORS_SRC = "source";
	private static final String OUTCONNECTORS_TRG = "target";
	
	/**
	 * Lookup from xmi:id to created object; a repeated id replaces the earlier entry, so links
	 * resolve to the last object parsed with that id.
	 */
	private final Map<String, EObject> mapParsedObjects = new HashMap<>();
	private final File file;
	private final IspGraph ispGraph;
	/**
	 * Collects FDMA transfers as they are parsed so they can be added to the graph at the end of
	 * parse.
	 */
	List<IspFdmaTransfer> lstFdmaFromDiagram = new ArrayList<>();
	
	IspDomParser (File xmlFile, IspGraph graph) {
		file = xmlFile;
		ispGraph = graph;
		lstFdmaFromDiagram.clear();
	}
	
	/**
	 * Steps run in a fixed order: every create step must finish before the connect steps, because
	 * links are found only through ids already in mapParsedObjects. Malformed XML, a non-numeric
	 * index or an unknown enum name makes this throw before anything is added to the graph's
	 * lists, though the graph name and attributes may already be set.
	 */
	public void parse() throws Exception {
		
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities from the model file
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// Together with the previous setting and disabling entity expansion, the parser does not
		// pull in external entity content while reading the file.
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbFactory.setExpandEntityReferences(false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(file.getAbsolutePath());
		// Merges adjacent text nodes so the document tree is in normal form before it is read.
		doc.getDocumentElement().normalize();
		
		String nameModel = file.getName();
	    // The graph name is the file name up to its last dot, e.g. "front.isp" gives "front" and
	    // "a.b.isp" gives "a.b"; a name with no dot is used whole.
	    int index = nameModel.lastIndexOf('.');
	    if (index != -1) {
	      ispGraph.setName(nameModel.substring(0, index));
	    }
	    else {
	      ispGraph.setName(nameModel);
	    }
		
		//Resolve Graph
	    NodeList nListGraph = doc.getElementsByTagName(ISPGRAPH);
	    // getElementsByTagName searches the whole document, so every matching element is visited
	    // in document order.
	    setGraphAttributes(nListGraph, ispGraph);
		
		//Resolve Engines
	    NodeList nListEngines = doc.getElementsByTagName(ENGINE);
		List<IspEngine> lstEngines = getEngines(nListEngines);
		
		//Resolve Buffers
		NodeList nListBuffers = doc.getElementsByTagName(BUFFER);
		List<IspBuffer> lstBuffers = getBuffers(nListBuffers);
				
		//Resolve Imports
		NodeList nListHeaders = doc.getElementsByTagName(HEADER);				
		List<Import> lstHeaders = getImports(nListHeaders);
		
		//Resolve Fdma	
		NodeList nListFdma = doc.getElementsByTagName(FDMA);		
		// getFdmaTransfer itself appends to lstFdmaFromDiagram and returns that same list.
		lstFdmaFromDiagram.addAll(getFdmaTransfer(nListFdma)); 
		
		//Resolve Connectors
		NodeList nListConnetors = doc.getElementsByTagName(OUTCONNECTORS);
		// Runs after engines and buffers exist so both ends of each connector can be found by id.
		connectPortOutToBuffer(nListConnetors);
		
		//Resolve portIn
		NodeList nListPortIn = doc.getElementsByTagName(PORTIN);
		connectPortInToChannel(nListPortIn);
		
		//Resolve Channels
		NodeList nListChannels = doc.getElementsByTagName(CHANNEL);
		// Channels are nested in buffers, so they are registered by getBuffers before this pass
		// looks them up.
		connectChannelToFdma(nListChannels);
		
		//Resolve DDR buffer
		connectFdmaToDdrBuffer(nListFdma);
		
		// The graph is filled only after every connection pass has run.
		ispGraph.getEngines().addAll(lstEngines);
		ispGraph.getBuffers().addAll(lstBuffers);
		ispGraph.getHeaders().addAll(lstHeaders);
		ispGraph.getFdmas().addAll(lstFdmaFromDiagram);
	}
	
	/**
	 * When several graph elements are present, each overwrites the previous one, so the last one's
	 * values remain; missing attributes are set as empty strings.
	 */
	private static void setGraphAttributes(NodeList nListGraph, IspGraph gr) {
		for (int i = 0; i < nListGraph.getLength(); i++) {
			Node nodeGraph = nListGraph.item(i);
			if (nodeGraph.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nodeGraph;
				String kernelDir = eElement.getAttribute(GRAPH_KRN_DIR);
				gr.setKernelsRootDirectory(kernelDir);
				String nrImgLine = eElement.getAttribute(GRAPH_NR_IMG_LN);				
				gr.setNrImageLines(nrImgLine);
			}
		}
		
	}
	
	/**
	 * Each engine's direct inports and outport children become ports, created and registered by
	 * getPortIn and getPortOut; elements of other names are ignored. Ports of skipped engine types
	 * are never registered, so connectors naming them find nothing and are skipped later.
	 */
	private List<IspEngine> getEngines(NodeList listEngines) {
		List<IspEngine> listEngins = new ArrayList<>();
		for (int i = 0; i < listEngines.getLength(); i++) {
			Node nodeEngine = listEngines.item(i);
			if (nodeEngine.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nodeEngine;
				String typeEngine = eElement.getAttribute(XMI_TYPE);				
				IspEngine engine = null;
				if (typeEngine.equals(ENGINE_TYPE_IPU)) {
					IspIpuEngine ipuEngine = IspFactory.eINSTANCE.createIspIpuEngine();
					String typeIpuEngine = eElement.getAttribute(ENGINE_TYPE);
					if (typeIpuEngine != null && !typeIpuEngine.isEmpty()) {						
						// valueOf needs the exact constant name and throws
						// IllegalArgumentException for any other value, aborting parse.
						ipuEngine.setEngineType(IspTypeIpu.valueOf(typeIpuEngine));
					}					
					
					ipuEngine.setKernel(eElement.getAttribute(ENGINE_KERNEL));
					ipuEngine.setNrProcessingSteps(eElement.getAttribute(ENGINE_PROCSTEPS));
					ipuEngine.setParameters(eElement.getAttribute(ENGINE_PARAMS));
					
					engine = ipuEngine;
				} else if (typeEngine.equals(ENGINE_TYPE_MIPI)) {
					IspMipiEngine mipiEngine = IspFactory.eINSTANCE.createIspMipiEngine();
					mipiEngine.setNrInputLineImages(resolveStringValue(eElement.getAttribute(ENGINE_MIPI_NRINPUT_IMG_LINES)));
					String attCamera = eElement.getAttribute(ENGINE_MIPI_ATT_CAMERA);
					// The attached-cameras value is left unset when the attribute is absent.
					if (!attCamera.isEmpty()) {
						mipiEngine.setAttachedCameras(eElement.getAttribute(ENGINE_MIPI_ATT_CAMERA));
					}
					
					String typeMipiEngine = eElement.getAttribute(ENGINE_TYPE);
					if (typeMipiEngine != null && !typeMipiEngine.isEmpty()) {
						mipiEngine.setEngineType(IspTypeMipi.valueOf(typeMipiEngine));
					} else {
						// A MIPI engine without an engine type defaults to MIPICSI0.
						mipiEngine.setEngineType(IspTypeMipi.MIPICSI0);
					}
					
					String typeMipiCamera = eElement.getAttribute(CAMERA_TYPE);
					if (typeMipiCamera.isEmpty()) {
						mipiEngine.setCameraType(IspTypeCamera.CSI_SONY224.getName());							
					} else {
						// The stored camera type is the attribute with a "CSI_" prefix, e.g. "X"
						// becomes "CSI_X"; an empty attribute uses the default literal instead.
						mipiEngine.setCameraType("CSI_"+ typeMipiCamera);							
					}
					
					engine = mipiEngine;
				} else if (typeEngine.equals(ENGINE_TYPE_OTHER)) {
					IspOtherEngine otherEngine = IspFactory.eINSTANCE.createIspOtherEngine();
					String typeOtherEngine = eElement.getAttribute(ENGINE_TYPE);
					if (typeOtherEngine != null && !typeOtherEngine.isEmpty()) {							
						final IspTypeEng type = IspTypeEng.getByName(typeOtherEngine);
						otherEngine.setEngineType(type);
					}
					String nrImage = eElement.getAttribute(ENGINE_OTHER_NR_LINES);
					otherEngine.setNrImage(nrImage);				
					
					engine = otherEngine;
				} else if (typeEngine.equals(ENGINE_TYPE_VIU)) {
					IspViuEngine viuEngine = IspFactory.eINSTANCE.createIspViuEngine();
					final String type = eElement.getAttribute(ENGINE_TYPE);
					IspTypeViu ispTypeViu = IspTypeViu.get(type);
					// An empty or unrecognised VIU type, for which get gives null, falls back to
					// VIU0.
					if (ispTypeViu == null) {						
						ispTypeViu = IspTypeViu.VIU0;
					}
					viuEngine.setEngineType(ispTypeViu);
					String nrInputImageLines = resolveStringValue(eElement.getAttribute(ENGINE_MIPI_NRINPUT_IMG_LINES));
					viuEngine.setNrInputLineImages(nrInputImageLines);
					String attribute = eElement.getAttribute(CAMERA_TYPE);
					if (attribute == null || attribute.trim().isEmpty()) {
						viuEngine.setCameraType(IspTypeViuCamera.VIU_OV10635.getLiteral());							
					} else {
						// As for MIPI, the attribute gets a "VIU_" prefix; blank values use the
						// default camera literal.
						viuEngine.setCameraType("VIU_"+attribute);							
					}
					engine = viuEngine;
				} else {
					// Unknown engine types are dropped and never registered, so the later code may
					// assume engine is non-null.
					continue;
				}

				// common attributes
				String idEngine = eElement.getAttribute(ID);
				String engineIngdex =eElement.getAttribute(ENGINE_INDEX); 
				if (engineIngdex != null && !engineIngdex.isEmpty()) {
					// Only a present index is parsed; a non-numeric value throws
					// NumberFormatException out of parse.
					engine.setEngineIndex(Integer.valueOf(engineIngdex));
				}
				engine.setName(eElement.getAttribute(ENGINE_NAME));

				NodeList listChild = nodeEngine.getChildNodes();
				for (int j = 0; j < listChild.getLength(); j++) {
					Node nodePort = listChild.item(j);
					if (nodePort.getNodeType() == Node.ELEMENT_NODE) {
						Element eElm = (Element) nodePort;
						if (nodePort.getNodeName().equals(PORTIN)) {											
							IspPortIn portIn = getPortIn(eElm);
							// Port-ins get their containing engine set here; port-outs are only
							// added to the engine's port-out list.
							portIn.setContainingNode(engine);
							engine.getPortIn().add(portIn);
						} else if (nodePort.getNodeName().equals(PORTOUT)) {
							IspPortOut portOut = getPortOut(eElm);
							engine.getPortOut().add(portOut);
						}
					}
				}
				mapParsedObjects.put(idEngine, engine);
				listEngins.add(engine);
			}
		}
		return listEngins;
	}
	
	private IspPortIn getPortIn(Element eElement) {
		IspPortIn portIn = IspFactory.eINSTANCE.createIspPortIn();
		String portId = eElement.getAttribute(ID);
		String portDataType = eElement.getAttribute(PORTIN_DATATPYE);
		if (portDataType != null && !portDataType.isEmpty()) {
			portIn.setDataType(IspDataType.valueOf(portDataType));
		}
		final String index = eElement.getAttribute(PORTIN_INDEX);
		// A missing index becomes "0" before Integer.valueOf, so only a non-numeric value can fail
		// here.
		portIn.setIndex(Integer.valueOf(resolveStringValue(index)));		
		// Line increment and start-processing lines default to "1" when absent, while the other
		// counts default to "0".
		portIn.setLineIncrement(resolveStringValueWithDefault(eElement.getAttribute(PORTIN_LN_INCR)));
		final String nrFirstLine = eElement.getAttribute(PORTIN_FIRST_LINE);
		portIn.setNrFirstLine(resolveStringValue(nrFirstLine));
		final String nrLinesStartProcessing = eElement.getAttribute(PORTIN_LN_START_PRC);
		portIn.setNrLinesStartProcessing(resolveStringValueWithDefault(nrLinesStartProcessing));
		final String nrPxSkipped = eElement.getAttribute(PORTIN_NR_PX_SKIPP);
		portIn.setNrPixelsSkipped(resolveStringValue(nrPxSkipped));
		final String nrPxRead = eElement.getAttribute(PORTIN_NR_READ_PX);
		portIn.setNrReadPixels(resolveStringValue(nrPxRead));		
		String portType = eElement.getAttribute(PORTIN_TYPE);						
		if (portType != null && !portType.isEmpty()) {
			portIn.setPortType(IspTypePortIn.valueOf(portType));
		}
		// Registered by id so connectPortInToChannel can later find this port from the global
		// inports list.
		mapParsedObjects.put(portId, portIn);
		return portIn;
		
	}

	private IspPortOut getPortOut(Element eElement) {
		IspPortOut portOut = IspFactory.eINSTANCE.createIspPortOut();
		final String portId = eElement.getAttribute(ID);
		final String portDataType = eElement.getAttribute(PORTOUT_DATATYPE);
		if (portDataType != null && !portDataType.isEmpty()) {
			portOut.setDataType(IspDataType.valueOf(portDataType));
		}
		String portIndex = eElement.getAttribute(PORTOUT_INDEX);		
		// As with port-ins, a missing index becomes 0.
		portOut.setIndex(Integer.valueOf(resolveStringValue(portIndex)));
				
		String nrPixToTransf = eElement.getAttribute(PORTOUT_PX_TRANSF);
		portOut.setNrPixelsToTransfer(resolveStringValue(nrPixToTransf));
		String offset = eElement.getAttribute(PORTOUT_OFFSET);
		portOut.setOffset(resolveStringValue(offset));
		
		mapParsedObjects.put(portId, portOut);
		return portOut;
	}
	
	private List<IspBuffer> getBuffers(NodeList nListBuffer) {
		List<IspBuffer> lstBuffers = new ArrayList<>();
		for (int i = 0; i < nListBuffer.getLength(); i++) {			
			Node nodeBuffer = nListBuffer.item(i);
			if (nodeBuffer.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nodeBuffer;
				String bufferType = eElement.getAttribute(BUFFER_TYPE);
				IspBuffer buffer = null;
				// Only the exact DDR type constant yields a DDR buffer.
				if (bufferType.equals(BUFFER_DDR_TYPE)) {
					buffer = IspFactory.eINSTANCE.createIspDdrBuffer();
				} else {
					IspBuffer internalBuff = IspFactory.eINSTANCE.createIspBuffer();
					buffer = internalBuff;
				}
				
				String bufferID = eElement.getAttribute(ID);				
				String bufferDataType = eElement.getAttribute(BUFFER_DATATYPE);
				if (bufferDataType != null && !bufferDataType.isEmpty()) {
					buffer.setDataType(IspDataType.valueOf(bufferDataType));
				}
				
				String bufferInc = eElement.getAttribute(BUFFER_LINE_INC);
				buffer.setLineIncrement(resolveStringValueWithDefault(bufferInc));
				String stride = eElement.getAttribute(BUFFER_STRIDE);
				buffer.setStride(resolveStringValue(stride));
				String xSize = eElement.getAttribute(BUFFER_XSIZE);
				buffer.setXSize(resolveStringValue(xSize));
				String ySize = eElement.getAttribute(BUFFER_YSIZE);
				buffer.setYSize(resolveStringValue(ySize));
				
				// Only direct channel children of the buffer are turned into channels.
				NodeList listChild = nodeBuffer.getChildNodes();
				for(int j = 0; j < listChild.getLength(); j++) {
					Node nodeChannel = listChild.item(j);
					if (nodeChannel.getNodeType() == Node.ELEMENT_NODE) {
						if (nodeChannel.getNodeName().equals(CHANNEL)) {
							IspChannel channel = getChannel(nodeChannel);
							buffer.getChannels().add(channel);
						}
					}
				}
				
				mapParsedObjects.put(bufferID, buffer);
				lstBuffers.add(buffer);
			}
		}
		return lstBuffers;
	}
	
	private IspChannel getChannel(Node nodeChannel) {
		Element eElement = (Element) nodeChannel;
		IspChannel channel = IspFactory.eINSTANCE.createIspChannel();
		String channelID = eElement.getAttribute(ID);
		String channelNumb = eElement.getAttribute(CHANNEL_NMB);
		// A missing channel number becomes 0; non-numeric text throws NumberFormatException.
		channel.setNumber(Integer.valueOf(resolveStringValue(channelNumb)));
		
		mapParsedObjects.put(channelID, channel);
		return channel;
	}
	
	private List<Import> getImports(NodeList nListHeaders) {
		List<Import> lstImports = new ArrayList<>();
		for (int i = 0; i < nListHeaders.getLength(); i++) {
			Node nodeImport = nListHeaders.item(i);
			if (nodeImport.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nodeImport;
				final String isDef = eElement.getAttribute(HEADER_USR_DEF);
				Import ispImport =  IspFactory.eINSTANCE.createImport();
				// parseBoolean gives true only for "true" ignoring case, so a missing attribute
				// means not user defined.
				ispImport.setUserDefined(Boolean.parseBoolean(isDef));
				ispImport.setPath(eElement.getAttribute(HEADER_PATH));
				// Imports are registered by id like the other objects.
				mapParsedObjects.put(eElement.getAttribute(ID), ispImport);
				lstImports.add(ispImport);
			}
		}
		return lstImports;
	}
	
	/**
	 * Appends every parsed transfer to lstFdmaFromDiagram and returns that field rather than a new
	 * list.
	 */
	private List<IspFdmaTransfer> getFdmaTransfer(NodeList nListFdma) {		
		for (int i = 0; i < nListFdma.getLength(); i++) {
			Node nodeFdma = nListFdma.item(i);
			if (nodeFdma.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nodeFdma;
				IspFdmaTransfer ispFdma = IspFactory.eINSTANCE.createIspFdmaTransfer();
				
				final String fdmaId = eElement.getAttribute(ID);				
				final String lineInc = eElement.getAttribute(FDMA_LINE_INC);
				// Line increment and start-processing lines default to "1"; first line and pixel
				// count default to "0".
				ispFdma.setLineIncrement(resolveStringValueWithDefault(lineInc));
				final String name = eElement.getAttribute(FDMA_NAME);
				ispFdma.setName(name);
				final String firstLine = eElement.getAttribute(FDMA_NR_FIRST_LINE);
				ispFdma.setNrFirstLine(resolveStringValue(firstLine));
				final String lineStartPrc = eElement.getAttribute(FDMA_NR_LINE_START);
				ispFdma.setNrLinesStartProcessing(resolveStringValueWithDefault(lineStartPrc));
				final String pxToTransfer = eElement.getAttribute(FDMA_PX_TRANSF);
				ispFdma.setNrPixelsToTransfer(resolveStringValue(pxToTransfer));
				mapParsedObjects.put(fdmaId, ispFdma);
				
				lstFdmaFromDiagram.add(ispFdma);
			}
		}
		return lstFdmaFromDiagram;
	}	
	
	/**
	 * A connector is applied only when its source id names a port-out and its target id names a
	 * buffer; if either is missing the connector is skipped. The ids must refer to objects of
	 * those kinds, since the lookups are cast directly.
	 */
	private void connectPortOutToBuffer(NodeList nListConnetors) {
		for (int i = 0; i < nListConnetors.getLength(); i++) {
			Node nodeConnector = nListConnetors.item(i);
			if (nodeConnector.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nodeConnector;
				final String idSource = eElement.getAttribute(OUTCONNECTORS_SRC);
				final String idTarget = eElement.getAttribute(OUTCONNECTORS_TRG);
				
				IspPortOut portOut = (IspPortOut) mapParsedObjects.get(idSource);
				IspBuffer buffer = (IspBuffer) mapParsedObjects.get(idTarget);				
				
				if (portOut != null && buffer != null) {
					// The buffer is named after the port-out's containing engine, e.g. engine
					// "conv" with port index 2 gives "convBuffer2"; a buffer fed by several ports
					// keeps the name from the last connector.
					final String nameBuff = portOut.getContainingNode().getName() + BUFFER_POSTFIX +portOut.getIndex();
					buffer.setName(nameBuff);
					// The link is set on both sides so the port knows its buffer and the buffer
					// lists its feeding ports.
					portOut.setBuffer(buffer);
					buffer.getPortOut().add(portOut);
				}
			}
		}		
	}
	
	/**
	 * Revisits every inports element in the document; the port itself is found by its own id, so
	 * only ports created in getEngines can be linked.
	 */
	private void connectPortInToChannel(NodeList nListPortIn) {
		for (int i = 0; i < nListPortIn.getLength(); i++) {
			Node nodePortIn = nListPortIn.item(i);
			if (nodePortIn.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nodePortIn;
				final String portId = eElement.getAttribute(ID);
				final String portSrc = eElement.getAttribute(PORTIN_SOURCE);
				
				IspPortIn portIn = (IspPortIn) mapParsedObjects.get(portId);
				IspChannel channel = (IspChannel) mapParsedObjects.get(portSrc);
				
				if (portIn != null && channel != null) {
					// Both directions are set: the port points to its source channel and the
					// channel points to the port it feeds.
					portIn.setSource(channel);
					channel.setBufferToNode(portIn);
				}
			}
		}		
	}
	
	
	/**
	 * Looks up each channel and the FDMA transfer named by its fdma attribute; when both exist,
	 * the channel is added to that transfer's source list.
	 */
	private void connectChannelToFdma (NodeList nListChannels) {
		for (int i = 0; i < nListChannels.getLength(); i++) {
			Node nodeChannel = nListChannels.item(i);
			if (nodeChannel.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nodeChannel;
				final String channelId = eElement.getAttribute(ID);
				final String channelFdma = eElement.getAttribute(CHANNEL_FDMA);
				
				IspFdmaTransfer fdma = (IspFdmaTransfer) mapParsedObjects.get(channelFdma);				
				IspChannel channel = (IspChannel) mapParsedObjects.get(channelId);
				
				if (fdma != null && channel != null) {
					IspFdmaTransfer ispFdma = channel.getFdma();
					ispFdma = fdma;
					fdma.getSource().add(channel);
				}
			}
		}
	}
	
	/**
	 * For each FDMA element, adds the channel named by its source to the transfer's sources and
	 * the buffer named by its target to its targets; each link is made only when its id resolves.
	 */
	private void connectFdmaToDdrBuffer(NodeList nListFdma) {
		for (int i = 0; i < nListFdma.getLength(); i++) {
			Node nodeFdma = nListFdma.item(i);
			if (nodeFdma.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nodeFdma;
				final String idFdma = eElement.getAttribute(ID);
				final String srcFdma = eElement.getAttribute(FDMA_SOURCE);
				final String trgFdma = eElement.getAttribute(FDMA_TARGET);
				
				IspFdmaTransfer ispFdma = (IspFdmaTransfer) mapParsedObjects.get(idFdma);
				IspChannel ispChannel = (IspChannel) mapParsedObjects.get(srcFdma);
				IspBuffer ispBuffer = (IspBuffer) mapParsedObjects.get(trgFdma);
				
				if (ispFdma != null) {
					if (ispChannel != null) {
						ispFdma.getSource().add(ispChannel);
					}
					if (ispBuffer != null) {
						// The target buffer is renamed from the transfer, e.g. transfer "dma0"
						// gives "dma0Buffer", replacing any name set from a port-out connector.
						ispBuffer.setName(ispFdma.getName() + BUFFER_POSTFIX);
						ispFdma.getTarget().add(ispBuffer);
					}
				}
			}
		}
	}
	
	/**
	 * Must be called after parse, since it rewrites the header paths and kernel root directory
	 * that parse stored. Relative paths are resolved against the folder holding the model file and
	 * then expressed relative to the VSDK variable.
	 */
	public void resolvePath() {
		RcpVariable vsdkVariable = IspVsdkHelper.getInstance().getVsdkVariable();
		try {
			Path modelPath = Paths.get(file.getAbsolutePath());
			
			if (!ispGraph.getHeaders().isEmpty()) {
				EList<Import> lstHeaders = ispGraph.getHeaders();
				for (Import it : lstHeaders) {
					// For a model at /w/p/g.isp and header path "../inc/a.h", this gives
					// /w/inc/a.h; normalize removes the ".." step before relativizing.
					final Path pathToHeader = modelPath.getParent().resolve(Paths.get(it.getPath())).normalize();
					final String relativePath = RcpVariables.INSTANCE.relativize(vsdkVariable, pathToHeader);
					it.setPath(relativePath);
					// The file name is the last element of the resolved path, "a.h" in that
					// example.
					it.setFileName(pathToHeader.getFileName().toString());
				}
			}
			
			if (!ispGraph.getKernelsRootDirectory().isEmpty()) {
				// Unlike header paths, the kernel root path is not normalized before relativizing.
				final Path pathToKernelRoot = modelPath.getParent().resolve(Paths.get(ispGraph.getKernelsRootDirectory()));
				final String relativePath = RcpVariables.INSTANCE.relativize(vsdkVariable, pathToKernelRoot);
				ispGraph.setKernelsRootDirectory(relativePath);
			}					
		} catch (CoreException e) {
			LogService logger = InterChangeActivator.getLogger();			
			if (logger != null) {				
				logger.log(LogService.LOG_ERROR, e.getMessage(), e);
			}
		}		
	}
	
	/**
	 * Maps a missing attribute, which DOM getAttribute returns as an empty string, to "0" so that
	 * later Integer.valueOf calls and numeric fields get a value.
	 */
	private static String resolveStringValue(final String value) {
		if (value == null || value.isEmpty()) {
			return ZERO;
		}
		return value;
	}
	
	/**
	 * Same as resolveStringValue but with "1", used for line increments and start-processing line
	 * counts.
	 */
	private static String resolveStringValueWithDefault(final String value) {
		if (value == null|| value.isEmpty()) {
			return DEFAULT_ONE;
		}
		return value;
	}

}
