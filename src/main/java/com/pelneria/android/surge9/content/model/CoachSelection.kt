/*
 * Plain JSON model of three nullable fields, all annotated for the serializer and public to Java.
 */
package com.pelneria.android.surge9.content.model

import com.drarerio.android.serialize.annotation.JSONProperty

/** A learner's answer a coach picked to show the team: a text or a file, under a name. */
class CoachSelection {
    @field:JSONProperty @JvmField var name: String? = null
    @field:JSONProperty @JvmField var file: FileInfo? = null
    @field:JSONProperty @JvmField var text: String? = null
}
