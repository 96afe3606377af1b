/*
 * Parses one line of a CDS recording file into a plain value holder. The line must be a JSON
 * object whose "item" member carries the required delta, name, type and property keys and the
 * optional abs, date and info keys. Comment lines starting with "#" and any line that fails JSON
 * or date parsing yield null, so a reader can skip them and move on.
 */
package com.sysalio.connected.core.car;

import com.sysalio.connected.car.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that holds CDS recordings
 */
public class CdsRecording
{
	public static final String JSON_RECORDING_NAME = "item";
	/**
	 * Pattern for SimpleDateFormat when reading the optional "date" string: day.month.year, then
	 * 24-hour time with seconds, parsed in the default time zone.
	 */
	public static final String DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";
	public static final String JSON_KEY_UNIX_ABS_TIME = "abs";
	public static final String JSON_KEY_DATE          = "date";
	public static final String JSON_KEY_DELTA         = "delta";
	public static final String JSON_KEY_NAME          = "name";
	public static final String JSON_KEY_PROPERTY      = "property";
	public static final String JSON_KEY_TYPE          = "type";
	public static final String JSON_KEY_INFO = "info";
	
	public long delta;
	public String name;
	public int type;
	public String value;
	public Date timestamp;
	/**
	 * Boxed so that null can mean the "abs" key was absent, unlike the primitive delta, which is
	 * required.
	 */
	public Long unixTime;
	public String info;
	
	public CdsRecording(long delta, String name, int type, String value, Date timestamp, Long unixTime, String info)
	{
		this.delta = delta;
		this.name = name;
		this.type = type;
		this.value = value;
		this.timestamp = timestamp;
		this.unixTime = unixTime;
		this.info = info;
	}
	
	private static final Logger sLogger      = Logger.getLogger("connected.library.cds");
	
	/**
	 * The line must be non-null because startsWith is called before any parsing; callers treat a
	 * null result as "not a recording".
	 */
	public static CdsRecording fromJson(String line)
	{
		if (line.startsWith("#")) // it's a comment
		{
			return null;
		}
		
		try
		{
			// A line without an "item" object throws JSONException here and ends up returning
			// null.
			JSONObject mainObject = (new JSONObject(line)).getJSONObject(JSON_RECORDING_NAME);
			
			// These four getters throw JSONException when their key is missing, so all four keys
			// are mandatory.
			long delta = mainObject.getLong(JSON_KEY_DELTA);
			String name = mainObject.getString(JSON_KEY_NAME);
			int type    = mainObject.getInt(JSON_KEY_TYPE);
			String property = mainObject.getString(JSON_KEY_PROPERTY);
			Long abs = null;
			if (mainObject.has(JSON_KEY_UNIX_ABS_TIME))
			{
				abs = mainObject.getLong(JSON_KEY_UNIX_ABS_TIME);
			}
			
			Date date = null;
			if (mainObject.has(JSON_KEY_DATE))
			{
				String dateStr = mainObject.getString(JSON_KEY_DATE);
				DateFormat df = new SimpleDateFormat(DATE_FORMAT);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(df.parse(dateStr));
				date = calendar.getTime();
			}
			
			String info = null;
			if (mainObject.has(JSON_KEY_INFO))
				info = mainObject.getString(JSON_KEY_INFO);
			
			return new CdsRecording(delta, name, type, property, date, abs, info);
		}
		catch (JSONException e)
		{
			// Both failure kinds are logged with the offending line and fall through to the shared
			// null return.
			sLogger.w(e, "Failed to convert CDS value '%s'", line);
		}
		catch (ParseException e)
		{
            sLogger.w(e, "Failed to convert CDS value '%s'", line);
		}
		
		return null;
	}
}
