/*
 * Wraps log4j's logger for this class. It loads settings from a properties stream, overrides the
 * file appender's path, and writes each message at the level the caller passes.
 */
package logger;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class WebServiceLogger implements LoggerInterface {

	private Logger logger;

	@Override
	public void LogInfo(String Message,Level level) {
		// Setting the level to the message's own level first means this logger's threshold does
		// not filter the call.
		logger.setLevel(level);
		logger.log(level, Message);

	}

	@Override
	public void LogError(String Message,Exception ex,Level level) {
		logger.setLevel(level);
		logger.log(level, Message, ex);

	}

	public WebServiceLogger(String logDir, String ServiceName,InputStream properties) {
		// log4j returns one shared logger per class, and configure changes global settings, so
		// each new instance redirects output for all instances.
		logger = Logger.getLogger(WebServiceLogger.class);
		try {
			Properties props = new Properties();
			props.load(properties);
			// Output goes to logDir/ServiceName.log, for example logs/svc.log.
			props.setProperty("log4j.appender.InterfaceLogger.File",
					logDir + File.separator + ServiceName + ".log");
			PropertyConfigurator.configure(props);
		
		} catch (Exception ex) {
			// The logger is already assigned, so after a load or configure failure it still logs
			// with log4j's existing configuration.
			System.out.println(ex.getMessage());
		}
	}

}
