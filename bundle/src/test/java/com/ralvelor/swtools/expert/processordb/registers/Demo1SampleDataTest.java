package com.ralvelor.swtools.expert.processordb.registers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.PinsModelResourceFactoryImpl;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes.TPackageType;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.junit.Test;
import org.osgi.framework.Version;
import org.w3c.dom.Document;

/**
 * Loads the sample processor DEMO1 from the repository's sample data (sample_data/offline_data,
 * the folder the build zips into offline_data.zip) through the factories the tools read it with:
 * its registers database (RegistersFactory's document provider), its pins model (the pins
 * model's resource factory) and its package (the loader PackageFactory hands the document to).
 */
public class Demo1SampleDataTest {

	private static final File PART = new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0");

	/** DEMO1's registers database, loaded as the tools load it. */
	static RegistersDB registers() throws Exception {
		RegistersFactory.DocumentProvider provider = new RegistersFactory.DocumentProvider(PART.getPath());
		Document doc = provider.loadDocument("registers" + File.separator + "registers.xml");
		assertNotNull(doc);
		return RegistersDB.load(doc, new Version(1, 0, 0),
				provider.getSubDocumentProvider(new File(PART, "registers").getPath()));
	}

	@Test
	public void registersLoad() throws Exception {
		RegistersDB db = registers();
		// the clock select and divider fields the Clocks tool's model writes
		assertEquals(1, db.findBitField("CLK_CTRL", "SEL").getWidth());
		assertEquals(4, db.findBitField("CLK_CTRL", "DIV").getOffset());
		// the pin multiplexer field the Pins tool's model writes
		assertEquals(8, db.findBitField("PORTA_PCR0", "MUX").getOffset());
	}

	@Test
	public void pinsModelLoads() throws Exception {
		ResourceSetImpl resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml", new PinsModelResourceFactoryImpl());
		resourceSet.getPackageRegistry().put(IPinsModelPackage.eNS_URI, IPinsModelPackage.eINSTANCE);
		Resource resource = resourceSet.getResource(
				URI.createFileURI(new File(PART, "pins/signal_configuration.xml").getAbsolutePath()), true);
		ISignalConfigurationType cfg = ((IPinsModelRoot) resource.getContents().get(0)).getSignalConfiguration();
		assertEquals("DEMO1_LQFP16", cfg.getPartInformation().getPartNumber().get(0).getId());
		assertEquals(16, cfg.getPins().getPin().size());
		assertEquals("PTA0", cfg.getPins().getPin().get(0).getName());
	}

	@Test
	public void packageHoldsThePins() throws Exception {
		// the Package view draws this package, a pin on each place of its sides
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(PART, "package/DEMO1_LQFP16_package.xml"));
		ProcessorPackage pckg = ProcessorPackage.loadProcessorPackage(doc);
		assertNotNull(pckg);
		assertEquals(TPackageType.ptLQFP, pckg.getType());
		assertEquals(16, 2 * (pckg.getNumPinsHoriz() + pckg.getNumPinsVert()));
	}
}
