package io.elmerio.libs.validator

import java.util.regex.Pattern

class CuiValidator
{
    /**
     * Verifica daca sirul de caractere e un CUI valid
     *
     * @return adevarat daca cui e valid
     */
    fun isCuiValid(cui: String) : Boolean
    {
        // matches() is anchored, so the whole input must be an optional RO plus digits.
        val pattern = Pattern.compile( CUI_SPLIT_PATTERN)
        val matcher = pattern.matcher(cui.uppercase())

        // eroare de split
        if (!matcher.matches()) {
            return false
        }

        if( matcher.groupCount() > 0 )
        {
            try
            {
                val roPrefix = matcher.group(1)
                // Group 1 is null when there is no prefix. Matching is done on uppercase text, so
                // "ro" is also accepted.
                if( roPrefix != null && roPrefix != "" && roPrefix != "RO") {
                    return false    // incompatibil format: prefixul poate sa fie RO sau lipsa
                }

                // in afara de prefix, sirul trebuie sa contina doar cifre
                val cuiTmp = cui.uppercase()
                if( cuiTmp.startsWith("RO") ) {
                    for (char in cuiTmp.substring(2)) {
                        if( !Character.isDigit(char) ) {
                            return false
                        }
                    }
                }
                else {
                    for (char in cuiTmp) {
                        if( !Character.isDigit(char) ) {
                            return false
                        }
                    }
                }

                // The greedy group takes up to 9 digits and the final digit is the check digit,
                // e.g. "19" gives code "1" and check 9.
                val cuiCode = matcher.group(2)
                val controlNr = matcher.group(3).toInt()
                return validateCuiControlNumber(cuiCode, controlNr)
            }
            catch (nfe : NumberFormatException)
            {
                return false
            }
        }
        return false
    }

    private fun validateCuiControlNumber(cuiCode : String, controlNr : Int) : Boolean
    {
        var reminder = 0
        // Weights are aligned from the right: the last code digit is multiplied by 2, the one
        // before it by 3, and so on.
        for (i in cuiCode.reversed().indices)
        {
            val c = "753217532".reversed()[i]
            reminder += Character.getNumericValue(cuiCode.reversed()[i]) * Character.getNumericValue(c)
        }
        // E.g. for code "1": 1*2 = 2, and 2*10 % 11 = 9, so the check digit must be 9. A result of
        // 10 requires a check digit of 0.
        reminder = reminder * 10 % 11

        if( reminder == 10 )
        {   if( controlNr == 0 )
                return true
        }
        else if( reminder == controlNr )
            return true

        return false
    }

    companion object
    {
        private const val CUI_SPLIT_PATTERN =
            "(ro|RO)?([0-9]{1,9})([0-9])"
    }
}
