/*
 * Declares no mipmap IDs, so this table offers no constants.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$mipmap {

}
