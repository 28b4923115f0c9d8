package app.course.model;

//----- Content item type enumeration:
public enum ContentType {
    /**
     * Kinds of content items.
     */
    ACTIVITY_OR_COMPETENCY,
    COURSE,
    PRIMER,
    RESOURCE,
    FLASHCARD,
    CHECKLIST
}
