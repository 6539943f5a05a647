/*
 * Holds a process-wide SdkInitializer that is created when the class loads and can be replaced.
 */
package com.bytedance.android.init;

public final class InitializerHolder {
    public static SdkInitializer instance = new SdkInitializer();
}
