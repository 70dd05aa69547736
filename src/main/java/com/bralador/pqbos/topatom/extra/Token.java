/*
 * A formula token: a kind code, one of the three constants below, and its text, both set by the
 * constructor and only read afterwards.
 */
package com.bralador.pqbos.topatom.extra;

/**
 * One token of a formula.
 */
public class Token
{
	public static final int KIND_NUMBER = 10;
	public static final int KIND_OPERATOR = 20;
	public static final int KIND_ATOM = 50;

	private int m_nTokenKind;
	private String m_strToken;

	public Token(int kind, String token)
	{
		m_nTokenKind = kind;
		m_strToken = token;
	}

	public int getTokenKind()		{ return m_nTokenKind; }
	public String getTokenString()	{ return m_strToken; }
}
