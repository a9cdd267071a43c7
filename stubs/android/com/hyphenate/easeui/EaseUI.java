// Stand-in for EaseUI (Hyphenate's chat UI module, the app's modified copy): entry point holding the context, the
// user profile provider and the notifier.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    /** Gives the nickname and avatar shown for a chat user name. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUI instance;

    private Context context;
    private EaseUserProfileProvider userProfileProvider;
    private EaseNotifier notifier;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Initialises the chat client too (EMClient.init). */
    public synchronized boolean init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        EMClient.getInstance().init(this.context, options);
        notifier = new EaseNotifier(this.context);
        // Always true here, even on a second call; EaseUI returns false when not run in the app's
        // own process.
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProfileProvider) {
        this.userProfileProvider = userProfileProvider;
    }

    /** The provider set by the app, or null. */
    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    /** The notifier; before init it only logs. */
    public synchronized EaseNotifier getNotifier() {
        if (notifier == null) {
            notifier = new EaseNotifier(context != null ? context : EMClient.getInstance().getContext());
        }
        return notifier;
    }
}
