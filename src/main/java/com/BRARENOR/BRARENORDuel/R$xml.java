/*
 * No XML resource IDs are declared in this empty final class.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$xml {

}
