/*
 * Runs MainWatch.main end to end and checks that it refuses bad input. The first test starts the
 * watcher on a thread, waits until it is blocked for events, moves an event file in and waits for
 * its log line. The second checks the error thrown for a path that is not a folder.
 */
package logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainWatchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eventFileMovedInBecomesItsLogLine() throws Exception {
		File watched = tmp.newFolder("in");
		File logs = tmp.newFolder("logs");
		// main blocks while waiting for events, so it runs on a daemon thread that cannot keep the
		// JVM alive after the test ends.
		Thread watcher = new Thread(() -> MainWatch.main(
				new String[] { watched.getPath(), logs.getPath(), "svc" }));
		watcher.setDaemon(true);
		watcher.start();
		// One ten-second deadline covers both the start-up wait and the wait for the log line.
		long deadline = System.currentTimeMillis() + 10000;
		// The folder is registered once the watcher waits in WatchService.take().
		while (Arrays.stream(watcher.getStackTrace()).noneMatch(f -> f.getMethodName().equals("take"))) {
			if (System.currentTimeMillis() > deadline) fail("watcher did not start");
			Thread.sleep(10);
		}
		Path event = tmp.newFile("e.xml").toPath();
		Files.write(event, "<EVENTS><EVENT><MESSAGE>disk full</MESSAGE><SEVERITY>2</SEVERITY></EVENT></EVENTS>".getBytes());
		// The file is written outside the folder and moved in atomically, so it appears complete
		// in one step and is never read half-written.
		Files.move(event, watched.toPath().resolve("e.xml"), StandardCopyOption.ATOMIC_MOVE);
		Path log = logs.toPath().resolve("svc.log");
		// An empty file may exist before the line is written, so the loop waits for a non-zero
		// size.
		while (!Files.exists(log) || Files.size(log) == 0) {
			if (System.currentTimeMillis() > deadline) fail("no log line");
			Thread.sleep(20);
		}
		List<String> lines = Files.readAllLines(log);
		assertEquals(1, lines.size());
		// Severity 2 is expected to be logged at INFO.
		assertTrue(lines.get(0), lines.get(0).endsWith(" INFO disk full"));
	}

	@Test
	public void pathThatIsNotAFolderIsRefused() throws Exception {
		File file = tmp.newFile("plain.txt");
		try {
			// Called on the test thread, since the error is expected before any watching starts.
			MainWatch.main(new String[] { file.getPath(), tmp.getRoot().getPath(), "svc" });
			fail("a file was watched");
		} catch (IllegalArgumentException ex) {
			assertEquals("Path: " + file.getPath() + " is not a folder", ex.getMessage());
		}
	}
}
