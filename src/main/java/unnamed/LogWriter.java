/*
 * A lazy singleton that appends text entries to log.txt on external storage. Each entry is
 * followed by a separator line that carries the current time. The file is chosen only if storage
 * is mounted when the instance is built; otherwise logFile stays null and every write returns at
 * once. trimIfTooLarge deletes the file once it reaches 100 KB and drops the singleton, so the
 * next getInstance builds a new one.
 */
package unnamed;

import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LogWriter {
	private static LogWriter instance = null;
	private File logFile = null;
	
	
	private LogWriter(){
		try{
			String sdStatus = Environment.getExternalStorageState();  
			if (sdStatus.equals(Environment.MEDIA_MOUNTED))
			{
				String path = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/log.txt";  
				this.logFile = new File(path);
				File logFolder = logFile.getParentFile();
				// Missing parent folders are created so that the first write can open the file;
				// the mkdirs result is not checked.
				if (logFolder!=null && !logFolder.exists())
				{
					logFolder.mkdirs();
				}
			}
			else if (sdStatus.equals(Environment.MEDIA_REMOVED))
			{  
				
			}
		}
		catch(Exception e){
			
		}
	}
	
	public static LogWriter getInstance()
	{
		if (instance==null)
		{
			instance = new LogWriter();
		}
		
		return instance;
	}
	
	public void write(byte level, String content)
	{
		// A null content, or storage that was not mounted at creation, makes the write do nothing.
		if (content==null || logFile==null)
		{
			return;
		}
		FileOutputStream fos = null;
		try
		{
			// The true flag opens the file in append mode, so each entry adds to the end.
			fos = new FileOutputStream(logFile, true);
			DataOutputStream dos = new DataOutputStream(fos);
			String line = "============================" + GameUtils.getCurrentTime() + "========================";
			// The entry and the separator each end with CRLF and are written as UTF-8 bytes.
			byte[] write = (content + "\r\n" + line + "\r\n").getBytes("UTF-8");
			dos.write(write);
			dos.close();
			fos.close();
			
			
		}
		
		
		catch(Exception ex)
		{
			System.out.println("EX:" + ex.toString());
		}
		finally
		{
			if (fos!=null)
			{
				try
				{
					fos.close();
				}
				catch(Exception e)
				{
				}
			}
		}
	}
	
	public void write(String content)
	{
		// Writes at level 2.
		write((byte) 2, content);
	}
	
	public void reset()
	{
		// After reset, this object's writes do nothing, and getInstance builds a new writer.
		instance = null;
		logFile = null;
	}
	
	/**
	 * 当日志文件的大小达到100K时，删除该log.txt文件并重置实例。
	 */
	public void trimIfTooLarge()
	{
		if (logFile==null)
		{
			return;
		}
		try
		{
			if (logFile.exists())
			{
				FileInputStream fis = new FileInputStream(logFile);
				final int MaxLimit = 100*1024;
				// available() on a stream just opened is taken as the file's size.
				int nBytes = fis.available();
				fis.close();
				// The limit is 100 * 1024 = 102400 bytes; a file of exactly that size is deleted.
				if (nBytes>=MaxLimit)
				{
					boolean isDeleteOk = logFile.delete();//删除log.txt文件。
					System.out.println("log.txt文件。isDeleteOk:" + isDeleteOk);
					this.reset();
				}
			}
		}
		
		
		catch(Exception e)
		{
			System.out.println("EX:" + e.toString());
		}
	}
}
