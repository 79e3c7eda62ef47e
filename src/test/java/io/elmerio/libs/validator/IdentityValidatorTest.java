/*
 * Checks IdentityValidator's CNP, CUI and CI checks. Each test pairs a valid value with versions
 * that differ in one part, so each failure points to a single rule.
 */
package io.elmerio.libs.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

/** The identity rules the insurance forms and the invoicing details rest on. */
public class IdentityValidatorTest {

    @Test
    public void cnpNeedsItsControlDigitAndAValidCounty() {
        // The two CNPs differ only in their last digit, so the control digit alone decides the
        // result.
        assertTrue(IdentityValidator.Companion.isValidCNP("1850203401237"));
        assertFalse(IdentityValidator.Companion.isValidCNP("1850203401238"));
        // county 47 does not exist, whatever the control digit
        assertFalse(IdentityValidator.Companion.isValidCNP("1850203471230"));
        assertFalse(IdentityValidator.Companion.isValidCNP("185020340123"));
    }

    @Test
    public void cuiNeedsItsControlDigitWithOrWithoutRoPrefix() {
        // The RO prefix is optional. Changing the last digit fails the control check, and a letter
        // among the digits is refused.
        assertTrue(IdentityValidator.Companion.isValidCui("18547290"));
        assertTrue(IdentityValidator.Companion.isValidCui("RO18547290"));
        assertFalse(IdentityValidator.Companion.isValidCui("18547291"));
        assertFalse(IdentityValidator.Companion.isValidCui("18A47290"));
    }

    @Test
    public void ciSeriesMustBeKnownLettersThenDigits() {
        assertTrue(IdentityValidator.Companion.isValidCI("RX123456", Collections.singletonList("RX")));
        // With a null list of series the RO series with seven digits still passes, so a null list
        // does not refuse every series.
        assertTrue(IdentityValidator.Companion.isValidCI("RO1234567", null));
        assertFalse(IdentityValidator.Companion.isValidCI("ZZ123456", Collections.singletonList("RX")));
        assertFalse(IdentityValidator.Companion.isValidCI("RX12A456", Collections.singletonList("RX")));
        // The series is followed by too few digits here, so the value fails even though the series
        // is in the list.
        assertFalse(IdentityValidator.Companion.isValidCI("RX12345", Collections.singletonList("RX")));
    }
}
