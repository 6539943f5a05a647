// Stand-in for the Smaato SDK's CSM response parser (passed through, not called here).
package com.smaato.sdk.core.csm;

public class CsmAdResponseParser {
}
