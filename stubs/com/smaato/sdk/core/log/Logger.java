// Stand-in for the Smaato SDK's logger type (handed on, not called here).
package com.smaato.sdk.core.log;

public interface Logger {
}
