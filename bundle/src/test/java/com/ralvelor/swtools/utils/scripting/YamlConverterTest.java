package com.ralvelor.swtools.utils.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The settings that the tools write into generated sources as YAML (YamlConverter), read back
 * from a source: a section tagged with a class name loads the class through the class loader the
 * converter is given.
 */
public class YamlConverterTest {

	@Test
	public void taggedClassIsLoadedThroughTheGivenClassLoader() throws Exception {
		List<String> asked = new CopyOnWriteArrayList<>();
		ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
			@Override
			public Class<?> loadClass(String name) throws ClassNotFoundException {
				asked.add(name);
				return super.loadClass(name);
			}
		};
		YamlConverter<ProfileInfo, String> converter = new YamlConverter<>(true, new HashMap<>(), ProfileInfo.class,
				String.class, loader, "Test"); //$NON-NLS-1$
		String source = converter.wrap("!!" + ProfileInfo.class.getName() + "\nproduct: Test tool\n"); //$NON-NLS-1$ //$NON-NLS-2$
		FileYamlContent<ProfileInfo, String> content = converter
				.parse(new ByteArrayInputStream(source.getBytes(Charset.defaultCharset())));
		assertNotNull(content);
		assertEquals("Test tool", content.getProfileInfo().getProduct()); //$NON-NLS-1$
		assertTrue(asked.contains(ProfileInfo.class.getName()));
	}
}
