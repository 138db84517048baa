package com.xiaomi.push.service;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the push service's PushClientsManager: the bind state of each client of the push channel. */
public class PushClientsManager {
    public enum ClientStatus { unbind, binding, binded }

    public static class ClientLoginInfo {
        public interface ClientStatusListener {
            void onChange(ClientStatus oldState, ClientStatus newState, int reason);
        }

        public String userId;
        public String channelId;
        /**
         * Listeners are only stored: no member here changes a client's status, so onChange is
         * never called, whereas the push SDK notifies them when a client's bind state changes.
         */
        private final List<ClientStatusListener> mListeners = new ArrayList<ClientStatusListener>();

        public synchronized void addListener(ClientStatusListener listener) {
            mListeners.add(listener);
        }

        public synchronized void removeListener(ClientStatusListener listener) {
            mListeners.remove(listener);
        }
    }
}
