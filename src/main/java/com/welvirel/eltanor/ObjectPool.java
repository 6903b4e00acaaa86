package com.welvirel.eltanor;

import java.util.Hashtable;

/**
 * Named objects shared by the parts of a program, read and written through EltanorKeyValue.
 */
public class ObjectPool extends Hashtable {
}
