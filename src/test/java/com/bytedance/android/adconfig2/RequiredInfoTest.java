/*
 * Checks RequiredInfo.PARSER.parseList, which reads a JSON array and picks a RequiredInfo subtype
 * for each entry from its Type key. Date gives a RequiredInfoWrapper, SingleSelectSet gives a
 * FormField with labelled choices, and NaturalNumber gives a NumberRequiredInfo. Any bad entry
 * turns the whole list into one Failure, whose code and cause tell the kinds of failure apart.
 */
package com.bytedance.android.adconfig2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.common.Result;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequiredInfoTest {
    @Test
    public void eachRequiredInfoKindParses() {
        Result<List<RequiredInfo>> result = RequiredInfo.PARSER.parseList("""
                [{"Type": "Date", "Title": "Birthday", "Name": "dob"},
                 {"Type": "SingleSelectSet", "Title": "Gender", "Name": "gender",
                  "Values": [{"Label": "Female", "Value": "f"}, {"Label": "Male", "Value": "m"}]},
                 {"Type": "NaturalNumber", "Title": "Age", "Name": "age"}]""");
        List<RequiredInfo> infos = ((Result.Success<List<RequiredInfo>>) result).value;
        assertEquals(3, infos.size());

        RequiredInfoWrapper date = (RequiredInfoWrapper) infos.get(0);
        assertEquals("Birthday", date.getTitle());
        assertEquals("dob", date.getName());

        FormField gender = (FormField) infos.get(1);
        assertEquals("gender", gender.getName());
        // Choices keep their input order, so index 1 is the second Values entry.
        assertEquals(2, gender.values.size());
        assertEquals("Male", gender.values.get(1).label);
        assertEquals("m", gender.values.get(1).value);

        NumberRequiredInfo age = (NumberRequiredInfo) infos.get(2);
        assertEquals("Age", age.getTitle());
        // Only Type, Title and Name were given. The hint, the 0 to 199 range and the message are
        // therefore defaults, and the message quotes the same bounds.
        assertEquals("-", age.hint);
        assertEquals(0, age.minValue);
        assertEquals(199, age.maxValue);
        assertEquals("Please enter a number between 0 and 199.", age.invalidAnswerMessage);
    }

    @Test
    public void badInputFailsTheWholeList() {
        // Empty input fails with code 0 and no cause, which sets it apart from malformed JSON.
        Result.Failure empty = (Result.Failure) RequiredInfo.PARSER.parseList("");
        assertEquals(0, empty.code);
        assertNull(empty.cause);

        Result.Failure malformed = (Result.Failure) RequiredInfo.PARSER.parseList("[{");
        // Broken JSON fails with code 1 instead.
        assertEquals(1, malformed.code);

        // An unknown kind, or a choice without a value, fails the list although earlier entries parsed.
        Result.Failure unknownType = (Result.Failure) RequiredInfo.PARSER.parseList(
                "[{\"Type\": \"Date\", \"Title\": \"t\", \"Name\": \"n\"}, {\"Type\": \"date\", \"Title\": \"t\", \"Name\": \"n\"}]");
        // Type matching is case sensitive: lowercase date is rejected with code 0 and an
        // IllegalArgumentException as cause. The valid Date entry before it is lost with it.
        assertEquals(0, unknownType.code);
        assertTrue(unknownType.cause instanceof IllegalArgumentException);

        Result.Failure badChoice = (Result.Failure) RequiredInfo.PARSER.parseList(
                "[{\"Type\": \"SingleSelectSet\", \"Title\": \"t\", \"Name\": \"n\", \"Values\": [{\"Label\": \"A\"}]}]");
        // A choice with a Label but no Value fails the list with a JSONException as cause.
        assertTrue(badChoice.cause instanceof JSONException);
    }
}
