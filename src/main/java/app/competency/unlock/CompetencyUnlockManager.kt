/*
 * Works out which checklists become complete once a linked entity is completed, using checklist
 * data from the store returned by CompetencyDataLookup. findNewlyUnlockedChecklists collects
 * (linked entity id, item id, checklist id) triples for items still waiting in incomplete
 * checklists and passes them to unlockChecklists. That method records matching items in
 * relatedCategories and marks a checklist complete when that list reaches the size of
 * linkedCategories. It then repeats with each completed checklist's id. isLinkedEntityComplete
 * separately reads a linked entity's completion flag by its type.
 */
package app.competency.unlock

import android.content.Context
import app.actions.ShowcaseStore
import app.cache.service.PMTrackUtils
import app.core.ContextHolder
import app.course.model.Checklist
import app.course.model.ItemLink
import app.util.CompetencyDataLookup
import com.pelneria.android.surge9.script.data.constant.EntityType
import net.rentarex.CollectionUtils

class CompetencyUnlockManager(context: Context) : ContextHolder(context) {

    /**
     * Returns an empty list when no store is available. Otherwise it returns the checklists
     * completed directly by entity id, followed by those completed in cascade.
     */
    fun findNewlyUnlockedChecklists(id: Long): ArrayList<Checklist> {
        var cluestore = CompetencyDataLookup.getStore(context)
        if (cluestore != null) {
            // cached relation between items and checklists
            var checkListRelatedItems: ArrayList<Triple<Long, Long, Long>> = ArrayList()

            // collect the linked entities of active items in incomplete checklists that are not yet counted as related
            CompetencyDataLookup.getStore(context)?.checklists?.let {
                val filteredChecklistList = it?.filter {
                    !it.isCompleted
                }

                filteredChecklistList?.let {
                    for (checklist in it) {
                        checklist.sections?.filter {
                            it.isActive
                        }?.let {
                            for (sectionItem in it) {
                                val itemList = sectionItem.items?.filter {
                                    // Skips inactive items, items already in the checklist's
                                    // relatedCategories, and items without a linked entity. Only
                                    // items still waiting on an entity become candidates.
                                    it.isActive && (checklist.relatedCategories == null || !checklist.relatedCategories!!.contains(
                                        it.id
                                    )) && it.linkEntityId != null
                                }

                                itemList?.let {
                                    for (item in it) {
                                        item.linkEntityId?.let {
                                            checkListRelatedItems.add(
                                                Triple<Long, Long, Long>(
                                                    it, item.id, checklist.id
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }

            return unlockChecklists(id, cluestore, checkListRelatedItems)
        }

        return ArrayList()
    }

    /**
     * Picks the store lookup by linkEntityType and returns that entity's isCompleted. It returns
     * false when the store, entity id or entity is missing, or when the type matches none of the
     * six handled kinds.
     */
    fun isLinkedEntityComplete(item: ItemLink): Boolean {
        var cluestore = CompetencyDataLookup.getStore(context)
        if (cluestore != null) {
            item.linkEntityId?.let { id ->
                item.linkEntityType.let {
                    if (it == EntityType.Activity.value) {
                        var quiz = cluestore.getQuiz(id)
                        if (quiz != null) {
                            return quiz.isCompleted
                        }
                    } else if (it == EntityType.Course.value) {
                        var course = cluestore.getCourse(id)
                        if (course != null) {
                            return course.isCompleted
                        }
                    } else if (it == EntityType.Primer.value) {
                        cluestore.getPrimer(id)?.let { primer ->
                            return primer.isCompleted
                        }
                    } else if (it == EntityType.FlashcardDeck.value) {
                        cluestore.getFlashcardDeck(id)?.let { flashcard ->
                            return flashcard.isCompleted
                        }
                    } else if (it == EntityType.Resource.value) {
                        cluestore.getResource(id)?.let { resource ->
                            return resource.isCompleted
                        }
                    } else if (it == EntityType.Checklist.value) {
                        cluestore.getChecklist(id)?.let { checklist ->
                            return checklist.isCompleted
                        }
                    }
                }
            }
        }
        return false
    }

    // completing a checklist may in turn complete checklists that link to it
    fun unlockChecklists(
        id: Long,
        cluestore: ShowcaseStore,
        checkListRelatedItems: ArrayList<Triple<Long, Long, Long>>
    ): ArrayList<Checklist> {
        var checklistList = ArrayList<Checklist>()

        for (triple in checkListRelatedItems) {
            // Only triples for the entity just completed apply. For example, with id 42 and triple
            // (42, 7, 3), checklist 3 is fetched and item 7 may be recorded.
            if (id == triple.first) {
                cluestore.getChecklist(triple.third)?.let {
                    // Gathers items from active sections and takes the first active one linking to
                    // id, to read its isAutoLink flag.
                    val autolinked = it.sections?.let {
                        val itemList = ArrayList<ItemLink>()
                        for (section in it.filter {
                            it.isActive
                        }) {
                            CollectionUtils.addAll(itemList, section.items ?: ArrayList<ItemLink>())
                        }
                        itemList.filter { itemLink ->
                            itemLink.isActive && itemLink.linkEntityId == id
                        }[0]
                    }

                    // The item id is recorded only for auto-links or checklists without sections.
                    // The contains check keeps it from being added twice.
                    if (autolinked == null || autolinked.isAutoLink) {
                        if (it.relatedCategories == null || !it.relatedCategories!!.contains(triple.second)) {
                            it.relatedCategories?.add(triple.second)
                        }
                    }

                    // Completion is a size match. If checklist 3 has 2 linkedCategories and item 7
                    // becomes the second related entry, it is marked complete and reported through
                    // PMTrackUtils.
                    if (it.linkedCategories?.size == it.relatedCategories?.size) {
                        it.setCompleted(true)
                        PMTrackUtils.completeEntity(
                            context,
                            cluestore.ownerId,
                            it.id,
                            it.unlockableType
                        )

                        checklistList.add(it)
                    }
                }
            }
        }

        if (!checklistList.isEmpty()) {
            var checks = ArrayList<Checklist>()
            // Each newly completed checklist is fed back as a completed entity, so checklists with
            // items linking to checklist 3 are checked next.
            for (relatedChecklist in checklistList) {
                checks.addAll(
                    unlockChecklists(
                        relatedChecklist.id, cluestore,
                        checkListRelatedItems
                    )
                )
            }
            checklistList.addAll(checks)
        }

        return checklistList
    }
}
