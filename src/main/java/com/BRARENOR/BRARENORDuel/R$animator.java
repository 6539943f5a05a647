/*
 * Declares no animator IDs; the final class has no fields at all.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$animator {

}
