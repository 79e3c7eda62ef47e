/*
 * Empty marker interface that the payment post-sequence builders implement.
 */
package io.elmerio.libs.elmerio.datamodel.payments

interface Payment
