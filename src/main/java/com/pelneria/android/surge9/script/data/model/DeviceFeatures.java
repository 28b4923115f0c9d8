/*
 * Feature switches for one device class, read from JSON keys that differ from the field names,
 * some containing spaces or a plus sign. Every field is a nullable Boolean, where null means the
 * JSON did not set it. Each is-getter turns null into true, so a feature stays on unless the JSON
 * explicitly turns it off. The exception is isDisableJourneyGuidance, which defaults to false.
 * Lock, about, search, sharePlus, tips and favoriteTips have no getter here and are read as raw
 * fields. hasTeamAccess combines two team flags with the caller's manager status.
 */
package com.pelneria.android.surge9.script.data.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class DeviceFeatures {

	@JSONProperty(name ="Lock")
	public Boolean lock;

	@JSONProperty(name ="About")
	public Boolean about;

	@JSONProperty(name = "DisableJourneyGuidance")
	public Boolean disableJourneyGuidance;

	@JSONProperty(name ="Search")
	public Boolean search;

	/**
	 * The key holds a space and a plus sign, so it maps only through the explicit name.
	 */
	@JSONProperty(name ="Share +")
	public Boolean sharePlus;

	@JSONProperty(name = "Competencies")
	public Boolean competencies;

	@JSONProperty(name = "Quizzes")
	public Boolean quizzes;

	@JSONProperty(name = "Surveys")
	public Boolean surveys;

	@JSONProperty(name = "Awards")
	public Boolean awards;

	@JSONProperty(name = "Challenges")
	public Boolean challenges;

	@JSONProperty(name = "Journey")
	public Boolean journey;

	@JSONProperty(name = "CoachingSessions")
	public Boolean coachingSessions;

	@JSONProperty(name = "Primers")
	public Boolean primers;

	@JSONProperty(name = "Practices")
	public Boolean practices;

	@JSONProperty(name = "Courses")
	public Boolean courses;

	@JSONProperty(name = "Checklists")
	public Boolean checklists;

	@JSONProperty(name = "Flashcards")
	public Boolean flashcards;

	@JSONProperty(name = "Tips")
	public Boolean tips;

	@JSONProperty(name = "Resources")
	public Boolean resources;

	/**
	 * The field favoriteTips maps to the key "Bookmarked Tips".
	 */
	@JSONProperty(name = "Bookmarked Tips")
	public Boolean favoriteTips;

	/**
	 * The field maps to the bare key "Team", while the other team flags use "Team" plus a feature
	 * name.
	 */
	@JSONProperty(name = "Team")
	public Boolean myTeamCompetencies;

	@JSONProperty(name = "TeamQuizzes")
	public Boolean myTeamQuizzes;

	@JSONProperty(name = "TeamCourses")
	public Boolean myTeamCourses;

	@JSONProperty(name = "TeamChallenges")
	public Boolean myTeamChallenges;

	@JSONProperty(name = "TeamJourney")
	public Boolean myTeamJourney;

	@JSONProperty(name = "TeamPrimers")
	public Boolean myTeamPrimers;

	@JSONProperty(name = "TeamPractices")
	public Boolean myTeamPractices;

	@JSONProperty(name = "TeamFlashcards")
	public Boolean myTeamFlashcards;

	@JSONProperty(name = "TeamResources")
	public Boolean myTeamResources;

	/**
	 * An unset flag counts as enabled here and in the matching getters below.
	 */
	public boolean isResources() {
		return resources == null ? true : resources;
	}

	public boolean isChallenges() {
		return challenges == null ? true : challenges;
	}

	public boolean isCompetencies() {
		return competencies == null ? true : competencies;
	}

	public boolean isQuizzes() {
		return quizzes == null ? true : quizzes;
	}

	public boolean isSurveys() {
		return surveys == null ? true : surveys;
	}

	public boolean isPrimers() {
		return primers == null ? true : primers;
	}

	public boolean isCourses() {
		return courses == null ? true : courses;
	}

	public boolean isAwards() {
		return awards == null ? true : awards;
	}

	public boolean isChecklists() {
		return checklists == null ? true : checklists;
	}

	public boolean isCoachingSessions() {
		return coachingSessions == null ? true : coachingSessions;
	}

	public boolean isPractices() {
		return practices == null ? true : practices;
	}

	public boolean isMyTeamCompetencies() {
		return myTeamCompetencies == null ? true : myTeamCompetencies;
	}

	public boolean isMyTeamQuizzes() {
		return myTeamQuizzes == null ? true : myTeamQuizzes;
	}

	public boolean isMyTeamCourses() {
		return myTeamCourses == null ? true : myTeamCourses;
	}

	public boolean isMyTeamChallenges() {
		return myTeamChallenges == null ? true : myTeamChallenges;
	}

	public boolean isMyTeamPrimers() {
		return myTeamPrimers == null ? true : myTeamPrimers;
	}

	public boolean isMyTeamPractices() {
		return myTeamPractices == null ? true : myTeamPractices;
	}

    public boolean isMyTeamJourney() {
        return myTeamJourney == null ? true : myTeamJourney;
    }

    /**
     * Needs the caller to be a manager and at least one of the team competencies or team quizzes
     * flags. Both default to true, so a manager with TeamCompetencies false and TeamQuizzes absent
     * still gets true.
     */
    public boolean hasTeamAccess(boolean userIsManager){
		return (isMyTeamCompetencies() || isMyTeamQuizzes()) && userIsManager;
	}

	public boolean isFlashcards() {
		return flashcards == null ? true : flashcards;
	}

	public boolean isMyTeamFlashcards() {
		return myTeamFlashcards == null ? true : myTeamFlashcards;
	}

	/**
	 * Default is the reverse of the others: an absent flag yields false, so guidance stays on.
	 */
	public boolean isDisableJourneyGuidance() {
		return disableJourneyGuidance != null && disableJourneyGuidance;
	}

	public boolean isJourney() {
		return journey == null ? true : journey;
	}

	public boolean isMyTeamResources() {
		return myTeamResources == null ? true : myTeamResources;
	}
}
