/*
 * Stand-in for the data server's processor database API, /SWTools/npidb/<list>/<tool>/<api version>:
 * the processors, boards, kits, components and config files of the data folder, with the
 * attributes 009's MfactApiClient and 269's KExProcessorsProvider read (sdk.id.<sdk>,
 * sdk.<sdk>.name, the version, products, tools, packages, and the storage paths to copy), filtered
 * by ?family=, ?product=, ?processor=, ?board=, ?kit= and ?component=; and /versions/<tool>, the API
 * versions the folder holds.
 */
package com.ralvelor.swtools.kex.dataserver;

import com.ralvelor.swtools.expert.processordb.ComponentInfo;
import com.ralvelor.swtools.expert.processordb.ConfigFileInfo;
import com.ralvelor.swtools.kex.api.IComponentReference;
import com.ralvelor.swtools.kex.dataserver.DataFolder.Component;
import com.ralvelor.swtools.kex.dataserver.DataFolder.Processor;
import com.ralvelor.swtools.kex.dataserver.DataFolder.Template;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers each GET by splitting the path info and building the whole XML answer in one buffer,
 * written as UTF-8 at the end. A versions list numbers the API versions of the data folder from 1
 * in the order it gives them. Any other list needs the API version as the third path part, with
 * data for it, or gets a 404. Items are grouped by name in sorted order, and their top-level
 * fields come from the first SDK. Attributes from every SDK go into one insertion-ordered map,
 * each key prefixed with sdk.<id>. A board or kit is listed only if a processor with the same name
 * and SDK passes the filters. Field text escapes only & and <.
 */
class NpidbServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final transient DataFolder data;

	NpidbServlet(DataFolder data) {
		this.data = data;
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String[] path = String.valueOf(req.getPathInfo()).substring(1).split("/");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		if (path.length == 2 && "versions".equals(path[0])) {
			xml.append("<tool_versions>");
			List<String> versions = data.apiVersions();
			for (int i = 0; i < versions.size(); i++) {
				xml.append("<tool_version>");
				field(xml, "api_id", Integer.toString(i + 1));
				field(xml, "name", versions.get(i));
				field(xml, "version", versions.get(i));
				xml.append("</tool_version>");
			}
			xml.append("</tool_versions>");
		} else {
			List<Path> roots = path.length == 3 ? data.roots(path[2]) : List.of();
			if (roots.isEmpty()) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No data for " + req.getPathInfo());
				return;
			}
			xml.append('<').append(path[0]).append('>');
			switch (path[0]) {
			case "processors":
				processors(data.processors(roots), req, xml);
				break;
			case "boards":
			case "kits":
				boardsOrKits(roots, req, xml, path[0].substring(0, path[0].length() - 1));
				break;
			case "components":
				components(data.components(roots), req.getParameter("component"), xml);
				break;
			case "configs":
				configs(roots, xml);
				break;
			default:
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No list " + path[0]);
				return;
			}
			xml.append("</").append(path[0]).append('>');
		}
		resp.setContentType("text/xml");
		resp.getOutputStream().write(xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** One element for each processor, with the attributes of each of its SDKs. */
	private static void processors(List<Processor> all, HttpServletRequest req, StringBuilder xml) {
		String name = req.getParameter("processor");
		group(all, Processor::name, p -> (name == null || name.equals(p.name())) && matches(req, p)).forEach((id, sdks) -> {
			Processor first = sdks.get(0);
			xml.append("<processor>");
			field(xml, "name", id);
			field(xml, "family", first.family());
			field(xml, "sub_family", first.series());
			field(xml, "version", first.version());
			Map<String, String> attributes = new LinkedHashMap<>();
			for (Processor p : sdks) {
				String prefix = sdkAttributes(attributes, p.sdk(), p.sdkName(), "processor_version", p.version(),
						String.join(File.separator, "processors", p.name(), p.dataVersion()));
				// The SDK's info file sits at the root of the data.
				attributes.put(prefix + "copyfiles", DataFolder.remote(p.dataVersion() + "_info.xml"));
				attributes.put(prefix + "products", String.join(",", p.products()));
				p.tools().forEach(tool -> attributes.put(prefix + "tools." + tool, Boolean.TRUE.toString()));
				attributes.put(prefix + "default.package", p.defaultPart());
				p.parts().forEach(part -> attributes.put(prefix + "package." + part, part));
			}
			attributes(xml, attributes);
			xml.append("</processor>");
		});
	}

	/** One element for each board or kit, named after its processor, with the attributes of each of its SDKs. */
	private void boardsOrKits(List<Path> roots, HttpServletRequest req, StringBuilder xml, String kind) throws IOException {
		String name = req.getParameter(kind);
		List<Processor> processors = data.processors(roots);
		Function<Template, Optional<Processor>> processor = t -> processors.stream()
				.filter(p -> p.name().equals(t.processor()) && p.sdk().equals(t.sdk())).findFirst();
		Map<String, List<Template>> templates = group(data.templates(roots, kind), Template::name,
				t -> (name == null || name.equals(t.name())) && processor.apply(t).map(p -> matches(req, p)).orElse(Boolean.FALSE));
		for (Map.Entry<String, List<Template>> template : templates.entrySet()) {
			Template first = template.getValue().get(0);
			Processor p = processor.apply(first).orElseThrow();
			xml.append('<').append(kind).append('>');
			field(xml, "name", first.processor());
			field(xml, "family", p.family());
			field(xml, "sub_family", p.series());
			field(xml, "version", first.version());
			field(xml, kind + "_name", template.getKey());
			if ("kit".equals(kind)) {
				field(xml, "board_name", DataFolder.kitBoard(first));
			}
			Map<String, String> attributes = new LinkedHashMap<>();
			for (Template t : template.getValue()) {
				String prefix = sdkAttributes(attributes, t.sdk(), t.sdkName(), kind + "_version", t.version(),
						new File(t.mexes().get(0)).getParent());
				for (String mex : t.mexes()) {
					attributes.put(prefix + "mexvariant." + new File(mex).getName(), mex);
				}
			}
			attributes(xml, attributes);
			xml.append("</").append(kind).append('>');
		}
	}

	/** One element for each component, with the attributes of each of its SDKs and its driver references. */
	private static void components(List<Component> all, String name, StringBuilder xml) {
		group(all, Component::name, c -> name == null || name.equals(c.name())).forEach((id, sdks) -> {
			String version = sdks.get(0).properties().getProperty("version", "0.0.0");
			xml.append("<component>");
			field(xml, "name", id);
			field(xml, "version", version);
			Map<String, String> attributes = new LinkedHashMap<>();
			for (Component c : sdks) {
				sdkAttributes(attributes, c.sdk(), c.sdkName(), "component_version", c.properties().getProperty("version", "0.0.0"),
						String.join(File.separator, "components", c.sdk(), c.name()));
			}
			attributes(xml, attributes);
			xml.append("<references>");
			String refs = sdks.get(0).properties().getProperty("component_refs", "");
			for (IComponentReference r : refs.isEmpty() ? List.<IComponentReference> of() : ComponentInfo.parseReferences(refs, id)) {
				xml.append("<reference>");
				field(xml, "driver_name", r.getDriverName());
				field(xml, "driver_version", r.getDriverVersion());
				field(xml, "driver_match", r.getDriverMatch());
				field(xml, "driver_required", Boolean.toString(r.isDriverRequired()));
				if (!r.getRevisions().isEmpty()) {
					field(xml, "driver_revisions", String.join(",", r.getRevisions()));
				}
				xml.append("</reference>");
			}
			xml.append("</references></component>");
		});
	}

	/**
	 * The config files of the data, as the tools tell them: a file with its <file>.properties, or a
	 * directory with its dir.properties; a config file goes with its properties.
	 */
	private static void configs(List<Path> roots, StringBuilder xml) throws IOException {
		List<ConfigFileInfo> configs = new ArrayList<>();
		for (Path root : roots) {
			try (Stream<Path> files = Files.walk(root)) {
				files.filter(f -> f.toString().endsWith(".properties") && ConfigFileInfo.isConfigFileProperties(f)).sorted()
						.forEach(f -> configs.add(new ConfigFileInfo(f, root)));
			}
		}
		for (ConfigFileInfo config : configs) {
			String remote = DataFolder.remote(config.getName());
			xml.append("<config>");
			field(xml, "name", remote);
			field(xml, "version", config.getVersion());
			field(xml, "directory", Boolean.toString(config.isDirectory()));
			attributes(xml, Map.of(config.isDirectory() ? "sdk.common.copydirs" : "sdk.common.copyfiles",
					config.isDirectory() ? remote : remote + "," + remote + ".properties"));
			xml.append("</config>");
		}
	}

	/** The attributes every item has for one of its SDKs; returns their prefix. */
	private static String sdkAttributes(Map<String, String> attributes, String sdk, String sdkName, String versionKey, String version,
			String relDir) {
		String prefix = "sdk." + sdk + ".";
		attributes.put("sdk.id." + sdk, sdk);
		attributes.put(prefix + "name", sdkName);
		attributes.put(prefix + versionKey, version);
		attributes.put(prefix + "copydirs", DataFolder.remote(relDir));
		return prefix;
	}

	/**
	 * The filters of a list: ?family= is a comma separated list of families, all but those when it
	 * starts with '!'; ?product= a product the processor targets.
	 */
	private static boolean matches(HttpServletRequest req, Processor processor) {
		String families = req.getParameter("family");
		if (families != null && !families.isEmpty()) {
			boolean exclude = families.startsWith("!");
			boolean listed = Arrays.stream(families.replace("!", "").split(",")).anyMatch(processor.family()::equalsIgnoreCase);
			if (listed == exclude) {
				return false;
			}
		}
		String product = req.getParameter("product");
		return product == null || product.isEmpty() || processor.products().contains(product);
	}

	private static <T> Map<String, List<T>> group(Collection<T> items, Function<T, String> id, Predicate<T> filter) {
		Map<String, List<T>> result = new TreeMap<>();
		items.stream().filter(filter).forEach(item -> result.computeIfAbsent(id.apply(item), k -> new ArrayList<>()).add(item));
		return result;
	}

	private static void attributes(StringBuilder xml, Map<String, String> attributes) {
		xml.append("<attributes>");
		attributes.forEach((key, value) -> {
			xml.append("<attribute>");
			field(xml, "key", key);
			field(xml, "value", value);
			xml.append("</attribute>");
		});
		xml.append("</attributes>");
	}

	private static void field(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;")).append("</").append(name)
				.append('>');
	}
}
