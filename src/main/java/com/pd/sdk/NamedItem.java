package com.pd.sdk;

import androidx.annotation.NonNull;

/**
 * Anything that can supply a non-null name for display.
 */
public interface NamedItem {

	/**
	 * Gets the display name for the item.
	 *
	 * @return name for the item.
	 */
	@NonNull
	String getName();
}
