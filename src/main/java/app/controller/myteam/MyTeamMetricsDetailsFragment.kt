/*
 * Shows one team member's name, avatar and one metric's label above a vertical list of that
 * metric's records. newInstance stores the metric and member in the arguments bundle, and onCreate
 * reads them back before super.onCreate. onCreate then gets MyTeamViewModel from the current child
 * fragment. onViewCreated fills in the header, builds the list adapter from the metric's layout,
 * and starts a loader whose callbacks receive this fragment. The view fields and adapter are
 * assigned only in onViewCreated, so reading them any earlier throws an uninitialized-property
 * error.
 */
package app.controller.myteam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import com.pelneria.android.surge9.app.controller.base.AbstractMenuDialogChildFragment
import app.actions.ShowcaseStore
import app.mapping.completion.AccessCategory
import app.ui.binding.AbstractMemberMetricsBinding
import app.widget.drawable.AvatarPlaceholderDrawable
import com.pelneria.android.surge9.util.displayImageOptionsBuilder
import com.pelneria.android.surge9.util.getAvatarText
import com.pelneria.android.surge9.util.getDisplayName
import com.pelneria.android.surge9.util.getLabel
import com.nostra13.universalimageloader.core.ImageLoader
import app.adapter.BaseRecyclerAdapter
import com.drarerio.android.widget.recycler.LinearLayoutManager
import app.font.SpacingItemDecoration
import com.swissvbs.asco.reinforce.R

/**
 * Presents the specific records supporting a single [metric] for a single [memberDetails],
 * if applicable.
 */
class MyTeamMetricsDetailsFragment : AbstractMenuDialogChildFragment() {

  internal lateinit var model: MyTeamViewModel
  internal lateinit var showcaseStore: ShowcaseStore

  internal lateinit var adapter: BaseRecyclerAdapter<MyTeamMetricsItem.EntityDetails, MyTeamMetricsItem.EntityHolder>
  internal lateinit var memberDetails: MyTeamMetricsItem.MemberDetails
  internal lateinit var metric: MyTeamMetricsItem

  internal lateinit var contents: LinearLayout
  internal lateinit var internalEmpty: TextView
  internal lateinit var progressView: View
  internal lateinit var recyclerView: RecyclerView

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    val binding: AbstractMemberMetricsBinding = DataBindingUtil.inflate(
        inflater, R.layout.fragment_my_team_metrics_details, container, false
    )
    return binding.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // If the arguments or either parcel is missing, this throws at once. The fragment must
    // therefore be built through newInstance, which writes both keys.
    memberDetails = arguments?.getParcelable(EXTRA_MEMBER_DETAILS) ?: throw NullPointerException()
    metric = arguments?.getParcelable(EXTRA_METRIC) ?: throw NullPointerException()

    super.onCreate(savedInstanceState)

    showcaseStore = ShowcaseStore.getInstance(context!!)!!

    // Load the parent ViewModel
    val parent = currentChildFragment!!
    // Taking the ViewModel from the parent's store returns the instance already kept for that
    // owner. This fragment then shares state with the parent instead of holding a private copy.
    model = ViewModelProviders.of(parent).get(MyTeamViewModel::class.java)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    contents = view.findViewById(R.id.contents)
    progressView = view.findViewById(R.id.progressContainer)
    recyclerView = view.findViewById(R.id.recyclerView)
    internalEmpty = view.findViewById(R.id.internalEmpty)

    // Set the member's name
    val memberName = view.findViewById<TextView>(R.id.member_name)
    memberName.text = getDisplayName(memberDetails.member)

    // Set the metric's label
    val labelResId = metric.labelResId
    // When a metric has no label resource, the label view keeps whatever text the layout gives it.
    if (labelResId != null) {
      val metricLabel = view.findViewById<TextView>(R.id.metric_label)
      // If the fragment is detached here, context is null and the label text becomes null.
      metricLabel.text = context?.let { getLabel(it, labelResId) }
    }

    // Generate a placeholder avatar drawable
    val avatarView = view.findViewById<ImageView>(R.id.member_avatar)
    val avatarText = getAvatarText(memberDetails.member, context!!)
    // The placeholder draws the member's avatar text in the primary text colour over the primary
    // colour set below.
    val placeholder = AvatarPlaceholderDrawable(
        avatarText, ContextCompat.getColor(context!!, R.color.primary_text), 0.25f
    )
    placeholder.backgroundColor = ContextCompat.getColor(context!!, R.color.color_primary)

    // If there's an avatar to load, load it into the avatar view, using the placeholder
    // while it is being fetched.
    val avatarInfo = memberDetails.member?.avatarInfo
    if (avatarInfo != null) {
      // The same placeholder is shown while the image loads and if loading fails, so the avatar
      // slot always shows something. A loaded bitmap is drawn cropped to a circle.
      val options = displayImageOptionsBuilder()
          .showImageOnLoading(placeholder)
          .showImageOnFail(placeholder)
          .displayer(com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
          .build()
      ImageLoader.getInstance()
          .displayImage(avatarInfo.getUrl(AccessCategory.AC), avatarView, options)
    } else {
      // With no avatar info, no network request is made and only the placeholder is shown.
      avatarView.setImageDrawable(placeholder)
    }

    // Initialize the RecyclerView widget
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    recyclerView.addItemDecoration(SpacingItemDecoration(context!!))
    // Each metric supplies its own row layout for the adapter, and a metric without one throws
    // here.
    adapter = MyTeamMetricsItem.MetricsEntityAdapter(
        context!!, metric.layoutResId ?: throw NullPointerException()
    )
    // The loader is started next with id 5. initLoader reuses an existing loader with that id, for
    // example after a configuration change, rather than creating a new one.
    recyclerView.adapter = adapter

    // Initialize/load the Loader
    LoaderManager
        .getInstance(this)
        .initLoader(5, null, MetricsDetailsLoaderCallbacks(this))
  }

  companion object {

    private val TAG = MyTeamMetricsDetailsFragment::class.java.simpleName

    /**
     * newInstance writes these two keys and onCreate reads them, so renaming one breaks the round
     * trip unless both sides change together.
     */
    private const val EXTRA_MEMBER_DETAILS = "memberDetails"
    private const val EXTRA_METRIC = "metric"

    /**
     * This is the only shown way to fill in the required arguments. For example,
     * newInstance(metric, member) yields a fragment whose onCreate recovers exactly that metric
     * and member.
     */
    fun newInstance(
        metric: MyTeamMetricsItem, member: MyTeamMetricsItem.MemberDetails
    ): MyTeamMetricsDetailsFragment {
      val args = Bundle().apply {
        putParcelable(EXTRA_METRIC, metric)
        putParcelable(EXTRA_MEMBER_DETAILS, member)
      }
      return MyTeamMetricsDetailsFragment().apply {
        arguments = args
      }
    }
  }
}
