/*
 * No integer resource IDs are declared; the class is empty.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$integer {

}
