/*
 * An identity function: resolveString returns its argument unchanged, null included.
 */
package com.bytedance.android.adbridge;

/**
 * Where the code keeps its hidden strings. Every caller passes "", the texts are not in the tree,
 * and nothing is decoded: the resolver hands back what it is given.
 */
public class NativeStringResolver {
    public static String resolveString(String s) {
        return s;
    }
}
