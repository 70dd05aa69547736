package com.CaldeDex.AppComponent.interfaceComponent;

/**
 * The view of a multi-data atom.
 */
public interface IMultiDataAtomView
{
}
