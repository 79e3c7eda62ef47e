/*
 * Names the three kinds of transaction, matching the Transaction classes shown.
 */
package io.elmerio.libs.elmerio.datamodel.payments.transaction

enum class TransactionType {
    RCA, TRAVEL, AUTO_ASSISTANCE
}
