/*
 * An empty final class: no attribute IDs are defined here.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$attr {

}
