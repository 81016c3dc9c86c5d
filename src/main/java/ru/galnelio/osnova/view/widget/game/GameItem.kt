/*
 * Shows one falling player avatar for the game. setPlayer must run before start: it stores the
 * role, loads the avatar of a randomly picked player and clears the ended and caught flags. start
 * then runs a fall to the root view's height. A click marks the item caught and dims it, but calls
 * the role's act only once per fall. When the fall ends, the item is flagged ended so GameArena
 * can reuse it, and the role is told whether it was caught.
 */
package ru.galnelio.osnova.view.widget.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.squareup.picasso.Picasso
import ru.galnelio.osnova.databinding.WidgetGameItemBinding
import ru.galnelio.osnova.ktx.setDebouncedClickListener

class GameItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): FrameLayout(context, attrs, defStyle) {
    private val binding = WidgetGameItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var player: GameData? = null

    /**
     * GameArena reads this to find reusable items, and setPlayer resets it to false.
     */
    var isEnded = false
    var isCaught = false

    init {
        id = View.generateViewId()
    }

    private fun animateFall() {
        // Each fall gets a random spin of 300 to 600 degrees and a random duration of 2000 to 3000
        // ms.
        val rotation = (300..600).random().toFloat()
        val speed = (2000..3000).random().toLong()
        animate()
            .translationY(rootView.rootView.height.toFloat())
            .rotation(rotation)
            .setDuration(speed)
            .withEndAction { onFallEnded(this) }
            .start()
    }

    private fun onFallEnded(view: GameItem) {
        view.isEnded = true
        // This runs for every finished fall, caught or not, so the role hears about misses too.
        player?.action?.notifyCaught(isCaught)
    }

    fun start() {
        animateFall()
    }

    fun setPlayer(gameData: GameData) {
        this.player = gameData
        Picasso.get().load(gameData.action.pickPlayer().getAvatarUrl()).into(binding.gameAvatar)
        isEnded = false
        isCaught = false
        setDebouncedClickListener {
            // Repeat taps during the same fall still dim the item, but they do not call act again.
            if (!isCaught) {
                gameData.action.act()
            }
            isCaught = true
            alpha = 0.5f
        }
    }

    data class GameData(
        val action: Role
    )

    abstract class Role {
        abstract fun getPlayers(): List<Player>
        abstract fun act()
        abstract fun notifyCaught(isCaught: Boolean)

        /**
         * Picks uniformly from getPlayers, and Kotlin's random throws if that list is empty.
         */
        fun pickPlayer(): Player = getPlayers().random()
    }

    abstract class Player {
        abstract fun getAvatarUrl(): String
    }

    interface Listener {
        fun onScore(score: Int)
        fun onLose(score: Int)
        fun onFinish()
    }
}
