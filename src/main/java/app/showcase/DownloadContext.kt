package app.showcase

import android.view.View
import com.pelneria.android.surge9.content.model.entity.CloudShowcase

/** What a storage check needs to cancel the download it guards: the list, the showcase and its icon. */
class DownloadContext(val fragment: BaseCloudShowcasesFragment, val showcase: CloudShowcase, val view: View)
