// Stand-in for the engine's entity comparator (obfuscated name kept), used to sort children.
package org.andengine.entity;

import java.util.Comparator;

public interface d_2 extends Comparator<Object> {
}
