package com.bralador.pqcore.exception;

/**
 * A script call on an atom failed.
 */
public class PQScriptException extends Exception
{
	public PQScriptException()
	{
		super();
	}

	public PQScriptException(String message)
	{
		super(message);
	}
}
