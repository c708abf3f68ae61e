/*
 * Static logging front end: every overload funnels into one of five tag-message-throwable methods,
 * each of which checks its level against logLevel, builds the text through deivw_Common and hands
 * it to android.util.Log. deivw_Common also offers each line to logInFile, which writes only when
 * the file flag is on, optionally filtered by tag. writeIntoFile appends timestamped lines to a
 * per-day file and needs inFileNeedContext to have supplied a Context first. startCal and Cal
 * share the curTime field to report elapsed milliseconds.
 */
package com.milarix.launcher5.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 本地的log工具类,用于打印log
 */
public class OLLogUtils {

	/**
	 * Levels are compared as ints: a message prints when its level constant is greater than or
	 * equal to logLevel, so raising logLevel to 3 keeps only w and e.
	 */
	private static final int Log_Level_verbose 	= 0;   // 级别从低到高
	private static final int Log_Level_debug 	= 1;
	private static final int Log_Level_info 	= 2;
	private static final int Log_Level_warn 	= 3;
	private static final int Log_Level_error 	= 4;   // 最高级别 error
	
	private static int logLevel = Log_Level_verbose;  // 0 代表全部打印
	/**
	 * df names the daily log file; dfhms stamps each written line.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat dfhms = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

	private static final String LOG_FILE = "_MilarixLauncher.log";   // 生成的日志的文件名后缀
	private static final String LOG_TAG = "MilarixLauncher";  // 生成的日志的TAG
	
	/**
	 * 是否写入文件
	 */
	private static final boolean Log_IN_FILE = false;
	
	/**
	 * 是否需要位置信息
	 */
	private static final boolean Log_WITH_POSTION = false;
	
	/**
	 * 写入文件需要使用到,只在定用的TAG 中打印
	 * 要打印的TAG(多个)
	 */
	private static final String[] S_ONLY_PRINT_TAG = {"tag1", "tag2"};   // 指定要打印的TAG
	private static final boolean IS_ONLY_PRINT = false;
	
	/**
	 * Held statically for writeIntoFile, which needs it to resolve the log directory; null until
	 * inFileNeedContext runs.
	 */
	private static Context mContext = null;        
	
	
	/**
	 * log打印是否需要依存信息
	 * @param context
	 */
	public static void inFileNeedContext(Context context){
		mContext = context;
	}
	
	
	//用于计算时间差
	private static long curTime;
	public static void startCal(){
		curTime=System.currentTimeMillis();
	}
	/**
	 * Reports milliseconds since the last startCal or Cal at warn level, then resets the mark, so
	 * repeated calls give lap times: startCal at 1000 and Cal("load") at 1250 logs "load cost
	 * 250".
	 */
	public static void Cal(String log){
		long time=System.currentTimeMillis();
		OLLogUtils.w(log+ " cost "+(time-curTime));
		curTime=time;
	}

	public static void v(String msg)
	{
		v(LOG_TAG, msg);
	}
	
	public static void v_msg(String msg,Throwable tr){
		v(LOG_TAG,msg,tr);
	}
	
	public static void w(String msg)
	{
		w(LOG_TAG, msg);
	}
	public static void w_msg(String msg,Throwable tr){
		w(LOG_TAG,msg,tr);
	}
	public static void w(Throwable tr)
	{
		w(LOG_TAG,tr);
	}
	public static void i(Throwable tr)
	{
		i(LOG_TAG,tr);
	}
	public static void v(Throwable tr)
	{
		v(LOG_TAG,tr);
	}
	public static void d(Throwable tr)
	{
		d(LOG_TAG,tr);
	}
	public static void e(Throwable tr)
	{
		e(LOG_TAG,tr);
	}
	public static void d(String msg)
	{
		d(LOG_TAG, msg);
	}
	public static void d_msg(String msg,Throwable tr)
	{
		d(LOG_TAG, msg,tr);
	}
	/**
	 * Tag plus throwable overloads pass an empty message, so only the stack trace carries content.
	 */
	public static void d(String tag,Throwable tr){
		d(tag, "",tr);
	}
	public static void i(String msg)
	{
		i(LOG_TAG, msg);
	}
	public static void i_msg(String msg,Throwable tr)
	{
		i(LOG_TAG, msg,tr);
	}
	public static void i(String tag,Throwable tr){
		i(tag, "",tr);
	}
	public static void e(String msg)
	{
		e(LOG_TAG, msg);
	}
	public static void e_msg(String msg,Throwable tr)
	{
		e(LOG_TAG, msg,tr);
	}
	public static void e(String tag,Throwable tr){
		e(tag,"",tr);
	}
	public static void v(String tag, String msg)
	{
		v(tag, msg, null);
	}
	public static void v(String tag,Throwable tr){
		v(tag,"",tr);
	}
	
	public static void v(String tag, String msg,Throwable tr)
	{
		// With logLevel at verbose (0), every level passes this check.
		if (Log_Level_verbose >= logLevel)
		{
			Log.v(tag, deivw_Common(tag, "v", msg, tr),tr);
		}
	}

	public static void d(String tag, String msg)
	{
		d(tag, msg, null);
	}
	public static void d(String tag, String msg,Throwable tr)
	{
		if (Log_Level_debug >= logLevel)
		{
			Log.d(tag, deivw_Common(tag, "d", msg, tr),tr);
		}
	}
	
	public static void i(String tag, String msg)
	{
		i(tag, msg, null);
	}
	public static void i(String tag, String msg,Throwable tr)
	{
		if (Log_Level_info >= logLevel)
		{
			Log.i(tag, deivw_Common(tag, "i", msg, tr),tr);
		}
	}
	
	public static void w(String tag, String msg)
	{
		w(tag, msg, null);
	}
	public static void w(String tag,Throwable tr){
		w(tag,"",tr);
	}
	public static void w(String tag, String msg,Throwable tr)
	{
		if (Log_Level_warn >= logLevel)
		{
			Log.w(tag, deivw_Common(tag, "w", msg, tr),tr);
		}
	}
	
	public static void e(String tag, String msg)
	{
		e(tag, msg, null);
	}
	public static void e(String tag, String msg,Throwable tr)
	{
		if (Log_Level_error >= logLevel)
		{
			Log.e(tag, deivw_Common(tag, "e", msg, tr),tr);
		}
	}
	
	/**
	 * 打印信息
	 * 
	 * @param tag
	 * @param tagString
	 * @param msg
	 * @param tr
	 * @return
	 */
	private static String deivw_Common(String tag, String tagString, String msg,
			Throwable tr)
	{
		// The file write happens before the caller prints to logcat, and both use the same
		// processed text.
		String curMsg = postion2Log(msg, tr);
		logInFile(tag, tagString, curMsg);
		return curMsg;
	}

	/**
	 * 根据是否需要位置信息返回要打印的内容
	 * 
	 * @param msg
	 * @param tr
	 * @return
	 */
	private static String postion2Log(String msg,Throwable tr)
	{
		// With the position flag off, the message passes through unchanged.
		if(!Log_WITH_POSTION){
			return msg;
		}else{
			return "";
		}

	}

	/**
	 * 是否写到文件中
	 * 
	 * @param tag
	 * @param tagString
	 * @param msg
	 */
	private static void logInFile(String tag, String tagString, String msg)
	{
		// File lines look like "[w]MilarixLauncher:text"; when IS_ONLY_PRINT is set, only tags
		// listed in S_ONLY_PRINT_TAG reach the file.
		if (Log_IN_FILE)
		{
			if (!IS_ONLY_PRINT)
			{
				writeIntoFile("[" + tagString + "]" + tag + ":" + msg);
			}
			else
			{
				if (Arrays.asList(S_ONLY_PRINT_TAG).contains(tag))
				{
					writeIntoFile("[" + tagString + "]" + tag + ":" + msg);
				}
			}

		}
	}

	/**
	 * 写入文件
	 * 
	 * @param log
	 */
	public static void writeIntoFile(String log)
	{
		// Each entry gets a 【timestamp】 prefix and a trailing newline before it is written.
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append("【" + dfhms.format(new Date()) + "】" + log + "\n");
		try
		{
			// Without a Context the log path cannot be resolved, so the line is dropped after a
			// logcat error.
			if (mContext == null)
			{
				Log.e("LogUtils","Write log into file must need context,please call 'inFileNeedContext' method first!");
				return;
			}

			// Nothing is written when OLConfigUtils reports no sdcard; the directory is created on
			// first use.
			if (OLConfigUtils.isExistSdcard())
			{

				File dFile = new File(OLConfigUtils.getLogPath(mContext));
				if (!dFile.exists())
				{
					dFile.mkdirs();
				}

				// Opened in append mode as UTF-8, so one file per yyyy-MM-dd day collects every
				// entry written that day.
				OutputStreamWriter fOut = new OutputStreamWriter(new FileOutputStream(
						OLConfigUtils.getLogPath(mContext) + "/"
								+ df.format(new Date()) + LOG_FILE, true),
						"utf-8");
				try
				{
					fOut.write(logBuffer.toString());
				}
				catch (IOException e)
				{
					OLLogUtils.e(LOG_TAG, e.toString());
				}

				// close still runs after a failed write because that write error is caught just
				// above; an error from close itself goes to the outer IOException handler.
				fOut.close();
			}
		}
		catch (FileNotFoundException e)
		{
			OLLogUtils.e(LOG_TAG, e.toString());
		}
		catch (IOException e)
		{
			OLLogUtils.e(LOG_TAG, e.toString());
		}
	}
    
	/**
	 * Public compile-time switches, all false.
	 */
	public static final boolean		DEBUG 				= false;
	public static final boolean		DEBUG_UNREAD 		= false;
	public static final boolean		DEBUG_PERFORMANCE 	= false;
	
    public static void printMemory(String tag)
    {
    }
}
