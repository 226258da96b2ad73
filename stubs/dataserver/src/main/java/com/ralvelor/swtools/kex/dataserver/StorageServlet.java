/*
 * Stand-in for the data server's storage, /SWTools/storage/<tool>/<api version>/<path>: ?cmd=get
 * answers one file of the data folder, and ?cmd=multiget (POSTed file=, dir= and sha256=<hash>*<path>
 * fields, as 009's CloudStorageClient sends them) a zip of the files and directories asked for,
 * named by their remote paths, leaving out those whose checksum the client already has.
 */
package com.ralvelor.swtools.kex.dataserver;

import com.ralvelor.swtools.kex.utils.MiscUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class StorageServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final transient DataFolder data;

	StorageServlet(DataFolder data) {
		this.data = data;
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Path file = "get".equals(req.getParameter("cmd")) ? DataFolder.local(roots(req), remotePath(req)) : null;
		if (file == null || !Files.isRegularFile(file)) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No file " + req.getPathInfo());
			return;
		}
		resp.setContentType("application/octet-stream");
		Files.copy(file, resp.getOutputStream());
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		List<Path> roots = roots(req);
		if (roots.isEmpty() || !"multiget".equals(req.getParameter("cmd"))) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No storage " + req.getPathInfo());
			return;
		}
		boolean recursive = Boolean.parseBoolean(req.getParameter("recursive"));
		// The files in the order of the remote paths, each checked to be in the folder first.
		TreeSet<String> files = new TreeSet<>();
		for (String kind : new String[] { "file", "dir" }) {
			String[] paths = req.getParameterValues(kind);
			for (String remote : paths != null ? paths : new String[0]) {
				Path path = DataFolder.local(roots, remote);
				if (path == null || !(kind.equals("file") ? Files.isRegularFile(path) : Files.isDirectory(path))) {
					resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No " + kind + " " + remote);
					return;
				}
				// A directory holds what it holds in each of the roots.
				for (Path root : roots) {
					Path dir = DataFolder.local(List.of(root), remote);
					if (dir != null) {
						try (Stream<Path> walk = Files.walk(dir, recursive ? Integer.MAX_VALUE : 1)) {
							files.addAll(walk.filter(Files::isRegularFile).map(p -> DataFolder.remote(root, p)).collect(Collectors.toList()));
						}
					}
				}
			}
		}
		Map<String, String> checksums = new HashMap<>();
		String[] sums = req.getParameterValues("sha256");
		for (String sum : sums != null ? sums : new String[0]) {
			int star = sum.indexOf('*');
			checksums.put(sum.substring(star + 1), sum.substring(0, star));
		}
		resp.setContentType("application/zip");
		try (ZipOutputStream zip = new ZipOutputStream(resp.getOutputStream())) {
			for (String remote : files) {
				Path file = DataFolder.local(roots, remote);
				String known = checksums.get(remote);
				if (known != null) {
					try (InputStream in = Files.newInputStream(file)) {
						if (known.equals(MiscUtils.computeSha256(in))) {
							continue;
						}
					}
				}
				zip.putNextEntry(new ZipEntry(remote));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
	}

	/** The data of <tool>/<api version>/..., none when the server has none. */
	private List<Path> roots(HttpServletRequest req) {
		List<String> path = List.of(String.valueOf(req.getPathInfo()).split("/"));
		return path.size() >= 3 ? data.roots(path.get(2)) : List.of();
	}

	/** The remote path after <tool>/<api version>. */
	private static String remotePath(HttpServletRequest req) {
		String[] path = String.valueOf(req.getPathInfo()).split("/", 4);
		return path.length == 4 ? "/" + path[3] : "/";
	}
}
