package com.pd.sdk;

import android.content.Context;

import com.pushsdk.LegacyPushRegistry;
import com.pushsdk.MessageStore;
import com.pushsdk.PushCallback;
import com.pushsdk.PushConfig;
import com.pushsdk.PushCore;
import com.pushsdk.TagCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * Primary SDK entry point.
 */
public class PushFacade
{
	
	/**
	 * Notifies the SDK of an event in the workflow of the app.
	 * @param eventData (optional) {@link JSONObject} containing information related to event
	 */
	public static void trackEvent(JSONObject eventData)
    {
        // Every call in this class reaches the PushCore singleton, except the legacy registry
        // calls, tag binding, and the SDK name and version.
        PushCore.getInstance().trackEvent(eventData);
    }
	
	
	/**
	 * Notifies the SDK of an event without attached data.  See {@link #trackEvent(JSONObject)}.
	 */
	public static void sendDefaultEvent()
    {
        // Passing null means the event carries no data.
        trackEvent(null);
    }


	/**
	 * Start the SDK without extra data.  See {@link #initializeWithExtras(Context, String, String, JSONObject, PushConfig)}.
	 *
	 * @param context Android context
	 * @param appKey  Your app's API key
	 * @param appSecret  Your app's secret API key
	 * @param pushConfig  Optional, custom configuration.  Pass `null` if no customized configs to apply
	 */
    public static void initialize(Context context, String appKey, String appSecret, PushConfig pushConfig)
    {
   	 	// Same as initializeWithExtras with no extra data.
   	 	initializeWithExtras(context, appKey, appSecret, null, pushConfig);
    }


	/**
	 * Registers a single message with the legacy registry.
	 *
	 * @param context  Android context
	 * @param registerPush the message to register
	 */
    @Deprecated
    public static void registerDevice(Context context, EventMessage registerPush)
    {
        // Goes to LegacyPushRegistry rather than PushCore.
        LegacyPushRegistry.registerDevice(context, registerPush);
    }


	/**
	 * Registers a list of messages with the legacy registry.
	 *
	 * @param context  Android context
	 * @param registerPush {@link List} of messages to register
	 */
    @Deprecated
    public static void registerDevices(Context context, List<EventMessage > registerPush)
    {
        LegacyPushRegistry.registerDevices(context, registerPush);
    }


	/**
	 * Start the SDK.
	 * 
	 * @param context  Android context
	 * @param appKey  Your app's API key
	 * @param appSecret  Your app's secret API key
	 * @param extra  Optional, extra info
	 * @param pushConfig  Custom configuration
	 */
    public static void initializeWithExtras(Context context, String appKey, String appSecret, JSONObject extra, PushConfig pushConfig)
    {
        // reinitialize takes the same arguments but reaches a separate PushCore method.
        PushCore.getInstance().initialize(context, appKey, appSecret, extra, pushConfig);
    }


	/**
	 * Alternative setup call taking the same arguments as
	 * {@link #initializeWithExtras(Context, String, String, JSONObject, PushConfig)}.
	 */
    public static void reinitialize(Context context, String appKey, String appSecret, JSONObject extra, PushConfig pushConfig)
    {
        PushCore.getInstance().reinitialize(context, appKey, appSecret, extra, pushConfig);
    }


	/**
	 * Configures the SDK object.
	 */
	public static void setConfig(PushConfig pushConfig)
    {
        PushCore.getInstance().setConfig(pushConfig);
    }
	
	/**
	 * Retrieves the current {@link PushConfig}
	 * @return {@link PushConfig} object
	 */
	public static PushConfig getConfig()
    {
        return PushCore.getInstance().getConfig();
    }

	/**
	 * Resumes tracking.
	 */
	public static void resumeTracking()
    {
		PushCore.getInstance().resumeTracking();
    }


	/**
	 * Pauses tracking.
	 */
	public static void pauseTracking()
    {
		PushCore.getInstance().pauseTracking();
    }


	/**
	 * Check if current instance of the SDK is enabled.
	 */
	public static boolean isEnabled(Context context)
    {
    	return PushCore.getInstance().isEnabled(context);
    }


	/**
	 * Retrieve the unique device ID.
	 */
	public static String getDeviceId(Context context)
    {
    	return PushCore.getInstance().getDeviceId(context);
    }

	/**
	 * Enables or disables debug logging.
	 */
	public static void setDebugEnabled(Context context, boolean enable)
    {
        PushCore.getInstance().setDebugEnabled(context, enable);
    }


	/**
	 * Set device-specific info
	 *
	 * @param key
	 * @param value
	 */
	public static void setUserData(String key, String value)
    {
        PushCore.getInstance().setUserData(key, value);
    }


	/**
	 * Sends a custom event.
	 * 
	 * @param webAction {@link JSONObject} containing the event data
	 */
	public static void trackCustomEvent(JSONObject webAction)
    {
        PushCore.getInstance().trackCustomEvent(webAction);
    }


	/**
	 * Set the callback that receives push messages
	 *
	 * @param pushCallback
	 */
    public static void setPushCallback(PushCallback pushCallback)
    {
        // setPushCallback and setPushListener take the same type but call different PushCore
        // setters.
        PushCore.getInstance().setPushCallback(pushCallback);
    }

	/**
	 * Set the listener that receives push messages
	 * 
	 * @param pushCallback
	 */
	public static void setPushListener(PushCallback pushCallback)
	{
		PushCore.getInstance().setPushListener(pushCallback);
	}
	
	/**
	 * Adds a progress listener.
	 * 
	 */
	public static void addListener(ProgressListener mProgressListener)
    {
		PushCore.getInstance().addListener(mProgressListener);
    }


	/**
	 * Send tag updates.
	 *
	 * @param tagsUpdate {@link JSONObject} containing the tag updates
	 */
	public static void setTags(JSONObject tagsUpdate)
    {
        PushCore.getInstance().setTags(tagsUpdate);
    }


	/** Calls {@link #setTags(JSONObject)} with {@code null}. */
	public static void resetTags()
    {
        // resetTags passes null through setTags, while clearTags passes null through trackTags.
        setTags(null);
    }


	/** Send default custom event (calls {@link #trackCustomEvent(JSONObject)} with {@code null}) */
	public static void sendDefaultCustom()
    {
        trackCustomEvent(null);
    }


	/**
	 * Add custom tag
	 *
	 * @param tagsUpdate {@link JSONObject} containing the custom tags
	 */
    public static void trackCustomTags(JSONObject tagsUpdate)
    {
        PushCore.getInstance().trackCustomTags(tagsUpdate);
    }
	
	/**
	 * Clear custom tag which was set from {@link #trackCustomTags(JSONObject)}
	 * 
	 */
	public static void clearCustomTags()
    {
		
        // Clearing is sent as a null update along the same path used to set custom tags.
        trackCustomTags(null);
    }

	
	/**
	 * Clear all tags. See {@link #trackTags(JSONObject)}.
	 */
	public static void clearTags()
    {
        // Unlike resetTags, this passes null to trackTags rather than to setTags.
        trackTags(null);
    }


	/**
	 * Sends a badge value with optional extra data.
	 *
	 * @param badge badge value
	 * @param extra Optional extra data
	 */
    public static void sendBadgeWithExtras(int badge, JSONObject extra)
    {
        PushCore.getInstance().sendBadge(badge, extra);
    }

	/**
	 * Send badge without extra data
	 */
	public static void sendBadge(int badge)
	{
		// A badge sent this way carries no extra data.
		sendBadgeWithExtras(badge,null);
	}

	/**
	 * Track tags of the user
	 * <p>
	 *
	 * @param tagsUpdate {@link JSONObject} containing the tags
	 */
    public static void trackTags(JSONObject tagsUpdate)
    {
        PushCore.getInstance().trackTags(tagsUpdate);
    }


	/** Tracks an app launch. */
    public static void trackLaunch(JSONObject notification)
    {
    	PushCore.getInstance().trackLaunch(notification);
    }


	/** Calls {@link #trackLaunch(JSONObject)} with {@code null}. */
    public static void sendDefaultLaunch()
    {
    	trackLaunch(null);
    }


	/**
	 * Passes the given data to the core.
	 *
	 * @param data Optional data
	 */
    public static void trackData(JSONObject data)
    {
    	PushCore.getInstance().trackData(data);
    }


	/** Calls {@link #trackData(JSONObject)} with {@code null}. */
    public static void sendDefaultData()
    {
    	trackData(null);
    }


    /**
	 * Associate aliases to the user.
	 * 
	 * @param alias {@link JSONObject} containing the alias updates
	 */
    public static void trackAlias(JSONObject alias)
    {
        PushCore.getInstance().trackAlias(alias);
    }


	/**
	 * Clear user-defined aliases
	 *
	 * See {@link #trackAlias(JSONObject)} for details.
	 */
	public static void clearAlias()
    {
        trackAlias(null);
    }


	/**
	 * Schedule a custom event without extra data.
	 *
	 * @param timing timing values
	 * @param minuteOfHour minute of hour
	 * @param hourOfDay hour of day
	 * @param dayOfWeek day of week
	 * @param monthOfYear month of year
	 */
	public static void trackCustomEvent(List<Integer> timing, int minuteOfHour, int hourOfDay, int dayOfWeek, int monthOfYear)
    {
		// Unlike the single-argument trackCustomEvent, this overload schedules the event through
		// scheduleCustomEvent.
		trackCustomEvent(timing, minuteOfHour, hourOfDay, dayOfWeek,  monthOfYear, null);
    }


	/**
	 * See {@link #trackCustomEvent(List, int, int, int, int)}
	 */
	public static void trackCustomEvent(List<Integer> timing, int minuteOfHour, int hourOfDay, int dayOfWeek, int monthOfYear, JSONObject custom)
    {
		// The timing list and calendar fields are passed on without any range checks here.
		PushCore.getInstance().scheduleCustomEvent(timing,  minuteOfHour,  hourOfDay,  dayOfWeek,  monthOfYear, custom);
    }
	
	public static String getRegistrationId()
	{
		return PushCore.getInstance().getRegistrationId();
	}
	
	public static int getPushStatus()
	{
		return PushCore.getInstance().getPushStatus();
	}
	public static int getSdkVersion()
	{
		// These static calls do not obtain the PushCore instance.
		return PushCore.getSdkVersion();
	}
	public static String getSdkName()
	{
		return PushCore.getSdkName();
	}

	public static String getAppKey()
	{
		return PushCore.getInstance().getAppKey();
	}

	public static String getChannelId(Context context)
	{
		return PushCore.getInstance().getChannelId(context);
	}

	public static void bindTag(Context context, String tagName, final TagCallback pushCallback)
	{
		// Tag binding goes to MessageStore, while unbindTag goes to PushCore.
		MessageStore.bindTag(context, tagName, pushCallback);
	}

	public static void unbindTag(String tagName){
		PushCore.getInstance().unbindTag(tagName);
	}

}
