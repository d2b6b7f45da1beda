// Stand-in for the engine's list type (obfuscated name kept): an entity's children.
package org.andengine.util.adt.a;

import java.util.ArrayList;

public class b<T> extends ArrayList<T> {
}
