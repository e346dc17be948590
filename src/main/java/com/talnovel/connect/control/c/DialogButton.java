/*
 * Describes one dialog button by its label, click action and slot (positive, negative or neutral).
 * ErrorDialog reads these to build its buttons, and ButtonAction closes the current error as a
 * user dismissal before it runs the button's own onSelected hook.
 */
package com.talnovel.connect.control.c;

import android.content.DialogInterface;

public class DialogButton {
	public enum ButtonType {
		POSITIVE,
		NEGATIVE,
		NEUTRAL
	}
	
	public static class ButtonAction implements DialogInterface.OnClickListener {
		
		public void onSelected() {
		};

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ErrorDialog.dismiss(true);
			onSelected();
		}
	}

	private String text = "";
	private ButtonAction listener = null;
	private ButtonType type;
	
	public DialogButton(String text, ButtonAction listener, ButtonType type)
	{
		this.text = text;
		this.listener = listener;
		this.type = type;
	}
	
	public String getText()
	{
		return text;
	}
	
	public ButtonAction getListener()
	{
		return listener;
	}
	
	public ButtonType getType()
	{
		return type;
	}
	
	public void clearListener()
	{
		listener = null;
	}
}
