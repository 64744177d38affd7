package com.unionpay.mpay.c;

/**
 * Stand-in for the quick-pay pages' image marker (not in the checkout): DrawableCache loads the
 * packed images res/drawable/data.bin through this class's loader.
 */
public final class DrawableResources {
}
