// Stand-in for the Hyphenate chat SDK (hyphenate-chat): options given to EMClient.init / EaseUI.init.
// The stand-in has no options of its own.
package com.hyphenate.chat;

public class EMOptions {
}
