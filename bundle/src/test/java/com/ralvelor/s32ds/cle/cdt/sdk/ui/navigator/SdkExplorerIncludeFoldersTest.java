/*
 * Builds a small SDK tree in a temporary folder and walks it with SdkExplorerContentProvider,
 * starting from an ExtendedIncludeRef for the drivers/inc include path. The starting element is
 * named after the first folder below the SDK, and each getChildren call goes down exactly one
 * level. An empty folder and a .c file are left out of the listing. The gpio folder is listed
 * before the header beside it.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.internal.core.model.IncludeReference;
import org.eclipse.core.runtime.IPath;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SDK explorer shows an SDK's include folder below the SDK's folder one folder at a time, and
 * only folders holding headers and the headers themselves.
 */
public class SdkExplorerIncludeFoldersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Maps each child to the last segment of its path, so every child must be an ICElement or the
	 * cast fails.
	 */
	private static List<String> names(Object[] elements) {
		return Arrays.stream(elements).map(e -> ((ICElement) e).getPath().lastSegment()).collect(Collectors.toList());
	}

	@Test
	public void includeFolderIsShownFolderByFolderWithItsHeaders() throws Exception {
		File sdk = tmp.newFolder("sdk");
		new File(sdk, "drivers/inc/gpio").mkdirs();
		// The empty folder and the .c file are there only to be absent from the listing asserted
		// below.
		new File(sdk, "drivers/inc/empty").mkdirs();
		new File(sdk, "drivers/inc/demo_uart.h").createNewFile();
		new File(sdk, "drivers/inc/demo_uart.c").createNewFile();
		new File(sdk, "drivers/inc/gpio/demo_gpio.h").createNewFile();
		IPath sdkPath = IPath.fromOSString(sdk.getPath());
		IncludeReference include = new IncludeReference(null, sdkPath.append("drivers/inc"));

		ExtendedIncludeRef drivers = new ExtendedIncludeRef(sdkPath, include);
		assertEquals("drivers", drivers.getElementName());
		SdkExplorerContentProvider provider = new SdkExplorerContentProvider();
		Object[] driversChildren = provider.getChildren(drivers);
		assertEquals(List.of("inc"), names(driversChildren));
		// driversChildren[0] is the "inc" folder, and below incChildren[0] is its "gpio" folder.
		Object[] incChildren = provider.getChildren(driversChildren[0]);
		assertEquals(List.of("gpio", "demo_uart.h"), names(incChildren));
		assertEquals(List.of("demo_gpio.h"), names(provider.getChildren(incChildren[0])));
	}
}
