/*
 * Lets a caller set an atom core's value from a text string.
 */
package com.CaldeDex.AppComponent.interfaceComponent;

public interface IObjectAtomCore
{
	void setValue(String value);
}
