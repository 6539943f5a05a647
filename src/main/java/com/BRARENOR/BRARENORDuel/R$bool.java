/*
 * Holds no boolean resource IDs; the class is final and empty.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$bool {

}
