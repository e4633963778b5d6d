package logger;

import java.nio.file.Path;

/**
 * Callbacks for create, modify and delete events, each given the watched folder and the entry's
 * relative path.
 */
public interface FileWatcherHandlers {

	public void HandleCreate(final Path dir,final Path newPath);
	public void HandleModified(final Path dir,final Path newPath);
	public void HandleDelete(final Path dir,final Path newPath);
}
