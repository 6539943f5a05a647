/*
 * String resource IDs held as six compile-time int constants, 2131689578 through 2131689583, one
 * apart in name order.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$string {

    public static final int mbridge_reward_appdesc = 2131689578;

    public static final int mbridge_reward_apptitle = 2131689579;

    public static final int mbridge_reward_clickable_cta_btntext = 2131689580;

    public static final int mbridge_reward_endcard_ad = 2131689581;

    public static final int mbridge_reward_endcard_vast_notice = 2131689582;

    public static final int mbridge_reward_install = 2131689583;

}
