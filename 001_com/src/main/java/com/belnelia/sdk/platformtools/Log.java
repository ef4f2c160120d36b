/*
 * Wraps android.util.Log behind one static threshold so the whole module's output can be switched
 * by level. Every tag gets the belnelia:: prefix. Each method logs only when the current level is
 * at or below its own; otherwise it returns NO_RESULT instead of the platform's result.
 */
package com.belnelia.sdk.platformtools;

/**
 * Log class that conveniently controls the log output of the entire module
 */
public class Log {
	
	private static final String PRE_TAG = "belnelia::";

	/**
	 * Levels rise with severity, and LEVEL_NONE sits above LEVEL_ERROR so that it silences every
	 * method.
	 */
	public static final int LEVEL_VERBOSE =0;
	
	public static final int LEVEL_DEBUG =1;
	
	public static final int LEVEL_INFO =2;
	
	public static final int LEVEL_WARNING =3;
	
	public static final int LEVEL_ERROR =4;
	
	public static final int LEVEL_NONE =5;
	
	/**
	 * Returned when a message is filtered out by level.
	 */
	public static final int NO_RESULT = -1;
		
	/**
	 * Starts at LEVEL_NONE, so nothing is written until setLevel lowers it.
	 */
	private static int level = LEVEL_NONE;
	
	protected Log(){};
	
	/**
	 * Lower values show more: setting LEVEL_INFO (2) lets e, w and i through, while d and v return
	 * NO_RESULT. The change itself is always logged as a warning, whatever the level.
	 */
	public static void setLevel(int l)
	{
		level = l;
		android.util.Log.w(PRE_TAG+"Log", "new log level: " + level);
	}

    public static int getLevel()
    {
        return level;
    }
	
	public static int e(String tag, String msg)
	{
    	if(level <=LEVEL_ERROR) return android.util.Log.e(PRE_TAG+tag, msg);
    	else return NO_RESULT;
	}
	
    public static int w(String tag, String msg) 
    {
       	if(level <=LEVEL_WARNING) return  android.util.Log.w(PRE_TAG+tag, msg);
       	else return NO_RESULT;
    }
    
    public static int i(String tag, String msg)
    {
        if(level <=LEVEL_INFO) return  android.util.Log.i(PRE_TAG+tag, msg);
        else return NO_RESULT;
    }
        
    public static int d(String tag, String msg)
    {
    	if(level <=LEVEL_DEBUG) return android.util.Log.d(PRE_TAG+tag, msg);
    	else return NO_RESULT;
    }
    
    public static int v(String tag, String msg)
    {
    	if(level <=LEVEL_VERBOSE) return android.util.Log.v(PRE_TAG+tag, msg);
        else return NO_RESULT;
    }
    
    public static int e(String tag, String msg, Throwable tr)
	{
    	if(level <=LEVEL_ERROR) return android.util.Log.e(PRE_TAG+tag, msg, tr);
    	else return NO_RESULT;
	}
	
    public static int w(String tag, String msg, Throwable tr)
    {
       	if(level <=LEVEL_WARNING) return  android.util.Log.w(PRE_TAG+tag, msg, tr);
       	else return NO_RESULT;
    }
    
    public static int i(String tag, String msg, Throwable tr)
    {
        if(level <=LEVEL_INFO) return  android.util.Log.i(PRE_TAG+tag, msg, tr);
        else return NO_RESULT;
    }
        
    public static int d(String tag, String msg, Throwable tr)
    {
    	if(level <=LEVEL_DEBUG) return android.util.Log.d(PRE_TAG+tag, msg, tr);
    	else return NO_RESULT;
    }
    
    public static int v(String tag, String msg, Throwable tr)
    {
    	if(level <=LEVEL_VERBOSE) return android.util.Log.v(PRE_TAG+tag, msg, tr);
        else return NO_RESULT;
    }
    
    /**
     * wtf uses the warning threshold rather than one of its own, so it is silent at LEVEL_ERROR.
     */
    public static int wtf(String tag, String msg)
    {
    	if(level <=LEVEL_WARNING) return android.util.Log.wtf(PRE_TAG+tag, msg);
        else return NO_RESULT;
    }
    
    public static int wtf(String tag, String msg, Throwable tr)
    {
    	if(level <=LEVEL_WARNING) return android.util.Log.wtf(PRE_TAG+tag, msg, tr);
    	else return NO_RESULT;
    }
}
