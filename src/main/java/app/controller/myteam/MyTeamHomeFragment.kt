/*
 * Shows a team's name and avatar above a list of metric entries, and lets the user rename the team
 * or set or remove its avatar. Cached data on the view model is shown directly; otherwise loaders
 * 1 (team) and 3 (members) are started with callbacks that receive this fragment. Avatar edits
 * start from a popup menu, pass through runtime permission checks (request codes 15 and 16) and
 * activity results (codes 5 and 6), and end in updateTeamProfile, which starts loader 2.
 * displayTeam sets hasAvatar, which decides whether the popup offers photo deletion.
 */
package app.controller.myteam

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.loader.app.LoaderManager
import com.pelneria.android.surge9.content.model.Team
import com.nostra13.universalimageloader.core.ImageLoader
import com.drarerio.android.widget.recycler.LinearLayoutManager
import com.swissvbs.asco.reinforce.R
import app.actions.ShowcaseStore
import app.reinforce.InputDialogFragment
import com.pelneria.android.surge9.app.controller.base.AbstractMenuDialogChildFragment
import app.adapter.ObjectListAdapter
import app.font.SpacingItemDecoration
import app.font.OnItemClickListener
import app.ui.notice.ErrorDialogHelper
import app.widget.drawable.AvatarPlaceholderDrawable
import app.util.CameraUtils
import app.util.file.FileUtils
import app.mapping.completion.AccessCategory
import app.ui.binding.ProfileBaseBinding
import file.provider.FileProviderHelper
import j.a.a.a.u0.m.DefaultImageOptions
import r.z.v
import java.io.File
import java.io.FileNotFoundException

class MyTeamHomeFragment : AbstractMenuDialogChildFragment(), PopupMenu.OnMenuItemClickListener {

    /**
     * Decides which metric items are listed, through each item's isEnabled check in
     * displayMetrics.
     */
    private lateinit var showcaseStore: ShowcaseStore
    /**
     * Scoped to currentChildFragment rather than to this fragment, so team and teamMemberInfos
     * cached on it let onViewCreated skip the loaders.
     */
    internal lateinit var model: MyTeamViewModel
    private lateinit var adapter: TeamMetricsAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var internalEmpty: TextView
    /**
     * Made visible by updateTeamProfile and hidden at the end of displayTeam.
     */
    internal lateinit var progressViewTeam: View
    internal lateinit var progressViewMetrics: View
    /**
     * Set only by displayTeam; while false the delete_photo entry is removed from the edit popup.
     */
    private var hasAvatar: Boolean = false
    /**
     * Set when the camera app is launched and read back in onActivityResult for request code 5; if
     * it is null there, the error dialog is shown.
     */
    private var capturedImageFile: File? = null

    override fun getFragmentAreaId(): Int = R.id.childFragmentArea

    companion object {
        val TAG: String = MyTeamHomeFragment::class.java.simpleName

        fun newInstance(): MyTeamHomeFragment = MyTeamHomeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The double !! throws if the fragment has no context or the store lookup yields null, so
        // this must run after attachment.
        showcaseStore = ShowcaseStore.getInstance(context!!)!!
        // Throws if no child fragment is current when this fragment is created.
        model = ViewModelProviders.of(currentChildFragment!!).get(MyTeamViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dataBinding = DataBindingUtil.inflate<ProfileBaseBinding>(inflater, R.layout.fragment_my_team_home,
                container, false)
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar?.title = getString(R.string.my_team)
        progressViewTeam = view.findViewById(R.id.progressBarTeam)
        progressViewMetrics = view.findViewById(R.id.progressBarMetrics)

        view.findViewById<ImageView>(R.id.aliasPencilImage).setOnClickListener { anchor ->
            val popupMenu = PopupMenu(context!!, anchor)
            popupMenu.menuInflater.inflate(R.menu.my_team_edit, popupMenu.menu)
            // Deleting is offered only when displayTeam found a logo URL.
            if (!hasAvatar) popupMenu.menu.removeItem(R.id.delete_photo)
            popupMenu.setOnMenuItemClickListener(this)
            popupMenu.show()
        }
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(context!!))
        // The listener only reads adapter when a click happens, which is after adapter is assigned
        // below; the cast assumes every adapter item is a MyTeamMetricsItem.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long, targetView: View) {
                openChildFragment(MyTeamMetricsFragment.newInstance(adapter.getItem(position) as MyTeamMetricsItem), "team_metrics")
            }
        })
        adapter = TeamMetricsAdapter(context!!)
        recyclerView.adapter = adapter
        internalEmpty = view.findViewById(R.id.internalEmpty)
        // Loader 1 gets this fragment's arguments; with a cached team no load is started.
        val team = model.team
        if (team != null) displayTeam(team)
                else LoaderManager.getInstance(this).initLoader(1, arguments, TeamProfileLoaderCallbacks(this))
        // Any non-null list, even an empty one, counts as cached and skips loader 3.
        val teamMemberInfos = model.teamMemberInfos
        if (teamMemberInfos != null) displayMetrics()
                else LoaderManager.getInstance(this).initLoader(3, arguments, TeamMembersLoaderCallbacks(this))
    }

    /**
     * Returns true for every item, including ids not handled here.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.change_team_name -> {
                // The entered text is limited to 100 characters and handed to
                // ChecklistDialogAction along with this fragment.
                InputDialogFragment.Builder(context!!)
                        .setTitleRes(R.string.change_alias)
                        .setStartText(model.team?.alias.toString())
                        .setMaxLength(100)
                        .setPositiveButton(R.string.save, ChecklistDialogAction(this))
                        .setNegativeButton(R.string.cancel, null)
                        .showDialog(fragmentManager!!)
            }
            R.id.take_photo -> {
                // Request codes 16 (camera) and 15 (storage) must match the branches in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 16)
                } else {
                    getPhotoFromCameraApp()
                }
            }
            R.id.choose_photo -> {
                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 15)
                } else {
                    getPhotoFromGalleryApp()
                }
            }
            R.id.delete_photo -> updateTeamProfile(isDeleteAvatar = true)
        }
        return true
    }

    /**
     * Only the first grant result is checked; an empty array, as when the request is cancelled, is
     * treated as a denial, and a SecurityException from the launch shows the same denial toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            15 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        getPhotoFromGalleryApp()
                    } catch (ignore: SecurityException) {
                        Toast.makeText(context, R.string.message_permission_storage_denied, Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(context, R.string.message_permission_storage_denied, Toast.LENGTH_LONG).show()
                }
            }
            16 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        getPhotoFromCameraApp()
                    } catch (ignore: SecurityException) {
                        Toast.makeText(context, R.string.message_permission_camera_denied, Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(context, R.string.message_permission_camera_denied, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are dropped silently, with no error dialog.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Camera result: the intent data is not used; the image is read from the file path
            // recorded when the camera was launched.
            5 -> {
                capturedImageFile?.absolutePath?.let {
                    updateTeamProfile(logoPath = it)
                } ?: somethingWrong()
            }
            // Gallery result: the picked content is copied into a new temporary avatar file and
            // that file's path is uploaded. A missing URI, a null stream or a
            // FileNotFoundException each end in the error dialog.
            6 -> {
                data?.data?.let {
                    val file = FileProviderHelper.createTempAvatarFile(context!!)!!
                    val inputStream = context?.contentResolver?.openInputStream(it)
                    if (inputStream != null) {
                        try {
                            FileUtils.copy(inputStream, file)
                            updateTeamProfile(logoPath = file.absolutePath)
                        } catch (ignore: FileNotFoundException) {
                            somethingWrong()
                        }
                    } else {
                        somethingWrong()
                    }
                } ?: somethingWrong()
            }
        }
    }

    private fun getPhotoFromCameraApp() {
        // Request code 5 ties the result to the camera branch of onActivityResult; the error
        // callback shows its message only if the view and its messagePlaceHolder still exist.
        capturedImageFile = CameraUtils.captureImage(this, 5) { errorMessage ->
            view?.findViewById<View>(R.id.messagePlaceHolder)?.let { v.a(it, errorMessage, 0)?.show() }
        }
    }

    private fun getPhotoFromGalleryApp() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // If no app can handle the pick intent, nothing happens and no message is shown.
        if (photoPickerIntent.resolveActivity(context!!.packageManager) != null) {
            if (v.a(context!!, photoPickerIntent)) {
                // Request code 6 routes the result to the gallery branch of onActivityResult.
                this.startActivityForResult(photoPickerIntent, 6)
            } else {
                view?.let {
                    v.a(it, getString(R.string.message_no_application_found), 0)?.show()
                }
            }
        }
    }

    /**
     * Each caller sets one of alias, logoPath or isDeleteAvatar and leaves the others at their
     * defaults. initLoader keeps an existing loader with id 2 and attaches these new callbacks to
     * it rather than creating a fresh one.
     */
    internal fun updateTeamProfile(alias: String? = null, logoPath: String? = null, isDeleteAvatar: Boolean = false) {
        progressViewTeam.visibility  = View.VISIBLE
        LoaderManager.getInstance(this).initLoader(2, null,
                TeamProfileUpdateLoaderCallbacks(this, logoPath, alias, isDeleteAvatar))
    }

    /**
     * Has a single view type; each row shows only the item's title.
     */
    private inner class TeamMetricsAdapter(context: Context) : ObjectListAdapter<MyTeamMetricsItem, RecyclerView.ViewHolder>(context) {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Safe to cast because onCreateViewHolder only creates TeamMetricsHolder.
            holder as TeamMetricsHolder
            (getItem(position) as MyTeamMetricsItem).let {
                holder.titleText.text = v.a(this@MyTeamHomeFragment.context!!, it.titleRes)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.list_item_my_team_metrics_item, parent, false)
            return TeamMetricsHolder(view)
        }
    }

    private inner class TeamMetricsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleText: TextView = itemView.findViewById(R.id.metric_title)
    }

    /**
     * Requires model.teamMemberInfos to be non-null. The member list only decides between the
     * empty view and the list; the rows themselves are every MyTeamMetricsItem value whose
     * isEnabled returns true. For example, three members and two enabled items give two rows.
     */
    internal fun displayMetrics() {
        val teamMemberInfos = model.teamMemberInfos!!
        if (teamMemberInfos.isEmpty()) {
            recyclerView.visibility = View.GONE
            internalEmpty.visibility = View.VISIBLE
        } else {
            val items = MyTeamMetricsItem.values()
                    .filter { it.isEnabled(showcaseStore) }
                    .mapTo(ArrayList()) { it }
            adapter.items = items
            adapter.notifyDataSetChanged()
            recyclerView.visibility = View.VISIBLE
            internalEmpty.visibility = View.GONE
        }
        // Hidden in both branches so the spinner never stays up after the load.
        progressViewMetrics.visibility = View.GONE
    }

    /**
     * If the view is gone, the name and image updates are skipped, but the team progress bar is
     * still hidden.
     */
    fun displayTeam(team: Team) {
        view?.findViewById<TextView>(R.id.team_name)?.text = team.alias
        view?.findViewById<ImageView>(R.id.profilePic)?.let {
            // The placeholder uses the first character of the alias, or an empty string when the
            // alias is null; an empty alias also yields an empty string.
            val placeHolder = AvatarPlaceholderDrawable(team.alias?.take(1) ?: "",
                    ContextCompat.getColor(context!!, android.R.color.white), .25f)
            placeHolder.backgroundColor = ContextCompat.getColor(context!!, R.color.bg_default_avatar_my_team)
            // A non-null logo URL sets hasAvatar to true even if the image later fails to load;
            // the placeholder is then shown through showImageOnFail.
            if (team.logo?.url != null) {
                val options = DefaultImageOptions.builder()
                        .showImageOnLoading(placeHolder)
                        .showImageOnFail(placeHolder)
                        .displayer(com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
                        .build()
                // The image is fetched from the AC access URL, not from logo.url, and drawn as a
                // circle.
                ImageLoader.getInstance().displayImage(team.logo.getAccessUrl(AccessCategory.AC), it, options)
                hasAvatar = true
            } else {
                it.setImageDrawable(placeHolder)
                hasAvatar = false
            }
        }
        progressViewTeam.visibility = View.GONE
    }

    /**
     * Requires activity, context and view to be non-null, so calling it after the view is
     * destroyed throws.
     */
    private fun somethingWrong() {
        ErrorDialogHelper().also {
            it.message = context!!.getText(R.string.message_common_error)
        }.show(activity!!, context!!, childFragmentManager, view!!)
    }
}
