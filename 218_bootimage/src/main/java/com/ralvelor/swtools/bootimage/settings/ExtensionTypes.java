/*
 * Maps an extension_types element to a list of extensions, each with a required id and value
 * attribute and an optional name.
 */
package com.ralvelor.swtools.bootimage.settings;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "extension_types", strict = false)
public class ExtensionTypes {
	
	/**
	 * Starts empty, so getExtensionsList returns an empty list when no extension children appear.
	 */
	@ElementList(inline = true, required = false)
	private List<Extension> extensionsList = new ArrayList<Extension>();
	
	public List<Extension> getExtensionsList() {
		return extensionsList;
	}
	
	@Root(name = "extension", strict = false)
	public static class Extension {
		
		@Attribute(name = "id", required = true)
		private String id;
		
		@Attribute(name = "value", required = true)
		private String value;
		
		@Attribute(name = "name", required = false)
		private String name;
		
		public Extension(String id, String value, String name) {
			super();
			this.id = id;
			this.value = value;
			this.name = name;
		}
		
		/**
		 * Gives every field an empty string, so for an instance built through here a missing name
		 * attribute reads as "" rather than null.
		 */
		public Extension() {
			super();
			this.id = "";
			this.value = "";
			this.name = "";
		}

		public String getId() {
			return id;
		}
		
		public String getValue() {
			return value;
		}
		
		public String getName() {
			return name;
		}
	}
	
}
