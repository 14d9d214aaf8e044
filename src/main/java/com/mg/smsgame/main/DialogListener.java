package com.mg.smsgame.main;

/**
 * Receives the button ids of a screen's soft keys and dialogs.
 */
public interface DialogListener {

	/**
	 * dialogId is the reporting screen's getId value and buttonId is the id of the pressed soft
	 * button.
	 */
	void handleDialogResult(int dialogId, int buttonId);
}
