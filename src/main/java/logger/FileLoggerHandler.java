/*
 * Reacts to files created in a watched folder by reading each one as XML and taking MESSAGE and
 * SEVERITY from its EVENTS/EVENT element. It maps the severity to a log4j level and writes the
 * message through a WebServiceLogger. Modify and delete events are ignored.
 */
package logger;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.Level;
import org.json.JSONObject;
import org.json.XML;

public class FileLoggerHandler implements FileWatcherHandlers
{
	private LoggerInterface logger;
	private String filename;
	private String logdir;
	InputStream propfile;
	
	public FileLoggerHandler(String logfilename,String LogDir, InputStream properties)
	{
		filename=logfilename;
		logdir=LogDir;
		propfile=properties;
	}
	
	@Override
	public void HandleCreate(Path dir, Path newPath) {
		try
		{
			File file = new File(dir.toString()+"//"+newPath.toString());
			 byte[] encoded = Files.readAllBytes(file.toPath());
			 String contents= new String(encoded, Charset.defaultCharset());
			 
			 // Element nesting becomes nested objects. For example,
			 // <EVENTS><EVENT><MESSAGE>m</MESSAGE><SEVERITY>3</SEVERITY></EVENT></EVENTS> yields
			 // message m logged at WARN.
			 JSONObject json=XML.toJSONObject(contents);
			 // A missing key or a differently shaped element throws here or below, and the catch
			 // logs it at FATAL.
			 JSONObject jobject = (JSONObject) json.get("EVENTS");
			 jobject=(JSONObject) jobject.get("EVENT");
			 String message=jobject.getString("MESSAGE");
			 int severity=jobject.getInt("SEVERITY");
			 Level level;
			 // Severities outside 1 to 5, such as 0 or 9, fall through to INFO.
			 switch (severity) {
			 case 1:
				 level=Level.DEBUG;
				 break;//Debug
			 case 2:
				 level=Level.INFO;
				 break;//Information
			 case 3:
				 level=Level.WARN;
				 break;//Warning
			 case 4:
				 level=Level.ERROR;
				 break;//Error
			 case 5:
				 level=Level.FATAL;
				 break;//Critical
			 default:
				 level=Level.INFO;
				 break;
			 }
			
			// A new logger is built for each created file, which reconfigures log4j every time.
			logger=new WebServiceLogger(logdir,filename,propfile);
			logger.LogInfo(message, level);	
		 }
		 catch (Exception ex)
		 {
			 // The logger is null only if the first handled file fails before the assignment
			 // above. Later failures reuse the previous logger.
			 if (logger == null)
			 {
				 logger=new WebServiceLogger(logdir,filename,propfile);
			 }
			 logger.LogError(ex.getMessage(), ex,Level.FATAL);
		 }
		
	}

	@Override
	public void HandleModified(Path dir, Path newPath) {
		
		
	}

	@Override
	public void HandleDelete(Path dir, Path newPath) {
		
	}

}
