/*
 * Contract for writing a message, or an error with its exception, at a caller-chosen log4j level.
 */
package logger;

import org.apache.log4j.Level;

public interface LoggerInterface 
{	
	public void LogInfo(String Message,Level level);
	public void LogError(String Message,Exception ex,Level level);
}
