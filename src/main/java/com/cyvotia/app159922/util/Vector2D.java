/*
 * A mutable pair of int coordinates, both zero when created.
 */
package com.cyvotia.app159922.util;

public final class Vector2D {
   public int x;
   public int y;
}
