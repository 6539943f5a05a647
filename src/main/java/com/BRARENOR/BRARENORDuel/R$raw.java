/*
 * No raw resource IDs exist here; the class body is empty.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$raw {

}
