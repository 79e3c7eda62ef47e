/*
 * Gives the three transaction classes a common type; it has no members.
 */
package io.elmerio.libs.elmerio.datamodel.payments.transaction

interface Transaction {
}
