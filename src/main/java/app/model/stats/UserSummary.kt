/*
 * Plain JSON-annotated holder for one ranked learner; a field the row leaves unset keeps its zero
 * or null default.
 */
package app.model.stats

import com.drarerio.android.serialize.annotation.JSONProperty

/** A learner's row in the ranking's "individuals" array. */
class UserSummary {
    @JSONProperty
    var userId: Long = 0
    @JSONProperty
    var firstName: String? = null
    @JSONProperty
    var lastName: String? = null
    @JSONProperty
    var nickname: String? = null
    @JSONProperty
    var avatarURL: String? = null
    @JSONProperty
    var rank: Long = 0
    @JSONProperty
    var score: Long = 0
}
