/*
 * Checks that FileLoggerHandler turns each event XML file into one line of svc.log, at a level
 * chosen by the event's SEVERITY. Each test writes files into a temporary input folder and calls
 * HandleCreate by hand, then reads the log the handler wrote into a separate temporary folder.
 */
package logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLoggerHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each handler logs under the name "svc" into the given folder, configured from the
	 * logger.properties test resource, which is why log() reads svc.log.
	 */
	private FileLoggerHandler handler(File logs) {
		return new FileLoggerHandler("svc", logs.getPath(), getClass().getResourceAsStream("/logger.properties"));
	}

	private void create(FileLoggerHandler handler, File dir, String name, String xml) throws Exception {
		Files.write(dir.toPath().resolve(name), xml.getBytes());
		// HandleCreate gets the folder and a relative name, as a watch event would give them, so
		// the file must be written before the call.
		handler.HandleCreate(dir.toPath(), Paths.get(name));
	}

	private List<String> log(File logs) throws Exception {
		return Files.readAllLines(logs.toPath().resolve("svc.log"));
	}

	@Test
	public void severityMapsToLevelAndUnknownToInfo() throws Exception {
		File dir = tmp.newFolder("in");
		File logs = tmp.newFolder("logs");
		FileLoggerHandler handler = handler(logs);
		int[] severities = { 1, 2, 3, 4, 5, 9 };
		// levels[i] is the level expected for severities[i]; 9 is outside 1 to 5 and is expected
		// to fall back to INFO.
		String[] levels = { "DEBUG", "INFO", "WARN", "ERROR", "FATAL", "INFO" };
		for (int severity : severities) {
			create(handler, dir, "e" + severity + ".xml", "<EVENTS><EVENT><MESSAGE>m" + severity
					+ "</MESSAGE><SEVERITY>" + severity + "</SEVERITY></EVENT></EVENTS>");
		}
		List<String> lines = log(logs);
		assertEquals(severities.length, lines.size());
		for (int i = 0; i < severities.length; i++) {
			// Only the end of each line is fixed, and lines must follow creation order; for
			// example severity 4 must end with " ERROR m4".
			assertTrue(lines.get(i), lines.get(i).endsWith(" " + levels[i] + " m" + severities[i]));
		}
	}

	@Test
	public void fileWithTwoEventsIsReportedAtFatal() throws Exception {
		File dir = tmp.newFolder("in");
		File logs = tmp.newFolder("logs");
		create(handler(logs), dir, "bad.xml", "<EVENTS><EVENT><MESSAGE>a</MESSAGE><SEVERITY>1</SEVERITY></EVENT>"
				+ "<EVENT><MESSAGE>b</MESSAGE><SEVERITY>1</SEVERITY></EVENT></EVENTS>");
		String first = log(logs).get(0);
		// Two EVENT elements in one file are expected to give a FATAL first line whose text
		// contains the JSONArray cast message.
		assertTrue(first, first.contains(" FATAL ") && first.contains("JSONArray cannot be cast"));
	}
}
