/*
 * Contains no menu resource IDs; there is nothing to reference.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$menu {

}
