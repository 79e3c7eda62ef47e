/*
 * Validates a 13-character CNP by splitting it with a regular expression into a sex digit, a
 * two-digit year, month and day, a county code, a three-digit order number and a control digit.
 * Each part is range-checked, and the county code is looked up in COUNTY_CODES. The control digit
 * is then compared with a weighted checksum of the first twelve digits. A failed match, a failed
 * check or a NumberFormatException all yield false.
 */
package io.elmerio.libs.validator

import java.util.regex.Matcher
import java.util.regex.Pattern

class CnpValidator
{
    fun isValidCNP(cnp: String) : Boolean
    {
        // With exactly 13 characters and a 13-character pattern, a successful find() means the
        // whole string matched.
        if( cnp.length != 13 ) return false

        val p: Pattern = Pattern.compile(CNP_SPLIT_PATTERN)
        val m: Matcher = p.matcher(cnp)
        if (!m.find()) {
            return false  // eroare de split
        }

        if( m.groupCount() > 0 )
        {
            try
            {
                val sex = m.group(1).toInt()
                if( sex !in 1..8 ) return false

                val year2digits = m.group(2).toInt()
                if( year2digits !in 0..99 ) return false

                val month = m.group(3).toInt()
                if( month !in 1..12 ) return false

                val day = m.group(4).toInt()
                if( day !in 1..31 ) return false

                val countyCode = m.group(5)
                if( !inCountyList(countyCode) ) return false

                // Order number 000 is rejected, while 001 through 999 pass.
                val orderNr = m.group(6).toInt()
                if( orderNr !in 1..999 ) return false

                val controlNr = m.group(7).toInt()
                return validateCNPControlNumber(cnp, controlNr)
            }
            catch (nfe: NumberFormatException)
            {    }
        }
        return false
    }

    // Multiplies each of the first twelve digits by the matching character of the weight string,
    // sums the products and takes the result modulo 11. A remainder of 10 requires control digit
    // 1, and any other remainder must equal the control digit.
    private fun validateCNPControlNumber(cnp: String, controlNr : Int ) : Boolean
    {
        var reminder = 0
        var j = 0
        // Example: digits 123456789012 give products 2, 14, 27, 4, 20, 36, 21, 40, 72, 0, 7 and
        // 18, which sum to 261, and 261 % 11 = 8, so the control digit must be 8.
        for (i in 0 until 12)
        {
            val c = "279146358279"[i]
            if (j < 12)
                reminder += Character.getNumericValue(c) * Character.getNumericValue(
                    cnp[j]
                )
            j++
        }
        reminder %= 11
        // Prints to standard output on every call.
        println("Reminder is: $reminder, control nr is: $controlNr")

        if( reminder == 10 )
        {   if( controlNr == 1 )
                return true
        }
        else if( reminder == controlNr )
            return true

        return false
    }

    // Linear search comparing two-character strings, so 01 matches but 1 would not.
    private fun inCountyList(countyCode : String) : Boolean
    {
        for( code in COUNTY_CODES )
            if( countyCode == code )
                return true
        return false
    }

    companion object
    {
        // Seven capture groups, read in order by group(1) through group(7).
        private const val CNP_SPLIT_PATTERN =
            "([1-8])([0-9]{2})([0-9]{2})([0-9]{2})([0-9]{2})([0-9]{3})([0-9])"

        // Codes outside this list, such as 47 to 50, fail validation.
        private val COUNTY_CODES = listOf(
            "01",
            "02",
            "03",
            "04",
            "05",
            "06",
            "07",
            "08",
            "09",
            "10",
            "11",
            "12",
            "13",
            "14",
            "15",
            "16",
            "17",
            "18",
            "19",
            "20",
            "21",
            "22",
            "23",
            "24",
            "25",
            "26",
            "27",
            "28",
            "29",
            "30",
            "31",
            "32",
            "33",
            "34",
            "35",
            "36",
            "37",
            "38",
            "39",
            "40",
            "41",
            "42",
            "43",
            "44",
            "45",
            "46",
            "51",
            "52",
            "70"
        )


    }
}
