package io.elmerio.libs.validator

class CIValidator
{
    companion object
    {
        /**
         * folosit pentru cartile de identitate emise pe teritoriul Romaniei
         */
        private const val ciRO = "RO"

        /**
         * Valideaza un SN (Seria + numarul) al cartii de identitate
         */
        fun isValidCI(ci: String, prefixList : List<String>?) : Boolean
        {
            if (ci.length < 8 || ci.length > 9) return false
            val serie = ci.substring(0, 2)
            val nrCI = ci.substring(2)

            if( !AutoValidator.isAllLetters(serie) )
                return false

            if( !AutoValidator.isAllDigits(nrCI) )
                return false

            // daca e valida
            if( ci.startsWith(ciRO) )
                return true

            // sau daca lista e valida
            if( prefixList != null )
                // A null list means only "RO" is accepted.
                for (pfx in prefixList)
                    if (ci.startsWith(pfx))
                        return true

            return false
        }
    }
}
