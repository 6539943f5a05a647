/*
 * Declares no styleable constants; the final class body is empty.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$styleable {

}
