/*
 * Shows one leaderboard scope as a vertical list inside a parent fragment that must implement
 * LeaderboardSource, which holds the load state and the entries. onAttach checks the parent,
 * onCreate builds the receiver, onViewCreated sets up the header and adapter and calls loadData
 * once, and onResume and onPause register and unregister the receiver. Each ACTION_DATA_LOADED
 * broadcast calls loadData again. loadData either keeps the list hidden while the parent is
 * loading or pulls this scope's JSON array from the parent and refreshes the adapter. Subclasses
 * supply the scope and the per-row binding.
 */
package app.leaderboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.mapping.AppSettings
import app.adapter.JsonAdapter
import app.font.SpacingItemDecoration
import app.ui.binding.RecyclerStatusBinding
import com.pelneria.android.surge9.script.data.constant.ActivityType
import d.f.a.support.RecyclerFragment
import com.drarerio.android.widget.recycler.LinearLayoutManager
import com.swissvbs.asco.reinforce.R
import net.rentarex.CollectionUtils
import org.json.JSONArray

abstract class SingleLeaderboardFragment<T> : RecyclerFragment() {
    @Suppress("UNCHECKED_CAST")
    inner class LeaderboardAdapter(context: Context) : JsonAdapter<T, RecyclerView.ViewHolder>(context) {
        @JvmField val fragment = this@SingleLeaderboardFragment
        @JvmField val userId: Long
        @JvmField val itemClass: Class<T>
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return LeaderboardHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_leaderboard, parent, false)
            )
        }

        init {
            // Throws if AppSettings.currentUser is null when the adapter is built, which happens
            // in onViewCreated.
            userId = AppSettings.currentUser!!.id
            // Item type is the fragment subclass's type argument
            itemClass = CollectionUtils.resolveTypeArgument(this@SingleLeaderboardFragment.javaClass, SingleLeaderboardFragment::class.java) as Class<T>
        }
    }

    /**
     * Assigned in onViewCreated, so loadData must not run before the view exists; the receiver
     * that calls loadData is only registered from onResume, after onViewCreated.
     */
    private lateinit var adapter: LeaderboardAdapter

    private lateinit var dataReceiver: LeaderBoardDataReceiver

    inner class LeaderboardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rankView: TextView = itemView.findViewById(R.id.leaderboard_rank)
        var nameView: TextView = itemView.findViewById(R.id.leaderboard_name)
        var scoreView: TextView = itemView.findViewById(R.id.leaderboard_score)
        var avatarView: ImageView = itemView.findViewById(R.id.leaderboard_avatar)
        var rowView: View = itemView.findViewById(R.id.leaderboard_row)
    }

    /**
     * Chooses which slice of the parent's entries this fragment shows; loadData passes it to
     * getEntries.
     */
    abstract val leaderBoardType: LeaderboardScope

    abstract fun bindViewHolder(viewHolder: LeaderboardHolder, item: T, userId: Long)

    inner class LeaderBoardDataReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && ACTION_DATA_LOADED == intent.action) {
                loadData()
            }
        }
    }

    fun loadData() {
        // The casts rely on the check in onAttach. While the parent reports Loading, the list
        // stays hidden and the adapter keeps its old data until the next broadcast.
        if (LoadState.Loading == (parentFragment as LeaderboardSource)
                .loadState) {
            contentHelper.setListShown(false, true)
        } else {
            // A null result from getEntries is handed to the adapter as is.
            val jsonArray: JSONArray? = (parentFragment as LeaderboardSource).getEntries(leaderBoardType)
            adapter.setData(jsonArray)
            adapter.jsonArray = jsonArray
            adapter.notifyDataSetChanged()
            contentHelper.setListShown(true, true)
        }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A wrong parent fails here at attach time, not later as a ClassCastException in loadData.
        if (parentFragment as? LeaderboardSource == null) {
            throw IllegalStateException(
                "Parent fragment must implement " + LeaderboardSource::class.java.name
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One instance per fragment, so the same object is registered in onResume and unregistered
        // in onPause.
        dataReceiver = LeaderBoardDataReceiver()
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(dataReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so broadcasts sent while paused do not reach this
        // fragment.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(dataReceiver, IntentFilter(ACTION_DATA_LOADED))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding: RecyclerStatusBinding = DataBindingUtil.inflate(inflater,
            R.layout.fragment_single_leaderboard, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val txtHeader: TextView = view.findViewById(R.id.leaderboard_header)
        // arguments must be set, as newInstance does; a missing Bundle throws here. Practice gets
        // the session header, and any other type or no type gets the score header.
        val actType: ActivityType? = arguments!!.getSerializable("activityType") as ActivityType?
        if (actType != null) {
            when (actType) {
                ActivityType.Practice -> {
                    txtHeader.setText(R.string.leaderboard_session)
                }
                ActivityType.Challenge ->                 txtHeader.setText(R.string.leaderboard_score)

                else -> txtHeader.setText(R.string.leaderboard_score)
            }
        } else {
            txtHeader.setText(R.string.leaderboard_score)
        }


        recyclerView.layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(context!!))
        adapter = LeaderboardAdapter(context!!)
        contentHelper.setAdapter(adapter)
        // Refresh the list once after the first layout pass
        val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val view: View? = this@SingleLeaderboardFragment.view
                if (view != null) {
                    // The listener removes itself on the first call where the view exists; if the
                    // view is gone it stays registered.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        loadData()
    }

    companion object {
        /**
         * Built from the base class name, for example
         * app.leaderboard.SingleLeaderboardFragment.ACTION_DATA_LOADED, so it is the same for
         * every subclass and one broadcast reloads every registered leaderboard fragment.
         */
        val ACTION_DATA_LOADED = SingleLeaderboardFragment::class.java.name + ".ACTION_DATA_LOADED"
    }


}
