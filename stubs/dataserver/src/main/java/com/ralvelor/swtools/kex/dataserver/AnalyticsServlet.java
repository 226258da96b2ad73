/*
 * Stand-in for the data server's analytics upload, /SWTools/analytics/<tool>/<api version>: the
 * zip that 009's DesktopAnalytics posts. Its analytics.log is recorded through 009's SqlAnalytics
 * in the data source that MfactServletContextListener put in the servlet context: a "Session:" line
 * starts a session of its machine id, each "Action:" line records the action in the session. The
 * answer is "OK:<actions recorded>"; without a data source the server cannot take analytics.
 */
package com.ralvelor.swtools.kex.dataserver;

import com.ralvelor.swtools.kex.MfactConstants;
import com.ralvelor.swtools.kex.analytics.DesktopAnalytics;
import com.ralvelor.swtools.kex.analytics.SqlAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

class AnalyticsServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		DataSource dataSource = (DataSource) getServletContext().getAttribute(MfactConstants.SQL_DATA_SOURCE_ATTR);
		String[] path = String.valueOf(req.getPathInfo()).split("/");
		if (dataSource == null || path.length != 3 || !path[1].matches("\\d+")) {
			resp.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "No analytics database");
			return;
		}
		int tool = Integer.parseInt(path[1]);
		int recorded = 0;
		// The body is read as the zip itself, never as form fields.
		try (ZipInputStream zip = new ZipInputStream(req.getInputStream())) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (!DesktopAnalytics.ANALYTICS_LOG.equalsIgnoreCase(entry.getName())) {
					continue;
				}
				BufferedReader lines = new BufferedReader(new InputStreamReader(zip, StandardCharsets.UTF_8));
				SqlAnalytics session = null;
				for (String line; (line = lines.readLine()) != null;) {
					Map<String, String> values = values(line.substring(line.indexOf(':') + 1));
					if (line.startsWith("Session:") || (session == null && line.startsWith("Action:"))) {
						String user = values.getOrDefault("mid", req.getRemoteAddr());
						session = new SqlAnalytics(dataSource, user, user + ":" + values.get("timestamp"), tool);
						session.logSessionStart(req.getHeader("User-Agent"), req.getHeader("Referer"), req.getRemoteAddr());
					}
					if (line.startsWith("Action:")) {
						session.logUserAction(Integer.parseInt(values.getOrDefault("tool", path[1])), values.get("id"), values.get("action"),
								values.get("actionData"), values.get("actionTarget"));
						recorded++;
					}
				}
			}
		}
		resp.getWriter().write("OK:" + recorded);
	}

	/** The key=value fields of a line, comma separated, a field in quotes with its quotes doubled. */
	static Map<String, String> values(String line) {
		List<String> fields = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				field.append('"');
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		Map<String, String> result = new HashMap<>();
		for (String f : fields) {
			int eq = f.indexOf('=');
			if (eq > 0) {
				result.put(f.substring(0, eq), f.substring(eq + 1));
			}
		}
		return result;
	}
}
