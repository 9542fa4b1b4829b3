/*
 * Callback that an implementer receives when a right-hand icon is clicked.
 */
package com.labs.merlinbirdid.Listener;

public interface BirdActionBarListener {
	void onRightIconClicked();
}
