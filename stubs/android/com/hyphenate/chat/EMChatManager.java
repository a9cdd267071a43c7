// Stand-in for the Hyphenate chat SDK (hyphenate-chat): conversations of the logged-in user (in memory), sending
// through the chat service (/chat/send, files first to the file store bucket chat) and picking up new messages
// (/chat/poll, after = the last seq seen); older messages of a chat from /chat/history.
package com.hyphenate.chat;

import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class EMChatManager {

    private final EMClient client;
    /** Guarded by itself. */
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** Held while polling and while switching user, so a poll never mixes two users. */
    private final Object pollLock = new Object();
    /** Highest seq picked up so far; guarded by pollLock. */
    private long lastSeq;
    /** Written under pollLock. */
    private volatile String currentUser;
    /** Changes on every login and logout; written under pollLock. */
    private volatile int session;
    /** The chat service's number of the current login (sent with each poll); written under pollLock. */
    private volatile long login;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Adds the message to the conversation of its receiver and sends it off the main thread: a voice/image file is
     * uploaded to the file store first (its URL goes into the body), then the message is posted to /chat/send. The
     * message's status callback gets onSuccess / onError(code, msg) on the main thread.
     */
    public void sendMessage(final EMMessage message) {
        final String user = currentUser;
        if (user == null) {
            // nobody to send it as: it is not kept (a conversation shows only its user's messages)
            fail(message, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        message.setFrom(user);
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getTo() != null) {
            getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).append(message);
        }
        client.worker().execute(new Runnable() {
            @Override
            public void run() {
                send(message);
            }
        });
    }

    private void send(final EMMessage message) {
        try {
            if (message.getBody() instanceof EMFileMessageBody) {
                EMFileMessageBody body = (EMFileMessageBody) message.getBody();
                if (body.getRemoteUrl() == null || body.getRemoteUrl().isEmpty()) {
                    File file = new File(body.getLocalUrl());
                    if (!file.isFile()) {
                        fail(message, EMError.FILE_NOT_FOUND, "file not found: " + file);
                        return;
                    }
                    String name = file.getName();
                    int dot = name.lastIndexOf('.');
                    JSONObject answer = ChatHttp.putFile(message.getMsgId() + (dot < 0 ? "" : name.substring(dot)), file);
                    if (answer.optInt("code", EMError.GENERAL_ERROR) != 0 || answer.optString("url").isEmpty()) {
                        fail(message, EMError.FILE_UPLOAD_FAILED, answer.optString("msg", "upload failed"));
                        return;
                    }
                    body.setRemoteUrl(answer.optString("url"));
                }
            }
            JSONObject answer = ChatHttp.post("/chat/send", "message", message.toJson().toString());
            int code = answer.optInt("code", EMError.GENERAL_ERROR);
            if (code != 0) {
                fail(message, code, answer.optString("msg"));
                return;
            }
            message.setStatus(EMMessage.Status.SUCCESS);
            EMClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    EMCallBack callback = message.getMessageStatusCallback();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (IOException e) {
            fail(message, EMError.SERVER_NOT_REACHABLE, e.toString());
        } catch (JSONException e) {
            fail(message, EMError.GENERAL_ERROR, e.toString());
        }
    }

    private void fail(final EMMessage message, final int code, final String error) {
        message.setStatus(EMMessage.Status.FAIL);
        EMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /** The conversation with the peer id, or null. */
    public EMConversation getConversation(String id) {
        synchronized (conversations) {
            return conversations.get(id);
        }
    }

    /** The conversation with the peer id; made when absent and createIfNotExists (else null). */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** The conversations that hold at least one message, by peer id (a copy). */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> all = new LinkedHashMap<>();
        synchronized (conversations) {
            for (Map.Entry<String, EMConversation> e : conversations.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        return all;
    }

    /** Drops the conversation and its messages; true when there was one. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (conversations) {
            return conversations.remove(id) != null;
        }
    }

    /** Unread received messages over all conversations. */
    public int getUnreadMessageCount() {
        int count = 0;
        synchronized (conversations) {
            for (EMConversation c : conversations.values()) {
                count += c.getUnreadMsgCount();
            }
        }
        return count;
    }

    /** Picks up the messages waiting on the chat service now (returns when done). */
    public void loadAllConversations() {
        if (currentUser != null) {
            pollNow();
        }
    }

    /**
     * Picks up the messages waiting on the chat service, then asks /chat/history for up to pageSize messages
     * exchanged with the peer before startMsgId (empty: the newest) and puts those missing here (e.g. the ones this
     * user sent in an earlier login) into the conversation, read. HyphenateException when the service can't be asked.
     */
    public void fetchHistoryMessages(final String conversationId, EMConversation.EMConversationType type,
                                     final int pageSize, final String startMsgId) throws HyphenateException {
        int code = pollNow();
        if (code == 0) {
            code = offMain(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return fetchHistory(conversationId, pageSize, startMsgId);
                }
            });
        }
        if (code != 0) {
            throw new HyphenateException(code, "could not fetch messages from the chat service");
        }
    }

    private int fetchHistory(String conversationId, int pageSize, String startMsgId) {
        String user = currentUser;
        if (user == null) {
            return EMError.USER_NOT_LOGIN;
        }
        JSONArray list;
        try {
            JSONObject answer = ChatHttp.post("/chat/history", "username", user, "with", conversationId,
                    "before", startMsgId == null ? "" : startMsgId, "count", String.valueOf(pageSize));
            int code = answer.optInt("code", EMError.GENERAL_ERROR);
            if (code != 0) {
                return code;
            }
            list = answer.optJSONArray("messages");
        } catch (IOException e) {
            return EMError.SERVER_NOT_REACHABLE;
        } catch (JSONException e) {
            return EMError.GENERAL_ERROR;
        }
        EMConversation conversation = getConversation(conversationId, EMConversation.EMConversationType.Chat, true);
        for (int i = 0; list != null && i < list.length(); i++) {
            EMMessage message = list.optJSONObject(i) == null ? null : EMMessage.fromJson(list.optJSONObject(i), user);
            if (message != null && message.getType() != EMMessage.Type.CMD) {
                message.setUnread(false);
                conversation.insert(message);
            }
        }
        return 0;
    }

    String currentUser() {
        return currentUser;
    }

    int session() {
        return session;
    }

    /**
     * Makes username (null: nobody) the logged-in user, with the login number the chat service gave; a different
     * user starts with no conversations.
     */
    void switchUser(String username, long login) {
        synchronized (pollLock) {
            if (username == null || !username.equals(currentUser)) {
                synchronized (conversations) {
                    conversations.clear();
                }
                lastSeq = 0;
            }
            currentUser = username;
            this.login = login;
            session++;
        }
    }

    /** poll(true), run on another thread when called on the main thread (no network on the main thread). */
    private int pollNow() {
        return offMain(new Callable<Integer>() {
            @Override
            public Integer call() {
                return poll(true);
            }
        });
    }

    /** Runs the request, on another thread when called on the main thread; its code. */
    private static int offMain(final Callable<Integer> request) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return call(request);
        }
        final AtomicInteger result = new AtomicInteger(EMError.SERVER_NOT_REACHABLE);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                result.set(call(request));
            }
        }, "hx-request");
        t.start();
        try {
            t.join(30000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result.get();
    }

    private static int call(Callable<Integer> request) {
        try {
            return request.call();
        } catch (Exception e) {
            return EMError.GENERAL_ERROR;
        }
    }

    /**
     * Asks /chat/poll for the messages after lastSeq and stores normal ones in the sender's conversation (unread).
     * With announce, hands them (and the cmd ones) to the message listeners on the main thread; without (the
     * messages already waiting at login), they are only stored and cmd ones are dropped. Returns 0 or the error code.
     */
    int poll(boolean announce) {
        synchronized (pollLock) {
            final String user = currentUser;
            final int pollSession = session;
            if (user == null) {
                return EMError.USER_NOT_LOGIN;
            }
            int code;
            JSONArray list = null;
            try {
                JSONObject answer = ChatHttp.post("/chat/poll", "username", user, "after", String.valueOf(lastSeq),
                        "login", String.valueOf(login));
                code = answer.optInt("code", EMError.GENERAL_ERROR);
                list = answer.optJSONArray("messages");
            } catch (IOException e) {
                code = EMError.SERVER_NOT_REACHABLE;
            } catch (JSONException e) {
                code = EMError.GENERAL_ERROR;
            }
            client.pollResult(pollSession, code);
            if (code != 0 || list == null) {
                return code;
            }
            final List<EMMessage> received = new ArrayList<>();
            final List<EMMessage> commands = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.optJSONObject(i);
                if (json == null || json.optLong("seq") <= lastSeq) {
                    continue;
                }
                lastSeq = json.optLong("seq");
                EMMessage message = EMMessage.fromJson(json, user);
                if (message == null) {
                    continue;
                }
                if (message.getType() == EMMessage.Type.CMD) {
                    commands.add(message);
                } else if (getConversation(message.getFrom(), EMConversation.EMConversationType.Chat, true)
                        .append(message)) {
                    received.add(message);
                }
            }
            if (announce && (!received.isEmpty() || !commands.isEmpty())) {
                EMClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (session != pollSession) {
                            return;
                        }
                        for (EMMessageListener l : messageListeners) {
                            if (!received.isEmpty()) {
                                l.onMessageReceived(received);
                            }
                            if (!commands.isEmpty()) {
                                l.onCmdMessageReceived(commands);
                            }
                        }
                    }
                });
            }
            return 0;
        }
    }
}
