/*
 * Defines a role that an Editor and a Citizen play and that reports scoring to a listener it may
 * hold. A catch that is not intercepted scores 3, and each act loses 1.
 */
package ru.galnelio.osnova.view.widget.game.roles;

import java.util.List;

import kotlin.collections.CollectionsKt;

import ru.galnelio.osnova.view.widget.game.GameItem;
import ru.galnelio.osnova.view.widget.game.players.Citizen;
import ru.galnelio.osnova.view.widget.game.players.Editor;

public final class GoodBoy extends GameItem.Role {

    private GameItem.Listener listener;

    @Override
    public List<GameItem.Player> getPlayers() {
        return CollectionsKt.listOf(new GameItem.Player[]{new Editor(), new Citizen()});
    }

    @Override
    public void notifyCaught(boolean intercepted) {
        // With no listener set, both callbacks do nothing, and an intercepted catch never reports
        // anything.
        if (!intercepted && listener != null) {
            listener.onScore(3);
        }
    }

    @Override
    public void act() {
        if (listener != null) {
            listener.onLose(1);
        }
    }

    public final void setListener(GameItem.Listener listener) {
        this.listener = listener;
    }
}
