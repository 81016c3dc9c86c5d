/*
 * Runs a timed mini-game screen: the start button launches a coroutine that drops a randomly
 * chosen role into the arena at random intervals. Both roles share one listener, whose callbacks
 * change balance and lives and then call the refresh methods to redraw the counters. Lives falling
 * below one stops the game. Every method that touches the counters or the message returns early
 * unless gameJob exists and is not cancelled, so the UI updates only during a running game. onStop
 * ends any run.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.databinding.FragmentGameBinding
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.setDebouncedClickListener
import ru.galnelio.osnova.ktx.setLightNavigationBar
import ru.galnelio.osnova.ktx.setLightStatusBar
import ru.galnelio.osnova.ktx.setNavigationDividerColor
import ru.galnelio.osnova.util.picasso.RoundedTransformation
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.game.GameItem
import ru.galnelio.osnova.view.widget.game.roles.GoodBoy
import ru.galnelio.osnova.view.widget.game.roles.Moderator
import ru.elbevik.app.torravo.R

class GameFragment : BaseFragment(R.layout.fragment_game) {
    private var _binding: FragmentGameBinding? = null
    /**
     * Throws if read before onViewCreated binds the view or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    
    private var balance: Int = 0
    private var lives: Int = 5
    /**
     * Null before the first start and cancelled after a stop; both states count as "not running"
     * in the guards below.
     */
    private var gameJob: Job? = null
    
    private var minDelay = 300
    private var maxDelay = 1500
    
    private val listener = object : GameItem.Listener {
        override fun onFinish() {
            showMessage("Ай! Не лови Санитара и Вахтера!")
            lives -= 1
            refreshLives()
        }
        
        override fun onScore(amount: Int) {
            // onScore lowers the balance by the amount, and onLose raises it.
            balance -= amount
            refreshBalance()
        }
        
        override fun onLose(amount: Int) {
            balance += amount
            refreshBalance()
        }
    }
    
    /**
     * Each role gets the same listener, so any role's events update this fragment's single balance
     * and lives.
     */
    private val roles: Array<GameItem.Role> = arrayOf(
        Moderator().apply { setListener(listener) },
        GoodBoy().apply { setListener(listener) },
    )
    
    private fun stopGame() {
        // Only an active game can be stopped
        if (gameJob?.isCancelled != false) return
        
        // The message has to be shown before cancel(), because showMessage ignores calls once the
        // job is cancelled.
        showMessage(if (balance > 50) "Очень хорошо, попробуй еще раз!" else "Вот и твоя песенка спета!")
        
        gameJob?.cancel()
        
        binding.gameStartButton.isVisible = true
    }
    
    private fun showMessage(message: String) {
        if (gameJob?.isCancelled != false) return
        binding.gameMessage.text = message
        // Clears the text after 1.5 s; a newer message shown in the meantime is wiped by this
        // earlier timer too.
        lifecycleScope.launch {
            delay(1500)
            binding.gameMessage.text = ""
        }
        
    }
    
    private fun startGame() {
        balance = 0
        lives = 5
        
        minDelay = 300
        maxDelay = 1500
        
        // The loop runs until the job is cancelled by stopGame or the lifecycle scope ends.
        gameJob = lifecycleScope.launch {
            while (true) {
                // Spawn items faster as the balance grows
                if (balance > 50) {
                    minDelay = 150
                    maxDelay = 800
                }
                // Both checks can pass: at balance 200 the second one wins, giving 100..400 ms.
                // The faster range stays in effect even if the balance later drops, until
                // startGame resets it.
                if (balance > 150) {
                    minDelay = 100
                    maxDelay = 400
                }
                delay((minDelay..maxDelay).random().toLong())
                binding.arena.putPlayer(GameItem.GameData(roles.random()))
            }
        }
        
        // These run after gameJob is assigned, so the guards let the fresh counters through.
        refreshLives()
        refreshBalance()
    }
    
    private fun refreshLives() {
        if (gameJob?.isCancelled != false) return
        
        binding.gameHealth.text = "❤️ $lives"
        // With 1 life, one onFinish brings lives to 0, and this call ends the game.
        if (lives < 1) stopGame()
    }
    
    
    private fun refreshBalance() {
        if (gameJob?.isCancelled != false) return
        
        binding.gameScore.text = "\uD83D\uDCB8 $balance"
        // Fires only at exactly 100, so jumping past 100 in one event shows nothing.
        if (balance == 100) {
            showMessage("Круто, но это не на долго!")
        }
    }
    
    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }
    
    override fun onStop() {
        binding.arena.removeAllViews()
        // Setting lives to 0 makes refreshLives stop an active game; the following stopGame then
        // returns early because the job is already cancelled.
        lives = 0
        refreshLives()
        stopGame()
        super.onStop()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        _binding = FragmentGameBinding.bind(view)
        
        requireActivity().window.setLightStatusBar(true)
        requireActivity().window.setLightNavigationBar(true)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), android.R.color.transparent)
        requireActivity().window
            .setNavigationDividerColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        
        (requireActivity() as? Main)?.bottomNavBar?.isVisible = false
        
        val picassoTransform = RoundedTransformation(
            ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_Brand),
            1f.dpToPxFloat(requireContext()),
            48f.dpToPxFloat(requireContext())
        )
        Picasso.get().load("https://images.example/96b59e02-d785-5bc1-9229-cb6ea75c5187/-/format/webp/")
            .resize(200, 200)
            .transform(picassoTransform)
            .into(binding.avatarSanitar)
        Picasso.get().load("https://images.example/10401892-2320-42b5-1f29-ade53ba967c3/-/format/webp/")
            .resize(200, 200)
            .transform(picassoTransform)
            .into(binding.avatarVahter)
        
        
        // Hiding the button here pairs with stopGame showing it again for the next run.
        binding.gameStartButton.setDebouncedClickListener {
            startGame()
            binding.podskazka.isVisible = false
            it.isVisible = false
        }
    }
}
