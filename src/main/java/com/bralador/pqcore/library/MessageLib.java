package com.bralador.pqcore.library;

import android.os.Message;

/**
 * Builds handler messages.
 */
public class MessageLib
{
	/** A message with what set and no object. */
	public static Message getMessage(int what)
	{
		Message message = Message.obtain();
		message.what = what;
		return message;
	}

	/** A message with what set and the value as its obj. */
	public static Message getMessage(int what, Float value)
	{
		Message message = getMessage(what);
		message.obj = value;
		return message;
	}

	/** A message with what set and the text as its obj. */
	public static Message getMessage(int what, String text)
	{
		Message message = getMessage(what);
		message.obj = text;
		return message;
	}
}
