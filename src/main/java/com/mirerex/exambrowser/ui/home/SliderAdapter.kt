/*
 * Turns a list of image addresses into slider pages, one loaded image per page. submitList
 * replaces the whole list and every page is rebound.
 */
package com.mirerex.exambrowser.ui.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.mirerex.exambrowser.databinding.ItemSliderBinding

/** Pages of Home's image slider (viewPagerSlider): one item_slider per `slider_url` entry. */
class SliderAdapter : RecyclerView.Adapter<SliderAdapter.SlideHolder>() {
    /**
     * Empty until submitList runs, so the slider starts with no pages.
     */
    private var urls: List<String> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<String>) {
        urls = list
        // Without item-level diffing, a whole-list change notice rebinds every page.
        notifyDataSetChanged()
    }

    /** The number of slides, also read by the slider loop (HomeSuspendTask state 3). */
    override fun getItemCount(): Int = urls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideHolder =
        SlideHolder(ItemSliderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SlideHolder, position: Int) {
        // position always indexes the current list; Coil loads the address into the page's image
        // with a fade-in.
        holder.binding.ivSlide.load(urls[position]) { crossfade(true) }
    }

    class SlideHolder(val binding: ItemSliderBinding) : RecyclerView.ViewHolder(binding.root)
}
