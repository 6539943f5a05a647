package com.bytedance.android.adconfig2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.common.Result;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancellationDialogTest {
    @Test
    public void cancellationDialogParses() {
        Result<CancellationDialog> result = CancellationDialog.PARSER.parse(
                "{\"message\": \"Leave now?\", \"exit\": \"Leave\", \"continue\": \"Keep watching\"}");
        CancellationDialog dialog = ((Result.Success<CancellationDialog>) result).value;
        assertEquals("Leave now?", dialog.messageText);
        assertEquals("Leave", dialog.exitText);
        assertEquals("Keep watching", dialog.continueText);
    }

    @Test
    public void emptyOrIncompleteDialogFails() {
        Result.Failure empty = (Result.Failure) CancellationDialog.PARSER.parse(null);
        assertNull(empty.cause);
        Result.Failure noContinue = (Result.Failure) CancellationDialog.PARSER.parse(
                "{\"message\": \"Leave now?\", \"exit\": \"Leave\"}");
        assertTrue(noContinue.cause instanceof JSONException);
    }
}
