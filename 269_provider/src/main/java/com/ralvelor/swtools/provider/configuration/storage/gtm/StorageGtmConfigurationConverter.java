/*
 * Converts a GTM configuration to and from XML by hand. read takes the name and storage version
 * attributes, then walks the child elements, passing options to OptionsConverter and dependencies
 * and containers to an annotation-aware Persister. write emits the same element names, writing
 * containers inside a gtm_containers wrapper. Storage version 1.0 is the implied default: write
 * omits it, and read restores it when the attribute is missing.
 */
package com.ralvelor.swtools.provider.configuration.storage.gtm;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;

import java.util.ArrayList;
import java.util.Optional;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * This class is used for helping in the reading and writing of the attached
 * GTM configuration file to the model.
 */
class StorageGtmConfigurationConverter implements Converter<StorageGtmConfiguration> {

	@SuppressWarnings("null")
	@Override
	public StorageGtmConfiguration read(InputNode node) throws Exception {
		StorageGtmConfiguration instance = new StorageGtmConfiguration();
		Strategy strategy = new AnnotationStrategy();
		Serializer serializer = new Persister(strategy);
		// A missing attribute and an attribute with a null value both leave the name as an empty
		// string.
		InputNode nodeAttrribute = node.getAttribute("name");
		String name = "";
		if (nodeAttrribute != null) {
			name = nodeAttrribute.getValue();
		}
		if (name == null) {
			name = "";
		}
		instance.setName(name);
		InputNode nodeStorageVersion = node.getAttribute("gtm_storage_version");
		String storageVersion = "1.0";
		if (nodeStorageVersion != null) {
			storageVersion = nodeStorageVersion.getValue();
		}
		if (storageVersion == null) {
			storageVersion = "1.0";
		}
		instance.setStorageVersion(storageVersion);
		ArrayList<@NonNull StorageGtmContainer> containers = new ArrayList<>();
		ArrayList<@NonNull IDependency> dependencies = new ArrayList<>();
		String description = "";
		InputNode declarationNode;
		// Children are handled in document order, and any element name not listed in the switch is
		// skipped silently.
		while ((declarationNode = node.getNext()) != null) {
			switch (declarationNode.getName()) {
			case "dependencies":
				InputNode dependencyNode;
				while ((dependencyNode = declarationNode.getNext()) != null) {
					dependencies.add(serializer.read(StorageDependency.class, dependencyNode));
				}
				break;
			case "options":
				OptionsConverter optionsConverter = new OptionsConverter();
				ArrayList<StorageValue> options = optionsConverter.read(declarationNode);
				// A null result becomes an empty list; if no options element appears at all,
				// setOptions is never called.
				if (options != null) {
					instance.setOptions(options);
				} else {
					instance.setOptions(new ArrayList<StorageValue>());
				}
				break;
			case "gtm_containers":
				InputNode containerNode;
				while ((containerNode = declarationNode.getNext()) != null) {
					containers.add(serializer.read(StorageGtmContainer.class, containerNode));
				}
				break;
			// A bare container outside the gtm_containers wrapper is also accepted and lands in
			// the same list, so both layouts read alike.
			case "gtm_container":
				containers.add(serializer.read(StorageGtmContainer.class, declarationNode));
				break;
			case "description":
				// When several description elements occur, the last one read wins.
				description = Optional.ofNullable(declarationNode.getValue()).orElse("");
			}
		}
		instance.setContainers(containers);
		// Dependencies are set only when at least one was read; otherwise the instance keeps
		// whatever value it already had.
		if (!dependencies.isEmpty()) {
			instance.setDependencies(dependencies);
		}
		instance.setDescription(description);
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void write(OutputNode node, StorageGtmConfiguration value) throws Exception {
		Strategy strategy = new AnnotationStrategy();
		Serializer serializer = new Persister(strategy);
		node.setAttribute("name", value.getName());
		// Version 1.0 is left out because read restores it as the default when the attribute is
		// absent.
		if (!"1.0".equals(value.getStorageVersion())) {
			node.setAttribute("gtm_storage_version", value.getStorageVersion());
		}
		OutputNode descriptionNode = node.getChild("description");
		descriptionNode.setValue(value.getDescription());
		OptionsConverter optionsConverter = new OptionsConverter();
		// The cast needs getOptions to return an ArrayList at run time.
		optionsConverter.write(node.getChild("options"), (ArrayList<StorageValue>) value.getOptions());

		// The dependencies element is written only when it has entries, which matches read, since
		// read accepts its absence.
		if (!value.getDependencies().isEmpty()) {
			OutputNode dependenciesNode = node.getChild("dependencies");
			for (IDependency dependency : value.getDependencies()) {
				serializer.write(dependency, dependenciesNode);
			}

		}
		// Containers are always written inside the gtm_containers wrapper, even when the list is
		// empty, and read accepts this form as well as bare gtm_container elements.
		OutputNode containersNode = node.getChild("gtm_containers");
		for (StorageGtmContainer container : value.getContainers()) {
			serializer.write(container, containersNode);
		}
	}
}
