/*
 * Checks AutoValidator's rules for Romanian plate numbers: county and Bucharest formats, the
 * letters that are refused, and temporary plates that are only accepted when the second argument
 * is true.
 */
package io.elmerio.libs.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Romanian plate rules the vignette, HU parking and RCA jobs rest on. */
public class AutoValidatorTest {

    @Test
    public void countyAndBucharestPlates() {
        // A county plate has two digits ("CJ12ABC") and Bucharest has three ("B123ABC").
        // "CJ123ABC" fails, and so does the unknown county "XX".
        assertTrue(AutoValidator.Companion.isRoPlateNumber("CJ12ABC", false));
        assertTrue(AutoValidator.Companion.isRoPlateNumber("B123ABC", false));
        assertFalse(AutoValidator.Companion.isRoPlateNumber("CJ123ABC", false));
        assertFalse(AutoValidator.Companion.isRoPlateNumber("XX12ABC", false));
        // the letters may not start with I or O, and Q is not used
        assertFalse(AutoValidator.Companion.isRoPlateNumber("CJ12IAB", false));
        assertFalse(AutoValidator.Companion.isRoPlateNumber("CJ12AQB", false));
    }

    @Test
    public void temporaryPlatesOnlyWhenAccepted() {
        // A temporary plate is the county code followed by six digits. The same string is refused
        // when the flag is false.
        assertTrue(AutoValidator.Companion.isRoPlateNumber("CJ123456", true));
        assertFalse(AutoValidator.Companion.isRoPlateNumber("CJ123456", false));
    }
}
