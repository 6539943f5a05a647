/*
 * Empty final class with no interpolator resource ID constants.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$interpolator {

}
