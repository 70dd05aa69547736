/*
 * Evaluates formulas by recursive descent. parse turns text into tokens, then execute resets the
 * shared cursor m_nPos and the row, and parseSum, parseProduct and parseFactor consume tokens left
 * to right through that cursor. Unary minus and parentheses bind tightest, then * and /, then +
 * and -, each read left to right. Because the cursor is instance state, one instance runs one
 * execute at a time.
 */
package com.bralador.pqbos.operate.calculate;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.ModelDoc.LightJDoc;
import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * Evaluates one formula over the form's values: numbers, atom references, + - * / and
 * parentheses. A reference whose value is not a number counts as 0; a division by 0 gives 0.
 * A whole result is given as a Long, any other as a Double.
 */
public class PQOPCalculate
{
	private LightJDoc m_objDoc;
	private CObArray m_Tokens;
	private int m_nPos;
	/**
	 * The row passed to the value lookup for atom references.
	 */
	private int m_nRow;

	public PQOPCalculate(LightJDoc doc)
	{
		m_objDoc = doc;
	}

	/** Splits formula text into tokens; names become atom references (kind 50). */
	public static CObArray parse(String text)
	{
		CObArray tokens = new CObArray();
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			if (Character.isWhitespace(c))
			{
				i++;
			}
			else if (Character.isDigit(c) || '.' == c)
			{
				int start = i;
				while (i < text.length() && (Character.isDigit(text.charAt(i)) || '.' == text.charAt(i))) i++;
				tokens.add(new Token(Token.KIND_NUMBER, text.substring(start, i)));
			}
			else if (Character.isLetter(c) || '_' == c)
			{
				int start = i;
				while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || '_' == text.charAt(i))) i++;
				tokens.add(new Token(Token.KIND_ATOM, text.substring(start, i)));
			}
			else
			{
				// Any other character becomes a one-character operator; an unknown one such as '%'
				// counts as 0 where an operand is expected.
				tokens.add(new Token(Token.KIND_OPERATOR, String.valueOf(c)));
				i++;
			}
		}
		return tokens;
	}

	public Object execute(CObArray tokens, int row)
	{
		m_Tokens = tokens;
		m_nPos = 0;
		m_nRow = row;
		double result = parseSum();
		// 6/2 gives 3.0, returned as Long 3; 7/2 gives 3.5, returned as Double. Infinity is
		// excluded because rint leaves it unchanged.
		if (result == Math.rint(result) && !Double.isInfinite(result))
		{
			return (long) result;
		}
		return result;
	}

	private double parseSum()
	{
		double value = parseProduct();
		while (isOperator("+") || isOperator("-"))
		{
			String op = next().getTokenString();
			double right = parseProduct();
			// Applied left to right, so 8-3-2 gives 3.
			value = "+".equals(op) ? value + right : value - right;
		}
		return value;
	}

	private double parseProduct()
	{
		double value = parseFactor();
		while (isOperator("*") || isOperator("/"))
		{
			String op = next().getTokenString();
			double right = parseFactor();
			// A division by 0 gives 0 instead of Infinity, so 5/0 gives 0.
			if ("*".equals(op)) value = value * right;
			else value = (0 == right) ? 0 : value / right;
		}
		return value;
	}

	private double parseFactor()
	{
		// Running out of tokens gives 0, so "3+" evaluates to 3.
		if (m_nPos >= m_Tokens.size()) return 0;
		if (isOperator("-"))
		{
			next();
			// Recursion allows repeated signs: "--2" gives 2.
			return -parseFactor();
		}
		if (isOperator("("))
		{
			next();
			double value = parseSum();
			// A missing closing parenthesis is accepted: "(1+2" gives 3.
			if (isOperator(")")) next();
			return value;
		}
		Token token = next();
		if (Token.KIND_NUMBER == token.getTokenKind())
		{
			return toNumber(token.getTokenString());
		}
		if (Token.KIND_ATOM == token.getTokenKind())
		{
			Atom atom = m_objDoc.getAtomByVarName(token.getTokenString());
			// A known atom's value is read through its bind name 1 for the current row; an unknown
			// name is looked up on its own.
			Object value = (null != atom)
					? m_objDoc.getJobInformation().getValue(atom.getBindName(1), token.getTokenString(), m_nRow)
					: m_objDoc.getJobInformation().getValue(token.getTokenString(), true);
			return toNumber(value);
		}
		// An operator token here, such as a leading "*", is consumed and counts as 0.
		return 0;
	}

	private boolean isOperator(String op)
	{
		if (m_nPos >= m_Tokens.size()) return false;
		Token token = TypeX.convert(Token.class, m_Tokens.get(m_nPos));
		return null != token && Token.KIND_OPERATOR == token.getTokenKind() && op.equals(token.getTokenString());
	}

	private Token next()
	{
		// The cast expects every entry in the token list to be a Token.
		return (Token) m_Tokens.get(m_nPos++);
	}

	private static double toNumber(Object value)
	{
		if (value instanceof Number) return ((Number) value).doubleValue();
		try
		{
			return Double.parseDouble(String.valueOf(value).trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
