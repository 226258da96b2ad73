/*
 * Holds three tests. The first round-trips part information, pins and a pin's routed-functions
 * constraint message. The second checks the element name written for an option group, and the
 * third checks how the pins YAML converter turns type tags into keys.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.PinsModelResourceFactoryImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequenceFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel;
import com.ralvelor.swtools.core.yaml.PinsYamlConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.junit.Test;

/**
 * Builds a small pins model through the model's own factories, saves it through the pins model
 * resource factory and reads it back into a fresh resource set.
 */
public class PinsModelRoundTripTest {

    @Test
    public void savedModelLoadsBack() throws Exception {
        IPinsModelFactory factory = IPinsModelFactory.eINSTANCE;
        IPinsModelRoot root = factory.createPinsModelRoot();
        ISignalConfigurationType configuration = factory.createSignalConfigurationType();
        root.setSignalConfiguration(configuration);

        IPartInformationType partInformation = factory.createPartInformationType();
        IPartNumberType partNumber = factory.createPartNumberType();
        // The part declares 2 pins, matching the two pin elements added below.
        partNumber.setId("MCU_TEST");
        partNumber.setPins(2);
        partInformation.getPartNumber().add(partNumber);
        configuration.setPartInformation(partInformation);

        IPinsType pins = factory.createPinsType();
        IPinType first = factory.createPinType();
        first.setName("PTA0");
        // Coordinates are strings, so the read-back check compares "1" as text.
        first.setCoords("1");
        IPinType second = factory.createPinType();
        second.setName("PTA1");
        second.setCoords("2");
        pins.getPin().add(first);
        pins.getPin().add(second);
        configuration.setPins(pins);

        // The constraint objects come from the register sequence factory, but they are contained
        // under a pins model pin.
        IRegisterSequenceFactory sequenceFactory = IRegisterSequenceFactory.eINSTANCE;
        IConstraintsType constraints = sequenceFactory.createConstraintsType();
        IMessage message = sequenceFactory.createMessage();
        IRoutedFunctionsType routedFunctions = sequenceFactory.createRoutedFunctionsType();
        routedFunctions.setLevel(MessageLevel.ERROR);
        routedFunctions.setLog(true);
        routedFunctions.setMessage("PTA0 needs digital mode");
        ISignalModeRefsType modeRefs = sequenceFactory.createSignalModeRefsType();
        // Modes is a list attribute, and the read-back check compares the whole list.
        modeRefs.setModes(Arrays.asList(Mode.DIGITAL));
        routedFunctions.getSignalModeRefs().add(modeRefs);
        message.setRoutedFunctions(routedFunctions);
        constraints.getMessage().add(message);
        first.setConstraints(constraints);

        // The resource comes straight from the pins model resource factory, so saving needs no
        // registry entry. The URI only names the resource.
        Resource saved = new PinsModelResourceFactoryImpl().createResource(URI.createURI("pinsmodel.xml"));
        saved.getContents().add(root);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Saving to a byte stream keeps the test off the file system. Passing null selects the
        // default save options.
        saved.save(out, null);

        ResourceSetImpl resourceSet = new ResourceSetImpl();
        // Mapping the factory to the xml extension makes createResource on loaded.xml yield a pins
        // model resource, which loading through a resource set needs.
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml", new PinsModelResourceFactoryImpl());
        Resource loaded = resourceSet.createResource(URI.createURI("loaded.xml"));
        // Loads the bytes written above from the stream rather than opening the URI.
        loaded.load(new ByteArrayInputStream(out.toByteArray()), null);

        // The saved resource held one root object, so exactly one is expected back.
        assertEquals(1, loaded.getContents().size());
        assertTrue(loaded.getContents().get(0) instanceof IPinsModelRoot);
        ISignalConfigurationType read = ((IPinsModelRoot) loaded.getContents().get(0)).getSignalConfiguration();
        assertEquals("MCU_TEST", read.getPartInformation().getPartNumber().get(0).getId());
        assertEquals(2, read.getPartInformation().getPartNumber().get(0).getPins());
        assertEquals(2, read.getPins().getPin().size());
        IPinType readFirst = read.getPins().getPin().get(0);
        assertEquals("PTA0", readFirst.getName());
        assertEquals("1", readFirst.getCoords());
        // Pin order is kept: PTA0 is still first and PTA1 second.
        assertEquals("PTA1", read.getPins().getPin().get(1).getName());

        // Follows the same path that was built above: first pin, its constraints, first message,
        // routed functions.
        IRoutedFunctionsType readFunctions = readFirst.getConstraints().getMessage().get(0).getRoutedFunctions();
        assertEquals(MessageLevel.ERROR, readFunctions.getLevel());
        assertTrue(readFunctions.isLog());
        assertEquals("PTA0 needs digital mode", readFunctions.getMessage());
        // Between them, the assertions check every routed-functions field set above: level, log
        // flag, message text and the mode list.
        assertEquals(Arrays.asList(Mode.DIGITAL), readFunctions.getSignalModeRefs().get(0).getModes());
    }

    @Test
    public void optionGroupIsWrittenAsSchemaElement() throws Exception {
        IPinsModelFactory factory = IPinsModelFactory.eINSTANCE;
        IPinsModelRoot root = factory.createPinsModelRoot();
        ISignalConfigurationType configuration = factory.createSignalConfigurationType();
        root.setSignalConfiguration(configuration);
        IGlobalOptionsType options = factory.createGlobalOptionsType();
        IGroupType group = factory.createGroupType();
        group.setName("Output");
        IBoolType option = factory.createBoolType();
        option.setId("verbose");
        option.setLabel("Verbose");
        group.getBool().add(option);
        // The group is added through the getGroup1 feature. The saved XML is then checked for a
        // plain group element.
        options.getGroup1().add(group);
        configuration.setGlobalOptions(options);

        Resource saved = new PinsModelResourceFactoryImpl().createResource(URI.createURI("pinsmodel.xml"));
        saved.getContents().add(root);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saved.save(out, null);

        // Decodes the saved bytes as UTF-8 and looks for the group element carrying its name
        // attribute.
        String xml = out.toString("UTF-8");
        // The XML itself is the assertion message, so a failure shows what was written.
        assertTrue(xml, xml.contains("<group name=\"Output\">"));
    }

    /** A pin label holding ">" keeps it when the tags of the pins YAML become keys. */
    @Test
    public void pinsYamlKeepsGreaterThanInLabels() {
        // The tag !<PinsProfile> becomes the key PinsProfile:, while the > inside the label value
        // stays.
        assertEquals("PinsProfile:\n  label: LED > 1\n", new PinsYamlConverter().removeBalast("!<PinsProfile>\n  label: LED > 1\n"));
    }
}
