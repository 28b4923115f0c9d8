/*
 * Holds the current showcase search text as live data, starting empty.
 */
package app.showcase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

data class ShowcaseSearchViewModel(
    var currentSearchString: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
) : ViewModel()
