/*
 * Eager singleton that passes a game's name, id and userIdShown value to every registered
 * OnGameInfoListener. Unlike the try-wrapped managers, an exception from one listener ends the
 * loop and reaches the caller.
 */
package com.garnorio.market.notify.misc;

import com.garnorio.core.listener.ListenerManager;

/**
 * BT返利：把搜索页选中的游戏交给返利申请页
 */
public class GameBtRebateObserver extends ListenerManager<GameBtRebateObserver.OnGameInfoListener> {

    private static final GameBtRebateObserver instance = new GameBtRebateObserver();

    public static GameBtRebateObserver getInstance() {
        return instance;
    }

    public void notifyGameInfo(String gameName, String gameId, int userIdShown) {
        for (OnGameInfoListener listener : listeners) {
            listener.setGameInfo(gameName, gameId, userIdShown);
        }
    }

    public interface OnGameInfoListener {
        void setGameInfo(String gameName, String gameId, int userIdShown);
    }
}
