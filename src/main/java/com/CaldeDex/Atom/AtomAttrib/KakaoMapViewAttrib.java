package com.CaldeDex.Atom.AtomAttrib;

/** Attribute of a Kakao map atom (see MapViewAttrib). */
public class KakaoMapViewAttrib extends MapViewAttrib
{
}
