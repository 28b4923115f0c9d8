package com.pelneria.android.surge9.content.model

import com.drarerio.android.serialize.annotation.JSONProperty

/** A learner's answer a coach picked to show the team: a text under a name, or a file. */
class CoachSelection {
    @field:JSONProperty @JvmField var name: String? = null
    @field:JSONProperty @JvmField var file: FileInfo? = null
}
