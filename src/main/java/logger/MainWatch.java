package logger;

import static java.nio.file.LinkOption.NOFOLLOW_LINKS;
import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_DELETE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;
import static java.nio.file.StandardWatchEventKinds.OVERFLOW;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchEvent.Kind;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

public class MainWatch {

	/** Arguments: the folder to watch, the log folder and the log name. */
	public static void main(String[] args) {
		if (args.length < 3) {
			System.err.println("Usage: java -jar logger-1.0.jar <folder> <log folder> <log name>");
			System.exit(2);
		}
		InputStream properties = MainWatch.class.getResourceAsStream("/logger.properties");
		watchDirectoryPath(Paths.get(args[0]), new FileLoggerHandler(args[2], args[1], properties));
	}

	/**
	 * This blocks the calling thread and passes every event in path to handlers. It returns only
	 * when the key becomes invalid, on an I/O error, or on interrupt.
	 */
	public static void watchDirectoryPath(final Path path,final FileWatcherHandlers handlers) {
		// check if the path is a directory
		try {
			// Links are not followed, so a symbolic link to a folder is rejected as not a folder.
			Boolean isFolder = (Boolean) Files.getAttribute(path, "basic:isDirectory", NOFOLLOW_LINKS);
			if (!isFolder) {
				throw new IllegalArgumentException("Path: " + path + " is not a folder");
			}
		} catch (IOException ioe) {
			// Folder does not exists
			ioe.printStackTrace();
		}
		
		System.out.println("Watching path: " + path);

		// We obtain the file system of the Path
		FileSystem fs = path.getFileSystem();

		// We create the new WatchService using the new try() block
		try (WatchService service = fs.newWatchService()) {

			// We register the path to the service
			// We watch for creation, modification and deletion events
			path.register(service, ENTRY_CREATE, ENTRY_MODIFY, ENTRY_DELETE);

			// Start the infinite polling loop
			WatchKey key = null;
			while (true) {
				// This waits until at least one event is queued.
				key = service.take();

				// Dequeueing events
				Kind<?> kind = null;
				// Event contexts are names relative to path, so path is passed alongside each one.
				for (WatchEvent<?> watchEvent : key.pollEvents()) {
					// Get the type of the event
					kind = watchEvent.kind();
					// OVERFLOW means events were lost and carries no path, so it is skipped.
					if (OVERFLOW == kind) {
						continue; // loop
					} else if (ENTRY_CREATE == kind) {
						// A new Path was created
						Path newPath = ((WatchEvent<Path>) watchEvent).context();
						//the logic for created event
						handlers.HandleCreate(path,newPath);
					} else if (ENTRY_MODIFY == kind) {
						// modified
						Path newPath = ((WatchEvent<Path>) watchEvent).context();
						//the logic for modify event
						handlers.HandleModified(path,newPath);
					}
					else if (ENTRY_DELETE == kind)
					{
						// deleted
						Path newPath = ((WatchEvent<Path>)watchEvent).context();
						//the logic for delete event
						handlers.HandleDelete(path,newPath);
					}
				}

				// Reset re-arms the key for further events. False means the directory can no
				// longer be watched.
				if (!key.reset()) {
					break; // loop
				}
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

}
