/*
 * Converts between MIME types and file extensions using Android's MimeTypeMap, with
 * application/octet-stream and "bin" mapped by hand in both directions. getExtensionOrDefault and
 * appendExtension build on getExtension.
 */
package com.pd.sdk;

import android.webkit.MimeTypeMap;

import org.apache.commons.lang3.StringUtils;

public class MimeTypes
{
	public static String TEXT_TYPE = "text/*";
	public static String IMAGE_TYPE = "image/*";
	public static String AUDIO_TYPE = "audio/*";
	public static String VIDEO_TYPE = "video/*";
	public static String APPLICATION_TYPE = "application/*";
	public static String MODEL_TYPE = "model/*";
	public static String CHEMICAL_TYPE = "chemical/*";
	public static String FONT_TYPE = "font/*";
	public static String BINARY_TYPE = "application/octet-stream";
	public static String ANY_TYPE = "*/*";

	/**
	 * A null type gives an empty string. Every other type except the binary one goes to the map,
	 * and its answer is returned unchanged.
	 */
	public static String getExtension(String mimeType)
	{
		if (mimeType != null)
		{
			// Binary data maps to the "bin" extension
			if (mimeType.equals(BINARY_TYPE))
			{
				return "bin";
			}
			else
			{
				String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
				return ext;
			}
		}
		else
		{
			return "";
		}
	}

	public static String getExtensionOrDefault(String mimeType, String defaultType)
	{
		if (mimeType != null && !mimeType.equals(ANY_TYPE))
		{
			return getExtension(mimeType);
		}
		else
		{
			return StringUtils.substringAfterLast(defaultType, ".");
		}
	}

	public static String getMimeType(String extension)
	{
		if (extension.equals("bin"))
		{
			return BINARY_TYPE;
		}
		String result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (result != null)
		{
			return result;
		}
		else
		{
			return ANY_TYPE;
		}
	}

	/**
	 * "photo" with image/png becomes "photo.png" if the map gives "png". A null or empty
	 * extension, or a name already ending in it, is left unchanged.
	 */
	public static String appendExtension(String filename, String mimeType)
	{
		String ext = getExtension(mimeType);
		if (ext != null &&
			!ext.isEmpty() &&
			!filename.endsWith("." + ext))
		{
			filename += ("." + ext);
			// Drop a trailing "." if one is left
			if (filename.endsWith("."))
			{
				filename = StringUtils.removeEnd(filename, ".");
			}
		}
		return filename;
	}
}
