/*
 * Builds the home screen, a two-column grid of cards made from four parallel resource arrays, one
 * card per title. onViewCreated calls setupGrid, which attaches a CardAdapter over the categories
 * list, and then loadCategories, which refills that same list and notifies the adapter. Tapping a
 * card stores its index in mainActivity.currentPosition. That index picks the next screen, and a
 * later loadCategories uses it to scroll back to the card.
 */
package com.brarazo.hindikidslearning.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.Utils.GridSpacingItemDecoration
import com.brarazo.hindikidslearning.adapter.CardAdapter
import com.brarazo.hindikidslearning.dto.MainFragmentItemDto

class CategoryFragment : BaseFragment() {

    /**
     * Handed to CardAdapter by reference, so it is refilled in place and never replaced.
     */
    private val categories = ArrayList<MainFragmentItemDto>()
    /**
     * Scratch item that each loop pass overwrites; only copies of it go into categories.
     */
    private val categoryItem = MainFragmentItemDto()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.findViewById<Toolbar>(ViewIds.toolbar).setNavigationIcon(null)
        mainActivity.findViewById<Toolbar>(ViewIds.toolbar).title = resources.getString(R.string.app_name)
        mainActivity.setThemeColors("#C2185B", "#AD1457")
        // setupGrid has to run before loadCategories, because the adapter!! call there throws if
        // no adapter is attached yet.
        setupGrid()
        loadCategories()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val categoryClickListener = object :
        CardAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // Saved before navigating, so loadCategories can scroll back to this card when the
            // grid is built again.
            mainActivity.currentPosition = position
            // The index picks the screen. Cards 0 and 1 open AlphabetFragment for the vowel or
            // consonant chapter, and card 2 opens NumberFragment with no arguments. Any other
            // index opens LessonFragment with chapterNames[position], so chapterNames needs an
            // entry at every position from 3 up to the last card.
            when (position) {
                0 -> {
                    mainActivity.showFragment(
                        AlphabetFragment(),
                        Bundle().apply {
                            putString("Chapter", "Vowels")
                        }, false
                    )
                }

                1 ->
                    mainActivity.showFragment(
                        AlphabetFragment(),
                        Bundle().apply {
                            putString("Chapter", "Consonants")
                        },
                        false
                    )

                2 ->
                    mainActivity.showFragment(NumberFragment(), null, false)

                else -> {
                    mainActivity.showFragment(
                        LessonFragment(),
                        Bundle().apply { putString("Chapter", mainActivity.chapterNames[position]) },
                        false
                    )
                }
            }
        }
    }

    private fun setupGrid() {
        requireView().findViewById<RecyclerView>(ViewIds.itemRecyclerView).layoutManager =
            GridLayoutManager(mainActivity, 2)
        requireView().findViewById<RecyclerView>(ViewIds.itemRecyclerView).addItemDecoration(
            GridSpacingItemDecoration(5)
        )
        requireView().findViewById<RecyclerView>(ViewIds.itemRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.itemRecyclerView).adapter =
            CardAdapter(mainActivity, categories, categoryClickListener)
    }

    private fun loadCategories() {
        categories.clear()
        val fragmentBgDrawables = resources.obtainTypedArray(R.array.fragmentBgDrawable)
        val fragmentMainDrawables = resources.obtainTypedArray(R.array.fragmentMainDrawable)
        val fragmentTitle = resources.getStringArray(R.array.fragmentsTitle)
        val cardBgColors = resources.getStringArray(R.array.cardBgColor)
        // The titles array sets the card count. The other three arrays are read at the same index,
        // so each needs at least as many entries, and cardBgColors[i] throws if it has fewer.
        for (i in fragmentTitle.indices) {
            categoryItem.bgImage = fragmentBgDrawables.getResourceId(i, 0)
            categoryItem.mainImage = fragmentMainDrawables.getResourceId(i, 0)
            categoryItem.itemTitle = fragmentTitle[i]
            categoryItem.cardBgColor = cardBgColors[i]
            // copy() gives each card its own object. Adding categoryItem itself would leave every
            // entry holding the last card's values.
            categories.add(categoryItem.copy())
        }
        // The typed arrays are released only after every index has been read; the string arrays
        // need no release.
        fragmentBgDrawables.recycle()
        fragmentMainDrawables.recycle()
        requireView().findViewById<RecyclerView>(ViewIds.itemRecyclerView).adapter!!.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(ViewIds.itemRecyclerView).scrollToPosition(mainActivity.currentPosition)
    }
}
