/*
 * Declares TeamSyncService as a BaseUserService subclass adding no members.
 */
package app.service2

import android.content.Context

class TeamSyncService(context: Context) : BaseUserService(context)
