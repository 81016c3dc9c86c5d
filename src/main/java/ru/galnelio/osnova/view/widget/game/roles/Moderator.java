/*
 * Defines a role that a Sanitar and a Vahter play, reporting to a listener it may hold. A catch
 * that is not intercepted loses 1, and acting finishes the game through onFinish.
 */
package ru.galnelio.osnova.view.widget.game.roles;

import java.util.List;

import kotlin.collections.CollectionsKt;

import ru.galnelio.osnova.view.widget.game.GameItem;
import ru.galnelio.osnova.view.widget.game.players.Sanitar;
import ru.galnelio.osnova.view.widget.game.players.Vahter;

public final class Moderator extends GameItem.Role {

    private GameItem.Listener listener;

    @Override
    public List<GameItem.Player> getPlayers() {
        return CollectionsKt.listOf(new GameItem.Player[]{new Sanitar(), new Vahter()});
    }

    @Override
    public void notifyCaught(boolean intercepted) {
        // Without a listener both callbacks are no-ops, and an intercepted catch reports nothing
        // at all.
        if (!intercepted && listener != null) {
            listener.onLose(1);
        }
    }

    @Override
    public void act() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public final void setListener(GameItem.Listener listener) {
        this.listener = listener;
    }
}
