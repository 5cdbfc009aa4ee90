/*
 * Shows the device's contacts as a list with a letter header before each first-letter group, a
 * toolbar search that filters by name, and a vertical letter strip that jumps the list to a
 * section. onCreateView binds views, sets up the toolbar and adapter, and either shows a
 * permission card or asks the view model to load contacts. The LiveData observer then groups the
 * contacts, swaps in a new adapter and builds the letter strip. Touches on the strip set
 * touchX/touchY, and updateSelectedIndex turns touchY into a section using sideIndexHeight,
 * indexCount, sectionLetters and sectionStartIndices, then posts a scroll. groupContacts fills
 * sectionStartIndices and buildSideIndex fills sectionLetters, so the strip does nothing until
 * both have run.
 */
package contactlist

import app.recharge.adapters.ContactsAdapter
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veltaria.model.ContactClass
import com.veltaria.ui.MainActivity
import com.veltaria.viewmodels.ContactListViewModel
import com.topup.ui.R
import app.contacts.ContactLoader
import app.contacts.PhoneNumberHelper
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.FragmentContactListBinding
import java.util.Locale
import javax.inject.Inject
import kotlin.math.floor
import listeners.NavigationListener
import listeners.ScreenTracker
import analytics.GtmUtils

@AndroidEntryPoint
class ContactListFragment : BaseFragment(), ScreenTracker, NavigationListener {
    /**
     * Adapter position set by updateSelectedIndex and read later by the posted scrollToIndex.
     */
    private var scrollPosition = 0
    /**
     * Pixel height that a touch's y is divided against; written by the global layout listener and
     * by buildSideIndex, whichever ran last.
     */
    private var sideIndexHeight = 0
    /**
     * Number of letter groups from buildIndexList; the divisor in updateSelectedIndex.
     */
    private var indexCount = 0
    /**
     * Size of the grouped list, header rows included; the upper bound for scrollPosition.
     */
    protected var contactCount = 0
    /**
     * For each header, the index of its first contact in the ungrouped list, not in the grouped
     * one.
     */
    private var sectionStartIndices = ArrayList<Int>()
    /**
     * First letter of each group, in group order.
     */
    private val sectionLetters = ArrayList<String?>()
    /**
     * Grouped list with header rows; what the adapter shows while the search query is empty.
     */
    var contactList: List<ContactClass> = ArrayList()
    /**
     * Ungrouped loaded contacts, used for search and for building the letter strip.
     */
    protected var contacts: List<ContactClass>? = emptyList()
    
    // View references
    private var _binding: FragmentContactListBinding? = null
    /**
     * Throws if read while _binding is null, such as before onCreateView.
     */
    val binding: FragmentContactListBinding
        get() = _binding!!
    
    /**
     * Both set in onAttach.
     */
    lateinit var hostContext: Context
    lateinit var hostActivity: Activity
    @Inject
    lateinit var contactsHelper: ContactLoader
    @Inject
    lateinit var phoneNumberHelper: PhoneNumberHelper
    @Inject
    lateinit var gtmUtils: GtmUtils
    lateinit var cIconContainer: RelativeLayout
    lateinit var cPermissionRationale: CardView
    lateinit var btnAllow: TextView
    lateinit var listView: RecyclerView
    lateinit var emptyView: TextView
    lateinit var selectedIndexView: TextView
    lateinit var selectedIndexHolder: CardView
    lateinit var sideIndexLayout: LinearLayout
    lateinit var toolbar: Toolbar
    lateinit var titleView: TextView
    lateinit var permissionDescription: TextView
    lateinit var newContactButton: FloatingActionButton
    lateinit var progressBar: ProgressBar
    
    /**
     * Registered in a property initializer, so registration happens before the fragment is
     * created, as the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPermissionResult(isGranted)
    }
    
    /**
     * Replaced by a new instance each time contacts arrive.
     */
    private lateinit var userListAdapter: ContactsAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var gestureDetector: GestureDetector
    /**
     * Scoped to this fragment, so loaded data survives configuration changes.
     */
    private val viewModel by viewModels<ContactListViewModel>()

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Skips inflation when the menu already has items, so the search item is not added twice.
        if (menu.size() == 0) {
            menuInflater.inflate(R.menu.toolbar_menu, menu)
            val searchItem = menu.findItem(R.id.action_search)
            val searchView = searchItem.actionView as SearchView
            searchView.queryHint = getString(R.string.search_hint)
            // Lets the expanded search view take the whole toolbar width.
            searchView.maxWidth = Int.MAX_VALUE
            
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens on every text change instead.
                override fun onQueryTextSubmit(query: String): Boolean = false

                // For example, the query "an" keeps "Ann" and "Joanna". Results come from the
                // ungrouped contacts, so no header rows appear, and the strip and button are
                // hidden because section positions no longer match the filtered list.
                override fun onQueryTextChange(newText: String): Boolean {
                    if (newText != "") {
                        sideIndexLayout.visibility = View.GONE
                        listView.scrollToPosition(0)
                        newContactButton.visibility = View.GONE
                        
                        val searchResults = ArrayList<ContactClass>()
                        for (contact in contacts!!) {
                            if (contact.name!!.contains(newText, true)) {
                                searchResults.add(contact)
                            }
                        }
                        
                        userListAdapter.setItems(searchResults)
                    } else {
                        sideIndexLayout.visibility = View.VISIBLE
                        newContactButton.visibility = View.VISIBLE
                        // An empty query restores the full grouped list with its headers.
                        userListAdapter.setItems(contactList as ArrayList<ContactClass>)
                    }
                    return true
                }
            })
        }
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentContactListBinding.inflate(inflater, container, false)
        val rootView = binding.root
        
        cIconContainer = binding.cIconContainer
        cPermissionRationale = binding.cPermissionContainer
        btnAllow = binding.cPermissionBtnAllow
        listView = binding.contactsListView
        emptyView = rootView.findViewById(R.id.empty_contacts)
        selectedIndexView = binding.selectedIndex
        selectedIndexHolder = binding.selectedIndexHeader
        sideIndexLayout = binding.sideIndex
        toolbar = binding.toolbar
        titleView = binding.toolbarTitle
        progressBar = binding.loadingProgress
        permissionDescription = binding.cPermissionDescription

        // The disclosure string is formatted with the app name as its argument.
        permissionDescription.text = String.format(getString(R.string.disclosure_contacts_text), getString(R.string.app_name))
        
        // Starts on the still-empty contactList; the observer swaps in a populated adapter later.
        userListAdapter = ContactsAdapter(requireActivity(), contactList as ArrayList<ContactClass>)
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        
        // Requires the host to be an AppCompatActivity. Its title is blanked so only titleView
        // shows a title.
        val activity = (getActivity() as AppCompatActivity?)!!
        activity.setSupportActionBar(toolbar)
        activity.title = ""
        titleView.text = getString(R.string.menu_bar_contacts)
        
        newContactButton = rootView.findViewById(R.id.new_contact)
        newContactButton.setOnClickListener { onNewContactClicked(it) }

        // The list's size does not change with its contents, so adapter updates skip a full
        // relayout.
        listView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(requireActivity())
        listView.layoutManager = layoutManager
        
        val divider = DividerItemDecoration(requireActivity(), layoutManager.orientation)
        divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.new_divider)!!)
        listView.addItemDecoration(divider)
        listView.adapter = userListAdapter
        
        // Setup side index and listeners
        sideIndexLayout.setOnClickListener(clickListener)
        // Built with the scroll listener below, which accumulates finger movement into
        // touchX/touchY.
        gestureDetector = GestureDetector(requireContext(), SideIndexScrollListener())
        
        // Runs after every layout pass, setting sideIndexHeight to the strip's measured height.
        sideIndexLayout.viewTreeObserver.addOnGlobalLayoutListener {
            updateSideIndexHeight()
        }
        
        // Observe contacts
        observeContacts()
        
        // Setup permission handling
        btnAllow.setOnClickListener { onPermissionAllowClicked(it) }
        
        // Check if we have permission
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            // Without READ_CONTACTS, the rationale card and icon are shown instead of loading; the
            // Allow button starts the request.
            cPermissionRationale.visibility = View.VISIBLE
            cIconContainer.visibility = View.VISIBLE
            newContactButton.visibility = View.GONE
            progressBar.visibility = View.GONE
        } else {
            // Contacts are loaded only when permission is already held; the result arrives through
            // the observer.
            viewModel.loadContacts(requireContext())
        }
        
        return rootView
    }
    
    // Companion object for shared state
    companion object {
        /**
         * Kept in the companion object, so every instance of this fragment shares the same last
         * touch position.
         */
        protected var touchX = 0f
        protected var touchY = 0f
    }

    /**
     * Orders by name, lower-cased in the default locale. Contacts without a name come last.
     */
    class ContactComparator : Comparator<ContactClass> {
        /**
         * Example: "bob" against "Alice" compares "bob" with "alice", so Alice sorts first; a null
         * name against "Zed" returns 1, which puts the null last.
         */
        override fun compare(left: ContactClass, right: ContactClass): Int {
            val leftName = left.name
            val rightName = right.name
            
            if (leftName != null && rightName != null) {
                val leftLower = leftName.lowercase(Locale.getDefault())
                val rightLower = rightName.lowercase(Locale.getDefault())
                return leftLower.compareTo(rightLower)
            }
            // Two null names are equal. Otherwise the side with the null sorts after the other.
            return if (leftName == null) (if (rightName == null) 0 else 1) else -1
        }
    }
    
    /**
     * onScroll's distance is the previous position minus the current one, so subtracting it moves
     * touchX/touchY along with the finger.
     */
    private inner class SideIndexScrollListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            Log.d("d", "d")
            touchX -= distanceX
            touchY -= distanceY
            
            // Selection updates only while both accumulated coordinates stay non-negative.
            if (touchX >= 0f && touchY >= 0f)
                updateSelectedIndex()
                
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    private val clickListener = View.OnClickListener { _ -> }

    /**
     * Rebuilds the strip's labels from contacts. It needs contacts to be set and hostActivity to
     * be attached.
     */
    fun buildSideIndex() {
        sideIndexHeight = sideIndexLayout.height
        
        // Get display metrics for height calculation
        val displayMetrics = DisplayMetrics()
        hostActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The final value is the display's pixel height, until the layout listener writes the
        // strip's height again.
        sideIndexHeight = displayMetrics.heightPixels
        
        sideIndexLayout.removeAllViews()
        sectionLetters.clear()
        
        // Only names with a first character are written, packed from the front; the remaining
        // slots stay null and buildIndexList skips them.
        val names = arrayOfNulls<String>(contacts!!.size)
        var i = 0
        
        for (contact in contacts!!) {
            contact.name?.let { name ->
                if (name.isNotEmpty()) {
                    names[i] = name.substring(0, 1)
                    i++
                }
            }
        }
        
        val groupedNames = buildIndexList(names)
        indexCount = groupedNames.size
        // Every group's letter, since a touch picks its group among all indexCount groups even
        // when only every stepSize-th label is drawn.
        groupedNames.forEach { sectionLetters.add(it[0].toString()) }
        
        // Counts how many 25 px labels fit. splitSize is halved until it fits. With 26 groups: at
        // 2000 px, maxHeight is 80 and the step is 1. At 400 px, maxHeight is 16, splitSize
        // becomes 13, stepSize is 2 and groups 1, 3, … 25 are drawn. Below 25 px, splitSize
        // reaches 0 and the step falls back to 1.
        val maxHeight = floor((sideIndexHeight / 25).toDouble()).toInt()
        var splitSize = indexCount
        while (splitSize > maxHeight) {
            splitSize /= 2
        }
        
        val stepSize = if (splitSize > 0) indexCount / splitSize else 1
        
        var index = 1.0
        while (index <= indexCount) {
            // index counts from 1, so the group is read at index minus 1.
            val itemText = groupedNames[index.toInt() - 1][0].toString()
            
            val textView = TextView(hostContext).apply {
                text = itemText.uppercase(Locale.getDefault())
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(hostContext, R.color.gray))
                textSize = 11f
                // Weight 1 gives each label an equal share of the strip's space.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            }
            
            sideIndexLayout.addView(textView)
            index += stepSize
        }
        
        // Setup touch listener
        sideIndexLayout.setOnTouchListener { v, event ->
            onSideIndexTouch(v, event)
        }
    }
    
    // Collapses runs of equal first letters into [letter, start, end] entries
    private fun buildIndexList(items: Array<String?>): ArrayList<Array<Any?>> {
        var lastIndex = ""
        var startIndex = 0
        var itemIndex = 0
        val result = ArrayList<Array<Any?>>()
        
        for (item in items) {
            item?.let {
                if (!it.equals(lastIndex, ignoreCase = true)) {
                    // The first non-null item always opens a group. The entry emitted at that
                    // moment describes no real group, which is why removeAt(0) drops it.
                    val indexItem = arrayOf<Any?>(lastIndex, startIndex - 1, itemIndex - 1)
                    startIndex = itemIndex + 1
                    result.add(indexItem)
                    lastIndex = it
                }
            }
            itemIndex++
        }
        
        // Closes the last group at the final array position, counting trailing nulls.
        val lastItem = arrayOf<Any?>(lastIndex, startIndex - 1, items.size - 1)
        result.add(lastItem)
        
        if (result.size > 0) {
            result.removeAt(0)
        }
        
        return result
    }

    private fun observeContacts() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.contacts.observe(viewLifecycleOwner) { loadedContacts ->
            Log.d("ContactsList", "observeContacts: onChange triggered for contacts")
            progressBar.visibility = View.VISIBLE
            
            if (loadedContacts.isNotEmpty()) {
                // contacts must be set before buildSideIndex, which reads it.
                contacts = loadedContacts as ArrayList<ContactClass>
                contactList = groupContacts(contacts)
                contactCount = contactList.size
                
                userListAdapter = ContactsAdapter(requireActivity(), contactList as ArrayList<ContactClass>)
                listView.adapter = userListAdapter
                
                cPermissionRationale.visibility = View.GONE
                cIconContainer.visibility = View.GONE
                
                // Runs after groupContacts, so sectionStartIndices and sectionLetters both match
                // the new list.
                buildSideIndex()
                progressBar.visibility = View.GONE
                newContactButton.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
                // An empty result hides the spinner and shows the empty-list text, leaving the
                // previous adapter in place.
                emptyView.visibility = View.VISIBLE
            }
        }
    }

    fun updateSelectedIndex() {
        // Example: at 1300 px with 26 groups, each section gets 50 px, so touchY 175 selects
        // section 3 ("D"). The index is then clamped to the last entry of both lists and to 0.
        val sizePerIndex = sideIndexHeight.toDouble() / indexCount
        var sectionIndex = (touchY / sizePerIndex).toInt()
        
        if (sectionIndex >= sectionStartIndices.size) {
            sectionIndex = sectionStartIndices.size - 1
        }
        if (sectionIndex >= sectionLetters.size) {
            sectionIndex = sectionLetters.size - 1
        }
        if (sectionIndex < 0) {
            sectionIndex = 0
        }
        
        if (sectionStartIndices.size != 0 && sectionLetters.size != 0) {
            val letter = sectionLetters[sectionIndex]?.uppercase(Locale.getDefault())
            selectedIndexView.text = letter
            selectedIndexHolder.visibility = View.VISIBLE
            // Section k's header sits k headers after its raw start index. If section 3 starts at
            // raw index 40, its header is at position 43.
            scrollPosition = sectionStartIndices[sectionIndex] + sectionIndex
            
            // Capped at the grouped list size.
            if (scrollPosition > contactCount) {
                scrollPosition = contactCount
            }
            
            listView.clearFocus()
            // The scroll runs on a later turn of the main loop, after focus has been cleared.
            listView.post { scrollToIndex() }
        }
    }

    private fun onHomeSelected() {
    }

    // Inserts a header item before each group of contacts sharing a first letter
    private fun groupContacts(contactList: List<ContactClass>?): ArrayList<ContactClass> {
        var lastLetter: String? = null
        val outputList = ArrayList<ContactClass>()
        sectionStartIndices.clear()
        
        for (i in contactList!!.indices) {
            val contact = contactList[i]
            val name = contact.name
            
            if (name != null && name.isNotEmpty()) {
                val letter = name.substring(0, 1).lowercase(Locale.getDefault())
                
                if (!letter.equals(lastLetter, ignoreCase = true)) {
                    lastLetter = letter
                    // A header row is a ContactClass with the upper-cased letter as its first
                    // argument and empty strings for the rest.
                    val segmentItem = ContactClass(
                        lastLetter.uppercase(Locale.getDefault()), 
                        "", 
                        "", 
                        ""
                    )
                    outputList.add(segmentItem)
                    sectionStartIndices.add(i)
                }
            }
            outputList.add(contact)
        }
        
        return outputList
    }

    private fun onNewContactClicked(view: View) {
        // Opens the system screen for adding a new contact; the extra asks the contacts editor to
        // close after saving, which returns the user here.
        val intent = Intent(ContactsContract.Intents.Insert.ACTION).apply {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            putExtra("finishActivityOnSaveCompleted", true)
        }
        startActivity(intent)
    }

    private fun updateSideIndexHeight() {
        sideIndexHeight = sideIndexLayout.height
    }

    private fun onPermissionAllowClicked(view: View) {
        requestContactsPermission()
    }

    /**
     * Every event, whether down, move or up, updates the selection, and the bubble is hidden on
     * ACTION_UP. Returning false passes the event on to the view's own handling. The click
     * listener set in onCreateView makes the strip clickable, so it takes the gesture and later
     * events keep arriving here.
     */
    private fun onSideIndexTouch(view: View, event: MotionEvent): Boolean {
        touchX = event.x
        touchY = event.y
        updateSelectedIndex()
        
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            selectedIndexView.text = ""
            selectedIndexHolder.visibility = View.GONE
        }
        
        return false
    }

    private fun requestContactsPermission() {
        // The user's answer is delivered to onPermissionResult.
        permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
    }
    
    private fun onPermissionResult(isGranted: Boolean) {
        // A grant loads contacts; a refusal shows the rationale card again.
        if (isGranted) {
            // The observer registered in onCreateView shows the loaded list.
            viewModel.loadContacts(requireContext())
        } else {
            showPermissionRationale()
        }
    }
    
    private fun showPermissionRationale() {
        cPermissionRationale.visibility = View.VISIBLE
        cIconContainer.visibility = View.VISIBLE
        newContactButton.visibility = View.GONE
    }

    private fun scrollToIndex() {
        // Offset 0 places the target row at the top edge of the list.
        layoutManager.scrollToPositionWithOffset(scrollPosition, 0)
        listView.requestFocus()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // hostContext holds the host activity. The cast below throws unless the host is a
        // MainActivity.
        hostContext = requireActivity()
        hostActivity = context as MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false for every item, so other menu handlers still receive it.
        if (item.itemId == android.R.id.home) {
            onHomeSelected()
        }
        return false
    }

    fun hideSelectedIndex() {
        selectedIndexView.text = ""
        selectedIndexHolder.visibility = View.GONE
    }

    override fun scheduleHideIndex() {
        // A Handler made without a Looper uses the calling thread's; the bubble hides 100 ms
        // later.
        Handler().postDelayed({ hideSelectedIndex() }, 100)
    }

    /**
     * Reports the screen name "contacts_list" through the injected GtmUtils.
     */
    override fun trackScreen() {
        if (hostContext != null) {
            gtmUtils.trackScreen(hostContext, "contacts_list", false)
        }
    }
}
