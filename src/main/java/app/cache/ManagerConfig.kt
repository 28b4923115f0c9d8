package app.cache

import app.core.SessionException
import java.util.TreeSet

class ManagerConfig(
  val organizationId: Long,
  val organizationName: String,
  private val userId: Long,
  val userEmail: String,
  private val queueSubmissionJobId: Int) {

  interface ConfigLoader {
    /**
     * Loads the cache [ManagerConfig].
     * @return ManagerConfig
     */
    fun load(): ManagerConfig

    /**
     * Whether or not this config have changed.
     * @param userId the user to compare against
     * @return boolean
     */
    fun hasChanged(userId: Long): Boolean
  }

  /**
   * Holds one cached config shared process-wide; the loader must be set before userId is read, or
   * refresh throws.
   */
  companion object {
    private var instance: ManagerConfig? = null
    private var loader: ConfigLoader? = null
    private val pathSet = TreeSet<String>()

    /**
     * Does not refresh, so it throws if userId has not been read since the last clearInstance.
     */
    val queueSubmissionJobId: Int
      get() = instance!!.queueSubmissionJobId

    fun getUserId(): Long {
        refresh()
        return instance!!.userId
      }

    /**
     * The config of the signed-in user, reloaded first when the user has changed.
     */
    fun getInstance(): ManagerConfig {
      refresh()
      return instance!!
    }

    /**
     * The next userId read reloads through the loader.
     */
    fun reload() {
      instance = null
    }

    /**
     * Add a path.
     * @param path String
     */
    fun registerTable(path: String) {
      // Sorted set, so each path is kept once and iteration is in string order.
      synchronized(pathSet) {
        pathSet.add(path)
      }
    }

    /**
     * Set the loader.
     * @param loader [ManagerConfig.ConfigLoader]
     */
    fun setLoader(loader: ManagerConfig.ConfigLoader) {
      ManagerConfig.loader = loader
    }

    /**
     * Gets the set of paths.
     * @return Collection<String>
     */
    fun schedulePaths(): Collection<String> =
      synchronized(pathSet) {
        // Returns the live set itself, so later addPath calls show through and iteration is not
        // guarded by the lock.
        pathSet
      }

    /**
     * Refresh the organization if needed.
     * @throws SessionException
     */
    private fun refresh() {
      if (loader == null)
        throw SessionException("Please call setup first.")

      if (instance == null) {
        instance = loader!!.load()
      } else {
        // The loader compares against the cached user; a true result replaces the whole instance.
        val currentUserId = instance!!.userId
        if (loader!!.hasChanged(currentUserId))
          instance = loader!!.load()
      }
    }
  }


}
