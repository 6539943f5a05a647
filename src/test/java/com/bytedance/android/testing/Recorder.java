/*
 * Builds dynamic proxies as test doubles: every call to any method of the interface is appended to
 * the caller's list, so a test can assert the exact order of calls.
 */
package com.bytedance.android.testing;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** An interface whose calls are written to a list as "name[args]"; it answers null, or for a boolean
 * whether the method is named in trueFor. */
public final class Recorder {
    private Recorder() {
    }

    public static <T> T of(Class<T> type, List<String> calls, String... trueFor) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // A no-argument call reaches the handler with args == null, so an empty array keeps
            // the format as name[].
            calls.add(method.getName() + Arrays.toString(args == null ? new Object[0] : args));
            // Every non-boolean method returns null, so the interface's other methods must return
            // objects or void.
            return method.getReturnType() == boolean.class ? Arrays.asList(trueFor).contains(method.getName()) : null;
        }));
    }
}
