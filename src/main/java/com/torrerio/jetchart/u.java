package com.torrerio.jetchart;

import java.util.Enumeration;

import nanoxml.XMLElement;

// An element of a graph description.
class u extends XMLElement {

    protected XMLElement createAnotherElement() {
        return new u();
    }

    // The child elements, each a u.
    Enumeration d() {
        return enumerateChildren();
    }

    // The name.
    String i() {
        return getName();
    }

    // The text.
    String g() {
        return getContent();
    }
}
