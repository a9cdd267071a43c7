// Stand-in for EaseUI (Hyphenate's chat UI module): constants.
package com.hyphenate.easeui;

public class EaseConstant {
    /** Chat type of a one-to-one chat. */
    public static final int CHATTYPE_SINGLE = 1;
}
