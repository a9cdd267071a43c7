// Stand-in for the Hyphenate chat SDK (hyphenate-chat): the client of the chat service of the backend stand-in.
// One logged-in user per process. While logged in, a timer polls /chat/poll about once a second; new messages are
// handed to the EMMessageListeners on the main thread (messages already waiting at login are only stored). Logging
// in as another user switches to that user (the in-memory conversations of the previous one are dropped). When the
// service answers a poll with USER_LOGIN_ANOTHER_DEVICE or USER_REMOVED, polling stops and the connection
// listeners get onDisconnected with that code. Like the SDK, it logs in again by itself when the app starts after a
// login that was not logged out (the last login is kept in the app's preferences).
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {

    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    /** Runs logins and sends one after another, in the order they were asked for. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "hx-worker");
            t.setDaemon(true);
            return t;
        }
    });
    private Context context;
    private Timer pollTimer;
    private volatile boolean connected;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        SharedPreferences last = lastLogin();
        if (last.contains("user")) {
            login(last.getString("user", null), last.getString("password", null), new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                }
            });
        }
    }

    private SharedPreferences lastLogin() {
        return context.getSharedPreferences("hx_last_login", Context.MODE_PRIVATE);
    }

    /** The context given to init, or null. */
    public Context getContext() {
        return context;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** The logged-in user name, or null. */
    public String getCurrentUser() {
        return chatManager.currentUser();
    }

    /**
     * Checks the user against /chat/login (off the main thread). On success the user becomes the logged-in user,
     * the messages already waiting for them are put into their conversations (without telling the message
     * listeners: the app's listeners need its main screen, which comes after login), polling starts (new messages
     * go to the listeners), and callback.onSuccess runs on the main thread;
     * otherwise callback.onError(code, msg) runs there (the service's code, e.g. 202 wrong password, 204 no such
     * user, or EMError.SERVER_NOT_REACHABLE).
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                long login = 0;
                try {
                    JSONObject answer = ChatHttp.post("/chat/login", "username", username, "password", password);
                    code = answer.optInt("code", EMError.GENERAL_ERROR);
                    msg = answer.optString("msg");
                    login = answer.optLong("login");
                } catch (IOException e) {
                    code = EMError.SERVER_NOT_REACHABLE;
                    msg = e.toString();
                } catch (JSONException e) {
                    code = EMError.GENERAL_ERROR;
                    msg = e.toString();
                }
                if (code != 0) {
                    final int errorCode = code;
                    final String errorMsg = msg;
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(errorCode, errorMsg);
                        }
                    });
                    return;
                }
                startSession(username, login);
                if (context != null) {
                    lastLogin().edit().putString("user", username).putString("password", password).commit();
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    /** Stops polling and forgets the logged-in user and their conversations. */
    public void logout(boolean unbindToken) {
        stopTimer();
        if (context != null) {
            lastLogin().edit().clear().commit();
        }
        chatManager.switchUser(null, 0);
        synchronized (this) {
            connected = false;
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    private void startSession(String username, long login) {
        stopTimer();
        chatManager.switchUser(username, login);
        final int session = chatManager.session();
        synchronized (this) {
            connected = false;
        }
        pollResult(session, 0);
        chatManager.poll(false);
        synchronized (this) {
            if (chatManager.session() != session) {
                return;
            }
            pollTimer = new Timer("hx-poll", true);
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (chatManager.session() == session) {
                        chatManager.poll(true);
                    }
                }
            }, 1000, 1000);
        }
    }

    private synchronized void stopTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * Tells the connection listeners when a request of the session reached / stopped reaching the chat service.
     * When the service says the account logged in on another device or is gone, polling stops.
     */
    void pollResult(final int session, final int code) {
        if (code == EMError.USER_LOGIN_ANOTHER_DEVICE || code == EMError.USER_REMOVED) {
            stopTimer();
            if (context != null) {
                lastLogin().edit().clear().commit();
            }
        }
        synchronized (this) {
            if ((code == 0) == connected) {
                return;
            }
            connected = code == 0;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (chatManager.session() != session) {
                    return;
                }
                for (EMConnectionListener l : connectionListeners) {
                    if (code == 0) {
                        l.onConnected();
                    } else {
                        l.onDisconnected(code);
                    }
                }
            }
        });
    }

    ExecutorService worker() {
        return worker;
    }

    static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
