/*
 * Shows the paging load state below a list. A clickable text view appears only after a load has
 * failed, and it calls the retry callback. A progress bar appears only while a load is running.
 */
package ru.galnelio.osnova.adapter.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import ru.galnelio.osnova.databinding.ListitemFooterBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class PagingFooterAdapter(private val retry: () -> Unit) : LoadStateAdapter<PagingFooterAdapter.ViewHolder>() {
    /**
     * The retry callback is attached once, when the holder is created, so rebinding only switches
     * visibility.
     */
    class ViewHolder(private val binding: ListitemFooterBinding, retry: () -> Unit) : BaseViewHolder(binding.root) {
        init {
            binding.textView.setOnClickListener { retry.invoke() }
        }

        fun bind(loadState: LoadState) {
            binding.textView.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
            binding.progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        return ViewHolder(ListitemFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false), retry)
    }
}
