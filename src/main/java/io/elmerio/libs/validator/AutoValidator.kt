/*
 * Checks whether a string is a Romanian vehicle plate number, written in uppercase with no spaces
 * or separators. isRoPlateNumber first tries the county prefixes, then the diplomatic prefixes,
 * and returns true on the first match. The county check looks at what follows the prefix. It
 * accepts all-digit remainders only when temporary plates are allowed, and otherwise two digits
 * plus three letters, or for B also three digits plus three letters. The public digit and letter
 * helpers are reused by CIValidator.
 */
package io.elmerio.libs.validator

class AutoValidator
{
    companion object
    {
        // Prefixes are tried in list order, so B comes after the two-letter ones: BC12ABC is
        // matched by BC before B is ever tried.
        private val COUNTY_ARRAY = listOf("AB", "AG", "AR", "BC", "BH", "BN", "BR", "BT", "BV", "BZ", "CJ", "CL", "CS", "CT", "CV", "DB", "DJ", "GJ", "GL", "GR", "HD", "HR", "IF", "IL", "IS", "MH", "MM", "MS", "NT", "OT", "PH", "SB", "SJ", "SM", "SV", "TL", "TM", "TR", "VL", "VN", "VS", "B")
        // A plate passes when one of these prefixes is followed only by digits, e.g. CD123.
        private val DIPLOMATIC_ARRAY = listOf("MAI", "CO", "CD", "A")

        fun isRoPlateNumber(plateNr: String, acceptTemporary: Boolean) : Boolean
        {
            if( isCountyROPlateNumber(plateNr, acceptTemporary) )
                return true

            if( isDiplomaticRoPlateNumber(plateNr) )
                return true

            return false
        }

        /**
         * Verifica daca numarul de inmatriculare e din una din reședintele de județ
         */
        private fun isCountyROPlateNumber(plateNr: String, acceptTemporary : Boolean) : Boolean
        {
            // Each prefix is tested on its own, and a prefix that fails its checks moves on to the
            // next one via continue.
            for(countyStr in COUNTY_ARRAY)
            {
                // This requires at least one character after the prefix, so rawPlateNumber is
                // never empty and isAllDigits cannot pass on an empty remainder.
                if( plateNr.length <= countyStr.length )
                    continue
                if( !plateNr.startsWith(countyStr) )
                    continue

                val rawPlateNumber = plateNr.substring(countyStr.length)
                // No accepted form has more than six characters after the prefix.
                if( rawPlateNumber.length > 6 )
                    continue

                // dacă nr e format complet din cifre
                if( isAllDigits(rawPlateNumber) )
                {
                    // și se acceptă numere temporale
                    if( acceptTemporary )
                        // All-digit remainders such as B123456 pass only when acceptTemporary is
                        // true; otherwise the loop goes on to the next prefix.
                        return true
                }
                else if( countyStr == "B" ) // doar pt B, avem 2-3 cifre
                {
                    // For prefix B the remainder may have 5 characters (B12ABC) or 6 (B123ABC);
                    // any other length fails for this prefix.
                    when (rawPlateNumber.length)
                    {
                        5 ->
                        {
                            val firstDigits2Digits = rawPlateNumber.substring(0, 2)
                            if (isAllDigits(firstDigits2Digits))
                            {
                                val lastDigits3Letters =
                                    rawPlateNumber.substring(2, 5)
                                if (isAllLetters(lastDigits3Letters) && !lastDigits3Letters.startsWith("I") && !lastDigits3Letters.startsWith("O"))
                                    return true
                            }
                        }
                        6 ->
                        {
                            val firstDigits3Digits = rawPlateNumber.substring(0, 3)
                            if (isAllDigits(firstDigits3Digits))
                            {
                                val lastDigits3Letters = rawPlateNumber.substring(3, 6)
                                if (isAllLetters(lastDigits3Letters) && !lastDigits3Letters.startsWith("I") && !lastDigits3Letters.startsWith("O"))
                                    return true
                            }
                        }
                    }
                }
                else if( rawPlateNumber.length == 5 )
                {
                    // Other prefixes need exactly two digits then three letters, e.g. CJ12ABC
                    // splits into 12 and ABC and passes.
                    val firstDigits2Digits = rawPlateNumber.substring(0, 2)
                    if( isAllDigits(firstDigits2Digits) )
                    {
                        val lastDigits3Letters = rawPlateNumber.substring(2, 5)
                        if(isAllLetters(lastDigits3Letters) && !lastDigits3Letters.startsWith("I") && !lastDigits3Letters.startsWith("O"))
                            return true
                        // This is reached when the two digits are valid but the letters are not,
                        // and the loop ends here without trying the remaining prefixes.
                        break
                    }
                }
            } // end of for

            return false
        }

        /**
         * Verifica daca numărul de inmatriculare e de tip diplomatic
         */
        private fun isDiplomaticRoPlateNumber(plateNr: String) : Boolean
        {
            // Unlike the county check, any number of digits is accepted after the prefix.
            for( diplroStr in DIPLOMATIC_ARRAY )
            {
                if( plateNr.length <= diplroStr.length )
                    continue

                if( plateNr.startsWith(diplroStr) )
                {
                    val rawPlateNumber = plateNr.substring(diplroStr.length)
                    if( isAllDigits(rawPlateNumber) )
                        return true
                }
            }

            return false
        }

        // Only ASCII digits count, unlike Character.isDigit.
        private fun isDigit(sIn : Char) = "0123456789".contains(sIn)

        // Lowercase letters are not in the set and are rejected.
        private fun isLetter(sIn : Char) = "ABCDEFGHIJKLMNOPRSTUVWXYZ".contains(sIn)

        // Returns true for an empty string; the callers shown guarantee a non-empty argument.
        fun isAllDigits(sIn : String) : Boolean
        {
            for(i in 0 until sIn.length)
                if( !isDigit(sIn[i]) )
                    return false
            return true
        }

        // Same loop as isAllDigits but against the letter set, and also true on empty input.
        fun isAllLetters(sIn : String) : Boolean
        {
            for(i in 0 until sIn.length)
                if(!isLetter(sIn[i]) )
                    return false
            return true
        }
    }
}
