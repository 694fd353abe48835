/*
 * Shows a dictionary screen by placing a DictionaryFragment, built from the launching intent's
 * query, page and language extras, into the container. It also handles back requests from the
 * fragment and closes itself when a handwriting-practice event arrives.
 */
package mobi.belmevex.easykorean.activity

import android.os.Bundle
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.base.BaseActivity
import mobi.belmevex.easykorean.databinding.ActivityDetailBinding
import mobi.belmevex.easykorean.fragment.dictionary.DictionaryFragment
import mobi.belmevex.easykorean.listener.DetailFragmentCallback
import mobi.belmevex.easykorean.util.app.EventState
import mobi.belmevex.easykorean.util.helper.ActivityHelper

class DetailActivity : BaseActivity(), DetailFragmentCallback {
    private lateinit var binding: ActivityDetailBinding
    var homeFragment: DictionaryFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ActivityHelper.applyEdgeToEdgeAndInsets(this, binding.root)

        // A missing QUERY becomes an empty string and a missing PAGE becomes 0, while LANG may
        // stay null.
        val query = intent.getStringExtra("QUERY") ?: ""
        val page = intent.getIntExtra("PAGE", 0)
        val lang = intent.getStringExtra("LANG")
        addFragment(query, page, lang)
    }

    private fun addFragment(query: String, page: Int, lang: String?) {
        supportFragmentManager.apply {
            val fragmentTransaction = beginTransaction()
            // The field is set before the add, so the non-null assertion on the next line holds.
            homeFragment = DictionaryFragment.newInstance(query, page, lang, null, false)
            fragmentTransaction.add(R.id.container, homeFragment!!)
            // Commits synchronously, so the fragment is attached before onCreate returns, and does
            // not throw if state was already saved.
            fragmentTransaction.commitNowAllowingStateLoss()
        }
    }

    override fun updateContentViewWithBanner(height: Int) {
    }

    override fun backStack() {
        super.onBackPressed()
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            // Only this event closes the screen; the base class still handles every event first.
            EventState.EVENT_REQUEST_HAND_WRITE_PRACTICE -> {
                finish()
            }
            else -> {}
        }
    }
}
