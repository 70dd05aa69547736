package com.CaldeDex.Define;

/**
 * A form document or part of it could not be read or written.
 */
public class PQSerializeException extends Exception
{
	public PQSerializeException()
	{
		super();
	}

	public PQSerializeException(String message)
	{
		super(message);
	}
}
