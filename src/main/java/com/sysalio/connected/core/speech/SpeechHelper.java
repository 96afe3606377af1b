package com.sysalio.connected.core.speech;

import com.sysalio.connected.car.CarData;
import com.sysalio.connected.internal.speech.SpeechManager;
import com.sysalio.connected.car.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the JSON value of the hmi.tts CDS property into SpeechEngineInformation.
 */
public class SpeechHelper
{
    private static final Logger logger = Logger.getLogger("connected.library.speech");
    
    /**
     * Converts a CDS JSON value of the observed property into a best matching
     * Java object.
     * 
     * @param json
     *            The CDS JSON value.
     * @return Best matching Java object or <code>null</code> if no matching
     *         conversion could be found.
     */
    public static SpeechEngineInformation convertFromJson(String json)
    {
        SpeechEngineInformation info = null;
        JSONObject jsonObject;
        try 
        {
            jsonObject = new JSONObject(json);
            // Always check for an error at first
            if (!isError(jsonObject)) {
                info = fromJson(jsonObject);
            }            
        }
        catch (JSONException e) 
        {
            // Any missing or non-numeric field inside fromJson also lands here, so the caller gets
            // null.
            logger.e(e, "Failed to convert CDS value '%s'", json);
        }
        
        return info;
    }
    
    /**
     * Reads the state object of the property value.
     * 
     * @param object
     *            The JSON object.
     * @return SpeechEngineInformation Returns the information
     *         object
     * @throws JSONException
     *             If an error occurred on parsing the JSON object.
     */
    private static SpeechEngineInformation fromJson(final JSONObject object) throws JSONException
    {
        // Every field is mandatory, and a missing one throws JSONException.
        final JSONObject stateObj = object.getJSONObject("TTSState");
        SpeechManager.SpeechEngineState state = SpeechManager.SpeechEngineState.fromInteger(stateObj.getInt("state"));
        int currentblock = stateObj.getInt("currentblock");
        int blocks = stateObj.getInt("blocks");
        String type = stateObj.getString("type");
        Boolean languageAvailable = toBoolean(stateObj.getInt("languageavailable"));
        // Any value other than 0 or 1 is treated as false.
        if (languageAvailable == null) {languageAvailable = false;}
        
        return new SpeechEngineInformation(state, currentblock,blocks,type,languageAvailable);
    }
   
    /**
     * Checks the error of an JSON object.
     * 
     * @param jsonObject
     *            The JSON object
     * @return <code>true</code> if the JSON object contains an error. Returns
     *         <code>false</code> otherwise.
     */
    private static boolean isError(JSONObject jsonObject)
    {
        boolean error = false;        

        // optInt gives 0 when "error" is absent or not numeric, so such payloads count as valid.
        int errorCode = jsonObject.optInt("error");
        if (errorCode != 0)
        {
            switch (errorCode) 
            {
                case 400:
                    logger.w("Property '%s' is invalid", CarData.toName(CarData.Hmi.TTS));
                    error = true;
                    break;
                case 401:
                    logger.w("Property '%s' is unavailable", CarData.toName(CarData.Hmi.TTS));
                    error = true;
                    break;
                case 402:
                    logger.w("Access denied to property '%s'", CarData.toName(CarData.Hmi.TTS));
                    error = true;
                    break;
                // Any nonzero code counts as an error, including unknown ones.
                default:
                    logger.w("Received unknown error code '%d'", errorCode);
                    error = true;
                    break;
            }
        }
        
        return error;
    }    
    
    /**
     * Converts an integer into a {@link Boolean} value.
     * 
     * @return {@link Boolean#TRUE} if '1'. {@link Boolean#FALSE} if '0'.
     *         Otherwise <code>null</code>.
     */
    private static Boolean toBoolean(int value)
    {
        Boolean b = null;
        
        if (value == 0)
        {
            b = Boolean.FALSE;
        }
        else if (value == 1)
        {
            b = Boolean.TRUE;
        }
        
        return b;
    }    
}
