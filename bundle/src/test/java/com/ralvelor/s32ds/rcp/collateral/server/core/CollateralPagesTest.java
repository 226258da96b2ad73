/*
 * Each test method runs its static counterpart, by name, inside the started Equinox platform. Each
 * counterpart first installs the HTML generator's bundle and builds a collateral registry with
 * CollateralFactory. It then gets an HTML generator through ContentGeneratorFacade, pointed at the
 * server plug-in's content folder, and checks markup in the generated getting started page or
 * resources page. quickStartModel and resourcesModel build the two kinds of registry. generator
 * registers a new HtmlContentGenerator under the server's id on every call before looking it up.
 */
package com.ralvelor.s32ds.rcp.collateral.server.core;

import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;
import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;
import com.ralvelor.s32ds.rcp.collateral.core.CollateralFactory;
import com.ralvelor.s32ds.rcp.collateral.generator.ContentGeneratorFacade;
import com.ralvelor.s32ds.rcp.collateral.generator.IContentGenerator;
import com.ralvelor.s32ds.rcp.collateral.generator.html.HtmlContentGenerator;
import com.ralvelor.s32ds.rcp.collateral.generator.html.HtmlGeneratorActivator;
import com.ralvelor.s32ds.rcp.collateral.generator.html.HtmlTemplateUtil;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.io.File;

import org.eclipse.core.runtime.FileLocator;
import org.junit.Test;

/**
 * The collateral server's getting started page, made by the HTML generator from the templates the
 * server plug-in ships in its content folder.
 */
public class CollateralPagesTest {

	@Test
	public void gettingStartedPageHasTheMenuAndTheQuickStartResources() throws Throwable {
		EquinoxPlatform.run(CollateralPagesTest.class, "gettingStarted");
	}

	static void gettingStarted() throws Exception {
		// the template reader asks the platform for the generator's bundle
		generatorPlugin();
		// The one quick start resource, "Guide", is expected as a link in the page's menu.
		String page = generator(quickStartModel("guide", "Guide", "http://localhost/guide")).generateGettingStarted();

		// The getting started entry is marked with class "active", while the packages entry gets
		// an empty class.
		assertTrue(page, page.contains("<li class=\"active\"><a href=\"/?page=getting-started\">"));
		assertTrue(page, page.contains("<li class=\"\"><a href=\"/?page=packages\">"));
		assertTrue(page, page.contains("<li><a href=\"http://localhost/guide\">Guide</a></li>"));
	}

	@Test
	public void gettingStartedPageListsQuickStartResourcesOfTheSameName() throws Throwable {
		EquinoxPlatform.run(CollateralPagesTest.class, "sameNames");
	}

	static void sameNames() throws Exception {
		generatorPlugin();
		CollateralFactory factory = CollateralFactory.INSTANCE;
		CollateralRegistry registry = factory.createCollateralRegistry();
		// each of two packs has its own quick start guide, both called "Guide"
		for (String id : new String[] { "board", "sdk" }) {
			CollateralPack pack = factory.createPack(id, id, "", null);
			CollateralFeature feature = factory.createFeature(id + ".feature", "Feature", "", null);
			// The resource ids differ but both names are "Guide", so the page must list both links
			// rather than one per name.
			CollateralResource resource = factory.createResource(id + ".guide", "Guide", "", "http://localhost/" + id, null);
			registry.addPack(pack);
			registry.addCollateralFeatureToPack(feature, pack);
			registry.addCollateralResourceToFeature(resource, feature);
			// The QUICK_START tag id is what marks a resource as a quick start resource in every
			// model here.
			registry.addCollateralTagToResource(factory.createTag(QUICK_START, "", "", null), resource);
		}
		String page = generator(registry).generateGettingStarted();

		assertTrue(page, page.contains("<li><a href=\"http://localhost/board\">Guide</a></li>"));
		assertTrue(page, page.contains("<li><a href=\"http://localhost/sdk\">Guide</a></li>"));
	}

	@Test
	public void percentSignsOfAResourceNameStayOnTheServedPage() throws Throwable {
		EquinoxPlatform.run(CollateralPagesTest.class, "percentSigns");
	}

	static void percentSigns() throws Exception {
		generatorPlugin();
		// The resource name holds two literal percent signs.
		CollateralRegistry registry = quickStartModel("lowpower", "Boot 20% faster with 30% less power", "http://localhost/lowpower");
		// the server takes the placeholders left over out of the page it serves
		String page = HtmlTemplateUtil.removeUnusedAttributes(generator(registry).generateGettingStarted());

		// Both percent signs must survive generation and removeUnusedAttributes, so neither step
		// may treat them as part of a placeholder.
		assertTrue(page, page.contains(">Boot 20% faster with 30% less power</a>"));
	}

	@Test
	public void resourcesPageOpensOnTheQuickStartResource() throws Throwable {
		EquinoxPlatform.run(CollateralPagesTest.class, "defaultResource");
	}

	static void defaultResource() throws Exception {
		generatorPlugin();
		// no resource and no package asked for
		String page = generator(resourcesModel()).generateResources(null, null);

		// With a null resource and a null package, the page opens the quick start resource's URL
		// in its iframe.
		assertTrue(page, page.contains("<iframe src=\"http://localhost/quickstart\"></iframe>"));
	}

	@Test
	public void resourcesPageOfAPackWithoutAnImage() throws Throwable {
		EquinoxPlatform.run(CollateralPagesTest.class, "packWithoutImage");
	}

	static void packWithoutImage() throws Exception {
		generatorPlugin();
		// QUICK_START_RESOURCE is the resource asked for, and "pack" is the pack id resourcesModel
		// uses.
		String page = generator(resourcesModel()).generateResources(QUICK_START_RESOURCE, "pack");

		// The pack's name "Pack" is shown in a paragraph with an empty class.
		assertTrue(page, page.contains("<p class=\"\">Pack</p>"));
		assertTrue(page, page.contains("<iframe src=\"http://localhost/quickstart\"></iframe>"));
	}

	/**
	 * The tag id used to mark quick start resources.
	 */
	private static final String QUICK_START = "com.ralvelor.s32ds.platform.ide.collateral.tags.tag.quickStart";

	/**
	 * The resource id that the resources page falls back to when none is asked for.
	 */
	private static final String QUICK_START_RESOURCE = "com.ralvelor.s32ds.platform.ide.collateral.resources.resource.quickStart";

	/** A pack, whose plug-in names no image, with the quick start resource, of a resource type. */
	private static CollateralRegistry resourcesModel() {
		CollateralFactory factory = CollateralFactory.INSTANCE;
		CollateralRegistry registry = factory.createCollateralRegistry();
		// Like every factory call in this class, this one passes null as its last argument.
		CollateralPack pack = factory.createPack("pack", "Pack", "", null);
		CollateralFeature feature = factory.createFeature("feature", "Feature", "", null);
		CollateralResource resource = factory.createResource(QUICK_START_RESOURCE, "Quick Start", "", "http://localhost/quickstart", null);
		CollateralResourceType type = factory.createResourceType("guides", "Guides", "", null);
		registry.addPack(pack);
		registry.addCollateralFeatureToPack(feature, pack);
		registry.addCollateralResourceToFeature(resource, feature);
		// The type is added to the registry before it is set on the resource.
		registry.addResourceType(type);
		registry.setCollateralResourceTypeToResource(type, resource);
		return registry;
	}

	/** A pack whose feature holds one resource, tagged quick start. */
	private static CollateralRegistry quickStartModel(String id, String name, String url) {
		CollateralFactory factory = CollateralFactory.INSTANCE;
		CollateralRegistry registry = factory.createCollateralRegistry();
		CollateralPack pack = factory.createPack("pack", "Pack", "", null);
		CollateralFeature feature = factory.createFeature("feature", "Feature", "", null);
		CollateralResource resource = factory.createResource(id, name, "", url, null);
		registry.addPack(pack);
		registry.addCollateralFeatureToPack(feature, pack);
		registry.addCollateralResourceToFeature(resource, feature);
		registry.addCollateralTagToResource(factory.createTag(QUICK_START, "", "", null), resource);
		return registry;
	}

	/** The generator's bundle, installed once in the platform the cases share. */
	private static void generatorPlugin() throws Exception {
		// Every static counterpart calls this first, before any generator is made.
		EquinoxPlatform.plugin(HtmlGeneratorActivator.PLUGIN_ID, HtmlGeneratorActivator.class);
	}

	private static IContentGenerator generator(CollateralRegistry registry) throws Exception {
		// as the server's start hook registers it
		ContentGeneratorFacade.registerGenerator(CollateralServerActivator.HTML_GENERATOR_ID, new HtmlContentGenerator());
		// FileLocator.toFileURL turns the class path URL of /plugins/<server id>/content into a
		// file: URL, so getPath gives a local folder path.
		File content = new File(FileLocator.toFileURL(CollateralPagesTest.class.getResource("/plugins/" + CollateralServerActivator.PLUGIN_ID + "/content")).getPath());
		// The generator returned is bound to this registry and reads its templates from that
		// folder.
		return ContentGeneratorFacade.getGenerator(CollateralServerActivator.HTML_GENERATOR_ID, registry, content.getPath());
	}
}
