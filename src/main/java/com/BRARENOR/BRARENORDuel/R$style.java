/*
 * Two theme resource IDs with consecutive values, inlined at compile time.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$style {

    public static final int mbridge_reward_theme = 2131755447;

    public static final int mbridge_transparent_theme = 2131755448;

}
