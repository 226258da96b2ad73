/*
 * Builds a small registers database in a temporary folder: a registers file naming peripheral
 * ADC0, whose registers sit in the linked ADC.xml. Tests read the peripheral file directly through
 * Registers.load, and through RegistersDB.load, which reads peripheral files through an
 * ILazyDocumentProvider that a test can wrap. They cover a reset value too wide for its field, a
 * comment before the root element, a caller interrupted while the registers are read, and a value
 * range reaching Long.MAX_VALUE.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Version;
import org.w3c.dom.Document;

/**
 * The rule a registers database's peripheral files are read by (DEMO1's database loads in
 * Demo1SampleDataTest): a bit field's reset value wider than the field rejects the peripheral
 * file, read the way RegistersFactory reads a processor's (the registers file through a
 * DocumentProvider on the data folder, peripheral files through its sub-provider).
 */
public class RegistersDatabaseLoadTest {

	/**
	 * The format version handed to RegistersDB.load for every database these tests build.
	 */
	private static final Version FORMAT = new Version(3, 0, 0);

	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards, so the files one test
	 * writes never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates any missing parent folders first, so that a path such as MCU_A/ADC.xml can be
	 * written into the empty root; an existing file is replaced, and the text is always written as
	 * UTF-8, matching the XML declarations.
	 */
	private File write(String relPath, String text) throws Exception {
		File file = new File(tmp.getRoot(), relPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * One little-endian part with one peripheral, ADC0, whose registers are in ADC.xml;
	 * getPeripheral("ADC0") looks it up by this name.
	 */
	private static String registersFile() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<regs:registers xmlns:regs=\"http://swtools.ralvelor.com/XSD/registers\">\n"
				+ " <part_information><part_number name=\"MCU_A\" endian=\"little\"/></part_information>\n"
				+ " <peripherals>\n"
				+ "  <peripheral name=\"ADC0\" link=\"ADC.xml\" size=\"0x100\">\n"
				+ "   <base_address addr=\"0x4003B000\"/>\n"
				+ "   <alias type=\"header_file\" value=\"ADC0\"/>\n"
				+ "  </peripheral>\n"
				+ " </peripherals>\n"
				+ "</regs:registers>\n";
	}

	/**
	 * MODE's 0b10 (2) fits its 2 bits, but EN holds the same 0b10 in a 1-bit field whose largest
	 * value is 1, and that attribute alone is what gets rejected. Bits 0-1, 2 and 3-31 cover all
	 * 32 bits of CFG.
	 */
	private static String peripheralFile() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<regs:peripheral xmlns:regs=\"http://swtools.ralvelor.com/XSD/registers\">\n"
				+ " <register name=\"CFG\" description=\"Configuration\" offset=\"0x8\" width=\"32\">\n"
				+ "  <bit_field name=\"MODE\" offset=\"0\" width=\"2\" access=\"RW\" reset_value=\"0b10\" description=\"Mode\"/>\n"
				+ "  <bit_field name=\"EN\" offset=\"2\" width=\"1\" access=\"RO\" reset_value=\"0b10\" description=\"Enable\"/>\n"
				+ "  <reserved_bit_field offset=\"3\" width=\"29\" reset_value=\"0\"/>\n"
				+ " </register>\n"
				+ "</regs:peripheral>\n";
	}

	/** The peripheral file with EN's reset value inside its one bit, so that it loads. */
	private static String validPeripheralFile() {
		// The matched text includes EN's description, so only EN's reset value changes and MODE
		// keeps its 0b10.
		return peripheralFile().replace("reset_value=\"0b10\" description=\"Enable\"", "reset_value=\"0b1\" description=\"Enable\"");
	}

	/** The database, its peripheral files read through what the function makes of the sub-provider. */
	private RegistersDB loadDatabase(UnaryOperator<ILazyDocumentProvider> peripheralFiles) throws Exception {
		// Only the registers file is written here; each test writes its own ADC.xml before calling
		// this.
		File regsFile = write("MCU_A/registers.xml", registersFile());
		RegistersFactory.DocumentProvider provider = new RegistersFactory.DocumentProvider(tmp.getRoot().getPath());
		Document doc = provider.loadDocument("MCU_A" + File.separator + "registers.xml");
		assertNotNull(doc);
		// The sub-provider is rooted at MCU_A, the folder holding registers.xml, where ADC.xml
		// sits; the function may pass it through unchanged or wrap it, as the interrupt test does.
		return RegistersDB.load(doc, FORMAT, peripheralFiles.apply(provider.getSubDocumentProvider(regsFile.getParent())));
	}

	@Test
	public void resetValueWiderThanTheFieldIsRejected() throws Exception {
		write("MCU_A/ADC.xml", peripheralFile());
		RegistersFactory.DocumentProvider provider = new RegistersFactory.DocumentProvider(tmp.getRoot().getPath());
		try {
			// The peripheral document read on its own throws for EN's reset value, and the message
			// ends by naming the register and the field.
			Registers.load(provider.loadDocument("MCU_A" + File.separator + "ADC.xml"));
			fail("reset value 2 in a 1-bit field must be rejected");
		} catch (DatabaseLoadingException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("in register[CFG].bit_field[EN]"));
		}
		// through the database the peripheral then has no registers
		RegistersDB db = loadDatabase(UnaryOperator.identity());
		// RegistersDB.load does not throw on the same file: ADC0 is still found, but with an empty
		// register array instead of CFG.
		assertArrayEquals(new IRegisterAPI[0], db.getPeripheral("ADC0").getRegisters());
	}

	@Test
	public void peripheralFileOpeningWithACommentLoads() throws Exception {
		// The comment goes between the XML declaration and the root element, so the first node
		// after the declaration is a comment, not the peripheral element.
		write("MCU_A/ADC.xml", validPeripheralFile().replace("\n<regs:peripheral", "\n<!-- ADC -->\n<regs:peripheral"));
		RegistersFactory.DocumentProvider provider = new RegistersFactory.DocumentProvider(tmp.getRoot().getPath());
		Registers regs = Registers.load(provider.loadDocument("MCU_A" + File.separator + "ADC.xml"));
		// CFG is the only register, so it is the first one the iterator gives.
		assertEquals("CFG", regs.getRegisters().iterator().next().getName());
	}

	@Test
	public void callerInterruptedWhileWaitingGetsTheLoadedRegisters() throws Exception {
		write("MCU_A/ADC.xml", validPeripheralFile());
		// loading opens once the wrapped provider starts reading ADC.xml, and interrupted opens
		// once the caller has been interrupted; both waits end after 10 seconds, so a failed
		// handshake ends the test instead of hanging it.
		CountDownLatch loading = new CountDownLatch(1);
		CountDownLatch interrupted = new CountDownLatch(1);
		// the peripheral file is read once the caller waits for it and has been interrupted
		RegistersDB db = loadDatabase(files -> new ILazyDocumentProvider() {
			@Override
			public Document loadDocument(String path) {
				loading.countDown();
				try {
					// The read waits for the interrupt and then 200 ms more, so the caller has
					// already taken the interrupt before the document is returned.
					interrupted.await(10, TimeUnit.SECONDS);
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// Sets the flag again after the catch cleared it, on whichever thread runs the
					// read.
					Thread.currentThread().interrupt();
				}
				// Delegates to the real sub-provider, so the registers still come from ADC.xml.
				return files.loadDocument(path);
			}

			@Override
			public ILazyDocumentProvider getSubDocumentProvider(String path) {
				// Sub-providers are passed through unwrapped; only reads through this provider are
				// delayed.
				return files.getSubDocumentProvider(path);
			}
		});
		Thread caller = Thread.currentThread();
		Thread interrupter = new Thread(() -> {
			try {
				loading.await(10, TimeUnit.SECONDS);
				// Polls until the caller is parked in a wait, so the interrupt arrives while it
				// waits for the registers and not before getRegisters is reached.
				while (caller.getState() != Thread.State.WAITING && caller.getState() != Thread.State.TIMED_WAITING) {
					Thread.sleep(1);
				}
			} catch (InterruptedException e) {
				// If the interrupter is itself interrupted, it returns without interrupting the
				// caller or opening the latch, and the read then gives up after its 10-second
				// wait.
				return;
			}
			caller.interrupt();
			interrupted.countDown();
		});
		interrupter.start();
		try {
			IRegisterAPI[] registers = db.getPeripheral("ADC0").getRegisters();
			// The interrupt is not swallowed: the flag is still set when getRegisters returns, yet
			// the registers came back complete.
			assertTrue("the interrupt stays set for the caller", Thread.currentThread().isInterrupted());
			assertEquals(1, registers.length);
			assertEquals("CFG", registers[0].getName());
		} finally {
			// Joins first so that no late interrupt arrives after the test, then
			// Thread.interrupted clears the flag so the JUnit thread does not carry it into the
			// next test.
			interrupter.join();
			Thread.interrupted();
		}
	}

	@Test
	public void rangeUpToTheLongMaximumCountsItsValues() {
		// Computed as max minus min plus one in long arithmetic, this range's count would overflow
		// to Long.MIN_VALUE; numberOfValues must give Long.MAX_VALUE, and getValues(0, 3) must
		// yield 0, 1 and 2.
		RegBitFieldValueRange range = new RegBitFieldValueRange("ANY", Collections.emptyMap(), 0, Long.MAX_VALUE, "Any value");
		assertEquals(Long.MAX_VALUE, range.numberOfValues());
		assertEquals(Arrays.asList(0L, 1L, 2L), range.getValues(0, 3));
	}
}
