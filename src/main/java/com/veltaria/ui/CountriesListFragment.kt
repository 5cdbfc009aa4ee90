package com.veltaria.ui

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recharge.adapters.CountriesAdapter
import com.veltaria.model.CountryClass
import com.veltaria.viewmodels.CountryViewModel
import com.topup.ui.R
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.CountriesListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.payment.TrackingCollection
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class CountriesListFragment: Fragment(), CountriesAdapter.OnCountrySelectedListener {
    private val viewModel: CountryViewModel by viewModels()
    @Inject
    lateinit var trackingCollection: TrackingCollection
    private lateinit var binding: CountriesListBinding
    private lateinit var countriesLv: RecyclerView
    private lateinit var empty: TextView
    private lateinit var sideIndex: LinearLayout
    private lateinit var countriesContainer: LinearLayout
    private lateinit var loader: RelativeLayout
    private lateinit var loaderText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var selectedIndex: TextView
    private lateinit var selectedIndexHolder: RelativeLayout
    private lateinit var toolBar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var countriesAdapter: CountriesAdapter
    private var countries: List<CountryClass> = ArrayList()
    private var allCountries: List<CountryClass>? = ArrayList() // keep track of complete list
    private val indexLabels: MutableList<String?> = ArrayList()
    private var indexPositions: MutableList<Int> = ArrayList()
    // side index setup params
    private var maxScroll = 0
    private var groupCount = 0
    private var sideIndexHeight = 0
    private var touchX = 0f
    private var touchY = 0f
    private lateinit var gestureDetector: GestureDetector
    private var selectedCountryCode: String = ""

    /**
     * Inflates the layout for the fragment.
     *
     * @param inflater           Used to inflate the layout.
     * @param container          The parent container in which the fragment's UI should be placed.
     * @param savedInstanceState The previously saved instance state, if available.
     * @return The inflated view.
     */
    @Suppress("RedundantNullableReturnType")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.countries_list, container, false)
    }

    /**
     * Handles the options menu item selection.
     *
     * @param item The selected menu item.
     * @return `true` if the event was handled, `false` otherwise.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                findNavController().navigateUp()
            }
        }
        // Every item is reported as handled, including ones not matched above.
        return true
    }

    override fun onResume() {
        super.onResume()
        trackingCollection.trackScreen(requireContext(), "countries_list")

    }

    /**
     * Called immediately after the view is created.
     *
     * @param view               The View returned by [onCreateView].
     * @param savedInstanceState The previously saved instance state, if available.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding
        binding = CountriesListBinding.bind(view)
        countriesLv = binding.countriesListView
        empty = binding.countriesLvEmpty
        sideIndex = binding.sideIndex
        countriesContainer = binding.countriesContainer
        loader = binding.countriesLoader
        loaderText = binding.loaderText
        progressBar = binding.ciSpinner
        selectedIndex = binding.selectedIndex
        selectedIndexHolder = binding.selectedIndexHeader
        toolBar = binding.toolbar
        toolbarTitle = binding.toolbarTitle

        // Set up toolbar
        setupToolbar()

        // Initialize the RecyclerView adapter and set it to the RecyclerView
        setupRecyclerView()

        // Observe the live data for the list of all countries
        observeViewModel()

        // Set up side index
        setupSideIndex()
    }

    /**
     * Handles the selection of a country.
     *
     * @param countryCode The code of the selected country.
     */
    override fun onCountrySelected(countryCode: String?) {
        // Launch a coroutine in the IO dispatcher to perform non-blocking operations; it ends with
        // the view, so no navigation is tried once the user has left
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The country is saved off the main thread, and navigation happens only after the save
            // call returns.
            viewModel.saveCode(countryCode!!)
            // Switch to the Main dispatcher to update the UI on the main thread
            withContext(Dispatchers.Main) {
                // Navigate back to the previous fragment
                findNavController().navigateUp()
            }

        }

    }

    /**
     * Updates the selected index based on the touch events on the side index.
     */
    private fun updateSelectedIndex() {
        // One slot of the side index is sideIndexHeight / groupCount pixels. For example, a height
        // of 1000 with 20 groups gives 50 px per slot, so a touch at y = 125 selects slot 2.
        val itemHeight = sideIndexHeight.toDouble() / groupCount
        var selectedPos = (touchY / itemHeight).toInt()

        // The slot is clamped to indexPositions and then to indexLabels, which buildSideIndex
        // fills with every group's letter.
        if (selectedPos < 0) {
            selectedPos = 0
        } else if (selectedPos >= indexPositions.size) {
            selectedPos = indexPositions.size - 1
        }

        if (selectedPos >= indexLabels.size) {
            selectedPos = indexLabels.size - 1
        }

        selectedIndex.text = indexLabels[selectedPos]?.uppercase(Locale.getDefault())
        selectedIndexHolder.visibility = View.VISIBLE

        val lv = requireView().findViewById<RecyclerView>(R.id.countries_list_view)
        // indexPositions holds indices into the ungrouped list, and one header row sits before
        // each earlier group. Adding selectedPos converts the index to the header's row in the
        // grouped list. For example, group 2 starting at original index 10 has its header at row
        // 12.
        var listPos = indexPositions[selectedPos] + selectedPos
        // maxScroll is the size of the grouped list, so the scroll target never goes past its end.
        if (listPos > maxScroll) {
            listPos = maxScroll
        }

        // Scroll to the selected position
        val layoutManager = lv.layoutManager as LinearLayoutManager?
        layoutManager?.scrollToPositionWithOffset(listPos, 0)

    }

    /**
     * Listener for scroll events on the side index.
     */
    private inner class ScrollListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // onScroll distances are the previous position minus the current one, so subtracting
            // them keeps touchX/touchY on the finger.
            touchX -= distanceX
            touchY -= distanceY

            // Negative coordinates mean the finger left the index to the top or left, so no slot
            // is selected for them.
            if (touchX >= 0 && touchY >= 0) {
                updateSelectedIndex()
            }

            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }


    /**
     * Builds the side index for the countries list.
     */
    private fun buildSideIndex() {
        val sIndex = requireView().findViewById<LinearLayout>(R.id.sideIndex)
        sideIndexHeight = sIndex.height

        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The display height replaces the view height read just above. The global layout listener
        // from setupSideIndex writes sideIndex.height back on the next layout.
        sideIndexHeight = displayMetrics.heightPixels
        sIndex.removeAllViews()
        indexLabels.clear()

        // create a new list of initial letters only
        val letters = arrayOfNulls<String>(allCountries!!.size) // Track side index list
        var tmp: String
        var index = 0

        // Extract letters from the list of all countries
        for (country in allCountries!!) {
            tmp = country.name
            // Countries with an empty name add no letter. Their slots stay null at the end of the
            // array, and groupInitials skips them.
            if (tmp.isNotEmpty()) {
                tmp = tmp.substring(0, 1)
                letters[index++] = tmp
            }
        }

        // Group the extracted data
        val arr: ArrayList<Array<Any?>> = groupInitials(letters)

        // Now that groups are created, rebuild the side index
        groupCount = arr.size
        // Every group's letter, since a touch picks its group among all groupCount groups even
        // when only every modulo-th label is drawn.
        arr.forEach { indexLabels.add(it[0].toString()) }
        // A label is allowed about every 25th of the screen height. For example, 2000 px allows 80
        // labels.
        val maxLabels = displayMetrics.heightPixels / 25
        var modulo = groupCount

        // Halving continues until the count fits. For example, 26 groups with a limit of 10 go 26,
        // 13, 6.
        while (modulo > maxLabels) {
            modulo /= 2
        }

        // The loop result becomes a step between shown labels, so 26 groups over 6 give a step of
        // 4 and show groups 1, 5, 9 and so on. It is 0 only when there are no groups, and the step
        // of 1 avoids dividing by zero.
        if (modulo > 0) {
            modulo = groupCount / modulo
        } else {
            modulo = 1
        }

        var i: Double = 1.0

        while (i <= groupCount) {
            // i is 1-based, so group i is read from arr[i - 1].
            val groupName: String = arr[i.toInt() - 1][0].toString()
            val item = TextView(requireContext())
            item.text = groupName.uppercase(Locale.getDefault())
            item.gravity = Gravity.CENTER
            item.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
            item.textSize = 11f
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            )
            item.layoutParams = layoutParams

            sIndex.addView(item)
            i += modulo.toDouble()
        }

        // Listen side-index touch move
        sIndex.setOnTouchListener { _, event ->
            touchX = event.x
            touchY = event.y
            updateSelectedIndex()
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                selectedIndex.text = ""
                selectedIndexHolder.visibility = View.GONE
            }
            // Returning false lets the view's own touch handling run as well.
            false
        }
    }


    /**
     * Groups the countries by their initial letter, inserting a header item before each group.
     *
     * @param list The original list of countries.
     * @return A list of countries grouped by their initial letter.
     */
    private fun groupByInitial(list: List<CountryClass>): List<CountryClass> {
        val retarr: MutableList<CountryClass> = ArrayList()
        var prev: String? = null
        // a new list starts its groups afresh
        indexPositions.clear()

        for (i in list.indices) {
            val countryClass = list[i]
            if (countryClass.name.isNotEmpty()) {
                // A header CountryClass with an empty code and 0 is inserted before each new
                // initial. The comparison ignores case, so "a" and "A" form one group.
                val firstLetter = countryClass.name.substring(0, 1).lowercase(Locale.getDefault())
                if (!firstLetter.equals(prev, ignoreCase = true)) {
                    retarr.add(
                        CountryClass(
                            firstLetter.uppercase(Locale.getDefault()),
                            "",
                            0
                        )
                    )
                    //save indices of group headers
                    indexPositions.add(i)
                    prev = firstLetter
                }
            }
            // Countries with empty names are kept but never start or end a group.
            retarr.add(countryClass)
        }
        return retarr
    }

    /**
     * Groups initials and returns an ArrayList of arrays containing grouped information.
     *
     * @param arr The array of initials to be grouped.
     * @return An ArrayList of arrays containing grouped information.
     */
    private fun groupInitials(arr: Array<String?>): ArrayList<Array<Any?>> {
        val result = ArrayList<Array<Any?>>()
        // prev starts as "", so the first letter always closes a dummy group. That dummy entry is
        // removed at the end.
        var prev: String? = ""
        var end: Int

        var start = 0

        for (i in arr.indices) {
            val currArrayItem = arr[i]
            if (currArrayItem != null) {
                if (!currArrayItem.equals(prev, ignoreCase = true)) {
                    end = i - 1
                    // Each entry is [letter, first index, last index]. For example, letters A, A,
                    // B give [A, 0, 1] and [B, 2, 2].
                    result.add(arrayOf<Any?>(prev, start - 1, end))
                    start = i + 1
                    prev = currArrayItem
                }
            }
        }

        // add the last group
        result.add(arrayOf<Any?>(prev, start - 1, arr.size - 1))
        // remove first entry (empty string)
        if (result.size > 0) {
            // If every letter is null, only the dummy group exists, and removing it leaves the
            // result empty.
            result.removeAt(0)
        }
        return result
    }


    /**
     * Observes changes in the view model data.
     *
     */
    private fun observeViewModel() {
        // get the selected country code
        viewModel.selectedCountryCode.observe(viewLifecycleOwner) {
            if (it != null) {
                selectedCountryCode = it
            }
        }
        // list of all countries
        viewModel.loadCountries(requireContext()).observe(viewLifecycleOwner) {
            // An empty result only shows the empty view and leaves the previously shown list in
            // place.
            if (it.isEmpty()) {
                empty.visibility = View.VISIBLE
            } else {
                empty.visibility = View.GONE
                // The ungrouped list is kept for searching, so filtered results contain no header
                // rows.
                allCountries = it

                // Group elements based on initials
                countries = groupByInitial(it!!)
                // Set max scroll
                maxScroll = countries.size

                // Refresh UI
                countriesAdapter.updateCountries(countries, selectedCountryCode)

                // Now show countries
                showCountries(countries)
            }
        }
    }

    /**
     * Sets up the RecyclerView with the necessary configurations.
     */
    private fun setupRecyclerView() {
        countriesAdapter = CountriesAdapter(requireActivity(), countries, this)
        val llm = LinearLayoutManager(requireContext())
        val dividerDecoration = DividerItemDecoration(
            countriesLv.context,
            llm.orientation
        )
        val newDivider = ContextCompat.getDrawable(requireContext(), R.drawable.new_divider)
        if (newDivider != null) {
            dividerDecoration.setDrawable(newDivider)
        }
        countriesLv.setHasFixedSize(true)
        countriesLv.layoutManager = llm
        countriesLv.addItemDecoration(dividerDecoration)
        countriesLv.adapter = countriesAdapter
    }

    /**
     * Sets up the toolbar with the back button and title.
     */
    private fun setupToolbar() {
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolBar)
        val actionBar = activity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.countries_title_bar)
        actionBar?.elevation = 0F

        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Inflating only into an empty menu keeps repeated onCreateMenu calls from adding
                // the items twice.
                if (menu.size() == 0) {
                    menuInflater.inflate(R.menu.toolbar_menu, menu)
                }
                // add search function
                setupSearch(menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    android.R.id.home -> {
                        findNavController().navigateUp()
                    }

                    else -> {
                        false
                    }
                }
            }
        }, viewLifecycleOwner)
    }

    /**
     * Sets up the side index and the touch event listener.
     */
    private fun setupSideIndex() {
        // The empty click listener makes the index clickable. Its default touch handling then
        // consumes ACTION_DOWN, so the touch listener keeps receiving MOVE and UP events.
        sideIndex.setOnClickListener {}
        gestureDetector = GestureDetector(requireContext(), ScrollListener())
        sideIndex.viewTreeObserver
            .addOnGlobalLayoutListener(
                OnGlobalLayoutListener {
                    // Initialise variables
                    sideIndexHeight = sideIndex.height
                }
            )
    }

    /**
     * Sets up the search functionality with the provided menu.
     *
     * @param menu The menu containing the search item.
     */
    private fun setupSearch(menu: Menu) {
        val menuItem: MenuItem = menu.findItem(R.id.action_search)
        val searchView = menuItem.actionView as SearchView
        searchView.queryHint = getString(R.string.search_hint)
        // An unlimited max width lets the expanded SearchView take the whole toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the SearchView's default handling.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // While filtering, the side index is hidden because its header positions do not
                // apply to the filtered list.
                if (newText != "") {
                    sideIndex.visibility = View.INVISIBLE
                    countriesLv.scrollToPosition(0)
                    val filteredList: MutableList<CountryClass> = ArrayList()
                    for (country in allCountries!!) {
                        //condition for filter data
                        if (country.name.contains(newText, true)) {
                            filteredList.add(country)
                        }
                    }
                    countriesAdapter.updateCountries(filteredList, selectedCountryCode)
                } else {
                    sideIndex.visibility = View.VISIBLE
                    countriesAdapter.updateCountries(countries, selectedCountryCode)
                }
                return true
            }
        })
    }

    /**
     * Displays the list of countries and scrolls to the selected country.
     *
     * @param countries The list of countries to be displayed.
     */
    private fun showCountries(countries: List<CountryClass>) {
        // Hide loader
        loader.visibility = View.GONE
        // Show list view
        countriesContainer.visibility = View.VISIBLE
        // Set adapter
        countriesLv.adapter = countriesAdapter
        // Now that all elements are loaded, set up the side index
        buildSideIndex()

        // Find and scroll to selected item
        var i: Int = 0
        for (country in countries) {
            if (country.code.lowercase(Locale.ROOT) == selectedCountryCode.lowercase(Locale.ROOT)) {
                // The list is scrolled to about five rows above the match so that rows before it
                // stay visible. Matches within the first five rows are scrolled to directly.
                if (i > 5) {
                    i -= 5
                }

                countriesLv.scrollToPosition(i)
                break
            }
            i++
        }
    }
}
