/*
 * Checks that ButtonDialog.PARSER turns a JSON object into a title, a message and an ordered
 * button list. It throws JSONException on broken input rather than returning a partial dialog.
 */
package com.bytedance.android.adconfig2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonDialogTest {
    @Test
    public void buttonDialogParses() throws JSONException {
        ButtonDialog dialog = ButtonDialog.PARSER.parse("""
                {"title": "Leave the offer?", "message": "You will lose the reward.",
                 "buttons": [{"name": "Leave", "script": "leave()"}, {"name": "Stay"}]}""");
        assertEquals("Leave the offer?", dialog.title);
        assertEquals("You will lose the reward.", dialog.message);
        assertEquals(2, dialog.buttons.size());
        assertEquals("leave()", dialog.buttons.get(0).script);
        assertEquals("Stay", dialog.buttons.get(1).name);
        // A button without a script key parses with a null script, not an empty one.
        assertNull(dialog.buttons.get(1).script);

        // With no buttons key, the list itself is null rather than empty.
        assertNull(ButtonDialog.PARSER.parse("{\"title\": \"t\"}").buttons);
    }

    @Test
    public void malformedDialogThrows() {
        // The first input is cut off mid-object, and the second holds a bare string where a button
        // object belongs. Each must throw, so reaching fail means the parser accepted it.
        for (String json : new String[] {"{\"title\": ", "{\"buttons\": [\"Leave\"]}"}) {
            try {
                ButtonDialog.PARSER.parse(json);
                fail(json);
            } catch (JSONException expected) {
            }
        }
    }
}
