package io.elmerio.libs.validator

/**
 * IdentityValidator facilitează verificarea diferitelor date asociate
 * identității unei persoane:
 * - CNP
 * - CUI/VAT
 * - nr CI nu e verificabil dar putem vedea dacă e emis de România de facturare
 */
class IdentityValidator
{
    // Thin facade over the three validators; a new instance of the CNP or CUI validator is created
    // on each call.
    companion object
    {
         fun isValidCNP(cnp: String): Boolean {
            return CnpValidator().isValidCNP(cnp)
        }

         fun isValidCui(cui: String): Boolean {
            return CuiValidator().isCuiValid(cui)
        }

         fun isValidCI(ci: String, prefixList: List<String>?): Boolean {
            return CIValidator.isValidCI(ci, prefixList)
        }
    }
}
