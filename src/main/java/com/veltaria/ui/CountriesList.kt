package com.veltaria.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.common.NetworkChecker
import app.common.WriteLog
import app.databinding.ActivityCountriesBinding
import app.recharge.adapters.CountriesAdapter
import app.payment.TrackingCollection
import analytics.GtmUtils
import com.veltaria.model.CountryClass
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.viewmodels.CountryViewModel
import com.topup.ui.R
import java.util.Locale
import kotlin.math.floor

class CountriesList : CountriesBaseActivity(), CountriesAdapter.OnCountrySelectedListener {


    private val viewModel: CountryViewModel by viewModels()

    private var _binding: ActivityCountriesBinding? = null
    val binding: ActivityCountriesBinding
        get() = _binding!!

    companion object {
        /**
         * These live in the companion object, so every instance of this activity shares the same
         * touch position.
         */
        protected var touchX = 0f
        protected var touchY = 0f
        private var handler: Handler? = null
    }

    private var onClickListener: View.OnClickListener = View.OnClickListener { }
    private lateinit var countriesAdapter: CountriesAdapter


    protected lateinit var gestureDetector: GestureDetector
    lateinit var loaderText: TextView
    lateinit var ciSpinner: ProgressBar
    lateinit var writeLog: WriteLog

    lateinit var trackingHelper: GtmUtils
    lateinit var networkChecker: NetworkChecker
    lateinit var apiCalls: ApiCallsRef
    lateinit var appUtils: AppUtils
    lateinit var trackingCollection: TrackingCollection

    private var isResumed: Boolean = false

    // Side index
    protected var countriesCount = 0
    private var indexCount = 0
    private var sideIndexHeight = 0
    lateinit var selectedIndex: TextView
    lateinit var selectedIndexHolder: RelativeLayout
    lateinit var countriesListView: RecyclerView
    lateinit var emptyView: TextView
    lateinit var sideIndex: LinearLayout
    lateinit var countriesContainer: LinearLayout
    lateinit var loader: RelativeLayout

    var countries: List<CountryClass> = ArrayList()
    protected var allCountries: List<CountryClass>? = ArrayList()

    /**
     * This method changes the countries list from plain to sectioned. It
     * includes letter names in between countries as sections
     *
     * @param countries list of available countries
     * @return list of countries with the letter sections added
     */
    private fun buildSectionedList(countries: List<CountryClass>?): List<CountryClass>  {

        val countriesSections = ArrayList<CountryClass>()
        // a new list starts its sections afresh
        sectionIndexes.clear()

        // List of country sections - this will be used to create a side
        // index for users to jump to different sections quickly
        var prevSectionName: String? = null
        var currentSectionName: String
        val countryCount: Int = countries!!.size
        for (i in 0 until countryCount) {

            val countryItem: CountryClass = countries.get(i)
            val countryName: String? = countryItem.name
            // Countries without a name are kept but start no section, and sectionIndexes gets no
            // entry for them.
            if (countryName == null || countryName.length < 1) {
                countriesSections.add(countryItem)
                continue
            }

            // Sections are compared by first letter, case-insensitively, so the input is expected
            // to be sorted by name for each letter to form one section.
            currentSectionName = countryName?.substring(0, 1)?.lowercase(
                Locale.getDefault()
            ) ?: ""

            if (!currentSectionName.equals(prevSectionName, ignoreCase = true)) {
                // add in a section for the letter
                countriesSections.add(
                    CountryClass(
                        currentSectionName.uppercase(Locale.getDefault()),
                        "", 0
                    )
                )

                // keep track of the index this was added at, minus
                // the added section until now. This index will have the
                // correct offset. we add a section every time a new letter is found
                sectionIndexes.add(i)

                // update to keep track of most recent
                prevSectionName = currentSectionName
            }

            // now the country is added
            countriesSections.add(countryItem)
        }

        return countriesSections
    }

    // Holds indexes where each section name starts.
    // Used to quickly find the position of a list title
    private val sectionIndexes = ArrayList<Int>()
    private val sectionLetters = ArrayList<String>()

    private var selectedCountryCode: String = ""

    /**
     * This will create a list of index labels and the starting and ending
     * positions of each section. Later, these indexes will be used to build
     * the side index text views that take up the vertical space on the right
     * of the activity. From these, a user can jump and scroll to any section
     * in the list of countries
     *
     * @param list first letters of the country names
     * @return a list of country sections
     */
    private fun buildIndexList(list: Array<String?>): ArrayList<Array<Any?>> {
        val indexListSections = ArrayList<Array<Any?>>()

        var currentSection = ""
        var startPos = 0

        for (i in list.indices) {
            val currentItem = list[i]
            // Null slots are skipped. They sit at the end of charList when some countries have no
            // name.
            if (currentItem != null && !currentItem.equals(currentSection, ignoreCase = true)) {
                val item = arrayOfNulls<Any>(3)
                item[0] = currentSection
                // Each entry closes the previous section as [letter, start, end], where start is
                // the index where that letter first appeared. For ["A", "A", "B"] the result after
                // dropping the first entry is [A, 0, 1] and [B, 2, 2].
                item[1] = startPos - 1
                item[2] = i - 1

                startPos = i + 1
                indexListSections.add(item)
                currentSection = currentItem
            }
        }

        indexListSections.add(arrayOf(currentSection, startPos - 1, list.size - 1))
        // The first entry always belongs to the initial empty section name, so it is dropped. An
        // empty input list gives an empty result.
        if (indexListSections.size > 0) indexListSections.removeAt(0)

        return indexListSections
    }

    private fun observeCountries(context: Context) {
        viewModel.loadCountries(context).observe(this) { countries ->
            if (countries.isEmpty()) {
                Log.d("CountriesList", "observeCountries: Country list size is 0")
                emptyView.visibility = View.VISIBLE
            } else {
                Log.d("CountriesList", "onCreate: Country list size is: ${countries.size}")
                emptyView.visibility = View.GONE
                // allCountries keeps the plain list for search and the side index. countries holds
                // the sectioned list shown by the adapter.
                allCountries = countries
                this.countries = buildSectionedList(countries)
                countriesCount = this.countries.size
                countriesAdapter.updateCountries(this.countries, selectedCountryCode)
                updateUi(this.countries)
            }
        }
    }


    private fun closeScreen(){
        finish()
    }

    private fun updateUi(allCountries: List<CountryClass>) {
        loader.visibility = View.GONE
        var pos = 0
        countriesContainer.visibility = View.VISIBLE
        countriesListView.adapter = countriesAdapter
        buildSideIndex()
        Log.d("debug_log", "->updateUI mSelectedCountryCode:$selectedCountryCode")
        for (country in allCountries) {
            // pos counts positions in the sectioned list, headers included, so it can be passed
            // straight to scrollToPosition.
            if(country.code.lowercase(Locale.ROOT) == selectedCountryCode.lowercase(Locale.ROOT)) {
                // keep a few entries above the selected country visible
                if(pos > 5){
                    countriesListView.scrollToPosition(pos - 5)
                }else{
                    countriesListView.scrollToPosition(pos)
                }
                break
            }else{
                pos++
            }
        }

    }

    /**
     * Shows the letter under the touch position of the side index and
     * scrolls the list to its section.
     */
    fun updateSelectedIndex() {
        // Each section gets an equal share of the height. With 1000 px and 20 sections a letter is
        // 50 px, so touchY 130 selects section 2.
        val letterHeight = sideIndexHeight.toDouble() / indexCount
        var selectedIndex = (touchY / letterHeight).toInt()


        // This clamping keeps the index in range only when sectionIndexes and sectionLetters are
        // both non-empty. An empty list would leave it at -1.
        if (selectedIndex < 0) {
            selectedIndex = 0
        } else if (selectedIndex >= sectionIndexes.size) {
            selectedIndex = sectionIndexes.size - 1
        }

        if (selectedIndex >= sectionLetters.size) {
            selectedIndex = sectionLetters.size - 1
        }

        var currentLetter: String? = sectionLetters[selectedIndex]
        currentLetter = currentLetter?.uppercase(Locale.getDefault())
        this.selectedIndex.text = currentLetter

        this.selectedIndexHolder.visibility = View.VISIBLE
        // get the real position in the list, correcting for the
        // letter sections added
        var realPosition: Int = sectionIndexes.get(selectedIndex) + selectedIndex

        if (realPosition > countriesCount) {
            realPosition = countriesCount
        }

        // animate to the item
        val currentListView: RecyclerView = findViewById(R.id.countries_list_view)
        val layoutManager: LinearLayoutManager? =
            currentListView.getLayoutManager() as LinearLayoutManager?
        layoutManager?.scrollToPositionWithOffset(realPosition, 0)
    }

    fun buildSideIndex() {
        // Side index
        val sideIndex: LinearLayout = findViewById<LinearLayout>(R.id.sideIndex)
        sideIndexHeight = sideIndex.height

        // get height
        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        // The display height replaces the measured view height read above. The global layout
        // listener in onCreate sets it back to the view height.
        sideIndexHeight = displaymetrics.heightPixels

        sideIndex.removeAllViews()
        sectionLetters.clear()

        // charList of the side index letters
        val charList: Array<String?> = arrayOfNulls(allCountries!!.size)
        var i = 0
        for (country in allCountries!!) {
            val name = country.name

            if (name != null && name.length > 0) {
                charList[i++] = name.substring(0, 1)
            }
        }

        // List of country sections
        val sectionList = buildIndexList(charList)
        indexCount = sectionList.size
        // Every section's letter, since a touch picks its section among all indexCount sections
        // even when only every rollBy-th label is drawn.
        sectionList.forEach { sectionLetters.add("" + it[0]) }

        // each letter takes about 25 pixels, so the number of shown
        // letters is halved until they fit the available height
        val maxIndexItems = floor((sideIndexHeight / 25).toDouble()).toInt()
        var shownItems = indexCount
        while (shownItems > maxIndexItems) {
            shownItems /= 2
        }
        val rollBy = if (shownItems > 0) (indexCount / shownItems).toDouble() else 1.0

        // now create the TextView of each section
        var position = 1.0
        while (position <= indexCount) {
            val item = sectionList[position.toInt() - 1]
            val tempIndex = "" + item[0]

            val tv = TextView(this)
            tv.text = tempIndex.uppercase(Locale.getDefault())
            tv.gravity = Gravity.CENTER
            tv.setTextColor(ContextCompat.getColor(this, R.color.gray))
            tv.textSize = 11f
            tv.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
            )

            sideIndex.addView(tv)
            position += rollBy
        }

        sideIndex.setOnTouchListener { _, event ->
            touchX = event.x
            touchY = event.y

            updateSelectedIndex()

            // The letter overlay is shown on every touch and hidden again when the finger lifts.
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                selectedIndex.text = ""
                selectedIndexHolder.visibility = View.GONE
            }
            // Returning false leaves the event unconsumed, so the click listener set in onCreate
            // can still receive it.
            false
        }
    }

    override fun onCountrySelected(countryCode: String?) {
        // The code is saved before finishing, so the choice outlives this screen.
        viewModel.saveCode(countryCode!!)

        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityCountriesBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        countriesListView = binding.countriesListView
        emptyView = binding.countriesLvEmpty
        sideIndex = binding.sideIndex
        countriesContainer = binding. countriesContainer
        loader = binding.countriesLoader
        loaderText = binding.loaderText
        ciSpinner = binding.ciSpinner
        selectedIndex = binding. selectedIndex
        selectedIndexHolder = binding. selectedIndexHeader


        val actionBar = this.supportActionBar

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.elevation = 0f
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            actionBar.title = getString(R.string.countries_title_bar)
        }

        countriesAdapter = CountriesAdapter(this, countries, this)

        countriesListView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        countriesListView.layoutManager = layoutManager
        val dividerItemDecoration = DividerItemDecoration(
            countriesListView.context,
            layoutManager.orientation
        )
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.new_divider
            )!!
        )
        countriesListView.addItemDecoration(dividerItemDecoration)
        countriesListView.adapter = countriesAdapter

        // initialize side index list
        sideIndex.setOnClickListener(onClickListener)
        gestureDetector =
            GestureDetector(this, SideIndexScrollListener())
        sideIndex.viewTreeObserver.addOnGlobalLayoutListener {
            sideIndexHeight = sideIndex.height
        }
        // updateUi reads selectedCountryCode only when the country list arrives, so a code that
        // comes later affects only the next list update.
        viewModel.selectedCountryCode.observe(this) { countryCode ->
            if (countryCode != null) {
                selectedCountryCode = countryCode
            }
        }
        observeCountries(this)
    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        val menuInflater: MenuInflater = menuInflater
        menuInflater.inflate(R.menu.toolbar_menu, menu)

        val searchViewMenuItem: MenuItem? = menu.findItem(R.id.action_search)
        val searchView: SearchView = MenuItemCompat.getActionView(searchViewMenuItem) as SearchView
        searchView.queryHint = getString(R.string.search_hint)
        // Int.MAX_VALUE removes the width limit so the search field can span the toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the default handling. Filtering happens on
                // every text change instead.
                return false
            }
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText != "") {
                    sideIndex.visibility = View.INVISIBLE
                    countriesListView.scrollToPosition(0)
                    // The filter runs on the plain list, which has no headers. The side index is
                    // hidden because its positions refer to the sectioned list.
                    val filteredValues = allCountries!!.filter { it.name.contains(newText, ignoreCase = true) }
                    countriesAdapter.updateCountries(filteredValues, selectedCountryCode)
                } else {
                    sideIndex.visibility = View.VISIBLE
                    // An empty query restores the sectioned list saved by observeCountries.
                    countriesAdapter.updateCountries(countries, selectedCountryCode)
                }
                return true
            }
        })

        // Return true to display menu
        return true
    }

    public override fun onDestroy() {
        super.onDestroy()
        handler = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> closeScreen()
        }
        // Every menu item is reported as handled, including ones other than home.
        return true
    }

    public override fun onPause() {
        super.onPause()
        this.isResumed = false
    }

    public override fun onResume() {
        super.onResume()
        this.isResumed = true

        this.trackingCollection.trackScreen(this, "countries_list")
    }

    private inner class SideIndexScrollListener :
        GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            Log.d("d", "d")
            // Scroll distances are deltas from the previous event, so subtracting them tracks the
            // current finger position. Negative positions are ignored.
            touchX -= distanceX
            touchY -= distanceY
            if (touchX >= 0.0f && touchY >= 0.0f) {
                updateSelectedIndex()
            }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }


}
