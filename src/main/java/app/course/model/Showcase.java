/*
 * Forms the root of the content model parsed from JSON. It holds the lists of modules,
 * competencies, media, pages, resources, flashcard decks, primers, awards, checklists, quizzes,
 * tips and groups, together with branding, menu, tree, journey, schedule and app settings. Most
 * getters hand back the stored field as it is, but getMedia and getResources first call linkMedia,
 * which attaches each resource to its matching media entry. Several getters substitute a default
 * object when a field is absent; getCompetenciesClassification stores that default, while the
 * others build a fresh one on each call.
 */
package app.course.model;

import com.pelneria.android.surge9.script.data.constant.SecurityLevel;
import com.pelneria.android.surge9.script.data.constant.ShowcaseAccessType;
import com.pelneria.android.surge9.script.data.constant.UpdatePromptType;
import com.pelneria.android.surge9.script.data.model.AppFeatures;
import com.pelneria.android.surge9.script.data.model.CompetenciesClassification;
import com.pelneria.android.surge9.script.data.model.EmailTemplate;
import com.pelneria.android.surge9.script.data.model.History;
import com.pelneria.android.surge9.script.data.model.InactivityClassification;
import com.pelneria.android.surge9.script.data.model.Journey;
import com.pelneria.android.surge9.script.data.model.Media;
import com.pelneria.android.surge9.script.data.model.Menu;
import com.pelneria.android.surge9.script.data.model.Resource;
import com.pelneria.android.surge9.script.data.model.ShowcaseBranding;
import com.pelneria.android.surge9.script.data.model.ShowcaseDefaults;
import com.pelneria.android.surge9.script.data.model.TipSchedule;
import com.pelneria.android.surge9.script.data.model.TreeNode;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

import app.quiz.model.Quiz;

import java.util.ArrayList;

public class Showcase {

    //region MEMBERS
    @JSONProperty
    public long id;
    @Deprecated @JSONProperty
    public ArrayList<LegacyCourse> courses;
    @JSONProperty
    public ArrayList<Module> collections;
    @JSONProperty
    public ArrayList<Competency> categories;
    @JSONProperty
    public ArrayList<Media> media;
    @JSONProperty
    public ArrayList<Page> pages;
    @JSONProperty
    public Long iconMediaId;
    @JSONProperty(type = JSONVariableType.Object)
    public ShowcaseBranding branding;
    @JSONProperty
    public ArrayList<Resource> resources;
    @JSONProperty
    public ArrayList<FlashcardDeck> flashcardSet;
    @JSONProperty
    public ArrayList<Primer> primers;
    @JSONProperty
    public ArrayList<Award> awards;
    @JSONProperty
    public ArrayList<Checklist> checklists;
    @JSONProperty(type = JSONVariableType.Object)
    public CompetenciesClassification competenciesClassification;
    @JSONProperty
    public String description;

    @JSONProperty
    public ArrayList<String> phoneHomeScreenOrder;
    @JSONProperty(type = JSONVariableType.Object)
    public ShowcaseDefaults defaults;
    /**
     * A runtime flag, not read from JSON, that lets the linking pass in linkMedia complete at most
     * once per instance.
     */
    public boolean mediaLinked = false;
    @JSONProperty
    public ArrayList<Quiz> quizzes;
    @JSONProperty(type = JSONVariableType.Object)
    public Menu menu;
    @JSONProperty(type = JSONVariableType.Object)
    public TreeNode tree;
    @JSONProperty(isNullable = false)
    public String title;
    @JSONProperty
    public ArrayList<Tip> tips;
    @JSONProperty
    public ArrayList<IndexedItem> groups;
    @JSONProperty(type = JSONVariableType.Object)
    public History history;
    @JSONProperty(type = JSONVariableType.Object)
    public InactivityClassification inactivity;
    @JSONProperty
    public Long homePage;
    @JSONProperty(type = JSONVariableType.Object)
    public Journey journey;
    @JSONProperty(isNullable = false, useDefault = true)
    public ShowcaseAccessType accessType;

    @JSONProperty
    public SecurityLevel securityLevel;
    @JSONProperty(type = JSONVariableType.Object)
    public TipSchedule tipSchedule;

    @JSONProperty(type = JSONVariableType.Object)
    public AppFeatures appfeatures;
    @JSONProperty(type = JSONVariableType.Object)
    public EmailTemplate emailTemplate;
    @JSONProperty(isNullable = false, useDefault = true)
    public UpdatePromptType updatePromptType;
    //endregion

    //region GETTERS
    public String getTitle() {
        return title;
    }

    public TreeNode getTree() {
        return tree;
    }

    public UpdatePromptType getUpdatePromptType() {
        return updatePromptType;
    }

    /**
     * Links resources to media by id. A null media list is treated as already linked. A null
     * resources list leaves the flag unset, so a later call can still link. The inner loop does
     * not stop at the first match, so if two media share an id, the later one in the list is the
     * one set on the resource.
     */
    public final void linkMedia() {
        if (media == null) { // If no media in showcase then consider that they were linked.
            mediaLinked = true;
        }

        if (mediaLinked || resources == null) {
            return;
        }

        for (Resource resource : resources) {
            // Resources without a media id have nothing to link and are skipped.
            if (resource.getMediaId() == null) {
                continue;
            }

            for (Media mediaItem : media) {
                if (resource.getMediaId() == mediaItem.getId()) {
                    resource.setMedia(mediaItem);
                }
            }
        }

        mediaLinked = true;
    }

    public AppFeatures getAppFeatures() {
        // A missing feature set yields a new empty AppFeatures on each call. It is not stored, so
        // changes to the returned object are lost.
        return appfeatures == null ? new AppFeatures() : appfeatures;
    }

    public ArrayList<Award> getAwards() {
        return awards;
    }

    public ShowcaseBranding getBranding() {
        return branding;
    }

    public ArrayList<Competency> getCategories() {
        return categories;
    }

    public ArrayList<Checklist> getChecklists() {
        return checklists;
    }

    public ArrayList<Module> getCollections() {
        return collections;
    }

    public CompetenciesClassification getCompetenciesClassification() {
        // Unlike the features and inactivity getters, this default is stored, so later calls
        // return the same instance.
        if (competenciesClassification == null) {
            competenciesClassification = new CompetenciesClassification();
        }
        return competenciesClassification;
    }

    @Deprecated
    public ArrayList<LegacyCourse> getCourses() {
        return courses;
    }

    public ShowcaseDefaults getDefaults() {
        return defaults;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<FlashcardDeck> getFlashcardSet() {
        return flashcardSet;
    }

    public ArrayList<IndexedItem> getGroups() {
        return groups;
    }

    public Long getHomePage() {
        return homePage;
    }

    public long getId() {
        return id;
    }

    public InactivityClassification getInactivity() {
        // Returns a fresh InactivityClassification whenever the field is null, without keeping it.
        return inactivity == null ? new InactivityClassification() : inactivity;
    }

    public Journey getJourney() {
        return journey;
    }

    public ArrayList<Media> getMedia() {
        // Linking runs before the list is returned, so callers see resources already tied to their
        // media.
        linkMedia();

        return media;
    }

    public Menu getMenu() {
        return menu;
    }

    public ArrayList<Page> getPages() {
        return pages;
    }

    public ArrayList<String> getPhoneHomeScreenOrder() {
        return phoneHomeScreenOrder;
    }

    public ArrayList<Primer> getPrimers() {
        return primers;
    }

    public ArrayList<Quiz> getQuizzes() {
        return quizzes;
    }

    public ArrayList<Resource> getResources() {
        linkMedia();

        // A null resources field gives a new empty list that is not stored, so adding to it does
        // not change the showcase.
        return resources == null ? new ArrayList<Resource>() : resources;
    }

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public TipSchedule getTipSchedule() {
        return tipSchedule;
    }

    public ArrayList<Tip> getTips() {
        return tips;
    }
    //endregion


}
